// Stand-in for Caldroid (com.roomorama.caldroid.CaldroidFragment), on androidx: a month calendar in
// a DialogFragment, built in code. It moves between months, greys out the days before the
// minimum date, marks the selected day, and hands the picked date to its listener - at once, or,
// with SetConfirmButton(true, listener) (a call of the app's own version of the library), when
// the confirm button is pressed. Written from the app's callers.
package com.roomorama.caldroid;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class CaldroidFragment extends DialogFragment {

    /**
     * The weekday labels and the year-month title are fixed Chinese text here; Caldroid formats
     * them from the device locale.
     */
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xFF2979FF;

    private final Calendar month = startOfDay(new Date());
    private Date selectedDate;
    private Date minDate;
    private boolean showConfirm;
    private CaldroidListener caldroidListener;
    private TextView titleView;
    private final TextView[] dayViews = new TextView[42];

    public CaldroidFragment() {
        month.set(Calendar.DAY_OF_MONTH, 1);
    }

    /** With show true a confirm button hands the selected date to the listener; else a tap does. */
    public void SetConfirmButton(boolean show, CaldroidListener listener) {
        this.showConfirm = show;
        this.caldroidListener = listener;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate == null ? null : startOfDay(minDate).getTime();
        refresh();
    }

    public void setSelectedDate(Date date) {
        this.selectedDate = date == null ? null : startOfDay(date).getTime();
        refresh();
    }

    /** Shows the month of date. */
    public void moveToDate(Date date) {
        Calendar c = startOfDay(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        month.setTime(c.getTime());
        refresh();
    }

    private static Calendar startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = row(root);
        TextView prev = cell(header, "<");
        titleView = cell(header, "");
        TextView next = cell(header, ">");
        prev.setOnClickListener(v -> shiftMonth(-1));
        next.setOnClickListener(v -> shiftMonth(1));

        LinearLayout weekdays = row(root);
        for (String day : WEEKDAYS) cell(weekdays, day).setTextColor(Color.GRAY);

        for (int r = 0; r < 6; r++) {
            LinearLayout week = row(root);
            for (int d = 0; d < 7; d++) {
                TextView dayView = cell(week, "");
                dayView.setOnClickListener(this::onDayClick);
                dayViews[r * 7 + d] = dayView;
            }
        }

        if (showConfirm) {
            TextView confirm = cell(root, "确定");
            confirm.setTextColor(Color.WHITE);
            confirm.setBackgroundColor(SELECTED_COLOR);
            confirm.setOnClickListener(v -> {
                if (selectedDate != null && caldroidListener != null) {
                    caldroidListener.onSelectDate(selectedDate, v);
                }
            });
        }
        refresh();
        return root;
    }

    private LinearLayout row(LinearLayout parent) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(LinearLayout parent, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        parent.addView(view, parent.getOrientation() == LinearLayout.HORIZONTAL
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void shiftMonth(int by) {
        month.add(Calendar.MONTH, by);
        refresh();
    }

    private void onDayClick(View view) {
        Date date = (Date) view.getTag();
        if (date == null || (minDate != null && date.before(minDate))) return;
        // A tap marks the day as selected and redraws the grid in this stub; in Caldroid a tap
        // only reaches onSelectDate, and the app must set the selection and refresh the view
        // itself.
        selectedDate = date;
        refresh();
        if (!showConfirm && caldroidListener != null) caldroidListener.onSelectDate(date, view);
    }

    private void refresh() {
        if (titleView == null) return;
        titleView.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        Calendar day = (Calendar) month.clone();
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayViews.length; i++) {
            TextView view = dayViews[i];
            int dayOfMonth = i - offset + 1;
            // Cells outside the shown month stay blank and cannot be tapped, whereas Caldroid
            // fills the six weeks with the neighbouring months' days.
            if (dayOfMonth < 1 || dayOfMonth > days) {
                view.setText("");
                view.setTag(null);
                view.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Date date = day.getTime();
            boolean enabled = minDate == null || !date.before(minDate);
            boolean selected = date.equals(selectedDate);
            view.setText(String.valueOf(dayOfMonth));
            view.setTag(date);
            view.setTextColor(selected ? Color.WHITE : enabled ? Color.BLACK : Color.LTGRAY);
            view.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
        }
    }
}
