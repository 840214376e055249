// Stand-in for the Umeng common SDK (com.umeng.commonsdk, served as com.umeng.umsdk:common, whose
// classes fail the JVM's bytecode verifier, so it can't load under Robolectric): start-up of the
// Umeng services, which are not rebuilt.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;
    private static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }
}
