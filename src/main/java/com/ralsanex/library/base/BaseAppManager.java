/*
 * Process-wide static state: the stack of live BaseActivity instances and the BaseConfig set by
 * init. init must run before getImageFolderPath or before any BaseFragment view is created, since
 * both read config.
 */
package com.ralsanex.library.base;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.baidu.mapapi.SDKInitializer;
import com.ralsanex.library.utils.CrashHandler;

import java.io.File;
import java.util.Stack;

public class BaseAppManager {
    public static Stack<Activity> activityStack = new Stack<>();
    public static BaseConfig config;

    public static void init(Application application, BaseConfig config) {
        CrashHandler.getInstance().init(application);
        SDKInitializer.initialize(application);
        BaseAppManager.config = config;
    }

    /**
     * SD卡储存目录
     */
    public static String getImageFolderPath() {
        // With app name "demo" this yields <external storage>/Android/data/demo/photos/ with a
        // trailing separator; null is returned when the folder is missing and mkdirs fails.
        String file = Environment.getExternalStorageDirectory()
                + File.separator + "Android" + File.separator + "data"
                + File.separator + config.getAppName() + File.separator
                + "photos" + File.separator;
        File dir = new File(file);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }

        return file;
    }

    /**
     * finish ALl Activity
     */
    public static void finishAllActivity() {
        while (!activityStack.empty()) {
            // Popping before finish means the later remove in BaseActivity.onDestroy finds the
            // entry already gone.
            activityStack.pop().finish();
        }
    }

}
