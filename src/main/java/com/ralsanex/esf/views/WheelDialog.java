/*
 * Shows a bottom-anchored, full-width dialog with up to three wheel pickers, each filled from a
 * string array, and reports scrolling and the confirmed choice to a listener. Every constructor
 * stores its arrays, listener and click id first, then runs an init chain in a fixed order.
 * initView inflates the layout and wires the listeners, setProperty places the window, and an
 * initData overload binds adapters and starting items. Only wheels whose array is non-null and
 * non-empty get an adapter and are made visible. Scrolling on wheel 1 or 2 is forwarded through
 * onChanged, and confirm reports every populated wheel's choice before dismissing.
 */
package com.ralsanex.esf.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralsanex.esf.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * onChanged and onClick both call mListener without a null check, so every constructor needs a
 * non-null listener.
 */
public class WheelDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    private Context mContext;
    /**
     * onClick indexes these arrays with wheel positions, so each array must match the adapter
     * bound to its wheel; setData2 and setData3 replace both together to keep that.
     */
    private String[] mArray1, mArray2, mArray3;
    private WheelView mWheel1, mWheel2, mWheel3;
    private String value1, value2, value3;    //选择结果
    private int index1, index2, index3;
    private OnWheelSelectListener mListener;
    private String title;

    /**
     * Does not call setVisibility, so a wheel that init left untouched because its array was null
     * or empty is not made visible here, although onClick will now read it because mArray2 is no
     * longer empty.
     */
    public void setData2(String[] mArray2, int index) {
        this.mArray2 = mArray2;
        mWheel2.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mArray2));
        mWheel2.setCurrentItem(index);
    }

    /**
     * Works like setData2 for wheel 3, but onChanged does not forward wheel 3's scrolling to the
     * listener.
     */
    public void setData3(String[] mArray3, int index) {
        this.mArray3 = mArray3;
        mWheel3.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mArray3));
        mWheel3.setCurrentItem(index);
    }

    private String tips;

    //只有一个数组
    public WheelDialog(Context context, String[] mArray1, int mClickViewId, OnWheelSelectListener listener, String title, String tips) {
        // The only constructor taking title and tips; they are assigned before init() because
        // initView reads them to decide whether to show the header texts.
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.mArray1 = mArray1;
        this.mClickViewId = mClickViewId;
        this.mListener = listener;
        this.title = title;
        this.tips = tips;
        init();
    }

    //两个数组
    public WheelDialog(Context context, String[] array1, String[] array2, int mClickViewId, OnWheelSelectListener listener) {
        // Both wheels start at item 0; title and tips stay null, so no header text is shown.
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.mArray1 = array1;
        this.mArray2 = array2;
        this.mClickViewId = mClickViewId;
        this.mListener = listener;
        init();
    }

    //三个数组
    public WheelDialog(Context context, String[] array1, String[] array2, String[] array3, int mClickViewId, OnWheelSelectListener listener) {
        // All three populated wheels start at item 0.
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.mArray1 = array1;
        this.mArray2 = array2;
        this.mArray3 = array3;
        this.mClickViewId = mClickViewId;
        this.mListener = listener;
        init();
    }

    /**
     * One populated wheel starting at item 0, with no title or tips.
     */
    public WheelDialog(Context context, String[] array1, int mClickViewId, OnWheelSelectListener listener) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.mArray1 = array1;
        this.mClickViewId = mClickViewId;
        this.mListener = listener;
        init();
    }

    /**
     * defaultSelect is matched against array1 with equals, so it must be non-null whenever array1
     * is non-empty.
     */
    public WheelDialog(Context context, String[] array1, int mClickViewId, OnWheelSelectListener listener, String defaultSelect) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.mArray1 = array1;
        this.mClickViewId = mClickViewId;
        this.mListener = listener;
        init(defaultSelect);
    }

    /**
     * Preselects wheels 1 and 2 by string; both defaults must be non-null when their arrays are
     * non-empty.
     */
    public WheelDialog(Context context, String[] array1, String[] array2, int mClickViewId, OnWheelSelectListener listener, String defaultSelect1, String defaultSelect2) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.mArray1 = array1;
        this.mArray2 = array2;
        this.mClickViewId = mClickViewId;
        this.mListener = listener;
        init(defaultSelect1, defaultSelect2);
    }


    /**
     * Same order as init(): the layout must be inflated before setProperty and initData touch the
     * window and the wheels.
     */
    private void init(String defaultSelect) {
        initView();
        setProperty();
        initData(defaultSelect);
    }

    private void init(String defaultSelect1, String defaultSelect2) {
        initView();
        setProperty();
        initData(defaultSelect1, defaultSelect2);
    }

    /**
     * The search has no break, so with duplicates the last match wins; with no match,
     * setCurrentItem is never called for that wheel.
     */
    private void initData(String defaultSelect1, String defaultSelect2) {
        if (mArray1 != null && mArray1.length > 0) {
            mWheel1.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mArray1));
            for (int i = 0; i < mArray1.length; i++) {
                // Example: mArray1 {"A","B","A"} and defaultSelect1 "A" call setCurrentItem(0),
                // then setCurrentItem(2), leaving wheel 1 on index 2.
                if (defaultSelect1.equals(mArray1[i])) {
                    mWheel1.setCurrentItem(i);
                }
            }
            mWheel1.setVisibility(View.VISIBLE);
        }
        if (mArray2 != null && mArray2.length > 0) {
            mWheel2.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mArray2));
            for (int i = 0; i < mArray2.length; i++) {
                if (defaultSelect2.equals(mArray2[i])) {
                    mWheel2.setCurrentItem(i);
                }
            }
            mWheel2.setVisibility(View.VISIBLE);
        }
        if (mArray3 != null && mArray3.length > 0) {
            mWheel3.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mArray3));
            mWheel3.setCurrentItem(0);
            mWheel3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only wheel 1 is preselected by string; wheels 2 and 3 start at item 0.
     */
    private void initData(String defaultSelect) {
        if (mArray1 != null && mArray1.length > 0) {
            mWheel1.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mArray1));
            for (int i = 0; i < mArray1.length; i++) {
                if (defaultSelect.equals(mArray1[i])) {
                    mWheel1.setCurrentItem(i);
                }
            }
            mWheel1.setVisibility(View.VISIBLE);
        }
        if (mArray2 != null && mArray2.length > 0) {
            mWheel2.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mArray2));
            mWheel2.setCurrentItem(0);
            mWheel2.setVisibility(View.VISIBLE);
        }
        if (mArray3 != null && mArray3.length > 0) {
            mWheel3.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mArray3));
            mWheel3.setCurrentItem(0);
            mWheel3.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        initView();
        setProperty();
        initData();
    }

    /**
     * Every findViewById here depends on setContentView running first. Listeners are attached to
     * all three wheels even when a wheel will stay unpopulated.
     */
    private void initView() {
        setContentView(R.layout.dialog_wheel);
        mWheel1 = (WheelView) findViewById(R.id.wheel1);
        mWheel2 = (WheelView) findViewById(R.id.wheel2);
        mWheel3 = (WheelView) findViewById(R.id.wheel3);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvTips = (TextView) findViewById(R.id.tv_tips);
        // TextUtils.isEmpty treats null and "" alike, so constructors that never set title or tips
        // skip both blocks.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(tips)) {
            tvTips.setText(tips);
            tvTips.setVisibility(View.VISIBLE);
        }
        mWheel1.addChangingListener(this);
        mWheel2.addChangingListener(this);
        mWheel3.addChangingListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    /**
     * Every populated wheel starts at index 0.
     */
    private void initData() {
        if (mArray1 != null && mArray1.length > 0) {
            mWheel1.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mArray1));
            mWheel1.setCurrentItem(0);
            mWheel1.setVisibility(View.VISIBLE);
        }
        if (mArray2 != null && mArray2.length > 0) {
            mWheel2.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mArray2));
            mWheel2.setCurrentItem(0);
            mWheel2.setVisibility(View.VISIBLE);
        }
        if (mArray3 != null && mArray3.length > 0) {
            mWheel3.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mArray3));
            mWheel3.setCurrentItem(0);
            mWheel3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passed back unchanged as the first argument of every listener call.
     */
    private int mClickViewId;

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheel 1 is reported as wheelNumber 0 and wheel 2 as 1.
        if (wheel == mWheel1) {
            mListener.onWheelChange(mClickViewId, 0, oldValue, newValue);
        } else if (wheel == mWheel2) {
            mListener.onWheelChange(mClickViewId, 1, oldValue, newValue);
        }
    }

    /**
     * Dims what is behind the dialog to 0.3, stretches it to the display width and pins it to the
     * bottom. A touch outside cancels it, which, like the cancel button, never reaches mListener.
     */
    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        lp.dimAmount = 0.3f;
        lp.width = display.getWidth();
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Dismisses without calling mListener, so the listener is not told about a cancelled
            // pick.
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Wheel 1 is always read, so mArray1 must be non-empty. When mArray2 or mArray3 is
                // null or empty, its value stays null and its index 0, or keeps what an earlier
                // confirm on this instance stored.
                index1 = mWheel1.getCurrentItem();
                // Example: with mArray1 {"Mon","Tue"} and wheel 1 on position 1, value1 becomes
                // "Tue" and index1 becomes 1.
                value1 = mArray1[index1];
                if (mArray2 != null && mArray2.length > 0) {
                    index2 = mWheel2.getCurrentItem();
                    value2 = mArray2[index2];
                }
                if (mArray3 != null && mArray3.length > 0) {
                    index3 = mWheel3.getCurrentItem();
                    value3 = mArray3[index3];
                }
                mListener.onWheelSelect(mClickViewId, value1, index1, value2, index2, value3, index3);
                dismiss();
                break;
        }
    }

    /**
     * Callers implement this to follow scrolling through onWheelChange and to receive the
     * confirmed values and indexes through onWheelSelect.
     */
    public interface OnWheelSelectListener {
        void onWheelChange(int mClickViewId, int wheelNumber, int oldValue, int newValue);

        void onWheelSelect(int mClickViewId, String value1, int index1, String value2, int index2, String value3, int index3);
    }
}
