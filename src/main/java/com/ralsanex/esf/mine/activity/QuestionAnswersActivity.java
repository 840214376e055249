/*
 * A three-tab question-and-answer screen where a NestRadioGroup and a ViewPager are kept in step.
 * Checking a button moves the pager without animation, and selecting a page checks the matching
 * button and moves the underline. Pages 0 and 1 are QuestionAnswersFragment with arguments 1 and
 * 2, and page 2 is MyAnswerFragment. Two badges are driven from the event bus: number2 shows the
 * type-2 count, and number1 is shown or hidden by setIconVisible. The subscription lasts from
 * onCreate to onDestroy.
 */
package com.ralsanex.esf.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.fragment.MyAnswerFragment;
import com.ralsanex.esf.mine.fragment.QuestionAnswersFragment;
import com.ralsanex.esf.utils.event.QuestionAnswerCountEvent;
import com.ralsanex.esf.utils.event.QuestionAnswerMessage;
import com.ralsanex.esf.views.NestRadioGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 问答
 */
public class QuestionAnswersActivity extends TitleActivity implements NestRadioGroup.OnCheckedChangeListener {

	private NestRadioGroup radiogroup;
	private ViewPager viewpager;
	private View bottom_line1, bottom_line2, bottom_line3;
	private View right_line1, right_line2;
	private RadioButton rb_new_question, rb_rob_answer, rb_my_answer;
	private TextView number1, number2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.activity_question_answer);
		setTitle("问答");
		initView();
		radiogroup.setOnCheckedChangeListener(this);
		viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		// With only three pages, a limit of 3 keeps every fragment alive when switching tabs.
		viewpager.setOffscreenPageLimit(3);
		// ViewPager does not report the initial page to the listener, so the first underline is
		// set here.
		setBottom(0);
		EventBus.getDefault().register(this);
	}

	private void initView() {
		radiogroup = (NestRadioGroup) findViewById(R.id.radiogroup);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		bottom_line1 = findViewById(R.id.bottom_line1);
		bottom_line2 = findViewById(R.id.bottom_line2);
		bottom_line3 = findViewById(R.id.bottom_line3);
		right_line1 = findViewById(R.id.right_line1);
		right_line2 = findViewById(R.id.right_line2);
		rb_new_question = (RadioButton) findViewById(R.id.rb_new_question);
		rb_rob_answer = (RadioButton) findViewById(R.id.rb_rob_answer);
		rb_my_answer = (RadioButton) findViewById(R.id.rb_my_answer);

		number1 = (TextView) findViewById(R.id.number1);
		number2 = (TextView) findViewById(R.id.number2);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(QuestionAnswerCountEvent event) {
		// Only type-2 events touch number2; other types are ignored here. A count of 150 first
		// sets "150" and then "99+". A count of 0 hides the badge, which keeps the text "0".
		if (event.getType() == 2) {
			if (event.getCount() > 0) {
				number2.setVisibility(View.VISIBLE);
			} else {
				number2.setVisibility(View.GONE);
			}
			number2.setText("" + event.getCount());
			if (event.getCount() > 99) {
				number2.setText("99+");
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(QuestionAnswerMessage event) {
		// Shows number1 when page 1 or 2 is current and hides it on page 0.
		setIconVisible(viewpager.getCurrentItem());
	}

	private void setBottom(int position) {
		// Hides number1 on every page change, whatever the position. After a change, number1 only
		// reappears when a QuestionAnswerMessage arrives while page 1 or 2 is current.
		setIconVisible(0);
		switch (position) {
			case 0:
				bottom_line2.setVisibility(View.GONE);
				bottom_line3.setVisibility(View.GONE);
				bottom_line1.setVisibility(View.VISIBLE);
				break;
			case 1:
				bottom_line1.setVisibility(View.GONE);
				bottom_line3.setVisibility(View.GONE);
				bottom_line2.setVisibility(View.VISIBLE);
				break;
			case 2:
				bottom_line1.setVisibility(View.GONE);
				bottom_line2.setVisibility(View.GONE);
				bottom_line3.setVisibility(View.VISIBLE);
				break;
		}
	}

	private void setIconVisible(int position) {
		switch (position) {
			case 0:
				number1.setVisibility(View.GONE);
				break;
			case 1:
			case 2:
				number1.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onCheckedChanged(NestRadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_new_question:
				viewpager.setCurrentItem(0, false);
				break;
			case R.id.rb_rob_answer:
				viewpager.setCurrentItem(1, false);
				break;
			case R.id.rb_my_answer:
				viewpager.setCurrentItem(2, false);
				break;
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
				case 0:
					// Checked before setBottom hides number1. QuestionAnswerCountEvent(4, 0) is
					// posted only when the badge was showing on arrival at page 0.
					if (number1.getVisibility() == View.VISIBLE) {
						EventBus.getDefault().post(new QuestionAnswerCountEvent(4, 0));
					}
					((RadioButton) radiogroup.findViewById(R.id.rb_new_question)).setChecked(true);
					break;
				case 1:
					((RadioButton) radiogroup.findViewById(R.id.rb_rob_answer)).setChecked(true);
					break;
				case 2:
					((RadioButton) radiogroup.findViewById(R.id.rb_my_answer)).setChecked(true);
					break;
			}
			setBottom(position);
		}

	}

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fragment = null;
			switch (i) {
				case 0:
					// The constructor argument selects the list for each tab: 1 for page 0 and 2
					// for page 1.
					fragment = new QuestionAnswersFragment(1);
					break;
				case 1:
					fragment = new QuestionAnswersFragment(2);
					break;
				case 2:
					fragment = new MyAnswerFragment();
					break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// Must match the three cases in getItem, the three radio buttons and the three
			// underlines. Any higher position would get a null fragment.
			return 3;
		}
	}
}
