/*
 * Gathers static helpers the app calls from many screens: unit and number parsing, price and date
 * formatting, file and bitmap I/O, network and device checks, keyboard, tab and popup tweaks,
 * dialogs, QR generation and navigation by task page number. Most methods stand alone. The shared
 * pieces are the PAGES table, read by page2ActivityClass and the methods built on it,
 * activeNetwork, used by the network checks, and dp2px, which the layout helpers and DisplayUtils
 * call. Failures are mostly swallowed and turned into a fallback such as a default, an empty
 * string, false or null.
 */
package com.ralsanex.esf.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 通用工具类
 */
public class Utils {

    /**
     * 任务/金币接口返回的 page 对应的页面
     */
    private static final Map<Integer, String> PAGES = new HashMap<>();

    static {
        // Pages 1, 2, 3 and 5 map to activity class names; any other number, such as 4, falls back
        // to the home activity in page2ActivityClass.
        PAGES.put(1, "com.ralsanex.esf.house.activity.PublishHouseMainActivity");
        PAGES.put(2, "com.ralsanex.esf.house.activity.HouseManagerActivity");
        PAGES.put(3, "com.ralsanex.esf.share.activity.UmengShareActivity");
        PAGES.put(5, "com.ralsanex.esf.customer.activity.PotentialCustomerActivity");
    }

    public static int dp2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 is 7.5,
        // plus 0.5 gives 8 pixels.
        return (int) (dp * scale + 0.5f);
    }

    public static int tryParseInt(String s, int defValue) {
        try {
            // Spaces are trimmed first, so " 42 " gives 42; null, "4.2" or out-of-range text
            // returns defValue.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static int parseInt(String s, int defValue) {
        // Same rules as tryParseInt.
        return tryParseInt(s, defValue);
    }

    public static double tryParseDouble(String s, double defValue) {
        try {
            // As with tryParseInt, a null or malformed string yields defValue.
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 元换算为万元, 去掉末尾的 0: 15000 -> "1.5"
     */
    public static String changePrice(double price) {
        // BigDecimal keeps the division exact before rounding to two places half up, then trailing
        // zeros are removed: 1234567 gives 123.46 and 10000 gives 1. toPlainString avoids exponent
        // form, so 100000, which strips to 1E+1, prints as 10.
        return new BigDecimal(price).divide(new BigDecimal(10000)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    public static String getVersion(Context context) {
        try {
            // Returns the installed versionName; a failed lookup gives an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 11 位 1 开头的手机号
     */
    public static boolean isMobile(String mobile) {
        // matches needs the whole string, so only exactly 11 digits beginning with 1 pass; spaces
        // or a +86 prefix fail.
        return mobile != null && mobile.matches("^1\\d{10}$");
    }

    public static boolean isMobileNew(String mobile) {
        return isMobile(mobile);
    }

    public static boolean check(String s, String regex) {
        // Whole-string match against the given regex; null input gives false rather than an
        // exception.
        return s != null && s.matches(regex);
    }

    /**
     * 中间四位隐藏: 13812345678 -> 138****5678
     */
    public static String getHideMobile(String mobile) {
        // Shorter or null numbers come back unchanged; a longer one keeps everything from the
        // eighth character, so 138123456789 becomes 138****56789.
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static int getRandom(int min, int max) {
        // Both bounds are inclusive: min 3 and max 5 call nextInt(3), giving 3, 4 or 5. A max
        // below min makes nextInt throw.
        return min + new Random().nextInt(max - min + 1);
    }

    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns each byte into 0 to 255, so every byte prints as exactly two
                // lowercase hex digits and the result has 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure gives an empty string, not null.
            return "";
        }
    }

    /**
     * @param seconds 秒级时间戳
     */
    public static String timeStamp2Date(String seconds, String format) {
        // The literal text "null" is treated like an empty value and yields an empty string.
        if (TextUtils.isEmpty(seconds) || "null".equals(seconds)) {
            return "";
        }
        // Seconds become milliseconds; unparsable text becomes 0 and formats as the epoch instant
        // in the device's default time zone.
        long time = tryParseLong(seconds) * 1000;
        // Locale.CHINA only affects locale-dependent parts of the pattern, such as month or
        // weekday names.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    private static long tryParseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * @return 两个日期不是同一天
     */
    public static boolean compareDate(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Year and day of year in the default time zone decide it: 23:59 and 00:01 of the next day
        // give true, two times on the same day give false.
        return c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR) || c1.get(Calendar.DAY_OF_YEAR) != c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 读取视频信息, key 为 "duration"(毫秒)、"width"、"height"; 读不到时为 ""
     */
    public static String getPlayTime(String key, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Any key other than "width" or "height" reads the duration.
            int metaKey = "width".equals(key) ? MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
                    : "height".equals(key) ? MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
                    : MediaMetadataRetriever.METADATA_KEY_DURATION;
            String value = retriever.extractMetadata(metaKey);
            // extractMetadata returns null when the item is absent; that is mapped to an empty
            // string.
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        } finally {
            try {
                // Released in finally so the retriever is freed on every path; errors from release
                // itself are ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static void skipLocalPlayer(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Paths beginning with http, which includes https, are parsed as remote Uris; anything
        // else is treated as a local file path.
        Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
        intent.setDataAndType(uri, "video/*");
        // NEW_TASK lets a non-Activity context start the player.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "没有可以播放视频的应用", Toast.LENGTH_SHORT).show();
        }
    }

    public static void callPhone(Context context, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void copyText(Context context, CharSequence text) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed; the toast confirms the copy.
        clip.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    public static void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed for the window that holds view.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showInputMethod(EditText editText) {
        // Focus is requested first because showSoftInput acts on the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 淡入显示或淡出隐藏
     */
    public static void showAndHiddenAnimation(View view, boolean show, int duration) {
        AlphaAnimation animation = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        view.startAnimation(animation);
        // Visibility changes right after the animation starts rather than when it ends.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static boolean deleteFile(String path) {
        // false for null or when the file could not be deleted, including a missing one.
        return path != null && new File(path).delete();
    }

    public static void deleteFile(List<String> paths) {
        if (paths == null) {
            return;
        }
        // The result of each deletion is ignored; null entries give false in the single-path
        // version and are passed over.
        for (String path : paths) {
            deleteFile(path);
        }
    }

    public static boolean copyFile(String src, String dst) {
        try {
            // The opened stream is handed to the stream overload, which closes it; a missing
            // source file gives false.
            return copyFile(new FileInputStream(src), dst);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean copyFile(InputStream in, String dst) {
        // Declaring in inside the resource list closes the caller's stream along with the output,
        // on success and on failure.
        try (InputStream input = in; OutputStream out = new FileOutputStream(dst)) {
            // Copies in 8 KB chunks until read returns -1.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveBitmapFile(Bitmap bitmap, String path) {
        // Defaults to recycling, so the bitmap must not be used after this call.
        return saveBitmapFile(bitmap, path, true);
    }

    /**
     * 保存为 jpg
     *
     * @param recycle 保存后回收 bitmap
     */
    public static boolean saveBitmapFile(Bitmap bitmap, String path, boolean recycle) {
        File file = new File(path);
        // Missing parent directories are created first so the output stream can be opened.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // Recycling happens after compress and only when it returned normally; the result of
            // compress is what is reported.
            if (recycle) {
                bitmap.recycle();
            }
            return ok;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return 外部存储剩余空间不少于 mb 兆
     */
    public static boolean checkStorage(int mb) {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Long multiplication avoids int overflow: 4096 MB is 4294967296 bytes, more than an
            // int holds.
            return statFs.getAvailableBytes() >= mb * 1024L * 1024L;
        } catch (Exception e) {
            // Any error reading the storage gives false.
            return false;
        }
    }

    /**
     * 去掉 list 中与 compareList 重复的项
     */
    public static <T, E> List<T> deleteDuplicate(List<T> list, List<E> compareList,
                                                 com.ralsanex.library.utils.Utils.OnDuplicateAction<T, E> action) {
        // Keeps the original order of list, builds a new list and leaves both inputs untouched;
        // action decides what counts as a duplicate, and each item is checked against compareList
        // entries until one matches.
        List<T> result = new ArrayList<>();
        for (T t : list) {
            boolean duplicate = false;
            for (E e : compareList) {
                if (action.duplicate(t, e)) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * 深拷贝(元素须可序列化)
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // Copying into a new ArrayList makes the serialized object an ArrayList whatever src's
            // type, and the copy comes back as one.
            oos.writeObject(new ArrayList<>(src));
            oos.close();
            // Reading the bytes back creates new element objects, so changes to the copy do not
            // reach src.
            return (List<T>) new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // If any element can't be serialized the result is an empty list, not null.
            return new ArrayList<>();
        }
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels from the current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayWidth(Context context) {
        // Same value as getScreenWidth.
        return getScreenWidth(context);
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is returned as an empty string.
        return id == null ? "" : id;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Requires an active network that is connected and of type Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The same check for a cellular connection.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * @return "WIFI"、"2G"、"3G"、"4G" 或 ""(无网络)
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // The cellular subtype decides the generation: the five listed older types are 2G, LTE is
        // 4G, and any other subtype, including an unknown one, is reported as 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }

    /**
     * 2G/3G 网络下提示
     */
    public static void show2G3GToast(Context context) {
        String type = getNetworkType(context);
        // Only 2G and 3G trigger the toast; Wi-Fi, 4G and no network stay silent.
        if ("2G".equals(type) || "3G".equals(type)) {
            Toast.makeText(context, "当前为" + type + "网络, 上传图片会消耗较多流量", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // The lookup throws when the package is not known, which is read as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开本应用的系统设置页(去开启权限)
     */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package Uri targets this app's own details page; NEW_TASK allows a non-Activity
        // context.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @return 能打开麦克风录音
     */
    public static boolean isVoicePermission() {
        AudioRecord record = null;
        try {
            // Probes the microphone at 44100 Hz, mono, 16-bit with the smallest valid buffer; an
            // error size makes the constructor or start throw, giving false.
            int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
            // Permission is judged by whether recording actually started.
            return record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        } catch (Exception e) {
            return false;
        } finally {
            // The recorder is stopped and released whatever happened, so the microphone is freed.
            if (record != null) {
                try {
                    record.stop();
                } catch (Exception ignored) {
                }
                record.release();
            }
        }
    }

    /**
     * 输入框只保留数字, 去掉开头的 0
     */
    public static void limitTextNumber(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Non-digits are removed, then leading zeros except the last digit: "007" becomes
                // 7, "00" becomes 0 and "a1b2" becomes 12.
                String number = text.replaceAll("[^0-9]", "").replaceFirst("^0+(?=\\d)", "");
                // Setting the text calls this watcher again, but the cleaned text then equals
                // itself, so it stops after one pass.
                if (!number.equals(text)) {
                    editText.setText(number);
                    // The cursor is moved to the end of the rewritten text.
                    editText.setSelection(number.length());
                }
            }
        });
    }

    /**
     * TabLayout 下划线左右缩进(dp)
     */
    public static void setTabIndicator(Context context, TabLayout tabLayout, int leftDip, int rightDip) {
        // Assumes the TabLayout's first child is the strip holding the tab views.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // Each tab gets equal weight over zero width, replacing its existing layout params,
            // with margins converted from dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = dp2px(context, leftDip);
            params.rightMargin = dp2px(context, rightDip);
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }

    /**
     * TabLayout 各项之间加竖分割线
     */
    public static void addTabLine(Context context, TabLayout tabLayout) {
        // The same assumption about the first child, cast to LinearLayout so dividers can be set.
        LinearLayout strip = (LinearLayout) tabLayout.getChildAt(0);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.parseColor("#E5E5E5"));
        // A 1x1 gray shape is drawn only between tabs, not at the ends, inset 12 dp at top and
        // bottom.
        divider.setSize(1, 1);
        strip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        strip.setDividerDrawable(divider);
        strip.setDividerPadding(dp2px(context, 12));
    }

    /**
     * 锚点下方的图文菜单
     *
     * @param textSize 文字大小(sp)
     */
    public static void showPopwidow(Context context, List<String> strList, final List<Integer> iconList, View anchor,
                                    int textSize, final AdapterView.OnItemClickListener listener) {
        final PopupWindow popupWindow = new PopupWindow(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, strList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                // setTextSize with a float uses sp units.
                tv.setTextSize(textSize);
                tv.setCompoundDrawablePadding(dp2px(getContext(), 8));
                // Icons line up with labels by position; rows beyond iconList, or every row when
                // it is null, get no icon set.
                if (iconList != null && position < iconList.size()) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(iconList.get(position), 0, 0, 0);
                }
                return tv;
            }
        });
        // The popup closes before the caller's listener runs.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
        });
        popupWindow.setContentView(listView);
        popupWindow.setWidth(dp2px(context, 150));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable with outside touch lets a tap outside or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Placed directly beneath the anchor and aligned to its end edge.
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    /**
     * 提示框, 点"知道了"后记下 key, 调用方据此只提示一次
     */
    public static void showTipsDialog(Context context, String key, String text, View.OnClickListener listener) {
        // Uses the default title and lets the dialog be cancelled.
        showTipsDialog(context, key, "提示", text, true, listener);
    }

    public static void showTipsDialog(final Context context, final String key, String title, String text, boolean cancelable,
                                      final View.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(text).setCancelable(cancelable)
                .setPositiveButton("知道了", (dialog, which) -> {
                    // Only the button records the key; cancelling with back or an outside tap
                    // records nothing, and an empty key skips saving.
                    if (!TextUtils.isEmpty(key)) {
                        SharedPreferenceUtil.saveBoolean(context, key, true);
                    }
                    if (listener != null) {
                        // The listener receives the positive button view that was tapped.
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }).show();
    }

    /**
     * 提示去安装直播 App
     */
    public static void showIsInstallDialog(Context context) {
        // Cancelable by default.
        showIsInstallDialog(context, true);
    }

    public static void showIsInstallDialog(Context context, boolean cancelable) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage("请先安装首播APP, 登录后完成直播")
                .setCancelable(cancelable).setPositiveButton("知道了", null).show();
    }

    public static void showLiveDialog(Context context, int imgRes, String title, String content, String btnText) {
        // Cancelable by default.
        showLiveDialog(context, imgRes, title, content, btnText, true);
    }

    /**
     * 直播提示框, btnText 为空时按钮显示"知道了"
     */
    public static void showLiveDialog(Context context, int imgRes, String title, String content, String btnText, boolean cancelable) {
        // imgRes becomes the dialog's title icon.
        new AlertDialog.Builder(context).setIcon(imgRes).setTitle(title).setMessage(content).setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(btnText) ? "知道了" : btnText, null).show();
    }

    /**
     * 打开微信小程序
     */
    public static void launchWxApp(Context context, String appId, String userName, String path) {
        // The API object is created with the given app id on each call.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // Targets the released version of the mini program; userName identifies it and path is the
        // page to open.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * 生成二维码
     */
    public static Bitmap generateQRCode(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A margin of 1 keeps the quiet zone around the code small.
            hints.put(EncodeHintType.MARGIN, 1);
            // The writer scales the code to the requested size, so the matrix can be read pixel by
            // pixel.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels fill row by row at index y * width + x.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // Any writer failure, for example empty content, returns null.
            return null;
        }
    }

    /**
     * 调试日志(调试页查看), 每个 key 只保留最近一条
     */
    public static void addDebugLog(Context context, String key, String log) {
        Logger.d(key, log);
        // Saved under debugLog_ plus the key, so key login is stored as debugLog_login,
        // overwriting the previous entry.
        SharedPreferenceUtil.saveString(context, "debugLog_" + key, log);
    }

    /**
     * @return 任务 page 对应的页面类名, 没有对应页面时为首页
     */
    public static String page2ActivityClass(int page, Context context) {
        String name = PAGES.get(page);
        // Unknown pages fall back to the home activity class name.
        return name == null ? "com.ralsanex.esf.home.activity.MainActivity" : name;
    }

    public static Class pageToActivityClass(Context context, int page) {
        try {
            // null when the named class can't be loaded.
            return Class.forName(page2ActivityClass(page, context));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static void goPage(Context context, int page) {
        Intent intent = new Intent();
        intent.setClassName(context, page2ActivityClass(page, context));
        if (!(context instanceof Activity)) {
            // NEW_TASK is needed only when starting from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 网络检查
     */
    public static class ConnectNetwork {
        public static boolean checkNetwork(Context context) {
            NetworkInfo info = activeNetwork(context);
            // True for any connected network, whatever its type.
            return info != null && info.isConnected();
        }
    }
}
