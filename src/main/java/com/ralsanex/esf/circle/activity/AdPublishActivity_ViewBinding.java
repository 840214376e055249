/*
 * Binds each of AdPublishActivity's twelve view fields to its view under a root view, and clears
 * them again in unbind. findRequiredViewAsType throws if a view is missing or has the wrong type,
 * and uses the given field text in its message.
 */
package com.ralsanex.esf.circle.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class AdPublishActivity_ViewBinding implements Unbinder {
  private AdPublishActivity target;

  /**
   * Uses the window's decor view as the root, so the layout must already be added, as onCreate
   * does before binding.
   */
  public AdPublishActivity_ViewBinding(AdPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdPublishActivity_ViewBinding(AdPublishActivity target, View source) {
    this.target = target;

    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_publish_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_publish, "field 'etContent'", EditText.class);
    target.textLengthTv = Utils.findRequiredViewAsType(source, R.id.text_length_tv, "field 'textLengthTv'", TextView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_publish_img, "field 'rvImg'", RecyclerView.class);
    target.adPreviewIv = Utils.findRequiredViewAsType(source, R.id.ad_preview_iv, "field 'adPreviewIv'", ImageView.class);
    target.adPreviewTitleTv = Utils.findRequiredViewAsType(source, R.id.ad_preview_title_tv, "field 'adPreviewTitleTv'", TextView.class);
    target.adPreviewContentTv = Utils.findRequiredViewAsType(source, R.id.ad_preview_content_tv, "field 'adPreviewContentTv'", TextView.class);
    target.adFeedTv = Utils.findRequiredViewAsType(source, R.id.ad_feed_tv, "field 'adFeedTv'", TextView.class);
    target.adFeedLay = Utils.findRequiredViewAsType(source, R.id.ad_feed_lay, "field 'adFeedLay'", LinearLayout.class);
    target.ad_preview_layout = Utils.findRequiredViewAsType(source, R.id.ad_preview_layout, "field 'ad_preview_layout'", LinearLayout.class);
    target.tv_advert_type = Utils.findRequiredViewAsType(source, R.id.tv_advert_type, "field 'tv_advert_type'", TextView.class);
    target.tv_coin_number = Utils.findRequiredViewAsType(source, R.id.tv_coin_number, "field 'tv_coin_number'", TextView.class);
  }

  /**
   * Calling this a second time throws, because the first call clears the target reference before
   * it nulls the fields.
   */
  @Override
  public void unbind() {
    AdPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so that no view reference is kept after unbinding.
    target.etTitle = null;
    target.etContent = null;
    target.textLengthTv = null;
    target.rvImg = null;
    target.adPreviewIv = null;
    target.adPreviewTitleTv = null;
    target.adPreviewContentTv = null;
    target.adFeedTv = null;
    target.adFeedLay = null;
    target.ad_preview_layout = null;
    target.tv_advert_type = null;
    target.tv_coin_number = null;
  }
}
