// Stand-in for RangeSeekBar (com.jaygoo.widget.OnRangeChangedListener): told when a RangeSeekBar's
// values change and when a thumb is grabbed or let go. Written from the app's callers.
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
