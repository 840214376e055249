/*
 * Shows a LoginTipsDialog with a fixed message and button text. Its button starts
 * ChangeMobileActivity with isBindPhone set to true, using the context given to the constructor.
 */
package com.ralsanex.esf.home.dialog;

import android.content.Context;
import android.content.Intent;

import com.ralsanex.esf.passport.activity.ChangeMobileActivity;

/**
 * 账号还没有绑定通行证手机号(is_puid 为 "2")时的提示, 按钮打开 ChangeMobileActivity 的绑定模式
 */
public class BindPhoneDialog extends LoginTipsDialog {

    public BindPhoneDialog(Context context) {
        super(context, "当前账号需完成实名认证，绑定手机号使用", "去绑定", view -> {
            Intent intent = new Intent(context, ChangeMobileActivity.class);
            intent.putExtra("isBindPhone", true);
            context.startActivity(intent);
        });
    }
}
