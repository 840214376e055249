/*
 * Holds a text notice message with a single `message` field. The field is written to and read from
 * JSON and a parcel, and `buildSendBody` returns null. Instances come from raw bytes or from a
 * parcel. No other constructor is declared, so there is no implicit no-argument one.
 */
package com.ralsanex.imkit.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.DestructionTag;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

@DestructionTag
@MessageTag("LJ:InfoNtfMsg")
public class InfoNotifyMessage extends MessageContent {

    private String message;

    @Override
    public void encode(JSONObject baseJson, boolean saveDb) {
        try {
            baseJson.put("message", getMessage());
        } catch (JSONException e) {
            IMLog.e("InfoNotifyMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void decode(JSONObject baseJson) {
        // A missing `message` key leaves the field unchanged, and a decode error is logged rather
        // than thrown.
        try {
            if (baseJson.containsKey("message")) {
                setMessage(baseJson.getString("message"));
            }
        } catch (JSONException e) {
            IMLog.e("InfoNotifyMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field is written after the base class data; the parcel constructor reads it back in
        // the same position.
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, message);
    }

    public static final Parcelable.Creator<InfoNotifyMessage> CREATOR = new Parcelable.Creator<InfoNotifyMessage>() {
        @Override
        public InfoNotifyMessage createFromParcel(Parcel source) {
            return new InfoNotifyMessage(source);
        }

        @Override
        public InfoNotifyMessage[] newArray(int size) {
            return new InfoNotifyMessage[size];
        }
    };

    public InfoNotifyMessage(byte[] data) {
        super(data);
    }

    public InfoNotifyMessage(Parcel in) {
        super(in);
        setMessage(ParcelUtils.readFromParcel(in));
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String buildSendBody() {
        return null;
    }
}
