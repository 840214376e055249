// Stand-in for OPPO/Heytap push (com.heytap.msp, not served). A push service is not rebuilt: this
// is no OPPO device, so push is not supported here and a registration answers -1 without an id.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        if (callback != null)
            new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(-1, null));
    }
}
