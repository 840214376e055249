/*
 * Carries a voice clip as a duration and a server file address, on top of the local file URI kept
 * by LocalFileMessageContent. Incoming data fills it in one of two ways: decode reads the JSON
 * keys fileUri and voice_length, and setBody reads a raw body. Outgoing messages are built with
 * obtain, and buildSendBody sends the local file URI. Parcel round trips copy the server address,
 * the duration and the local URI in a fixed order after the base state.
 */
package com.ralsanex.imkit.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralratra.chat.EIMProtobuf;
import com.ralsanex.imkit.message.base.LocalFileMessageContent;
import com.ralsanex.imlib.common.DestructionTag;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.utils.ParcelUtils;

/**
 * 语音消息
 */
@MessageTag(value = "LJ:VcMsg", eimType = EIMProtobuf.BodyType.voice, messageHandler = VoiceMessageHandler.class)
@DestructionTag(destructionFlag = 0)
public class VoiceMessage extends LocalFileMessageContent {

    private int mDuration;
    private String serverFileUrl;

    public VoiceMessage(byte[] data) {
        super(data);
    }

    @Override
    public void decode(JSONObject baseJson) {
        // Each key is read only when present, so a missing key leaves that field as it was instead
        // of resetting it.
        try {
            // { "fileUri":"/sdcard/cc.mp3", "voice_length":10 }
            if (baseJson.containsKey("fileUri"))
                setServerFileUrl(baseJson.getString("fileUri"));
            if (baseJson.containsKey("voice_length"))
                setDuration(baseJson.getInteger("voice_length"));
        } catch (JSONException e) {
            IMLog.e("VoiceMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void encode(JSONObject baseJson) {
        try {
            // { "fileUri":"/sdcard/cc.mp3", "voice_length":10 }
            baseJson.put("fileUri", serverFileUrl);
            baseJson.put("voice_length", mDuration);
        } catch (JSONException e) {
            IMLog.e("VoiceMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void setBody(String body) {
        super.setBody(body);
        // There are three cases. A JSON object with the key mp3 sets the server address from it.
        // JSON without mp3 leaves the address untouched. Text that fastjson cannot parse throws
        // and is taken as the address itself, such as a bare URL. An empty or null body changes
        // nothing.
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject root = JSONObject.parseObject(body);
                if (root != null && root.containsKey("mp3")) {
                    serverFileUrl = root.getString("mp3");
                }
            } catch (Exception e) {
                // 不是 JSON 时直接作为服务器地址
                serverFileUrl = body;
            }
        }
    }

    @Override
    public String buildSendBody() {
        return getLocalFileUri();
    }

    private VoiceMessage(int duration) {
        mDuration = duration;
        // The duration is also put into getExtra() under voice_length, the same key decode reads.
        getExtra().put("voice_length", duration);
    }

    private VoiceMessage(String serverFileUrl /* 服务器本地路径 */, int duration) {
        this.serverFileUrl = serverFileUrl;
        mDuration = duration;
    }

    public static VoiceMessage obtain(int duration) {
        return new VoiceMessage(duration);
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public String getServerFileUrl() {
        return serverFileUrl;
    }

    public void setServerFileUrl(String serverFileUrl) {
        this.serverFileUrl = serverFileUrl;
    }

    public static final Parcelable.Creator<VoiceMessage> CREATOR = new Parcelable.Creator<VoiceMessage>() {

        @Override
        public VoiceMessage createFromParcel(Parcel source) {
            return new VoiceMessage(source);
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in the same order: base state, server address, duration,
        // then local URI. Changing one side without the other would misread the fields.
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, serverFileUrl);
        ParcelUtils.writeToParcel(dest, mDuration);
        ParcelUtils.writeToParcel(dest, getLocalFileUri());
    }

    public VoiceMessage(Parcel in) {
        super(in);
        serverFileUrl = ParcelUtils.readFromParcel(in);
        mDuration = ParcelUtils.readIntFromParcel(in);
        setLocalFileUri(ParcelUtils.readFromParcel(in));
    }
}
