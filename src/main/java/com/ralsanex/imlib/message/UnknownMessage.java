/*
 * Content that preserves a message's original tag and content text as strings. Only the content
 * text goes into JSON, under "content". The tag travels only through obtain and the Parcel. It has
 * no send body.
 */
package com.ralsanex.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.DestructionTag;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

/**
 * 未知消息对象
 */
@MessageTag(value = UnknownMessage.TAG)
@DestructionTag
public class UnknownMessage extends MessageContent {

    public static final String TAG = "LJ:UnknownMsg";

    private String tag;
    private String content;

    /**
     * Protected so external code builds instances through obtain or the byte or Parcel
     * constructors.
     */
    protected UnknownMessage() {
    }

    public UnknownMessage(byte[] data) {
        super(data);
    }

    @Override
    public void encode(JSONObject baseJson, boolean saveDb) {
        // The tag is not written here, so JSON encoding keeps only the content text.
        baseJson.put("content", getContent());
    }

    @Override
    public void decode(JSONObject baseJson) {
        // An absent "content" key leaves the current content unchanged rather than clearing it.
        if(baseJson.containsKey("content")){
            setContent(baseJson.getString("content"));
        }
    }

    public UnknownMessage(Parcel in) {
        super(in);
        // Tag is read before content, matching the write order in writeToParcel.
        setTag(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
    }

    public static UnknownMessage obtain(String tag, String content) {
        UnknownMessage unknownMessage = new UnknownMessage();
        unknownMessage.setTag(tag);
        unknownMessage.setContent(content);
        return unknownMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The write order (base fields, tag, content) must match the Parcel constructor.
        ParcelUtils.writeToParcel(dest, getTag());
        ParcelUtils.writeToParcel(dest, getContent());
    }

    public static final Parcelable.Creator<UnknownMessage> CREATOR = new Parcelable.Creator<UnknownMessage>() {

        @Override
        public UnknownMessage createFromParcel(Parcel source) {
            return new UnknownMessage(source);
        }

        @Override
        public UnknownMessage[] newArray(int size) {
            return new UnknownMessage[size];
        }
    };

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String buildSendBody() {
        return null;
    }
}
