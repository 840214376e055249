/*
 * Carries a plain text chat message whose single field, content, is filled from JSON by decode,
 * from a raw body by setBody, or by obtain. buildSendBody sends the text unchanged.
 * getEmotionContent returns a copy in which escape codes written as [/u, hex digits and ] are
 * turned into the characters they name, for display and copying.
 */
package com.ralsanex.imkit.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralratra.chat.EIMProtobuf;
import com.ralsanex.imlib.common.DestructionTag;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本消息
 */
@MessageTag(eimType = EIMProtobuf.BodyType.text, value = "LJ:TxtMsg")
@DestructionTag
public class TextMessage extends MessageContent {

    private static final String TAG = "TextMessage";

    /**
     * 消息内容。
     */
    private String content;


    @Override
    public void encode(JSONObject baseJson, boolean saveDb) {
        // The saveDb flag is not consulted; content is stored under the one key in every case.
        baseJson.put("content", content);
    }

    @Override
    public void decode(JSONObject baseJson) {
        try {
            setContent(baseJson.getString("content"));
        } catch (JSONException e) {
            IMLog.e(TAG, "JSONException " + e.getMessage());
        }
    }

    @Override
    public void setBody(String body) {
        super.setBody(body);
        // The raw body becomes the content as is, so an incoming body is shown without any JSON
        // parsing.
        content = body;
    }

    @Override
    public String buildSendBody() {
        return content;
    }

    // 将 [/uXXXX] 形式的编码替换为对应的字符
    private String getEmotion(String content) {
        // Null and empty both give "", so getEmotionContent never returns null and callers can
        // take its length.
        if (TextUtils.isEmpty(content)) return "";
        String regex = "\\[/u([0-9A-Fa-f]+)\\]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String group = m.group(1);
            String result = m.group();
            try {
                // For example, [/u41] parses to 0x41, a valid code point, and is replaced by one
                // char. [/u110000] is above the Unicode maximum of 0x10FFFF and stays as written.
                // A hex run too long for an int throws NumberFormatException and is also kept.
                int codePoint = Integer.parseInt(group, 16);
                if (Character.isValidCodePoint(codePoint)) {
                    result = String.valueOf(Character.toChars(codePoint));
                }
            } catch (NumberFormatException e) {
                // 超出范围时保留原文
            }
            // quoteReplacement is needed because the replacement is literal text. [/u24] yields a
            // dollar sign, which appendReplacement would otherwise read as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(result));
        }
        // Copies the text after the last match, or the whole string when nothing matched.
        m.appendTail(sb);
        return sb.toString();
    }

    protected TextMessage() {
    }

    public static TextMessage obtain(String content) {
        TextMessage model = new TextMessage();
        model.setContent(content);
        return model;
    }

    public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {

        @Override
        public TextMessage createFromParcel(Parcel source) {
            return new TextMessage(source);
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public TextMessage(byte[] data) {
        super(data);
    }

    public TextMessage(Parcel in) {
        super(in);
    }

    @Override
    public String toString() {
        return "TextMessage{" +
                "content='" + getContent() + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    public String getEmotionContent() {
        return getEmotion(getContent());
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getSearchableWord() {
        List<String> result = new ArrayList<>();
        result.add(getContent());
        return result;
    }
}
