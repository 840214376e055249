/*
 * Shows a one-button alert saying no promotion resource is available; the button only closes the
 * dialog.
 */
package com.ralsanex.esf.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 常用提示框
 */
public class DialogUtils {

    /**
     * 没有可投放的推广资源
     */
    public static void showNoResourceDialog(Context context) {
        new AlertDialog.Builder(context).setMessage("暂无可投放的推广资源").setPositiveButton("知道了", null).show();
    }
}
