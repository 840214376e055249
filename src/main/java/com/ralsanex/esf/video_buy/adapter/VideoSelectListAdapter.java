/*
 * A ListView-style BaseAdapter in which each row is one VideoCreateBean: a creation-time label
 * plus up to three video cells. Each cell shows a thumbnail loaded from the video's local path and
 * a duration text. Recycled row views keep their looked-up children in a ViewHolder stored as the
 * view's tag. A cell click passes that cell's VideoBean to OnGridViewItemClickListner.
 */
package com.ralsanex.esf.video_buy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.video_buy.bean.VideoCreateBean;
import com.ralsanex.library.utils.AsyncImageLoader;

import iknow.android.utils.DateUtil;

import java.util.List;

public class VideoSelectListAdapter extends BaseAdapter {

    private Context context;
    private List<VideoCreateBean> list;

    public VideoSelectListAdapter(Context context, List<VideoCreateBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        // A fresh view is inflated and its children are cached in a ViewHolder tag; a recycled
        // view reuses that holder, so the lookups run once per view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_video_select, null);

            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.child_1 = convertView.findViewById(R.id.child_1);
            holder.child_2 = convertView.findViewById(R.id.child_2);
            holder.child_3 = convertView.findViewById(R.id.child_3);
            // All three cells use the same child ids, so each lookup is scoped to its own cell
            // view.
            holder.video_image_iv1 = (ImageView) holder.child_1.findViewById(R.id.video_image_iv);
            holder.video_image_iv2 = (ImageView) holder.child_2.findViewById(R.id.video_image_iv);
            holder.video_image_iv3 = (ImageView) holder.child_3.findViewById(R.id.video_image_iv);
            holder.tv_video_time1 = (TextView) holder.child_1.findViewById(R.id.tv_video_time);
            holder.tv_video_time2 = (TextView) holder.child_2.findViewById(R.id.tv_video_time);
            holder.tv_video_time3 = (TextView) holder.child_3.findViewById(R.id.tv_video_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VideoCreateBean bean = list.get(position);
        holder.tv_time.setText(bean.getCreateTime());
        // The label is hidden with GONE when the creation time is empty.
        holder.tv_time.setVisibility(TextUtils.isEmpty(bean.getCreateTime()) ? View.GONE : View.VISIBLE);
        // This local list shadows the adapter's field and is captured by the click listeners
        // below.
        final List<VideoCreateBean.VideoBean> list = bean.getList();
        // A recycled row may still show cells from its last bean, so all three are hidden first.
        // INVISIBLE rather than GONE keeps each cell's space, so the cells stay in their columns.
        holder.child_1.setVisibility(View.INVISIBLE);
        holder.child_2.setVisibility(View.INVISIBLE);
        holder.child_3.setVisibility(View.INVISIBLE);

        // Only the first three videos are shown; more entries in the bean are ignored.
        if (list.size() > 0) {
            holder.child_1.setVisibility(View.VISIBLE);
            // The duration is treated as milliseconds: 65000 becomes 65 seconds before DateUtil
            // formats it.
            holder.tv_video_time1.setText(DateUtil.convertSecondsToTime(list.get(0).getDuration() / 1000));
            AsyncImageLoader.getInstance(context).displayImageFromSDcard(list.get(0).getVideoPath(), holder.video_image_iv1);
        }
        if (list.size() > 1) {
            holder.child_2.setVisibility(View.VISIBLE);
            holder.tv_video_time2.setText(DateUtil.convertSecondsToTime(list.get(1).getDuration() / 1000));
            AsyncImageLoader.getInstance(context).displayImageFromSDcard(list.get(1).getVideoPath(), holder.video_image_iv2);
        }
        if (list.size() > 2) {
            holder.child_3.setVisibility(View.VISIBLE);
            holder.tv_video_time3.setText(DateUtil.convertSecondsToTime(list.get(2).getDuration() / 1000));
            AsyncImageLoader.getInstance(context).displayImageFromSDcard(list.get(2).getVideoPath(), holder.video_image_iv3);
        }
        // An INVISIBLE view gets no touch events, so a click can only come from a cell that was
        // made visible, and its index exists in the list.
        holder.child_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnGridViewItemClickListner.gridViewItemClickListner(list.get(0));
            }
        });
        holder.child_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnGridViewItemClickListner.gridViewItemClickListner(list.get(1));
            }
        });
        holder.child_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnGridViewItemClickListner.gridViewItemClickListner(list.get(2));
            }
        });

        return convertView;
    }

    /**
     * Caches the label, the three cells and each cell's thumbnail and duration views for reuse.
     */
    private class ViewHolder {
        TextView tv_time;
        View child_1, child_2, child_3;
        ImageView video_image_iv1, video_image_iv2, video_image_iv3;
        TextView tv_video_time1, tv_video_time2, tv_video_time3;
    }

    /**
     * Must be set before a cell is clicked, because the click handlers call it without a null
     * check.
     */
    private OnGridViewItemClickListner mOnGridViewItemClickListner;

    public interface OnGridViewItemClickListner {
        void gridViewItemClickListner(VideoCreateBean.VideoBean bean);
    }

    public void setOnItemClickListner(OnGridViewItemClickListner onGridViewItemClickListner) {
        this.mOnGridViewItemClickListner = onGridViewItemClickListner;
    }

}
