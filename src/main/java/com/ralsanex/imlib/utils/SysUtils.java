/*
 * Reads the device's ANDROID_ID setting, turning a null result into an empty string.
 */
package com.ralsanex.imlib.utils;

import android.content.Context;
import android.provider.Settings;

public class SysUtils {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
