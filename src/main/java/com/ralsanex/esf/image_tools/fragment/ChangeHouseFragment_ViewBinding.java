/*
 * Connects ChangeHouseFragment's annotated fields to views found in the inflated layout and routes
 * clicks on the add-house area and the change icon to its onViewClicked. The constructor does all
 * lookups at once and keeps the two clickable views. This lets unbind detach their listeners, null
 * every field and drop the fragment reference. unbind can run only once per binding.
 */
package com.ralsanex.esf.image_tools.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChangeHouseFragment_ViewBinding implements Unbinder {
	private ChangeHouseFragment target;

	private View view7f0904d2;
	private View view7f090414;

	@UiThread
	public ChangeHouseFragment_ViewBinding(final ChangeHouseFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails with this description if the id is missing, so the layout must
		// contain every id looked up here.
		view = Utils.findRequiredView(source, R.id.layout_add_house, "field 'layoutAddHouse' and method 'onViewClicked'");
		target.layoutAddHouse = Utils.castView(view, R.id.layout_add_house, "field 'layoutAddHouse'", RelativeLayout.class);
		// Kept so unbind can remove this listener later.
		view7f0904d2 = view;
		// DebouncingOnClickListener drops a click that follows another too closely, so a quick
		// double tap does not open the picker twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundedImageView.class);
		target.tvCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tvCommunityName'", TextView.class);
		target.tvHouseTitle = Utils.findRequiredViewAsType(source, R.id.tv_house_title, "field 'tvHouseTitle'", TextView.class);
		target.tvHouseInfo = Utils.findRequiredViewAsType(source, R.id.tv_house_info, "field 'tvHouseInfo'", TextView.class);
		target.layoutChangeHouse = Utils.findRequiredView(source, R.id.layout_change_house, "field 'layoutChangeHouse'");
		// This icon has no field; it is looked up only to attach the click handler.
		view = Utils.findRequiredView(source, R.id.iv_change_house, "method 'onViewClicked'");
		view7f090414 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ChangeHouseFragment target = this.target;
		// A null target means unbind already ran; the second call throws instead of passing
		// silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.layoutAddHouse = null;
		target.ivCover = null;
		target.tvCommunityName = null;
		target.tvHouseTitle = null;
		target.tvHouseInfo = null;
		target.layoutChangeHouse = null;

		// Detaching the listeners stops these views from holding the fragment through the
		// anonymous listeners.
		view7f0904d2.setOnClickListener(null);
		view7f0904d2 = null;
		view7f090414.setOnClickListener(null);
		view7f090414 = null;
	}
}
