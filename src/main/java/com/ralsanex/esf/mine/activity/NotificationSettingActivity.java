/*
 * Shows the new-message notification settings screen by setting its title and adding the layout to
 * the TitleActivity frame.
 */
package com.ralsanex.esf.mine.activity;

import android.os.Bundle;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;

public class NotificationSettingActivity extends TitleActivity {

    private float touchX;
    private float touchY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("新消息通知");
        addView(R.layout.activity_notification_setting);
    }

}
