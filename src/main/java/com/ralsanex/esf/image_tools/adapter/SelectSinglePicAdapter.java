/*
 * Lets the user pick one picture from a list whose last row serves as an add button, and reports
 * the pick through OnSelectSinglePicListener. Selection lives in each bean's selected flag.
 * lastSelectedItem remembers the latest selected bean drawn, so a new tap or a new photo can clear
 * it. A photo taken or chosen from the album is inserted as a selected bean at the front, followed
 * by a redraw.
 */
package com.ralsanex.esf.image_tools.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.image_tools.bean.HousePicBean;
import com.ralsanex.esf.image_tools.listener.OnSelectSinglePicListener;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.views.MultiRowDialog;

import java.util.List;

public class SelectSinglePicAdapter extends BaseQuickAdapter<HousePicBean, BaseViewHolder> {

    private TitleActivity context;
    private OnSelectSinglePicListener listener;
    /**
     * Set while binding rather than on tap, so it tracks the last selected bean that was drawn.
     */
    private HousePicBean lastSelectedItem;

    public SelectSinglePicAdapter(TitleActivity context, List<HousePicBean> data, OnSelectSinglePicListener listener) {
        super(R.layout.item_select_single_pic, data);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, HousePicBean item) {
        View addImgView = helper.getView(R.id.iv_add_img);
        ImageView imageView = helper.getView(R.id.iv_image);

        // Prefers the local path and falls back to the small URL.
        String url = TextUtils.isEmpty(item.getPath()) ? item.getSmall() : item.getPath();
        Glide.with(context).load(url).into(imageView);

        // The last row hides its picture and shows the add icon; every other row shows its
        // picture.
        helper.setGone(R.id.iv_image, helper.getLayoutPosition() != getData().size() - 1);
        helper.setVisible(R.id.iv_add_img, helper.getLayoutPosition() == getData().size() - 1);
        helper.setVisible(R.id.layout_selected, item.isSelected());

        // Fires whenever a selected row is bound, so redraws can report the same bean again.
        if (item.isSelected()) {
            lastSelectedItem = item;
            listener.onSelectSinglePic(item);
        }

        // Clears the previous flag and marks this bean; the full redraw then rebinds it, which
        // updates lastSelectedItem and notifies the listener.
        imageView.setOnClickListener(v -> {
            if (lastSelectedItem != null) {
                lastSelectedItem.setSelected(false);
            }
            item.setSelected(true);
            notifyDataSetChanged();
        });

        addImgView.setOnClickListener(v -> new MultiRowDialog(context)
                .addItem("拍摄", v1 -> context.takePhoto(this::update))
                .addItem("个人相册",  v2 -> ImageUtils.showImageSelector(context, 1, false, false, list -> update(list.get(0).getMediaPath()))).show());
    }

    /**
     * Takes the camera path or the first album result; inserting at index 0 keeps the add slot as
     * the last row.
     */
    private void update(String path) {
        if (lastSelectedItem != null) {
            lastSelectedItem.setSelected(false);
        }

        HousePicBean bean = new HousePicBean();
        bean.setSelected(true);
        bean.setPath(path);
        getData().add(0, bean);
        notifyDataSetChanged();
    }
}
