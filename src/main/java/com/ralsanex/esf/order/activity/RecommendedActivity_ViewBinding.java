/*
 * Binds the one RecyclerView field of a RecommendedActivity by id and nulls it on unbind; a second
 * unbind throws, because the stored target is cleared first.
 */
package com.ralsanex.esf.order.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class RecommendedActivity_ViewBinding implements Unbinder {
    private RecommendedActivity target;

    public RecommendedActivity_ViewBinding(RecommendedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RecommendedActivity_ViewBinding(RecommendedActivity target, View source) {
        this.target = target;

        // Throws if rv_recommended is absent from source or is not a RecyclerView.
        target.rvRecommended = Utils.findRequiredViewAsType(source, R.id.rv_recommended, "field 'rvRecommended'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RecommendedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRecommended = null;
    }
}
