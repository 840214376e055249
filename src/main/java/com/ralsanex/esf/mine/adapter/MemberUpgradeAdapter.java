/*
 * Shows purchasable membership packages grouped into at most two cards, one built from the rec
 * list and one from the port list, each with a radio button per package. Selecting a button fills
 * the card's details, prices and month picker through initItemData. The buy button then opens
 * order confirmation with the package id, start date and chosen month. The chosen month is written
 * onto the package bean itself, so the picker and the buy button share it through that object.
 * setData rebuilds the groups and redraws.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.bean.MemberPackageBean;
import com.ralsanex.esf.order.activity.OrderConfirmActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.views.WheelDialog;

import java.util.ArrayList;
import java.util.List;

public class MemberUpgradeAdapter extends BaseAdapter {
    private Context mContext;
    private boolean canBuy = true;
    private List<MemberPackageBean.PackageBean> packageList;

    public MemberUpgradeAdapter(Context context, MemberPackageBean memberPackageBean) {
        mContext = context;
        initPackageList(memberPackageBean);
    }

    /**
     * Wraps each non-empty list in a PackageBean, tagged type 1 for rec and type 2 for port, in
     * that order. A null bean or null or empty lists give fewer cards, down to none.
     */
    private void initPackageList(MemberPackageBean data) {
        packageList = new ArrayList<>();
        if (data != null) {
            if (data.getRec() != null && data.getRec().size() > 0) {
                MemberPackageBean.PackageBean rec = new MemberPackageBean.PackageBean();
                rec.setType(1);
                rec.setList(data.getRec());
                packageList.add(rec);
            }

            if (data.getPort() != null && data.getPort().size() > 0) {
                MemberPackageBean.PackageBean port = new MemberPackageBean.PackageBean();
                port.setType(2);
                port.setList(data.getPort());
                packageList.add(port);
            }
        }
    }

    public void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
    }

    public void setData(MemberPackageBean data) {
        initPackageList(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return packageList == null ? 0 : packageList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh card and ignores convertView. Radio buttons are added to the
        // group below, so refilling a recycled card would stack a second set of buttons onto the
        // first.
        View view = View.inflate(mContext, R.layout.item_member_upgrade, null);
        TextView memberName = view.findViewById(R.id.tv_item_member_upgrade_name);
        ImageView imageView = view.findViewById(R.id.iv_item_member_upgrade_icon);
        RadioGroup radioGroup = view.findViewById(R.id.rg_member_type);

        MemberPackageBean.PackageBean packageBean = packageList.get(position);

        // A type other than 1 or 2 leaves the name and icon as the layout defines them.
        if (packageBean.getType() == 1) {
            memberName.setText("认证置顶推广");
            imageView.setImageResource(R.mipmap.member_vip);
        } else if (packageBean.getType() == 2) {
            memberName.setText("房源推广");
            imageView.setImageResource(R.mipmap.member_middle);
        }

        final List<MemberPackageBean.ListBean> list = packageBean.getList();

        for (int i = 0; i < list.size(); i++) {
            final MemberPackageBean.ListBean listBean = list.get(i);
            RadioButton radioButton = (RadioButton) View.inflate(mContext, R.layout.layout_member_radio, null);
            radioButton.setText(listBean.getName());
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a button turning on refreshes the card; the button the group unchecks
                    // at the same time changes nothing.
                    if (isChecked) {
                        initItemData(listBean, view);
                    }
                }
            });
            // Buttons are 28dp tall with a 10dp gap to their right, converted to pixels for the
            // current screen.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dp2px(mContext, 28));
            params.setMargins(0, 0, Utils.dp2px(mContext, 10), 0);
            radioGroup.addView(radioButton, params);
        }
        // Checking the first button fires its listener, so every card opens with its first
        // package's details filled in. An empty package list leaves the details unset.
        if (radioGroup.getChildCount() > 0) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
            radioButton.setChecked(true);
        }
        return view;
    }

    /**
     * Fills a card with one package's figures, priced for the first entry of its month range, and
     * wires the month picker and the buy button to that package. month_range needs at least one
     * entry, or get(0) throws.
     */
    private void initItemData(final MemberPackageBean.ListBean item, View view) {
        View layoutTop = view.findViewById(R.id.layout_item_member_upgrade_top);
        TextView tv_item_member_upgrade_top = view.findViewById(R.id.tv_item_member_upgrade_top);
        TextView tv_item_member_package_top_count = view.findViewById(R.id.tv_item_member_package_top_count);
        TextView tv_item_member_package_up_house_count = view.findViewById(R.id.tv_item_member_package_up_house_count);
        TextView tv_item_member_package_house_count = view.findViewById(R.id.tv_item_member_package_house_count);
        TextView tv_strategy = view.findViewById(R.id.tv_strategy);
        TextView tv_cur_strategy = view.findViewById(R.id.tv_cur_strategy);
        final TextView tv_original_price = view.findViewById(R.id.tv_original_price);
        final TextView tv_total_price = view.findViewById(R.id.tv_total_price);
        final TextView tv_month = view.findViewById(R.id.tv_month);
        TextView tv_buy = view.findViewById(R.id.tv_buy);

        // The top-placement block is hidden only when the initial count is exactly the string "0".
        layoutTop.setVisibility(TextUtils.equals("0", item.getInit_vcount()) ? View.GONE : View.VISIBLE);
        tv_item_member_upgrade_top.setText(item.getInit_vcount());
        tv_item_member_package_top_count.setText(item.getInit_vcount());
        tv_item_member_package_up_house_count.setText(item.getInit_up_count());
        tv_item_member_package_house_count.setText(item.getTotal_count());
        // Strikes through the original price so it reads as the figure before discount.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        int minMonth = item.getMonth_range().get(0);//默认第一个月份
        // A missing strategy map or month key means a factor of 1, that is, no discount.
        float strategy = 1;
        if(item.getStrategy() != null && item.getStrategy().containsKey(minMonth)){
            strategy = item.getStrategy().get(minMonth);
        }
        tv_month.setText(minMonth + "个月");
        // Stores the month on the bean, where the buy button reads it back.
        item.setMonth(minMonth);

        if (!TextUtils.isEmpty(item.getInit_msg())){
            tv_strategy.setText(item.getInit_msg());
            tv_strategy.setVisibility(View.VISIBLE);
        }else {
            tv_strategy.setVisibility(View.GONE);
        }

        // Prices are cast to int, dropping any fraction. With init price 100, 3 months and
        // strategy 0.8, the original reads "原价:¥300", the total reads 240, and the discount label
        // is 0.8*100/10 = 8.0 followed by "折". With a factor of 1, both extra labels are blank.
        tv_original_price.setText(strategy == 1 ? "" : ("原价:¥" + (int)(item.getInit_price() * minMonth)));
        tv_total_price.setText(""+(int)(item.getInit_price() * minMonth * strategy));
        tv_cur_strategy.setText(strategy == 1 ? "" : (strategy*100/10 + "折"));

        String[] month = new String[item.getMonth_range().size()];
        for (int i = 0; i < item.getMonth_range().size(); i++) {
            month[i] = item.getMonth_range().get(i) + "个月";
        }
        // The picker lists the same months as labels such as "3个月". Its selected index id1 maps
        // back into month_range, and its callback repeats the pricing above for the picked month.
        final WheelDialog wheelDialog = new WheelDialog(mContext, month, 1, new WheelDialog.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(int clickViewId, String val1, int id1, String val2, int id2, String val3, int id3) {
                tv_month.setText(val1);
                int cur_month = item.getMonth_range().get(id1);
                // Overwrites the bean's month so that a later purchase sends the picked one.
                item.setMonth(cur_month);
                float strategy = 1;
                if(item.getStrategy() != null && item.getStrategy().containsKey(cur_month)){
                    strategy = item.getStrategy().get(cur_month);
                }
                tv_original_price.setText(strategy == 1 ? "" : ("原价:¥" + (int)(item.getInit_price() * cur_month)));
                tv_total_price.setText(""+(int)(item.getInit_price() * cur_month * strategy));
                tv_cur_strategy.setText(strategy == 1 ? "" : (strategy*100/10 + "折"));
            }

            @Override
            public void onWheelChange(int clickViewId, int id, int oldVal, int newVal) {

            }
        }, "开通时长", item.getInit_msg());
        // Each selection replaces the previous click listeners, so the picker and buy button
        // always follow the package chosen most recently.
        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelDialog.show();
            }
        });

        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event, then opens order confirmation. The month sent is
                // whatever the bean holds at tap time: the first month, or the last one picked.
                MobclickAgent.onEvent(mContext, "huiyuangoumailijikaitongkey");
                Intent intent = new Intent(mContext, OrderConfirmActivity.class);
                intent.putExtra("pid", item.getId());
                intent.putExtra("start", item.getInit_start_date());
                intent.putExtra("month", item.getMonth());
                mContext.startActivity(intent);
            }
        });


    }


}
