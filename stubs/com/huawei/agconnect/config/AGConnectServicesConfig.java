// Stand-in for Huawei AppGallery Connect config (com.huawei.agconnect, not served): reads keys such
// as "client/app_id" from the app's assets/agconnect-services.json when there is one; else null.
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AGConnectServicesConfig {
    private final JSONObject json;

    private AGConnectServicesConfig(JSONObject json) {
        this.json = json;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        JSONObject json = new JSONObject();
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            json = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            // no config file: every key is absent
        }
        return new AGConnectServicesConfig(json);
    }

    /** A "/"-separated path into the JSON, e.g. "client/app_id"; null when absent. */
    public String getString(String path) {
        Object node = json;
        for (String key : path.split("/")) {
            if (!(node instanceof JSONObject))
                return null;
            node = ((JSONObject) node).opt(key);
        }
        return node == null ? null : String.valueOf(node);
    }
}
