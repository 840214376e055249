/*
 * Previews images in a ViewPager, where each page is a PhotoView that shows its thumbnail first
 * and the full image once it becomes current. instantiateItem builds the page, attaches a tap
 * handler that runs onFinishClick, and loads the thumbnail if one exists. setPrimaryItem records
 * the current page in mCurrentView for getPrimaryItem and requests the full image as a bitmap.
 * thumbList and imgList are indexed by the same position, and imgList sets the count, so thumbList
 * needs at least as many entries.
 */
package com.ralsanex.imkit.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.core.OnRequestListener;

import java.util.ArrayList;

public class PicPreviewAdapter extends PagerAdapter {
    private Activity context;
    private Runnable onFinishClick;
    private ArrayList<? extends String> thumbList;
    private PhotoView mCurrentView;
    private ArrayList<? extends String> imgList;

    public PicPreviewAdapter(Activity context, ArrayList<? extends String> thumbList, ArrayList<? extends String> imgList, Runnable onFinishClick) {
        this.context = context;
        this.imgList = imgList;
        this.thumbList = thumbList;
        this.onFinishClick = onFinishClick;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.setOnClickListener(v -> {
            if (onFinishClick != null)
                onFinishClick.run();
        });
        // A null or empty thumbnail is skipped, leaving the page blank until the full bitmap
        // arrives.
        if (!TextUtils.isEmpty(thumbList.get(position))) {
            ImCore.getImageLoader().loadImage(context, thumbList.get(position), photoView);
        }
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (PhotoView) object;
        // The local copy binds the callback to this page, so if mCurrentView moves to another page
        // before the bitmap loads, the result still lands on the page that asked for it.
        final PhotoView target = mCurrentView;
        ImCore.getImageLoader().loadImage(context, imgList.get(position), new OnRequestListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {
                // The bitmap is applied on the UI thread to the page it was requested for.
                context.runOnUiThread(() -> target.setImageBitmap(result));
            }
        });
    }

    /**
     * This returns null until the pager has called setPrimaryItem at least once.
     */
    public PhotoView getPrimaryItem() {
        return mCurrentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
