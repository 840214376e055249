/*
 * Carries a shared location made of a latitude, a longitude, a place name and a street address.
 * The same four values travel three ways. encode and decode map them to the JSON keys lat, lng,
 * adsName and adsAddress. writeToParcel and the Parcel constructor copy them after the base class
 * state, and obtain builds a new instance for sending. buildSendBody gives a fixed text label
 * instead of the coordinates.
 */
package com.ralsanex.imkit.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralratra.chat.EIMProtobuf;
import com.ralsanex.imlib.common.DestructionTag;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

/**
 * 位置消息
 */
@MessageTag(value = "LJ:LBSMsg", eimType = EIMProtobuf.BodyType.locate)
@DestructionTag
public class LocationMessage extends MessageContent {

    private double mLat;//纬度
    private double mLng;//经度
    private String adsName;//地址名称
    private String adsAddress;//具体地址

    public LocationMessage(byte[] data) {
        super(data);
    }

    /**
     * The saveDb flag is not consulted, so the same four keys are written whether the object is
     * stored or sent. A JSONException is only logged, so keys put before the failure stay in the
     * object.
     */
    @Override
    public void encode(JSONObject jsonObj, boolean saveDb) {
        try {
            jsonObj.put("lat", mLat);
            jsonObj.put("lng", mLng);
            jsonObj.put("adsName", adsName);
            jsonObj.put("adsAddress", adsAddress);
        } catch (JSONException e) {
            IMLog.e("MessageEncode", "LocationMessage " + e.getMessage());
        }
    }

    @Override
    public void decode(JSONObject baseJson) {
        // fastjson's getDoubleValue yields 0 for a missing key, so a body without lat or lng
        // decodes to 0,0 rather than failing. getString leaves a missing name or address null.
        try {
            setLat(baseJson.getDoubleValue("lat"));
            setLng(baseJson.getDoubleValue("lng"));
            setAdsName(baseJson.getString("adsName"));
            setAdsAddress(baseJson.getString("adsAddress"));
        } catch (JSONException e) {
            IMLog.e("MessageDecode", "LocationMessage " + e.getMessage());
        }
    }

    /**
     * The only way for outside code to build an outgoing location, since the four-value
     * constructor is private.
     */
    public static LocationMessage obtain(double latitude, double longitude, String adsName,//具体ads名称
                                         String adsAddress) {//具体的ads地址
        return new LocationMessage(latitude, longitude, adsName,
                adsAddress);
    }

    private LocationMessage(double latitude, double longitude, String adsName,//具体ads名称
                            String adsAddress) {
        mLat = latitude;
        mLng = longitude;
        this.adsName = adsName;
        this.adsAddress = adsAddress;
    }

    public double getLat() {
        return mLat;
    }

    public void setLat(double mLat) {
        this.mLat = mLat;
    }

    public double getLng() {
        return mLng;
    }

    public void setLng(double mLng) {
        this.mLng = mLng;
    }

    public String getAdsName() {
        return adsName;
    }

    public void setAdsName(String adsName) {
        this.adsName = adsName;
    }

    public String getAdsAddress() {
        return adsAddress;
    }

    public void setAdsAddress(String adsAddress) {
        this.adsAddress = adsAddress;
    }

    public static final Parcelable.Creator<LocationMessage> CREATOR = new Parcelable.Creator<LocationMessage>() {

        @Override
        public LocationMessage createFromParcel(Parcel source) {
            return new LocationMessage(source);
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };

    /**
     * 序列化写入
     *
     * @param dest  Parcel
     * @param flags int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state must go first because the Parcel constructor calls super(in) before reading
        // these fields.
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, mLat);
        ParcelUtils.writeToParcel(dest, mLng);
        // The address is written before the name here, and the Parcel constructor reads them in
        // that same order. Swapping the order on one side alone would swap the two strings on the
        // other end.
        ParcelUtils.writeToParcel(dest, adsAddress);
        ParcelUtils.writeToParcel(dest, adsName);
    }

    public LocationMessage(Parcel in) {
        super(in);
        mLat = ParcelUtils.readDoubleFromParcel(in);
        mLng = ParcelUtils.readDoubleFromParcel(in);
        adsAddress = ParcelUtils.readFromParcel(in);
        adsName = ParcelUtils.readFromParcel(in);
    }

    @Override
    public String buildSendBody() {
        return "[定位]";
    }
}
