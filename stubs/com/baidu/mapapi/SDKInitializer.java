// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): the SDK's start-up call.
// The map is a renderer and is not rebuilt: see MapView.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
