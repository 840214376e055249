// Stand-in for Xiaomi push (com.xiaomi.mipush, not served). A push service is not rebuilt: the
// registration is kept, no push ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String appId;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
    }
}
