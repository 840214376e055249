/*
 * Message content that asks for an earlier message to be recalled; its only payload is
 * recallVersion, the version of the message to withdraw. The value travels under JSON key "ver",
 * is mirrored into local extra as "recallVersion", and is appended after the base fields in a
 * Parcel. It returns no send body and reports isShow() as false. The tag annotation links it to
 * RecallMessageHandler, which acts on the version when such a message is decoded.
 */
package com.ralsanex.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

/**
 * Binds the tag string to RecallMessageHandler so decoded recall messages are routed to it.
 */
@MessageTag(value = RecallMessage.TAG, messageHandler = RecallMessageHandler.class)
public class RecallMessage extends MessageContent {

    public static final String TAG = "LJ:RecallMsg";

    private long recallVersion;

    public RecallMessage(byte[] data) {
        super(data);
    }

    public RecallMessage(long version) {
        this.recallVersion = version;
    }

    /**
     * The base fields are read first and recallVersion last, matching the order in writeToParcel;
     * changing one order without the other corrupts the value.
     */
    public RecallMessage(Parcel in) {
        super(in);
        this.setRecallVersion(ParcelUtils.readLongFromParcel(in));
    }

    public static RecallMessage obtain(long recallVersion) {
        return new RecallMessage(recallVersion);
    }

    public void setRecallVersion(long recallVersion) {
        this.recallVersion = recallVersion;
    }

    public long getRecallVersion() {
        return recallVersion;
    }

    /**
     * Adds recallVersion to the base local extra on each call; put replaces the key, so repeated
     * calls leave one entry.
     */
    @Override
    public JSONObject getLocalExtra() {
        JSONObject extra = super.getLocalExtra();
        extra.put("recallVersion", recallVersion);
        return extra;
    }

    @Override
    public void encode(JSONObject baseJson, boolean saveDb) {
        try {
            baseJson.put("ver", recallVersion);
        } catch (JSONException e) {
            IMLog.e("RecallMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void decode(JSONObject baseJson) {
        try {
            // A missing "ver" keeps the current recallVersion; for an otherwise unset instance
            // that is the long default of 0.
            if (baseJson.containsKey("ver")) {
                recallVersion = baseJson.getLongValue("ver");
            }
        } catch (JSONException e) {
            IMLog.e("RecallMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public String buildSendBody() {
        return null;
    }

    /**
     * Returning false marks recall messages as not displayed.
     */
    @Override
    public boolean isShow() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, recallVersion);
    }

    public static final Parcelable.Creator<RecallMessage> CREATOR = new Parcelable.Creator<RecallMessage>() {
        @Override
        public RecallMessage createFromParcel(Parcel source) {
            return new RecallMessage(source);
        }

        @Override
        public RecallMessage[] newArray(int size) {
            return new RecallMessage[size];
        }
    };

}
