/*
 * A dialog with one message and one button whose texts and click handler are passed in. The layout
 * is built in onCreate on the first show. When isMsgClickable is set, part of the message becomes
 * a tappable span that calls msgClickListener. showOneDialog and dismissOneDialog keep isShow in
 * step with the window, so a repeated show first dismisses and a dismiss when hidden is skipped.
 */
package com.ralsanex.esf.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralsanex.esf.R;

/**
 * 描述:单按钮对话框
 */
public class DialogOneBtn extends Dialog {
    private TextView dialogonebtn_submit,doalogonebtn_msg;
    /**
     * Only the six-argument constructor sets context, the texts and the listeners; the
     * one-argument constructor leaves them null.
     */
    private Context context;
    private String text_msg, text_btn;
    private View.OnClickListener listener, msgClickListener;
    boolean isShow = false;
    private boolean isMsgClickable = false;
    /**
     * Becomes true once the layout is attached, after which a window feature can no longer be
     * requested.
     */
    private boolean isContentSet = false;

    public DialogOneBtn(Context context) {
        super(context);
    }

    // 构造函数
    public DialogOneBtn(Context context,
                        String text_msg, String text_btn,
                        boolean isMsgClickable,
                        View.OnClickListener listener,
                        View.OnClickListener msgClickListener) {
        super(context);
        this.context = context;
        this.text_msg = text_msg;
        this.text_btn = text_btn;
        this.listener = listener;
        this.isMsgClickable = isMsgClickable;
        this.msgClickListener = msgClickListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogonebtn);
        isContentSet = true;
        doalogonebtn_msg = (TextView) findViewById(R.id.doalogonebtn_msg);
        dialogonebtn_submit = (TextView) findViewById(R.id.dialogonebtn_submit);
        doalogonebtn_msg.setText(text_msg);
        dialogonebtn_submit.setText(text_btn);
        dialogonebtn_submit.setOnClickListener(listener);
        if (isMsgClickable) {
            // A transparent highlight keeps the tapped span from flashing a background colour.
            doalogonebtn_msg.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            SpannableString spannable = new SpannableString(text_msg);
            // The span runs from 16 characters before the end to 4 before the end, so text_msg
            // needs at least 16 characters. For example, a 30-character message gets the span 14
            // to 26.
            spannable.setSpan(new Clickable(msgClickListener), text_msg.length() - 16, text_msg.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            doalogonebtn_msg.setText(spannable);
            // Without LinkMovementMethod the TextView would not pass taps to the span.
            doalogonebtn_msg.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void showOneDialog(boolean hastitle,boolean outdismiss) {
        // FEATURE_NO_TITLE can be requested only before content is set, so it is skipped after the
        // first show; passing true for outdismiss leaves the default outside-touch behaviour.
        if(!hastitle && !isContentSet){
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if(!outdismiss){
            this.setCanceledOnTouchOutside(false);
        }
        if(isShow){
            dismiss();
        }
        show();
        isShow = true;
    }

    public void dismissOneDialog() {
        if (isShow) {
            dismiss();
            isShow = false;
        }
    }

    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set. Because super is not called, ClickableSpan's default
            // underline is not drawn.
            ds.setColor(context.getResources().getColor(R.color.blue_text));
        }
    }
}
