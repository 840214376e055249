/*
 * Looks up the views of PublishActivity by resource id and assigns them to its fields, and later
 * nulls those same fields. Binding starts from the activity's decor view unless a source view is
 * given. Every lookup is required, so the layout in use must contain all twenty-one ids, each with
 * a view of the listed class. After unbind, the binding holds no activity, and calling unbind
 * again throws.
 */
package com.ralsanex.esf.circle.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  /**
   * Convenience form for an activity whose content view is already set: the whole window's decor
   * view becomes the search root.
   */
  public PublishActivity_ViewBinding(PublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The string argument names the field, and ButterKnife puts it in the exception message when a
   * lookup fails, so a missing or mismatched view points straight to the field that needs it.
   */
  public PublishActivity_ViewBinding(PublishActivity target, View source) {
    this.target = target;

    // The two EditText fields (etPublish and etPublishTitle) are typed as EditText, so their ids
    // must resolve to EditText views or a subclass; a plain TextView under these ids would fail
    // the type check.
    target.etPublish = Utils.findRequiredViewAsType(source, R.id.et_publish, "field 'etPublish'", EditText.class);
    target.length_tv = Utils.findRequiredViewAsType(source, R.id.text_length_tv, "field 'length_tv'", TextView.class);
    // Four RecyclerView fields are bound here and below (rv_img, rvPublishVideo, rvTag,
    // rvPublishHouse) plus rvCircle. Each needs its own distinct id in the layout.
    target.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_publish_img, "field 'rv_img'", RecyclerView.class);
    target.tvAddPhoto = Utils.findRequiredViewAsType(source, R.id.add_photo_tv, "field 'tvAddPhoto'", TextView.class);
    target.tvAddHouse = Utils.findRequiredViewAsType(source, R.id.add_house_tv, "field 'tvAddHouse'", TextView.class);
    target.tvAddVideo = Utils.findRequiredViewAsType(source, R.id.add_video_tv, "field 'tvAddVideo'", TextView.class);
    target.layVideoHouse = Utils.findRequiredViewAsType(source, R.id.lay_video_house, "field 'layVideoHouse'", LinearLayout.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_publish_del, "field 'ivDel'", ImageView.class);
    target.svPublish = Utils.findRequiredViewAsType(source, R.id.sv_publish, "field 'svPublish'", ScrollView.class);
    target.layAddMedia = Utils.findRequiredViewAsType(source, R.id.lay_add_media, "field 'layAddMedia'", LinearLayout.class);
    target.etPublishTitle = Utils.findRequiredViewAsType(source, R.id.et_publish_title, "field 'etPublishTitle'", EditText.class);
    target.rvPublishVideo = Utils.findRequiredViewAsType(source, R.id.rv_publish_video, "field 'rvPublishVideo'", RecyclerView.class);
    target.rvTag = Utils.findRequiredViewAsType(source, R.id.rv_publish_tag, "field 'rvTag'", RecyclerView.class);
    target.rvPublishHouse = Utils.findRequiredViewAsType(source, R.id.rv_publish_house, "field 'rvPublishHouse'", RecyclerView.class);
    target.selectCircleTv = Utils.findRequiredViewAsType(source, R.id.select_circle_tv, "field 'selectCircleTv'", TextView.class);
    target.communityTv = Utils.findRequiredViewAsType(source, R.id.publish_community_tv, "field 'communityTv'", TextView.class);
    target.communityLay = Utils.findRequiredViewAsType(source, R.id.publish_community_lay, "field 'communityLay'", LinearLayout.class);
    target.rvCircle = Utils.findRequiredViewAsType(source, R.id.rv_publish_circle, "field 'rvCircle'", RecyclerView.class);
    // The three FrameLayout fields are looked up like the rest. If any is absent from the layout,
    // construction fails, not just later use of the field.
    target.addVideoShade = Utils.findRequiredViewAsType(source, R.id.add_video_shade, "field 'addVideoShade'", FrameLayout.class);
    target.addHouseShade = Utils.findRequiredViewAsType(source, R.id.add_house_shade, "field 'addHouseShade'", FrameLayout.class);
    target.addPhotoShade = Utils.findRequiredViewAsType(source, R.id.add_photo_shade, "field 'addPhotoShade'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are released, so a
    // second unbind throws IllegalStateException rather than silently nulling fields again.
    PublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the activity keeps no references
    // to its views after unbinding; a field added to the constructor needs a matching line here.
    target.etPublish = null;
    target.length_tv = null;
    target.rv_img = null;
    target.tvAddPhoto = null;
    target.tvAddHouse = null;
    target.tvAddVideo = null;
    target.layVideoHouse = null;
    target.ivDel = null;
    target.svPublish = null;
    target.layAddMedia = null;
    target.etPublishTitle = null;
    target.rvPublishVideo = null;
    target.rvTag = null;
    target.rvPublishHouse = null;
    target.selectCircleTv = null;
    target.communityTv = null;
    target.communityLay = null;
    target.rvCircle = null;
    target.addVideoShade = null;
    target.addHouseShade = null;
    target.addPhotoShade = null;
  }
}
