/*
 * Guesses the JSON kind of a string from its first character only: '{' means object, '[' means
 * array, and anything else, including empty or null input, is an error.
 */
package com.ralsanex.esf.utils;

import android.text.TextUtils;

public class JsonTypeUtils {
    public static enum JSON_TYPE {
        /**
         * JSONObject
         */
        JSON_TYPE_OBJECT,
        /**
         * JSONArray
         */
        JSON_TYPE_ARRAY,
        /**
         * 不是JSON格式的字符串
         */
        JSON_TYPE_ERROR
    }

    public static JSON_TYPE getJSONType(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
        // Leading whitespace is not skipped, so " {}" is reported as JSON_TYPE_ERROR; the rest of
        // the string is never checked.
        final char[] strChar = jsonString.substring(0, 1).toCharArray();
        final char firstChar = strChar[0];
        if (firstChar == '{') {
            return JSON_TYPE.JSON_TYPE_OBJECT;
        } else if (firstChar == '[') {
            return JSON_TYPE.JSON_TYPE_ARRAY;
        } else {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
    }
}
