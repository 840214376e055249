/*
 * Application subclass that prepares the process before any activity runs and holds app-wide state
 * in static fields. attachBaseContext installs multidex and the hot-fix manager first. onCreate
 * then sets up the base library, the video/IM, HTTP, share and map SDKs, and the database helper,
 * and copies stored preference values into statics. Activities push themselves onto activityStack
 * (see BasicActivity), and logout or clearFNJUser wipe the user session from memory and
 * preferences. The static helpers build external-storage folder paths, creating them on demand,
 * and ask ActivityManager about the current process.
 */
package com.ralsanex.esf.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.common.imsdk.SZBImInit;
import com.ralsanex.esf.R;
import com.ralsanex.esf.home.bean.CheckVersionBean;
import com.ralsanex.esf.home.bean.HomePageBean;
import com.ralsanex.esf.im.LejuImHelper;
import com.ralsanex.esf.login.bean.UserBean;
import com.ralsanex.esf.login.db.DatabaseOpenHelper;
import com.ralsanex.esf.utils.HotFixManager;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.library.base.BaseAppManager;
import com.ralsanex.library.base.BaseConfig;
import com.ralsanex.szb.SZBLiveInit;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import iknow.android.utils.BaseUtils;

import java.io.File;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 用于App配置的App上下文类
 */
public class AppContext extends Application {
    public static HomePageBean homebean;
    /**
     * BasicActivity pushes each instance here in onCreate and removes it in onDestroy.
     * finishAllActivity drains it from the most recently created activity back to the oldest.
     */
    public static Stack<Activity> activityStack = new Stack<Activity>();
    public static CheckVersionBean.AppCheckRes appCheckRes;
    public static int isDataUp = 0;
    public static String citytype;
    /**
     * The in-memory current user. clearFNJUser sets it to null and also removes the persisted
     * "userbean" preference, so both copies go together.
     */
    public static UserBean userbean;
    public static String cityCode;
    public static String ImCityCode;
    public static String agentId;
    public static String weixinAppId = "YOUR_WEIXIN_APP_ID";
    public static String liveMauth;
    public static String sale_mobile;
    public static String versionLoan;
    /**
     * Obtained once in onCreate and held in a static for the lifetime of the process.
     */
    private static DatabaseOpenHelper helper;

    @Override
    public void onCreate() {
        super.onCreate();
        BaseAppManager.init(this, BaseConfig.build("sina_fnj")
                .setDefImageId(R.drawable.image_default)
                .setDebug(AppConfig.DEBUG));
        SZBInInit(this);
        // 将该app注册到微信
        MMessageActV2.send(AppContext.this, null);
        initOkGo();
        initUmengShare();
        BaseUtils.init(this);
        LejuImHelper.init(this);
        SDKInitializer.initialize(this);
        helper = DatabaseOpenHelper.getHelper(this);
        // versionLoan and sale_mobile are reloaded from preferences on every process start, so
        // they reflect whatever was last stored under those keys.
        versionLoan = SharedPreferenceUtil.getString(this, "version");
        // Crash capture is on only when AppConfig.DEBUG is false. initUmengShare has already
        // applied the same setting.
        MobclickAgent.setCatchUncaughtExceptions(!AppConfig.DEBUG); //是否测试项目
        sale_mobile = SharedPreferenceUtil.getString(this, "sale_mobile");
        // On API 24 and above, replaces the VM policy with one built from a fresh builder.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /***
     * 初始化视频看房
     */
    public static void SZBInInit(Context sContext) {
        // A stored URL_IS_DEBUG value overrides AppConfig.URL_TYPE. Because -1 is the
        // missing-value default, a stored -1 leaves URL_TYPE unchanged.
        if (SharedPreferenceUtil.getInt(sContext, "URL_IS_DEBUG", -1) != -1) {
            AppConfig.URL_TYPE = SharedPreferenceUtil.getInt(sContext, "URL_IS_DEBUG", -1);
        }
        // The live auth value is cleared every time the video SDK is initialised again.
        liveMauth = null;
        SZBLiveInit.init(sContext, sContext.getString(R.string.appid_partner_key), "");
        // The debug flags are copied after SZBLiveInit.init has run but before initImSdk is
        // called.
        SZBImInit.IS_DEBUG = AppConfig.SZB_IS_DEBUG;
        SZBLiveInit.IS_DEBUG = AppConfig.SZB_IS_DEBUG;
        SZBImInit.initImSdk(sContext, sContext.getString(R.string.client_id), true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate. MultiDex.install has to happen before classes from secondary
        // dex files are loaded, and the hot-fix manager is set up at the same early point.
        super.attachBaseContext(base);
        //分dex方式
        MultiDex.install(base);
        //Hot Fix
        HotFixManager.init(this);//初始化
    }

    private void initOkGo() {
        // The shared OkGo client sets only a connect timeout, in milliseconds. Read and write
        // timeouts keep OkHttp's defaults, and a retry count of 0 means OkGo does not retry failed
        // requests.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(HttpRequestUtil.connTimeOut, TimeUnit.MILLISECONDS);
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setRetryCount(0);
    }

    /**
     * The relative path Android/data/com.ralsanex.esf, joined with the platform separator and
     * appended to the external storage root by the folder helpers.
     */
    private static String APP_FOLDER = "Android" + File.separator + "data" + File.separator + "com.ralsanex.esf";

    /**
     * Returns the path with a trailing separator, for example "<external
     * root>/Android/data/com.ralsanex.esf/files/Pictures/", or null when the directory cannot be
     * created.
     */
    public static String getImageFolderPath() {
        String folder = Environment.getExternalStorageDirectory() + File.separator + APP_FOLDER + File.separator + "files" + File.separator + "Pictures" + File.separator;
        if (makedirs(folder)) {
            return folder;
        }
        return null;
    }

    public static String getDCIMFolderPath() {
        // Same pattern as getImageFolderPath, but under the shared DCIM/Camera directory instead
        // of the app folder. Returns null if the directory cannot be created.
        String folder = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        if (makedirs(folder)) {
            return folder;
        }
        return null;
    }

    //保存视频路径
    public static String getVideoFolderPath() {
        // Video counterpart of getImageFolderPath: the root, then
        // Android/data/com.ralsanex.esf/files/Video/ with a trailing separator, or null when
        // mkdirs fails.
        String folder = Environment.getExternalStorageDirectory() + File.separator + APP_FOLDER + File.separator + "files" + File.separator + "Video" + File.separator;
        if (makedirs(folder)) {
            return folder;
        }
        return null;
    }

    private static boolean makedirs(String folder) {
        // Returns true when the path already exists or when mkdirs creates it. It returns false
        // only when creation fails.
        File file = new File(folder);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    public static String getCurProcessName(Context context) {
        // Matches this process's pid against the running app processes. Returns null when no entry
        // matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static boolean isBackground(final Context context) {
        // Checks only the first process whose name equals the package name. It returns true only
        // when that process's importance is exactly IMPORTANCE_BACKGROUND, so a visible or service
        // importance gives false, and so does finding no entry.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 退出登陆
     *
     * @param context
     */
    public static void logout(Context context) {
        clearFNJUser(context);
    }

    public static void clearFNJUser(Context context) {
        // Stops the recording upload service first, then removes the session tokens and the cached
        // tip and date keys. Statics such as cityCode and agentId are left as they are.
        VideoUpLoadManager.stop(context); //关闭录制服务
        SharedPreferenceUtil.removeString(context, "lastDate");
        SharedPreferenceUtil.removeString(context, "live_push_tips");
        SharedPreferenceUtil.removeString(context, "anchor_show_failure");
        SharedPreferenceUtil.removeString(context, "token");
        SharedPreferenceUtil.removeString(context, "ptoken");//ptoken
        userbean = null;
        SharedPreferenceUtil.removeString(context, "userbean");
    }

    public static void finishAllActivity() {
        // Each activity is popped before it is finished, so it has already left the stack when its
        // onDestroy calls remove. On an empty stack the loop does nothing.
        while (!activityStack.empty()) {
            Activity activity = activityStack.pop();
            activity.finish();
        }
    }

    private boolean shouldInit() {
        // Returns true only when this pid belongs to the process named after the package, meaning
        // the main process rather than a secondary one.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    //umeng分享
    private void initUmengShare() {
        // preInit is called before init with the same app key, and SDK logging stays off whatever
        // the debug setting.
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "");
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setCatchUncaughtExceptions(!AppConfig.DEBUG);
        Tencent.setIsPermissionGranted(true);
        //新浪微博
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_SHARE_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // FileProvider authority used when shared files are handed to WeChat.
        PlatformConfig.setWXFileProvider("com.ralsanex.esf.fileprovider");
    }
}
