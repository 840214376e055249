/*
 * Edit text that shows a clear icon at its right edge while it has focus and holds text, and
 * removes the text, or hands that to a DeleteListener, when a touch is released over the icon
 * area. It registers itself as its own focus and text listener; focus changes and text changes
 * update the icon, and text events are passed on to an optional ClearTextWatcher. Touch handling
 * also tracks whether a press moved beyond a small slop, so a release outside the icon without
 * movement is reported through its own OnClickListener interface. A static helper builds a
 * horizontal shake animation.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.ralsanex.esf.R;

/**
 * 带清除按钮的EditText
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Mirrors focus from onFocusChange; onTextChanged changes the icon only while this is true.
     */
    private boolean hasFoucs;
    private Drawable mClearDrawable;
    private ClearTextWatcher clearTextWatcher;
    private DeleteListener deleteListener;
    private OnClickListener onClickListener;
    /**
     * Gesture state from touch events: DOWN on press, MOVE once the finger leaves the slop.
     */
    private static int MODE = -1;
    private final static int DOWN = 0;
    private final static int UP = 1;
    private final static int MOVE = 2;
    /**
     * Distance in pixels on either axis that turns a press into a move.
     */
    private final float MOVE_SLOP = 16;
    private PointF startPoint = new PointF();


    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.icon_edit_text_clear);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size here.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MODE = DOWN;
                startPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - startPoint.x);
                float dy = Math.abs(event.getY() - startPoint.y);
                if (dx > MOVE_SLOP || dy > MOVE_SLOP) {
                    MODE = MOVE;
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean isInnerWidth;//判断按下的点是否在图标区域之内
                // The icon area is the strip between width minus total right padding, which
                // includes the drawable, and width minus plain right padding; with width 300,
                // total right padding 60 and right padding 10, x strictly between 240 and 290
                // counts.
                isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    if (deleteListener != null) {
                        deleteListener.delete();
                    } else {
                        setText("");
                    }
                } else if (MODE == DOWN && onClickListener != null) {
                    onClickListener.onClick();
                }
                break;
            default:
                break;
        }
        // The event still reaches EditText, so focus, cursor and selection handling go on as
        // usual.
        return super.onTouchEvent(event);
    }

    /**
     * Inside this class the name shadows View.OnClickListener, so setOnClickListener below is an
     * overload and does not replace the view's normal click listener.
     */
    public interface OnClickListener {
        void onClick();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * When set, it takes over from the default clearing of the text.
     */
    public interface DeleteListener {
        void delete();
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            // On gaining focus the icon shows only if there is already text.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setClearTextWatcher(ClearTextWatcher clearTextWatcher) {
        this.clearTextWatcher = clearTextWatcher;
    }

    public interface ClearTextWatcher {
        void onTextChanged(CharSequence s, int start, int count, int after);

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void afterTextChanged(Editable s);
    }

    /**
     * 输入内容变化时判断是否显示清除图标
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // While unfocused the icon stays hidden, which onFocusChange set on focus loss.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
        if (clearTextWatcher != null) {
            clearTextWatcher.onTextChanged(s, start, count, after);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (clearTextWatcher != null) {
            clearTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (clearTextWatcher != null) {
            clearTextWatcher.afterTextChanged(s);
        }
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.startAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     */
    public static Animation shakeAnimation(int counts) {
        // Moves 10 pixels along x; CycleInterpolator turns that into counts back-and-forth swings
        // over 1000 ms, so setShakeAnimation gives 5 shakes in one second.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
