/*
 * Explains that a privacy call will be placed from the logged-in user's phone number and when the
 * real number becomes visible, then reports the user's choice. Confirm and cancel each dismiss the
 * dialog first and then call OnDismiss with true or false. The help icon opens an explanatory page
 * in WebViewActivity without closing the dialog. The back key and outside touches are ignored, so
 * only those two buttons end it.
 */
package com.ralsanex.esf.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.TimeUtil;

/**
 * 隐私呼叫提示
 */
public class PrivacyCallDialog extends Dialog {
    // the context
    private Context mContext;
    /**
     * This time is in seconds and is multiplied by 1000 before formatting; zero or less means the
     * current time is shown instead.
     */
    private long mContactTime;
    private OnDismissListener mListener;

    public PrivacyCallDialog(Context context, long contactTime, final OnDismissListener listener) {
        super(context, R.style.BottomDialog);// 设置对话框主题
        this.mContext = context;
        this.mContactTime = contactTime;
        this.mListener = listener;
        setContentView(R.layout.dialog_privacy_call);
        initView();
        setProperty();
    }

    @Override
    public void onBackPressed() {
        return;// 屏蔽物理键返回事件
    }

    private void initView() {
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        TextView tv_time = (TextView) findViewById(R.id.tv_time);

        // When AppContext.userbean is null, the number part is empty and the sentence is still
        // shown.
        tv_phone.setText(Html.fromHtml("为了保证呼叫成功，将使用当前登录手机号"
                + "<Font color='#333333'>"
                + (AppContext.userbean != null ? AppContext.userbean.getPmobile() : "")
                + "</Font>进行呼叫"));
        // For example, a contact time of 90 becomes 90000 ms before formatting, and a value of 0
        // falls back to TimeUtil.getCurrentDate with the same pattern.
        tv_time.setText(Html.fromHtml(
                (mContactTime > 0 ? TimeUtil.parseLongDateToString(mContactTime * 1000, "yyyy/M/d日HH:mm")
                        : TimeUtil.getCurrentDate("yyyy/M/d日HH:mm"))
                        + "使用隐私呼叫，将于"
                        + "<Font color='#333333'>48H</Font>后显示用户真实电话"));

        findViewById(R.id.iv_help).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("title", "隐私呼叫");
            intent.putExtra("url", "http://e.test.example/static/virtualmobile");
            mContext.startActivity(intent);
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            // The listener is called without a null check, and only after dismiss; confirm passes
            // true and cancel passes false.
            mListener.OnDismiss(true);
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            mListener.OnDismiss(false);
        });
    }

    /**
     * 设置属性
     */
    private void setProperty() {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        wl.dimAmount = 0.5f;// 设置透明度
        // This is integer math: a 1080-px-wide display gives 1080*4/5 = 864 px.
        wl.width = display.getWidth() * 4 / 5;// 设置对话框宽度为屏幕宽度*4/5
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);// 设置对话框居中显示
        this.setCanceledOnTouchOutside(false);// 点击对话框外部，对话框不消失
    }

    /**
     * 确定或取消回调
     */
    public interface OnDismissListener {
        /**
         * dismiss对话框触发事件
         *
         * @param isConfirm true：确定，false：取消
         */
        public void OnDismiss(boolean isConfirm);
    }
}
