// Stand-in for the VideoTrimmer library's utils (iknow.android.utils.DateUtil): formats a
// duration for the video lists. Written from the app's callers.
package iknow.android.utils;

import java.util.Locale;

public final class DateUtil {

    private DateUtil() {
    }

    /** 75 gives "01:15", 3725 gives "01:02:05". */
    public static String convertSecondsToTime(long seconds) {
        if (seconds < 0) seconds = 0;
        long hours = seconds / 3600, minutes = seconds % 3600 / 60, rest = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.US, "%02d:%02d", minutes, rest);
    }
}
