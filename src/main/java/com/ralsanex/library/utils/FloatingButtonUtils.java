/*
 * Builds a quarter-circle floating action menu attached to a large image button. Each OptionItem
 * becomes a sub-button that shows either an icon or white text. Tapping a sub-button runs the
 * item's listener and then triggers a click on the center button. The menu's radius grows with the
 * number of items.
 */
package com.ralsanex.library.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.library.R;
import com.ralsanex.library.views.circularFloating.FloatingActionButton;
import com.ralsanex.library.views.circularFloating.FloatingActionMenu;
import com.ralsanex.library.views.circularFloating.SubActionButton;

import java.util.List;

public class FloatingButtonUtils {
	public static FloatingActionMenu buildButton(Context context, int rightButtonId, List<OptionItem> optionItems) {
		int bottom_margin_dp = 12;
		int fl_size_dp = 68;
		int buttonSize = Utils.dp2px(context, fl_size_dp);
		int buttonMargin = Utils.dp2px(context, bottom_margin_dp);
		int contentMargin = Utils.dp2px(context, 16);
		// The 16dp-square content image gets 35dp margins on every side (68 - 33).
		int offsetMargin = Utils.dp2px(context, fl_size_dp - 33);
		// The radius is 30dp per item, so three items are laid out on a 90dp arc.
		int radius = Utils.dp2px(context, 30 * optionItems.size());
		int sub_size_dp = 56;
		int subMarign = Utils.dp2px(context, 16);
		int subSize = Utils.dp2px(context, sub_size_dp);
		
		// rightCenterButton
		ImageView rightCenterImage = new ImageView(context);
		rightCenterImage.setDrawingCacheEnabled(true);
		rightCenterImage.setImageResource(rightButtonId);
		FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
		flParams.setMargins(buttonMargin , buttonMargin , buttonMargin , buttonMargin);
		rightCenterImage.setLayoutParams(flParams);
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(contentMargin, contentMargin);
		contentParams.setMargins(offsetMargin, offsetMargin, offsetMargin, offsetMargin);
		final FloatingActionButton rightCenterButton = new FloatingActionButton.Builder(context)
				.setContentView(rightCenterImage, contentParams)
				.setBackgroundDrawable(R.drawable.button_action_selector)
				.setPosition(4)
				.setLayoutParams(flParams).build();

		// Set custom layout params
		SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(context);
		FrameLayout.LayoutParams subParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		subParams.setMargins(subMarign, subMarign, subMarign, subMarign);
		rLSubBuilder.setLayoutParams(subParams);
		rLSubBuilder.setLayoutParams(new FrameLayout.LayoutParams(subSize, subSize));

		// Build the menu with custom options
		FloatingActionMenu.Builder builder = new FloatingActionMenu.Builder(context);
		// A single sub-button builder is reused for every item, so its background is reset on each
		// pass: null for icon items and a grey selector for text items.
		for (OptionItem item : optionItems) {
			View retView = null;
			// imageResId keeps its default of -1 when an item is created from a title, which
			// chooses a TextView instead of an ImageView.
			if (item.imageResId != -1) {
				ImageView rLIcon = new ImageView(context);
				rLIcon.setImageResource(item.imageResId);
				retView = rLIcon;
			} else {
				TextView rLTextView = new TextView(context);
				rLTextView.setText(item.title);
				rLTextView.setTextColor(Color.WHITE);
				rLTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				if (Build.VERSION.SDK_INT <= 16) {
					rLTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				}
				retView = rLTextView;
			}

			FrameLayout.LayoutParams sImgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			sImgParams.gravity = Gravity.CENTER;
			retView.setLayoutParams(sImgParams);
			rLSubBuilder.setBackgroundDrawable(
					item.imageResId != -1 ? null : context.getResources().getDrawable(R.drawable.button_action_gary_selector));
			final View subView = rLSubBuilder.setContentView(retView, sImgParams).build();
			subView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.onClickListener != null) {
						item.onClickListener.onClick(v);
					}
					// After the item's own listener has run, the center button is clicked from
					// code.
					rightCenterButton.callOnClick();
				}
			});

			builder = builder.addSubActionView(subView);
		}
		// The sub-buttons are spread from 270 to 180 degrees around the center button.
		return builder.setRadius(radius).setStartAngle(270).setEndAngle(180).attachTo(rightCenterButton).build(context);
	}

	/**
	 * Describes one menu entry; which constructor is used decides whether the entry is an icon or
	 * text.
	 */
	public static class OptionItem {
		public int imageResId = -1;
		public String title;
		public View.OnClickListener onClickListener;

		public OptionItem(int imageResId, View.OnClickListener onClickListener) {
			this.imageResId = imageResId;
			this.onClickListener = onClickListener;
		}

		public OptionItem(String title, View.OnClickListener onClickListener) {
			this.title = title;
			this.onClickListener = onClickListener;
		}
	}
}
