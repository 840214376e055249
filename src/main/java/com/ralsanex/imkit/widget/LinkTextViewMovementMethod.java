/*
 * Routes taps on a TextView's clickable spans through an optional listener before the span's own
 * click, and passes other touches to Touch for scrolling. On ACTION_DOWN or ACTION_UP it maps the
 * touch point to a character offset and looks for ClickableSpans there. A DOWN on a span records
 * the time; the UP then fires the click only if the press was shorter than the long-press timeout.
 */
package com.ralsanex.imkit.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 获取超文本的Text点击事件
 */

public class LinkTextViewMovementMethod extends LinkMovementMethod {

    private ILinkClickListener mListener;
    /**
     * Wall-clock time of the last ACTION_DOWN that landed on a span, 0 until one does; only such a
     * DOWN updates it.
     */
    private long mLastActionDownTime = 0L;

    public LinkTextViewMovementMethod(ILinkClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: padding is subtracted and scroll is
            // added, e.g. touch x 50 with 16 px padding and scroll 0 gives 34.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Spans covering exactly that offset; only the first one is used below.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            if (links.length != 0) {

                if (action == MotionEvent.ACTION_UP) {
                    long now = System.currentTimeMillis();
                    // A press held past the timeout is consumed with no click, e.g. timeout 500 ms
                    // and held 700 ms returns true and nothing fires.
                    if (now - mLastActionDownTime > ViewConfiguration.getLongPressTimeout()) {
                        return true;
                    }

                    // url stays null for clickable spans that are not URLSpan, and the listener
                    // then receives null.
                    String url = null;
                    if (links[0] instanceof URLSpan) {
                        url = ((URLSpan) links[0]).getURL();
                    }

                    // A listener that returns true has handled the click, so the span's own
                    // onClick is skipped.
                    if (mListener != null && mListener.onLinkClick(url)) {
                        return true;
                    }
                    links[0].onClick(widget);

                } else if (action == MotionEvent.ACTION_DOWN) {
                    mLastActionDownTime = System.currentTimeMillis();
                }
                return true;
            } else {
                // Off a link, Touch still processes the event but false reports it as not
                // consumed.
                Touch.onTouchEvent(widget, buffer, event);
                return false;
            }
        }
        // Moves and other actions go to Touch, and its result is returned.
        return Touch.onTouchEvent(widget, buffer, event);
    }


    /**
     * Receives the tapped URL, or null; returning true suppresses the span's default click.
     */
    public interface ILinkClickListener {
        boolean onLinkClick(String url);
    }
}
