/*
 * Shows a centred, dimmed dialog with one button, using a title and button label chosen by the
 * caller. The constructor inflates the layout and then sizes the window, so both are done before
 * show. The cancel flag decides whether a tap outside or the back key may close it.
 */
package com.ralsanex.esf.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralsanex.esf.R;

public class LoginTipsDialog extends Dialog {
    private Context mContext;
    private String mTitle, mBtnStr;
    private View.OnClickListener mListener;
    private boolean mCancel;

    /**
     * In this short form the dialog can be cancelled by a tap outside or by the back key.
     */
    public LoginTipsDialog(Context context, String title, String btnStr, View.OnClickListener listener) {
        this(context, title, btnStr, true, listener);
    }

    public LoginTipsDialog(Context context, String title, String btnStr, boolean cancel, View.OnClickListener listener) {
        super(context, R.style.dialog_menu);
        mContext = context;
        mTitle = title;
        mBtnStr = btnStr;
        mCancel = cancel;
        mListener = listener;
        init();
        setProperty();
    }

    private void init() {
        setContentView(R.layout.dialog_login_tips);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_button = findViewById(R.id.tv_button);
        tv_title.setText(mTitle);
        tv_button.setText(mBtnStr);
        // Dismisses first and then calls the optional listener, so the listener runs while the
        // dialog is already closing; with a null listener the button only closes it.
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mListener != null) {
                    mListener.onClick(view);
                }
            }
        });
    }

    private void setProperty() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        lp.dimAmount = 0.6f;
        // Width is four fifths of the display width in integer pixels, for example 1080 * 4 / 5 =
        // 864.
        lp.width = (d.getWidth() * 4 / 5);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(mCancel);
    }

    @Override
    public void onBackPressed() {
        // When mCancel is false the back key is ignored, to match the outside-touch setting above.
        if (mCancel) {
            super.onBackPressed();
        }
    }
}
