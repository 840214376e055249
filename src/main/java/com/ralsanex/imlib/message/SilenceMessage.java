/*
 * Content carrying one string that is not counted, per isCount = false on its tag. The string is
 * stored under JSON key "content" and appended after the base fields in a Parcel. It has no send
 * body.
 */
package com.ralsanex.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

@MessageTag(value = SilenceMessage.TAG, isCount = false)
public class SilenceMessage extends MessageContent {

    public static final String TAG = "LJ:SilMsg";

    /**
     * 发送的消息内容
     */
    private String content;

    public SilenceMessage() {
    }

    public SilenceMessage(byte[] data) {
        super(data);
    }

    public SilenceMessage(Parcel in) {
        super(in);
        // Read order must mirror writeToParcel: base fields first, then content.
        this.setContent(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, content);
    }

    @Override
    public void encode(JSONObject baseJson, boolean saveDb) {
        baseJson.put("content", content);
    }

    @Override
    public void decode(JSONObject baseJson) {
        // Unlike UnknownMessage.decode, this overwrites content unconditionally; fastjson's
        // getString yields null when "content" is absent.
        content = baseJson.getString("content");
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 静默消息
     *
     * @param content 消息体
     */
    public static SilenceMessage obtain(String content) {
        // Factory wrapping a plain string; the no-arg constructor leaves other base fields at
        // their defaults.
        SilenceMessage message = new SilenceMessage();
        message.setContent(content);
        return message;
    }

    @Override
    public String buildSendBody() {
        return null;
    }

    public static final Parcelable.Creator<SilenceMessage> CREATOR = new Parcelable.Creator<SilenceMessage>() {
        @Override
        public SilenceMessage createFromParcel(Parcel source) {
            return new SilenceMessage(source);
        }

        @Override
        public SilenceMessage[] newArray(int size) {
            return new SilenceMessage[size];
        }
    };
}
