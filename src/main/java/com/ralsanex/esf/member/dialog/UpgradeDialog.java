/*
 * Shows a centred upgrade prompt from a CheckUpgradeBean whose confirm button either calls the
 * sales number or opens an upgrade screen. The tips and packlist strings select the action: tips
 * "1" turns the button into a call action, otherwise packlist "1" opens the member upgrade screen
 * and "2" opens the package selection screen. init fills and sizes the views and stores
 * dialogWidth, which setProperty then applies to the window.
 */
package com.ralsanex.esf.member.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.member.activity.PackageSelectActivity;
import com.ralsanex.esf.member.bean.CheckUpgradeBean;
import com.ralsanex.esf.mine.activity.MemberUpgradeActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Utils;

/**
 * Description: 升级dialog
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private int dialogWidth;

    private CheckUpgradeBean mBean;

    public UpgradeDialog(Context context, CheckUpgradeBean bean) {
        super(context, R.style.dialog_menu);
        this.mContext = context;
        this.mBean = bean;
        init();
        setProperty();
    }

    private void init(){
        setContentView(R.layout.dialog_upgrade);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_body = findViewById(R.id.tv_body);
        TextView tv_foot = findViewById(R.id.tv_foot);
        TextView tv_mobile = findViewById(R.id.tv_mobile);
        TextView tv_mobile1 = findViewById(R.id.tv_mobile1);
        TextView tv_ok = findViewById(R.id.tv_ok);
        TextView tv_cancel = findViewById(R.id.tv_cancel);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // Stored here because setProperty runs after init and uses this value as the window width.
        dialogWidth = display.getWidth() * 4 / 5;

        // With tips "1" the confirm button is relabelled as a call button, which matches the
        // branch onClick takes for the same value.
        if ("1".equals(mBean.getTips())){
            tv_ok.setText("拨打电话");
        }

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
        if (TextUtils.isEmpty(mBean.getFoot())){
            tv_foot.setVisibility(View.GONE);
        }else {
            tv_foot.setVisibility(View.VISIBLE);
            tv_foot.setText(mBean.getFoot());
        }

        // The phone views are shown only when a number exists and tips is "1"; otherwise both are
        // hidden and the width check below is skipped.
        if (!TextUtils.isEmpty(mBean.getSale_mobile()) && "1".equals(mBean.getTips())){
            tv_mobile.setVisibility(View.VISIBLE);
            tv_mobile1.setVisibility(View.VISIBLE);
            tv_mobile.setText(mBean.getSale_mobile());
            tv_mobile1.setText(mBean.getSale_mobile());
            int footWidth = dialogWidth - Utils.dp2px(mContext, 65);
            // The footer is measured even when it was set GONE above; the measured width still
            // reflects its current text.
            tv_foot.measure(0, 0);
            tv_mobile1.measure(0, 0);
            int rightLength = tv_foot.getMeasuredWidth() + tv_mobile1.getMeasuredWidth();
            // Same choice as in CheckUpgradeDialog: if footer and number need more than the dialog
            // width minus 65 dp, tv_mobile1 is shown instead of tv_mobile.
            if (rightLength > footWidth){
                tv_mobile.setVisibility(View.GONE);
                tv_mobile1.setVisibility(View.VISIBLE);
            }else{
                tv_mobile.setVisibility(View.VISIBLE);
                tv_mobile1.setVisibility(View.GONE);
            }
        }else{
            tv_mobile.setVisibility(View.GONE);
            tv_mobile1.setVisibility(View.GONE);
        }


        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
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
        int id = v.getId();
        // Checks tips before packlist, so tips "1" always leads to a call even when packlist is
        // also set.
        if(id == R.id.tv_ok){
            if ("1".equals(mBean.getTips())) {
                Utils.callPhone(mContext, mBean.getSale_mobile());
            } else if ("1".equals(mBean.getPacklist())) {
                MobclickAgent.onEvent(mContext, "dianjishengjihuiyuankey");
                Intent intent = new Intent(mContext, MemberUpgradeActivity.class);
                mContext.startActivity(intent);
            } else if ("2".equals(mBean.getPacklist())) {
                Intent intent = new Intent(mContext, PackageSelectActivity.class);
                mContext.startActivity(intent);
            }
            // Reached after whichever branch ran, including when tips and packlist match no case,
            // so the dialog always closes on confirm.
            dismiss();
        }else if(id == R.id.tv_cancel){
            dismiss();
        }
    }
}
