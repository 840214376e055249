/*
 * Small helpers over two system services: one finds a process name by pid among the running app
 * processes, and one gives a short vibration. Both return quietly when the service is unavailable.
 */
package com.ralsanex.imlib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Vibrator;

import java.util.List;

public class DeviceUtils {
    /**
     * 进程 pid 的进程名，找不到时为 null。
     */
    public static String getAppName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null manager or a null list is handled like no match and yields null.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A fixed 200-millisecond pulse.
            vibrator.vibrate(200);
        }
    }
}
