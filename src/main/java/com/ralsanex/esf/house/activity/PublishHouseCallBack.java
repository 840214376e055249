/*
 * Handles the server reply to a house publish request made by PublishHouseActivity. On success for
 * a new house (not an edit), it reads houseid from the response JSON and stores it on the
 * activity, and in every success case it then starts the picture upload. On failure it closes the
 * loading dialog and shows the message.
 */
package com.ralsanex.esf.house.activity;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.utils.http.HttpRequestUtil;

class PublishHouseCallBack extends HttpRequestUtil.RequestCallBack {

    final PublishHouseActivity activity;
    PublishHouseCallBack(PublishHouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestStart() {

    }

    @Override
    public void requestSuccess(String json, String code, String msg) {
        try {
            // Parse errors are printed and swallowed, so startUploadPic still runs even when
            // houseid was not set.
            if (!activity.isEdit) {
                JSONObject j = JSONObject.parseObject(json);
                activity.houseid = j.getString("houseid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.startUploadPic();
    }

    @Override
    public void requestFailure(int failureType, String msg) {
        activity.closeLoadDialog();
        activity.showToast(msg);
    }

    @Override
    public void requestEnd() {

    }

}
