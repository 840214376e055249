/*
 * Carries a property card with an id, type, title, name, text, price and unit, image URL, two web
 * links and a city code. An instance is built from the eleven-argument constructor, from JSON
 * through decode, or from a Parcel. encode and writeToParcel are the reverse of the last two
 * paths. Unlike the community messages, the parcel path chains to MessageContent through super(in)
 * and super.writeToParcel, so base-class state is written and read before the eleven fields.
 * decode assigns only the keys that are present, and both JSON methods log and swallow any
 * exception. buildSendBody always returns a fixed label.
 */
package com.ralsanex.esf.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralratra.chat.EIMProtobuf;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

/**
 * 房源卡片消息
 */
@MessageTag(value = "app:HouseMsg", eimType = EIMProtobuf.BodyType.card, eimExtType = 6)
public class HouseDetailMessage extends MessageContent {

    /**
     * Android rebuilds Parcelable objects through this CREATOR. Each instance comes from the
     * Parcel constructor, which reads base-class state first.
     */
    public static final Parcelable.Creator<HouseDetailMessage> CREATOR = new Parcelable.Creator<HouseDetailMessage>() {

        @Override
        public HouseDetailMessage createFromParcel(Parcel source) {
            return new HouseDetailMessage(source);
        }

        @Override
        public HouseDetailMessage[] newArray(int size) {
            return new HouseDetailMessage[size];
        }
    };

    /**
     * 房源id
     */
    private String houseId;
    /**
     * 房源类型
     */
    private String houseType;
    /**
     * Kept as a string and shown as-is by the item provider. The unit is stored separately in
     * priceUnit.
     */
    private String price;
    /**
     * 价格单位
     */
    private String priceUnit;
    /**
     * The item provider loads this URL into the card's image view.
     */
    private String imageUrl;
    /**
     * m网网页链接
     */
    private String touchUrl;
    /**
     * pc网页链接
     */
    private String pcUrl;
    /**
     * Carried through JSON and the parcel like the other fields.
     */
    private String cityCode;
    /**
     * 房源标题
     */
    private String title;
    /**
     * 房源名称
     */
    private String houseName;
    /**
     * 房源内容
     */
    private String content;

    /**
     * The parameter order differs from both the field order and the JSON order. For example, price
     * comes sixth and priceUnit seventh, but priceUnit is assigned last. Callers must follow this
     * signature. Nothing here checks for null or empty values.
     */
    public HouseDetailMessage(String houseId,
                              String houseType,
                              String title,
                              String houseName,
                              String content,
                              String price,
                              String priceUnit,
                              String imageUrl,
                              String touchUrl,
                              String pcUrl,
                              String cityCode) {
        this.houseId = houseId;
        this.houseType = houseType;
        this.title = title;
        this.houseName = houseName;
        this.content = content;
        this.price = price;
        this.imageUrl = imageUrl;
        this.touchUrl = touchUrl;
        this.pcUrl = pcUrl;
        this.cityCode = cityCode;
        this.priceUnit = priceUnit;
    }

    /**
     * Passes raw bytes to the MessageContent constructor. No field is set directly here.
     */
    public HouseDetailMessage(byte[] data) {
        super(data);
    }

    @Override
    public void encode(JSONObject jsonObj, boolean local) {
        try {
            jsonObj.put("houseId", houseId);
            jsonObj.put("houseType", houseType);
            jsonObj.put("title", title);
            jsonObj.put("houseName", houseName);
            jsonObj.put("content", content);
            jsonObj.put("price", price);
            jsonObj.put("imageUrl", imageUrl);
            jsonObj.put("touchurl", touchUrl);
            jsonObj.put("pcurl", pcUrl);
            jsonObj.put("cityCode", cityCode);
            jsonObj.put("priceUinit", priceUnit);
        } catch (Exception e) {
            IMLog.e("HouseDetailMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void decode(JSONObject jsonObj) {
        try {
            if (jsonObj.containsKey("houseId")) {
                this.houseId = jsonObj.getString("houseId");
            }
            if (jsonObj.containsKey("houseType")) {
                this.houseType = jsonObj.getString("houseType");
            }
            if (jsonObj.containsKey("title")) {
                this.title = jsonObj.getString("title");
            }
            if (jsonObj.containsKey("houseName")) {
                this.houseName = jsonObj.getString("houseName");
            }
            if (jsonObj.containsKey("content")) {
                this.content = jsonObj.getString("content");
            }
            if (jsonObj.containsKey("price")) {
                this.price = jsonObj.getString("price");
            }
            if (jsonObj.containsKey("imageUrl")) {
                this.imageUrl = jsonObj.getString("imageUrl");
            }
            if (jsonObj.containsKey("touchurl")) {
                this.touchUrl = jsonObj.getString("touchurl");
            }
            if (jsonObj.containsKey("pcurl")) {
                this.pcUrl = jsonObj.getString("pcurl");
            }
            if (jsonObj.containsKey("cityCode")) {
                this.cityCode = jsonObj.getString("cityCode");
            }
            if (jsonObj.containsKey("priceUinit")) {
                this.priceUnit = jsonObj.getString("priceUinit");
            }

        } catch (Exception e) {
            // A failure leaves the fields assigned before it in place and the rest unchanged, and
            // the caller is not told.
            IMLog.e("HouseDetailMessage", "JSONException " + e.getMessage());
        }
    }


    /**
     * super(in) must run first because writeToParcel writes base-class state before the fields.
     * The eleven reads then follow the write order exactly: houseId, houseType, title, houseName,
     * content, price, imageUrl, touchUrl, pcUrl, cityCode, priceUnit.
     */
    public HouseDetailMessage(Parcel in) {
        super(in);
        setHouseId(ParcelUtils.readFromParcel(in));
        setHouseType(ParcelUtils.readFromParcel(in));
        setTitle(ParcelUtils.readFromParcel(in));
        setHouseName(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setPrice(ParcelUtils.readFromParcel(in));
        setImageUrl(ParcelUtils.readFromParcel(in));
        setTouchUrl(ParcelUtils.readFromParcel(in));
        setPcUrl(ParcelUtils.readFromParcel(in));
        setCityCode(ParcelUtils.readFromParcel(in));
        setPriceUnit(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes base-class state first, which the Parcel constructor consumes through super(in)
        // before reading the fields.
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, houseId);
        ParcelUtils.writeToParcel(dest, houseType);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, houseName);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, price);
        ParcelUtils.writeToParcel(dest, imageUrl);
        ParcelUtils.writeToParcel(dest, touchUrl);
        ParcelUtils.writeToParcel(dest, pcUrl);
        ParcelUtils.writeToParcel(dest, cityCode);
        ParcelUtils.writeToParcel(dest, priceUnit);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }


    public String getTouchUrl() {
        return touchUrl;
    }

    public void setTouchUrl(String touchUrl) {
        this.touchUrl = touchUrl;
    }

    public String getPcUrl() {
        return pcUrl;
    }

    public void setPcUrl(String pcUrl) {
        this.pcUrl = pcUrl;
    }

    @Override
    public String buildSendBody() {
        // The label is the same for every card and does not depend on any field.
        return "[房源卡片]";
    }
}
