/*
 * Binds the views of the EditClueActivity layout into the activity's fields and sends clicks on
 * five text views to the activity's onViewClicked method. The constructor looks up each view by id
 * and casts it where a type is needed. It keeps its own reference to every clickable view so
 * unbind can later detach that view's listener. unbind clears the fields and listeners and may run
 * only once: a second call finds target null and throws IllegalStateException.
 */
package com.ralsanex.esf.customer.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class EditClueActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the activity's fields. It is set to null by unbind, and that null
     * is what marks the bindings as cleared.
     */
    private EditClueActivity target;

    /**
     * These click-view references are held apart from the target's fields, so listeners can still
     * be removed after those fields are nulled.
     */
    private View tvPriceClickView;
    private View tvRoomClickView;
    private View tvBlock1ClickView;
    private View tvBlock2ClickView;
    private View tvBlock3ClickView;

    public EditClueActivity_ViewBinding(EditClueActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // window. The content must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public EditClueActivity_ViewBinding(final EditClueActivity target, View source) {
        this.target = target;

        // A findRequired lookup throws if the id is not found under source, and the quoted
        // description names the field in that error.
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
        target.layoutEvaluation = Utils.findRequiredView(source, R.id.layout_evaluation, "field 'layoutEvaluation'");
        target.lineEvaluation = Utils.findRequiredView(source, R.id.line_evaluation, "field 'lineEvaluation'");
        target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
        View view;
        // A single lookup serves both the tvPrice field and its click handler. The description
        // names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.tv_price, "field 'tvPrice' and method 'onViewClicked'");
        target.tvPrice = Utils.castView(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
        tvPriceClickView = view;
        // A debouncing listener runs doClick only for clicks that are not debounced. All five
        // views call the same onViewClicked, so that method has to tell them apart by the view it
        // receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_room, "field 'tvRoom' and method 'onViewClicked'");
        target.tvRoom = Utils.castView(view, R.id.tv_room, "field 'tvRoom'", TextView.class);
        tvRoomClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_block_1, "field 'tvBlock1' and method 'onViewClicked'");
        target.tvBlock1 = Utils.castView(view, R.id.tv_block_1, "field 'tvBlock1'", TextView.class);
        tvBlock1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_block_2, "field 'tvBlock2' and method 'onViewClicked'");
        target.tvBlock2 = Utils.castView(view, R.id.tv_block_2, "field 'tvBlock2'", TextView.class);
        tvBlock2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_block_3, "field 'tvBlock3' and method 'onViewClicked'");
        target.tvBlock3 = Utils.castView(view, R.id.tv_block_3, "field 'tvBlock3'", TextView.class);
        tvBlock3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the guard can detect a
        // repeat call and the fields can still be cleared afterwards.
        EditClueActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUserName = null;
        target.layoutEvaluation = null;
        target.lineEvaluation = null;
        target.radiogroup = null;
        target.tvPrice = null;
        target.tvRoom = null;
        target.tvBlock1 = null;
        target.tvBlock2 = null;
        target.tvBlock3 = null;
        target.etRemark = null;

        // Removing each listener drops the view's reference to the anonymous listener, which holds
        // the activity through target.
        tvPriceClickView.setOnClickListener(null);
        tvPriceClickView = null;
        tvRoomClickView.setOnClickListener(null);
        tvRoomClickView = null;
        tvBlock1ClickView.setOnClickListener(null);
        tvBlock1ClickView = null;
        tvBlock2ClickView.setOnClickListener(null);
        tvBlock2ClickView = null;
        tvBlock3ClickView.setOnClickListener(null);
        tvBlock3ClickView = null;
    }
}
