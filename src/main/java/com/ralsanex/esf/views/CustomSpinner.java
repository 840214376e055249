/*
 * A filter bar of three radio-button tabs, each of which opens one shared drop-down list of
 * options under the bar. Tapping a tab stores its id in checkedId, turns it blue and passes that
 * column's array and current title to the single MyAdapter, whose setData shows the PopupWindow.
 * Tapping a row writes the choice back as the tab title, reports it through OnSelectListener and
 * closes the popup. Blue text works as the "this tab is open" flag: dismiss clears the radio
 * group, onCheckedChanged turns the unchecked tab black, and a second tap on a blue tab closes the
 * list instead of reopening it.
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

import androidx.core.content.ContextCompat;

import com.ralsanex.esf.R;

public class CustomSpinner extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Context mContext;
    private View root;
    private RadioButton rb1, rb2, rb3;
    private RadioGroup radiogroup;
    private PopupWindow popupWindow;
    private OnSelectListener mListener;
    /**
     * Option lists for columns 1 to 3, handed to the adapter when their tab is tapped; a null
     * array opens an empty list.
     */
    private String[] array1, array2, array3;
    private MyAdapter adapter;
    /**
     * Id of the tab whose list is open. onClick sets it, and each row's click handler reads it to
     * choose which tab to retitle and which column number to report.
     */
    private int checkedId;

    public CustomSpinner(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Replaces all three lists and titles. Only column 1 is hidden when its array is null,
     * together with the view R.id.iv1. A null title here goes to setText unchecked, unlike in
     * setFirstData and setSecondData.
     */
    public void setOptionData(String title1, String[] array1, String title2, String[] array2, String title3, String[] array3) {
        this.array1 = array1;
        this.array2 = array2;
        this.array3 = array3;
        if(array1 == null){
            rb1.setVisibility(GONE);
            root.findViewById(R.id.iv1).setVisibility(GONE);
        }else{
            rb1.setVisibility(VISIBLE);
            root.findViewById(R.id.iv1).setVisibility(VISIBLE);
        }
        rb1.setText(title1);
        rb2.setText(title2);
        rb3.setText(title3);
    }

    /**
     * Swaps column 1's options; a null title keeps the tab's current text.
     */
    public void setFirstData(String title1, String[] array1) {
        this.array1 = array1;
        if (title1 != null)
            rb1.setText(title1);
    }

    public void setSecondData(String title2, String[] array2) {
        this.array2 = array2;
        if (title2 != null)
            rb2.setText(title2);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    private void initView() {
        // Inflating into this view makes the buttons its children, so findViewById on this view in
        // onClick finds them.
        root = View.inflate(mContext, R.layout.layout_spinner, this);
        rb1 = (RadioButton) root.findViewById(R.id.rb1);
        rb2 = (RadioButton) root.findViewById(R.id.rb2);
        rb3 = (RadioButton) root.findViewById(R.id.rb3);
        radiogroup = (RadioGroup) root.findViewById(R.id.radiogroup);

        // Each tab needs both listeners: clicks open or close the list, and check changes reset
        // the colour when the tab is unchecked.
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        rb1.setOnCheckedChangeListener(this);
        rb2.setOnCheckedChangeListener(this);
        rb3.setOnCheckedChangeListener(this);

        // The popup and adapter are built once here and reused for every column.
        initPopupWindow();
    }

    /**
     * 设置某项不可以点击
     * @param which 第几个
     * @param isEnabled false:不可以点击
     */
    public void setEnabled(int which, boolean isEnabled) {
        // which is zero-based, so 0 to 2 map to rb1 to rb3 and any other value does nothing; a
        // disabled tab also switches from text_black to text_gray_dark.
        switch (which) {
            case 0:
                rb1.setEnabled(isEnabled);
                rb1.setTextColor(ContextCompat.getColor(mContext,isEnabled?R.color.text_black:R.color.text_gray_dark));
                break;
            case 1:
                rb2.setEnabled(isEnabled);
                rb2.setTextColor(ContextCompat.getColor(mContext,isEnabled?R.color.text_black:R.color.text_gray_dark));
                break;
            case 2:
                rb3.setEnabled(isEnabled);
                rb3.setTextColor(ContextCompat.getColor(mContext,isEnabled?R.color.text_black:R.color.text_gray_dark));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A blue title marks the tab whose list is already showing, so tapping it again closes the
        // list; any other tab becomes the open one.
        if (((Button) v).getCurrentTextColor() != getResources().getColor(R.color.blue_text)) {
            checkedId = v.getId();
            RadioButton rb = (RadioButton) findViewById(checkedId);
            rb.setTextColor(getResources().getColor(R.color.blue_text));
            switch (v.getId()) {
                case R.id.rb1:
                    String checked = rb1.getText().toString();
                    // While the tab still shows a default title, the string 不限 is passed as the
                    // highlighted entry instead, so that list entry is coloured as selected.
                    // Column 2 treats both 小区 and 户型 as defaults, and column 3 treats 户型 and 标签 as
                    // defaults.
                    if ("小区".equals(checked)){
                        checked = "不限";
                    }
                    // setData both swaps the list and calls showAsDropDown below the radio group.
                    adapter.setData(array1, checked);
                    break;
                case R.id.rb2:
                    checked = rb2.getText().toString();
                    if ("小区".equals(checked) || "户型".equals(checked)){
                        checked = "不限";
                    }
                    adapter.setData(array2, checked);
                    break;
                case R.id.rb3:
                    checked = rb3.getText().toString();
                    if ("户型".equals(checked) || "标签".equals(checked)){
                        checked = "不限";
                    }
                    adapter.setData(array3, checked);
                    break;
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs for the tab losing its check, either because another tab was checked or because
        // dismiss cleared the group; turning it black clears the open flag that onClick tests.
        if (!isChecked) {
            RadioButton rb = (RadioButton) findViewById(buttonView.getId());
            rb.setTextColor(getResources().getColor(R.color.text_black));
        }
    }

    public void dismiss() {
        // Clearing the group first resets the open tab's colour through onCheckedChanged, so its
        // next tap reopens the list.
        radiogroup.clearCheck();
        popupWindow.dismiss();
    }

    /**
     * One adapter serves every column: setData replaces the array and the highlighted string each
     * time a tab opens.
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
            // A null column array gives zero rows rather than failing.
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
            // A new row is inflated on every call; convertView is not reused.
            TextView textView = (TextView) View.inflate(context, R.layout.item_spinner_list, null);
            final String text = array[position];
            // checkedStr is never null here because onClick builds it with toString().
            if (checkedStr.equals(text)) {
                textView.setTextColor(getResources().getColor(R.color.blue_text));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_black));
            }
            textView.setText(text);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking the entry that is already highlighted fires no callback. Any other
                    // entry retitles the open tab and reports a 1-based column; for example, the
                    // third row under rb2 gives OnSelect(2, text, 2). mListener must be set before
                    // the first pick.
                    if (!checkedStr.equals(text)) {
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
                        }
                    }
                    // The popup closes whether or not the selection changed.
                    dismiss();
                }
            });
            return textView;
        }
    }

    private void initPopupWindow() {
        LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.layout_spinner_list, null);
        ListView listView = (ListView) layout.findViewById(R.id.listview);
        // Tapping the popup's background area closes it in the same way as a second tap on the
        // open tab.
        layout.findViewById(R.id.background).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adapter = new MyAdapter(mContext);
        listView.setAdapter(adapter);
        // Width matches the parent, and the height only fits the list content.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnSelectListener {
        /**
         * column is 1 to 3, matching rb1 to rb3; position is the row's index in that column's
         * array.
         */
        void OnSelect(int column, String str, int position);
    }
}
