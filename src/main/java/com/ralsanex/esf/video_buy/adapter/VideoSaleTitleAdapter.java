/*
 * A RecyclerView adapter for a row of selectable sale tabs built from VideoSaleTitleBean, each
 * using the header layout. The adapter only reads each bean's isSelect flag to choose between the
 * selected and normal text colors. A click reports the row's position to OnSaleTitleClickLitener,
 * so the highlight changes only when the beans' flags change and the list is bound again.
 */
package com.ralsanex.esf.video_buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.video_buy.bean.VideoSaleTitleBean;

import java.util.List;

public class VideoSaleTitleAdapter extends RecyclerView.Adapter<VideoSaleTitleAdapter.VideoSaleHeaderHolder> {

    private Context context;
    private List<VideoSaleTitleBean> list;
    private OnSaleTitleClickLitener mLitener;


    public interface OnSaleTitleClickLitener{
        void OnItemClick(int position);
    }
    /**
     * Must be called before any tab is clicked, because onBindViewHolder calls mLitener without a
     * null check.
     */
    public void setOnSaleTitleClickListener(OnSaleTitleClickLitener litener){
        this.mLitener = litener;
    }

    public VideoSaleTitleAdapter(Context context,List<VideoSaleTitleBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public VideoSaleHeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoSaleHeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_videosale_header,parent,false));
    }

    @Override
    public void onBindViewHolder(final VideoSaleHeaderHolder holder, final int position) {
        // Only the text color is set here; the text of both views stays as the layout inflated it.
        if(list.get(position).isSelect){

            holder.sale_header_nowstatus.setTextColor(context.getResources().getColor(R.color.video_sale_title_select));
            holder.sale_header_nowtime.setTextColor(context.getResources().getColor(R.color.video_sale_title_select));
        } else {
            holder.sale_header_nowstatus.setTextColor(context.getResources().getColor(R.color.video_sale_title));
            holder.sale_header_nowtime.setTextColor(context.getResources().getColor(R.color.video_sale_title));
        }

        holder.video_sale_header_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured when the row was bound, not one looked up again at
                // click time.
                mLitener.OnItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /*头栏*/
    class VideoSaleHeaderHolder extends RecyclerView.ViewHolder{
        public TextView sale_header_nowtime;
        public TextView sale_header_nowstatus;
        /**
         * The clickable container of the tab; clicks are taken here rather than on the two text
         * views.
         */
        private LinearLayout video_sale_header_linear;

        public VideoSaleHeaderHolder(View itemView) {
            super(itemView);
            sale_header_nowtime = (TextView)itemView.findViewById(R.id.sale_header_nowtime);
            sale_header_nowstatus = (TextView)itemView.findViewById(R.id.sale_header_nowstatus);
            video_sale_header_linear = (LinearLayout) itemView.findViewById(R.id.video_sale_header_linear);
        }
    }


}
