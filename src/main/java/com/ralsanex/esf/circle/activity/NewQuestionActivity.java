/*
 * Q&A screen with two tabs: questions to answer (QuestionListFragment) and the user's own answers
 * (MyAnswerFragment). A ViewPager holds the two pages, and a TabLayout labels them from the
 * adapter's titles.
 */
package com.ralsanex.esf.circle.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.fragment.MyAnswerFragment;
import com.ralsanex.esf.circle.fragment.QuestionListFragment;
import com.ralsanex.esf.utils.Utils;

public class NewQuestionActivity extends TitleActivity {
    private TabLayout tab;
    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_new_question);
        setTitle("问答");
        initView();
    }

    private void initView() {
        tab = findViewById(R.id.tab);
        viewpager = findViewById(R.id.viewpager);

        // A limit of 2 keeps both pages alive while switching tabs.
        viewpager.setOffscreenPageLimit(2);
        NewQuestionActivity.MyPagerAdapter adapter = new NewQuestionActivity.MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);

        // Tab labels come from MyPagerAdapter.getPageTitle; then the app's shared helpers style
        // the tab line and indicator.
        tab.setupWithViewPager(viewpager);
        Utils.addTabLine(this, tab);
        Utils.setTabIndicator(this, tab, 40, 40);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        private String[] titles = new String[]{"我来回答", "我的回答"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the question list, and every other position the answer list.
            // FragmentPagerAdapter calls this only when no fragment for the position is already in
            // the FragmentManager.
            if (position == 0) {
                return QuestionListFragment.newInstance();
            } else {
                return MyAnswerFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // The page count follows the titles array, so getPageTitle never reads past its end.
            return titles.length;
        }
    }
}
