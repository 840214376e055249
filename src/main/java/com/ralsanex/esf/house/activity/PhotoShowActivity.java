/*
 * Shows a swipeable full-screen pager of zoomable images loaded from URLs passed in the Intent. A
 * "picList" string-array extra is used first; otherwise a single "pic" string is wrapped in a
 * one-item list. The pager opens at the "index" extra, each page is a TouchImageView filled by
 * AsyncImageLoader, and the title shows the position as "n / total".
 */
package com.ralsanex.esf.house.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.views.TouchImageView;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoShowActivity extends TitleActivity implements View.OnClickListener {

    private ViewPager viewpager;
    private List<String> picList;

    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewpager = new ViewPager(this);
        addView(viewpager);
        initView();
    }

    private void initView() {
        index = getIntent().getIntExtra("index", 0);
        picList = getIntent().getStringArrayListExtra("picList");
        // When neither extra is present, picList stays null and getCount returns 0, so the pager
        // has no pages.
        if (picList == null) {
            String pic = getIntent().getStringExtra("pic");
            if (!TextUtils.isEmpty(pic)) {
                picList = new ArrayList<String>();
                picList.add(pic);
            }
        }
        viewpager.setAdapter(new PhotoAdapter(this));
        viewpager.setCurrentItem(index);
    }

    class PhotoAdapter extends PagerAdapter {
        private Context mContext;

        PhotoAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return picList == null ? 0 : picList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView iv = new TouchImageView(mContext);
            // The page view is itself returned as the key object, which is why isViewFromObject
            // can compare by identity.
            container.addView(iv, 0);
            String url = picList.get(position);
            new AsyncImageLoader(mContext).displayImage(url, iv);
            return iv;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {

            // Built from the pager's current item rather than the position argument; for example,
            // the second of five pages reads "2 / 5". The pager calls this repeatedly, so the
            // title follows each swipe.
            setTitle((viewpager.getCurrentItem() + 1) + " / " + picList.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null && object instanceof View) {
                // Removes exactly the view that instantiateItem added and returned as the key.
                container.removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

    }

}
