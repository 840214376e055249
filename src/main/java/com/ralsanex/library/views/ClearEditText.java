/*
 * An edit text that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text. On a touch release inside that icon's horizontal band, it either calls the
 * DeleteListener or empties the text. Other releases count as a click, passed to the nested
 * OnClickListener, unless the finger moved more than 16 pixels after going down. It registers
 * itself as its own focus and text listener, and it forwards every text callback to an optional
 * ClearTextWatcher. It also offers a horizontal shake animation.
 */
package com.ralsanex.library.views;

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

import androidx.appcompat.widget.AppCompatEditText;

import com.ralsanex.library.R;

public class ClearEditText extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;

    /**
     * Copied from onFocusChange so that onTextChanged only toggles the icon while the field is
     * focused.
     */
    private boolean hasFoucs;

    private static final int DOWN = 0;
    private static final int UP = 1;
    private static final int MOVE = 2;

    /**
     * Touch state set by DOWN and MOVE events and read on UP; being static, it is shared by every
     * instance.
     */
    private static int MODE = -1;

    private OnClickListener onClickListener;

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
        // Index 2 of the compound drawables is the right slot, so a drawable set there in XML is
        // used as the clear icon; otherwise the library icon is loaded.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.icon_edit_text_clear);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());

        setClearIconVisible(false);

        // The icon logic depends on this listener; replacing it with setOnFocusChangeListener
        // stops the icon from reacting to focus.
        setOnFocusChangeListener(this);

        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                MODE = DOWN;
                startPoint.set(event.getX(), event.getY());
                break;
            }
            case MotionEvent.ACTION_UP: {
                // getTotalPaddingRight includes the right drawable plus padding, so this is the
                // icon's band. Example: width 400, padding 10, icon 40 gives 350 < x < 390. When
                // the icon is hidden both paddings are equal and no x can match.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) &&
                        (event.getX() < (getWidth() - getPaddingRight()));

                if (isInnerWidth) {
                    if (deleteListener != null) {
                        deleteListener.delete();
                    } else {
                        setText("");
                    }
                } else {
                    // Still DOWN means the pointer never passed the slop, so the release counts as
                    // a click.
                    if (MODE == DOWN) {
                        if (onClickListener != null) {
                            onClickListener.onClick();
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = Math.abs(event.getX() - startPoint.x);

                float dy = Math.abs(event.getY() - startPoint.y);

                // Either axis alone can trigger it: a 20-pixel horizontal drift with no vertical
                // drift marks MOVE and cancels the click.
                if (dx > MOVE_SLOP || dy > MOVE_SLOP) {
                    MODE = MOVE;
                }

                break;
            }

            default:
                break;
        }

        // Every event still reaches the base class so cursor placement and selection work, and its
        // result is returned.
        return super.onTouchEvent(event);
    }

    /**
     * Takes the nested no-argument OnClickListener, so this is an overload and View's own
     * setOnClickListener stays separate.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private DeleteListener deleteListener;

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            // Gaining focus shows the icon only when there is text to clear.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * Only the right slot changes; left, top and bottom are read back and kept.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    private ClearTextWatcher clearTextWatcher;

    public void setClearTextWatcher(ClearTextWatcher clearTextWatcher) {
        this.clearTextWatcher = clearTextWatcher;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        // Text set while unfocused, for example by setText, leaves the icon hidden.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }

        if (clearTextWatcher != null) {
            clearTextWatcher.onTextChanged(s, start, count, after);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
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

    public void setShakeAnimation() {
        this.startAnimation(shakeAnimation(5));
    }

    /**
     * CycleInterpolator swings the 0-to-10 translation through a sine, so the view moves between
     * -10 and +10 pixels. Five counts over 1000 ms gives five 200 ms oscillations.
     */
    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public interface ClearTextWatcher {
        void beforeTextChanged(CharSequence s, int start,
                               int count, int after);

        void onTextChanged(CharSequence s, int start, int before,
                           int count);

        void afterTextChanged(Editable s);
    }

    /**
     * When set, it replaces the default clearing on an icon tap, so the text is left as it is
     * unless the listener changes it.
     */
    public interface DeleteListener {
        void delete();
    }

    public interface OnClickListener {
        void onClick();
    }
}
