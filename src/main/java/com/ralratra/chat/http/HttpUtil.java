/*
 * Delegates the connectivity check to NetUtil.isNetworkConnected with the given context.
 */
package com.ralratra.chat.http;

import android.content.Context;

import com.ralratra.chat.utils.NetUtil;

public class HttpUtil {
    public static boolean isNetworkConnect(Context context) {
        return NetUtil.isNetworkConnected(context);
    }
}
