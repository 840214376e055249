/*
 * Carries a request for a community evaluation report, registered as a card message with extension
 * type 10 under the tag "app:MfApplyMsg". The same five strings move through three forms: a
 * `Parcel`, whose read and write order must match; a JSON object, built by `encode` and read by
 * `decode`; and the send body, which is just the `content` text.
 */
package com.ralsanex.esf.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralratra.chat.EIMProtobuf;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

/**
 * 小区评测报告申请消息实体
 */

@MessageTag(
        value = "app:MfApplyMsg",
        flag = 3,
        eimType = EIMProtobuf.BodyType.card,
        eimExtType = 10)
public class CommunityApplyMessage extends MessageContent {

    private String lj_id;
    private String mf_id;
    private String communityName;
    private String cityCode;
    private String content;

    /**
     * `ljUserId` is stored as `lj_id` and `agentId` as `mf_id`.
     */
    public CommunityApplyMessage(String ljUserId, String agentId, String communityName, String cityCode, String content) {
        this.lj_id = ljUserId;
        this.mf_id = agentId;
        this.communityName = communityName;
        this.cityCode = cityCode;
        this.content = content;
    }

    /**
     * Reads in the exact order `writeToParcel` writes: `lj_id`, `mf_id`, `communityName`,
     * `cityCode`, `content`. Reordering either side shifts every value into the wrong field.
     */
    public CommunityApplyMessage(Parcel in) {
        setLj_id(ParcelUtils.readFromParcel(in));
        setMf_id(ParcelUtils.readFromParcel(in));
        setCommunityName(ParcelUtils.readFromParcel(in));
        setCityCode(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
    }

    @Override
    public String buildSendBody() {
        // The send body is the raw `content`, which may be null or empty.
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, lj_id);
        ParcelUtils.writeToParcel(dest, mf_id);
        ParcelUtils.writeToParcel(dest, communityName);
        ParcelUtils.writeToParcel(dest, cityCode);
        ParcelUtils.writeToParcel(dest, content);
    }

    public static final Parcelable.Creator<CommunityApplyMessage> CREATOR = new Parcelable.Creator<CommunityApplyMessage>() {
        @Override
        public CommunityApplyMessage createFromParcel(Parcel source) {
            return new CommunityApplyMessage(source);
        }

        @Override
        public CommunityApplyMessage[] newArray(int size) {
            return new CommunityApplyMessage[size];
        }
    };

    /**
     * Builds the message from raw bytes through the `MessageContent` constructor.
     */
    public CommunityApplyMessage(byte[] data) {
        super(data);
    }

    @Override
    public void encode(JSONObject jsonObj, boolean saveSqlite) {
        // The key names are mixed: "community_name" is snake case while "cityCode" is camel case,
        // and `decode` must use the same spellings. `saveSqlite` does not change the output.
        jsonObj.put("lj_id", lj_id);
        jsonObj.put("mf_id", mf_id);
        jsonObj.put("community_name", communityName);
        jsonObj.put("cityCode", cityCode);
        jsonObj.put("content", content);
    }

    @Override
    public void decode(JSONObject baseJson) {
        // Every field is overwritten; fastjson's `getString` yields null for an absent key, so
        // missing keys clear fields.
        lj_id = baseJson.getString("lj_id");
        mf_id = baseJson.getString("mf_id");
        communityName = baseJson.getString("community_name");
        cityCode = baseJson.getString("cityCode");
        content = baseJson.getString("content");
    }

    /**
     * The parcel constructor goes through these setters but `decode` assigns fields directly, so
     * logic added to a setter would affect only the parcel path.
     */
    public String getLj_id() {
        return lj_id;
    }

    public void setLj_id(String lj_id) {
        this.lj_id = lj_id;
    }

    public String getMf_id() {
        return mf_id;
    }

    public void setMf_id(String mf_id) {
        this.mf_id = mf_id;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
