/*
 * Initializes the chat SDK in the app's main process and keeps its global state in static fields.
 * init copies the EIMConfig settings into static Constant flags, then sets up the push channel
 * that matches the device. It records that channel's app ids from manifest meta-data, then sets up
 * the database, the message observer, the lifecycle callbacks and a notification channel. The
 * singleton is registered as the ActivityLifecycleCallbacks, so resume and pause events update
 * isForeground and EIMManager. context must be set before isMainProcess, isVivoPhone or
 * createNotificationChannel run, because each of them reads it.
 */
package com.ralratra.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ralratra.chat.business.MessageObserver;
import com.ralratra.chat.db.DBManager;
import com.ralratra.chat.prefercene.SharedPrefenceUtil;
import com.ralratra.chat.utils.Constant;
import com.ralratra.chat.utils.LogUtil;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.vivo.push.PushClient;

import java.lang.reflect.Method;
import java.util.List;

/**
 * *--------------企业IM SDK 初始化类--------------*
 * <p>
 * *该类主要负责对SDK进行初始化，包括数据初始化、内部信息配置等。
 * <p>
 * *在进行初始化实例化化对象进行调用相关方法
 **/
public class EIMInit implements Application.ActivityLifecycleCallbacks{


    /**
     * Eager singleton; init registers this same object with the Application as its activity
     * lifecycle callbacks.
     */
    private static EIMInit instance = new EIMInit();
    /**
     * Application context shared by all static helpers; it stays null until init assigns it.
     */
    public static Context context;
    public static String deviceMan = Build.BRAND; //手机厂商
    /**
     * Each push flag starts false and is set true only by its own init method when the device
     * check passes; OppoPush is also set false explicitly when its check fails.
     */
    public static boolean XiaoMiPush = false;//是否是小米通道

    public static boolean HuaWeiPush = false;
    public static boolean VivoPush = false;
    public static boolean OppoPush = false;
    public static boolean MeiZuPush = false;


    /**
     * Set as soon as the config check passes in the main process, before push and database setup;
     * a later failure in those steps does not reset it.
     */
    public static boolean INIT_FLAG = false;//是否初始化成功，默认不成功
    /**
     * Updated by onActivityResumed and onActivityPaused; stays true until the first pause.
     */
    public static boolean isForeground = true; //是否在前台，默认在前台
    /**
     * Overwritten from EIMConfig on each main-process init; before that it keeps its default of
     * true.
     */
    public static boolean isUseDb = true;//是否使用本地数据库

    /**
     * Returns the single instance created when the class loads.
     */
    public static EIMInit INST(){
        return instance;

    }
    private EIMInit(){
    }

    /**
     * Init方法的实现
     */
    public static void init(Application application,EIMConfig eimConfig){
        // Assigned before the process check because isMainProcess reads context to query running
        // processes and the package name.
        context = application.getApplicationContext();
        // In any other process init returns silently, so even a null config is not reported there.
        if(!EIMInit.isMainProcess()){
            return;
        }
        // A null config only fails here, in the main process, before any static flag has changed.
        if(eimConfig == null){
            throw  new ExceptionInInitializerError("EIMConfig is not init...");
        }
        INIT_FLAG=true;
        context = application.getApplicationContext();
        isUseDb =  eimConfig.isUseDb();
        LogUtil.e("isUseDb:"+isUseDb);
        // open and close debug log
        LogUtil.LOGGING_ENABLED = eimConfig.isEnableLog();
        Constant.DEBUG=eimConfig.isDebugMode();
        //是否使用SDK SDK内置的前台服务
        Constant.IS_USE_FOREGROUND_NOTIFICATION=eimConfig.isUseFougroudNotification();
        //是否使用SDK内置的推送
        Constant.IS_USE_PUSH_NOTIFICATION=eimConfig.isUsePushNotification();
        //是否使用sock后台服务
        Constant.IS_USE_SZB_SDK=eimConfig.isUseSZB_sdk();
        Constant.IS_USER_INNER_NET=eimConfig.isUseInnerNet();
        // Push setup runs in a fixed order: Xiaomi, vivo, Huawei, then OPPO. Each step checks the
        // device on its own, so a device that passes more than one check runs each matching step.
        if(EIMInit.isMainProcess()){
            //初始化小米推送
            initMiPush(eimConfig);
            //初始化vivo推送
            initVivoPush();

            initHuaWeiPush(application);
            //初始化OPPO推送
            initOppoPush(application);

            EIMManager.INST.setEIMConfig(eimConfig);
            // Every main-process start resets the stored login status to false.
            SharedPrefenceUtil.putBoolean("loginStatus", false);
            // Registering the singleton lets its resume and pause callbacks keep isForeground
            // current for the whole app.
            application.registerActivityLifecycleCallbacks(EIMInit.INST());
            // The database is opened with the name "eim_db" and schema version 9 as given.
            DBManager.getInstance().initDB(context,"eim_db",9);
            MessageObserver.getInstance();
            LogUtil.e("eim init......................");

            // The notification channel is created last, after the database and message observer
            // are set up.
            initPushChannel();
        }
    }
    /**
     * 初始化通知渠道-创建后台服务通道
     */
    private static void initPushChannel() {
        //判断是否是8.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //注意id不能重复，否则只会以第一次的配置为准，之后想再通过代码改变它的模式是不可能了，只能由用户自行在应用设置里面更改。
            //创建一个通知id为“130”，名字为“eim”的通知渠道，该渠道优先级为高。
            String id = "130";
            // Channel name "eim" with id "130"; HIGH importance lets its notifications make sound
            // and appear as heads-up.
            String name="eim";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            createNotificationChannel(id,name,importance);
        }
    }
    /**
     * 创建通知渠道
     * */
    @TargetApi(Build.VERSION_CODES.O)
    private static void createNotificationChannel(String channelId, String channelName, int importance){
        // Only called on API 26 or newer, because NotificationChannel does not exist below that
        // level.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the system service is unavailable, no channel is created and nothing is reported.
        if(notificationManager!= null){
            //通知管理创建该渠道
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 初始化小米推送
     */
    private static void initMiPush(EIMConfig eimConfig) {
        // The device counts as a match when either the brand or the manufacturer equals "xiaomi",
        // ignoring case.
        if(isXiaomiPhone()){
            XiaoMiPush = true;
            //初始化push推送服务
            try {
                // The configured id and key are stored in shared preferences so that they can be
                // read back later by key.
                String xiaomi_push_id=eimConfig.getXiaomi_push_id();
                String xiaomi_push_key=eimConfig.getXiaomi_push_key();
                SharedPrefenceUtil.putString("Mi_APPID", xiaomi_push_id);
                SharedPrefenceUtil.putString("Mi_APPKEY",xiaomi_push_key );
                // getInt returns 0 when the meta-data key is missing; if the app declares no
                // meta-data at all, metaData is null and the catch handles it.
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Constant.XIAOMI_TX_APPID=ai.metaData.getInt("com.ralratra.push.xiaomi_tx.app_id");
                Log.e("tx_appId","xiaomi_tx_app_id:"+Constant.XIAOMI_TX_APPID+"tx_appid:"+ai.metaData.getInt("com.ralratra.push.xiaomi_tx.app_id"));
            } catch (Exception e) {
                // Failures are only printed; XiaoMiPush stays true even though the app id may not
                // have been read.
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化华为推送
     */
    private static void initHuaWeiPush(Application application){
        if(isHuaWeiPhone()){
            HuaWeiPush = true;
            //初始化huawei推送服务
            HmsInstanceId.getInstance(application);
            try {
                // 参数一：包名，参数二：获取元数据的标记
                ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                // client/app_id is read from the agconnect services config bundled with the app,
                // separately from the manifest meta-data.
                AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(application);
                Constant.HUAWEI_KEY= config.getString("client/app_id");
                Constant.HUAWEI_TX_APPID=info.metaData.getInt("com.ralratra.push.huawei_tx.app_id");
                Log.e("tx_appId","huawei_tx_app_id:"+Constant.HUAWEI_TX_APPID+"tx_appid:"+info.metaData.getInt("com.ralratra.push.huawei_tx.app_id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化VIVO推送
     */
    private static void initVivoPush() {
        if (isVivoPhone(context)) {
            // The flag is set before the meta-data read, so it stays true even if the read or
            // PushClient.initialize throws.
            VivoPush = true;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Constant.VIVO_TX_APPID = info.metaData.getInt("com.ralratra.push.vivo_tx.app_id");
                Log.e("tx_appId","vivo_tx_app_id:"+Constant.VIVO_TX_APPID+"tx_appid:"+info.metaData.getInt("com.ralratra.push.vivo_tx.app_id"));
                // initialize only runs after the app id has been stored; any exception on the
                // lines above skips it.
                PushClient.getInstance(context).initialize();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 初始化Oppo推送
     */
    private static void initOppoPush(Application application) {
        // context is assigned again from the application, to the same application context that
        // init stored.
        context = application.getApplicationContext();
        try {
            if (isOppoPush()) {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                String appKey = info.metaData.getString("com.oppo.push.app_key");
                // Both the key and the secret come from the manifest; getString returns null for a
                // missing key, and those nulls are stored as they are.
                String appSecret = info.metaData.getString("com.oppo.push_app_secret");
                Constant.OPPO_TX_APPID = info.metaData.getInt("com.ralratra.push.oppo_tx.app_id");
                Log.e("tx_appId","oppo_tx_app_id:"+Constant.OPPO_TX_APPID+"tx_appid:"+info.metaData.getInt("com.ralratra.push.oppo_tx.app_id"));
                Constant.OPPO_KEY = appKey;
                Constant.OPPO_SECRET = appSecret;
                // OppoPush becomes true only after all meta-data reads have succeeded, so a
                // failure leaves it false.
                OppoPush = true;
                HeytapPushManager.init(context, true);

                // The notification permission request follows HeytapPushManager.init, so it runs
                // after the push manager is set up.
                HeytapPushManager.requestNotificationPermission();
            } else {
                OppoPush = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.e("onActivityCreated....."+activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume and pause come in pairs across activities; when activity A opens activity B, A's
        // pause sets false and B's resume then sets true again.
        EIMManager.INST.setForeground(true);
        isForeground = true;
        LogUtil.e("onActivityResumed....."+activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing any single activity marks the app as in the background until the next resume.
        EIMManager.INST.setForeground(false);
        isForeground = false;
        LogUtil.e("onActivityPaused....."+activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * 判断是否是主进程
     */
    protected static boolean isMainProcess() {
        // Returns true only when the running-process list contains an entry that has this
        // process's pid and a name equal to the package name, which is the default name of the
        // main process.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = null;
        // If the manager or the process list is null the loop is skipped and the method returns
        // false, which makes init return early.
        if (null != manager) {
            processList = manager.getRunningAppProcesses();
        }
        String packageName = context.getPackageName();

        int myPid = android.os.Process.myPid();
        if (null != processList) {
            for (ActivityManager.RunningAppProcessInfo process : processList) {
                if (process.pid == myPid && packageName.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isXiaomiPhone() {
        // Compares the brand first and then the manufacturer, ignoring case, so either value alone
        // is enough.
        return "xiaomi".equalsIgnoreCase(Build.BRAND) || "xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    public static boolean isXiaomiOrHuaWeiOrVivoOrMeiZuOrOppo() {
        // The vivo check goes through PushClient and needs context, so before init has run it
        // returns false.
        return isXiaomiPhone() || isHuaWeiPhone() || isVivoPhone(context) || isMeiZuPhone() || isOppoPush();
    }


    public static boolean isMeiZuPhone() {
        try {
            // Lowercases the display-id system property and looks for the literal; any exception,
            // including a failed property read, gives false.
            final String systemVersion = getMeizuFlymeOSFlag().toLowerCase();
            return systemVersion.contains("flyme");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否是华为手机
     */
    public static boolean isHuaWeiPhone() {
        return "huawei".equalsIgnoreCase(Build.BRAND) || "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 判断是否是OPPO手机
     */
    public static boolean isOppoPush() {
        return "oppo".equalsIgnoreCase(Build.BRAND) || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 判断是否是VIVO手机
     */
    public static boolean isVivoPhone(Context context) {
        // A null context returns false instead of being passed to PushClient.
        if (context == null)
            return false;
        // Support is decided by the push client itself, not by comparing brand strings.
        return PushClient.getInstance(context).isSupport();
    }

    /**
     * 魅族手机的操作系统是Flyme，该方法获取手机的操作系统信息。
     */
    public static String getMeizuFlymeOSFlag() {
        // With the default "", an unreadable property makes isMeiZuPhone return false.
        return getSystemProperty("ro.build.display.id", "");
    }

    private static String getSystemProperty(String propName,
                                            String defaultValue) {
        String value = defaultValue;
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure
            // leaves value at defaultValue.
            Class clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            // get is static, so the receiver argument clz is ignored by invoke.
            value = (String) get.invoke(clz, propName, defaultValue);
        } catch (Exception e) {
        }
        return value;
    }

}
