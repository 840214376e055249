/*
 * Shows the images picked for a post as a grid of rows, followed by an add tile while fewer than
 * max images are held. onBindViewHolder treats any position beyond the list as the add tile.
 * Tapping the add tile opens the media selector, and its result replaces the shared list. Tapping
 * an image opens a full-screen preview with the tile's screen location, and the delete icon
 * removes the image after a confirmation dialog. listImg is the caller's own list and is changed
 * in place, so the caller sees every removal and selection.
 */
package com.ralsanex.esf.circle.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.activity.PicPreviewActivity;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖界面相册配图展示
 */
public class PublishImgAdapter extends RecyclerView.Adapter<PublishImgAdapter.ViewHolder> {
    private Context context;
    /**
     * Upper bound on the number of images. getItemCount hides the add tile once the list reaches
     * it, and the same value caps the selector.
     */
    private int max;
    /**
     * Only affects an empty list: true shows a lone add tile, false shows no rows at all.
     */
    private boolean showAddOnEmpty = false;
    private boolean showDel = true;
    private List<MediaEntity> listImg;

    public PublishImgAdapter(Context context, List<MediaEntity> listImg, final int max) {
        this.context = context;
        this.listImg = listImg;
        this.max = max;
    }

    @Override
    public PublishImgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PublishImgAdapter.ViewHolder(View.inflate(context, R.layout.item_publish_img, null));
    }

    @Override
    public void onBindViewHolder(final PublishImgAdapter.ViewHolder holder, final int position) {
        // A position equal to the list size is the add tile, so item is null for it.
        final MediaEntity item = position < listImg.size() ? listImg.get(position) : null;
        String url = null;
        if (item != null) {
            if (!TextUtils.isEmpty(item.getMediaPath())) {
                url = "file://" + item.getMediaPath();
            } else {
                url = item.getServerPath();
            }
            AsyncImageLoader.getInstance(context).displayImage(url, holder.picIv, R.mipmap.image_msg_def);
        } else {
            holder.picIv.setImageResource(R.mipmap.icon_add);
        }
        holder.delIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TitleActivity) context).alertUtils.showDialog_Cancel("确定删除这张图片？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listImg.remove(position);
                        // Going from one image to none can drop two rows at once, the image and
                        // the add tile. A single removal notice cannot describe that, so the whole
                        // list is refreshed.
                        // Going from max images to max - 1 keeps the row count, as the add tile
                        // reappears, so that case is refreshed whole as well.
                        if (listImg.size() > 0 && listImg.size() != max - 1) {
                            // For example, removing position 2 of five images leaves four. Rows 2
                            // and 3 are then rebound, so their listeners capture their new
                            // positions.
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, listImg.size() - position);
                        } else {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        // url is reassigned above, so a final copy is needed for the anonymous listener.
        final String finalUrl = url;
        holder.picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View photoView) {
                if (item != null) {
                    ArrayList imgList = new ArrayList<String>();
                    ArrayList thumbList = new ArrayList<String>();
                    ArrayList locationList = new ArrayList<String>();
                    int loc[] = new int[2];
                    photoView.getLocationOnScreen(loc);
                    imgList.add(finalUrl);
                    thumbList.add(finalUrl);
                    // The screen position is packed as "x%y", with y moved down by 25 dp. For
                    // example, x 100 and y 300 with a 2.0 density give "100%350".
                    locationList.add(loc[0] + "%" + (loc[1] + Utils.dp2px(context, 25)));
                    Intent intent = new Intent(context, PicPreviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putStringArrayListExtra("imgList", imgList);
                    intent.putStringArrayListExtra("thumbList", thumbList);
                    intent.putExtra("startIndex", 0);
                    intent.putExtra("locations", locationList);
                    intent.putExtra("viewHeight", photoView.getHeight());
                    intent.putExtra("viewWidth", photoView.getWidth());
                    context.startActivity(intent);
                } else {
                    // The add tile needs context to be a BasicActivity. The current list and max
                    // are passed, so the selector can start from the images already chosen.
                    ImageUtils.showMediaSelector(((BasicActivity) context), PictureMimeType.ofImage(), listImg, max, true, true, new ImageUtils.OnSelectResultCallback() {
                        @Override
                        public void onSelectSuccess(List<MediaEntity> list) {
                            // The selection replaces the whole list in place rather than being
                            // appended to it, and a full refresh follows because the count may
                            // change either way.
                            listImg.clear();
                            listImg.addAll(list);
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        // The add tile never shows a delete icon, and setShowDel(false) hides it on every row.
        holder.delIv.setVisibility(showDel && item != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // With max 9, nine images give 9 rows and no add tile, three images give 4 rows, and zero
        // images give 0 rows, or 1 when showAddOnEmpty is set.
        if (listImg.size() >= max) {
            return listImg.size();
        }
        if (listImg.size() > 0) {
            return listImg.size() + 1;
        } else {
            return listImg.size() + (showAddOnEmpty ? 1 : 0);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_publish_iv)
        ImageView picIv;
        @BindView(R.id.item_publish_del_iv)
        ImageView delIv;

        ViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }

    public void setShowAddOnEmpty(boolean showAddOnEmpty) {
        this.showAddOnEmpty = showAddOnEmpty;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }
}
