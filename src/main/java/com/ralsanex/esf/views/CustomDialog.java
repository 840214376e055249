/*
 * Dialog whose constructors each end with setProperty, which centers the window, turns on dimming
 * behind it and sets the dim amount to 0.6. The two constructors that take a layout resource id
 * also apply the dialog_menu style and set that layout as content; one of them sets cancelable
 * first.
 */
package com.ralsanex.esf.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ralsanex.esf.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
        setProperty();
    }

    public CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setProperty();
    }

    public CustomDialog(Context context, int layoutResId) {
        super(context, R.style.dialog_menu);
        setContentView(layoutResId);
        setProperty();
    }

    public CustomDialog(Context context, int layoutResId, boolean cancelable) {
        super(context, R.style.dialog_menu);
        this.setCancelable(cancelable);

        setContentView(layoutResId);
        setProperty();
    }

    private void setProperty() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Plain assignment, so FLAG_DIM_BEHIND replaces any flags the window already had.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.6f;
    }
}
