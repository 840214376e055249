/*
 * Keeps one checked RadioButton among buttons at any depth inside this layout, not only among
 * direct children. After inflation, bind walks the child tree, gives every RadioButton one shared
 * listener and records a button that is already checked. When a button turns on, setCheckedId
 * unchecks the previous one by id and notifies the group listener.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组: RadioButton 可以嵌套在子布局里, 同组只选中一个
 */
public class NestRadioGroup extends LinearLayout {

    private OnCheckedChangeListener onCheckedChangeListener;
    private int checkedId = View.NO_ID;
    /**
     * Set while the old button is being unchecked, so the shared listener ignores that change.
     */
    private boolean protectFromCheckedChange = false;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    /**
     * Reacts only to a button turning on, and passes its view id. The old button is found by id,
     * so buttons need distinct ids.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = (buttonView, isChecked) -> {
        if (protectFromCheckedChange || !isChecked) {
            return;
        }
        setCheckedId(buttonView.getId());
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens once, after inflation, so only buttons present in the inflated tree get
        // the listener.
        bind(this);
    }

    private void bind(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(childListener);
                if (((RadioButton) child).isChecked()) {
                    // If several buttons are checked in XML, the last one visited wins.
                    checkedId = child.getId();
                }
            } else if (child instanceof ViewGroup) {
                bind((ViewGroup) child);
            }
        }
    }

    private void setCheckedId(int id) {
        // Skips unchecking when nothing was checked before or the same button is checked again.
        if (checkedId != View.NO_ID && checkedId != id) {
            View old = findViewById(checkedId);
            if (old instanceof RadioButton) {
                protectFromCheckedChange = true;
                ((RadioButton) old).setChecked(false);
                protectFromCheckedChange = false;
            }
        }
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }
}
