/*
 * Handles the server reply to the identity submit. On success it shows the server's message, or a
 * default text when that message is empty, and then reloads account info. On failure it only shows
 * the message.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Context;
import android.text.TextUtils;

import com.ralsanex.esf.utils.http.ApiClient;

/**
 * 身份认证提交的结果: 成功后重新读取审核状态
 */
public class SubmitResponseHandler extends ApiClient.ResponseCallback {
    private final AuthenticationActivity activity;

    public SubmitResponseHandler(Context context) {
        this.activity = (AuthenticationActivity) context;
    }

    @Override
    public void onSuccess(String data, String info, String code) {
        activity.showToast(TextUtils.isEmpty(info) ? "提交成功" : info);
        // Reloading after a successful submit lets the page show the review state that follows it.
        activity.loadUserInfo(1);
    }

    @Override
    public void onFailure(int code, String info) {
        activity.showToast(info);
    }
}
