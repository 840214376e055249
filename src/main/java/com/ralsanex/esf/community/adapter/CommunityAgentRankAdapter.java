/*
 * Binds a list of agent ranking entries to list rows. getView inflates a row only when no recycled
 * view is given, caches the row's child views in a ViewHolder stored as the view's tag, and fills
 * them from the entry at that position. It loads the agent picture through AsyncImageLoader.
 * setTextColor builds the two listing-count lines so that only the number in the middle is
 * colored.
 */
package com.ralsanex.esf.community.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.community.bean.CommunityInfoBean.CommunityEntity.RankinfoEntity;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.List;

public class CommunityAgentRankAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so edits to it show only after the adapter is
     * told the data changed. A null list makes getCount throw.
     */
    List<RankinfoEntity> mData;

    public CommunityAgentRankAdapter(Context context, List<RankinfoEntity> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows already carry a ViewHolder in their tag, so only fresh rows pay for
        // inflation and the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_community_agent_rank, parent, false);
            holder = new ViewHolder();
            holder.tv_rankNum = (TextView) convertView.findViewById(R.id.tv_item_community_agent_rank_num);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_community_agent_rank_name);
            holder.tv_visitCount = (TextView) convertView.findViewById(R.id.tv_item_community_agent_rank_count);
            holder.tv_company = (TextView) convertView.findViewById(R.id.tv_item_community_agent_rank_company);
            holder.tv_authCount = (TextView) convertView.findViewById(R.id.tv_item_community_agent_rank_auth_count);
            holder.tv_normalCount = (TextView) convertView.findViewById(R.id.tv_item_community_agent_rank_normal_count);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_item_community_agent_rank_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RankinfoEntity entity = mData.get(position);
        // getRank returns a String, so setText shows it as text rather than treating it as a
        // resource id.
        holder.tv_rankNum.setText(entity.getRank());
        holder.tv_company
                .setText(entity.getCompanyname());
        holder.tv_name.setText(entity.getAgentname());
        holder.tv_visitCount.setText("访问" + entity.getVisit_count() + "次");
        holder.tv_authCount.setText(setTextColor("置顶房源 " + entity.getAuth_count() + " 套", R.color.text_red));
        holder.tv_normalCount.setText(setTextColor("普通房源 " + entity.getNormal_count() + " 套", R.color.text_yellow));
        AsyncImageLoader.getInstance(mContext).displayImage(entity.getPicurl(), holder.iv_pic);
        return convertView;
    }

    class ViewHolder {
        TextView tv_rankNum, tv_name, tv_visitCount, tv_company, tv_authCount, tv_normalCount;
        ImageView iv_pic;
    }

    /**
     * The span bounds are fixed numbers that fit the five-character prefixes and the two-character
     * suffix " 套" built in getView. For count "12", "置顶房源 12 套" has length 10 and the span covers
     * indexes 5 to 8, the "12". Input shorter than 7 characters gives end before start, and
     * setSpan throws.
     */
    protected SpannableStringBuilder setTextColor(String str, int ColorResId) {
        // The span gets a null family and zero style and size, which leave the font unchanged, so
        // it alters only the color. That color is taken from this single-color state list.
        ColorStateList csl = ColorStateList.valueOf(mContext.getResources().getColor
                (ColorResId));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        // 设置字体前景色（跳过前 5 个字符和末尾 2 个字符）
        spannableStringBuilder.setSpan(new TextAppearanceSpan(null, 0, 0, csl, null), 5, str.length() - 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }
}
