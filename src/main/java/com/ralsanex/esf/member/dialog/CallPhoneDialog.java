/*
 * Shows a centred confirmation dialog with a phone number and an optional title. Confirming logs
 * an analytics event, places the call through Utils.callPhone and closes the dialog, while
 * cancelling only closes it. The fields must be assigned before init runs, because init reads
 * title and mobile to fill the views.
 */
package com.ralsanex.esf.member.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Utils;

/**
 * Description: 拨打电话
 */
public class CallPhoneDialog extends Dialog {

    private Context context;
    private String title;
    private String mobile;

    public CallPhoneDialog(Context context, String title, String mobile) {
        super(context, R.style.dialog_menu);
        this.context = context;
        this.title = title;
        this.mobile = mobile;
        init();
        setProperty();
    }

    private void init(){
        setContentView(R.layout.dialog_call_phone);
        TextView tv_mobile = findViewById(R.id.tv_mobile);
        tv_mobile.setText(mobile);
        // When title is null or empty the title view keeps whatever text the layout defines.
        if (title != null && !TextUtils.isEmpty(title)){
            TextView tv_title = findViewById(R.id.tv_title);
            tv_title.setText(title);
        }
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "dianjibodadianhuakey");
                Utils.callPhone(context, mobile);
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setProperty(){
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        layoutParams.dimAmount = 0.3f;
        // The width is four fifths of the screen, for example 1080 px wide gives 864 px.
        layoutParams.width = display.getWidth() * 4 / 5;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        // Touching outside the dialog closes it without placing a call.
        setCanceledOnTouchOutside(true);
    }
}
