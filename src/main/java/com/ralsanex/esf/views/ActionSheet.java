/*
 * Builds a bottom sheet entirely in code: a white column of option rows, then a separate cancel
 * row 8dp below it, in a full-width window pinned to the screen bottom. addItem appends a row,
 * puts a 1px divider before every row but the first, and returns this so calls can be chained
 * before show. Each option row closes the sheet before it runs its listener.
 */
package com.ralsanex.esf.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.Utils;

/**
 * 底部弹出的选项列表, 最下面是"取消"; 点选项先关闭再执行
 */
public class ActionSheet extends Dialog {

    /**
     * Holds only option rows and their dividers; the cancel row is added to root instead, so child
     * counts here never include it.
     */
    private final LinearLayout itemsLayout;

    public ActionSheet(Context context) {
        super(context, R.style.BottomDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(Color.WHITE);
        root.addView(itemsLayout);
        // Built with the same styling as the options, but its listener only dismisses.
        TextView cancel = item(context.getString(R.string.cancel));
        cancel.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 50));
        params.topMargin = Utils.dp2px(context, 8);
        root.addView(cancel, params);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The transparent window background lets the 8dp gap between the option column and the
            // cancel row show through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView item(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    public ActionSheet addItem(String text, final View.OnClickListener listener) {
        TextView tv = item(text);
        tv.setOnClickListener(v -> {
            // dismiss runs first, so the sheet is already closing when the listener runs; a null
            // listener just closes it.
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        // A divider goes in only when a row already exists, so three items get two dividers, each
        // 1px tall whatever the screen density.
        if (itemsLayout.getChildCount() > 0) {
            View line = new View(getContext());
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            itemsLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        itemsLayout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(getContext(), 50)));
        return this;
    }
}
