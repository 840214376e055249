/*
 * Holds an image message: a remote image URI, the pixel width and height, and a local file URI
 * from the base class. `encode` and `decode` map the three own fields to JSON. `setBody` stores an
 * incoming body as the image URI, while `buildSendBody` sends the local file URI instead. The
 * parcel writer and the parcel constructor share one field order.
 */
package com.ralsanex.imkit.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralratra.chat.EIMProtobuf;
import com.ralsanex.imkit.message.base.LocalFileMessageContent;
import com.ralsanex.imlib.common.DestructionTag;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.utils.ParcelUtils;

@MessageTag(value = "LJ:ImgMsg", messageHandler = ImageMessageHandler.class, eimType = EIMProtobuf.BodyType.img)
@DestructionTag
public class ImageMessage extends LocalFileMessageContent {

    private static final String TAG = "TextMessage";

    private String imageUri;
    /**
     * Width and height stay 0 until set. The item provider treats a zero or negative value as
     * unknown and falls back to a default width.
     */
    private float width;
    private float height;

    public ImageMessage() {

    }

    public ImageMessage(byte[] data) {
        super(data);
    }

    @Override
    public void encode(JSONObject baseJson) {
        try {
            baseJson.put("imageUri", getImageUri());
            baseJson.put("width", getWidth());
            baseJson.put("height", getHeight());
        } catch (JSONException e) {
            IMLog.e("ImageMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void decode(JSONObject baseJson) {
        try {
            if (baseJson.containsKey("imageUri")) {
                setImageUri(baseJson.getString("imageUri"));
            }
            if (baseJson.containsKey("width")) {
                setWidth(baseJson.getFloat("width"));
            }
            if (baseJson.containsKey("height")) {
                setHeight(baseJson.getFloat("height"));
            }
        } catch (JSONException e) {
            IMLog.e("ImageMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void setBody(String body) {
        super.setBody(body);
        imageUri = body;
    }

    @Override
    public String buildSendBody() {
        return getLocalFileUri();
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, imageUri);
        ParcelUtils.writeToParcel(dest, width);
        ParcelUtils.writeToParcel(dest, height);
        ParcelUtils.writeToParcel(dest, getLocalFileUri());
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };

    public ImageMessage(Parcel in) {
        super(in);
        setImageUri(ParcelUtils.readFromParcel(in));
        setWidth(ParcelUtils.readFloatFromParcel(in));
        setHeight(ParcelUtils.readFloatFromParcel(in));
        setLocalFileUri(ParcelUtils.readFromParcel(in));
    }

    @Override
    public String toString() {
        return "ImageMessage{" +
                "imageUri='" + imageUri + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    public ImageMessage(String imageUri) {
        setImageUri(imageUri);
    }

    public String getImageUri() {
        return imageUri;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
