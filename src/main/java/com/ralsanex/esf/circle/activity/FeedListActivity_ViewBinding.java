/*
 * Binds FeedListActivity's views by hand in ButterKnife's Unbinder form. The constructor finds the
 * tab layout and pager by id under the window's decor view and assigns them to the activity's
 * package-private fields. unbind nulls them, and a second call throws because target is cleared on
 * the first.
 */
package com.ralsanex.esf.circle.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralsanex.esf.R;
import com.ralsanex.esf.views.banner.view.BannerViewPager;

public class FeedListActivity_ViewBinding implements Unbinder {
  private FeedListActivity target;

  public FeedListActivity_ViewBinding(FeedListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedListActivity_ViewBinding(FeedListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type; the quoted string
    // names the field in that error.
    target.feedListTabs = Utils.findRequiredViewAsType(source, R.id.feed_list_tabs, "field 'feedListTabs'", TabLayout.class);
    target.feedListVp = Utils.findRequiredViewAsType(source, R.id.feed_list_vp, "field 'feedListVp'", BannerViewPager.class);
  }

  @Override
  public void unbind() {
    FeedListActivity target = this.target;
    // target is nulled on the first unbind, so repeated calls are caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedListTabs = null;
    target.feedListVp = null;
  }
}
