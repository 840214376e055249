/*
 * Shows a summary for confirming a community promotion booking, taken from a VideoOrderBean extra.
 * Confirming opens VerifyCodeActivity with sinaid, type and "from" set to "reservation", under
 * request code 100. A RESULT_OK reply is passed on to this activity's own caller, and the screen
 * closes. A separate link opens WebViewActivity on an example page.
 */
package com.ralsanex.esf.video_buy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;

/**
 * Description:确认预约
 */
public class ReservationConfirmActivity extends TitleActivity {

    private VideoOrderBean bean;
    private TextView community_name;
    private TextView community_location;
    private TextView community_total_number;
    private TextView community_renzheng_number;
    private TextView community_zhiye;
    private TextView extend_time;
    private TextView tv_confirm;
    private TextView tv_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_reservation_confirm, null));
        // May be null; initData checks for that before using it.
        bean = (VideoOrderBean) getIntent().getSerializableExtra("videoOrderBean");
        setTitle("确认预约");
        initView();
        initData();
    }

    private void initView() {
        community_name = (TextView) findViewById(R.id.community_name);
        community_location = (TextView) findViewById(R.id.community_location);
        community_total_number = (TextView) findViewById(R.id.community_total_number);
        community_renzheng_number = (TextView) findViewById(R.id.community_renzheng_number);
        community_zhiye = (TextView) findViewById(R.id.community_zhiye);
        extend_time = (TextView) findViewById(R.id.extend_time);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        // Registered in initView, so the example link works even when the bean is missing.
        findViewById(R.id.tv_look_example).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReservationConfirmActivity.this, WebViewActivity.class);
                intent.putExtra("title", "推广示例");
                intent.putExtra("url", HttpConstant.getUrl("static/opthelp?t=2&i=homevideo"));
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // With no bean, a toast is shown and the method returns, leaving the texts at layout
        // defaults and the confirm button with no listener.
        if (bean == null) {
            showToast("数据错误");
            return;
        }
        community_name.setText(bean.getCommunityname());
        // District and block are joined with a hyphen; for example, "A" and "B" give "A-B".
        community_location.setText(bean.getDistrict() + "-" + bean.getBlock());
        // The count sits between the label and the unit, with three spaces; housecount 12 gives
        // the label, three spaces, then "12套".
        community_total_number.setText("总房源量" + "   " + bean.getHousecount() + "套");
        community_renzheng_number.setText("认证真房源" + "   " + bean.getReccount() + "套");
        community_zhiye.setText("置业专家" + "   " + bean.getAgentcount() + "名");
        extend_time.setText(bean.getPromotion_time());
        tv_tips.setText(bean.getShow_tip());
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReservationConfirmActivity.this, VerifyCodeActivity.class);
                intent.putExtra("sinaid", bean.getSinaid());
                intent.putExtra("type", bean.getType());
                intent.putExtra("from", "reservation");
                // Request code 100 is what onActivityResult checks before passing the result on.
                startActivityForResult(intent, 100);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 100) {
                    // Data is forwarded only when present; with null data the activity still
                    // finishes, and its caller then receives the default RESULT_CANCELED.
                    if (data != null) {
                        setResult(RESULT_OK, data);
                    }
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
