/*
 * Fills SelectRzHouseActivity's three empty-state view fields by resource id, and clears them
 * again when unbind is called.
 */
package com.ralsanex.esf.circle.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class SelectRzHouseActivity_ViewBinding implements Unbinder {
  private SelectRzHouseActivity target;

  public SelectRzHouseActivity_ViewBinding(SelectRzHouseActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SelectRzHouseActivity_ViewBinding(SelectRzHouseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing or the view has a different
    // type.
    target.emIvShow = Utils.findRequiredViewAsType(source, R.id.em_iv_show, "field 'emIvShow'", ImageView.class);
    target.emTvTips = Utils.findRequiredViewAsType(source, R.id.em_tv_tips, "field 'emTvTips'", TextView.class);
    target.emBtnOk = Utils.findRequiredViewAsType(source, R.id.em_btn_ok, "field 'emBtnOk'", Button.class);
  }

  @Override
  public void unbind() {
    SelectRzHouseActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emIvShow = null;
    target.emTvTips = null;
    target.emBtnOk = null;
  }
}
