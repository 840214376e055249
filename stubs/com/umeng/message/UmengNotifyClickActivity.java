// Stand-in for Umeng push (com.umeng.message, served as com.umeng.umsdk:push, whose classes fail
// the JVM's bytecode verifier): the activity a vendor-channel notification opens. A push service
// is not rebuilt; when the opening intent carries a message ("body" extra), onMessage gets the
// intent on the main thread after onCreate/onNewIntent, as the SDK hands it on.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliver(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        deliver(intent);
    }

    private void deliver(final Intent intent) {
        if (intent == null || intent.getStringExtra("body") == null)
            return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isFinishing())
                onMessage(intent);
        });
    }

    public void onMessage(Intent intent) {
    }
}
