/*
 * Shows a centered, dimmed guide-image dialog with two exits: tapping the image dismisses it and
 * then calls the listener, while tapping the close icon only dismisses it. Outside touches are
 * ignored, but the back key is left at the default Dialog behavior.
 */
package com.ralsanex.esf.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ralsanex.esf.R;

/**
 * 线索引导对话框
 */
public class ClueTipsDialog extends Dialog {
    //the context
    private Context mContext;
    /**
     * This may be null, in which case tapping the image just closes the dialog.
     */
    private OnClickListener mListener;

    public ClueTipsDialog(Context context, OnClickListener listener) {
        super(context, R.style.BottomDialog);// 设置对话框主题
        this.mContext = context;
        this.mListener = listener;
        setContentView(R.layout.dialog_clue_tips);
        initView();
        setProperty();
    }

    //初始化
    private void initView() {
        findViewById(R.id.iv_image).setOnClickListener(v -> {
            // The dialog dismisses before onClick runs, so the listener acts with the dialog
            // already gone.
            dismiss();
            if (mListener != null) mListener.onClick();
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * 设置属性
     */
    private void setProperty() {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = 0.5f;// 设置透明度
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);// 设置对话框居中显示
        this.setCanceledOnTouchOutside(false);// 点击对话框外部，对话框不消失
    }

    /**
     * 点击图片回调
     */
    public interface OnClickListener {
        public void onClick();
    }
}
