/*
 * Carries a warning as an IM message of type "app:WarnMsg": an integer id, a warning text and a
 * content text, plus a read flag kept only on the object. encode and decode map the three message
 * fields to JSON, while the parcel path copies them along with the inherited user info.
 */
package com.ralsanex.esf.customer.lejuIm.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

@MessageTag(flag = 3, value = "app:WarnMsg")
public class WarnMessage extends MessageContent {

    public static final Parcelable.Creator<WarnMessage> CREATOR = new Parcelable.Creator<WarnMessage>() {

        @Override
        public WarnMessage createFromParcel(Parcel source) {
            return new WarnMessage(source);
        }

        @Override
        public WarnMessage[] newArray(int size) {
            return new WarnMessage[size];
        }
    };
    private int warnMsgId;
    private String warnMsgContent;
    private String content;
    /**
     * Starts false on every new instance, including ones built from JSON or a parcel, since
     * neither encode nor writeToParcel carries it.
     */
    private boolean read = false;

    public WarnMessage(int warnMsgId, String warnMsgContent, String content) {
        this.warnMsgId = warnMsgId;
        this.warnMsgContent = warnMsgContent;
        this.content = content;
    }

    public WarnMessage(byte[] data) {
        super(data);
    }

    @Override
    public void decode(JSONObject object) {
        // One try block covers all keys, so an exception on one key leaves earlier fields set and
        // skips the rest.
        try {
            // getInteger returns an Integer that is unboxed into the int field. A warnMsgId key
            // holding null therefore throws here, and the catch then skips the remaining keys.
            if (object.containsKey("warnMsgId"))
                warnMsgId = object.getInteger("warnMsgId");

            if (object.containsKey("warnMsgContent"))
                warnMsgContent = object.getString("warnMsgContent");

            if (object.containsKey("content"))
                content = object.getString("content");
        } catch (Exception e) {
            ImLog.d("WarnMsg", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void encode(JSONObject object, boolean isFromCloud) {
        try {
            // warnMsgId is put as a number, which decode reads back with getInteger.
            object.put("warnMsgId", warnMsgId);

            object.put("warnMsgContent", warnMsgContent);

            object.put("content", content);

        } catch (Exception e) {
            ImLog.d("WarnMsg", "JSONException " + e.getMessage());
        }
    }

    public String getContent() {
        return content;
    }

    public String getWarnMsgContent() {
        return warnMsgContent;
    }

    public int getWarnMsgId() {
        return warnMsgId;
    }

    public boolean isRead() {
        return read;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setWarnMsgContent(String warnMsgContent) {
        this.warnMsgContent = warnMsgContent;
    }

    public void setWarnMsgId(int warnMsgId) {
        this.warnMsgId = warnMsgId;
    }

    /**
     * Parcel order is super, warnMsgId, warnMsgContent, content, user info. The Parcel constructor
     * reads these back in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeInt(dest, warnMsgId);
        ParcelUtils.writeString(dest, warnMsgContent);
        ParcelUtils.writeString(dest, content);
        ParcelUtils.writeUserInfo(dest, getUserInfo());
    }

    public WarnMessage(Parcel in) {
        super(in);
        setWarnMsgId(ParcelUtils.readInt(in));
        setWarnMsgContent(ParcelUtils.readString(in));
        setContent(ParcelUtils.readString(in));
        setUserInfo(ParcelUtils.readUserInfo(in));
    }
}
