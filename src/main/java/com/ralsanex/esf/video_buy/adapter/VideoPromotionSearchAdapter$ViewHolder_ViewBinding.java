/*
 * Binds the four views of a search-result row into a VideoPromotionSearchAdapter.ViewHolder and
 * clears them again through unbind. The lookups throw if an id is missing, and a second unbind
 * throws.
 */
package com.ralsanex.esf.video_buy.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class VideoPromotionSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeat call is detected.
   */
  private VideoPromotionSearchAdapter.ViewHolder target;

  public VideoPromotionSearchAdapter$ViewHolder_ViewBinding(
      VideoPromotionSearchAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is absent or the view is not a
    // TextView.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.item_live_promotion_search_name_tv, "field 'tv_name'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.item_live_promotion_search_level_tv, "field 'tv_level'", TextView.class);
    target.tv_kill = Utils.findRequiredViewAsType(source, R.id.item_live_promotion_search_kill_tv, "field 'tv_kill'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.item_live_promotion_search_state_tv, "field 'tv_state'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPromotionSearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_level = null;
    target.tv_kill = null;
    target.tv_state = null;
  }
}
