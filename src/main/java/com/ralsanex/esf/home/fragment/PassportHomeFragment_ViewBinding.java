/*
 * Connects PassportHomeFragment's view fields to the views in its inflated layout: the constructor
 * looks up each id under source and assigns it to the matching field, and unbind sets each of
 * those fields back to null. ButterKnife.bind in the fragment creates it, and the fragment calls
 * unbind from onDestroyView. The lookups are required ones, so a missing id or a wrong view type
 * fails at bind time rather than as a later null field.
 */
package com.ralsanex.esf.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PassportHomeFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  private PassportHomeFragment target;

  /**
   * The description string passed to each lookup names the field, so a failed lookup reports which
   * field could not be bound.
   */
  public PassportHomeFragment_ViewBinding(PassportHomeFragment target, View source) {
    this.target = target;

    // The AsType variant also casts the found view to the given class, e.g. TextView for
    // passport_title_left.
    target.passport_title_left = Utils.findRequiredViewAsType(source, R.id.passport_title_left, "field 'passport_title_left'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", RoundedImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_edit_info = Utils.findRequiredViewAsType(source, R.id.tv_edit_info, "field 'tv_edit_info'", TextView.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    target.tv_package = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'tv_package'", TextView.class);
    target.iv_kaopu = Utils.findRequiredViewAsType(source, R.id.iv_kaopu, "field 'iv_kaopu'", ImageView.class);
    target.tv_expire = Utils.findRequiredViewAsType(source, R.id.tv_expire, "field 'tv_expire'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.tv_fans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tv_fans'", TextView.class);
    target.tv_topics = Utils.findRequiredViewAsType(source, R.id.tv_topics, "field 'tv_topics'", TextView.class);
    target.tv_group = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tv_group'", TextView.class);
    // Fields declared as plain View use findRequiredView, which needs no cast.
    target.layout_customer = Utils.findRequiredView(source, R.id.layout_customer, "field 'layout_customer'");
    target.gap_customer = Utils.findRequiredView(source, R.id.gap_customer, "field 'gap_customer'");
    target.layout_group = Utils.findRequiredView(source, R.id.layout_group, "field 'layout_group'");
    target.gap_group = Utils.findRequiredView(source, R.id.gap_group, "field 'gap_group'");
    target.line_group = Utils.findRequiredView(source, R.id.line_group, "field 'line_group'");
    target.layout_topic = Utils.findRequiredView(source, R.id.layout_topic, "field 'layout_topic'");
    target.gap_ad = Utils.findRequiredView(source, R.id.gap_ad, "field 'gap_ad'");
    target.layout_ad = Utils.findRequiredView(source, R.id.layout_ad, "field 'layout_ad'");
    target.layout_ad_1 = Utils.findRequiredView(source, R.id.layout_ad_1, "field 'layout_ad_1'");
    target.line_ad = Utils.findRequiredView(source, R.id.line_ad, "field 'line_ad'");
    target.tv_ad_status = Utils.findRequiredViewAsType(source, R.id.tv_ad_status, "field 'tv_ad_status'", TextView.class);
    target.tv_ad_days = Utils.findRequiredViewAsType(source, R.id.tv_ad_days, "field 'tv_ad_days'", TextView.class);
    target.tv_ad_click = Utils.findRequiredViewAsType(source, R.id.tv_ad_click, "field 'tv_ad_click'", TextView.class);
    target.tv_ad_remain = Utils.findRequiredViewAsType(source, R.id.tv_ad_remain, "field 'tv_ad_remain'", TextView.class);
    target.layout_qa = Utils.findRequiredView(source, R.id.layout_qa, "field 'layout_qa'");
    target.gap_qa = Utils.findRequiredView(source, R.id.gap_qa, "field 'gap_qa'");
    target.iv_qa_dot = Utils.findRequiredViewAsType(source, R.id.iv_qa_dot, "field 'iv_qa_dot'", ImageView.class);
    target.layout_album = Utils.findRequiredView(source, R.id.layout_album, "field 'layout_album'");
    target.gap_album = Utils.findRequiredView(source, R.id.gap_album, "field 'gap_album'");
    target.tv_sale_mobile = Utils.findRequiredViewAsType(source, R.id.tv_sale_mobile, "field 'tv_sale_mobile'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local because the field is cleared before the fragment's fields
    // are.
    PassportHomeFragment target = this.target;
    // A second unbind finds target already null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the destroyed view hierarchy be collected while the fragment
    // instance itself lives on.
    target.passport_title_left = null;
    target.iv_head = null;
    target.tv_name = null;
    target.tv_edit_info = null;
    target.tv_account = null;
    target.tv_package = null;
    target.iv_kaopu = null;
    target.tv_expire = null;
    target.tv_follow = null;
    target.tv_fans = null;
    target.tv_topics = null;
    target.tv_group = null;
    target.layout_customer = null;
    target.gap_customer = null;
    target.layout_group = null;
    target.gap_group = null;
    target.line_group = null;
    target.layout_topic = null;
    target.gap_ad = null;
    target.layout_ad = null;
    target.layout_ad_1 = null;
    target.line_ad = null;
    target.tv_ad_status = null;
    target.tv_ad_days = null;
    target.tv_ad_click = null;
    target.tv_ad_remain = null;
    target.layout_qa = null;
    target.gap_qa = null;
    target.iv_qa_dot = null;
    target.layout_album = null;
    target.gap_album = null;
    target.tv_sale_mobile = null;
  }
}
