/*
 * Lists award entries with their time and name and sets each row's action from the entry's type.
 * Type "4" rows show claim or shipping state. All other types show a "查看" (view) button. Tapping
 * the button opens the coupon, gold, promotion or receiver-info screen, chosen by the same type
 * field.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.activity.CouponActivity;
import com.ralsanex.esf.mine.activity.GoldActivity;
import com.ralsanex.esf.mine.activity.MinePromotionActivity;
import com.ralsanex.esf.mine.activity.ReceiverInfoActivity;
import com.ralsanex.esf.mine.bean.AwardBean;

import java.util.List;

public class AwardAdapter extends BaseAdapter {
    private Context context;
    private List<AwardBean.AwardEntity> list;

    public AwardAdapter(Context context, List<AwardBean.AwardEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Entries are not exposed through getItem, and every id is 0, so callers must use the list
        // they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null){
            holder = new ViewHolder();
            // Inflated with no parent, so the row's root layout params are not applied from any
            // container.
            view = View.inflate(context,R.layout.item_award,null);
            holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
            holder.desc_tv = (TextView) view.findViewById(R.id.desc_tv);
            holder.look_tv = (TextView) view.findViewById(R.id.look_tv);
            holder.shiwu_tv = (TextView) view.findViewById(R.id.shiwu_tv);
            view.setTag(holder);
        }
        // Read back from the tag in both branches, so new and recycled rows follow the same path.
        holder = (ViewHolder) view.getTag();
        // Final so the click listener below can capture the entry for this bind.
        final AwardBean.AwardEntity awardEntity = list.get(position);
        holder.time_tv.setText(awardEntity.getCtime());
        holder.desc_tv.setText(awardEntity.getName());
        // For type "4", issend "0" shows a "领取" (claim) button. "1" shows "已领取,等待发货" (claimed,
        // awaiting shipment). Any other value shows "已发货" (shipped) in place of the button.
        if("4".equals(awardEntity.getType())){
            if("0".equals(awardEntity.getIssend())){
                holder.look_tv.setVisibility(View.VISIBLE);
                holder.shiwu_tv.setVisibility(View.GONE);
                holder.look_tv.setText("领取");
            }else if("1".equals(awardEntity.getIssend())){
                holder.look_tv.setVisibility(View.GONE);
                holder.shiwu_tv.setVisibility(View.VISIBLE);
                holder.shiwu_tv.setText("已领取,等待发货");
            }else{
                holder.look_tv.setVisibility(View.GONE);
                holder.shiwu_tv.setVisibility(View.VISIBLE);
                holder.shiwu_tv.setText("已发货");
            }
        }else{
            // Every type other than "4" gets the view button; both widgets' visibility is set each
            // time because rows are recycled.
            holder.look_tv.setVisibility(View.VISIBLE);
            holder.shiwu_tv.setVisibility(View.GONE);
            holder.look_tv.setText("查看");
        }
        // A new listener replaces the old one on each bind, so a recycled row opens the entry it
        // now shows.
        holder.look_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types "1" and "2" both open the coupon list, and "3" opens gold; neither passes
                // the entry id.
                if("1".equals(awardEntity.getType()) || "2".equals(awardEntity.getType())){
                    Intent intent = new Intent(context, CouponActivity.class);
                    context.startActivity(intent);
                }else if("3".equals(awardEntity.getType())){
                    Intent intent = new Intent(context, GoldActivity.class);
                    context.startActivity(intent);
                }else if("6".equals(awardEntity.getType()) || "5".equals(awardEntity.getType())){
                    Intent intent = new Intent(context, MinePromotionActivity.class);
                    intent.putExtra("prizeid",awardEntity.getId());
                    context.startActivity(intent);
                }else {
                    // Reached by type "4" and any unlisted type. It opens the receiver form with
                    // "prizeid" only while issend is "0"; otherwise the tap does nothing.
                    if("0".equals(awardEntity.getIssend())){
                        Intent intent = new Intent(context, ReceiverInfoActivity.class);
                        intent.putExtra("prizeid",awardEntity.getId());
                        context.startActivity(intent);
                    }

                }

            }
        });
        return view;
    }

    public class ViewHolder{
        TextView time_tv,desc_tv,look_tv,shiwu_tv;
    }
}
