/*
 * A message type holding a single content string, tagged with the type name LJ:NtfMsg. decode and
 * encode move the string to and from a JSON object. buildSendBody sends it as plain text. The
 * Parcel constructor and writeToParcel carry it across processes, with the superclass state
 * written first.
 */
package com.ralsanex.imkit.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.DestructionTag;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

/**
 * 通知消息: one line of text shown in the middle of the conversation.
 */
@DestructionTag
@MessageTag(value = "LJ:NtfMsg", isCount = false)
public class NotificationMessage extends MessageContent {

    private String content;

    public NotificationMessage(byte[] data) {
        super(data);
    }

    @Override
    public void decode(JSONObject baseJson) {
        // If the key is missing, content keeps its previous value, which is null for a new object.
        if (baseJson.containsKey("content")) {
            content = baseJson.getString("content");
        }
    }

    @Override
    public void encode(JSONObject baseJson, boolean saveDb) {
        // The saveDb flag is ignored, so stored and sent JSON hold the same field.
        baseJson.put("content", content);
    }

    @Override
    public String buildSendBody() {
        // The body sent is the bare content string, with no JSON around it.
        return content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass state, which is the same order the Parcel constructor reads
        // it in; changing either side alone would misread the parcel.
        ParcelUtils.writeToParcel(dest, content);
    }

    public NotificationMessage(Parcel in) {
        super(in);
        content = ParcelUtils.readFromParcel(in);
    }

    /**
     * Parcelable requires a static CREATOR, and it rebuilds messages through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<NotificationMessage> CREATOR = new Parcelable.Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel source) {
            return new NotificationMessage(source);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };
}
