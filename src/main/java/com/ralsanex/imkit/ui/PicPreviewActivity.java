/*
 * Swipeable preview of the images passed in the "imgList" and "thumbList" extras, opening at
 * "startIndex" (0 if absent). The pager adapter gets both lists and a callback that closes the
 * screen. A page listener keeps a counter in the form position/total. Closing through back, the
 * back icon or the adapter callback goes through transitionFinish, which picks the exit animation
 * by whether the user has left the starting page.
 */
package com.ralsanex.imkit.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.adapter.PicPreviewAdapter;

import java.util.ArrayList;

public class PicPreviewActivity extends AppCompatActivity {
    private ViewPager picPager;
    private TextView numTv;
    private ImageView picBack;

    private ArrayList<String> imgList;
    private ArrayList<String> thumbList;
    private int startIndex;
    private PicPreviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_preview);
        initView();
        setListener();
    }

    protected void initView() {
        picPager = findViewById(R.id.pic_preview_pager);
        numTv = findViewById(R.id.num_tv);
        picBack = findViewById(R.id.pic_preview_back);
        startIndex = getIntent().getIntExtra("startIndex", 0);
        imgList = getIntent().getStringArrayListExtra("imgList");
        thumbList = getIntent().getStringArrayListExtra("thumbList");
    }

    protected void setListener() {
        // Without imgList, no adapter is set, and back falls through to the default behaviour.
        if (imgList != null) {
            adapter = new PicPreviewAdapter(this, thumbList, imgList, () -> PicPreviewActivity.this.transitionFinish());
            picPager.setAdapter(adapter);
            picPager.setCurrentItem(startIndex);
        }
        picPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame and is posted to the main thread; position is
                // zero-based, so index 2 of 5 images shows 3/5.
                new Handler(Looper.getMainLooper()).post(() -> numTv.setText((position + 1) + "/" + imgList.size()));
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        picBack.setOnClickListener(v -> PicPreviewActivity.this.transitionFinish());
    }

    @Override
    public void onBackPressed() {
        // The custom close runs only once the adapter has a current page; before that, default
        // back handling applies.
        if (adapter == null || adapter.getPrimaryItem() == null) {
            super.onBackPressed();
        } else {
            transitionFinish();
        }
    }

    /**
     * 若当前页已不是起始页，则直接结束并使用淡入淡出动画，否则执行finishAfterTransition()
     */
    private void transitionFinish() {
        if (picPager.getCurrentItem() != startIndex) {
            finish();
            // Called right after finish so that the fade replaces the default exit animation.
            overridePendingTransition(R.anim.im_anim_alpha_in, R.anim.im_anim_alpha_out);
        } else {
            finishAfterTransition();
        }
    }
}
