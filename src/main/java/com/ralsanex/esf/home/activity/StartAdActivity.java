/*
 * Splash ad screen shown before MainActivity. It reads the cached ad from shared preferences; with
 * no ad it moves on immediately. Otherwise it loads the image, runs a countdown that can be
 * skipped and, if the ad has a URL, opens MainActivity with that URL when the image is tapped.
 * Every exit goes through toNext, which forwards optional notification extras and finishes this
 * screen.
 */
package com.ralsanex.esf.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.home.bean.HomePageBean;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.library.utils.AsyncImageLoader;

/**
 * 广告页面.
 */

public class StartAdActivity extends Activity {

    private TextView countdown_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_ad);

        countdown_tv = (TextView) findViewById(R.id.start_ad_tv);
        final ImageView img_iv = (ImageView) findViewById(R.id.start_ad_iv);
        final HomePageBean.AdsBean ads = (HomePageBean.AdsBean) SharedPreferenceUtil.getSerializable(this, "cacheAds");
        if (ads != null) {
            countdown_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    toNext();
                }
            });

            AsyncImageLoader.getInstance(this).displayImage(ads.getImg(), img_iv);

            int sect = ads.getSect();
            // A sect of 0 is treated as unset, so the countdown uses 3 seconds.
            countdown(sect != 0 ? sect : 3);

            if (!TextUtils.isEmpty(ads.getUrl())) {
                img_iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        toNext(ads.getUrl());
                    }
                });
            }
        } else {
            toNext();
        }
    }

    /**
     * 开屏页面倒计时.
     */
    protected void countdown(final int s) {
        // Stops pending ticks once the screen is closing, for example after the skip label was
        // tapped, so toNext is not called a second time.
        if (isFinishing()) {
            return;
        }
        countdown_tv.setText("跳过 " + s);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // With s = 3 the label shows 3, 2 and 1 at one-second steps, and one second after
                // showing 1 it opens MainActivity, about 3 seconds in all.
                if (s - 1 > 0) {
                    countdown(s - 1);
                } else if (!isFinishing()) {
                    toNext();
                }
            }
        }, 1000);
    }

    public void toNext() {
        // Passes an empty openUrl when the exit did not come from tapping the ad image.
        toNext("");
    }

    public void toNext(String openUrl) {
        Intent intent = new Intent(StartAdActivity.this, MainActivity.class);
        intent.putExtra("openUrl", openUrl);
        // The three extras are copied only when skipId is non-empty, so imTargetId and imTitle are
        // never forwarded without it.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("skipId"))) {
            intent.putExtra("skipId", getIntent().getStringExtra("skipId"));
            intent.putExtra("imTargetId", getIntent().getStringExtra("imTargetId"));
            intent.putExtra("imTitle", getIntent().getStringExtra("imTitle"));
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
