/*
 * Lets the user set a down payment either by tapping a ratio from one to nine tenths or by typing
 * an amount, and hands the amount back to the caller with result code 2. onCreate reads the total
 * price and the current amount from the intent, and initDatas builds the ratio list and wires the
 * listeners. Tapping a row computes the amount from the total and returns at once, while the
 * title's left button checks a typed amount against the total and returns it. The preference keys
 * select and isSelect record which of these two paths was used last, so that the next opening
 * knows whether to redraw a checkmark.
 */
package com.ralsanex.esf.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.tools.bean.FirstPayBean;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首付比例
 *
 */
public class FirstPayActivity extends TitleActivity implements View.OnClickListener {
    private ListView mListView;
    /**
     * Nine ratio entries in order, one to nine tenths, so a row's position plus one is its ratio
     * in tenths.
     */
    private List<FirstPayBean> namesList;

    /**
     * -1 leaves every row unchecked in MyAdapter.getView until a row is tapped.
     */
    private int selectPosition = -1;//选中索引
    private String value = "三成";
    /**
     * Ratio in tenths of the tapped row (position + 1); it stays 0 until a row is tapped, and
     * onClick reads 0 as no ratio chosen.
     */
    private int bilx = 0;
    /**
     * Total price string from the launching intent; the row calculation and the over-total check
     * both parse it with Double.valueOf, so it must be numeric.
     */
    private String total;
    private String sf;
    private EditText mFirstPay_moneyEdt;
    private int numPosition = 0;

    private FirstPayBean selectBrand;
    private int savePos = 0;
    private LinearLayout firstPay_linear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_firstpay, null);
        addView(view);
        setTitle("首付");

        initDatas();
        total = getIntent().getStringExtra("total");
        sf = getIntent().getStringExtra("sf");
        // Prefills the field with the amount passed in under sf.
        mFirstPay_moneyEdt.setText(sf);
        StringUtils.setDecimalText(mFirstPay_moneyEdt, 5, 2);

    }

    private void initDatas() {
        namesList = new ArrayList<FirstPayBean>();
        FirstPayBean yi = new FirstPayBean("一成");
        FirstPayBean er = new FirstPayBean("二成");
        FirstPayBean san = new FirstPayBean("三成");
        FirstPayBean si = new FirstPayBean("四成");
        FirstPayBean wu = new FirstPayBean("五成");
        FirstPayBean liu = new FirstPayBean("六成");
        FirstPayBean qi = new FirstPayBean("七成");
        FirstPayBean ba = new FirstPayBean("八成");
        FirstPayBean jiu = new FirstPayBean("九成");

        namesList.add(yi);
        namesList.add(er);
        namesList.add(san);
        namesList.add(si);
        namesList.add(wu);
        namesList.add(liu);
        namesList.add(qi);
        namesList.add(ba);
        namesList.add(jiu);

        mFirstPay_moneyEdt = (EditText) findViewById(R.id.firstPay_moneyEdt);

        mListView = (ListView) findViewById(R.id.firstPay_lv);
        firstPay_linear = (LinearLayout) findViewById(R.id.firstPay_linear);
        // Touching the surrounding layout hides the soft keyboard, so the user can dismiss it
        // without leaving the screen.
        firstPay_linear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the touch unconsumed, so the layout's normal touch
                // handling still runs.
                return false;
            }
        });
        final MyAdapter adapter = new MyAdapter(this, namesList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPosition = position;
                // Remembers the tapped row under select, which the restore step below reads on the
                // next opening.
                SharedPreferenceUtil.saveInt(FirstPayActivity.this, "select", selectPosition);
                SharedPreferenceUtil.removeString(FirstPayActivity.this, "isSelect");
                adapter.notifyDataSetChanged();
                selectBrand = namesList.get(position);
                value = selectBrand.getBandname();
                bilx = position + 1;
                numPosition = 1;
                // The amount is total × tenths × 0.1, cut to an int; for example, total 125.5 and
                // the first row give 125.5 × 1 × 0.1 = 12.55, which becomes 12.
                mFirstPay_moneyEdt.setText(String.valueOf((int) (Double.valueOf(total) * bilx * 0.1)));
                Intent intent = new Intent();
                intent.putExtra("value", value);
                intent.putExtra("selectPosition", selectPosition);
                intent.putExtra("numberv", String.valueOf((int) (Double.valueOf(total) * bilx * 0.1)));
                // Returns the ratio label, the row index and the amount as a string under numberv,
                // all with result code 2.
                setResult(2, intent);
                finish();
            }
        });
        // Only when the last exit was not through the typed-amount path (isSelect still 0) is the
        // saved row checkmarked again.
        if (SharedPreferenceUtil.getInt(this, "isSelect", 0) == 0) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so that it runs after the list has laid out its rows; with nothing
                    // saved, the default 2 marks the third row.
                    View row = mListView.getChildAt(Integer.valueOf(SharedPreferenceUtil.getInt(FirstPayActivity.this, "select", 2)));
                    // getChildAt returns null for a row that is not laid out, and in that case no
                    // mark is drawn.
                    if (row == null) {
                        return;
                    }
                    ImageView image_view = ((ImageView) row.findViewById(R.id.duigou_img));
                    image_view.setVisibility(View.VISIBLE);
                }
            });
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                boolean yzsuccessd = yanzheng();
                if (!yzsuccessd) {
                    return;
                } else {
                    String sf = mFirstPay_moneyEdt.getText().toString();
                    Intent intent = new Intent();
                    // The empty-field toast appears only when no ratio was tapped; otherwise even
                    // an empty field is returned.
                    if (bilx == 0 && TextUtils.isEmpty(mFirstPay_moneyEdt.getText())) {
                        showToast("请输入首付");
                        return;
                    } else {
                        intent.putExtra("numberv", sf);
                        // Clears the saved row and sets isSelect to 1, so the next opening skips
                        // the checkmark restore.
                        SharedPreferenceUtil.removeString(this, "select");
                        SharedPreferenceUtil.saveInt(this, "isSelect", 1);
                        setResult(2, intent);
                        finish();
                    }
                }
                break;
        }
        // The early returns above skip this call, so the base click handling runs only when the
        // screen closes or for other views.
        super.onClick(v);
    }

    /**
     * Returns false when the typed amount exceeds the total. An empty field passes, and an amount
     * equal to the total is allowed, for example 80 against 80; 90 against 80 shows the toast.
     */
    private boolean yanzheng() {
        String sf = mFirstPay_moneyEdt.getText().toString();
        if (!TextUtils.isEmpty(mFirstPay_moneyEdt.getText()) && (Double.valueOf(sf) > Double.valueOf(total))) {
            showToast("首付高于总价请重新输入");
            return false;
        }
        return true;

    }


    /**
     * Hides the keyboard before the screen is left, but only if some view holds focus.
     */
    @Override
    protected void onPause() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onPause();
    }

    /* *
     * 绑定数据的时候进行判断，如果当前的索引与选中的索引相同，那么状态设为选中状态；
     * 反之，则为未选中状态
     * 就这样刷新后就只有一个选为了选中状态
     */
    public class MyAdapter extends BaseAdapter {

        /**
         * Holds the same list instance as namesList, so its indices match the ones in the click
         * handler.
         */
        List<FirstPayBean> brandsList;
        LayoutInflater mInflater;
        Context context;

        public MyAdapter(Context context, List<FirstPayBean> mList) {
            this.context = context;
            this.brandsList = mList;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return brandsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index rather than the bean; the click handler reads beans from namesList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when there is no recycled view; otherwise it reuses the views
            // cached in the row's tag.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.item_firstpayrate, parent,
                        false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.id_name);
                holder.duigou_img = (ImageView) convertView.findViewById(R.id.duigou_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FirstPayBean brand = brandsList.get(position);
            holder.name.setText(brand.getBandname());
            if (selectPosition == position) {
                holder.duigou_img.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the checkmark's space, so the rows keep the
                // same layout.
                holder.duigou_img.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

    }

    /**
     * Caches a row's label and checkmark so that getView avoids repeated findViewById calls on
     * recycled rows.
     */
    public class ViewHolder {
        TextView name;
        ImageView duigou_img;
    }

}
