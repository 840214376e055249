/*
 * Connects each view field of a RzHouseAdapter.ViewHolder to its child view in the row layout, and
 * clears those fields again on unbind. The constructor looks up every id in the source view with
 * Utils.findRequiredViewAsType, which stops with an error naming the quoted field if the id is
 * missing or the view has another type. unbind works only once: it drops the stored target before
 * nulling the fields, so a second call throws instead of running again.
 */
package com.ralsanex.esf.circle.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class RzHouseAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private RzHouseAdapter.ViewHolder target;

  public RzHouseAdapter$ViewHolder_ViewBinding(RzHouseAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted string only names the field in the error message, so a layout without
    // community_name fails here, before any row is bound.
    target.communityName = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'communityName'", TextView.class);
    target.given = Utils.findRequiredViewAsType(source, R.id.given, "field 'given'", TextView.class);
    target.publishDateTv = Utils.findRequiredViewAsType(source, R.id.publish_date_tv, "field 'publishDateTv'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.ivLiveTask = Utils.findRequiredViewAsType(source, R.id.iv_live_task, "field 'ivLiveTask'", ImageView.class);
    target.ivXin = Utils.findRequiredViewAsType(source, R.id.iv_xin, "field 'ivXin'", ImageView.class);
    target.ivJi = Utils.findRequiredViewAsType(source, R.id.iv_ji, "field 'ivJi'", ImageView.class);
    target.ivYou = Utils.findRequiredViewAsType(source, R.id.iv_you, "field 'ivYou'", ImageView.class);
    target.housetitle = Utils.findRequiredViewAsType(source, R.id.housetitle, "field 'housetitle'", TextView.class);
    target.tvHouseType = Utils.findRequiredViewAsType(source, R.id.tv_house_type, "field 'tvHouseType'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_price_unit, "field 'tvPriceUnit'", TextView.class);
    target.tvHouseInfo = Utils.findRequiredViewAsType(source, R.id.tv_house_info, "field 'tvHouseInfo'", TextView.class);
    target.videoSelectCb = Utils.findRequiredViewAsType(source, R.id.video_select_cb, "field 'videoSelectCb'", CheckBox.class);
    target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RzHouseAdapter.ViewHolder target = this.target;
    // A repeated unbind lands here, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above sees the binding as gone even if nulling a
    // field later fails.
    this.target = null;

    // Nulling the fields drops the holder's references to the row views; convert reading any of
    // them afterwards would throw NullPointerException.
    target.communityName = null;
    target.given = null;
    target.publishDateTv = null;
    target.img = null;
    target.ivLiveTask = null;
    target.ivXin = null;
    target.ivJi = null;
    target.ivYou = null;
    target.housetitle = null;
    target.tvHouseType = null;
    target.tvPrice = null;
    target.tvPriceUnit = null;
    target.tvHouseInfo = null;
    target.videoSelectCb = null;
    target.rl_container = null;
  }
}
