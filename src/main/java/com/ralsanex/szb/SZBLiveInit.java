/*
 * Sets up the SDK. init copies the application context and the caller's credentials into
 * Constant's shared static fields, then rebuilds the endpoint URLs, which HttpUtil and
 * StatisticsUtil later read. initRes depends on init having stored the context. It copies the
 * bundled sound resource to szbvideo/sound.mp3 under external storage.
 */
package com.ralsanex.szb;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 直播/短视频 SDK 初始化
 */
public class SZBLiveInit {

    /**
     * 测试环境开关
     */
    public static boolean IS_DEBUG;

    /**
     * @param context 上下文
     * @param appId   接入方 appid(合作方 key)
     * @param mAuth   直播授权 mauth, 未取得时为空
     */
    public static void init(Context context, String appId, String mAuth) {
        // Keeping the application context, not the caller's, means the static field does not hold
        // on to an Activity.
        Constant.sContext = context.getApplicationContext();
        Constant.APPID = appId;
        // The partner id is the same value as the app id, so StatisticsUtil reports carry the
        // caller's appId as partnerId.
        Constant.PARTNER_ID = appId;
        Constant.mAth = mAuth;
        // Rebuilding here picks up any esf.api.url value set after Constant was loaded.
        Constant.initUrls();
    }

    /**
     * 把片头背景音乐写到 szbvideo/sound.mp3
     */
    public static void initRes() {
        // Calling this before init does nothing, with no error.
        if (Constant.sContext == null) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "szbvideo");
        // The directory is created if it is missing; if creation fails, nothing is written.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // FileOutputStream replaces any existing sound.mp3, and try-with-resources closes both
        // streams even on error.
        try (InputStream in = Constant.sContext.getResources().openRawResource(R.raw.szb_sound);
             OutputStream out = new FileOutputStream(new File(dir, "sound.mp3"))) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // Read or write failures are only printed, and the caller gets no signal that the copy
            // failed.
            e.printStackTrace();
        }
    }
}
