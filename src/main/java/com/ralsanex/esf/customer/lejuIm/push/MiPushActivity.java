/*
 * Handles a tapped push notification through the Umeng click activity. After the superclass
 * processes the intent, the "body" extra is parsed as JSON into a UMessage. Only a successful
 * parse starts WelcomeActivity and finishes this screen, and the body is logged either way.
 */
package com.ralsanex.esf.customer.lejuIm.push;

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
            // A JSONException here skips the launch and finish, leaving this activity open, while
            // the body is still logged afterwards.
            new UMessage(new JSONObject(body));
            //此处可以根据消息的内容定制相应的操作
            Intent mainIntent = new Intent(MiPushActivity.this, WelcomeActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, body);
    }
}
