/*
 * Shows picture URLs as rounded images, fixing every row's height to a third of the screen width
 * minus 70dp and loading each URL with Glide.
 */
package com.ralsanex.esf.image_tools.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NinePictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int imageHeight;

    public NinePictureAdapter(Context context, List<String> data) {
        super(R.layout.item_nine_picture, data);
        // Computed once at construction; on a 1080px-wide screen at density 3, 70dp is 210px,
        // giving (1080-210)/3 = 290px.
        imageHeight = (Utils.getScreenWidth(context) - Utils.dp2px(context, 70)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RoundedImageView imageView = (RoundedImageView) helper.getView(R.id.image);
        View convertView = helper.getConvertView();
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        params.height = imageHeight;
        helper.getConvertView().requestLayout();
        Glide.with(mContext).load(item).into(imageView);
        // In this BRVAH API, setGone shows the view when the flag is true and makes it gone
        // otherwise, so the add icon appears only on the fifth row when its URL is empty.
        helper.setGone(R.id.iv_add, helper.getLayoutPosition() == 4 && TextUtils.isEmpty(item));
    }
}
