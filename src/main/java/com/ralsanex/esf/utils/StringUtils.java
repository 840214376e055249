/*
 * String and text helpers for Android views and app data, extending a library string class. Span
 * helpers build a new spannable to color or resize text or a hint, and input helpers limit what an
 * EditText accepts. Plain helpers format numbers, join arrays and decode GB2312 streams. The two
 * auto-reply methods share the "ImAutoResponse" preference key through the nested Serializable
 * wrapper.
 */
package com.ralsanex.esf.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils extends com.ralsanex.library.utils.StringUtils {

    /**
     * Colors characters from start (inclusive) to end (exclusive). The text is flattened with
     * toString first, so any spans it had are dropped. Indices outside the text make setSpan
     * throw.
     */
    public static void setTextIntervalColor(int start, int end,
                                                   int textColor, TextView textView) {
        SpannableString spannableString = new SpannableString(textView.getText().toString());

        spannableString.setSpan(new ForegroundColorSpan(textColor), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Decodes the whole stream as GB2312 and joins its lines. readLine strips line ends, so "a\nb"
     * comes back as "ab". On a read error it prints the error and returns what was read so far,
     * and it closes the stream and reader either way.
     */
    public static String getStringFromInputStream(InputStream is)  throws UnsupportedEncodingException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "GB2312"));

        StringBuffer sb = new StringBuffer();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String result = sb.toString();

        return result;
    }
    /**
     * False only for null, "", "." and "0", so " " or "0.0" still count as not blank.
     */
    public static boolean isNotBlank(String str) {
        if(str != null && !"".equals(str) && !".".equals(str) && !"0".equals(str))
            return true;
        else
            return false;
    }
    /**
     * Puts nValue zeros after the point, or two when nValue is null. So 3.14159f with nValue 3
     * uses "0.000" and gives "3.142", with half-even rounding and the default locale's symbols.
     */
    public static String saveNDecimalPlaces(Float formatNum, Integer nValue){
        StringBuilder pattenStr = new StringBuilder("0.00");
        if(nValue != null){
            pattenStr.delete(0,pattenStr.length());
            pattenStr.append("0.");
            for(int i=0;i<nValue;i++){
                pattenStr.append("0");
            }
        }
        DecimalFormat df = new DecimalFormat(pattenStr.toString());
        return df.format(formatNum);
    }
    public static String join(Object[] array, char separator) {
        if (array == null) {
            return null;
        } else {
            // This is only a capacity guess: the first element's length plus one, times the count,
            // or 16 per element when the first is null. For {"ab", "c"} that is 6.
            int bufSize = array.length == 0 ? 0 : (array[0] == null ? 16 : array[0].toString().length() + 1) * array.length;
            StringBuffer buf = new StringBuffer(bufSize);

            for(int i = 0; i < array.length; ++i) {
                if (i > 0) {
                    buf.append(separator);
                }

                // A null element adds nothing but still gets its separator, so {null, "x"} with
                // ',' gives ",x". An empty array gives "".
                if (array[i] != null) {
                    buf.append(array[i]);
                }
            }

            return buf.toString();
        }
    }
    /**
     * setFilters replaces any filters the field already had. The length cap is added only when
     * maxLength is positive.
     */
    public static void setFilter(EditText editText, final String reg , int maxLength ){
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Deletions arrive with an empty source, and returning "" lets them through
                // unchanged.
                if(TextUtils.isEmpty(source)){
                    return "";
                }
                // The pattern is compiled again on every edit. matches requires the whole inserted
                // chunk to match, so pasting "a1" against "[a-z]+" drops all of it instead of
                // trimming it.
                Pattern p = Pattern.compile(reg);
                Matcher m = p.matcher(source);
                if (!m.matches()) {
                    return "";
                }
                return source;
            }
        };
        if(maxLength > 0){
            editText.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(maxLength)});
        }else{
            editText.setFilters(new InputFilter[]{emojiFilter});
        }
    }
    public static void setDecimalText(final EditText editText , final int integerNum , final int decimalNum) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                  // Each setText below fires this callback again with the fixed text. Each branch
                  // rewrites only when a rule is broken, which keeps that re-entry from looping.
                  if(TextUtils.isEmpty(s)){return;}
                 if (s.toString().contains(".")) {
                    // With decimalNum 2, "12.345" has 6-1-2 = 3 decimals and is cut to indexOf + 3
                    // = 5 characters, "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > decimalNum ) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + (decimalNum + 1));
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                } else {
                    // The integer limit applies only while there is no point: with integerNum 4,
                    // "12345" becomes "1234".
                    if(s.length() > integerNum){
                        s= s.toString().subSequence(0, integerNum);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                // "05" is reset to "0", while "0.5" passes because its second character is the
                // point.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * 颜色提示
     * @param context
     * @param str
     * @param start
     * @param end
     * @param color
     * @return
     */
    public static SpannableStringBuilder setTextColor(Context context,String str, int start,int end,int color) {
        // color is a color resource id, resolved through the context's resources.
        ColorStateList colorStateList = ColorStateList.valueOf(context.getResources().getColor(color));

        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // Only a color list is given to the appearance span. With SPAN_EXCLUSIVE_INCLUSIVE, text
        // inserted later at end also takes the color.
        style.setSpan(new TextAppearanceSpan(null, 0, 0, colorStateList, null), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return style;
    }

    /**
     * A Serializable holder that lets the reply list go through SharedPreferenceUtil's
     * serializable save and get.
     */
    public static class AutoResponseData implements Serializable{
        ArrayList<String> listResponse;

        AutoResponseData(ArrayList<String> list){
               this.listResponse = list;
        }
    }
    /**
     * On first use nothing is stored, so three default replies are saved and returned. After that
     * the stored list is returned, including one replaced by updateAutoResponseData.
     */
    public static ArrayList<String> getAutoResponseData(Context context){
        AutoResponseData autoResponseData = (AutoResponseData) SharedPreferenceUtil.getSerializable(context, "ImAutoResponse");
        if(autoResponseData == null){
            ArrayList<String> list = new ArrayList<>();
            list.add("您好，很高兴为您服务。");
            list.add("我这还有其他的房源您考虑吗？");
            list.add("有合适的房子及时通知您，能留下联系方式吗？");
            SharedPreferenceUtil.saveSerializable(context, "ImAutoResponse", new AutoResponseData( list));
            return list;
        }else{
            return autoResponseData.listResponse;
        }
    }
    public static void updateAutoResponseData(Context context, ArrayList<String> responseData) {
        SharedPreferenceUtil.saveSerializable(context, "ImAutoResponse", new AutoResponseData(responseData));
    }

    public static void setHintTextSize(EditText editText, String hint, int hintTextSize){
        SpannableString ss = new SpannableString(hint);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(hintTextSize, true);//设置字体大小 true表示单位是sp
        // The span covers the whole hint, so only the hint's size changes and not the typed
        // text's.
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }
}
