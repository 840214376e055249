/*
 * Butter Knife view binding for MinePromotionListActivity. The constructor finds the tab strip and
 * pager by id inside a source view and assigns them to the activity's fields. unbind clears those
 * fields and forgets the activity, so it may be called only once.
 */
package com.ralsanex.esf.mine.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;
import com.ralsanex.esf.views.PagerSlidingTabStrip;

public class MinePromotionListActivity_ViewBinding implements Unbinder {
    private MinePromotionListActivity target;

    public MinePromotionListActivity_ViewBinding(MinePromotionListActivity target) {
        // With no source given, views are looked up from the window's decor view, so the layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public MinePromotionListActivity_ViewBinding(MinePromotionListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given type;
        // the quoted name appears in that error.
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MinePromotionListActivity target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabs = null;
        target.pager = null;
    }
}
