/*
 * Logging wrapper in which d, i, w and e all write at debug level through showLongLog4K, which
 * splits long messages into pieces of at most 3000 characters.
 */
package com.velnelix.network_lib;

import android.text.TextUtils;
import android.util.Log;

public class ShowAllLog {
    private static final boolean needShow = true;
    private static final String TAG = "DEFAULT_TAG";


    public static void d(String Tag, String msg) {
        if (!needShow) return;
        // Null or empty messages become the text "null", so trim in showLongLog4K does not throw.
        if (TextUtils.isEmpty(msg))  msg = "null";

        ShowAllLog.showLongLog4K(Tag,msg);
    }

    public static void i(String Tag, String msg) {
        d(Tag, msg);
    }

    public static void w(String Tag, String msg) {
        d(Tag, msg);
    }

    public static void e(String Tag, String msg){
        d(Tag, msg);
    }



    /**
     * 长log的显示
     * 将过长的字符串按固定长度拆分，并多次输出
     */
    public static void showLongLog4K(String Tag, String msg){
        msg = msg.trim();
        int index = 0;
        // A 7000-character message is logged as pieces of 3000, 3000 and 1000 characters.
        int maxLength = 3000;//强制设置字符串最大长度为3000个字符
        String sub_msg;
        while(index < msg.length()) {
            if(index + maxLength >= msg.length()) {
                sub_msg = msg.substring(index);
            } else {
                sub_msg = msg.substring(index, index+maxLength);
            }
            index += maxLength;
            // Trimming each piece can drop whitespace at piece borders, and a piece of only
            // whitespace logs as an empty line.
            sub_msg = sub_msg.trim();

            if (TextUtils.isEmpty(Tag)) Tag = TAG;
            Log.d(Tag, sub_msg);
        }
    }


}
