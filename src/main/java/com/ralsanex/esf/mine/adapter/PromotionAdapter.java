/*
 * Shows a user's promotion records as list rows and opens the matching setup screen from a row's
 * action button. Each row's views are looked up once and cached in a ViewHolder stored as the
 * row's tag, then refilled from the MinePromotionBean.ListBean at that position on every bind. The
 * record's status picks between the action button and a coloured status label, and its type
 * decides which screen the button launches. The prize id, name and day count go along as intent
 * extras.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.activity.PromotionCommunityActivity;
import com.ralsanex.esf.mine.activity.PromotionHouseActivity;
import com.ralsanex.esf.mine.bean.MinePromotionBean;

import java.util.List;

/**
 * Reads the list it was given directly, so the list must not be null and changes to it show after
 * the owning list view refreshes.
 */
public class PromotionAdapter extends BaseAdapter {

    private Context context;
    private List<MinePromotionBean.ListBean> listItem;

    public PromotionAdapter(Context context, List<MinePromotionBean.ListBean> listItem) {
        this.context = context;
        this.listItem = listItem;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A recycled row already holds its ViewHolder in its tag, so only a freshly inflated row
        // needs the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_promotion, parent, false);
            mHolder = new ViewHolder();
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_promotion_name);
            mHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_promotion_date);
            mHolder.tv_target_name = (TextView) convertView.findViewById(R.id.tv_promotion_target_name);
            mHolder.tv_validity = (TextView) convertView.findViewById(R.id.tv_promotion_validity);
            mHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_promotion_state);
            mHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_promotion_type);
            mHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_promotion_detail);
            mHolder.tv_option = (TextView) convertView.findViewById(R.id.tv_promotion_option);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final MinePromotionBean.ListBean item = listItem.get(position);
        mHolder.tv_name.setText(item.getName());
        // A non-empty hid picks the validity-period label, otherwise the plain time label; either
        // way the text reads label + stime + "-" + etime.
        mHolder.tv_validity.setText(((!TextUtils.isEmpty(item.getHid())) ? "有效期:" : "时间:") +
                item.getStime() + "-" + item.getEtime());
        // Type "1" gets the listing label, "2" the community label, and any other type an empty
        // label.
        mHolder.tv_type.setText("1".equals(item.getType()) ? "房源:" :
                ("2".equals(item.getType()) ? "小区:" : ""));
        mHolder.tv_target_name.setText(item.getTitle());
        mHolder.tv_target_name.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
        // The type label copies the title's visibility, so an empty title hides both and they
        // never show apart.
        mHolder.tv_type.setVisibility(mHolder.tv_target_name.getVisibility());
        mHolder.tv_detail.setText(item.getDescs());
        mHolder.tv_detail.setVisibility(TextUtils.isEmpty(item.getDescs()) ? View.GONE : View.VISIBLE);
        mHolder.tv_date.setText(item.getCtime());
        mHolder.tv_state.setText(item.getStatustxt());
        // Status "0" shows the action button in place of the status text; any other status shows
        // the text and hides the button, so exactly one of the two is visible.
        mHolder.tv_option.setVisibility("0".equals(item.getStatus()) ? View.VISIBLE : View.GONE);
        mHolder.tv_state.setVisibility("0".equals(item.getStatus()) ? View.GONE : View.VISIBLE);
        // Status "-1" is drawn gray and every other status gold. The colour is set on each bind so
        // a recycled row never keeps the previous record's colour.
        mHolder.tv_state.setTextColor(context.getResources().
                getColor("-1".equals(item.getStatus()) ? R.color.text_gray : R.color.gold_reduce));
        mHolder.tv_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // The record's type is read when the button is clicked: "1" opens the listing
                // promotion screen and "2" the community promotion screen.
                if ("1".equals(item.getType())) {
                    intent = new Intent(context, PromotionHouseActivity.class);
                } else if ("2".equals(item.getType())) {
                    intent = new Intent(context, PromotionCommunityActivity.class);
                }
                // For any other type no screen is chosen, so the click does nothing.
                if (intent != null) {
                    intent.putExtra("prizeid", item.getPrizeid());
                    intent.putExtra("prizeName", item.getName());
                    intent.putExtra("days", item.getDays());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_type, tv_date, tv_validity, tv_target_name,
                tv_state, tv_detail, tv_option;
    }
}
