/*
 * Lists videos with thumbnail, length, upload date, community name and title, and lets the user
 * mark at most one of them through a check box. Tapping the thumbnail starts local playback of the
 * video URL. Tapping a row toggles its selection, redraws the rows whose check state changed and
 * reports the new index to the listener, if one is set. The selection is kept as a single adapter
 * position in selectIndex, and each bind compares its holder's position against it.
 */
package com.ralsanex.esf.circle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.house.bean.VideoHouseListBean;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.List;

public class PublishVideoAdapter extends BaseQuickAdapter<VideoHouseListBean, PublishVideoAdapter.ViewHolder> {

    private Context context;
    /**
     * Adapter position of the selected row, or -1 when none is selected.
     */
    private int selectIndex = -1;
    private boolean showCheckBox = true;
    private OnSelectIndexChangeListener selectIndexChangeListener;

    public PublishVideoAdapter(Context context, List<VideoHouseListBean> data) {
        // Shows the check box by default.
        this(context, data, true);
    }

    public PublishVideoAdapter(Context context, List<VideoHouseListBean> data, boolean showCheckBox) {
        super(R.layout.item_publish_video, data);
        this.context = context;
        this.showCheckBox = showCheckBox;
    }


    @Override
    protected void convert(final PublishVideoAdapter.ViewHolder holder, final VideoHouseListBean bean) {
        AsyncImageLoader.getInstance(context).displayImage(bean.img_url, holder.ivItemVideo);
        holder.tv_video_info_time.setText(bean.length);
        holder.tvItemVideoUploadTime.setText("上传于" + bean.cdate);
        holder.communityNameTv.setText(bean.communityname);
        holder.videoTitleTv.setText(bean.title);
        holder.ivItemVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.skipLocalPlayer(context, bean.video_url);
            }
        });
        holder.videoSelectCb.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // The check state is recomputed on every bind, because a recycled row may still show the
        // previous item's state.
        holder.videoSelectCb.setChecked(holder.getAdapterPosition() == selectIndex);
        holder.rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oldIndex = selectIndex;
                // For example, with row 2 selected, tapping row 2 gives -1, while tapping row 5
                // gives 5, and then both row 2 and row 5 are redrawn.
                selectIndex = selectIndex == holder.getAdapterPosition() ? -1 : holder.getAdapterPosition();
                // refresh the previously selected item so its check box is cleared
                if (oldIndex != -1 && oldIndex != holder.getAdapterPosition()) {
                    notifyItemChanged(oldIndex);
                }
                notifyItemChanged(holder.getAdapterPosition());
                if (selectIndexChangeListener != null) {
                    // Receives -1 when the tap cleared the selection.
                    selectIndexChangeListener.onSelectIndexChange(selectIndex);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.community_name_tv)
        TextView communityNameTv;
        @BindView(R.id.iv_item_video)
        ImageView ivItemVideo;
        @BindView(R.id.tv_item_video_upload_time)
        TextView tvItemVideoUploadTime;
        @BindView(R.id.tv_video_tag_zhu)
        TextView tvVideoTagZhu;
        @BindView(R.id.tv_video_tag_jing)
        TextView tvVideoTagJing;
        @BindView(R.id.layout_img)
        RelativeLayout layoutImg;
        @BindView(R.id.video_title_tv)
        TextView videoTitleTv;
        @BindView(R.id.tv_video_info_time)
        TextView tv_video_info_time;
        @BindView(R.id.video_select_cb)
        CheckBox videoSelectCb;
        @BindView(R.id.rl_container)
        RelativeLayout rl_container;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces any earlier listener, and null stops the notifications.
     */
    public void setSelectIndexChangeListener(OnSelectIndexChangeListener selectIndexChangeListener) {
        this.selectIndexChangeListener = selectIndexChangeListener;
    }

    public static interface OnSelectIndexChangeListener {
        public void onSelectIndexChange(int selectIndex);
    }
}
