/*
 * Builds a centered alert dialog from a single layout. The constructor inflates the layout and
 * hides the left button. It then sizes the window to four fifths of the display width, dims the
 * screen behind it and allows cancelling by touching outside. Callers fill in the title, message,
 * icon and buttons afterwards. setBtnClick shows the left button only when it has text and always
 * shows the right button. Both buttons run the caller's listener and then dismiss.
 */
package com.ralsanex.esf.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;

public class LiveDialog extends Dialog{

    private LinearLayout ll_title;
    private Context mContext;

    private TextView leftBtn,rightBtn;
    public LiveDialog(Context context) {
        super(context, R.style.dialog_menu);
        mContext = context;
        init();
        setProperty();
    }

    private void init(){
        setContentView(R.layout.dialog_live2);
        leftBtn = (TextView)findViewById(R.id.btn_alert_dialog_cancel);
        rightBtn = (TextView)findViewById(R.id.btn_alert_dialog_ok);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);

        // The left button stays hidden unless setBtnClick is called with non-empty left text.
        leftBtn.setVisibility(View.GONE);
    }

    public void setTitleMessageIconType(int iconType) {
        // The value goes straight to LinearLayout.setOrientation, so it must be HORIZONTAL or
        // VERTICAL.
        ll_title.setOrientation(iconType);
    }

    public void setIcon(int resId) {
        ((ImageView)findViewById(R.id.iv_icon)).setImageResource(resId);
    }

    public void setTitle(String title) {
        // The default colour is a resource id, and the two-argument overload resolves c through
        // getResources().getColor. So c must be a colour resource id, not a colour value.
        setTitle(title,R.color.text_gray_dark1);
    }
    public void setTitle(String title,int c) {
        TextView tv = (TextView)findViewById(R.id.tv_title);
        tv.setVisibility(View.VISIBLE);
        tv.setText(title);
        tv.setTextColor(mContext.getResources().getColor(c));
    }

    public void setMessage(String message) {
        // The message view is made visible only when a message is set, so a dialog without a call
        // here shows only what the layout makes visible.
        findViewById(R.id.tv_msg).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_msg)).setText(message);
    }

    public void setBtnClick(String leftStr,String rightStr,final View.OnClickListener left,final View.OnClickListener right) {
        // A null or empty left label leaves the left button untouched, which means hidden on a
        // fresh dialog.
        if(!TextUtils.isEmpty(leftStr)) {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftStr);
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs before dismiss, so it can still read the dialog's
                    // views.
                    if(left != null)
                        left.onClick(v);
                    dismiss();
                }
            });
        }

        rightBtn.setVisibility(View.VISIBLE);
        // A null or empty right label falls back to the built-in confirm text, so the right button
        // is never blank.
        if(TextUtils.isEmpty(rightStr))
            rightStr = "确定";
        rightBtn.setText(rightStr);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(right != null)
                    right.onClick(v);
                dismiss();
            }
        });

    }

    private void setProperty() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //对话框默认的布局参数

        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); //获取屏幕宽、高
        p.dimAmount = 0.3f;
        // Integer arithmetic. On a display 1080 px wide, the result is 1080*4/5 = 864 px.
        p.width = (d.getWidth() *4)/ 5;    //宽度为屏幕宽度的0.8

        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
    }
}
