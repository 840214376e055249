/*
 * Attaches each view field of RenZhengAdapter.ViewHolder to the matching child of an item view,
 * and detaches them again through the ButterKnife Unbinder contract. The constructor does all
 * lookups at once, so a holder is either fully bound or binding fails. unbind then nulls the same
 * fields and marks the binding as spent, so it can run only once.
 */
package com.ralsanex.esf.home.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class RenZhengAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is kept so unbind can clear them; null means the bindings
   * were already cleared.
   */
  private RenZhengAdapter.ViewHolder target;

  /**
   * source is the item root. Each required lookup fails when the id is absent from the layout, and
   * the message names the quoted field. The AsType variants also check that the found view is of
   * the given class, so a layout change to a different widget type fails here rather than at use.
   */
  public RenZhengAdapter$ViewHolder_ViewBinding(RenZhengAdapter.ViewHolder target, View source) {
    this.target = target;

    target.community_name = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'community_name'", TextView.class);
    target.fabu_renzheng = Utils.findRequiredViewAsType(source, R.id.fabu_renzheng, "field 'fabu_renzheng'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.iv_live_task = Utils.findRequiredViewAsType(source, R.id.iv_live_task, "field 'iv_live_task'", ImageView.class);
    target.housetitle = Utils.findRequiredViewAsType(source, R.id.housetitle, "field 'housetitle'", TextView.class);
    target.tv_house_type = Utils.findRequiredViewAsType(source, R.id.tv_house_type, "field 'tv_house_type'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_price_unit = Utils.findRequiredViewAsType(source, R.id.tv_price_unit, "field 'tv_price_unit'", TextView.class);
    target.iv_xin = Utils.findRequiredViewAsType(source, R.id.iv_xin, "field 'iv_xin'", ImageView.class);
    target.iv_ji = Utils.findRequiredViewAsType(source, R.id.iv_ji, "field 'iv_ji'", ImageView.class);
    target.iv_you = Utils.findRequiredViewAsType(source, R.id.iv_you, "field 'iv_you'", ImageView.class);
    target.top_count = Utils.findRequiredViewAsType(source, R.id.top_count, "field 'top_count'", TextView.class);
    // These four panels are declared as plain View in the holder, so no type check is needed and
    // any widget kind may sit behind these ids.
    target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
    target.no_pass = Utils.findRequiredView(source, R.id.no_pass, "field 'no_pass'");
    target.checking = Utils.findRequiredView(source, R.id.checking, "field 'checking'");
    target.no_top = Utils.findRequiredView(source, R.id.no_top, "field 'no_top'");
    target.given = Utils.findRequiredViewAsType(source, R.id.given, "field 'given'", TextView.class);
    target.daituiguang = Utils.findRequiredViewAsType(source, R.id.daituiguang, "field 'daituiguang'", TextView.class);
    target.tuiguangzhong = Utils.findRequiredViewAsType(source, R.id.tuiguangzhong, "field 'tuiguangzhong'", TextView.class);
    target.no_live = Utils.findRequiredView(source, R.id.no_live, "field 'no_live'");
    target.rl_contener = Utils.findRequiredViewAsType(source, R.id.rl_contener, "field 'rl_contener'", LinearLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", FrameLayout.class);
    target.top_layout_blue = Utils.findRequiredView(source, R.id.top_layout_blue, "field 'top_layout_blue'");
    target.top_layout_gray = Utils.findRequiredView(source, R.id.top_layout_gray, "field 'top_layout_gray'");
  }

  @Override
  public void unbind() {
    RenZhengAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call is detected even if it comes
    // mid-way.
    this.target = null;

    // Nulling every field drops the holder's references to the views, so the holder no longer
    // keeps them reachable.
    target.community_name = null;
    target.fabu_renzheng = null;
    target.img = null;
    target.iv_live_task = null;
    target.housetitle = null;
    target.tv_house_type = null;
    target.tv_price = null;
    target.tv_price_unit = null;
    target.iv_xin = null;
    target.iv_ji = null;
    target.iv_you = null;
    target.top_count = null;
    target.top = null;
    target.no_pass = null;
    target.checking = null;
    target.no_top = null;
    target.given = null;
    target.daituiguang = null;
    target.tuiguangzhong = null;
    target.no_live = null;
    target.rl_contener = null;
    target.checkbox = null;
    target.top_layout = null;
    target.top_layout_blue = null;
    target.top_layout_gray = null;
  }
}
