/*
 * Opens the app from a tapped push notification via Umeng's UmengNotifyClickActivity. onMessage
 * parses the "body" extra as JSON into a UMessage. On success it launches WelcomeActivity in a new
 * task and closes itself, and the body is logged whether or not parsing succeeded.
 */
package com.ralsanex.esf.im.push;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralsanex.esf.R;
import com.ralsanex.esf.home.activity.WelcomeActivity;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushActivity extends UmengNotifyClickActivity {
    private static String TAG = MiPushActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mi_push);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        try {
            // A body that is not valid JSON throws JSONException here, so the welcome screen is
            // not started.
            new UMessage(new JSONObject(body));
            Intent i = new Intent(MiPushActivity.this, WelcomeActivity.class);
            // NEW_TASK gives the welcome screen its own task, and finish() stops this screen from
            // staying behind it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, body);
    }
}
