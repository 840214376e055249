/*
 * Reports whether the active network is connected. A null context or a missing ConnectivityManager
 * gives false rather than an exception.
 */
package com.ralratra.chat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network (null info) counts as not connected.
        return info != null && info.isConnected();
    }
}
