/*
 * A four-tab version of the same filter bar: each radio button opens a shared PopupWindow list of
 * that column's options, and picking a row retitles the tab and reports it through
 * OnSelectListener. onClick stores the open tab in checkedId, colours it blue, logs an analytics
 * event through MobclickAgent.onEvent, and passes the column array and current title to
 * MyAdapter.setData, which shows the popup below the radio group. Blue text marks the open tab:
 * dismiss clears the group, onCheckedChanged turns the unchecked tab black, and tapping a blue tab
 * closes the list instead of reopening it.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.MobclickAgent;

/**
 * 自定义多选框
 */
public class CustomSpinnerTrust extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Context mContext;
    private View root;
    private RadioButton rb1, rb2, rb3, rb4;
    private RadioGroup radiogroup;
    private PopupWindow popupWindow;
    private OnSelectListener mListener;
    private String[] array1, array2, array3, array4;
    private MyAdapter adapter;
    /**
     * Id of the open tab. The row click handler reads it to choose which tab to retitle and which
     * column number to report.
     */
    private int checkedId;

    public CustomSpinnerTrust(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomSpinnerTrust(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Sets all four lists and titles. No tab is hidden for a null array; that tab simply opens an
     * empty list.
     */
    public void setOptionData(String title1, String[] array1, String title2, String[] array2, String title3, String[] array3, String title4, String[] array4) {
        this.array1 = array1;
        this.array2 = array2;
        this.array3 = array3;
        this.array4 = array4;
        rb1.setText(title1);
        rb2.setText(title2);
        rb3.setText(title3);
        rb4.setText(title4);
    }

    /**
     * Only the array is always replaced; a null title keeps the tab's current text.
     */
    public void setFirstData(String title1, String[] array1) {
        this.array1 = array1;
        if (title1 != null)
            rb1.setText(title1);
    }

    /**
     * Same rule for column 2: a null title leaves rb2's text unchanged.
     */
    public void setSecondData(String title2, String[] array2) {
        this.array2 = array2;
        if (title2 != null)
            rb2.setText(title2);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    private void initView() {
        // The inflated layout must contain rb1 to rb4 and radiogroup, or the casts and listener
        // calls below fail.
        root = View.inflate(mContext, R.layout.layout_spinner_trust, this);
        rb1 = (RadioButton) root.findViewById(R.id.rb1);
        rb2 = (RadioButton) root.findViewById(R.id.rb2);
        rb3 = (RadioButton) root.findViewById(R.id.rb3);
        rb4 = (RadioButton) root.findViewById(R.id.rb4);
        radiogroup = (RadioGroup) root.findViewById(R.id.radiogroup);

        // Click listeners open or close the list, and check listeners reset the colour when a tab
        // is unchecked.
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        rb4.setOnClickListener(this);
        rb1.setOnCheckedChangeListener(this);
        rb2.setOnCheckedChangeListener(this);
        rb3.setOnCheckedChangeListener(this);
        rb4.setOnCheckedChangeListener(this);
        initPopupWindow();
    }

    @Override
    public void onClick(View v) {
        // The tab's text colour is the open-state flag: blue means its list is showing, so a
        // second tap closes it.
        if (((Button) v).getCurrentTextColor() != getResources().getColor(R.color.blue_text)) {
            checkedId = v.getId();
            RadioButton rb = (RadioButton) findViewById(checkedId);
            rb.setTextColor(getResources().getColor(R.color.blue_text));
            switch (v.getId()) {
                case R.id.rb1:
                    // Each tab logs its own analytics event key every time its list is opened.
                    MobclickAgent.onEvent(mContext, "tuoguanshaixuanxiaoqukey");
                    String checked = rb1.getText().toString();
                    // Each column has one default title. While the tab shows it, the string 不限 is
                    // highlighted in the list instead.
                    if ("小区".equals(checked))
                        checked = "不限";
                    adapter.setData(array1, checked);
                    break;
                case R.id.rb2:
                    MobclickAgent.onEvent(mContext, "tuoguanshaixuanjushikey");
                    checked = rb2.getText().toString();
                    if ("居室".equals(checked))
                        checked = "不限";
                    adapter.setData(array2, checked);
                    break;
                case R.id.rb3:
                    MobclickAgent.onEvent(mContext, "tuoguanshaixuanshifouyouzhikey");
                    checked = rb3.getText().toString();
                    if ("是否优质".equals(checked))
                        checked = "不限";
                    adapter.setData(array3, checked);
                    break;
                case R.id.rb4:
                    MobclickAgent.onEvent(mContext ,"tuoguanshaixuanshifouyuyuekey");
                    checked = rb4.getText().toString();
                    if ("是否预约".equals(checked))
                        checked = "不限";
                    adapter.setData(array4, checked);
                    break;
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Called for the tab that loses its check, either from dismiss's clearCheck or from
        // another tab being checked.
        if (!isChecked) {
            RadioButton rb = (RadioButton) findViewById(buttonView.getId());
            rb.setTextColor(getResources().getColor(R.color.text_black));
        }
    }

    public void dismiss() {
        // Order matters: clearing the group first turns the open tab black, so its next tap
        // reopens the list.
        radiogroup.clearCheck();
        popupWindow.dismiss();
    }

    /**
     * Shared by all four columns. setData swaps in the tapped column's array and highlight,
     * refreshes the list and shows the popup.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private String checkedStr; // 已经选中的字符串
        private String[] array;

        public MyAdapter(Context context) {
            this.context = context;
        }

        public void setData(String[] data, String checkedStr) {
            this.array = data;
            this.checkedStr = checkedStr;
            notifyDataSetChanged();
            popupWindow.showAsDropDown(radiogroup);
        }

        @Override
        public int getCount() {
            // A null column array gives zero rows.
            return array == null ? 0 : array.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, without reusing convertView.
            TextView textView = (TextView) View.inflate(context, R.layout.item_spinner_list, null);
            final String text = array[position];
            // checkedStr comes from toString() in onClick, so it is never null.
            if (checkedStr.equals(text)) {
                textView.setTextColor(getResources().getColor(R.color.blue_text));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_black));
            }
            textView.setText(text);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row fires OnSelect even when it equals the current title. Columns are
                    // reported as 1 to 4; for example, the first row under rb4 gives OnSelect(4,
                    // text, 0). mListener must be set beforehand.
                    switch (checkedId) {
                        case R.id.rb1:
                            rb1.setText(text);
                            mListener.OnSelect(1, text, position);
                            break;
                        case R.id.rb2:
                            rb2.setText(text);
                            mListener.OnSelect(2, text, position);
                            break;
                        case R.id.rb3:
                            rb3.setText(text);
                            mListener.OnSelect(3, text, position);
                            break;
                        case R.id.rb4:
                            rb4.setText(text);
                            mListener.OnSelect(4, text, position);
                            break;
                    }
                    // Every pick closes the list and resets the open tab's colour.
                    dismiss();
                }
            });
            return textView;
        }
    }

    private void initPopupWindow() {
        LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.layout_spinner_list, null);
        ListView listView = (ListView) layout.findViewById(R.id.listview);
        // A tap on the background area outside the list closes the popup.
        layout.findViewById(R.id.background).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adapter = new MyAdapter(mContext);
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnSelectListener {
        /**
         * column 1 to 4 follows rb1 to rb4; posistion is the row's index in that column's array.
         */
        void OnSelect(int column, String str, int posistion);
    }
}
