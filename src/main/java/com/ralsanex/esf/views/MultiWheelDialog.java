/*
 * Shows a bottom dialog with one scroll wheel for each column of a string table, can preselect
 * entries, and reports the chosen values back. The constructors store the table and the listener,
 * then run init, which builds the wheels, fills them and sizes the window. With a null or empty
 * table, none of that runs. While the dialog is open, each wheel movement is forwarded to the
 * listener with that wheel's column index, and setData can swap one column's items. The confirm
 * button reads every wheel's position, resolves the matching strings and passes both arrays to the
 * listener before dismissing.
 */
package com.ralsanex.esf.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralsanex.esf.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 *  多个滚轮弹出Dialog框
 */
public class MultiWheelDialog extends Dialog implements OnWheelChangedListener {
    /**
     * Each column of mDataArray gets one wheel, one value slot and one index slot; initView
     * creates all three arrays with the same length.
     */
    private WheelView[] mWheelArray;
    private String[] mValueArray;
    private int[] mIndexArray;
    /**
     * Passed back unchanged in every listener call, so one listener can tell which trigger opened
     * the dialog.
     */
    private int mClickViewId;
    private String[][] mDataArray;
    private OnWheelSelectListener mListener;

    public MultiWheelDialog(Context context, int click_view_id, String[][] dataArray, OnWheelSelectListener listener) {
        super(context, R.style.BottomDialog);
        this.mClickViewId = click_view_id;
        this.mDataArray = dataArray;
        this.mListener = listener;
        init(null);
    }

    public MultiWheelDialog(Context context, int click_view_id, String[][] dataArray, String[] defaultValue, OnWheelSelectListener listener) {
        super(context, R.style.BottomDialog);
        this.mClickViewId = click_view_id;
        this.mDataArray = dataArray;
        this.mListener = listener;
        init(defaultValue);
    }


    private void init(String[] defaultValue) {
        if (mDataArray == null || mDataArray.length <= 0) return;
        initView();
        initData(defaultValue);
        setProperty();
    }


    private void initView() {
        setContentView(R.layout.dialog_multi_wheel);
        LinearLayout linear_group = (LinearLayout) findViewById(R.id.linear_wheel_group);
        mWheelArray = new WheelView[mDataArray.length];
        mValueArray = new String[mDataArray.length];
        mIndexArray = new int[mDataArray.length];

        for (int i = 0; i < mDataArray.length; i++) {
            WheelView wheel = new WheelView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            wheel.setLayoutParams(params);
            linear_group.addView(wheel);
            mWheelArray[i] = wheel;
            wheel.addChangingListener(this);
        }


        // The same two arrays are refilled and handed to the listener on every confirm, so their
        // contents change if the listener keeps them and the user confirms again.
        findViewById(R.id.tv_chooseItem).setOnClickListener(v -> {
            for (int i = 0; i < mWheelArray.length; i++) {
                mIndexArray[i] = mWheelArray[i].getCurrentItem();
                String[] column = mDataArray[i];
                // A column that is null, or shorter than the wheel's position, yields null; for
                // example, a 3-item column with position 3 gives null.
                mValueArray[i] = (column == null || mIndexArray[i] >= column.length)
                        ? null : column[mIndexArray[i]];
            }
            mListener.onWheelSelect(mClickViewId, mValueArray, mIndexArray);
            dismiss();
        });

    }

    /**
     * defaultValue is read by column index, so when it is given it needs an entry for every
     * column.
     */
    private void initData(String[] defaultValue) {
        for (int i = 0; i < mWheelArray.length; i++) {
            WheelView wheel = mWheelArray[i];
            String item[] = mDataArray[i];
            // Null or empty columns get no adapter and no position.
            if (item == null || item.length <= 0) continue;
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), item);
            adapter.setTextSize(16);
            adapter.setTextPadding(15);
            wheel.setViewAdapter(adapter);
            if (defaultValue != null && !TextUtils.isEmpty(defaultValue[i])) {
                for (int j = 0; j < item.length; j++) {
                    String curr = item[j];
                    // Items may carry a prefix before "&", and only the part after the first "&"
                    // is compared, so "12&Beijing" matches a default of "Beijing".
                    if (curr.contains("&")) {
                        curr = curr.split("&")[1];
                    }
                    // If no item matches, setCurrentItem is not called for this wheel.
                    if (defaultValue[i].equals(curr)) {
                        wheel.setCurrentItem(j);
                        break;
                    }
                }
            } else {
                wheel.setCurrentItem(0);
            }
        }
    }

    /**
     * Replaces one column's items and position, including the entry in mDataArray, so the confirm
     * button reads the new strings; pos must be below the column count.
     */
    public void setData(int pos, String[] dataArray, int defaultIndex) {
        mDataArray[pos] = dataArray;
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), dataArray);
        adapter.setTextSize(16);
        adapter.setTextPadding(15);
        mWheelArray[pos].setViewAdapter(adapter);
        mWheelArray[pos].setCurrentItem(defaultIndex);
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Finds the column index of the wheel that moved, and the listener receives it as
        // changeWheelPos.
        for (int i = 0; i < mWheelArray.length; i++) {
            if (wheel == mWheelArray[i]) {
                mListener.onWheelChange(mClickViewId, i, oldValue, newValue);
            }
        }
    }


    /**
     * Stretches the window to the display width, pins it to the bottom, dims the background to 0.3
     * and lets a touch outside cancel it.
     */
    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams lay = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        lay.dimAmount = 0.3f;
        lay.width = display.getWidth();
        window.setAttributes(lay);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    //监听滚轮 选择完毕事件
    public interface OnWheelSelectListener {
        void onWheelSelect(int clickViewID, String[] valueArray, int[] indexArray);

        void onWheelChange(int clickViewID, int changeWheelPos, int old, int newVal);
    }


}
