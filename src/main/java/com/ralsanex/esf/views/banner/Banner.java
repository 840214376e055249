/*
 * Pages through images in a BannerViewPager, one ImageView per page loaded by Glide from whatever
 * object the list holds, and turns one page every 3 seconds on the main looper. setImages copies
 * the caller's list; start builds a new adapter over that copy and restarts the timer, so it must
 * come after setImages. A click on any page runs the Banner's own click handling, and detaching
 * from the window stops the timer.
 */
package com.ralsanex.esf.views.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ralsanex.esf.views.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: 图片为地址(String)或资源 id(Integer), start 后每 3 秒翻一页; 点击任一页交给本 View 的点击监听
 */
public class Banner extends FrameLayout {

    private static final long DELAY = 3000;

    private final BannerViewPager viewPager;
    /**
     * Filled by setImages and read directly by the adapter and the timer.
     */
    private final List<Object> images = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each turn, so one post keeps it running until removed; with one image
     * or none it neither turns nor reposts, ending the loop.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                // Wraps past the last page: with 3 images, index 2 goes to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
                handler.postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<Object> imageList) {
        images.clear();
        images.addAll(imageList);
        return this;
    }

    public Banner start() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(images.get(position)).into(imageView);
                // performClick runs the listener set on the Banner, so one listener serves every
                // page.
                imageView.setOnClickListener(v -> performClick());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Removing first stops repeated start calls from stacking timers that would turn pages
        // faster.
        handler.removeCallbacks(autoPlay);
        handler.postDelayed(autoPlay, DELAY);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so the handler stops turning pages of a detached view.
        handler.removeCallbacks(autoPlay);
    }
}
