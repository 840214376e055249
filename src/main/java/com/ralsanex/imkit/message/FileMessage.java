/*
 * Holds a file attachment message: display name, byte size, type, download URL, and a local file
 * URI from the base class. It is built either from a picked file and its URI, from a parcel, or
 * from raw bytes. `encode` and `decode` map the fields to JSON keys. `setBody` and `buildSendBody`
 * make the download URL the body sent over the wire. The parcel writer and the parcel constructor
 * must keep the same field order.
 */
package com.ralsanex.imkit.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imkit.message.base.LocalFileMessageContent;
import com.ralsanex.imkit.model.ImFileInfo;
import com.ralsanex.imlib.common.DestructionTag;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.utils.ParcelUtils;

@DestructionTag
@MessageTag(value = "LJ:FileMsg", messageHandler = FileMessageHandler.class)
public class FileMessage extends LocalFileMessageContent {

    private String name;
    private long size;
    private String type;
    /**
     * Empty until an upload gives a URL or a received body sets it; the handler uploads only while
     * this is empty.
     */
    private String fileUrl;     //文件下载地址

    private FileMessage() {
    }

    public FileMessage(byte[] data) {
        super(data);
    }

    /**
     * The type field gets the file's suffix, and the local URI is stored as `uri.toString()`, so a
     * null `uri` throws here.
     */
    public FileMessage(ImFileInfo file, Uri uri) {
        setLocalFileUri(uri.toString());
        setName(file.getFileName());
        setSize(file.getFileSize());
        setType(file.getSuffix());
    }

    @Override
    public void encode(JSONObject baseJson) {
        try {
            baseJson.put("name", getName());
            baseJson.put("size", getSize());
            baseJson.put("type", getType());
            baseJson.put("fileUrl", getFileUrl());
        } catch (JSONException e) {
            IMLog.e("FileMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void decode(JSONObject baseJson) {
        try {
            if (baseJson.containsKey("name")) {
                setName(baseJson.getString("name"));
            }
            if (baseJson.containsKey("size")) {
                setSize(baseJson.getLong("size"));
            }
            if (baseJson.containsKey("type")) {
                setType(baseJson.getString("type"));
            }
            if (baseJson.containsKey("fileUrl")) {
                setFileUrl(baseJson.getString("fileUrl"));
            }
        } catch (JSONException e) {
            IMLog.e("FileMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void setBody(String body) {
        super.setBody(body);
        fileUrl = body;
    }

    @Override
    public String buildSendBody() {
        return fileUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, getName());
        ParcelUtils.writeToParcel(dest, getSize());
        ParcelUtils.writeToParcel(dest, getType());
        ParcelUtils.writeToParcel(dest, getFileUrl());
        ParcelUtils.writeToParcel(dest, getLocalFileUri());
    }

    public static final Parcelable.Creator<FileMessage> CREATOR = new Parcelable.Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel source) {
            return new FileMessage(source);
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };

    public FileMessage(Parcel in) {
        super(in);
        setName(ParcelUtils.readFromParcel(in));
        setSize(ParcelUtils.readLongFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setFileUrl(ParcelUtils.readFromParcel(in));
        setLocalFileUri(ParcelUtils.readFromParcel(in));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
