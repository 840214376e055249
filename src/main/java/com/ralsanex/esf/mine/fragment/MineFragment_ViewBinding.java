/*
 * Connects MineFragment to its layout. The constructor looks up each view in source, stores it in
 * the matching target field, and wires three views (tv_type, the photo layout and the logout
 * button) to forward clicks to target.onClick. unbind reverses all of that. It nulls the target
 * fields, detaches the three listeners, and may be called only once per binding.
 */
package com.ralsanex.esf.mine.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. It is nulled there, so a second unbind can detect that the bindings
   * are already cleared.
   */
  private MineFragment target;

  /**
   * The views with click listeners are kept separately so unbind can detach their listeners.
   * ivUserPhotoLayoutView and btnUserLogoutView have no target field.
   */
  private View tvTypeView;

  private View ivUserPhotoLayoutView;

  private View btnUserLogoutView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // The findRequired helpers throw if the id is missing from source or has the wrong type. The
    // quoted description is used in that error message.
    target.iv_user_photo = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'iv_user_photo'", ImageView.class);
    target.photo_type = Utils.findRequiredViewAsType(source, R.id.photo_type, "field 'photo_type'", ImageView.class);
    target.photo_text = Utils.findRequiredViewAsType(source, R.id.photo_text, "field 'photo_text'", TextView.class);
    // tv_type is both a field and a click source, so it is found once and then cast, instead of
    // being looked up twice.
    View view = Utils.findRequiredView(source, R.id.tv_type, "field 'tv_type' and method 'onClick'");
    target.tv_type = Utils.castView(view, R.id.tv_type, "field 'tv_type'", TextView.class);
    tvTypeView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding them to the
    // fragment's single onClick, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.photo_reason = Utils.findRequiredViewAsType(source, R.id.photo_reason, "field 'photo_reason'", FrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mine_pullToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_id = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tv_user_id'", TextView.class);
    target.tv_user_phone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tv_user_phone'", TextView.class);
    target.tv_user_counselor_phone = Utils.findRequiredViewAsType(source, R.id.tv_user_counselor_phone, "field 'tv_user_counselor_phone'", TextView.class);
    target.layout_user_counselor = Utils.findRequiredViewAsType(source, R.id.layout_user_counselor, "field 'layout_user_counselor'", LinearLayout.class);
    target.menuRv = Utils.findRequiredViewAsType(source, R.id.mine_menu_rv, "field 'menuRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_user_photo_layout, "method 'onClick'");
    ivUserPhotoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_logout, "method 'onClick'");
    btnUserLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_user_photo = null;
    target.photo_type = null;
    target.photo_text = null;
    target.tv_type = null;
    target.photo_reason = null;
    target.swipeRefreshLayout = null;
    target.tv_user_name = null;
    target.tv_user_id = null;
    target.tv_user_phone = null;
    target.tv_user_counselor_phone = null;
    target.layout_user_counselor = null;
    target.menuRv = null;

    // Removing the listeners drops their references to the fragment, and then the view references
    // are dropped.
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    ivUserPhotoLayoutView.setOnClickListener(null);
    ivUserPhotoLayoutView = null;
    btnUserLogoutView.setOnClickListener(null);
    btnUserLogoutView = null;
  }
}
