/*
 * Connects each field of BaseDataViewHolder to its view in a row and clears them again. The
 * constructor looks up every id in the source view and assigns the result to the matching field of
 * the target. unbind drops the target and sets every one of those fields back to null, so after it
 * the holder's views must not be used.
 */
package com.ralsanex.esf.circle.baseData;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BaseDataViewHolder_ViewBinding implements Unbinder {
  private BaseDataViewHolder target;

  /**
   * Each lookup uses ButterKnife's Utils, which throws when the id is missing from the source
   * view; the quoted field name is used in that error message.
   */
  public BaseDataViewHolder_ViewBinding(BaseDataViewHolder target, View source) {
    this.target = target;

    target.headerIv = Utils.findRequiredViewAsType(source, R.id.base_msg_header_iv, "field 'headerIv'", RoundedImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.base_msg_name_tv, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.base_msg_time_tv, "field 'timeTv'", TextView.class);
    target.contentLay = Utils.findRequiredViewAsType(source, R.id.base_msg_content_lay, "field 'contentLay'", FrameLayout.class);
    target.replyTv = Utils.findRequiredViewAsType(source, R.id.base_msg_reply_tv, "field 'replyTv'", TextView.class);
    target.thumbTv = Utils.findRequiredViewAsType(source, R.id.base_msg_thumb_tv, "field 'thumbTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.base_msg_title_tv, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.base_msg_content_tv, "field 'contentTv'", TextView.class);
    // The three views bound as plain View are looked up without a type check, since their fields
    // are declared as View.
    target.bottomView = Utils.findRequiredView(source, R.id.base_msg_bottom_lay, "field 'bottomView'");
    target.topLine = Utils.findRequiredView(source, R.id.base_msg_top_line_view, "field 'topLine'");
    target.itemView = Utils.findRequiredView(source, R.id.base_msg_lay, "field 'itemView'");
    target.extendLay = Utils.findRequiredViewAsType(source, R.id.base_msg_extend_lay, "field 'extendLay'", FrameLayout.class);
    target.headerLay = Utils.findRequiredViewAsType(source, R.id.base_msg_header_lay, "field 'headerLay'", RelativeLayout.class);
    target.complaintsIv = Utils.findRequiredViewAsType(source, R.id.base_msg_complaints_iv, "field 'complaintsIv'", ImageView.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.base_msg_delete_iv, "field 'deleteIv'", ImageView.class);
    target.shareTv = Utils.findRequiredViewAsType(source, R.id.base_msg_share_tv, "field 'shareTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseDataViewHolder target = this.target;
    // A second unbind finds the target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so that any later unbind call fails at the check
    // above.
    this.target = null;

    target.headerIv = null;
    target.nameTv = null;
    target.timeTv = null;
    target.contentLay = null;
    target.replyTv = null;
    target.thumbTv = null;
    target.titleTv = null;
    target.contentTv = null;
    target.bottomView = null;
    target.topLine = null;
    target.itemView = null;
    target.extendLay = null;
    target.headerLay = null;
    target.complaintsIv = null;
    target.deleteIv = null;
    target.shareTv = null;
  }
}
