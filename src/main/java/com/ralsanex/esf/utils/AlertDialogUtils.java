/*
 * Extends the library dialog helper with this app's OK button styling and a bottom-sheet calendar
 * picker. showBottomCalender shows a CalenderFragment, optionally bounded by a minimum date and
 * preset to a date, and dismisses it after forwarding the picked date.
 */
package com.ralsanex.esf.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.ralsanex.esf.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;

public class AlertDialogUtils extends com.ralsanex.library.utils.AlertDialogUtils {

    public AlertDialogUtils(FragmentManager fManager, Context context) {
        // Passes the app's drawables and white text colour for the OK button into the base
        // helper's config.
        super(fManager, context, AlertConfig.Builder().setOkButton(R.drawable.dialog_bg_bottom_right, R.drawable.dialog_bg_bottom, R.color.white));
    }

    public AlertDialogUtils.CalenderFragment showBottomCalender(final FragmentManager fManager, final CaldroidListener confirmListener) {
        // Shortcut with no minimum date and no preset date.
        return showBottomCalender(fManager, null, null, confirmListener);
    }

    public AlertDialogUtils.CalenderFragment showBottomCalender(final FragmentManager fManager, final Date minDate, final Date mCalendarDate, final CaldroidListener confirmListener) {
        final AlertDialogUtils.CalenderFragment dialog = new AlertDialogUtils.CalenderFragment();
        // Wraps the caller's listener so the dialog closes after every confirmed selection, even
        // when confirmListener is null.
        dialog.SetConfirmButton(true, new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                if (confirmListener != null)
                    confirmListener.onSelectDate(date, view);
                dialog.dismiss();
            }
        });
        if (minDate != null)
            dialog.setMinDate(minDate);
        dialog.show(fManager, "dialog");
        // Runs the show transaction at once so the fragment is attached before the preset date is
        // selected and scrolled to.
        fManager.executePendingTransactions();
        if (mCalendarDate != null) {
            dialog.setSelectedDate(mCalendarDate);
            dialog.moveToDate(mCalendarDate);
        }
        return dialog;
    }

    public static class CalenderFragment extends CaldroidFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // No title bar, using the BottomDialog theme.
            setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
        }

        @Override
        public Dialog getDialog() {
            Dialog dialog = super.getDialog();
            if (dialog != null) {
                Window window =  dialog.getWindow();
                window.setWindowAnimations(R.style.dialogAnim);
                WindowManager.LayoutParams params = window.getAttributes();
                window.setGravity(Gravity.BOTTOM);
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.onWindowAttributesChanged(params);
            }
            return dialog;
        }
    }
}
