/*
 * Turns press, drag and release on the text view into voice-input callbacks, and toggles a send
 * hint and a cancel hint inside a supplied page view. A press shows the send hint, turns the text
 * blue and calls onPress. Dragging outside the view's bounds swaps in the cancel hint, and moving
 * back inside restores the send hint. Release hides both hints, greys the text, and calls onFinish
 * if the finger ended inside or onCancel otherwise. Until setCallBack has supplied both a callback
 * and a page, touches get the normal TextView handling.
 */
package com.ralsanex.esf.utils.speech;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.ralsanex.esf.R;

/**
 * 按下时文字变色并显示发送提示，放开时恢复
 */
public class MyVoiceTextView extends TextView {

	private int mLastX;// 记录上一次的位置
	private int mLastY;
	private int scaledTouchSlop;
	
	/**
	 * Holds the state that the release reads: TOUCH_STATE_PRESS leads to onFinish and
	 * TOUCH_STATE_STOP to onCancel.
	 */
	private int touchState = 0;
	private int TOUCH_STATE_PRESS = 0;
	private int TOUCH_STATE_STOP = 1;
	private int TOUCH_STATE_MOVE = 2;
	
	public MyVoiceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration vc = ViewConfiguration.get(context);
		scaledTouchSlop = vc.getScaledTouchSlop();
	}

	private CallBack callBack;
	private View voicePage;

	/**
	 * voicePage must contain views with the ids send and cancel_send, because every event looks
	 * them up.
	 */
	public void setCallBack(CallBack callBack, View voicePage) {
		this.callBack = callBack;
		this.voicePage = voicePage;
	}
	public interface  CallBack {
		void onPress();
		void onFinish();
		void onCancel();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (callBack==null || voicePage ==null) {
			return super.onTouchEvent(event);
		}
		// Masking strips the pointer index, so secondary-pointer actions match no case and change
		// nothing.
		int action = MotionEventCompat.getActionMasked(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastX = (int)event.getX();
			mLastY = (int)event.getY();
			touchState = TOUCH_STATE_PRESS;
			voicePage.findViewById(R.id.send).setVisibility(View.VISIBLE);
			voicePage.findViewById(R.id.cancel_send).setVisibility(View.GONE);
			setTextColor(getResources().getColor(R.color.blue_text));
			callBack.onPress();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int)event.getX();
			int moveY = (int)event.getY();
			// Leaving the view's bounds switches to the stop state and shows the cancel hint;
			// returning inside restores the press state.
			if (moveX < 0 || moveY < 0 || moveX > getWidth() || moveY > getHeight()) {
				touchState = TOUCH_STATE_STOP;
				voicePage.findViewById(R.id.send).setVisibility(View.GONE);
				voicePage.findViewById(R.id.cancel_send).setVisibility(View.VISIBLE);
			} else {
				touchState = TOUCH_STATE_PRESS;
				voicePage.findViewById(R.id.send).setVisibility(View.VISIBLE);
				voicePage.findViewById(R.id.cancel_send).setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture ends like a release in the stop state.
			touchState = TOUCH_STATE_STOP;
		case MotionEvent.ACTION_UP:
			voicePage.findViewById(R.id.send).setVisibility(View.GONE);
			voicePage.findViewById(R.id.cancel_send).setVisibility(View.GONE);
			setTextColor(getResources().getColor(R.color.text_gray));
			if (touchState == TOUCH_STATE_PRESS) {
				callBack.onFinish();
			} else if (touchState == TOUCH_STATE_STOP) {
				callBack.onCancel();
			}
			break;
		}

		// Returning true for every action keeps the rest of the gesture coming to this view once
		// callbacks are set.
		return true;
	}
	
}
