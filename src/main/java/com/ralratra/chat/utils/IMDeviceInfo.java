/*
 * Gives the device a random id that persists in SharedPrefenceUtil under "deviceId".
 */
package com.ralratra.chat.utils;

import android.text.TextUtils;

import com.ralratra.chat.prefercene.SharedPrefenceUtil;

import java.util.UUID;

public class IMDeviceInfo {
    /**
     * 本机的设备标识：第一次取时生成并保存，之后不变。
     */
    public static synchronized String getUniqueID() {
        // synchronized so that two first callers cannot each generate and save a different id.
        String id = SharedPrefenceUtil.getString("deviceId");
        if (TextUtils.isEmpty(id)) {
            // A random UUID with its dashes removed, which leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            SharedPrefenceUtil.putString("deviceId", id);
        }
        return id;
    }
}
