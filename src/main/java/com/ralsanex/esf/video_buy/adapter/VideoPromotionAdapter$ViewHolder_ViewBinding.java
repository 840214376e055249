/*
 * Binds the nine views of a promotion row into a VideoPromotionAdapter.ViewHolder and later clears
 * them, as a ButterKnife Unbinder. The constructor looks up each view by id inside the given
 * source view and casts it to its field's type. unbind drops those references and may run only
 * once.
 */
package com.ralsanex.esf.video_buy.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class VideoPromotionAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it is set to null by unbind, which marks the binding
   * as spent.
   */
  private VideoPromotionAdapter.ViewHolder target;

  public VideoPromotionAdapter$ViewHolder_ViewBinding(VideoPromotionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error that names the quoted field if the id is absent
    // from source or has the wrong type, so the row layout must contain all nine ids.
    target.tv_icon = Utils.findRequiredViewAsType(source, R.id.item_live_pro_icon_tv, "field 'tv_icon'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.item_live_pro_title_tv, "field 'tv_title'", TextView.class);
    target.tv_subTitle = Utils.findRequiredViewAsType(source, R.id.item_live_pro_subTitle_tv, "field 'tv_subTitle'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.item_live_pro_level_tv, "field 'tv_level'", TextView.class);
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.item_live_pro_buy_tv, "field 'tv_buy'", TextView.class);
    target.tv_gold = Utils.findRequiredViewAsType(source, R.id.item_live_pro_gold_tv, "field 'tv_gold'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.item_live_pro_date_tv, "field 'tv_date'", TextView.class);
    target.tv_remind = Utils.findRequiredViewAsType(source, R.id.item_live_pro_date_remind_tv, "field 'tv_remind'", TextView.class);
    target.lay_date = Utils.findRequiredViewAsType(source, R.id.item_live_pro_date_lay, "field 'lay_date'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoPromotionAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a repeat call hits the check
    // above.
    this.target = null;

    target.tv_icon = null;
    target.tv_title = null;
    target.tv_subTitle = null;
    target.tv_level = null;
    target.tv_buy = null;
    target.tv_gold = null;
    target.tv_date = null;
    target.tv_remind = null;
    target.lay_date = null;
  }
}
