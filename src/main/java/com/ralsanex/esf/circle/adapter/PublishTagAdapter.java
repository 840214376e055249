/*
 * Lists tags as checkable items and keeps at most one of them selected. Checking a tag replaces
 * the selection with it, and unchecking any tag empties the selection. All rows are then redrawn
 * and the listener, if one is set, receives the current selection. The initial selection is copied
 * into the adapter's own list, so later changes to the caller's list do not affect it.
 */
package com.ralsanex.esf.circle.adapter;

import android.content.Context;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.bean.TopicConfigBean;

import java.util.ArrayList;
import java.util.List;

public class PublishTagAdapter extends BaseQuickAdapter<TopicConfigBean.TagBean, BaseViewHolder> {

    private Context context;
    private OnSelectTagChangedListener listener;
    /**
     * Holds zero or one tag after any check change, but the constructor may copy in more than one.
     */
    private List<TopicConfigBean.TagBean> selectItem = new ArrayList<>();

    public PublishTagAdapter(Context context, final List<TopicConfigBean.TagBean> data, List<TopicConfigBean.TagBean> selectItem, OnSelectTagChangedListener listener) {
        super(R.layout.item_publish_tag, data);
        this.context = context;
        if (selectItem != null) {
            this.selectItem.addAll(selectItem);
        }
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TopicConfigBean.TagBean item) {
        boolean isSelect = false;
        // Tags are matched by id, not by object identity, so a selection built from other TagBean
        // instances still marks the right rows.
        for (TopicConfigBean.TagBean bean : selectItem) {
            if (bean.getId().equals(item.getId())) {
                isSelect = true;
            }
        }
        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not fire it and wipe the selection.
        helper.setOnCheckedChangeListener(R.id.publish_tag_cb, null);
        helper.setChecked(R.id.publish_tag_cb, isSelect);
        helper.setText(R.id.publish_tag_cb,item.getName());
        helper.setOnCheckedChangeListener(R.id.publish_tag_cb, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectItem.clear();
                if (isChecked) {
                    selectItem.add(item);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    // The adapter's own list is passed, and it is cleared and refilled on the next
                    // change, so a listener that wants a snapshot must copy it.
                    listener.onSelectTagChanged(selectItem);
                }
            }
        });
    }


    public static interface OnSelectTagChangedListener {
        public void onSelectTagChanged(List<TopicConfigBean.TagBean> selectItem);
    }

}
