/*
 * Connects the house list item's child views to the fields of HouseManagerAdapter.ViewHolder and
 * releases them again, as a ButterKnife Unbinder. The constructor looks up 25 child views by id in
 * the item root and stores each in the matching holder field. unbind() reverses this by setting
 * every field to null. The holder's ButterKnife.bind call creates this binder, and unbind may run
 * only once per binder.
 */
package com.ralsanex.esf.house.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HouseManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields this binder fills. It is set in the constructor and nulled by
     * unbind, so a null value marks a binder that has already been released.
     */
    private HouseManagerAdapter.ViewHolder target;

    /**
     * Called with the holder and its item root view. Every lookup searches below `source`, so the
     * ids must belong to the item_house_manager_list layout the adapter inflates.
     */
    public HouseManagerAdapter$ViewHolder_ViewBinding(HouseManagerAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from `source` or the view cannot be
        // cast to the given class. The quoted "field '...'" text only names the field in that
        // error message. A layout that lacks any of these ids therefore fails when the holder is
        // created, not later during binding.
        target.cb = Utils.findRequiredViewAsType(source, R.id.item_house_cb, "field 'cb'", CheckBox.class);
        target.Iv = Utils.findRequiredViewAsType(source, R.id.item_house_iv, "field 'Iv'", RoundedImageView.class);
        target.stateIv = Utils.findRequiredViewAsType(source, R.id.item_house_state_iv, "field 'stateIv'", ImageView.class);
        target.ivLay = Utils.findRequiredViewAsType(source, R.id.item_house_iv_lay, "field 'ivLay'", RelativeLayout.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.item_house_title_tv, "field 'titleTv'", TextView.class);
        target.tagTv = Utils.findRequiredViewAsType(source, R.id.item_house_tag_tv, "field 'tagTv'", TextView.class);
        target.gongpanIv = Utils.findRequiredViewAsType(source, R.id.item_house_gongpan_iv, "field 'gongpanIv'", ImageView.class);
        target.communityTv = Utils.findRequiredViewAsType(source, R.id.item_house_community_tv, "field 'communityTv'", TextView.class);
        target.paramsTv = Utils.findRequiredViewAsType(source, R.id.item_house_params_tv, "field 'paramsTv'", TextView.class);
        target.upShelfTv = Utils.findRequiredViewAsType(source, R.id.item_house_up_shelf_tv, "field 'upShelfTv'", TextView.class);
        target.arrowRightIv = Utils.findRequiredViewAsType(source, R.id.item_house_arrow_right_iv, "field 'arrowRightIv'", ImageView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.item_house_content_tv, "field 'contentTv'", TextView.class);
        target.editContentTv = Utils.findRequiredViewAsType(source, R.id.item_house_edit_content_tv, "field 'editContentTv'", TextView.class);
        target.contentLay = Utils.findRequiredViewAsType(source, R.id.item_house_content_lay, "field 'contentLay'", RelativeLayout.class);
        target.shareTv = Utils.findRequiredViewAsType(source, R.id.item_house_share_tv, "field 'shareTv'", TextView.class);
        target.releaseTv = Utils.findRequiredViewAsType(source, R.id.item_house_release_tv, "field 'releaseTv'", TextView.class);
        target.topTv = Utils.findRequiredViewAsType(source, R.id.item_house_top_tv, "field 'topTv'", TextView.class);
        target.upLay = Utils.findRequiredViewAsType(source, R.id.item_house_up_lay, "field 'upLay'", LinearLayout.class);
        target.upTv = Utils.findRequiredViewAsType(source, R.id.item_house_up_tv, "field 'upTv'", TextView.class);
        target.editTv = Utils.findRequiredViewAsType(source, R.id.item_house_edit_tv, "field 'editTv'", TextView.class);
        target.delTv = Utils.findRequiredViewAsType(source, R.id.item_house_del_tv, "field 'delTv'", TextView.class);
        target.downLay = Utils.findRequiredViewAsType(source, R.id.item_house_down_lay, "field 'downLay'", LinearLayout.class);
        target.playIv = Utils.findRequiredViewAsType(source, R.id.item_house_play_iv, "field 'playIv'", ImageView.class);
        target.lianjiaIv = Utils.findRequiredViewAsType(source, R.id.item_house_lianjia_iv, "field 'lianjiaIv'", ImageView.class);
        target.etcIv = Utils.findRequiredViewAsType(source, R.id.item_house_etc_iv, "field 'etcIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The holder is copied to a local first so that its fields can still be cleared after the
        // binder's own reference is dropped.
        HouseManagerAdapter.ViewHolder target = this.target;
        // A second unbind() call finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the holder's references to the item's views. The order of
        // the assignments does not matter.
        target.cb = null;
        target.Iv = null;
        target.stateIv = null;
        target.ivLay = null;
        target.titleTv = null;
        target.tagTv = null;
        target.gongpanIv = null;
        target.communityTv = null;
        target.paramsTv = null;
        target.upShelfTv = null;
        target.arrowRightIv = null;
        target.contentTv = null;
        target.editContentTv = null;
        target.contentLay = null;
        target.shareTv = null;
        target.releaseTv = null;
        target.topTv = null;
        target.upLay = null;
        target.upTv = null;
        target.editTv = null;
        target.delTv = null;
        target.downLay = null;
        target.playIv = null;
        target.lianjiaIv = null;
        target.etcIv = null;
    }
}
