/*
 * Shows text rebuilt from the last text given: an optional color over the first characters and,
 * while expanded, the shrink hint appended at the end. A click flips the expanded state, rebuilds
 * the text and then tells the listener. setStartColor and setToShrinkHint also rebuild at once,
 * and updateForRecyclerView sets the state before the text.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 点击展开/收起的文字; 展开后末尾显示收起提示
 */
public class ExpandableTextView extends AppCompatTextView {

    private OnExpandListener expandListener;
    private boolean expanded = false;
    /**
     * Kept without the hint, so every rebuild starts clean and the hint is never appended twice.
     */
    private CharSequence origText;
    private String toShrinkHint = "";
    private int startColorEnd = 0;
    private int startColor;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> toggle());
    }

    public void setExpandListener(OnExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * 展开后末尾的提示, 如"收起"
     */
    public void setToShrinkHint(String toShrinkHint) {
        this.toShrinkHint = toShrinkHint == null ? "" : toShrinkHint;
        refresh();
    }

    /**
     * 前 end 个字用 color 显示
     */
    public void setStartColor(int end, int color) {
        startColorEnd = end;
        startColor = color;
        refresh();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // null becomes an empty string, so build always has text to wrap.
        origText = text == null ? "" : text;
        super.setText(build(), type);
    }

    /**
     * Sets the text of a recycled row and whether it shows expanded (state 1) or shrunk; the text
     * wraps in the view's own width.
     */
    public void updateForRecyclerView(CharSequence text, int width, int state) {
        // Set before setText, so the build inside setText already sees it; any state other than 1
        // means shrunk.
        expanded = state == 1;
        setText(text);
    }

    private void toggle() {
        expanded = !expanded;
        refresh();
        // The listener runs after refresh, so it already sees the new text and state.
        if (expandListener != null) {
            if (expanded) {
                expandListener.onExpand(this);
            } else {
                expandListener.onShrink(this);
            }
        }
    }

    private void refresh() {
        super.setText(build(), BufferType.SPANNABLE);
    }

    private CharSequence build() {
        if (origText == null) {
            return "";
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(origText);
        if (startColorEnd > 0) {
            // Clipped to the text length and SPAN_EXCLUSIVE_EXCLUSIVE: with "abc" and end 10, only
            // 3 characters are colored, and the hint appended later is not.
            sb.setSpan(new ForegroundColorSpan(startColor), 0, Math.min(startColorEnd, sb.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The null check also covers setText calls made while the superclass constructor runs,
        // before toShrinkHint is initialized to an empty string.
        if (expanded && toShrinkHint != null && toShrinkHint.length() > 0) {
            sb.append("  ").append(toShrinkHint);
        }
        return sb;
    }
}
