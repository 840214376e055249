/*
 * Wires the activity's view fields to views found by id in a given root view. Each field gets its
 * declared type. unbind drops all of them again and may run only once per binding.
 */
package com.ralsanex.esf.passport.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

/**
 * Binding class that assigns each bound view field of the activity from the inflated layout.
 * unbind() clears them again.
 */
public class InformationEditActivity_ViewBinding implements Unbinder {
    private InformationEditActivity target;

    public InformationEditActivity_ViewBinding(InformationEditActivity target) {
        // Without an explicit root, the window's decor view is searched, so the activity must
        // already have its content view set.
        this(target, target.getWindow().getDecorView());
    }

    public InformationEditActivity_ViewBinding(InformationEditActivity target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of another type makes this constructor
        // throw instead of leaving a null field.
        target.et_user_code = Utils.findRequiredViewAsType(source, R.id.et_user_code, "field 'et_user_code'", EditText.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
        target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
        target.tv_district = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'tv_district'", TextView.class);
        target.tv_years = Utils.findRequiredViewAsType(source, R.id.tv_years, "field 'tv_years'", TextView.class);
        target.tv_profile = Utils.findRequiredViewAsType(source, R.id.tv_profile, "field 'tv_profile'", TextView.class);
        target.rv_tags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rv_tags'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InformationEditActivity target = this.target;
        // A second call fails at once, since target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the binding's own reference before nulling the fields, so this binding no longer
        // holds the activity.
        this.target = null;

        target.et_user_code = null;
        target.tv_name = null;
        target.tv_mobile = null;
        target.tv_gender = null;
        target.tv_district = null;
        target.tv_years = null;
        target.tv_profile = null;
        target.rv_tags = null;
    }
}
