/*
 * Shows a centred dialog built from a CheckUpgradeBean with a title, body, footer and the sales
 * phone number, and lets the user call that number. init fills the texts and chooses which of two
 * phone views to show by comparing their natural width with the room in the dialog; setProperty
 * then applies the same width to the window. Tapping either phone view calls the number and closes
 * the dialog, and tapping the enter button only closes it.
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
import com.ralsanex.esf.member.bean.CheckUpgradeBean;
import com.ralsanex.esf.utils.Utils;

/**
 * Description: 检查套餐，升级
 */
public class CheckUpgradeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Computed in init and read in setProperty, so the constructor must call init first or the
     * window width would be zero.
     */
    private int dialogWidth;

    private CheckUpgradeBean mBean;

    public CheckUpgradeDialog(Context context, CheckUpgradeBean bean) {
        super(context, R.style.dialog_menu);
        this.mContext = context;
        this.mBean = bean;
        init();
        setProperty();
    }

    private void init(){
        setContentView(R.layout.dialog_package_upgrade);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_body = findViewById(R.id.tv_body);
        TextView tv_foot = findViewById(R.id.tv_foot);
        TextView tv_mobile = findViewById(R.id.tv_mobile);
        TextView tv_mobile1 = findViewById(R.id.tv_mobile1);
        TextView tv_enter = findViewById(R.id.tv_enter);

        // Title and body are removed from the layout when empty, so they take no space.
        if (TextUtils.isEmpty(mBean.getTitle())){
            tv_title.setVisibility(View.GONE);
        }else{
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(mBean.getTitle());
        }
        if (TextUtils.isEmpty(mBean.getBody())){
            tv_body.setVisibility(View.GONE);
        }else{
            tv_body.setVisibility(View.VISIBLE);
            tv_body.setText(mBean.getBody());
        }

        tv_foot.setText(mBean.getFoot());
        tv_mobile.setText(mBean.getSale_mobile());
        tv_mobile1.setText(mBean.getSale_mobile());

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        dialogWidth = display.getWidth() * 4 / 5;
        // Available room is the dialog width minus 65 dp, with the pixel value from Utils.dp2px.
        int footWidth = dialogWidth - Utils.dp2px(mContext, 65);
        // measure(0, 0) passes UNSPECIFIED specs, so each view reports the width its text needs
        // without any limit.
        tv_foot.measure(0, 0);
        tv_mobile1.measure(0, 0);
        int rightLength = tv_foot.getMeasuredWidth() + tv_mobile1.getMeasuredWidth();
        // Example: an 864 px dialog with 195 px from dp2px leaves 669 px; a 500 px footer plus a
        // 200 px number gives 700, which exceeds 669, so tv_mobile1 is shown and tv_mobile is
        // hidden.
        if (rightLength > footWidth){
            tv_mobile.setVisibility(View.GONE);
            tv_mobile1.setVisibility(View.VISIBLE);
        }else{
            tv_mobile.setVisibility(View.VISIBLE);
            tv_mobile1.setVisibility(View.GONE);
        }

        tv_mobile.setOnClickListener(this);
        tv_mobile1.setOnClickListener(this);
        tv_enter.setOnClickListener(this);

    }

    private void setProperty(){
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.3f;
        layoutParams.width = dialogWidth;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // Both phone views share one case, so they behave the same whichever is visible.
        switch (v.getId()){
            case R.id.tv_enter:
                dismiss();
                break;
            case R.id.tv_mobile:
            case R.id.tv_mobile1:
                Utils.callPhone(mContext, mBean.getSale_mobile());
                dismiss();
                break;
        }
    }
}
