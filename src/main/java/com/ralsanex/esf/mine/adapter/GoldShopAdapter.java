/*
 * Renders a list of gold-shop groups, where each row is a header plus a nested
 * LinearLayoutForListView filled by a GoldShopChildAdapter with that group's items. getView
 * rebuilds the nested list on every bind and shows the header only when the group has a title. The
 * help subtitle is shown only when the group's first item has change type -5 or -6. Taps on nested
 * items are forwarded to the itemOnClickListener the owner registers. The spread link opens the
 * promotion list, and the subtitle opens a help page in WebViewActivity.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.activity.MinePromotionListActivity;
import com.ralsanex.esf.mine.bean.GoldShopBean;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.views.LinearLayoutForListView;

import java.util.List;

public class GoldShopAdapter extends BaseAdapter{
    private Context context;
    private List<GoldShopBean.GoldShopOne> list;
    private String level = "";

    public GoldShopAdapter(Context context, List<GoldShopBean.GoldShopOne> list) {
        this.context = context;
        this.list = list;
    }

    public GoldShopAdapter(Context context, List<GoldShopBean.GoldShopOne> list,String level) {
        this.context = context;
        this.list = list;
        this.level = level;
    }

    /**
     * Replaces the list reference and redraws; passing null gives zero rows because getCount
     * guards against it.
     */
    public void setData(List<GoldShopBean.GoldShopOne> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int location) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mine_gold_shop, null);
            holder = new ViewHolder();
            holder.ll_header_type = (LinearLayout) convertView.findViewById(R.id.ll_header_type);
            holder.tv_bg = (TextView) convertView.findViewById(R.id.tv_bg);
            holder.tv_header_title = (TextView) convertView.findViewById(R.id.tv_header_title);
            holder.tv_header_subtitle = (TextView) convertView.findViewById(R.id.tv_header_subtitle);
            holder.tv_header_spread = (TextView) convertView.findViewById(R.id.tv_header_spread);
            holder.ll_list = (LinearLayoutForListView) convertView.findViewById(R.id.ll_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoldShopBean.GoldShopOne goldShopOne = list.get(position);
        // The old child views are cleared and a fresh child adapter is attached with this group's
        // items, so a recycled row never shows the previous group's entries.
        final List<GoldShopBean.GoldShopOne.GoldShopTwo> childlist = list.get(position).getList();
        holder.ll_list.removeAllViews();
        holder.ll_list.setAdapter(new GoldShopChildAdapter(context, childlist));

        // Only the first item decides this. For example, a group whose first item has change type
        // -5 shows the subtitle even if later items have other types.
        if (childlist != null && childlist.size() > 0) {
            GoldShopBean.GoldShopOne.GoldShopTwo shopTwo = childlist.get(0);
            if ("-5".equals(shopTwo.getChangetype()) || "-6".equals(shopTwo.getChangetype())) {
                holder.tv_header_subtitle.setVisibility(View.VISIBLE);
            } else {
                holder.tv_header_subtitle.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(goldShopOne.getTitle())) {
            holder.ll_header_type.setVisibility(View.GONE);
        } else {
            holder.ll_header_type.setVisibility(View.VISIBLE);
            holder.tv_header_title.setText(goldShopOne.getTitle());
        }

        holder.tv_header_spread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the analytics event under its fixed key before navigating, then opens the
                // promotion list with currentPosition set to 0.
                MobclickAgent.onEvent(context,"dianjiwodetuiguangkey");

                if(context!=null){
                    Intent intent = new Intent(context, MinePromotionListActivity.class);
                    intent.putExtra("currentPosition",0);
                    context.startActivity(intent);
                }
            }
        });


        // The position here indexes the childlist captured for this bind, not the outer row
        // position. The listener field is read at tap time, so a listener registered after binding
        // still receives the tap.
        holder.ll_list.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
            @Override
            public void onItemClicked(View v, Object obj, int position) {
                GoldShopBean.GoldShopOne.GoldShopTwo shopTwo = childlist.get(position);
                if (onClickListener != null) {
                    onClickListener.onClick(shopTwo);
                }
            }
        });

        // Opens a fixed help page with a fixed title in WebViewActivity.
        holder.tv_header_subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "站内推广帮助");
                intent.putExtra("url", "http://promo-help.example/static/promotionhelp");
                context.startActivity(intent);
            }
        });
        holder.ll_list.getAdapter().notifyDataSetChanged();

        return convertView;
    }


    /**
     * Caches the header and nested-list views across rebinds through the view tag.
     */
    static class ViewHolder {
        LinearLayout ll_header_type;
        TextView tv_header_title, tv_header_subtitle, tv_header_spread, tv_bg;
        LinearLayoutForListView ll_list;
    }

    /**
     * Callback the owner implements to receive the GoldShopTwo item that was tapped inside any
     * group.
     */
    public interface itemOnClickListener{
        void onClick(GoldShopBean.GoldShopOne.GoldShopTwo goldShopTwo);
    }

    private itemOnClickListener onClickListener;

    /**
     * Can be called at any time; taps read the current value.
     */
    public void setOnClickListener(itemOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
