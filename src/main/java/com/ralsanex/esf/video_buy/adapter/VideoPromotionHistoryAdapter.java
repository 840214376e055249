/*
 * Lists communities as tag chips. Tapping a chip requests an order for that community and opens
 * VideoOrderConformActivity with the result. It takes a plain Activity, so errors from the order
 * request appear as a short Toast. It passes a fixed "1" where VideoPromotionAdapter passes the
 * item's type.
 */
package com.ralsanex.esf.video_buy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.video_buy.activity.VideoOrderConformActivity;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;
import com.ralsanex.esf.video_buy.bean.VideoPromotionBean;

import java.util.List;

public class VideoPromotionHistoryAdapter extends RecyclerView.Adapter<VideoPromotionHistoryAdapter.ViewHolder> {
    private Activity context;
    private List<VideoPromotionBean.ItemBean> list;

    public VideoPromotionHistoryAdapter(Activity context, List<VideoPromotionBean.ItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is the shared tag layout, whose only used view is tag_tv.
        return new ViewHolder(View.inflate(context, R.layout.view_tag, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final VideoPromotionBean.ItemBean itemBean = list.get(position);
        holder.tv_tag.setText(itemBean.getCommunityname());
        holder.tv_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call has the same shape as in VideoPromotionAdapter, but its type argument
                // is always "1" whatever the item holds.
                ApiUtils.createVideoOrder(context, itemBean.getSinaid(), "1", "1", true, new ApiUtils.CreateVideoOrderListener() {
                    @Override
                    public void onSuccess(VideoOrderBean videoOrderBean, String code, String message) {
                        Intent intent = new Intent(context, VideoOrderConformActivity.class);
                        intent.putExtra("videoOrderBean", videoOrderBean);
                        // Uses the same request code 100 as VideoPromotionAdapter, so the hosting
                        // activity can handle both in one place.
                        context.startActivityForResult(intent, 100);
                    }

                    @Override
                    public void onFailure(int type, String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onKillEnd(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    @Override
    public int getItemCount() {
        // The list must be non-null. Its size is read directly on each call.
        return list.size();
    }

    /**
     * Looks up its single view with findViewById instead of ButterKnife, so it needs no generated
     * binding class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_tag;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_tag = (TextView) itemView.findViewById(R.id.tag_tv);
        }
    }

}
