/*
 * Binds each view that ChangeMobileActivity annotates to its field by resource id, and unbind sets
 * all those fields back to null. ButterKnife.bind in the activity creates this binding and returns
 * it as the Unbinder that onDestroy calls.
 */
package com.ralsanex.esf.passport.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class ChangeMobileActivity_ViewBinding implements Unbinder {
    private ChangeMobileActivity target;

    /**
     * Uses the window's decor view as the search root, so the layout must already be attached;
     * onCreate calls addView before bind.
     */
    public ChangeMobileActivity_ViewBinding(ChangeMobileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A required lookup fails with an exception naming the field if its id is absent or the view
     * has the wrong type.
     */
    public ChangeMobileActivity_ViewBinding(ChangeMobileActivity target, View source) {
        this.target = target;

        target.tv_old_mobile = Utils.findRequiredViewAsType(source, R.id.tv_old_mobile, "field 'tv_old_mobile'", TextView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
        target.tv_enter = Utils.findRequiredViewAsType(source, R.id.tv_enter, "field 'tv_enter'", TextView.class);
        target.line_new_mobile = Utils.findRequiredView(source, R.id.line_new_mobile, "field 'line_new_mobile'");
        target.layout_new_mobile = Utils.findRequiredView(source, R.id.layout_new_mobile, "field 'layout_new_mobile'");
        target.et_new_mobile = Utils.findRequiredViewAsType(source, R.id.et_new_mobile, "field 'et_new_mobile'", EditText.class);
        target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
        target.layout_pwd = Utils.findRequiredView(source, R.id.layout_pwd, "field 'layout_pwd'");
        target.et_new_pwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'et_new_pwd'", EditText.class);
        target.et_confirm_pwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'et_confirm_pwd'", EditText.class);
        target.checkbox = Utils.findRequiredViewAsType(source, com.ralratra.chat.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ChangeMobileActivity target = this.target;
        // A second unbind throws; the activity calls it once, from onDestroy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as used before the fields are nulled.
        this.target = null;

        target.tv_old_mobile = null;
        target.tv_tips = null;
        target.tv_get_code = null;
        target.tv_enter = null;
        target.line_new_mobile = null;
        target.layout_new_mobile = null;
        target.et_new_mobile = null;
        target.et_code = null;
        target.layout_pwd = null;
        target.et_new_pwd = null;
        target.et_confirm_pwd = null;
        target.checkbox = null;
    }
}
