/*
 * Shows why a payment failed, using the "failedMessage" extra. Both the close button and the retry
 * button finish the screen; retry also reports the "chongxingoumaikey" event. When "from" is
 * "reservation", the title and texts switch to reservation wording.
 */
package com.ralsanex.esf.video_buy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.MobclickAgent;

/**
 * Description:支付失败
 */
public class PayFailureActivity extends TitleActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_pay_failure, null));
        String from = getIntent().getStringExtra("from");
        setTitle("支付");
        setTitleRight("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_cause = (TextView) findViewById(R.id.tv_cause);
        TextView tv_pay_status = (TextView) findViewById(R.id.tv_pay_status);
        TextView tv_recommit = (TextView) findViewById(R.id.tv_recommit);
        tv_cause.setText(getIntent().getStringExtra("failedMessage"));

        // Retry only finishes this screen, so the user returns to whichever activity started it
        // and can try again there.
        tv_recommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "chongxingoumaikey");
                finish();
            }
        });
        // Payment wording comes from the layout, and only "reservation" replaces it; a null or any
        // other "from" keeps the defaults.
        if ("reservation".equals(from)){
            setTitle("预约");
            tv_pay_status.setText("预约失败");
            tv_recommit.setText("重新预约");
        }
    }
}
