// Stand-in for OPPO/Heytap push (com.heytap.msp, not served). A push service is not rebuilt: this
// is no OPPO device, so push is not supported here.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    private static boolean initialized;

    public static void init(Context context, boolean debug) {
        initialized = true;
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void requestNotificationPermission() {
    }

    /** Registration needs OPPO's push service: answers code -1 and no register id. */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null)
            callback.onRegister(-1, null);
    }
}
