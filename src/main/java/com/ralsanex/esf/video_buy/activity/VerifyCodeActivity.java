/*
 * Collects an SMS verification code for a purchase and submits it, picking one of three back-end
 * flows from the "from" extra. House promotion and goods purchases request their code through
 * other/sendcode and pay through promotion/payhousead or mall/paygoods; every other origin goes
 * through ApiUtils.createVideoOrder, with one call for sending and another for confirming. Each
 * send attempt, whether it succeeds or fails, starts a 60-second countdown that disables the
 * resend button. A finished or failed payment opens PaySuccessActivity or PayFailureActivity, sets
 * RESULT_OK and finishes this screen.
 */
package com.ralsanex.esf.video_buy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.event.RefreshCommunityAnchorEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;

import org.greenrobot.eventbus.EventBus;

public class VerifyCodeActivity extends TitleActivity {

    /**
     * Intent extras read once in onCreate. type separates the flash-sale ("2") analytics events
     * from the normal ones, from picks the back-end flow, and houseid, days, intenttype and pid
     * are sent only by buyHouse and buyGold.
     */
    private String sinaid, type, houseid, days, pid, intenttype, from;

    private TextView tv_mobile, tv_resend_code, tv_commit_conform;
    private EditText et_verify_code;
    /**
     * Countdown for the resend button, replaced on each runTimer call and kept here so onDestroy
     * can cancel it.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_verify_code, null));
        sinaid = getIntent().getStringExtra("sinaid");
        type = getIntent().getStringExtra("type");
        houseid = getIntent().getStringExtra("houseid");
        days = getIntent().getStringExtra("day");
        intenttype = getIntent().getStringExtra("intenttype");
        from = getIntent().getStringExtra("from");
        pid = getIntent().getStringExtra("pid");
        setTitle("安全验证");
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from touching the views of a destroyed activity; timer is still
        // null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        tv_mobile = findViewById(R.id.tv_mobile);
        et_verify_code = findViewById(R.id.et_verify_code);
        tv_resend_code = findViewById(R.id.tv_resend_code);
        tv_commit_conform = findViewById(R.id.tv_commit_conform);
        // AppContext.userbean must be non-null at this point, since getMobile is called on it
        // directly.
        tv_mobile.setText(AppContext.userbean.getMobile());
    }

    private void initListener() {
        tv_resend_code.setOnClickListener(this);
        tv_commit_conform.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_resend_code:
                // The label reads 重新发送 only after a countdown has finished, so a click then is
                // logged as a resend and any earlier click as a first send.
                if("重新发送".equals(tv_resend_code.getText().toString())){
                    if("2".equals(type)) {
                        MobclickAgent.onEvent(getApplicationContext(), "miaosha_chongxinfasongyanzhengmakey");
                    }else{
                        MobclickAgent.onEvent(getApplicationContext(), "chongxinfasongyanzhengmakey");
                    }
                }else{
                    if("2".equals(type)) {
                        MobclickAgent.onEvent(getApplicationContext(), "miaosha_fasongyanzhengmakey");
                    }else{
                        MobclickAgent.onEvent(getApplicationContext(), "fasongyanzhengmakey");
                    }
                }
                // This routing mirrors the submit branch below: the sendcode scene is 2 for house
                // promotion and 3 for goods, while createVideoOrder gets 2 for photgraphy or
                // reservation and 1 for anything else, including a null from.
                if("MineHousePromotionActivity".equals(from)){
                    getCode("2");
                }else if("goodsDetail".equals(from)){
                    getCode("3");
                }else if("photgraphy".equals(from)||"reservation".equals(from)){
                    sendCode("2");
                }else{
                    sendCode("1");
                }
                break;
            case R.id.tv_commit_conform:
                if("2".equals(type)) {
                    MobclickAgent.onEvent(getApplicationContext(), "miaosha_tijiaokey");
                }else{
                    MobclickAgent.onEvent(getApplicationContext(), "tijiaokey");
                }
                // An empty code is rejected here before any request is made; its content is not
                // otherwise checked.
                if (TextUtils.isEmpty(et_verify_code.getText())) {
                    showToast("请输入短信验证码");
                } else {
                    if ("MineHousePromotionActivity".equals(from)) {
                        buyHouse();
                    } else if ("goodsDetail".equals(from)) {
                        buyGold();
                    }
                    else if("photgraphy".equals(from)||"reservation".equals(from)){
                        commitVerify("2");
                    } else {
                        commitVerify("1");
                    }
                }
                break;
        }
    }

    /**
     * Requests the code through createVideoOrder with "2" where commitVerify passes "3" and with
     * an empty code; the parameter type is the flow selector from onClick, while this.type is the
     * activity's extra.
     */
    private void sendCode(String type) {
        ApiUtils.createVideoOrder(this, sinaid, "2", this.type, type, "", true, new ApiUtils.CreateVideoOrderListener() {
            @Override
            public void onSuccess(VideoOrderBean orderBean, String url, String data) {
                showToast("验证码发送成功");
                runTimer();
            }

            @Override
            public void onFailure(int socketErr, String msg) {
                showToast(msg);
                // The countdown also runs on failure, so a failed send still blocks resending for
                // 60 seconds.
                runTimer();
            }

            @Override
            public void onKillEnd(String msg) {
                // The screen closes only after the user confirms the dialog, and it returns
                // RESULT_OK without opening a payment result page.
                alertUtils.showDialog(msg, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });


    }

    /**
     * Submits the entered code through createVideoOrder. On success it posts
     * RefreshCommunityAnchorEvent so listeners can reload, then opens PaySuccessActivity with the
     * returned order.
     */
    private void commitVerify(String type) {
        ApiUtils.createVideoOrder(this, sinaid, "3", this.type, type, et_verify_code.getText().toString(), true, new ApiUtils.CreateVideoOrderListener() {
            @Override
            public void onSuccess(VideoOrderBean orderBean, String url, String data) {
                //更新社区主播
                EventBus.getDefault().post(new RefreshCommunityAnchorEvent());
                Intent intent = new Intent(VerifyCodeActivity.this, PaySuccessActivity.class);
                intent.putExtra("videoOrderBean", orderBean);
                intent.putExtra("sinaid", sinaid);
                intent.putExtra("from", from);
                startActivity(intent);
                // The same intent, carrying the order and sinaid, is also handed back to the
                // caller as the result data.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int socketErr, String msg) {
                // Error codes 4, 5 and 6 only show a toast and keep the screen open so the user
                // can retry the code; any other code, for example 3, goes to PayFailureActivity
                // and ends this screen.
                if (socketErr == 4 || socketErr == 5 || socketErr == 6) {
                    showToast(msg);
                } else {
                    dealFailed(msg);
                }
            }

            @Override
            public void onKillEnd(String msg) {
                dealFailed(msg);
            }
        });
    }

    /**
     * Shared failure exit for all flows: shows PayFailureActivity with the message and origin, and
     * still returns RESULT_OK.
     */
    private void dealFailed(String msg) {
        Intent intent = new Intent(VerifyCodeActivity.this, PayFailureActivity.class);
        intent.putExtra("failedMessage", msg);
        intent.putExtra("from", from);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Parses the string with fastjson into a VideoOrderBean and hands it to PaySuccessActivity;
     * buyHouse and buyGold both finish through here.
     */
    private void dealSucess(String data) {
        VideoOrderBean videoOrderBean = JSON.parseObject(data, VideoOrderBean.class);
        Intent intent = new Intent(VerifyCodeActivity.this, PaySuccessActivity.class);
        intent.putExtra("videoOrderBean", videoOrderBean);
        intent.putExtra("from", from);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Requests an SMS code from other/sendcode, passing only the scene type; both outcomes start
     * the countdown, as in sendCode.
     */
    private void getCode(String type) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("other/sendcode"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String url, String data, String msg) {
                showToast("验证码发送成功");
                runTimer();
            }

            @Override
            public void requestFailure(int socketError, String errorMsg) {
                showToast(errorMsg);
                runTimer();
            }
        }, true);

    }

    /**
     * Pays for goods item pid at mall/paygoods using the entered code.
     */
    private void buyGold() {
        RequestParams params = new RequestParams();
        params.put("code", et_verify_code.getText().toString());
        params.put("pid", pid);
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("mall/paygoods"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String url, String data, String msg) {
                dealSucess(url);
            }

            @Override
            public void requestFailure(int socketError, String errorMsg) {
                // Only error code 3 counts as a failed payment and closes the screen; other errors
                // show a toast and leave the code editable for another try.
                if (socketError == 3) {
                    dealFailed(errorMsg);
                } else {
                    showToast(errorMsg);
                }
            }
        }, true);
    }

    /**
     * Pays for a house promotion at promotion/payhousead, sending houseid, intenttype as type, and
     * days, which comes from the "day" extra.
     */
    private void buyHouse() {
        RequestParams params = new RequestParams();
        params.put("code", et_verify_code.getText().toString());
        params.put("houseid", houseid);
        params.put("type", intenttype);
        params.put("days", days);
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("promotion/payhousead"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String url, String data, String msg) {
                dealSucess(url);
            }

            @Override
            public void requestFailure(int socketError, String errorMsg) {
                // As in buyGold, only code 3 leads to the failure page.
                if (socketError == 3) {
                    dealFailed(errorMsg);
                } else {
                    showToast(errorMsg);
                }
            }
        }, true);
    }

    private void runTimer() {
        // Counts down 60 s in 1 s ticks. The label shows millisUntilFinished / 1000, so 45999 ms
        // gives 重发(45), and every tick greys out and disables the button; onFinish restores it and
        // sets the 重新发送 label that onClick checks.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_resend_code.setText("重发(" + millisUntilFinished / 1000 + ")");
                tv_resend_code.setClickable(false);
                tv_resend_code.setTextColor(getResources().getColor(R.color.text_gray_dark));
                tv_resend_code.setBackgroundResource(R.drawable.btn_gray);
            }

            @Override
            public void onFinish() {
                tv_resend_code.setText("重新发送");
                tv_resend_code.setClickable(true);
                tv_resend_code.setTextColor(getResources().getColor(R.color.white));
                tv_resend_code.setBackgroundResource(R.drawable.selector_blue_button);
            }
        }.start();
    }
}
