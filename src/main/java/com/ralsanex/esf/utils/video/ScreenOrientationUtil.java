/*
 * One shared instance turns the sensor's degree readings into one of four right-angle
 * orientations. It tells every observer in a static, shared list when that value changes. The
 * listener runs between start and stop.
 */
package com.ralsanex.esf.utils.video;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取手机横竖屏状态(重力感应), 方向改变时通知观察者
 */
public class ScreenOrientationUtil {

    private static final ScreenOrientationUtil INSTANCE = new ScreenOrientationUtil();
    private static final List<Observer> observers = new ArrayList<>();

    private OrientationEventListener listener;
    /**
     * 当前方向: 0, 90, 180, 270 度
     */
    private int orientation;

    public interface Observer {
        void orientationChanged(int orientation);
    }

    public static ScreenOrientationUtil getInstance() {
        return INSTANCE;
    }

    public static void registerObserver(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void unregisterObserver(Observer observer) {
        observers.remove(observer);
    }

    public void start(Context context) {
        // Stopping first keeps at most one listener enabled when start is called again.
        stop();
        listener = new OrientationEventListener(context.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, 314 gives 270, and
                // 350 wraps through 4 to 0.
                int rounded = (degrees + 45) / 90 % 4 * 90;
                if (rounded != orientation) {
                    orientation = rounded;
                    // Observers are notified from a copy, so one may register or unregister during
                    // the callback.
                    for (Observer observer : new ArrayList<>(observers)) {
                        observer.orientationChanged(orientation);
                    }
                }
            }
        };
        listener.enable();
    }

    public void stop() {
        if (listener != null) {
            listener.disable();
            listener = null;
        }
    }

    public boolean isPortrait() {
        return orientation == 0 || orientation == 180;
    }
}
