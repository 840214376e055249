/*
 * Holds the views of one row of item_base_data, which the adapter fills for each bean. The fields
 * are package-private so that the binding class in the same package can assign them, and the
 * adapter stores the holder as the row's tag so that a recycled row keeps its lookups.
 */
package com.ralsanex.esf.circle.baseData;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BaseDataViewHolder extends BaseViewHolder {

    @BindView(R.id.base_msg_header_iv)
    RoundedImageView headerIv;
    @BindView(R.id.base_msg_name_tv)
    TextView nameTv;
    @BindView(R.id.base_msg_time_tv)
    TextView timeTv;
    @BindView(R.id.base_msg_content_lay)
    FrameLayout contentLay;
    @BindView(R.id.base_msg_reply_tv)
    TextView replyTv;
    @BindView(R.id.base_msg_thumb_tv)
    TextView thumbTv;
    @BindView(R.id.base_msg_title_tv)
    TextView titleTv;
    @BindView(R.id.base_msg_content_tv)
    TextView contentTv;
    @BindView(R.id.base_msg_bottom_lay)
    View bottomView;
    @BindView(R.id.base_msg_top_line_view)
    View topLine;
    @BindView(R.id.base_msg_lay)
    View itemView;
    @BindView(R.id.base_msg_extend_lay)
    FrameLayout extendLay;
    @BindView(R.id.base_msg_header_lay)
    RelativeLayout headerLay;
    @BindView(R.id.base_msg_complaints_iv)
    ImageView complaintsIv;
    @BindView(R.id.base_msg_delete_iv)
    ImageView deleteIv;
    @BindView(R.id.base_msg_share_tv)
    TextView shareTv;

    /**
     * ButterKnife.bind fills every annotated field from the given view right after the base holder
     * is set up, so the fields are ready once the constructor returns.
     */
    BaseDataViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}
