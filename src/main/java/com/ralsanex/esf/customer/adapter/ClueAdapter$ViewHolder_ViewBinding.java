/*
 * Binds the views of one clue-list row by resource id into a ClueAdapter.ViewHolder and clears
 * them again. The constructor fills every view field of the target. unbind sets all of them back
 * to null and can run only once per binding.
 */
package com.ralsanex.esf.customer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;
import com.ralsanex.esf.views.ExpandableTextView;

/**
 * Each instance serves exactly one holder, the one passed to the constructor.
 */
public class ClueAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while the views are bound. unbind sets it to null, and that marks the binding as
   * cleared.
   */
  private ClueAdapter.ViewHolder target;

  /**
   * Each findRequiredViewAsType looks up the id in source and casts it to the given class. The
   * quoted field name appears in the error raised when the view is missing or has the wrong type.
   */
  public ClueAdapter$ViewHolder_ViewBinding(ClueAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserTime = Utils.findRequiredViewAsType(source, R.id.tv_user_time, "field 'tvUserTime'", TextView.class);
    target.ivPhoneIcon = Utils.findRequiredViewAsType(source, R.id.iv_phone_icon, "field 'ivPhoneIcon'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.ivPhoneArrow = Utils.findRequiredViewAsType(source, R.id.iv_phone_arrow, "field 'ivPhoneArrow'", ImageView.class);
    target.layoutPhone = Utils.findRequiredViewAsType(source, R.id.layout_phone, "field 'layoutPhone'", LinearLayout.class);
    target.tvPhoneTime = Utils.findRequiredViewAsType(source, R.id.tv_phone_time, "field 'tvPhoneTime'", TextView.class);
    target.linearBlock = Utils.findRequiredViewAsType(source, R.id.linear_block, "field 'linearBlock'", LinearLayout.class);
    target.linearRoom = Utils.findRequiredViewAsType(source, R.id.linear_room, "field 'linearRoom'", LinearLayout.class);
    target.linearPrice = Utils.findRequiredViewAsType(source, R.id.linear_price, "field 'linearPrice'", LinearLayout.class);
    target.linearArea = Utils.findRequiredViewAsType(source, R.id.linear_area, "field 'linearArea'", LinearLayout.class);
    target.linearDistrict = Utils.findRequiredViewAsType(source, R.id.linear_district, "field 'linearDistrict'", LinearLayout.class);
    // lineEdit and layoutRemark are declared as plain View, so they use the untyped lookup with no
    // cast.
    target.lineEdit = Utils.findRequiredView(source, R.id.line_edit, "field 'lineEdit'");
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", ExpandableTextView.class);
    target.layoutRemark = Utils.findRequiredView(source, R.id.layout_remark, "field 'layoutRemark'");
  }

  @Override
  public void unbind() {
    ClueAdapter.ViewHolder target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is dropped first. The local copy is then used to null each view
    // field, so the holder no longer keeps the row's views.
    this.target = null;

    target.ivStatus = null;
    target.tvUserName = null;
    target.tvUserTime = null;
    target.ivPhoneIcon = null;
    target.tvPhone = null;
    target.ivPhoneArrow = null;
    target.layoutPhone = null;
    target.tvPhoneTime = null;
    target.linearBlock = null;
    target.linearRoom = null;
    target.linearPrice = null;
    target.linearArea = null;
    target.linearDistrict = null;
    target.lineEdit = null;
    target.tvEdit = null;
    target.tvRemark = null;
    target.layoutRemark = null;
  }
}
