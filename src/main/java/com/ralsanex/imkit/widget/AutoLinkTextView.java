/*
 * A TextView that turns web addresses, phone numbers and mail addresses into links on every
 * setText. stripUnderlines replaces those link spans with copies drawn without an underline. It
 * works on the current text only, so it has to be called again after each new setText.
 */
package com.ralsanex.imkit.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Message text whose web addresses, phone numbers and mail addresses are links.
 */
public class AutoLinkTextView extends AppCompatTextView {

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text becomes empty, and any text is copied into a new SpannableString that Linkify
        // can mark up.
        SpannableString s = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(s, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
        // SPANNABLE is forced whatever type the caller passed, which keeps getText a Spannable for
        // stripUnderlines.
        super.setText(s, BufferType.SPANNABLE);
    }

    /**
     * Draws the links without their underline.
     */
    public void stripUnderlines() {
        // Returns without change if the text is not spannable.
        if (!(getText() instanceof Spannable)) {
            return;
        }
        Spannable s = (Spannable) getText();
        // getSpans returns an array, so spans can be removed and added while it is looped over.
        for (URLSpan span : s.getSpans(0, s.length(), URLSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            // The new span keeps the URL and the range of the old one and only turns off the
            // underline.
            s.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, end, 0);
        }
    }
}
