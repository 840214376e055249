/*
 * Looks up sixteen views of HousePicShareInfoFragment's layout by id and assigns each to the
 * matching field of the fragment, checking its type, and clears them all again in unbind. No click
 * handlers are attached here. The constructor must run on an inflated layout before the fragment
 * uses any of these fields, and unbind may run only once after that.
 */
package com.ralsanex.esf.image_tools.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class HousePicShareInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind; a null value marks the binding as
   * cleared.
   */
  private HousePicShareInfoFragment target;

  /**
   * Each findRequiredViewAsType both locates the view and checks it against the given class,
   * failing with the field description if the id is absent or the view has another type, so every
   * id below must exist in the layout passed as source.
   */
  @UiThread
  public HousePicShareInfoFragment_ViewBinding(HousePicShareInfoFragment target, View source) {
    this.target = target;

    // The address and area edit fields.
    target.et_long_pic_address = Utils.findRequiredViewAsType(source, R.id.et_long_pic_address, "field 'et_long_pic_address'", EditText.class);
    target.et_long_pic_area = Utils.findRequiredViewAsType(source, R.id.et_long_pic_area, "field 'et_long_pic_area'", EditText.class);
    // The house type section: a container, a choose row with its label, and a select row with its
    // label and image.
    target.ll_long_pic_housetype = Utils.findRequiredViewAsType(source, R.id.ll_long_pic_housetype, "field 'll_long_pic_housetype'", LinearLayout.class);
    target.rl_long_pic_housetype_choose = Utils.findRequiredViewAsType(source, R.id.rl_long_pic_housetype_choose, "field 'rl_long_pic_housetype_choose'", RelativeLayout.class);
    target.tv_long_pic_housetype_choose = Utils.findRequiredViewAsType(source, R.id.tv_long_pic_housetype_choose, "field 'tv_long_pic_housetype_choose'", TextView.class);
    target.rl_long_pic_housetype_select = Utils.findRequiredViewAsType(source, R.id.rl_long_pic_housetype_select, "field 'rl_long_pic_housetype_select'", RelativeLayout.class);
    target.tv_long_pic_housetype_select = Utils.findRequiredViewAsType(source, R.id.tv_long_pic_housetype_select, "field 'tv_long_pic_housetype_select'", TextView.class);
    target.iv_longpic_housetype_select = Utils.findRequiredViewAsType(source, R.id.iv_longpic_housetype_select, "field 'iv_longpic_housetype_select'", ImageView.class);
    // The price section: a choose row with its label, an edit field and a display text.
    target.rl_long_pic_price_choose = Utils.findRequiredViewAsType(source, R.id.rl_long_pic_price_choose, "field 'rl_long_pic_price_choose'", RelativeLayout.class);
    target.tv_long_pic_price_choose = Utils.findRequiredViewAsType(source, R.id.tv_long_pic_price_choose, "field 'tv_long_pic_price_choose'", TextView.class);
    target.et_long_pic_price = Utils.findRequiredViewAsType(source, R.id.et_long_pic_price, "field 'et_long_pic_price'", EditText.class);
    target.tv_long_pic_price = Utils.findRequiredViewAsType(source, R.id.tv_long_pic_price, "field 'tv_long_pic_price'", TextView.class);
    // The rl_supporting row and the rv_supporting list.
    target.rl_supporting = Utils.findRequiredViewAsType(source, R.id.rl_supporting, "field 'rl_supporting'", RelativeLayout.class);
    target.rv_supporting = Utils.findRequiredViewAsType(source, R.id.rv_supporting, "field 'rv_supporting'", RecyclerView.class);
    // The rl_isShowAddress row and its iv_isShowAddress image.
    target.rl_isShowAddress = Utils.findRequiredViewAsType(source, R.id.rl_isShowAddress, "field 'rl_isShowAddress'", RelativeLayout.class);
    target.iv_isShowAddress = Utils.findRequiredViewAsType(source, R.id.iv_isShowAddress, "field 'iv_isShowAddress'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind nulls exactly the sixteen fields set in the constructor, so a field added on one side
    // must be added on the other.
    HousePicShareInfoFragment target = this.target;
    // A second unbind throws IllegalStateException, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_long_pic_address = null;
    target.et_long_pic_area = null;
    target.ll_long_pic_housetype = null;
    target.rl_long_pic_housetype_choose = null;
    target.tv_long_pic_housetype_choose = null;
    target.rl_long_pic_housetype_select = null;
    target.tv_long_pic_housetype_select = null;
    target.iv_longpic_housetype_select = null;
    target.rl_long_pic_price_choose = null;
    target.tv_long_pic_price_choose = null;
    target.et_long_pic_price = null;
    target.tv_long_pic_price = null;
    target.rl_supporting = null;
    target.rv_supporting = null;
    target.rl_isShowAddress = null;
    target.iv_isShowAddress = null;
  }
}
