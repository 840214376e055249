/*
 * Full-screen image viewer that pages through images passed in the intent, starting at a given
 * index. The thumbnail and original URL lists are turned into arrays for PicPreviewAdapter, whose
 * loading callbacks drive a circular progress view. A page listener keeps a "current/total"
 * counter up to date. Finishing suppresses the window animation, and back press is handed to the
 * adapter's primary page.
 */
package com.ralsanex.esf.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.adapter.PicPreviewAdapter;
import com.ralsanex.esf.views.CircleProgressView;

import java.util.ArrayList;

public class PicPreviewActivity extends TitleActivity {
    @BindView(R.id.pic_preview_pager)
    ViewPager picPager;
    @BindView(R.id.num_tv)
    TextView numTv;
    @BindView(R.id.pic_preview_back)
    ImageView picBack;
    @BindView(R.id.circleProBar)
    CircleProgressView circleProBar;

    private PicPreviewAdapter adapter;
    private ArrayList<? extends String> thumbList;//缩略图
    private ArrayList<? extends String> imgList;//原图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_pic_preview);
        hideHeader();
        hideStatusBar();
        // Binding must come after addView, because ButterKnife looks the fields up in the content
        // that has already been inflated.
        ButterKnife.bind(this);
        int startIndex = getIntent().getIntExtra("startIndex", 0);
        imgList = getIntent().getParcelableArrayListExtra("imgList");
        thumbList = getIntent().getParcelableArrayListExtra("thumbList");
        // Only imgList is checked here; when it is absent no adapter is set and the pager stays
        // empty.
        if (imgList != null) {
            adapter = new PicPreviewAdapter(this, thumbList.toArray(new String[thumbList.size()]), imgList.toArray(new String[imgList.size()]),
                    new PicPreviewAdapter.OnLoadingListener() {
                        @Override
                        public void onLoadingStart() {
                            circleProBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingEnd() {
                            circleProBar.setVisibility(View.GONE);
                            // Resetting to 0 when loading ends keeps the next image's load from
                            // starting at the previous value.
                            circleProBar.setProgress(0);
                        }

                        @Override
                        public void onProgressUpdate(int current, int total) {
                            // Progress is a percentage truncated to an int: current 512 of total
                            // 2048 gives 0.25 * 100 = 25.
                            circleProBar.setProgress((int) ((double) current / total * 100));
                        }
                    });
            picPager.setAdapter(adapter);
            picPager.setCurrentItem(startIndex);
        }
        picPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                // The text update is posted to the main looper. For position 0 and five images,
                // the expression adds 0 + 1 before concatenating, so it shows "1/5".
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        numTv.setText(position + 1 + "/" + imgList.size());
                    }
                });
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        picBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_empty, R.anim.anim_empty);
    }

    /**
     * super is not called, so back does not close the screen by itself. When there is no adapter
     * or no primary item, the press does nothing.
     */
    @Override
    public void onBackPressed() {
        if (adapter != null && adapter.getPrimaryItem() != null) {
            adapter.getPrimaryItem().transformOut();
        }
    }
}
