/*
 * Static helpers for the chat code: random message prefixes, lowercase hex encoding and UTF-8
 * bytes, null-or-empty checks for text and org.json containers, cutting strings around separators,
 * and building SpannableString values with colour, typeface and size spans. The nested TimeUtils
 * turns second or millisecond timestamps into display strings, parses two timestamp patterns and
 * compares message times against a 66-second interval. The prefix helpers share one static Random.
 * The parsing helpers share static SimpleDateFormat instances whose time zone is reset on each
 * parse, while the display formatters build a new formatter on every call.
 */
package com.ralratra.chat.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;

import com.ralratra.chat.R;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringUtils {

    public static final String UTF8 = "UTF-8";
    public static final String SHA1 = "SHA-1";

    /**
     * Lookup table indexed by a 4-bit value from 0 to 15; encodeHex uses it to emit lowercase hex
     * digits.
     */
    public static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Shared by every call to generateMessagePrefix(int) and not given an explicit seed, so
     * prefixes differ between runs.
     */
    private static Random randGen = new Random();
    private static char[] numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz" +
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();

    /**
     * 生成一个指定长度的随机消息前缀，length 小于 1 时返回 null。
     *
     * @param length 前缀的长度
     */
    public static String generateMessagePrefix(int length) {

        if (length < 1) {

            return null;
        }

        char randBuffer[] = new char[length];

        for (int i = 0; i < randBuffer.length; i++) {

            // Digits appear twice in the 72-character table, at positions 0–9 and 36–45, and the
            // index runs from 0 to 70, so a given digit is picked about twice as often as a given
            // letter.
            randBuffer[i] = numbersAndLetters[randGen.nextInt(71)];
        }

        return new String(randBuffer);
    }

    public static String generateMessagePrefix() {
        // 生成一个消息前缀：6位随机串加当前时间戳。
        return generateMessagePrefix(6) + System.currentTimeMillis();
    }

    /**
     * Writes two characters per byte, high nibble first, so the output is always twice data.length
     * long; an empty array gives an empty string.
     */
    public static String encodeHex(byte[] data) {
        char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF before the unsigned shift keeps negative bytes in 0..255. Byte -1
            // becomes 0xFF, giving index 15 for both nibbles and the pair "ff"; shifting the
            // sign-extended int instead would index far past the table.
            chars[i * 2] = HEX_CHARS[(data[i] & 0xFF) >>> 4];
            chars[i * 2 + 1] = HEX_CHARS[data[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * The checked UnsupportedEncodingException is rethrown as IllegalStateException, so callers
     * need no try block.
     */
    public static byte[] toBytes(String str) {
        try {
            return str.getBytes(UTF8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8 encoding not supported by platform", e);
        }
    }

    /**
     * Checks null first, because isEmpty calls length() directly and would throw on null.
     */
    public static boolean isNullOrEmpty(CharSequence s) {

        return s == null || isEmpty(s);
    }

    public static boolean isEmpty(CharSequence s) {

        return s.length() == 0;
    }

    /**
     * Returns the argument with its own type so the check can be used inline in an assignment;
     * prompt becomes the exception message.
     */
    public static <CS extends CharSequence> CS requireNotNullOrEmpty(CS sequence, String prompt) {

        if (StringUtils.isNullOrEmpty(sequence)) {
            throw new IllegalArgumentException(prompt);

        }

        return sequence;
    }

    /**
     * 判断JSONArray不为null，且里面含有元素。
     */
    public static boolean isJSONArrayNotEmpty(JSONArray array) {

        return null != array && array.length() > 0;
    }

    /**
     * 判断JSONObject为null或不含任何元素。
     */
    public static boolean isJSONObjectEmpty(JSONObject obj) {

        return null == obj
                || obj.length() == 0;
    }

    public static boolean isJSONArrayEmpty(JSONArray array) {

        return null == array
                || array.length() == 0;
    }


    /**
     * 切割某个字符串，并返回切割后字符串，（切割符号本身不包含）
     * <p>
     * 如：String origin = "[12]" , symbol = "]"  则返回 "[12"
     * 如：String origin = "[12]"  ,symbol = ","  失败，返回原值
     * 如：String origin = ""  ,symbol = ","  失败，返回原值
     * <p>
     */
    public static String cutOutString(String orginString, String symbol) {

        // Null or empty input is returned unchanged before indexOf runs.
        if (isNullOrEmpty(orginString)) {

            return orginString;
        }

        // Cuts at the first occurrence only; with an empty symbol indexOf returns 0, so the result
        // is an empty string.
        if (orginString.indexOf(symbol) > -1) {

            return orginString.subSequence(0, orginString.indexOf(symbol)).toString();

        } else {

            return orginString;
        }

    }

    /**
     * Drops everything from the last '@' onward, so "a@b@c" gives "a@b". Text without '@' comes
     * back unchanged, and null becomes an empty string.
     */
    public static String trimSymbol(String orgin) {
        if (orgin == null) {
            return "";
        }
        int i = orgin.lastIndexOf("@");
        if (i != -1) {
            return orgin.subSequence(0, i).toString();
        }

        return orgin;
    }

    /**
     * 返回从最后一个symbol开始的后缀（包含该符号），找不到时返回空串
     */
    public static String trimSuffixSymbol(String orgin, String symbol) {
        String sufSymbol = "";
        if (orgin == null || symbol == null) {
            return sufSymbol;
        }
        // With several matches the last one wins, so "a.b.c" and "." give ".c".
        int i = orgin.lastIndexOf(symbol);
        if (i != -1) {
            return orgin.subSequence(i, orgin.length()).toString();
        }

        return sufSymbol;
    }

    /**
     * Only the first case-insensitive match of pattern is styled. The tag is the match without its
     * first two characters and its last character, and it is styled in place. If nothing matches,
     * the text is returned with no spans.
     */
    public static SpannableString transformToSpannableString(Context context, int tagColor, int bgColor, String text, String pattern) {
        SpannableString withTag = new SpannableString(text);
        Pattern tagP = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = tagP.matcher(withTag);
        if (matcher.find()) {
            String msg = matcher.group();
            // A match such as "[#vip]" gives the tag "vip"; a match shorter than three characters
            // makes substring throw StringIndexOutOfBoundsException.
            String tag = msg.substring(2, msg.length() - 1);
            // String.replace swaps every occurrence of the matched text, but spans are set only
            // for the first one. Its start offset still holds because the text before the first
            // match is unchanged.
            String finalTxt = text.replace(msg, tag + " ");
            SpannableString result = new SpannableString(finalTxt);
            int start = matcher.start();
            // The range covers just the tag, so the appended space is left unstyled.
            int end = start + tag.length();
            result.setSpan(new ScaleXSpan(1.1f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new TypefaceSpan("sans-serif"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new ForegroundColorSpan(tagColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new BackgroundColorSpan(bgColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return result;
        }
        return withTag;
    }

    /**
     * The spans cover the first url.length() characters of pfurl, so url must not be longer than
     * pfurl or setSpan throws IndexOutOfBoundsException.
     */
    public static SpannableString transformToSpannableStrings(Context context, int tagColor, int bgColor, String url, String pfurl) {
        SpannableString result = new SpannableString(pfurl);
        int start = 0;
        int end = url.length();
        result.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new TypefaceSpan("sans-serif"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    public static SpannableString transformLeService(
            Context context,
            String pattern,
            float textSize,
            int nameColor,
            int tagColor,
            String name,
            String tag) {
        // Returns null when either name or tag is null or empty, so callers must handle a null
        // result.
        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(tag)) {
            return null;
        }
        // Name and tag are joined by the two-character "\r\n", so tag offsets are counted from the
        // end. Name "Lee" and tag "VIP" give a length of 8 and a tag range of 5 to 8.
        String otherStr = name + "\r\n" + tag;
        SpannableString result = new SpannableString(otherStr);
        Pattern pp = Pattern.compile(pattern);
        // The pattern runs against name alone; this works because name is the prefix of otherStr,
        // so the offsets match. The pattern must define capture group 1.
        Matcher matcher = pp.matcher(name);
        if (matcher.find()) {
            String m = matcher.group(1);
            // The colour starts one character after the match start, so group 1 is expected to
            // begin right after a single leading character. For name "x(ab)", a match "(ab)" at 1
            // that captures "ab" gives the range 2 to 4.
            int start = matcher.start() + 1;
            int end = start + m.length();
            result.setSpan(new ForegroundColorSpan(nameColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 设置tag部分的前景色
        result.setSpan(new ForegroundColorSpan(tagColor),
                otherStr.length() - tag.length(),
                otherStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // textSize is in sp and is converted to pixels with the device display metrics. The cast
        // drops the fraction, and the one-argument AbsoluteSizeSpan treats the value as pixels.
        float size = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
        result.setSpan(new AbsoluteSizeSpan((int) size),
                otherStr.length() - tag.length(),
                otherStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }



    public static class TimeUtils {
        /**
         * Millisecond units; DAY is 86,400,000, which still fits in an int.
         */
        private static final int SECOND = 1000;
        private static final int MINUTE = 60 * SECOND;
        private static final int HOUR = 60 * MINUTE;
        private static final int DAY = 24 * HOUR;

        public static final int MESSAGE_INTERVAL = 66 * SECOND; //聊天记录显示时间间隔

        public static final TimeZone DEFAULT_TIMEZONE = TimeZone.getTimeZone("Asia/Shanghai");
        /**
         * parseTimestamp tries these in order: first with a numeric zone offset, then without one.
         * The instances are shared by all callers, and each parse call resets their time zone.
         */
        private static final SimpleDateFormat ACCEPTED_TIMESTAMP_FORMATS[] = {
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        };
        private static final SimpleDateFormat VALID_IFMODIFIEDSINCE_FORMAT =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // 使用设备当前时区，取不到时使用默认时区（Asia/Shanghai）
        public static TimeZone getDisplayTimeZone() {
            TimeZone timeZone = TimeZone.getDefault();
            return timeZone == null ? DEFAULT_TIMEZONE : timeZone;
        }

        /**
         * 返回相对时间的带资源引用的字符串
         */
        public static String getTimeAgo(long timestamp, Context context) {
            // Values below 10^12 are treated as seconds, so 5 becomes 5000 ms.
            if (timestamp < 1000000000000L) {
                //时间戳是秒时间戳
                timestamp *= 1000;
            }
            long timeDiff = getCurrentTime() - timestamp;
            // Timestamps in the future or not positive give null, so callers must handle a null
            // label.
            if (timeDiff < 0
                    || timestamp <= 0) {
                return null;
            } else if (timeDiff < 10 * SECOND) {
                return formatShortTime(timestamp);
            } else if (timeDiff < 1 * DAY) {
                return formatShortTime(timestamp);
            } else if (timeDiff < 2 * DAY) {
                return "昨天 " + formatShortTime(timestamp);
            } else if (timeDiff / DAY <= 3) {
                return formatWeekAndShortTime(context, timestamp);
            } else {
                return timestampToString(timestamp);
            }
        }

        /**
         * Formats as MM-dd HH:mm with no year, in the Calendar default time zone, using a new
         * formatter on each call.
         */
        private static String timestampToString(long timestamp) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            return dateFormat.format(calendar.getTime());

        }

        /**
         * Returns the first successful parse, or null if neither format accepts the text.
         * DateFormat.parse(String) need not consume the whole string, so trailing text after a
         * match is ignored.
         */
        public static Date parseTimestamp(String timestamp) {
            for (SimpleDateFormat format : ACCEPTED_TIMESTAMP_FORMATS) {

                // Apply the current timezone to the parser.
                format.setTimeZone(TimeZone.getDefault());

                try {
                    return format.parse(timestamp);
                } catch (ParseException e) {
                }
            }
            return null;
        }

        /**
         * Accepts text whose start parses as yyyy-MM-dd HH:mm:ss; any exception, including
         * ParseException, yields false.
         */
        public static boolean isValidFormatForIfModifiedSinceHeader(String timestamp) {
            boolean result = true;
            try {
                Date date = VALID_IFMODIFIEDSINCE_FORMAT.parse(timestamp);
                if (date == null) {
                    result = false;
                }
            } catch (Exception e) {
                return false;
            }
            return result;
        }

        /**
         * Empty or null text and unparseable text both return defaultValue, so a returned
         * defaultValue does not tell which case happened.
         */
        public static long timestampToMillis(String timestamp, long defaultValue) {

            if (TextUtils.isEmpty(timestamp)) {
                return defaultValue;
            }
            Date date = parseTimestamp(timestamp);
            if (date != null) {
                return date.getTime();
            }
            return defaultValue;
        }

        /**
         * 格式化为 HH:mm 形式的时间
         */
        public static String formatShortTime(long timeInMillis) {
            // A fresh formatter on each call; HH is the 24-hour clock.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            TimeZone timeZone = StringUtils.TimeUtils.getDisplayTimeZone();
            if (timeZone != null) {
                dateFormat.setTimeZone(timeZone);
            }
            return dateFormat.format(timeInMillis);
        }

        public static String formatShortTimeWithDay(long timeInMillis) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            TimeZone timeZone = StringUtils.TimeUtils.getDisplayTimeZone();
            if (timeZone != null) {
                dateFormat.setTimeZone(timeZone);
            }
            return dateFormat.format(timeInMillis);
        }

        /**
         * 获得星期加 HH:mm 的显示时间格式
         */
        public static String formatWeekAndShortTime(Context context, long timeInMillis) {
            // R.array.week_zh must hold at least seven entries in Sunday-first order.
            String weeks[] = context.getResources().getStringArray(R.array.week_zh);// 数组的形式
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMillis);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives indexes 0
            // to 6.
            int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            // Weekday and time are joined with no separator; the weekday comes from the Calendar
            // default zone and the time from getDisplayTimeZone.
            return weeks[week] + formatShortTime(timeInMillis);
        }

        /**
         * 以当前时间 格式化为 yyyyMMddHHmmss
         */
        public static String formateDateDigit() {
            long millis = getCurrentTime();
            // Gives 14 digits, year through second, in the default locale and time zone.
            return new SimpleDateFormat("yyyyMMddHHmmss").format(millis);
        }

        public static long getCurrentTime() {
            //将返回当前时间
            return System.currentTimeMillis();
        }

        /**
         * 格式化为毫秒为单位时间
         */
        public static long formatTimeInMS(long timeInMillis) {
            // Same seconds rule as getTimeAgo: 42 becomes 42000, while values of 10^12 and above
            // pass through unchanged.
            if (timeInMillis < 1000000000000L) {
                //时间戳是秒时间戳
                timeInMillis *= 1000;
            }
            return timeInMillis;
        }

        /**
         * 判断两条消息的时间间隔是否小于 MESSAGE_INTERVAL
         */
        public static boolean isShowLastTimestamp(long oldMSTime, long newMSTime) {
            // The difference is made absolute, so argument order does not matter: times 60,000 ms
            // apart return true, and 66,000 ms or more return false.
            long timeDiff = newMSTime - oldMSTime;
            timeDiff = timeDiff < 0 ? -timeDiff : timeDiff;
            return timeDiff < TimeUtils.MESSAGE_INTERVAL;
        }

    }

}
