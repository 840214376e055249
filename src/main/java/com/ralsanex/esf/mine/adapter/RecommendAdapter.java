/*
 * Binds a list of MineRecommendBean to rows from item_mine_recommend, each showing icon, name,
 * intro and a download text. Rows are recycled through a ViewHolder kept in the view tag. Tapping
 * the download text sends an ACTION_VIEW intent for the row's URL from the adapter's context, so
 * the system chooses the app that opens it.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.bean.MineRecommendBean;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.List;

/**
 * Description: 设置页的推荐应用, 点击下载打开应用的地址
 */
public class RecommendAdapter extends BaseAdapter {
    private Context mContext;
    private List<MineRecommendBean> list;

    public RecommendAdapter(Context context, List<MineRecommendBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, because size() is called on it with no check.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are tied to order, not to items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_recommend, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_recommend_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_recommend_name);
            holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_recommend_intro);
            holder.tv_download = (TextView) convertView.findViewById(R.id.tv_recommend_download);
            convertView.setTag(holder);
        } else {
            // The tag holds the holder set when this row was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the anonymous listener below captures this row's bean.
        final MineRecommendBean bean = list.get(position);
        // launcher_icon is the loader's fallback when the icon cannot be shown.
        AsyncImageLoader.getInstance(mContext).displayImage(bean.getIcon(), holder.iv_icon, R.mipmap.launcher_icon);
        holder.tv_name.setText(bean.getName());
        holder.tv_intro.setText(bean.getIntro());
        // A fresh listener is set on every bind, so a recycled row opens the URL of the bean it
        // now shows, not its previous one.
        holder.tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL makes the tap do nothing. If no installed app handles the
                // URI, startActivity throws ActivityNotFoundException.
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl())));
                }
            }
        });
        return convertView;
    }

    /**
     * Static holder of one row's four views, filled once per inflated row.
     */
    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_intro;
        TextView tv_download;
    }
}
