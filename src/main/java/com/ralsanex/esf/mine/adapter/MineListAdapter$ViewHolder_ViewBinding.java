/*
 * Fills the seven view fields of MineListAdapter's ViewHolder with views found by id in the row,
 * and clears them again on unbind. Each lookup uses ButterKnife's required-view helpers, which
 * report the quoted field name when a view is absent or has the wrong type.
 */
package com.ralsanex.esf.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class MineListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private MineListAdapter.ViewHolder target;

  public MineListAdapter$ViewHolder_ViewBinding(MineListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title_tv = Utils.findRequiredViewAsType(source, R.id.item_mine_tv, "field 'title_tv'", TextView.class);
    target.newIv = Utils.findRequiredViewAsType(source, R.id.item_mine_newIv, "field 'newIv'", ImageView.class);
    target.redDotIv = Utils.findRequiredViewAsType(source, R.id.item_mine_redIv, "field 'redDotIv'", ImageView.class);
    target.rightIv = Utils.findRequiredViewAsType(source, R.id.item_mine_rightIv, "field 'rightIv'", ImageView.class);
    target.customLay = Utils.findRequiredViewAsType(source, R.id.lay_item_mine_custom, "field 'customLay'", RelativeLayout.class);
    target.itemLay = Utils.findRequiredViewAsType(source, R.id.lay_item_mine, "field 'itemLay'", LinearLayout.class);
    // topView is bound as a plain View with no type check.
    target.topView = Utils.findRequiredView(source, R.id.item_mine_top, "field 'topView'");
  }

  @Override
  public void unbind() {
    MineListAdapter.ViewHolder target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.title_tv = null;
    target.newIv = null;
    target.redDotIv = null;
    target.rightIv = null;
    target.customLay = null;
    target.itemLay = null;
    target.topView = null;
  }
}
