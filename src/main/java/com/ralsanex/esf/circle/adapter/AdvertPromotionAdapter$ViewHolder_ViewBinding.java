/*
 * Connects an advert row holder to its layout: the constructor looks up twelve views in the row's
 * root view by resource id and stores each in the matching holder field. unbind nulls those same
 * fields and drops the holder. The two must run in that order, and calling unbind on an already
 * released binding throws.
 */
package com.ralsanex.esf.circle.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class AdvertPromotionAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled; unbind sets it to null, which is how a second unbind is detected.
     */
    private AdvertPromotionAdapter.ViewHolder target;

    /**
     * Each lookup is required and typed. A layout that lacks one of these ids, or holds a view of
     * another class under that id, fails here when the row is built rather than later when the
     * field is used.
     */
    @UiThread
    public AdvertPromotionAdapter$ViewHolder_ViewBinding(AdvertPromotionAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_advert_type = Utils.findRequiredViewAsType(source, R.id.tv_advert_type, "field 'tv_advert_type'", TextView.class);
        target.tv_total_day = Utils.findRequiredViewAsType(source, R.id.tv_total_day, "field 'tv_total_day'", TextView.class);
        target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.tv_advert_title = Utils.findRequiredViewAsType(source, R.id.tv_advert_title, "field 'tv_advert_title'", TextView.class);
        target.tv_advert_content = Utils.findRequiredViewAsType(source, R.id.tv_advert_content, "field 'tv_advert_content'", TextView.class);
        target.advert_update = Utils.findRequiredViewAsType(source, R.id.advert_update, "field 'advert_update'", LinearLayout.class);
        target.advert_start = Utils.findRequiredViewAsType(source, R.id.advert_start, "field 'advert_start'", LinearLayout.class);
        target.advert_del = Utils.findRequiredViewAsType(source, R.id.advert_del, "field 'advert_del'", LinearLayout.class);
        target.tv_advert_start = Utils.findRequiredViewAsType(source, R.id.tv_advert_start, "field 'tv_advert_start'", TextView.class);
        target.iv_start_end = Utils.findRequiredViewAsType(source, R.id.iv_start_end, "field 'iv_start_end'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvertPromotionAdapter.ViewHolder target = this.target;
        // The local copy is taken before the field is cleared so that the holder's views can still
        // be released below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_advert_type = null;
        target.tv_total_day = null;
        target.tv_reason = null;
        target.tv_status = null;
        target.img = null;
        target.tv_advert_title = null;
        target.tv_advert_content = null;
        target.advert_update = null;
        target.advert_start = null;
        target.advert_del = null;
        target.tv_advert_start = null;
        target.iv_start_end = null;
    }
}
