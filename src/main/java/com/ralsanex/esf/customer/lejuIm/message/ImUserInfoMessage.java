/*
 * Defines a user info IM message of type "app:ImUserInfoMessage" that holds no fields of its own
 * and carries only what MessageContent holds. Parceling passes straight to the superclass, decode
 * reads nothing, and encode writes only the inherited extra value.
 */
package com.ralsanex.esf.customer.lejuIm.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.model.MessageContent;

/**
 * 用户信息消息
 *
 */
@MessageTag(flag = 0, value = "app:ImUserInfoMessage")
public class ImUserInfoMessage extends MessageContent {

    public ImUserInfoMessage(byte[] data) {
        super(data);
    }

    public ImUserInfoMessage() {
    }

    public static final Parcelable.Creator<ImUserInfoMessage> CREATOR = new Parcelable.Creator<ImUserInfoMessage>() {

        @Override
        public ImUserInfoMessage createFromParcel(Parcel source) {
            return new ImUserInfoMessage(source);
        }

        @Override
        public ImUserInfoMessage[] newArray(int size) {
            return new ImUserInfoMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
    public ImUserInfoMessage(Parcel in) {
        super(in);
    }

    @Override
    public void decode(JSONObject object) {
        // 无自有字段需要解析
    }

    @Override
    public void encode(JSONObject object, boolean isFromCloud) {
        try {
            // Only extra is written; if the put throws, the exception is logged and nothing else
            // happens.
            object.put("extra", extra);
        } catch (Exception e) {
            ImLog.d("ImUserInfoMessage", "JSONException " + e.getMessage());
        }
    }
}
