/*
 * Adds a local file path to message content alongside the fields subclasses encode. The byte
 * constructor reads the path back from the JSON key "localUrl". encode(JSONObject, boolean) writes
 * that key only for database saves, then hands off to the subclass's encode(JSONObject).
 */
package com.ralsanex.imkit.message.base;

import android.os.Parcel;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.model.MessageContent;

public abstract class LocalFileMessageContent extends MessageContent {

    private String localFileUri;

    public LocalFileMessageContent() {
    }

    public LocalFileMessageContent(Parcel in) {
        super(in);
    }

    public LocalFileMessageContent(byte[] data) {
        super(data);
        try {
            // Parsed as UTF-8 JSON after the superclass has taken the same bytes; any failure,
            // including non-JSON data, is logged and leaves the path null.
            JSONObject jsonObj = JSONObject.parseObject(new String(data, "UTF-8"));
            if (jsonObj.containsKey("localUrl")) {
                setLocalFileUri(jsonObj.getString("localUrl"));
            }
        } catch (Exception e) {
            IMLog.e("LocalFileMessageContent", "Exception", e);
        }
    }

    public String getLocalFileUri() {
        return localFileUri;
    }

    public void setLocalFileUri(String localFileUri) {
        this.localFileUri = localFileUri;
    }

    @Override
    public void encode(JSONObject baseJsonObj, boolean saveDb) {
        // Only database saves include the key; for other encodings the JSON carries no local path.
        if (saveDb)
            baseJsonObj.put("localUrl", getLocalFileUri());
        encode(baseJsonObj);
    }

    /**
     * Subclasses write their own fields into the same JSON object.
     */
    public abstract void encode(JSONObject baseJsonObj);
}
