/*
 * Shows full images in a ViewPager, one zoomable PhotoView per position, with the page count taken
 * from imgList. instantiateItem creates each page empty and adds it to the container, and
 * setPrimaryItem loads the image into a page only when the pager reports it as current, so
 * neighbouring pages stay blank until the user reaches them.
 */
package com.ralsanex.imkit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.ralsanex.imlib.ImCore;

import java.util.ArrayList;

public class PicPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> imgList;
    private ArrayList<String> thumbList;

    public PicPagerAdapter(Context context, ArrayList<String> thumbList, ArrayList<String> imgList) {
        this.context = context;
        this.thumbList = thumbList;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Each page object is the PhotoView itself, so identity comparison is enough to match
        // views to pages.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The full image for imgList at this position goes straight into the current page.
        ImCore.getImageLoader().loadImage(context, imgList.get(position), (PhotoView) object);
    }
}
