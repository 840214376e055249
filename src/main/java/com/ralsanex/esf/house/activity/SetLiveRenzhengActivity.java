/*
 * Reads a cached GiftzBean from shared preferences, shows its header text, and wires three taps.
 * One opens HouseManagerActivity in live-verification mode (request 100), one opens a help web
 * page, and one shows the bean's validity note in a dialog. When HouseManagerActivity returns
 * RESULT_OK, a confirmation dialog either forwards its result data to this activity's caller or
 * reports cancellation, then finishes.
 */
package com.ralsanex.esf.house.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.bean.GiftzBean;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;

/**
 * 设置vip会员独享直播认证房
 */

public class SetLiveRenzhengActivity extends TitleActivity {

    /**
     * Loaded in initView. It is null when nothing is stored, and then the set and validity taps do
     * nothing.
     */
    private GiftzBean LgiftzBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("VIP会员专享直播认证房");
        addView(R.layout.activity_set_live_renzheng);

        initView();
        setListener();
    }

    protected void setListener() {
        findViewById(R.id.lay_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LgiftzBean == null) {
                    return;
                }
                // Both verification flags plus type "3" put the manager screen in
                // live-verification selection mode.
                Intent intent = new Intent(SetLiveRenzhengActivity.this, HouseManagerActivity.class);
                intent.putExtra("isRenzheng", true);
                intent.putExtra("isLiveRenzheng", true);
                intent.putExtra("type", "3");
                if (!TextUtils.isEmpty(LgiftzBean.getAdvs_house())) {
                    // "last" is only sent when advs_house is non-empty; it is parsed with 0 as the
                    // fallback argument, so for example "5" becomes 5.
                    intent.putExtra("last", Utils.parseInt(LgiftzBean.getAdvs_house(), 0));
                }
                // Request code 100 is the only one onActivityResult reacts to.
                startActivityForResult(intent, 100);
            }
        });
        findViewById(R.id.lay_what_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SetLiveRenzhengActivity.this, WebViewActivity.class);
                intent.putExtra("title", "房源直播");
                intent.putExtra("url", HttpConstant.getUrl("static/opthelp?t=1"));
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_renzheng_validity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LgiftzBean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(LgiftzBean.getLasttime())) {
                    // The stored text holds literal backslash-n sequences, which are turned into
                    // real line breaks before display.
                    alertUtils.buildDialog(null).setSubMessage(LgiftzBean.getLasttime().replace("\\n", "\n")).setMsgGravity(Gravity.LEFT)
                            .show();
                }
            }
        });
    }

    protected void initView() {
        LgiftzBean = (GiftzBean) SharedPreferenceUtil.getSerializable(this, "GiftzBean");
        // With no cached bean the header keeps its layout text.
        if (LgiftzBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(LgiftzBean.getShowset())) {
            ((TextView)findViewById(R.id.tv_renzheng_header)).setText(LgiftzBean.getShowset());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The OK button passes the returned Intent on unchanged with RESULT_OK; the cancel
            // button reports RESULT_CANCELED without data. Both close this screen.
            alertUtils.buildCancelDialog("设置成功").setSubMessage("请发起直播，客服审核通过后，即可进行置顶推广")
                    .setOkClickListener((dialog, which) -> {
                        setResult(RESULT_OK, data);
                        finish();
                    })
                    .setCancelClickListener((dialog, which) -> {
                        setResult(RESULT_CANCELED);
                        finish();
                    })
                    .setOkBtnText("发起直播")
                    .setCancelBtnText("返回")
                    .show();
        }
    }
}
