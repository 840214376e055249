/*
 * Turns bracketed emoticon tokens in a text into inline images. A static table pairs each token,
 * brackets included, with a mipmap resource name. formatExpression finds candidate tokens with a
 * regex and keeps those that are exact keys in the table. For each, it looks the name up as a
 * field of R.mipmap by reflection, decodes that drawable into a bitmap and spans it over the
 * token. Tokens missing from the table, or lacking a matching resource field, remain plain text.
 */
package com.ralsanex.imkit.ui.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.ralsanex.imkit.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionsUtils {
    /**
     * Keys are looked up verbatim, brackets and case included, so each new key must also fit the
     * regex in formatExpression. That means one to four characters between the brackets, either
     * all ASCII word characters or none of them, and no brackets inside; a key like "[a笑]" or one
     * with five inner characters would never be found. Each value must equal a field name in
     * R.mipmap. The map is public and mutable, so entries added at runtime take effect on the next
     * call.
     */
    public static Map<String, String> expressionsMap = new HashMap<String, String>() {
        {
            put("[呵呵]", "ee_1");
            put("[愁]", "ee_2");
            put("[花心]", "ee_3");
            put("[思考]", "ee_4");
            put("[酷]", "ee_5");
            put("[大哭]", "ee_6");
            put("[卖萌]", "ee_7");
            put("[闭嘴]", "ee_8");
            put("[睡觉]", "ee_9");
            put("[快哭了]", "ee_10");
            put("[尴尬]", "ee_11");
            put("[怒]", "ee_12");
            put("[挤眼]", "ee_13");
            put("[呲牙大笑]", "ee_14");
            put("[惊讶]", "ee_15");
            put("[挥泪]", "ee_16");
            put("[爱你]", "ee_17");
            put("[加我]", "ee_18");
            put("[抓狂]", "ee_19");
            put("[吐]", "ee_20");
            put("[偷笑]", "ee_21");
            put("[微笑]", "ee_22");
            put("[没看见]", "ee_23");
            put("[懒得理你]", "ee_24");
            put("[馋嘴]", "ee_25");
            put("[困]", "ee_26");
            put("[惊恐]", "ee_27");
            put("[汗]", "ee_28");
            put("[哈哈]", "ee_29");
            put("[加油]", "ee_30");
            put("[奋斗]", "ee_31");
            put("[怒骂]", "ee_32");
            put("[疑问]", "ee_33");
            put("[嘘]", "ee_34");
            put("[晕]", "ee_35");
            put("[哼]", "ee_36");
            put("[哀]", "ee_37");
            put("[奥特曼]", "ee_38");
            put("[潜水]", "ee_39");
            put("[拜拜]", "ee_40");
            put("[太开心]", "ee_41");
            put("[挖鼻屎]", "ee_42");
            put("[鼓掌]", "ee_43");
            put("[生病]", "ee_44");
            put("[坏笑]", "ee_45");
            put("[左哼哼]", "ee_46");
            put("[捂脸]", "ee_47");
            put("[压历大]", "ee_48");
            put("[鄙视]", "ee_49");
            put("[委屈]", "ee_50");
            put("[钱]", "ee_51");
            put("[阴险]", "ee_52");
            put("[亲亲]", "ee_53");
            put("[黑线]", "ee_54");
            put("[可怜]", "ee_55");
            put("[菜刀]", "ee_56");
            put("[给力]", "ee_57");
            put("[啤酒]", "ee_58");
            put("[篮球]", "ee_59");
            put("[乒乓球]", "ee_60");
            put("[鸡蛋]", "ee_61");
            put("[吃饭]", "ee_62");
            put("[猪头]", "ee_63");
            put("[玫瑰花]", "ee_64");
            put("[凋谢]", "ee_65");
            put("[香吻]", "ee_66");
            put("[心]", "ee_67");
            put("[伤心]", "ee_68");
            put("[蛋糕]", "ee_69");
            put("[闪电]", "ee_70");
            put("[圣诞节]", "ee_71");
            put("[高跟鞋]", "ee_72");
            put("[足球]", "ee_73");
            put("[兔子]", "ee_74");
            put("[便便]", "ee_75");
            put("[晚安]", "ee_76");
            put("[太阳]", "ee_77");
            put("[礼物]", "ee_78");
            put("[花]", "ee_79");
            put("[good]", "ee_80");
            put("[弱]", "ee_81");
            put("[握手]", "ee_82");
            put("[耶]", "ee_83");
            put("[抱拳]", "ee_84");
            put("[来]", "ee_85");
            put("[靠]", "ee_86");
            put("[不要]", "ee_87");
            put("[OK]", "ee_88");
            put("[鞭炮]", "ee_89");
            put("[红包]", "ee_90");
            put("[发财]", "ee_91");
            put("[话筒]", "ee_92");
            put("[兵]", "ee_93");
            put("[熊猫]", "ee_94");
            put("[蜡烛]", "ee_95");
            put("[德州]", "ee_96");
            put("[恐龙]", "ee_97");
            put("[吉他]", "ee_98");
            put("[肥皂]", "ee_99");
            put("[台球]", "ee_100");
            put("[火箭]", "ee_101");
            put("[左车头]", "ee_102");
            put("[车厢]", "ee_103");
            put("[右车头]", "ee_104");
            put("[浮云]", "ee_105");
            put("[星星]", "ee_106");
            put("[钻石]", "ee_107");
            put("[钻戒]", "ee_108");
            put("[沙发]", "ee_109");
            put("[卷纸]", "ee_110");
            put("[药丸]", "ee_111");
            put("[钟]", "ee_112");
            put("[草泥马]", "ee_113");
            put("[大姨妈]", "ee_114");
            put("[鱼]", "ee_115");
        }
    };

    /**
     * Always returns a new SpannableString over the same characters as str, carrying zero or more
     * ImageSpans; with no matching tokens it is just the plain text. mContext supplies the
     * resources used to decode the bitmaps and build the spans.
     */
    public static SpannableString formatExpression(Context mContext, String str) {
        SpannableString spannableString = new SpannableString(str);
        // Java's \w covers only ASCII letters, digits and underscore, so Chinese tokens match
        // the non-word branch, which excludes brackets. CASE_INSENSITIVE widens only the regex, not the map lookup.
        Pattern sinaPatten = Pattern.compile("\\[([^\\w\\[\\]]{1,4}|\\w{1,4})\\]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = sinaPatten.matcher(spannableString);
        // find() walks left to right over non-overlapping matches; in "[微笑]x[abc]" both tokens
        // match the regex, but "[abc]" is no key and is skipped by the check below.
        while (matcher.find()) {
            String key = matcher.group();
            if (!expressionsMap.containsKey(key))
                continue;
            String imgNameStr = expressionsMap.get(key);
            try {
                // resolve the drawable id from the mipmap resource name
                Field field = com.ralsanex.imkit.R.mipmap.class.getDeclaredField(imgNameStr);
                // The field is static, so the receiver is null; a resource id of 0 is treated as
                // no image and the token is left unchanged.
                int resId = field.getInt(null);
                if (resId != 0) {
                    int start = matcher.start();
                    int end = matcher.end();
                    String value = str.substring(start, end);
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
                    ImageSpan item = new ImageSpan(mContext, bitmap);
                    // value comes from str, but its indices apply to spannableString because both
                    // hold the same characters, so start + value.length() equals matcher.end();
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the image
                    // span.
                    spannableString.setSpan(item, matcher.start(), start + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (NoSuchFieldException e) {
                // A missing or inaccessible field only prints a stack trace; the loop goes on and
                // the token stays as text.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return spannableString;
    }

}
