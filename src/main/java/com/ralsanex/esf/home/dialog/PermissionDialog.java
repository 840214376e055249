/*
 * Shows the privacy consent dialog as a DialogFragment. Two links open the user agreement and the
 * privacy policy in WebViewActivity, and the OK button runs the caller's listener. The cancel
 * button asks again through AlertDialogUtils: agreeing there shows this same instance again with
 * the context and fragment manager saved by the last show call, while refusing ends the process.
 * Every dismissal runs the optional dismiss callback.
 */
package com.ralsanex.esf.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ralsanex.esf.R;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.library.utils.AlertDialogUtils;

public class PermissionDialog extends DialogFragment {

    private AlertDialogUtils alertUtils;
    private View.OnClickListener onOkClickListener;
    private Runnable onDismissListener;

    public PermissionDialog() {
    }

    /**
     * Listeners and alertUtils arrive only through this constructor; the no-argument form leaves
     * them null, as in a copy the framework re-creates.
     */
    public PermissionDialog(AlertDialogUtils alertUtils, View.OnClickListener onOkClickListener, Runnable onDismissListener) {
        this.alertUtils = alertUtils;
        this.onOkClickListener = onOkClickListener;
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy the fragment manager re-creates (rotation, restored process) has no listeners;
        // the activity asks again with a new one, so the copy closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_permission, container, false);
        v.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement page in WebViewActivity, passing its title and address
                // as extras, and the dialog stays open.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://agent.example/ucenter/agreeapp");
                startActivity(intent);
            }
        });
        v.findViewById(R.id.privacy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://agent.example/ucenter/privacyapp");
                startActivity(intent);
            }
        });
        v.findViewById(R.id.privacy_ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK listener runs before dismiss, so it fires ahead of the dismiss callback.
                if (onOkClickListener != null) {
                    onOkClickListener.onClick(v);
                }
                PermissionDialog.this.dismiss();
            }
        });
        v.findViewById(R.id.privacy_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so onDismissListener has already run by the time the alert
                // asks for consent again.
                PermissionDialog.this.dismiss();
                alertUtils.showDialog_Cancel("您需要同意[隐私政策]，才能继续使用我们的服务", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shows this fragment again, using the context and manager kept from the
                        // earlier show call.
                        show(context, fragmentManager);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusing consent ends the app: the current process is killed outright
                        // instead of the activity being finished.
                        Process.killProcess(Process.myPid());
                        System.exit(1);
                    }
                }, "同意授权", "狠心离去");
            }
        });
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside are ignored, but the back key can still cancel, which also ends in
        // onDismiss and its callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.run();
        }
    }

    private Context context;
    private FragmentManager fragmentManager;

    /**
     * Does nothing when the context is null or is an Activity that is finishing. Otherwise it
     * keeps the context and manager for the re-show path and adds the fragment under the tag
     * "dialog".
     */
    public void show(Context context, FragmentManager fragmentManager) {
        if (context == null) return;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return;
        }
        this.context = context;
        this.fragmentManager = fragmentManager;
        // An IllegalStateException from show, as when the host has already saved its state, is
        // dropped, and the dialog simply does not appear.
        try {
            show(fragmentManager, "dialog");
        } catch (IllegalStateException ex) {
        }
    }
}
