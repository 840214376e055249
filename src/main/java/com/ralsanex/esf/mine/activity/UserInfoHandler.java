/*
 * Receives the account info reply for the identity page and replaces the activity's mineInfo with
 * the parsed bean. applyIdStatus then renders it. Failures only show the server's message.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.mine.bean.MineInfoBean;
import com.ralsanex.esf.utils.http.ApiClient;

/**
 * 身份认证读取的账号信息(user/info): 存下并显示审核状态
 */
public class UserInfoHandler extends ApiClient.ResponseCallback {
    private final AuthenticationActivity activity;

    public UserInfoHandler(Context context) {
        this.activity = (AuthenticationActivity) context;
    }

    @Override
    public void onSuccess(String data, String info, String code) {
        // fastjson returns null for null or empty data, so applyIdStatus may then see a null
        // mineInfo.
        activity.mineInfo = JSON.parseObject(data, MineInfoBean.class);
        activity.applyIdStatus();
    }

    @Override
    public void onFailure(int code, String info) {
        activity.showToast(info);
    }
}
