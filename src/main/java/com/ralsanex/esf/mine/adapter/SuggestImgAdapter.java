/*
 * Shows up to three picked images in a RecyclerView, plus a trailing add slot while fewer than
 * three are held. Each image slot previews its local file and has a delete button; tapping an
 * image opens an enlarged view, and tapping the add slot opens the image selector, which reports
 * back through the callback given at construction. The adapter edits the caller's list directly,
 * so deletions here change that list. The adapter never adds to the list, so new images reach it
 * only through the caller.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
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
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SuggestImgAdapter extends RecyclerView.Adapter<SuggestImgAdapter.ViewHolder> {

    private Context context;
    private ImageUtils.OnSelectResultCallback onSelectResultCallback;
    private List<SuggestImg> listImg = new ArrayList<>();

    public SuggestImgAdapter(Context context, List<SuggestImg> listImg, ImageUtils.OnSelectResultCallback onSelectResultCallback) {
        this.context = context;
        this.listImg  = listImg;
        this.onSelectResultCallback = onSelectResultCallback;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(View.inflate(context, R.layout.item_suggest_img, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // A position equal to the list size is the add slot and gets a null image; for example,
        // with two images, position 2 shows icon_add and hides the delete button.
        final SuggestImg image = i < listImg.size() ? listImg.get(i) : null;
        String imageSource = image != null && !TextUtils.isEmpty(image.imagePath) ? "file://" + image.imagePath : null;
        AsyncImageLoader.getInstance(context).displayImage(imageSource, viewHolder.picIv,R.mipmap.icon_add);

        viewHolder.delIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is the position captured at bind time; notifyDataSetChanged rebinds every row,
                // so the captured indices match the list again after the removal.
                listImg.remove(i);
                notifyDataSetChanged();
            }
        });

        viewHolder.picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (image != null){
                    ((TitleActivity)context).showSmoothImage(view, "file://" + image.imagePath);
                }else{
                    // Asks for at most the remaining room, for example one image when two are
                    // held; context must be a BasicActivity here and a TitleActivity above, or the
                    // cast throws ClassCastException.
                    ImageUtils.showImageSelector((BasicActivity) context, 3 - listImg.size(), true, true, onSelectResultCallback);
                }
            }
        });

        viewHolder.delIv.setVisibility(image != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Zero to two images give one to three items, counting the add slot; three images give
        // exactly three items and no add slot.
        return listImg.size() < 3 ? listImg.size() + 1 : listImg.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_suggest_iv)
        ImageView picIv;

        @BindView(R.id.item_suggest_del_iv)
        ImageView delIv;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class SuggestImg {
        public String imagePath, md5;
        public File compressFile;

        public SuggestImg(String filePath) {
            this.imagePath = filePath;
        }
    }
}
