/*
 * Binds PicPreviewActivity's four view fields to views in its layout and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup throws if the
 * id is missing or the view has a different type.
 */
package com.ralsanex.esf.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;
import com.ralsanex.esf.views.CircleProgressView;

public class PicPreviewActivity_ViewBinding implements Unbinder {
    private PicPreviewActivity target;

    public PicPreviewActivity_ViewBinding(PicPreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PicPreviewActivity_ViewBinding(PicPreviewActivity target, View source) {
        this.target = target;

        target.picPager = Utils.findRequiredViewAsType(source, R.id.pic_preview_pager, "field 'picPager'", ViewPager.class);
        target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
        target.picBack = Utils.findRequiredViewAsType(source, R.id.pic_preview_back, "field 'picBack'", ImageView.class);
        target.circleProBar = Utils.findRequiredViewAsType(source, R.id.circleProBar, "field 'circleProBar'", CircleProgressView.class);
    }

    @Override
    public void unbind() {
        PicPreviewActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call throw instead of clearing the fields
        // again.
        this.target = null;

        target.picPager = null;
        target.numTv = null;
        target.picBack = null;
        target.circleProBar = null;
    }
}
