/*
 * Connects each view field of MinePromotionListAdapter.ViewHolder to the matching view inside one
 * inflated row, and later releases them. The constructor fills the eleven fields by resource id
 * from the source view, and unbind sets the same eleven back to null. Both lists must change
 * together with the holder's @BindView fields.
 */
package com.ralsanex.esf.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class MinePromotionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, and that is how a second unbind call is detected.
   */
  private MinePromotionListAdapter.ViewHolder target;

  /**
   * Reached through ButterKnife.bind in the holder's constructor, which finds this class by the
   * holder's binary name plus the _ViewBinding suffix.
   */
  public MinePromotionListAdapter$ViewHolder_ViewBinding(MinePromotionListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts the view to the given class. A missing view,
    // or a view of another type, makes it throw, and the message names the quoted field.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_promotion_title = Utils.findRequiredViewAsType(source, R.id.tv_promotion_title, "field 'tv_promotion_title'", TextView.class);
    target.tv_promotion_huxing = Utils.findRequiredViewAsType(source, R.id.tv_promotion_huxing, "field 'tv_promotion_huxing'", TextView.class);
    target.tv_promotion_time = Utils.findRequiredViewAsType(source, R.id.tv_promotion_time, "field 'tv_promotion_time'", TextView.class);
    target.tv_continue_promotion = Utils.findRequiredViewAsType(source, R.id.tv_continue_promotion, "field 'tv_continue_promotion'", TextView.class);
    target.tv_wait_zhibo = Utils.findRequiredViewAsType(source, R.id.tv_wait_zhibo, "field 'tv_wait_zhibo'", TextView.class);
    target.tv_promotion_location = Utils.findRequiredViewAsType(source, R.id.tv_promotion_location, "field 'tv_promotion_location'", TextView.class);
    target.promotion_location_layout = Utils.findRequiredViewAsType(source, R.id.promotion_location_layout, "field 'promotion_location_layout'", LinearLayout.class);
    target.tv_video_type = Utils.findRequiredViewAsType(source, R.id.tv_video_type, "field 'tv_video_type'", TextView.class);
    target.tv_video_start = Utils.findRequiredViewAsType(source, R.id.tv_video_start, "field 'tv_video_start'", TextView.class);
  }

  @Override
  public void unbind() {
    MinePromotionListAdapter.ViewHolder target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above fails on any later call.
    this.target = null;

    target.img = null;
    target.tv_type = null;
    target.tv_promotion_title = null;
    target.tv_promotion_huxing = null;
    target.tv_promotion_time = null;
    target.tv_continue_promotion = null;
    target.tv_wait_zhibo = null;
    target.tv_promotion_location = null;
    target.promotion_location_layout = null;
    target.tv_video_type = null;
    target.tv_video_start = null;
  }
}
