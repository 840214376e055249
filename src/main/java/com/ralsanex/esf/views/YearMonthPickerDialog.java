/*
 * Builds a bottom-sheet dialog in code, with an OK row above two side-by-side wheels for the given
 * year and month labels. Each wheel's value is an index into its label array. OK reads both
 * indexes, dismisses, and reports the labels and indexes with the caller's index tag. The day is
 * reported as an empty string and -1. The window is made full width with a transparent background
 * and placed at the screen bottom.
 */
package com.ralsanex.esf.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.Utils;

/**
 * 底部年月选择框: 选定后回调 DatePickListener(index 为创建时传入的标识, 日不选为 "" 和 -1)
 */
public class YearMonthPickerDialog extends Dialog {

    public interface DatePickListener {
        void onDatePicked(int index, String year, int yearIndex, String month, int monthIndex, String day, int dayIndex);
    }

    /**
     * The wheels start at index 0 of the given arrays, and index is passed back unchanged to tell
     * callers apart.
     */
    public YearMonthPickerDialog(Context context, final String[] years, final String[] months, final int index, final DatePickListener listener) {
        super(context, R.style.BottomDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        final NumberPicker yearPicker = picker(context, years);
        final NumberPicker monthPicker = picker(context, months);
        TextView ok = new TextView(context);
        ok.setText(R.string.ok);
        ok.setTextColor(context.getResources().getColor(R.color.blue_text));
        ok.setTextSize(16);
        ok.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int padding = Utils.dp2px(context, 16);
        ok.setPadding(padding, padding, padding, padding);
        ok.setOnClickListener(v -> {
            // Dismisses before the callback, so the listener runs with the dialog already closing.
            dismiss();
            if (listener != null) {
                int y = yearPicker.getValue();
                int m = monthPicker.getValue();
                listener.onDatePicked(index, years[y], y, months[m], m, "", -1);
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout pickers = new LinearLayout(context);
        pickers.addView(yearPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        pickers.addView(monthPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(pickers);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full screen width, with the height of the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static NumberPicker picker(Context context, String[] values) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        // Wheel range is 0..length-1, kept at least 0 for an empty array.
        picker.setMaxValue(Math.max(0, values.length - 1));
        // With no labels, null clears displayed values and the wheel shows plain numbers.
        picker.setDisplayedValues(values.length == 0 ? null : values);
        // No wraparound, so scrolling stops at the first and last entry.
        picker.setWrapSelectorWheel(false);
        return picker;
    }
}
