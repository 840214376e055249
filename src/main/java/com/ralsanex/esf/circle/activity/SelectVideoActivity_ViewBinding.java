/*
 * Fills SelectVideoActivity's five view fields by resource id and clears them again on unbind; the
 * activity calls the binder in onCreate, after its layout is added.
 */
package com.ralsanex.esf.circle.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class SelectVideoActivity_ViewBinding implements Unbinder {
  private SelectVideoActivity target;

  public SelectVideoActivity_ViewBinding(SelectVideoActivity target) {
    // The decor view is used as the search root, so views from the layout added earlier by addView
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public SelectVideoActivity_ViewBinding(SelectVideoActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from the layout or the view has a
    // different type, so every one of these views must exist.
    target.videoRv = Utils.findRequiredViewAsType(source, R.id.house_video_rv, "field 'videoRv'", RecyclerView.class);
    target.emIvShow = Utils.findRequiredViewAsType(source, R.id.em_iv_show, "field 'emIvShow'", ImageView.class);
    target.emTvTips = Utils.findRequiredViewAsType(source, R.id.em_tv_tips, "field 'emTvTips'", TextView.class);
    target.emBtnOk = Utils.findRequiredViewAsType(source, R.id.em_btn_ok, "field 'emBtnOk'", Button.class);
    target.ll_empty_container = Utils.findRequiredViewAsType(source, R.id.ll_empty_container, "field 'll_empty_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectVideoActivity target = this.target;
    // Calling unbind a second time throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even if the activity is still referenced.
    target.videoRv = null;
    target.emIvShow = null;
    target.emTvTips = null;
    target.emBtnOk = null;
    target.ll_empty_container = null;
  }
}
