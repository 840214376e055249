/*
 * Bottom-sheet dialog for choosing an hour range and a refresh count, then checking them against a
 * daily total and a list of existing ranges before handing them to a listener. A constructor or
 * refreshData stores the arrays, the existing list and the entry being added or edited. init then
 * inflates the views, wires listeners, sizes the window and sets the wheel positions from the
 * entry's start and end hours. Wheel moves and count edits update the index fields and call
 * setTextTime, which writes a per-period summary or an error into one text view. getString holds
 * the overlap and total checks and reads the remaining count that initView wrote into
 * tv_onlytimes. Commit repeats the checks and calls onWheelSelect with hours as unpadded strings,
 * while close reports the entry through onClose.
 */
package com.ralsanex.esf.tools.views;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.esf.R;
import com.ralsanex.esf.tools.bean.ShowTimeRefreshBean;
import com.ralsanex.esf.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Acts as its own click listener and wheel-change listener, so onClick and onChanged choose their
 * branch by view id or wheel identity.
 */
public class ShowWheelDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    private Context mContext;
    /**
     * These follow the wheel positions set in initData and afterwards change only in onChanged.
     */
    private int index1, index2, index3;
    private WheelView mWheel1, mWheel2, mWheel3;
    private String[] mArray1, mArray2, mArray3;
    /**
     * Passed back unchanged as the first argument of onWheelSelect.
     */
    private int mClickViewId;
    private OnWheelSelectListener mListener;
    private EditText et_refresh_number;
    private TextView tv_text_long, tv_onlytimes;
    private ImageView iv_wrong;
    /**
     * Entry being added or edited. A non-null tag marks an edit and is parsed as the index of that
     * entry in list, which getString skips in the overlap check and initView adds back to the
     * remaining count.
     */
    private ShowTimeRefreshBean showTimeRefreshBeen;
    /**
     * Ranges already set, whose start and end hours are parsed as plain integers.
     */
    private List<ShowTimeRefreshBean> list = new ArrayList<>();
    /**
     * Text at the third wheel's position; stays null when no third array is given and is passed as
     * is to onWheelSelect.
     */
    private String value3;
    private TextView tv_header, tv_close;
    private RelativeLayout linearGroup;

    public interface OnWheelSelectListener {
        void onWheelSelect(int clickId, String value1, int index1, String value2, int index2, String value3, int index3,
                           String eData, String tag);

        void onClose(ShowTimeRefreshBean bean);
    }

    /**
     * One-array form: mArray2 stays null, so count edits and second-wheel moves do not rebuild the
     * summary.
     */
    public ShowWheelDialog(Context context, List<ShowTimeRefreshBean> list, ShowTimeRefreshBean bean, String[] array1,
                           int clickViewId,
                           OnWheelSelectListener listener) {
        super(context, R.style.BottomDialog);
        mContext = context;
        mArray1 = array1;
        mClickViewId = clickViewId;
        mListener = listener;
        showTimeRefreshBeen = bean;
        this.list = list;
        init();
    }

    public ShowWheelDialog(Context context, List<ShowTimeRefreshBean> list, ShowTimeRefreshBean bean, String[] array1,
                           String[] array2,
                           int clickViewId, OnWheelSelectListener listener) {
        super(context, R.style.BottomDialog);
        mContext = context;
        mArray1 = array1;
        mArray2 = array2;
        mClickViewId = clickViewId;
        mListener = listener;
        showTimeRefreshBeen = bean;
        this.list = list;
        init();
    }

    public ShowWheelDialog(Context context, List<ShowTimeRefreshBean> list, ShowTimeRefreshBean bean, String[] array1,
                           String[] array2,
                           String[] array3, int clickViewId, OnWheelSelectListener listener) {
        super(context, R.style.BottomDialog);
        mContext = context;
        mArray1 = array1;
        mArray2 = array2;
        mArray3 = array3;
        mClickViewId = clickViewId;
        mListener = listener;
        showTimeRefreshBeen = bean;
        this.list = list;
        init();
    }

    /**
     * Replaces the arrays, entry, list and listener and runs init again. setContentView inflates
     * fresh views, so the new listeners attach to the new views, while mArray3 and mClickViewId
     * keep their earlier values.
     */
    public void refreshData(Context context, List<ShowTimeRefreshBean> list, ShowTimeRefreshBean bean, String[] array1,
                            String[] array2,
                            OnWheelSelectListener listener) {
        mArray1 = array1;
        mArray2 = array2;
        mContext = context;
        showTimeRefreshBeen = bean;
        this.list = list;
        mListener = listener;
        init();
    }

    /**
     * initView must come first because setListener, setProperty and initData all use the views and
     * the entry state it sets up.
     */
    private void init() {
        initView();
        setListener();
        setProperty();
        initData();
    }

    private void setListener() {
        et_refresh_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The summary is rebuilt on every edit of the count, including when it is cleared,
                // once an end array is set.
                if (mArray2 != null) {
                    setTextTime();
                }
            }
        });
        linearGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideInputMethod(v);
                // Returning false lets the touch carry on to normal handling after the keyboard is
                // hidden.
                return false;
            }
        });
    }

    private void initView() {
        setContentView(R.layout.dialog_buttom_refresh);
        linearGroup = (RelativeLayout) findViewById(R.id.linearGroup);
        mWheel1 = (WheelView) findViewById(R.id.wheel1);
        mWheel2 = (WheelView) findViewById(R.id.wheel2);
        mWheel3 = (WheelView) findViewById(R.id.wheel3);
        et_refresh_number = (EditText) findViewById(R.id.et_refresh_number);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_onlytimes = (TextView) findViewById(R.id.tv_onlytimes);
        tv_text_long = (TextView) findViewById(R.id.tv_text_long);
        tv_header = (TextView) findViewById(R.id.tv_header);
        iv_wrong = (ImageView) findViewById(R.id.iv_wrong);
        // A saved count prefills the field and shows the close action; an empty one hides it.
        if (!TextUtils.isEmpty(showTimeRefreshBeen.getRefresh())) {
            et_refresh_number.setText(showTimeRefreshBeen.getRefresh());
            tv_close.setVisibility(View.VISIBLE);
        } else {
            tv_close.setVisibility(View.GONE);
        }
        tv_onlytimes.setText("0");
        iv_wrong.setVisibility(View.GONE);
        // Remaining count shown in tv_onlytimes: ref_count minus every non-empty refresh in list,
        // with the refresh of the entry at the tag index added back when editing. Example:
        // ref_count 20, list refreshes 5 and 7, tag "1" gives 20 - 12 + 7 = 15. With an empty list
        // it is ref_count itself.
        if (!TextUtils.isEmpty(showTimeRefreshBeen.getRef_count()) && Integer.parseInt(showTimeRefreshBeen
                .getRef_count()) != 0) {
            tv_onlytimes.setText(showTimeRefreshBeen.getRef_count());
            if (list.size() > 0) {
                int nu = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (!TextUtils.isEmpty(list.get(i).getRefresh())) {
                        nu += Integer.parseInt(list.get(i).getRefresh());
                    }
                }
                tv_onlytimes.setText("" + (Integer.parseInt(showTimeRefreshBeen.getRef_count()) - nu));
                if (showTimeRefreshBeen.getTag() != null) {
                    tv_onlytimes.setText("" + (Integer.parseInt(showTimeRefreshBeen.getRef_count()) - nu +
                            Integer.parseInt(list.get(Integer.parseInt(showTimeRefreshBeen.getTag())).getRefresh())));
                }
            }
        } else {
            if (!TextUtils.isEmpty(showTimeRefreshBeen.getRef_count()) && Integer.parseInt(showTimeRefreshBeen
                    .getRef_count()) != 0 && showTimeRefreshBeen.getTag() != null) {
                tv_onlytimes.setText(showTimeRefreshBeen.getRefresh());
            }
        }
        // The header reads as editing when there are ranges and a tag, and as adding otherwise.
        if (list.size() > 0 && showTimeRefreshBeen.getTag() != null) {
            tv_header.setText("编辑刷新时间范围");
        } else {
            tv_header.setText("添加刷新时间范围");
        }
        //滚轮改变的监听
        mWheel1.addChangingListener(this);
        mWheel2.addChangingListener(this);
        mWheel3.addChangingListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        findViewById(R.id.et_refresh_number).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        Utils.limitTextNumber(et_refresh_number);
    }

    private void initData() {
        if (mArray1 != null && mArray1.length > 0) {
            mWheel1.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mArray1));
            // getItem turns the entry's hour string into a wheel position, so an empty start hour
            // selects position 0.
            mWheel1.setCurrentItem(getItem(showTimeRefreshBeen.getStarttime()));
            index1 = mWheel1.getCurrentItem();
            mWheel1.setVisibility(View.VISIBLE);
        }
        if (mArray2 != null && mArray2.length > 0) {
            mWheel2.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mArray2));
            mWheel2.setCurrentItem(getItem(showTimeRefreshBeen.getEndtime()));
            index2 = mWheel2.getCurrentItem();
            mWheel2.setVisibility(View.VISIBLE);
        }
        if (mArray3 != null && mArray3.length > 0) {
            mWheel3.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mArray3));
            // The third wheel always starts at position 0, and value3 is taken from that position,
            // not from the entry.
            mWheel3.setCurrentItem(0);
            index3 = mWheel3.getCurrentItem();
            value3 = mArray3[index3];
            mWheel3.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 滚轮改变时更新选中位置并刷新提示
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // String.valueOf of a parsed int is never empty, so these checks pass whenever both
        // two-character prefixes parse as integers; a non-numeric prefix throws
        // NumberFormatException.
        if (wheel == mWheel1) {
            index1 = mWheel1.getCurrentItem();
            if (mArray2 != null && !TextUtils.isEmpty(String.valueOf(Integer.parseInt(mArray2[index2].substring(0, 2)))) &&
                    !TextUtils.isEmpty(String.valueOf(Integer.parseInt(mArray1[index1].substring(0, 2))))) {
                setTextTime();
            }
        } else if (wheel == mWheel2) {
            // Unlike the first branch, index2 updates only when an end array exists.
            if (mArray2 != null) {
                index2 = mWheel2.getCurrentItem();
                if (!TextUtils.isEmpty(String.valueOf(Integer.parseInt(mArray2[index2].substring(0, 2)))) &&
                        !TextUtils.isEmpty(String.valueOf(Integer.parseInt(mArray1[index1].substring(0, 2))))) {
                    setTextTime();
                }
            }
        } else if (wheel == mWheel3) {
            index3 = mWheel3.getCurrentItem();
            value3 = mArray3[index3];
        }
    }

    /**
     * Hours come from the first two characters of each wheel text, so entries must start with a
     * two-digit hour. Equal or reversed hours show an error and return before the count is read,
     * so the period count used as a divisor below is always at least 1.
     */
    public void setTextTime() {
        if (Integer.parseInt(mArray1[index1].substring(0, 2)) >= Integer.parseInt(mArray2[index2].substring(0, 2))) {
            tv_text_long.setText("结束时间不能早于开始时间");
            if (Integer.parseInt(mArray1[index1].substring(0, 2)) == Integer.parseInt(mArray2[index2].substring(0, 2))) {
                tv_text_long.setText("结束时间不能等于开始时间");
            }
            iv_wrong.setVisibility(View.VISIBLE);
            return;
        } else {
            iv_wrong.setVisibility(View.GONE);
            tv_text_long.setVisibility(View.VISIBLE);
            // With no count, only the number of periods is shown, e.g. hours 08 to 12 give 4
            // periods.
            if (TextUtils.isEmpty(et_refresh_number.getText().toString())) {
                tv_text_long.setText(Html.fromHtml("您设置的时间范围" + "(" + mArray1[index1] + "-" + mArray2[index2] + ")共"
                        + "<Font color='#fc1217'>" +
                        String.valueOf(Integer.parseInt(mArray2[index2].substring(0, 2)) -
                                Integer.parseInt(mArray1[index1].substring(0, 2))) + "</Font>" + "个时段。"));
                return;
            } else if (Integer.parseInt(et_refresh_number.getText().toString()) % (Integer.parseInt(mArray2[index2].substring
                    (0, 2)) - Integer
                    .parseInt(mArray1[index1].substring(0, 2))) == 0) {
                // The count divides evenly, so each period gets count / periods, e.g. 12 over 4
                // periods shows 3 each.
                tv_text_long.setText(Html.fromHtml("您设置的时间范围" + "(" + mArray1[index1] + "-" + mArray2[index2] + ")" +
                        "共" + "<Font color='#fc1217'>" + String.valueOf(Integer.parseInt(mArray2[index2].substring(0, 2))
                        - Integer.parseInt(mArray1[index1].substring(0, 2))) + "</Font>" + "个时段,每个时段预计刷" +
                        "新<Font color='#fc1217'>" + String.valueOf(Integer.parseInt(et_refresh_number.getText().toString()) /
                        (Integer.parseInt(mArray2[index2].substring(0, 2)) - Integer.parseInt(mArray1[index1].substring(0,
                                2)))) + "</Font>" + "次。"));
            } else {
                // Uneven count: the first periods-1 periods get count / periods and the last gets
                // the remainder on top. Example: count 10 over 08 to 12 gives 4 periods, 3 of them
                // with 2 and the last with 10 % 4 + 2 = 4, summing to 10.
                tv_text_long.setText(Html.fromHtml("您设置的时间范围" + "(" + mArray1[index1] + "-" + mArray2[index2] + ")" +
                        "共" + "<Font color='#fc1217'>" + String.valueOf(Integer.parseInt(mArray2[index2].substring(0, 2))
                        - Integer.parseInt(mArray1[index1].substring(0, 2))) + "</Font>" + "个时段,前" +
                        String
                        .valueOf(Integer.parseInt(mArray2[index2].substring(0, 2)) - Integer.parseInt(mArray1[index1].substring
                                (0, 2)) - 1) + "个时段" + "每个时段预计刷新" + "<Font color='#fc1217'>" + Integer
                        .parseInt(et_refresh_number.getText().toString()) / (Integer.parseInt(mArray2[index2].substring(0,
                                2)) - Integer.parseInt(mArray1[index1].substring(0, 2))) + "</Font>" + "次,最后1个时段预计刷新" +
                        "<Font color='#fc1217'>" + (Integer.parseInt(et_refresh_number.getText().toString()) %
                        (Integer.parseInt(mArray2[index2].substring(0, 2)) - Integer.parseInt(mArray1[index1].substring(0,
                                2))) + Integer.parseInt(et_refresh_number.getText().toString()) / (Integer.parseInt(mArray2
                        [index2].substring(0, 2)) - Integer.parseInt(mArray1[index1].substring(0, 2)))) + "</Font>" + "次。"));
            }
            // Since the empty-count case returned above, only a count of "0" reaches the prompt
            // branch. Any other count lets a non-empty getString result replace the summary and
            // show the error icon.
            if (!TextUtils.isEmpty(et_refresh_number.getText().toString()) && !"0"
                    .equals(et_refresh_number.getText().toString())) {
                iv_wrong.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(getString())) {
                    tv_text_long.setText(getString());
                    if (getString().equals("各刷新时间范围不能有时间重叠") || getString().equals("各时段刷新次数之和不能超过每日端口刷新总量")) {
                        iv_wrong.setVisibility(View.VISIBLE);
                    } else {
                        iv_wrong.setVisibility(View.GONE);
                    }
                }
            } else {
                tv_text_long.setText("请选择刷新次数");
                iv_wrong.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the first rule the selection breaks, or an empty string. A null ref_count skips
     * every check; otherwise overlap with existing ranges is checked before the count against the
     * total.
     */
    private String getString() {
        // 未设置刷新总量
        if (showTimeRefreshBeen.getRef_count() == null) {
            return "";
        }
        // 刷新时间范围不允许重叠
        if (list.size() > 0 && showTimeRefreshBeen.getTag() == null) {
            for (int i = 0; i < list.size(); i++) {
                // Ranges are treated as half-open, so touching ends do not overlap: new 8 to 12
                // against existing 12 to 14 passes because 12 > 12 is false.
                if (Integer.parseInt(mArray1[index1].substring(0, 2)) < Integer.parseInt(list.get(i)
                        .getEndtime()) && Integer
                        .parseInt(mArray2[index2].substring(0, 2)) > Integer.parseInt(list.get(i).getStarttime())) {
                    return "各刷新时间范围不能有时间重叠";
                }
            }
        } else if (list.size() > 0 && showTimeRefreshBeen.getTag() != null) {
            for (int i = 0; i < list.size(); i++) {
                // When editing, the entry's own index is skipped so it is not compared with its
                // old range.
                if (Integer.parseInt(showTimeRefreshBeen.getTag()) != i && Integer.parseInt
                        (mArray1[index1].substring(0, 2)) < Integer.parseInt(list.get(i).getEndtime()) && Integer.parseInt
                        (mArray2[index2].substring(0, 2)) > Integer.parseInt(list.get(i).getStarttime())) {
                    return "各刷新时间范围不能有时间重叠";
                }
            }
        }
        // 各时段刷新次数之和不能超过刷新总数
        if (list.size() == 0 && showTimeRefreshBeen.getTag() == null && !TextUtils.isEmpty
                (et_refresh_number.getText()
                .toString()) && !TextUtils
                .isEmpty(showTimeRefreshBeen.getRef_count()) && Integer.parseInt(et_refresh_number.getText().toString()) >
                Integer.parseInt(showTimeRefreshBeen.getRef_count())) {
            // Only for the first range with nothing being edited: the count alone may not exceed
            // ref_count.
            return "各时段刷新次数之和不能超过每日端口刷新总量";
        }
        // Otherwise the count is compared with the remaining value initView wrote into
        // tv_onlytimes. An empty or zero ref_count reaches the else branch and always fails.
        if (!TextUtils.isEmpty(showTimeRefreshBeen.getRef_count()) && Integer.parseInt(showTimeRefreshBeen.getRef_count())
                != 0) {
            if (!TextUtils.isEmpty(et_refresh_number.getText().toString()) && Integer
                    .parseInt(et_refresh_number.getText().toString())
                    > Integer.parseInt(tv_onlytimes.getText().toString())) {
                return "各时段刷新次数之和不能超过每日端口刷新总量";
            }
        } else {
            return "各时段刷新次数之和不能超过每日端口刷新总量";
        }
        return "";
    }

    /**
     * Stretches the dialog to the full display width, anchors it at the bottom, dims what lies
     * behind it and lets a tap outside cancel it.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_commit:
                // Commit repeats the checks of setTextTime, since the summary only informs.
                // Nothing is sent until the count is non-empty and non-zero, the end hour is after
                // the start hour and getString returns empty.
                if (TextUtils.isEmpty(et_refresh_number.getText().toString()) || "0".equals(et_refresh_number.getText()
                        .toString())) {
                    Toast.makeText(mContext, "请选择刷新次数", Toast.LENGTH_LONG).show();
                } else {
                    if (Integer.parseInt(mArray1[index1].substring(0, 2)) > Integer.parseInt(mArray2[index2].substring(0,
                            2))) {
                        Toast.makeText(mContext, "结束时间不能早于开始时间", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (Integer.parseInt(mArray1[index1].substring(0, 2)) == Integer.parseInt(mArray2[index2].substring(0,
                            2))) {
                        Toast.makeText(mContext, "结束时间不能等于开始时间", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(getString())) {
                        Toast.makeText(mContext, getString(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Hours pass through parseInt, so a padded "08" goes out as "8", the form
                        // getItem matches when the dialog is opened again for this entry. The
                        // count goes out as typed, together with the entry's tag.
                        mListener.onWheelSelect(mClickViewId, String.valueOf(Integer.parseInt(mArray1[index1].substring(0, 2))),
                                index1, String.valueOf(Integer.parseInt(mArray2[index2].substring(0, 2))), index2, value3,
                                index3, et_refresh_number.getText().toString(), showTimeRefreshBeen.getTag());
                        dismiss();
                    }
                }
                break;
            case R.id.tv_close:
                // Without a listener the close action does nothing, not even dismiss.
                if (mListener != null) {
                    mListener.onClose(showTimeRefreshBeen);
                    dismiss();
                }
                break;
        }
    }

    /**
     * 根据小时值获取滚轮位置
     */
    private int getItem(String value) {
        // Maps "1" to "24" onto positions 0 to 23. An empty value gives 0, and any other non-empty
        // value leaves item at 0 and returns -1.
        int item = 0;
        if (!TextUtils.isEmpty(value)) {
            for (int i = 1; i <= 24; i++) {
                if (value.equals(String.valueOf(i))) {
                    item = i;
                }
            }
            item -= 1;
        }
        return item;
    }

    /**
     * Pads an hour to the hh:00 form: "5" gives "05:00", "12" gives "12:00", and any other length
     * gives an empty string.
     */
    private String getAddZero(String str) {
        if (str.length() == 1) {
            return "0" + str + ":00";
        } else if (str.length() == 2) {
            return str + ":00";
        }
        return "";
    }
}
