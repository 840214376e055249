/*
 * Holds a community report message: name, PDF URL, two ids, city code and text. encode and decode
 * map each field to a JSON key, and the Parcel constructor and writeToParcel copy the same six
 * fields in matching order. buildSendBody always returns a fixed label rather than the content.
 * CommunityReportItemProvider reads content for display, and pdf_url and lj_id when the row is
 * tapped.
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
 * The type is registered as "app:CommunityReportMessage" with the card body type and ext type 9.
 * Unlike the invite message, no flag is set.
 */
@MessageTag(value = "app:CommunityReportMessage", eimType = EIMProtobuf.BodyType.card, eimExtType = 9)
public class CommunityReportMessage extends MessageContent {

    /**
     * Android rebuilds Parcelable objects through this CREATOR. Each instance comes from the
     * Parcel constructor below.
     */
    public static final Parcelable.Creator<CommunityReportMessage> CREATOR = new Parcelable.Creator<CommunityReportMessage>() {
        @Override
        public CommunityReportMessage createFromParcel(Parcel source) {
            return new CommunityReportMessage(source);
        }

        @Override
        public CommunityReportMessage[] newArray(int size) {
            return new CommunityReportMessage[size];
        }
    };


    public CommunityReportMessage(byte[] data) {
        super(data);
    }

    /**
     * Reads community_name, pdf_url, lj_id, mf_id, cityCode, content, which is the order
     * writeToParcel writes them. A new field must go at the same position in both methods.
     */
    public CommunityReportMessage(Parcel in) {
        setCommunity_name(ParcelUtils.readFromParcel(in));
        setPdf_url(ParcelUtils.readFromParcel(in));
        setLj_id(ParcelUtils.readFromParcel(in));
        setMf_id(ParcelUtils.readFromParcel(in));
        setCityCode(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // There is no super.writeToParcel call, matching the Parcel constructor, which does not
        // read base-class state.
        ParcelUtils.writeToParcel(dest, community_name);
        ParcelUtils.writeToParcel(dest, pdf_url);
        ParcelUtils.writeToParcel(dest, lj_id);
        ParcelUtils.writeToParcel(dest, mf_id);
        ParcelUtils.writeToParcel(dest, cityCode);
        ParcelUtils.writeToParcel(dest, content);
    }


    @Override
    public void encode(JSONObject jsonObject, boolean b) {
        // Every JSON key matches its field name exactly, so decode mirrors this method key for
        // key.
        jsonObject.put("community_name", community_name);
        jsonObject.put("pdf_url", pdf_url);
        jsonObject.put("lj_id", lj_id);
        jsonObject.put("mf_id", mf_id);
        jsonObject.put("cityCode", cityCode);
        jsonObject.put("content", content);
    }

    @Override
    public void decode(JSONObject jsonObject) {
        // All six fields are overwritten. A key missing from the JSON leaves its field null.
        community_name = jsonObject.getString("community_name");
        pdf_url = jsonObject.getString("pdf_url");
        lj_id = jsonObject.getString("lj_id");
        mf_id = jsonObject.getString("mf_id");
        cityCode = jsonObject.getString("cityCode");
        content = jsonObject.getString("content");
    }

    /**
     * Declared after the methods that use them. Their order here has no effect on the parcel
     * order, which the two parcel methods fix.
     */
    private String community_name;
    private String pdf_url;
    private String lj_id;
    private String mf_id;
    private String cityCode;
    private String content;

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getPdf_url() {
        return pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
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

    @Override
    public String buildSendBody() {
        return "[评测报告]";
    }
}
