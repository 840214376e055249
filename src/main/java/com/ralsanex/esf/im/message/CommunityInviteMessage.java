/*
 * Carries an invitation message's two ids, community name, city code and text between three forms:
 * JSON through encode and decode, a Parcel through the Parcel constructor and writeToParcel, and a
 * send body that is just the text. The MessageTag annotation registers the type under
 * "app:MfInviteMsg" with the card body type, ext type 8 and flag 3. The Parcel constructor and
 * writeToParcel must handle the fields in the same order: lj_id, mf_id, communityName, cityCode,
 * content.
 */
package com.ralsanex.esf.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralratra.chat.EIMProtobuf;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

@MessageTag(value = "app:MfInviteMsg", eimType = EIMProtobuf.BodyType.card, eimExtType = 8, flag = 3)
public class CommunityInviteMessage extends MessageContent {

    /**
     * Android rebuilds Parcelable objects through this CREATOR. Each instance is made by the
     * Parcel constructor, so the read order there decides the field values.
     */
    public static final Parcelable.Creator<CommunityInviteMessage> CREATOR = new Parcelable.Creator<CommunityInviteMessage>() {
        @Override
        public CommunityInviteMessage createFromParcel(Parcel source) {
            return new CommunityInviteMessage(source);
        }

        @Override
        public CommunityInviteMessage[] newArray(int size) {
            return new CommunityInviteMessage[size];
        }
    };


    private String lj_id;
    private String mf_id;
    private String communityName;
    private String cityCode;

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two lines would silently put one
     * string in the other's field. Neither side chains to the base class's parcel methods, so the
     * two stay symmetric.
     */
    public CommunityInviteMessage(Parcel in) {
        setLj_id(ParcelUtils.readFromParcel(in));
        setMf_id(ParcelUtils.readFromParcel(in));
        setCommunityName(ParcelUtils.readFromParcel(in));
        setCityCode(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, lj_id);
        ParcelUtils.writeToParcel(dest, mf_id);
        ParcelUtils.writeToParcel(dest, communityName);
        ParcelUtils.writeToParcel(dest, cityCode);
        ParcelUtils.writeToParcel(dest, content);
    }

    /**
     * Passes raw bytes straight to the MessageContent constructor. No field here is set directly.
     */
    public CommunityInviteMessage(byte[] data) {
        super(data);
    }

    @Override
    public void encode(JSONObject jsonObj, boolean allowGrouping) {
        // The name goes out under "community_name" even though the field is communityName. decode
        // reads the same key, so a rename must change both methods together.
        jsonObj.put("lj_id", lj_id);
        jsonObj.put("mf_id", mf_id);
        jsonObj.put("community_name", communityName);
        jsonObj.put("cityCode", cityCode);
        jsonObj.put("content", content);
    }

    @Override
    public void decode(JSONObject jsonObj) {
        // Every field is overwritten. A missing key sets the field to null rather than keeping its
        // earlier value.
        lj_id = jsonObj.getString("lj_id");
        mf_id = jsonObj.getString("mf_id");
        communityName = jsonObj.getString("community_name");
        cityCode = jsonObj.getString("cityCode");
        content = jsonObj.getString("content");
    }

    @Override
    public String buildSendBody() {
        return content;
    }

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

    /**
     * Declared after the accessors but used by the parcel and JSON methods above, which write and
     * read it last.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
