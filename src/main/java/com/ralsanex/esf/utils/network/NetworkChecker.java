/*
 * Reports whether the network is usable by delegating to Utils.ConnectNetwork.checkNetwork.
 */
package com.ralsanex.esf.utils.network;

import android.content.Context;

import com.ralsanex.esf.utils.Utils;

/**
 * 网络是否可用
 */
public class NetworkChecker {

    public static boolean isNetworkAvailable(Context context) {
        return Utils.ConnectNetwork.checkNetwork(context);
    }
}
