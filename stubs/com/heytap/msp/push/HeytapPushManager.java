// Stand-in for OPPO/Heytap push (com.heytap.msp, not served). A push service is not rebuilt: this
// is no OPPO device, so push is not supported here.
package com.heytap.msp.push;

import android.content.Context;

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
}
