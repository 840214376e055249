/*
 * Shows in-app message dialogs through a FragmentManager and can slide a custom layout up from the
 * bottom of the screen. The helper's shortcut methods build an AlertDialog fragment, chain setters
 * onto it and call show(). The fragment reads those stored values only when onCreateDialog builds
 * its view, so setters must run before show(). The helper holds the Context, the FragmentManager,
 * an optional AlertConfig of default button styling, and one pending dialog that show() records
 * while the app is in the background and checkWaitDialog() later displays.
 */
package com.ralsanex.library.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ralsanex.library.R;

/**
 * 弹框工具类:
 * OKDialog:带确定按钮弹框,用于提示
 * CancelDialog:确定取消弹框,用于选择
 * BottomDialog:显示传进的layout布局资源并从底部弹出
 */
public class AlertDialogUtils {

    /**
     * Used to look up button drawables and colours, to check whether the app is in the background,
     * and as the host for the bottom dialog.
     */
    private Context context;//弹框所使用的Context
    private FragmentManager fragmentManager;
    /**
     * Optional default button styling that every dialog built from this helper copies; null means
     * no defaults.
     */
    private AlertConfig config;
    /**
     * The last dialog recorded by show() while the app was in the background. It stays set until a
     * show succeeds or checkWaitDialog runs.
     */
    private DialogFragment waitShowDialog;

    public AlertDialogUtils(FragmentManager manager, Context context) {
        this(manager, context, null);
    }

    public AlertDialogUtils(FragmentManager manager, Context context, AlertConfig config) {
        this.context = context;
        this.fragmentManager = manager;
        this.config = config;
    }

    /**
     * Returns a single-button dialog that has not been shown yet, so the caller can chain more
     * setters before calling show().
     */
    public AlertDialog buildDialog(String msg) {
        return AlertDialog.create(this).setMessage(msg);
    }

    /**
     * 弹出Dialog,默认单按钮弹框
     */
    public void showDialog(String msg) {
        AlertDialog.create(this)
                .setMessage(msg)
                .show();
    }

    /**
     * The spannable text can carry clickable spans, and onCreateDialog gives it a link movement
     * method so those spans respond to taps.
     */
    public void showDialog(SpannableStringBuilder stringBuilder) {
        AlertDialog.create(this)
                .setStringBuilder(stringBuilder)
                .show();
    }

    /**
     * 单按钮弹框,带确定按钮点击事件
     */
    public void showDialog(String msg, DialogInterface.OnClickListener OkClickListener) {
        buildDialog(msg).setOkClickListener(OkClickListener).show();
    }

    /**
     * 单按钮弹框,自定义按钮显示内容
     */
    public void showDialog(String msg, String okBtnText, DialogInterface.OnClickListener OkClickListener) {
        buildDialog(msg).setOkBtnText(okBtnText).setOkClickListener(OkClickListener).show();
    }

    /**
     * 自定义副消息和按钮
     */
    public void showDialog(String msg, String sub_message, String okBtnText, DialogInterface.OnClickListener OkClickListener) {
        buildDialog(msg).setSubMessage(sub_message).setOkBtnText(okBtnText).setOkClickListener(OkClickListener).show();
    }

    /**
     * Same as buildDialog, but the dialog also shows the cancel button and the divider beside it.
     */
    public AlertDialog buildCancelDialog(String msg) {
        return AlertDialog.create(this, true).setMessage(msg);
    }

    /**
     * 两个按钮的弹出框:"取消"、"确定"
     */
    public void showDialog_Cancel(String title, DialogInterface.OnClickListener OkClickListener) {
        buildCancelDialog(title).setOkClickListener(OkClickListener).show();
    }

    public void showDialog_Cancel(String title, String sub_Message, DialogInterface.OnClickListener OkClickListener) {
        buildCancelDialog(title).setSubMessage(sub_Message).setOkClickListener(OkClickListener).show();
    }

    /**
     * Setters run in sequence, so a null or empty okBtnText keeps the default label, while
     * cancelBtnText is applied as given.
     */
    public void showDialog_Cancel(String msg, DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelClickListener, String okBtnText, String cancelBtnText) {
        buildCancelDialog(msg).setOkClickListener(okClickListener).setCancelClickListener(cancelClickListener).setOkBtnText(okBtnText).setCancelBtnText(cancelBtnText).show();
    }

    public void showDialog_Cancel(String msg, String sub_message, DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelClickListener, String okBtnText, String cancelBtnText) {
        buildCancelDialog(msg).setSubMessage(sub_message).setOkClickListener(okClickListener).setCancelClickListener(cancelClickListener).setOkBtnText(okBtnText).setCancelBtnText(cancelBtnText).show();
    }

    /**
     * 自定义CancelDialog按钮显示内容
     */
    public void showDialog_Cancel(String msg, DialogInterface.OnClickListener OkClickListener, String okBtnText) {
        buildCancelDialog(msg).setOkClickListener(OkClickListener).setOkBtnText(okBtnText).show();
    }

    /**
     * Returns an unshown dialog, with or without the cancel button, so the caller can customise it
     * freely.
     */
    public AlertDialog create(boolean showCancel) {
        return AlertDialog.create(this, showCancel);
    }

    /**
     * 【显示从屏幕底部弹出的Dialog】
     *
     * @param layoutResId 传入要Dialog中填充的布局
     * @return 已显示的Dialog
     */
    public Dialog showBottomDialog(int layoutResId) {
        Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);

        // Inflates with no parent, so the root takes the full-width, wrap-content params passed to
        // setContentView below.
        View root = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResId, null);

        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogAnim);   //设置动画
        // lp is the window's own attribute object, so the width and height set below change the
        // window's attributes directly.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);    //让Dialog显示在底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
        // Passes the modified attributes back so the full-width, bottom-anchored size is applied
        // before the dialog is shown.
        dialog.onWindowAttributesChanged(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 显示处于后台时记录下的等待弹框
     */
    public void checkWaitDialog() {
        if (waitShowDialog != null) {
            waitShowDialog.show(fragmentManager, "dialog");
        }
        waitShowDialog = null;
    }

    /**
     * A value of -1 means the field is unset. okButtonImg styles the OK button in two-button
     * dialogs, singleButtonImg styles it in single-button dialogs, and okButtonTxtColor applies to
     * both. All three are resource ids.
     */
    public static class AlertConfig {
        private int okButtonImg = -1;
        private int singleButtonImg = -1;
        private int okButtonTxtColor = -1;

        public static AlertConfig Builder() {
            return new AlertConfig();
        }

        /**
         * 设置按钮 颜色 图片
         */
        public AlertConfig setOkButton(int okButtonImg, int singleButtonImg, int okButtonTxtColor) {
            this.okButtonImg = okButtonImg;
            this.singleButtonImg = singleButtonImg;
            this.okButtonTxtColor = okButtonTxtColor;
            return this;
        }
    }

    /**
     * 弹框具体实现,用来显示确认或确认取消形式的对话框
     */
    public static class AlertDialog extends DialogFragment {

        private String message;
        private String subMessage;
        /**
         * Default button labels. setOkBtnText keeps this value when it is given empty text.
         */
        private String okBtnText = "确定";
        private String cancelBtnText = "取消";
        /**
         * The helper that supplies the Context, the FragmentManager, the default config and the
         * pending-dialog slot.
         */
        private AlertDialogUtils instance;
        private boolean showCancel = false;
        private DialogInterface.OnClickListener okClickListener = null;//如果允许为空
        private DialogInterface.OnClickListener cancelClickListener = null;//如果允许为空
        private int subMessageGravity = Gravity.CENTER;//默认居中
        private boolean touchCancel = false;
        private boolean cancelable = true;
        /**
         * When false, both buttons still call their listeners but leave the dialog open.
         */
        private boolean needDismiss = true;//是否需要dismiss弹框
        /**
         * A value of -1 keeps the gravity from the layout. The same -1 sentinel marks the
         * per-dialog button image and colour as unset, so they fall back to the config.
         */
        private int msgGravity = -1;
        private int okButtonImg = -1, okButtonTxtColor = -1;

        private android.app.AlertDialog alertDialog;
        private TextView btn_ok, btn_cancel, tv_message, tv_sub_message;
        private AlertConfig config;

        /**
         * Leaves instance, config and all message fields unset.
         */
        public AlertDialog() {
        }

        public AlertDialog(AlertDialogUtils instance) {
            this(instance, false);
        }

        public AlertDialog(AlertDialogUtils instance, boolean showcancel) {
            this.instance = instance;
            this.showCancel = showcancel;
            // Copies the helper's config reference when the dialog is created. A config assigned
            // to the helper later does not reach this dialog.
            this.config = instance.config;
        }

        public static AlertDialog create(AlertDialogUtils instance) {
            return create(instance, false);
        }

        public static AlertDialog create(AlertDialogUtils instance, boolean showCancel) {
            return new AlertDialog(instance, showCancel);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Builds the platform dialog and the custom view from the values the setters stored.
            // Both button handlers call their listener with which = 0 and the platform dialog,
            // then dismiss it unless needDismiss is false.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), R.style.alertDialog);
            alertDialog = builder.create();

            View view = View.inflate(getActivity(), R.layout.layout_alert_dialog, null);
            btn_ok = view.findViewById(R.id.btn_alert_dialog_ok);
            btn_cancel = view.findViewById(R.id.btn_alert_dialog_cancel);
            tv_message = view.findViewById(R.id.tv_alert_dialog_message);
            tv_sub_message = view.findViewById(R.id.tv_alert_dialog_sub_message);
            tv_sub_message.setGravity(subMessageGravity);
            ImageView iv_line = view.findViewById(R.id.iv_alert_dialog_line);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (okClickListener != null) {
                        okClickListener.onClick(alertDialog, 0);
                    }
                    if (needDismiss)
                        alertDialog.dismiss();
                }
            });

            btn_ok.setText(okBtnText);

            //传入自定义按钮 双按钮&&单按钮 图片
            if (showCancel) {
                if (okButtonImg == -1) {
                    if (null != config && config.okButtonImg != -1) {
                        okButtonImg = config.okButtonImg;
                    }
                }
                if (okButtonImg != -1) {
                    btn_ok.setBackground(ContextCompat.getDrawable(instance.context, okButtonImg));
                }
            } else {
                if (null != config && config.singleButtonImg != -1) {
                    btn_ok.setBackground(ContextCompat.getDrawable(instance.context, config.singleButtonImg));
                }
            }

            // The text colour follows the same rule in both modes: setOkBtn's colour if given,
            // else the config's, else the layout's own colour.
            if (okButtonTxtColor == -1) {
                if (null != config && config.okButtonTxtColor != -1) {
                    okButtonTxtColor = config.okButtonTxtColor;
                }
            }

            if (okButtonTxtColor != -1) {
                btn_ok.setTextColor(ContextCompat.getColor(instance.context, okButtonTxtColor));
            }

            iv_line.setVisibility(showCancel ? View.VISIBLE : View.GONE);
            btn_cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
            btn_cancel.setText(cancelBtnText);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelClickListener != null) {
                        cancelClickListener.onClick(alertDialog, 0);
                    }
                    if (needDismiss)
                        alertDialog.dismiss();
                }
            });

            // Null and empty sub-messages both hide the secondary line.
            tv_sub_message.setVisibility(TextUtils.isEmpty(subMessage) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(subMessage)) {
                tv_sub_message.setText(subMessage);
            }

            // Spannable content takes precedence over the plain message. A message is parsed as
            // HTML only if it contains a closing tag, so "<b>Hi</b>" renders bold while "a < b"
            // stays literal text.
            if (stringBuilder != null) {
                tv_message.setText(stringBuilder);
                tv_message.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (message != null) {
                if (message.contains("</")) {
                    tv_message.setText(Html.fromHtml(message));
                } else {
                    tv_message.setText(message);
                }
            }

            //内容过长时,超过200个字符后tv_message的显示高度被固定并可滚动
            if (tv_message.getText().toString().length() > 200) {
                tv_message.setVerticalScrollBarEnabled(true);
                tv_message.setMaxLines(20);
                tv_message.setMovementMethod(new ScrollingMovementMethod());
                tv_message.setTextIsSelectable(true);
            }

            if (msgGravity != -1) {
                tv_message.setGravity(msgGravity);
            }

            // With no message at all, the main text view is hidden and only the sub-message and
            // buttons remain.
            tv_message.setVisibility(TextUtils.isEmpty(tv_message.getText()) ? View.GONE : View.VISIBLE);
            alertDialog.setView(view);
            alertDialog.setCanceledOnTouchOutside(touchCancel);
            alertDialog.setCancelable(cancelable);
            // Also marks the fragment itself as cancelable, so the fragment's cancel setting
            // matches the platform dialog.
            setCancelable(cancelable);
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the first Back press. While touchCancel is false,
                    // Back does not close the dialog; once setTouchCancel(true) is called, Back
                    // goes through normal cancellation.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return !touchCancel;
                    }
                    return false;
                }
            });
            return alertDialog;
        }

        /**
         * 设置消息内容
         */
        public AlertDialog setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置副消息内容
         */
        public AlertDialog setSubMessage(String subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        /**
         * 自定义OK按钮文本显示
         */
        public AlertDialog setOkBtnText(String okBtnText) {
            // Null or empty text is ignored, so the default label stays.
            if (!TextUtils.isEmpty(okBtnText))
                this.okBtnText = okBtnText;
            return this;
        }

        /**
         * Both values are resource ids. The image is used only when the cancel button is shown;
         * pass -1 for either value to fall back to the config.
         */
        public AlertDialog setOkBtn(int okButton, int okButtonTxtColor) {
            this.okButtonImg = okButton;
            this.okButtonTxtColor = okButtonTxtColor;
            return this;
        }

        /**
         * 自定义取消按钮文本显示
         */
        public AlertDialog setCancelBtnText(String cancelBtnText) {
            this.cancelBtnText = cancelBtnText;
            return this;
        }

        /**
         * OK按钮点击事件监听
         */
        public AlertDialog setOkClickListener(DialogInterface.OnClickListener okClickListener) {
            this.okClickListener = okClickListener;
            return this;
        }

        /**
         * 取消按钮点击事件监听
         */
        public AlertDialog setCancelClickListener(DialogInterface.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        /**
         * 设置点击按钮后是否dismiss弹框
         */
        public AlertDialog setDialogDismiss(boolean needDismiss) {
            this.needDismiss = needDismiss;
            return this;
        }

        private SpannableStringBuilder stringBuilder;

        /**
         * 设置带有点击事件的内容
         */
        public AlertDialog setStringBuilder(SpannableStringBuilder stringBuilder) {
            // When set, this text replaces the plain message entirely and gets clickable-span
            // support.
            this.stringBuilder = stringBuilder;
            return this;
        }

        /**
         * 设置msg显示位置
         */
        public AlertDialog setMsgGravity(int msgGravity) {
            // Takes a Gravity constant. Passing -1 keeps the layout's gravity.
            this.msgGravity = msgGravity;
            return this;
        }

        /**
         * Applied to the sub-message view when onCreateDialog runs, so it must be set before
         * show().
         */
        public AlertDialog setSubMessageGravity(int gravity) {
            subMessageGravity = gravity;
            return this;
        }

        /**
         * 设置是否点击弹框外取消弹框
         */
        public AlertDialog setTouchCancel(boolean touchCancel) {
            // Also applied immediately when the platform dialog already exists. The same flag
            // decides whether Back is consumed.
            this.touchCancel = touchCancel;
            if (null != alertDialog) {
                alertDialog.setCanceledOnTouchOutside(this.touchCancel);
            }
            return this;
        }

        /**
         * 设置弹框是否可以取消
         */
        public AlertDialog setDialogCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (null != alertDialog) {
                alertDialog.setCancelable(this.cancelable);
            }
            return this;
        }

        /**
         * A dialog requested while the app is in the background is recorded on the helper before
         * the show attempt. If the transaction then fails with IllegalStateException, the record
         * remains for checkWaitDialog. A successful show clears the record only if it still points
         * to this dialog.
         */
        public void show() {
            if (instance.context == null) return;
            if (SysUtils.isBackground(instance.context))//处于后台时记录弹框,以便切回前台后再次弹出
                instance.waitShowDialog = this;

            if ((instance.context instanceof Activity) && ((Activity) instance.context).isFinishing()) {
                return;
            }
            try {
                super.show(instance.fragmentManager, "dialog");
                if (instance.waitShowDialog == this) {
                    instance.waitShowDialog = null;
                }
            } catch (IllegalStateException e) {
            }
        }
    }
}
