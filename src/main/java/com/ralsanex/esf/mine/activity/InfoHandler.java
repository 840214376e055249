/*
 * Response callback for user/info. On success it parses the data into a MineInfoBean, stores it on
 * the activity and redraws the review state; on failure it shows the error message.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.mine.bean.MineInfoBean;
import com.ralsanex.esf.utils.http.ApiClient;

/**
 * 职业资格认证读取的账号信息(user/info): 存下并显示审核状态
 */
public class InfoHandler extends ApiClient.ResponseCallback {
    private final CertificateActivity activity;

    public InfoHandler(Context context) {
        this.activity = (CertificateActivity) context;
    }

    @Override
    public void onSuccess(String data, String info, String code) {
        // The field is set before showCertificateStatus runs, so whatever that method reads from
        // info is already the new data. If data is not valid JSON, parseObject throws and the
        // status is not redrawn.
        activity.info = JSON.parseObject(data, MineInfoBean.class);
        activity.showCertificateStatus();
    }

    @Override
    public void onFailure(int code, String info) {
        activity.showToast(info);
    }
}
