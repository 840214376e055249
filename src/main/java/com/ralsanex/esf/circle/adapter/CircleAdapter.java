package com.ralsanex.esf.circle.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.bean.CircleBean;

import java.util.List;

/**
 * Circle names. "from" is where the list was opened from: "passportHome" browses the circles,
 * anything else picks one for a post, and the row then shows the pick arrow.
 */
public class CircleAdapter extends BaseQuickAdapter<CircleBean, BaseViewHolder> {

    private Context context;
    private String from;

    public CircleAdapter(Context context, List<CircleBean> data, String from) {
        super(R.layout.item_circle, data);
        this.context = context;
        this.from = from;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleBean item) {
        helper.setText(R.id.circle_name_tv, item.getGroupname());
        helper.setVisible(R.id.circle_arrow_iv, !"passportHome".equals(from));
    }
}
