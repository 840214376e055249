/*
 * Carries a house listing card as an IM message of type "app:HouseMsg" with ten string fields. The
 * same fields travel two ways. encode and decode map them to and from a JSON object under fixed
 * keys, while writeToParcel and the Parcel constructor copy them in one fixed order for Android
 * parceling. The value constructor fills every field at once, and the byte-array constructor hands
 * raw data to MessageContent.
 */
package com.ralsanex.esf.customer.lejuIm.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

/**
 * 房源详情消息.
 */
@MessageTag(flag = 3, value = "app:HouseMsg")
public class HouseDetailMessage extends MessageContent {

    /**
     * 小区ID
     */
    private String houseId;

    /**
     * 小区类型
     */
    private String houseType;

    /**
     * 标题
     */
    private String title;

    /**
     * 描述
     */
    private String content;

    /**
     * 标价
     */
    private String price;

    /**
     * 小区名称
     */
    private String houseName;

    /**
     * 图片地址
     */
    private String imageUrl;

    /**
     * 房源URL
     */
    private String houseUrl;

    /**
     * 城市CODE
     */
    private String cityCode;

    /**
     * Travels with the other fields through the constructor, the JSON path and the parcel path.
     */
    private String showHouseType;

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setHouseUrl(String houseUrl) {
        this.houseUrl = houseUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShowHouseType(String showHouseType) {
        this.showHouseType = showHouseType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Argument order follows the parcel order, not the order the fields are declared in; swapping
     * two String arguments still compiles, so callers must follow this signature.
     */
    public HouseDetailMessage(String houseId, String houseType, String title, String houseName,
                              String content, String price, String imageUrl, String houseUrl,
                              String cityCode, String showHouseType) {
        this.houseId = houseId;
        this.houseType = houseType;
        this.title = title;
        this.houseName = houseName;
        this.content = content;
        this.price = price;
        this.houseUrl = houseUrl;
        this.imageUrl = imageUrl;
        this.cityCode = cityCode;
        this.showHouseType = showHouseType;
    }

    /**
     * Hands the raw payload to MessageContent; no field is set directly here.
     */
    public HouseDetailMessage(byte[] data) {
        super(data);
    }

    /**
     * Android parceling needs this; it rebuilds instances through the Parcel constructor, which
     * reads what writeToParcel wrote.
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

    public String getCityCode() {
        return cityCode;
    }

    public String getContent() {
        return content;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getHouseUrl() {
        return houseUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getShowHouseType() {
        return showHouseType;
    }

    public String getTitle() {
        return title;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first, so the Parcel constructor can consume it with super(in)
        // before reading the ten fields.
        super.writeToParcel(dest, flags);
        // Each string is written in the order the Parcel constructor reads it. Adding, removing or
        // moving a field here without the same change there shifts every later value into the
        // wrong field.
        ParcelUtils.writeString(dest, houseId);
        ParcelUtils.writeString(dest, houseType);
        ParcelUtils.writeString(dest, title);
        ParcelUtils.writeString(dest, houseName);
        ParcelUtils.writeString(dest, content);
        ParcelUtils.writeString(dest, price);
        ParcelUtils.writeString(dest, imageUrl);
        ParcelUtils.writeString(dest, houseUrl);
        ParcelUtils.writeString(dest, cityCode);
        ParcelUtils.writeString(dest, showHouseType);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public HouseDetailMessage(Parcel in) {
        super(in);
        // Reads in the order writeToParcel wrote, from houseId to showHouseType.
        setHouseId(ParcelUtils.readString(in));
        setHouseType(ParcelUtils.readString(in));
        setTitle(ParcelUtils.readString(in));
        setHouseName(ParcelUtils.readString(in));
        setContent(ParcelUtils.readString(in));
        setPrice(ParcelUtils.readString(in));
        setImageUrl(ParcelUtils.readString(in));
        setHouseUrl(ParcelUtils.readString(in));
        setCityCode(ParcelUtils.readString(in));
        setShowHouseType(ParcelUtils.readString(in));
    }

    @Override
    public void decode(JSONObject object) {
        // One try block covers all keys. An exception on one key leaves the fields before it set,
        // skips the rest, and is only logged.
        try {

            // A field changes only when its key is present. A missing key keeps the current value,
            // which is null on a fresh instance, while a key present with a null value sets the
            // field to null.
            if (object.containsKey("houseId")) {
                this.houseId = object.getString("houseId");
            }

            if (object.containsKey("houseType")) {
                this.houseType = object.getString("houseType");
            }

            if (object.containsKey("title")) {
                this.title = object.getString("title");
            }

            if (object.containsKey("houseName")) {
                this.houseName = object.getString("houseName");
            }

            if (object.containsKey("content")) {
                this.content = object.getString("content");
            }

            if (object.containsKey("price")) {
                this.price = object.getString("price");
            }

            if (object.containsKey("imageUrl")) {
                this.imageUrl = object.getString("imageUrl");
            }

            if (object.containsKey("houseUrl")) {
                this.houseUrl = object.getString("houseUrl");
            }

            if (object.containsKey("cityCode")) {
                this.cityCode = object.getString("cityCode");
            }

            if (object.containsKey("showHouseType")) {
                this.showHouseType = object.getString("showHouseType");
            }
        } catch (Exception e) {
            ImLog.d("HouseDetailMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void encode(JSONObject object, boolean isFromCloud) {
        try {

            // Keys must match the ones decode looks up; all ten fields are put even when null.
            object.put("houseId", houseId);

            object.put("houseType", houseType);

            object.put("title", title);

            object.put("houseName", houseName);

            object.put("content", content);

            object.put("price", price);

            object.put("imageUrl", imageUrl);

            object.put("houseUrl", houseUrl);

            object.put("cityCode", cityCode);

            // Adds the inherited extra value under its own key; decode looks keys up by name, so
            // their position in the object does not matter.
            object.put("extra", extra);

            object.put("showHouseType", showHouseType);

        } catch (Exception e) {
            ImLog.d("HouseDetailMessage", "JSONException " + e.getMessage());
        }
    }
}
