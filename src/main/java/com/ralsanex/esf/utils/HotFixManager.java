package com.ralsanex.esf.utils;

import android.content.Context;

/**
 * 热修复. The patches come from a hot-fix service that is not part of this code, so there is never
 * a patch to load.
 */
public class HotFixManager {

    /**
     * Called from AppContext.attachBaseContext, after MultiDex.install.
     */
    public static void init(Context context) {
    }
}
