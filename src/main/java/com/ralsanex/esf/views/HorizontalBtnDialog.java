/*
 * Shows the shared alert layout with its left button and divider hidden, leaving a message and a
 * single right button. setMessage and getMessage write and read the message view directly, and
 * setRighttBtn sets the right button's text and action.
 */
package com.ralsanex.esf.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.esf.R;

/**
 * 提示框: 一段文字和横排的按钮
 */
public class HorizontalBtnDialog extends Dialog {

    private final TextView tvMessage;
    private final TextView btnLeft;
    private final TextView btnRight;

    public HorizontalBtnDialog(Context context) {
        super(context, R.style.AlertDialog);
        setContentView(R.layout.layout_alert_dialog);
        tvMessage = findViewById(R.id.tv_alert_dialog_message);
        btnLeft = findViewById(R.id.btn_alert_dialog_cancel);
        btnRight = findViewById(R.id.btn_alert_dialog_ok);
        btnLeft.setVisibility(View.GONE);
        findViewById(R.id.iv_alert_dialog_line).setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public String getMessage() {
        return tvMessage.getText().toString();
    }

    /**
     * 右侧按钮, 点击后关闭对话框再执行 listener
     */
    public void setRighttBtn(String text, final View.OnClickListener listener) {
        // Each call replaces the previous click listener. A click dismisses first, and a null
        // listener only closes the dialog.
        btnRight.setText(text);
        btnRight.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
