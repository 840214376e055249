/*
 * Shows house pictures, loading each item's small image into the row with Glide and showing the
 * selection overlay only for items whose selected flag is set.
 */
package com.ralsanex.esf.image_tools.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.image_tools.bean.HousePicBean;

import java.util.List;

public class HouseGalleryAdapter extends BaseQuickAdapter<HousePicBean, BaseViewHolder> {

    public HouseGalleryAdapter(List<HousePicBean> data) {
        super(R.layout.item_house_gallery, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HousePicBean item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.getSmall()).into(imageView);
        // BRVAH's setVisible switches between visible and invisible, so the overlay keeps its
        // layout space even when the item is not selected.
        helper.setVisible(R.id.layout_selected, item.isSelected());
    }
}
