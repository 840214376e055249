/*
 * Holds a two-tab pager of coupons, with tab 0 for coupons to claim and tab 1 for the user's own
 * coupons. When opened with from equal to "orderConfirm", it starts on tab 1 and hands the order
 * amount and category to that tab's fragment. It also turns the next CouponEvent into a RESULT_OK
 * result carrying the coupon id and value, then closes. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, so events are received only while it exists.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.fragment.GetCouponFragment;
import com.ralsanex.esf.mine.fragment.MyCouponFragment;
import com.ralsanex.esf.utils.event.CouponEvent;
import com.ralsanex.esf.views.PagerSlidingTabStrip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 优惠券
 */
public class CouponActivity extends TitleActivity {
    private PagerSlidingTabStrip tabs;
    private ViewPager viewpager;
    private MyFragmentPagerAdapter adapter;
    /**
     * Caller marker from the "from" extra; only "orderConfirm" changes behaviour, and it is read
     * by the start tab, the fragment arguments and the event handler.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addView(View.inflate(this, R.layout.activity_coupon, null));

        from = getIntent().getStringExtra("from");

        setTitle("优惠券");

        initViews();

        initData();

        EventBus.getDefault().register(this);
    }

    private void initViews() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void initData() {
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // Converts 10dp to pixels for the gap between pages; at a density of 3.0 this is 30 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        viewpager.setPageMargin(pageMargin);
        // The adapter is set first, so the pager bound to the tab strip already has its two pages.
        tabs.setViewPager(viewpager);

        if ("orderConfirm".equals(from)) {
            // false jumps straight to "我的优惠券" without a scroll animation.
            viewpager.setCurrentItem(1, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread so setResult and finish run on the UI thread. For any other
     * from value the event is ignored and the page stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponEvent event) {
        if ("orderConfirm".equals(from)) {
            Intent intent = new Intent();
            intent.putExtra("couid", event.getBean().getCouid());
            intent.putExtra("value", event.getBean().getValue());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for a position whose fragment the fragment manager
     * does not already hold, so arguments are fixed when a tab's fragment is first created.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new GetCouponFragment();
                case 1:
                    MyCouponFragment myCouponFragment = new MyCouponFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", from);
                    if ("orderConfirm".equals(from)) {
                        // The amount falls back to 0 when the caller gives none.
                        bundle.putDouble("amount", getIntent().getDoubleExtra("amount", 0));
                        bundle.putString("category", getIntent().getStringExtra("category"));
                    }
                    myCouponFragment.setArguments(bundle);
                    return myCouponFragment;
            }
            // getCount limits positions to 0 and 1, so this null is never reached by the pager.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "领取优惠券";
                case 1:
                    return "我的优惠券";
            }
            return null;
        }
    }
}
