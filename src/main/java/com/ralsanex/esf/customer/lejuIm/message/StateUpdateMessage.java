/*
 * Carries a state update notice as an IM message of type "app:StateUpdateMessage" with a category,
 * a text content and a redirect JSON string. encode and decode map the three strings to and from
 * JSON, and writeToParcel and the Parcel constructor copy them in the same order.
 * getAndroidRedirect parses the stored redirect on each call and pulls out its Android target.
 */
package com.ralsanex.esf.customer.lejuIm.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

import org.json.JSONException;

@MessageTag(flag = 3, value = "app:StateUpdateMessage")
public class StateUpdateMessage extends MessageContent {

    public static final Parcelable.Creator<StateUpdateMessage> CREATOR = new Parcelable.Creator<StateUpdateMessage>() {

        @Override
        public StateUpdateMessage createFromParcel(Parcel source) {
            return new StateUpdateMessage(source);
        }

        @Override
        public StateUpdateMessage[] newArray(int size) {
            return new StateUpdateMessage[size];
        }
    };
    private String category;
    private String content;
    private String redirect; //  各个跳转的json，"andr" 为安卓端跳转地址

    public StateUpdateMessage(byte[] data) {
        super(data);
    }

    @Override
    public void decode(JSONObject object) {
        // Each key is read only when present, inside one try block. An exception leaves earlier
        // fields set, skips the rest, and is only logged.
        try {
            if (object.containsKey("category"))
                category = object.getString("category");

            if (object.containsKey("content"))
                content = object.getString("content");

            // redirect is stored as the raw string and is parsed later, not here.
            if (object.containsKey("redirect"))
                redirect = object.getString("redirect");
        } catch (Exception e) {
            ImLog.d("StateUpdateMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void encode(JSONObject object, boolean isFromCloud) {
        try {
            object.put("category", category);

            object.put("content", content);

            object.put("redirect", redirect);

        } catch (Exception e) {
            ImLog.d("StateUpdateMessage", "JSONException " + e.getMessage());
        }
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns an empty string when redirect is null or empty, is not valid JSON, or has no andr
     * key, since org.json getString throws JSONException for a missing key. For example, a
     * redirect of {"andr":"abc"} yields abc.
     */
    public String getAndroidRedirect() {
        String andrRedirect = "";
        if (!TextUtils.isEmpty(redirect)) {
            try {
                // This uses org.json rather than the fastjson JSONObject imported by the class, so
                // the fully qualified name is needed.
                org.json.JSONObject jsonObject = new org.json.JSONObject(redirect);
                andrRedirect = jsonObject.getString("andr");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return andrRedirect;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order must match the Parcel constructor, with category, content and redirect following
        // the superclass data.
        ParcelUtils.writeString(dest, category);
        ParcelUtils.writeString(dest, content);
        ParcelUtils.writeString(dest, redirect);
    }

    public StateUpdateMessage(Parcel in) {
        super(in);
        setCategory(ParcelUtils.readString(in));
        setContent(ParcelUtils.readString(in));
        setRedirect(ParcelUtils.readString(in));
    }
}
