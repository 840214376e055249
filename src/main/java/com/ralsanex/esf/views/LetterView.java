/*
 * Draws a vertical strip of index keys, each in an equal slot, and reports the key under the
 * finger as it is pressed or dragged. setLetterKey replaces the keys and redraws. onDraw and
 * onTouchEvent both split the view height by the key count, so a touch maps to the slot that was
 * drawn there. current remembers the last reported slot so the listener hears only changes, and it
 * is reset when the finger lifts.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 竖排字母索引, 按下或滑过某个字母时回调
 */
public class LetterView extends View {

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the last slot reported to the listener, or -1 for none, so the first touch of each
     * gesture always reports.
     */
    private int current = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF666666);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setLetterKey(TreeSet<String> keys) {
        letters.clear();
        // TreeSet iteration gives the keys in sorted order, and that becomes the top-to-bottom
        // drawing order.
        letters.addAll(keys);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float itemHeight = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            // Subtracting half of descent plus ascent moves the baseline so the glyph's middle
            // sits on the slot's centre.
            canvas.drawText(letters.get(i), getWidth() / 2f, itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        // Maps y to a slot. For example, height 260 with 26 keys and y=55 gives 55/260*26 = 5.5,
        // which is truncated to 5.
        int index = (int) (event.getY() / getHeight() * letters.size());
        // Clamps drags above or below the view to the first or last key.
        index = Math.max(0, Math.min(letters.size() - 1, index));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            current = -1;
            return true;
        }
        if (index != current) {
            current = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters.get(index));
            }
        }
        return true;
    }
}
