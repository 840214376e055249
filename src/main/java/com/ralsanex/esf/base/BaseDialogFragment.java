/*
 * Base for dialog fragments whose content comes from the subclass's createView, wrapped in a
 * translucent AlertDialog. Cancel settings are stored by setters and applied in onCreateDialog, so
 * they only take effect when set before the dialog is built. showBottomDialog turns on bottom
 * mode: onStart then docks the window at the bottom at full screen width, and one other dialog's
 * window is hidden until this fragment's onDestroy shows it again. The class also provides toasts
 * and a single lazily created progress dialog that is cancelled on destroy.
 */
package com.ralsanex.esf.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.AlertDialogUtils;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Created in onCreate from the fragment manager and activity, so it is null before onCreate
     * has run.
     */
    public AlertDialogUtils alertUtils;
    /**
     * Both cancel flags default to true and are read only in onCreateDialog.
     */
    private boolean touchOutsideCancel = true;
    private boolean cancelable = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertUtils = new AlertDialogUtils(getFragmentManager(), getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bottom mode is applied in onStart, when the dialog window exists. The empty
        // ColorDrawable replaces the themed background, the width becomes the full display width
        // in pixels, and the height keeps the window's current value.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null && isBottomShow) {
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.gravity = Gravity.BOTTOM;
                wl.windowAnimations = R.style.dialogAnim;
                window.setAttributes(wl);
                window.setBackgroundDrawable(new ColorDrawable());
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                window.setLayout(dm.widthPixels, window.getAttributes().height);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.Translucent_Dialog).create();
        // The content is set while the dialog is being built, so createView runs before onStart.
        dialog.setView(createView(savedInstanceState));
        dialog.setCanceledOnTouchOutside(touchOutsideCancel);
        dialog.setCancelable(cancelable);
        // The fragment gets the same cancelable value as the dialog. Without this, DialogFragment
        // would later reapply its own default of true to the dialog.
        setCancelable(cancelable);
        return dialog;
    }

    public abstract View createView(@Nullable Bundle savedInstanceState);

    /***
     * 显示Toast
     *
     * @param text
     */
    public void showToast(String text) {
        Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
    }

    /***
     * 显示长时间Toast
     *
     * @param text
     */
    public void showToastLong(String text) {
        Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_LONG);
        toast.setText(text);
        toast.show();
    }

    /**
     * Created on the first showLoadDialog call and set back to null by closeLoadDialog, so the
     * next call builds a new one.
     */
    private ProgressDialog progressDialog = null;

    public void showLoadDialog() {
        showLoadDialog("");
    }

    public void showLoadDialog(String message) {
        showLoadDialog(message, true);
    }

    public void showLoadDialog(String message, boolean cancelableF) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // A null or empty message falls back to is_loading_data. The message and cancelable flag
        // are updated even while the dialog is already showing, and show is skipped in that case
        // so repeated calls do not stack.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.is_loading_data);
        }
        progressDialog.setCancelable(cancelableF);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 关闭进度框
     */
    public void closeLoadDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * 设置点击dialog以外是否隐藏dialog
     *
     * @param boo
     */
    public void setTouchOutsideCancel(boolean boo) {
        this.touchOutsideCancel = boo;
    }

    /**
     * 设置是否可以点返回取消dialog
     *
     * @param cancelable
     */
    public void setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Set only by showBottomDialog. It is never reset, so onDestroy restores the other dialog's
     * visibility exactly when this fragment was shown at the bottom.
     */
    private boolean isBottomShow = false;

    public void showBottomDialog(FragmentManager manager) {
        // The flag is set before show so that onStart sees it. After show, the previous dialog is
        // hidden.
        isBottomShow = true;
        show(manager, "dialog");
        setLastDialogVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        // Every dismiss goes through dismissAllowingStateLoss, so dismissing after the state has
        // been saved does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // The progress dialog is closed before the fragment is destroyed.
        closeLoadDialog();
        super.onDestroy();
        if (isBottomShow) {
            setLastDialogVisibility(View.VISIBLE);
        }
    }

    public void setLastDialogVisibility(int visibility) {
        // Walks the fragment list from the end down to index 1, so index 0 is never checked. Only
        // the first other DialogFragment whose window differs from the requested visibility is
        // changed, and then the loop stops. For example, with [page, dialogA, this] and GONE,
        // dialogA is hidden.
        for (int index = getFragmentManager().getFragments().size() - 1; index > 0; index--) {
            Fragment fragment = getFragmentManager().getFragments().get(index);
            // 跳过自身，只处理其他对话框
            if (fragment instanceof DialogFragment && fragment != this) {
                final Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.getWindow() != null) {
                    if (dialog.getWindow().getDecorView().getVisibility() != visibility) {
                        dialog.getWindow().getDecorView().setVisibility(visibility);
                        return;
                    }
                }
            }
        }
    }

    /***
     * 返回dialog显示状态
     *
     * @return
     */
    public boolean isShowing() {
        // Returns false when no dialog has been created yet or when it is hidden or dismissed.
        if (getDialog() == null || !getDialog().isShowing()) {
            return false;
        }
        return true;
    }
}
