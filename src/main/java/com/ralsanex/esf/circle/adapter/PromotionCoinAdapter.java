/*
 * Shows a list of coin change records, one row per record, with the change name, its time text and
 * the amount. Rows use the nested ViewHolder, whose constructor binds the three text views by id;
 * convert then fills them from each record. The amount's colour depends only on whether its text
 * holds a plus sign.
 */
package com.ralsanex.esf.circle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.bean.PromotionCoinBean;

import java.util.List;

public class PromotionCoinAdapter extends BaseQuickAdapter<PromotionCoinBean.CoinDetail,PromotionCoinAdapter.ViewHolder> {
    /**
     * Used only to resolve the gold_add and gold_reduce colours in convert.
     */
    private Context context;

    public PromotionCoinAdapter(List<PromotionCoinBean.CoinDetail> data, Context context) {
        super(R.layout.item_promotion_coin, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder helper, PromotionCoinBean.CoinDetail item) {
        helper.tv_coin_title.setText(item.getChangename());
        helper.tv_coin_time.setText(item.getCtime_text());
        // For example, "+20" is coloured gold_add, while "-5" or "20" get gold_reduce. getChange
        // must not return null here, because contains is called on it.
        helper.tv_coin_detail.setTextColor(ContextCompat.getColor(context,item.getChange().contains("+") ? R.color.gold_add : R.color.gold_reduce));
        helper.tv_coin_detail.setText(item.getChange());
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_coin_title)
        TextView tv_coin_title;
        @BindView(R.id.tv_coin_time)
        TextView tv_coin_time;
        @BindView(R.id.tv_coin_detail)
        TextView tv_coin_detail;

        public ViewHolder(View rootView) {
            super(rootView);
            // Fills the three @BindView fields from rootView, so they are set before convert first
            // runs.
            ButterKnife.bind(this, rootView);
        }
    }
}
