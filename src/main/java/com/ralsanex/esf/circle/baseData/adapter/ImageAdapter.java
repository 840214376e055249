/*
 * Shows a grid of square thumbnails for a post's images and opens a preview screen on tap. The
 * constructor copies the URLs from a TextImageDataBean's pic list or a HouseDataBean's house
 * picurl list into ImageData records. onBindViewHolder sizes each cell, loads a 256-size thumbnail
 * asynchronously and crops it to a centred square, and only then installs the click handler. Each
 * bind also stores the cell's ImageView in its ImageData, so a later click can collect the
 * on-screen position of every bound cell.
 */
package com.ralsanex.esf.circle.baseData.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.circle.baseData.bean.HouseDataBean;
import com.ralsanex.esf.circle.baseData.bean.TextImageDataBean;
import com.ralsanex.esf.home.activity.PicPreviewActivity;
import com.ralsanex.esf.utils.DisplayUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.ralsanex.szb.util.ThumbnaiPerImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    /**
     * One entry per URL in source order; the view field is filled during binding and read when any
     * cell is clicked.
     */
    private List<ImageData> listImg = new ArrayList<>();
    private Context context;
    private int displayWidth;
    private int spanCount;
    private boolean autoWidth = true; //自动调整列宽


    /**
     * Any other bean type, or a HouseDataBean whose house is null, leaves the list empty, so the
     * grid has no items.
     */
    public ImageAdapter(Context context, BaseDataBean dataBean, int spanCount) {
        this.context = context;
        List<String> imgList = new ArrayList<>();
        if (dataBean instanceof TextImageDataBean) {
            imgList = ((TextImageDataBean) dataBean).getPic();
        } else if (dataBean instanceof HouseDataBean) {
            if (((HouseDataBean) dataBean).getHouse() != null) {
                imgList = ((HouseDataBean) dataBean).getHouse().getPicurl();
            }
        }
        for (String url : imgList) {
            listImg.add(new ImageData(url));
        }
        // Usable row width: the screen width less 20dp, shared by the cells and the gaps between
        // them.
        this.displayWidth = DisplayUtils.getScreenWidth(context) - Utils.dp2px(context, 20);
        this.spanCount = spanCount;
    }

    @Override public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_data_img, null);
        return new ImageViewHolder(view);
    }

    @Override public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        final String imgUrl = listImg.get(position).imgUrl;
        holder.itemIv.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_gray));
        int padding = Utils.dp2px(context, 5);
        // Two gaps per full row of three, plus two more for a partial row: 3 images give 2, 4 give
        // 4, and 7 give 6.
        int paddingCount =
            listImg.size() / 3 * 2 + (listImg.size() % 3 != 0 ? 1 : 0) * 2; //根据图片数量确定总padding数
        int width = 0;
        // Integer division throughout. For example, with displayWidth 1060, padding 15 and
        // paddingCount 2 the free width is 1030: span 1 gives 686, span 2 gives 412, and any other
        // span gives 343.
        if (autoWidth) {
            if (spanCount == 1) {
                width = (displayWidth - padding * paddingCount) / 3 * 2;
            } else if (spanCount == 2) {
                width = (displayWidth - padding * paddingCount) / 5 * 2;
            } else {
                width = (displayWidth - padding * paddingCount) / 3;
            }
        } else {
            width = (displayWidth - padding * paddingCount) / 3;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        // The right margin is dropped at positions 2, 5, 8 and so on, so the third cell of each
        // row of three sits flush; every cell gets a bottom gap.
        params.setMargins(0, 0, (position + 1) % 3 == 0 ? 0 : padding, padding);
        holder.itemIv.setLayoutParams(params);
        AsyncImageLoader.getInstance(context)
            .loadImage(ThumbnaiPerImageUtil.setImageSize(imgUrl,256), new AsyncImageLoader.ImageLoadingListener() {
                @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        int w = loadedImage.getWidth();
                        int h = loadedImage.getHeight();
                        // Centred square crop: a 400x300 bitmap gives nw 50, nh 0 and side 300,
                        // and a 300x400 bitmap gives nw 0, nh 50 and side 300.
                        int nw = w > h ? (w - h) / 2 : 0;
                        int nh = w <= h ? (h - w) / 2 : 0;
                        int wh = w >= h ? h : w;
                        Bitmap newBmp = Bitmap.createBitmap(loadedImage, nw, nh, wh, wh);
                        holder.itemIv.setImageBitmap(newBmp);

                        // The click handler is set only once a non-null bitmap arrives, so a cell
                        // whose load returns nothing gets no handler here.
                        holder.itemIv.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                ArrayList<String> imgList = new ArrayList<>();
                                ArrayList<String> thumList = new ArrayList<>();
                                ArrayList<String> locations = new ArrayList<>();
                                int startIndex = 0;
                                for (ImageData data : listImg) {   //筛选有效大图
                                    // Blank URLs and the literal "empty" are left out of the
                                    // preview lists.
                                    if (!TextUtils.isEmpty(data.imgUrl) && !"empty".equals(data.imgUrl)) {
                                        // Matching is by object identity, so only the clicked
                                        // entry sets startIndex, even when two entries share a
                                        // URL.
                                        if (data == listImg.get(position)) {
                                            startIndex = imgList.size();
                                        }
                                        imgList.add(data.imgUrl);
                                        thumList.add(ThumbnaiPerImageUtil.setImageSize(data.imgUrl, 256));
                                        // Only entries whose cells have been bound add a location,
                                        // so locations can be shorter than imgList; each entry is
                                        // "x%y", with y moved down by 25dp.
                                        if (data.view != null) {
                                            int[] location = new int[2];
                                            data.view.getLocationOnScreen(location);
                                            locations.add(location[0] + "%" + (location[1] + Utils.dp2px(context, 25)));
                                        }
                                    }
                                }
                                Intent intent = new Intent(context, PicPreviewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.putStringArrayListExtra("imgList", imgList);
                                intent.putStringArrayListExtra("thumbList", thumList);
                                // startIndex is this item's index among the usable images.
                                intent.putExtra("startIndex", startIndex);
                                intent.putExtra("locations", locations);
                                // The clicked cell's pixel size is sent along with the lists.
                                intent.putExtra("viewHeight", view.getHeight());
                                intent.putExtra("viewWidth", view.getWidth());
                                context.startActivity(intent);
                            }
                        });
                    }
                }
            });
        // Recording the view lets a click on any cell read this cell's screen position for the
        // locations list.
        listImg.get(position).view = holder.itemIv;
    }

    @Override public int getItemCount() {
        return listImg.size();
    }

    /**
     * Its constructor binds itemIv through ButterKnife, and onBindViewHolder then reads that
     * field.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_img_item_iv) ImageView itemIv;

        ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class ImageData {
        public String imgUrl;
        public View view;

        ImageData(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /**
     * Takes effect at the next bind. False makes every cell one third of the usable width,
     * whatever spanCount is.
     */
    public void setAutoWidth(boolean autoWidth) {
        this.autoWidth = autoWidth;
    }
}
