/*
 * Shows a dialog with a title and subtitle that closes itself three seconds after it is shown.
 */
package com.ralsanex.esf.house.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.views.CustomDialog;

public class CheckStatusDialog extends CustomDialog {
    public CheckStatusDialog(Context context, String title, String sub) {
        super(context, R.layout.dialog_check_status);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvSub = findViewById(R.id.tv_sub_title);
        tvTitle.setText(title);
        tvSub.setText(sub);
    }
    @Override
    public void show() {
        super.show();
        // Each call to show() queues a message 3000 ms ahead, and the handler below dismisses the
        // dialog when it arrives, so two calls to show() queue two dismissals.
        handler.sendEmptyMessageDelayed(0, 3000);
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so the
     * dismissal runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismiss();
        }
    };
}
