/*
 * Carries a community card, registered as a card message with extension type 7 under the tag
 * "app:CommunityCardMsg". All twelve fields are plain strings, moved unchanged through a `Parcel`
 * and through JSON. Parcel reads and writes must follow the same order. JSON keys are lower-case
 * run-together names, except "cityCode". `decode` fills only the keys that are present. The text
 * sent as the body is always the fixed "[小区卡片]" and never the card data.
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
 * 小区卡片消息实体
 */

@MessageTag(
        value = "app:CommunityCardMsg",
        eimType = EIMProtobuf.BodyType.card,
        eimExtType = 7)
public class CommunityCardMessage extends MessageContent {

    /**
     * Counts and price are held as strings and never parsed here, so any formatting comes from the
     * sender.
     */
    private String communityName;
    private String deliverDate;
    private String block;
    private String district;
    private String saleCount;
    private String rentCount;
    private String avgPrice;
    private String communityId;
    private String picUrl;
    private String touchUrl;
    private String cityCode;
    private String pcUrl;

    /**
     * Builds the message from raw bytes through the `MessageContent` constructor.
     */
    public CommunityCardMessage(byte[] data) {
        super(data);
    }

    /**
     * The read order differs from the field declaration order: `pcUrl` is read before `cityCode`.
     * It must stay identical to `writeToParcel`, or `pcUrl` and `cityCode` swap values.
     */
    public CommunityCardMessage(Parcel in) {
        setCommunityName(ParcelUtils.readFromParcel(in));
        setDeliverDate(ParcelUtils.readFromParcel(in));
        setBlock(ParcelUtils.readFromParcel(in));
        setDistrict(ParcelUtils.readFromParcel(in));
        setSaleCount(ParcelUtils.readFromParcel(in));
        setRentCount(ParcelUtils.readFromParcel(in));
        setAvgPrice(ParcelUtils.readFromParcel(in));
        setCommunityId(ParcelUtils.readFromParcel(in));
        setPicUrl(ParcelUtils.readFromParcel(in));
        setTouchUrl(ParcelUtils.readFromParcel(in));
        setPcUrl(ParcelUtils.readFromParcel(in));
        setCityCode(ParcelUtils.readFromParcel(in));
    }

    @Override
    public String buildSendBody() {
        // The body is a constant label, so a receiver sees the card's details only by decoding the
        // JSON fields.
        return "[小区卡片]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the `Parcel` constructor: 12 values, ending with
        // `pcUrl` and then `cityCode`.
        ParcelUtils.writeToParcel(dest, communityName);
        ParcelUtils.writeToParcel(dest, deliverDate);
        ParcelUtils.writeToParcel(dest, block);
        ParcelUtils.writeToParcel(dest, district);
        ParcelUtils.writeToParcel(dest, saleCount);
        ParcelUtils.writeToParcel(dest, rentCount);
        ParcelUtils.writeToParcel(dest, avgPrice);
        ParcelUtils.writeToParcel(dest, communityId);
        ParcelUtils.writeToParcel(dest, picUrl);
        ParcelUtils.writeToParcel(dest, touchUrl);
        ParcelUtils.writeToParcel(dest, pcUrl);
        ParcelUtils.writeToParcel(dest, cityCode);
    }

    /**
     * Lets Android recreate the message from a `Parcel` through the `Parcel` constructor.
     */
    public static final Parcelable.Creator<CommunityCardMessage> CREATOR = new Parcelable.Creator<CommunityCardMessage>() {

        @Override
        public CommunityCardMessage createFromParcel(Parcel source) {
            return new CommunityCardMessage(source);
        }

        @Override
        public CommunityCardMessage[] newArray(int size) {
            return new CommunityCardMessage[size];
        }
    };

    @Override
    public void encode(JSONObject baseJson, boolean isFromSqlite) {
        baseJson.put("communityname", communityName);
        baseJson.put("deliverdate", deliverDate);
        baseJson.put("block", block);
        baseJson.put("district", district);
        baseJson.put("salecount", saleCount);
        baseJson.put("rentcount", rentCount);
        baseJson.put("avgprice", avgPrice);
        baseJson.put("communityid", communityId);
        baseJson.put("picurl", picUrl);
        baseJson.put("touchurl", touchUrl);
        baseJson.put("pcurl", pcUrl);
        baseJson.put("cityCode", cityCode);
    }

    @Override
    public void decode(JSONObject baseJson) {
        // Each field is set only when its key exists. An absent key leaves the current value,
        // which is null on a freshly built object. This differs from
        // `CommunityApplyMessage.decode`, which clears fields whose key is missing.
        if(baseJson.containsKey("communityname")){
            setCommunityName(baseJson.getString("communityname"));
        }
        if(baseJson.containsKey("deliverdate")){
            setDeliverDate(baseJson.getString("deliverdate"));
        }
        if(baseJson.containsKey("block")){
            setBlock(baseJson.getString("block"));
        }
        if(baseJson.containsKey("district")){
            setDistrict(baseJson.getString("district"));
        }
        if(baseJson.containsKey("salecount")){
            setSaleCount(baseJson.getString("salecount"));
        }
        if(baseJson.containsKey("rentcount")){
            setRentCount(baseJson.getString("rentcount"));
        }
        if(baseJson.containsKey("avgprice")){
            setAvgPrice(baseJson.getString("avgprice"));
        }
        if(baseJson.containsKey("communityid")){
            setCommunityId(baseJson.getString("communityid"));
        }
        if(baseJson.containsKey("picurl")){
            setPicUrl(baseJson.getString("picurl"));
        }
        if(baseJson.containsKey("touchurl")){
            setTouchUrl(baseJson.getString("touchurl"));
        }
        if(baseJson.containsKey("pcurl")){
            setPcUrl(baseJson.getString("pcurl"));
        }
        if(baseJson.containsKey("cityCode")){
            setCityCode(baseJson.getString("cityCode"));
        }
    }

    /**
     * Both the `Parcel` constructor and `decode` go through these setters, so logic added to a
     * setter applies on both paths.
     */
    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getDeliverDate() {
        return deliverDate;
    }

    public void setDeliverDate(String deliverDate) {
        this.deliverDate = deliverDate;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getRentCount() {
        return rentCount;
    }

    public void setRentCount(String rentCount) {
        this.rentCount = rentCount;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTouchUrl() {
        return touchUrl;
    }

    public void setTouchUrl(String touchUrl) {
        this.touchUrl = touchUrl;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPcUrl() {
        return pcUrl;
    }

    public void setPcUrl(String pcUrl) {
        this.pcUrl = pcUrl;
    }
}
