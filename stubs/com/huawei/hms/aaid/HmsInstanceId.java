// Stand-in for Huawei push (com.huawei.hms, not served). A push service is not rebuilt: there is
// no Huawei push service here, so no token is given (empty, as the SDK answers without one).
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private static HmsInstanceId instance;

    public static synchronized HmsInstanceId getInstance(Context context) {
        if (instance == null)
            instance = new HmsInstanceId();
        return instance;
    }

    public String getToken(String appId, String scope) {
        return "";
    }
}
