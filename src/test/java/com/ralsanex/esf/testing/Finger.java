package com.ralsanex.esf.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Taps a control as a user's finger can, on a screen run at phone size (the test's
 * {@code @Config(qualifiers = "w360dp-h640dp-xxhdpi")}): its window is laid out at 1080×1920, the
 * control is scrolled into view as a user would, and it must then lie on the screen, shown, enabled,
 * with a size and a word (an empty field's hint counts) or an image; the finger touches its centre.
 */
public final class Finger {

    private Finger() {
    }

    /** Lays out the window that holds the view at phone size, 1080×1920. */
    public static void phoneSize(View any) {
        View root = any.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    public static void tap(View control) {
        phoneSize(control);
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        phoneSize(control);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        String name = control.getId() == View.NO_ID ? "the row" : control.getResources().getResourceEntryName(control.getId());
        assertTrue(name + " can be seen and tapped on the screen", control.isShown() && control.isEnabled()
                && control.getWidth() > 0 && control.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + control.getWidth() <= 1080 && at[1] + control.getHeight() <= 1920 && bears(control));
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        control.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        control.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean bears(View v) {
        if (v.getVisibility() != View.VISIBLE) return false;
        // an empty field shows its hint
        if (v instanceof TextView && (((TextView) v).length() > 0 || ((TextView) v).getHint() != null)
                || v instanceof ImageView && ((ImageView) v).getDrawable() != null) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (bears(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }
}
