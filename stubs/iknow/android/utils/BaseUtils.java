// Stand-in for the VideoTrimmer library's utils (iknow.android.utils.BaseUtils): keeps the
// application context the other helpers use. Written from the app's callers.
package iknow.android.utils;

import android.app.Application;
import android.content.Context;

public final class BaseUtils {

    private static Context context;

    private BaseUtils() {
    }

    public static void init(Application app) {
        context = app.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
