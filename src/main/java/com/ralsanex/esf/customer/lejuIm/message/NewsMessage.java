/*
 * Carries a news article card as an IM message of type "app:NewsMessage". Its eight string fields
 * move through two paths that must agree. encode and decode map them to and from JSON keys, while
 * writeToParcel and the Parcel constructor copy them in one fixed order. The value constructor
 * fills seven fields and leaves multi null until decode, the Parcel constructor or setMulti sets
 * it.
 */
package com.ralsanex.esf.customer.lejuIm.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

@MessageTag(flag = 3, value = "app:NewsMessage")
public class NewsMessage extends MessageContent {

    public static final Parcelable.Creator<NewsMessage> CREATOR = new Parcelable.Creator<NewsMessage>() {

        @Override
        public NewsMessage createFromParcel(Parcel source) {
            return new NewsMessage(source);
        }

        @Override
        public NewsMessage[] newArray(int size) {
            return new NewsMessage[size];
        }
    };
    private String title;// title
    private String intro;   // 简介
    private String multi; // 是否多图
    private String date;  // date
    private String url; // 新闻页面地址
    private String picUrl; // 新闻图片地址
    private String tag; // 标签
    private String cityCode; // 城市code

    /**
     * Argument order differs from field order: picUrl comes before tag, and url, date and cityCode
     * come last. Callers must follow this signature rather than the declarations.
     */
    public NewsMessage(String title, String intro, String picUrl, String tag, String url, String date, String cityCode) {
        this.title = title;
        this.intro = intro;
        this.picUrl = picUrl;
        this.tag = tag;
        this.url = url;
        this.date = date;
        this.cityCode = cityCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Hands the raw payload to MessageContent; no field is set directly here.
     */
    public NewsMessage(byte[] data) {
        super(data);
    }

    @Override
    public void decode(JSONObject object) {
        // Keys are read one by one inside a single try block, so an exception leaves earlier
        // fields set, skips the rest, and is only logged.
        try {
            // A field changes only when its key is present, so absent keys keep the current value.
            if (object.containsKey("title"))
                title = object.getString("title");

            if (object.containsKey("intro"))
                intro = object.getString("intro");

            // The JSON key is lowercase picurl while the field is picUrl; encode uses the same
            // key, and both sides must change together.
            if (object.containsKey("picurl"))
                picUrl = object.getString("picurl");

            if (object.containsKey("tag"))
                tag = object.getString("tag");

            if (object.containsKey("url"))
                url = object.getString("url");

            if (object.containsKey("multi"))
                multi = object.getString("multi");

            if (object.containsKey("date"))
                date = object.getString("date");

            if (object.containsKey("cityCode"))
                cityCode = object.getString("cityCode");
        } catch (Exception e) {
            ImLog.d("NewsMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void encode(JSONObject object, boolean isFromCloud) {
        try {
            object.put("title", title);

            object.put("intro", intro);

            object.put("picurl", picUrl);

            object.put("tag", tag);

            object.put("url", url);

            object.put("multi", multi);

            object.put("date", date);

            // Also writes the inherited extra value under its own key.
            object.put("extra", extra);

            object.put("cityCode", cityCode);

        } catch (Exception e) {
            ImLog.d("NewsMessage", "JSONException " + e.getMessage());
        }
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public NewsMessage(Parcel in) {
        super(in);
        // Reads in exactly the order writeToParcel writes: title, intro, picUrl, tag, url, multi,
        // date, cityCode. Changing one side alone shifts later values into the wrong fields.
        setTitle(ParcelUtils.readString(in));
        setIntro(ParcelUtils.readString(in));
        setPicUrl(ParcelUtils.readString(in));
        setTag(ParcelUtils.readString(in));
        setUrl(ParcelUtils.readString(in));
        setMulti(ParcelUtils.readString(in));
        setDate(ParcelUtils.readString(in));
        setCityCode(ParcelUtils.readString(in));
    }

    public String getIntro() {
        return intro;
    }

    public String getMulti() {
        return multi;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getDate() {
        return date;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first, so the Parcel constructor's super(in) consumes it before the
        // eight strings.
        super.writeToParcel(dest, flags);
        ParcelUtils.writeString(dest, title);
        ParcelUtils.writeString(dest, intro);
        ParcelUtils.writeString(dest, picUrl);
        ParcelUtils.writeString(dest, tag);
        ParcelUtils.writeString(dest, url);
        ParcelUtils.writeString(dest, multi);
        ParcelUtils.writeString(dest, date);
        ParcelUtils.writeString(dest, cityCode);
    }
}
