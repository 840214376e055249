/*
 * Shrinks the text size whenever the text or the view's width changes. fitText starts from the
 * size read at construction and steps down one pixel at a time until the text fits the width
 * inside the padding. Because it always restarts from that size, shorter text grows back.
 */
package com.ralsanex.library.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行文字过长时缩小字号以放下全部文字
 */
public class AutoFitTextView extends AppCompatTextView {

    private float maxTextSize;

    public AutoFitTextView(Context context) {
        this(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once as the upper bound; the setTextSize calls in fitText do not move it.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(getText().toString(), w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(text.toString(), getWidth());
    }

    private void fitText(String text, int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // There is no width before layout. The size check also skips calls made while the parent
        // constructor sets the text, when maxTextSize is still 0.
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        // A copy, so measuring does not change the paint the view draws with.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // For example, with a max of 40 px, text 300 px wide at that size and 200 px available,
        // the loop stops near 26 px. It stops at 1 px even if the text still does not fit.
        while (size > 1 && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
