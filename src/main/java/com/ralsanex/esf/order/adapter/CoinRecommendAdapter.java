/*
 * Binds a list of coin recommendation items to rows of the item_coin_recommend layout, showing
 * only each item's name.
 */
package com.ralsanex.esf.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.order.bean.CoinRecommendBean;

import java.util.List;

/**
 * Description: 金币充值推荐人列表
 */
public class CoinRecommendAdapter extends BaseQuickAdapter<CoinRecommendBean, BaseViewHolder> {

    /**
     * The adapter library inflates this layout id for every row, and data becomes the adapter's
     * list.
     */
    public CoinRecommendAdapter(List<CoinRecommendBean> data) {
        super(R.layout.item_coin_recommend, data);
    }

    /**
     * Called for each visible row; it sets only the name view, so other views in the layout keep
     * their layout defaults.
     */
    @Override
    protected void convert(BaseViewHolder helper, CoinRecommendBean item) {
        helper.setText(R.id.tv_recommend_name, item.getName());
    }
}
