/*
 * Pages through a set of images for a full-screen preview. Each page's thumbnail is drawn at once,
 * and the full image is loaded only for the page that becomes current. Position data in the
 * launching intent lets each view animate from the on-screen spot of the original picture, and a
 * tap animates it back and closes the activity. Several full-size loads can overlap while swiping,
 * so nowLoadingUrl records the latest one, and only its callbacks update the view and the
 * listener.
 */
package com.ralsanex.esf.home.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.views.SmoothImageView;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.ArrayList;

public class PicPreviewAdapter extends PagerAdapter {
    private Activity context;
    private SmoothImageView mCurrentView;

    private String[] imgList, thumbList;
    private ArrayList<String> arrayLocation;
    private boolean transformIn;
    private OnLoadingListener onLoadingListener;
    private int viewHeight;
    private int viewWidth;
    private String nowLoadingUrl;

    /**
     * thumbList, imgList and the "locations" extra are all read by the same position. Each must
     * have at least as many entries as imgList, which sets the page count.
     */
    public PicPreviewAdapter(final Activity context, final String[] thumbList, final String[] imgList, final OnLoadingListener onLoadingListener) {
        super();
        this.context = context;
        this.imgList = imgList;
        this.thumbList = thumbList;
        this.onLoadingListener = onLoadingListener;
        arrayLocation = context.getIntent().getStringArrayListExtra("locations");
        viewHeight = context.getIntent().getIntExtra("viewHeight", 0);
        viewWidth = context.getIntent().getIntExtra("viewWidth", 0);
    }

    @Override
    public int getCount() {
        return imgList.length;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        SmoothImageView iv = new SmoothImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Each location has the form "x%y", so "120%340" gives 120 and 340 as the start point,
        // with 0 passed as the parse fallback. An empty entry, or one with a single part, leaves
        // the view without original info.
        String location = arrayLocation.get(position);
        if (!TextUtils.isEmpty(location) && location.split("%").length > 1) {
            iv.setOriginalInfo(viewWidth, viewHeight, Utils.tryParseInt(location.split("%")[0], 0), Utils.tryParseInt(location.split("%")[1], 0));
        }
        // Only the first view this adapter builds plays the enter animation; the flag then stays
        // set for the adapter's lifetime.
        if (!transformIn) {
            iv.transformIn();
            transformIn = true;
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SmoothImageView) view).transformOut();
            }
        });
        iv.setOnTransformListener(new SmoothImageView.TransformListener() {
            @Override
            public void onTransformComplete(final int mode, final View view) {
                // The activity finishes when the transform-out completes.
                if (mode == SmoothImageView.STATE_TRANSFORM_OUT) {
                    context.finish();
                }
            }
        });

        container.addView(iv);
        AsyncImageLoader.getInstance(context).displayImage(thumbList[position], iv);
        return iv;
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        // ViewPager calls this repeatedly for the same page, so a load starts only when the
        // current view actually changes.
        if (!object.equals(mCurrentView)) {
            mCurrentView = ((SmoothImageView) object);
            AsyncImageLoader.getInstance(context).loadImage(imgList[position], new AsyncImageLoader.ImageLoadingListener() {

                @Override
                public void onLoadingStarted(final String imageUri, final View view) {
                    super.onLoadingStarted(imageUri, view);
                    // Recording the URL as the load starts lets the callbacks below drop results
                    // for pages already swiped past.
                    nowLoadingUrl = imageUri;
                    onLoadingListener.onLoadingStart();
                }

                @Override
                public void onLoadingFailed(final String imageUri, final View view, final String failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    if (nowLoadingUrl.equals(imageUri)) {
                        onLoadingListener.onLoadingEnd();
                    }
                }

                @Override
                public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                    if (nowLoadingUrl.equals(imageUri)) {
                        // The full bitmap replaces the thumbnail in the current view.
                        mCurrentView.setImageBitmap(loadedImage);
                        onLoadingListener.onLoadingEnd();
                    }
                }

            });
        }
    }

    /**
     * Returns null until the pager has set a primary item.
     */
    public SmoothImageView getPrimaryItem() {
        return mCurrentView;
    }

    public interface OnLoadingListener {
        void onLoadingStart();

        void onProgressUpdate(int current, int total);

        void onLoadingEnd();
    }
}
