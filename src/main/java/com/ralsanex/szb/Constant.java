/*
 * Keeps SDK-wide static state in one place: the app id, partner id and auth values that
 * SZBLiveInit.init fills in, the application context, and every endpoint URL. The static block
 * builds the URLs when the class loads, and init builds them again. Because of this, a property
 * changed before init is picked up. getUniqueId and getVersionName read from the stored context
 * and return an empty string until init has run.
 */
package com.ralsanex.szb;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * 直播/短视频 SDK 的常量与服务地址
 * 服务地址取自系统属性 esf.api.url(默认 http://127.0.0.1:18080/)
 */
public class Constant {

    /**
     * 接入方 appid, SZBLiveInit.init 设置
     */
    public static String APPID;

    /**
     * 合作方 id, SZBLiveInit.init 设置
     */
    public static String PARTNER_ID;

    /**
     * 业务类型: 短视频
     */
    public static final String BIZ_SHORTVIDEO = "shortvideo";

    /**
     * 直播授权 mauth, SZBLiveInit.init 设置
     */
    public static String mAth;

    /**
     * 图片上传地址, 后接签名接口返回的 pid
     */
    public static String UPDATE_IMAGE;

    /**
     * Package-private so that SZBLiveInit can set it to the application context; it stays null
     * until init runs.
     */
    static Context sContext;

    static {
        // Fills the URL fields when Constant is first loaded, so they are non-null even if init is
        // never called.
        initUrls();
    }

    /**
     * 按当前设置重新生成地址
     */
    static void initUrls() {
        // Paths are appended with no separator, so the property value must end in a slash. For
        // example, a base ending in "/" plus "szb/adv" gives GET_ADV.
        String base = System.getProperty("esf.api.url", "http://127.0.0.1:18080/");
        UPDATE_IMAGE = base + "szb/picupload?pid=";
        HttpUrl.GET_ADV = base + "szb/adv";
        HttpUrl.GET_FILE_SIGN = base + "szb/filesign";
        HttpUrl.GET_PICSIGN = base + "szb/picsign";
        HttpUrl.GET_LIVING_STREAMING_STATE = base + "szb/streamstate";
        HttpUrl.POST_REPORT = base + "szb/report";
        HttpUrl.GET_VIDEO_STATISTICS_REPORT = base + "szb/videoreport";
        HttpUrl.POST_STATISTICS_PLAY_SDK = base + "szb/playsdk";
        HttpUrl.POST_STATISTICS_PLAY_ACTION = base + "szb/playaction";
        HttpUrl.POST_STATISTICS_PLAY_DATA = base + "szb/playdata";
    }

    /**
     * 设备唯一标识
     */
    public static String getUniqueId() {
        // Before init there is no context to query, so callers get an empty string.
        if (sContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null, and it is mapped to an empty string.
        return id == null ? "" : id;
    }

    /**
     * 接入 app 的版本名
     */
    public static String getVersionName() {
        if (sContext == null) {
            return "";
        }
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the result is an empty string, not an exception.
            return "";
        }
    }

    /**
     * Constant.initUrls writes these fields, not this class, so they hold values only once
     * Constant has been initialized.
     */
    public static class HttpUrl {
        public static String GET_ADV;
        public static String GET_FILE_SIGN;
        public static String GET_PICSIGN;
        public static String GET_LIVING_STREAMING_STATE;
        public static String POST_REPORT;
        public static String GET_VIDEO_STATISTICS_REPORT;
        public static String POST_STATISTICS_PLAY_SDK;
        public static String POST_STATISTICS_PLAY_ACTION;
        public static String POST_STATISTICS_PLAY_DATA;
    }
}
