/*
 * Base activity that registers each instance in BaseAppManager's shared activity stack for its
 * lifetime, gives it a random id and an AlertDialogUtils bound to its fragment manager, and offers
 * a reusable progress dialog and toasts. The load dialog is created lazily on the first show call
 * and reused. Closing it while it is shown drops the instance, so the next show builds a new one.
 * Permission results go to PermissionUtils after the framework has handled them.
 */
package com.ralsanex.library.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsanex.library.R;
import com.ralsanex.library.utils.AlertDialogUtils;
import com.ralsanex.library.utils.PermissionUtils;

import java.util.UUID;

/**
 * Activity基类 <br>
 *
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created lazily by showLoadDialog; null until the first show, and null again after
     * closeLoadDialog has dismissed it.
     */
    private ProgressDialog progressDialog = null;

    /**
     * activity id
     */
    private String activityId;

    public AlertDialogUtils alertUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the remove in onDestroy, so the stack holds the activities created and not
        // yet destroyed, in creation order.
        BaseAppManager.activityStack.add(this);
        alertUtils = new AlertDialogUtils(getSupportFragmentManager(),this);
        // A new id is made each time onCreate runs, so an activity recreated after a configuration
        // change gets a different id.
        activityId = UUID.randomUUID().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.activityStack.remove(this);
        // Dismisses a dialog that is still showing so it does not outlive the destroyed activity
        // window.
        closeLoadDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        alertUtils.checkWaitDialog();
    }

    /**
     * 显示数据加载对话框(默认提示语)
     *
     */
    public void showLoadDialog() {
        showLoadDialog("");
    }

    /**
     * 显示数据加载对话框
     *
     * @param msg 提示信息
     */
    public void showLoadDialog(String msg) {
        showLoadDialog(msg, true);
    }

    /**
     * 显示数据加载对话框
     *
     * @param msgRes 提示信息id
     */
    public void showLoadDialog(int msgRes) {
        showLoadDialog(getString(msgRes));
    }

    /**
     * 弹出一个Loading提示框
     *
     * @param msg          提示信息,为空时显示默认提示语
     * @param isCancelable 是否可以点击取消
     */
    public void showLoadDialog(String msg, boolean isCancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        // Null or empty text falls back to the loading string resource, so showLoadDialog() and
        // showLoadDialog("") show the same default message.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.loading);
        }

        progressDialog.setCancelable(isCancelable);
        progressDialog.setMessage(msg);

        // When the dialog is already up, only its message and cancelability change; the listener
        // is cleared and show is called only for a dialog not yet visible.
        if (!progressDialog.isShowing()) {
            progressDialog.setOnCancelListener(null);
            progressDialog.show();
        }
    }

    /**
     * 关闭数据等待对话框
     */
    public void closeLoadDialog() {
        // Dismisses only while the dialog is showing. In every other case the instance is kept.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 显示Toast提示
     */
    public void showToast(final String string) {
        Toast toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
        toast.setText(string);
        toast.show();
    }

    /**
     * 显示Toast提示
     */
    public void showToastLong(final String string) {
        Toast toast = Toast.makeText(this, string, Toast.LENGTH_LONG);
        toast.setText(string);
        toast.show();
    }

    public String getActivityId() {
        return activityId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission result reaches both the framework handling above and the shared
        // PermissionUtils handler.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
