/*
 * Formatting and parsing helpers that do not throw on bad text: date formatting with a Chinese
 * locale, whole-string URL matching, and number parsing with defaults.
 */
package com.ralsanex.imlib.utils;

import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    public static String dateFormat(long time) {
        return dateFormat(time, "yyyy-MM-dd HH:mm");
    }

    public static String dateFormat(long time, String pattern) {
        // A new formatter is made on each call; time is in epoch milliseconds and is shown in the
        // device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static boolean isURL(String text) {
        return text != null && Patterns.WEB_URL.matcher(text).matches();
    }

    public static int tryParseInt(String text, int def) {
        try {
            // Null, "12a" or out-of-range text such as "3000000000" all throw and return def;
            // tryParseLong behaves the same way.
            return Integer.parseInt(text);
        } catch (Exception e) {
            return def;
        }
    }

    public static long tryParseLong(String text, long def) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return def;
        }
    }
}
