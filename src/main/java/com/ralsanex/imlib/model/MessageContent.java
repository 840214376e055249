/*
 * Base for message payloads that subclasses turn into and out of JSON. The byte-array constructor
 * parses UTF-8 JSON into baseData and passes it to decode. buildContentJson runs encode over that
 * same object and serialises it. Separately it carries sender user info, an extra JSON map and a
 * local-only extra map, and only those three travel through a Parcel.
 */
package com.ralsanex.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.utils.ParcelUtils;
import com.ralsanex.imlib.utils.ParseUtils;

public abstract class MessageContent implements Parcelable {
    private static final String TAG = "MessageContent";
    private String body;
    private UserInfo userInfo;
    private JSONObject baseData = new JSONObject();
    protected JSONObject extra = new JSONObject();
    protected JSONObject localExtra = new JSONObject(); // 本地扩展

    protected MessageContent(){

    }

    /**
     * Reads user info, then extra, then local extra, matching the write order in writeToParcel.
     * The two maps come back as strings parsed by ParseUtils.parseObject.
     */
    public MessageContent(Parcel in) {
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setExtra(ParseUtils.parseObject(ParcelUtils.readFromParcel(in)));
        setLocalExtra(ParseUtils.parseObject(ParcelUtils.readFromParcel(in)));
    }

    public MessageContent(byte[] data) {

        // Any parse or decode exception is logged and swallowed, so the constructor never throws.
        // baseData and subclass fields stay as far as they got.
        try {
            baseData = ParseUtils.parseObject(new String(data, "UTF-8"));
            decode(baseData);
        } catch (Exception e) {
            IMLog.e(TAG, "JSONException " + e.getMessage());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getLocalExtra());
    }

    public abstract void decode(JSONObject jsonObj);

    public abstract void encode(JSONObject jsonObj, boolean save);

    public abstract String buildSendBody();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Besides storing the object, copies the user info into the extra map through ParseUtils
        // so it goes out with the extras. A null leaves extra unchanged.
        if (userInfo != null) {
            ParseUtils.setUserInfoToExt(userInfo, extra);
        }
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public JSONObject getLocalExtra() {
        return localExtra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setLocalExtra(JSONObject localExtra) {
        this.localExtra = localExtra;
    }

    /**
     * encode writes into the baseData kept from decoding, so keys read in but not rewritten by the
     * subclass stay in the output. isFroze is passed on as encode's save flag.
     */
    public String buildContentJson(boolean isFroze) {
        encode(baseData, isFroze);
        return baseData.toJSONString();
    }

    /**
     * Returns true for every content unless a subclass overrides it.
     */
    public boolean isShow(){
        return true;
    }

}
