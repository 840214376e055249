/*
 * RecyclerView adapter for a grid of house pictures or videos, followed by add tiles the user taps
 * to add more. getItemCount decides how many add tiles follow the media, and onBindViewHolder
 * draws a media cell or an add tile by comparing the position with the list size. Every tap is
 * reported through OnItemClickListener with the position and the adapter's type string.
 */
package com.ralsanex.esf.house.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.house.bean.HousePicBean;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class HousePicAdapter extends RecyclerView.Adapter<HousePicAdapter.ViewHolder> {

    private List<HousePicBean> mList;
    private Context mContext;
    /**
     * "video" and "sn" change the tile count and icons; any other value takes the picture
     * branches.
     */
    private String mType;
    private OnItemClickListener mListener;

    public HousePicAdapter(Context context, List<HousePicBean> data, String type) {
        this.mContext = context;
        this.mList = data;
        this.mType = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }


    public List<HousePicBean> getData() {
        return mList;
    }

    @Override
    public int getItemCount() {
        // For video a single add tile shows while the list is empty, and no add tile shows once it
        // holds anything.
        if ("video".equals(mType)) {
            return mList == null || mList.size() == 0 ? 1 : mList.size();
        } else {
            // Below 10 items, one add tile follows for "sn" and two for other picture types. E.g.
            // 3 photos of a non-sn type give 5 cells; at 10 items the add tiles are gone.
            return mList == null ? ("sn".equals(mType) ? 1 : 2) : (mList.size() < 10 ? ("sn".equals(mType) ? mList.size() + 1 : mList.size() + 2) : mList.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_house_pic, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Positions below the list size are media cells; positions from the size onward are add
        // tiles.
        if (i < mList.size()) {
            HousePicBean picBean = mList.get(i);
            viewHolder.ivImage.setVisibility(View.VISIBLE);
            viewHolder.ivAddPic.setVisibility(View.GONE);

            viewHolder.tvCover.setVisibility(picBean.isCover() ? View.VISIBLE : View.GONE);
            // A non-empty thumb is loaded with displayImage; otherwise the local video or picture
            // path is read with displayImageFromSDcard.
            if (!TextUtils.isEmpty(picBean.getThumb())) {
                AsyncImageLoader.getInstance(mContext).displayImage(picBean.getThumb(), viewHolder.ivImage);
            } else {
                AsyncImageLoader.getInstance(mContext).displayImageFromSDcard(("video".equals(mType) ? picBean.getVideoPath() : picBean.getPath()), viewHolder.ivImage);
            }
            if ("video".equals(mType)) {
                viewHolder.tvVideoStatus.setVisibility(View.VISIBLE);
                viewHolder.tvVideoStatus.setText(picBean.getVideo_status());
            }

        } else {
            viewHolder.ivAddPic.setVisibility(View.VISIBLE);
            viewHolder.ivImage.setVisibility(View.GONE);
            viewHolder.tvCover.setVisibility(View.GONE);
            viewHolder.tvVideoStatus.setVisibility(View.GONE);
            // The tile at position size shows the add icon and the one after it the gallery icon:
            // with 3 photos, position 3 gets bg_add_pic and position 4 gets bg_pic_gallery.
            viewHolder.ivAddPic.setImageResource(i == mList.size() ? ("video".equals(mType) ? R.mipmap.bg_add_video : R.mipmap.bg_add_pic) : ("video".equals(mType) ? R.mipmap.bg_video_gallery : R.mipmap.bg_pic_gallery));
        }
        // The bound position i is captured here and passed with the type, so the receiver can
        // compare it with getData().size() to tell a media cell from an add tile.
        viewHolder.layoutRoot.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(HousePicAdapter.this, i, mType);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_root)
        View layoutRoot;
        @BindView(R.id.iv_image)
        RoundedImageView ivImage;
        @BindView(R.id.iv_add_pic)
        ImageView ivAddPic;
        @BindView(R.id.tv_cover)
        TextView tvCover;
        @BindView(R.id.tv_video_status)
        TextView tvVideoStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields below from itemView.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HousePicAdapter adapter, int index, String type);
    }
}
