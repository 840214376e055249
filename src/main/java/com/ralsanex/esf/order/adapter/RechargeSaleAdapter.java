/*
 * Shows one row per coin amount in listPrice, each labelled with the discount of the first rate
 * range that contains it. Rates come from listRate. A single selectIndex marks the highlighted
 * row. Clicks are only passed on to the OnItemClickListener. The selection changes only when
 * updateSelectIndex is called, which then rebinds every row so the highlight moves.
 */
package com.ralsanex.esf.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.order.bean.CoinPrePayBean;
import com.ralsanex.esf.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Description: 金币充值金额列表, 每项显示金额和所在区间的折扣, 选中项高亮
 */
public class RechargeSaleAdapter extends RecyclerView.Adapter<RechargeSaleAdapter.ViewHolder> {

    private Context context;
    private List<CoinPrePayBean.RateListBean> listRate;
    private List<String> listPrice;
    /**
     * -1 means no row is selected; otherwise it is a position in listPrice.
     */
    private int selectIndex = -1;
    private OnItemClickListener onItemClickListener;

    public RechargeSaleAdapter(Context context, List<CoinPrePayBean.RateListBean> listRate, List<String> listPrice) {
        this.context = context;
        this.listRate = listRate;
        this.listPrice = listPrice;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Selects the amount at position; the selected one again, or -1, leaves none selected.
     *
     * @return whether an amount is selected now
     */
    public boolean updateSelectIndex(int position) {
        // Choosing the current index again toggles it off, e.g. selecting 3 twice gives 3 and then
        // -1.
        selectIndex = position == selectIndex ? -1 : position;
        // Rebinds every row, because both the previous row and the new row must redraw their
        // background.
        notifyDataSetChanged();
        return selectIndex != -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recharge_sale, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The price strings drive the rows; listRate is only searched for a matching range.
        String price = listPrice.get(position);
        holder.tv_price.setText(price + "金币");
        String sale = "";
        // 0 is passed as the fallback, so the row is matched against ranges as if its price were
        // 0.
        int priceNum = Utils.tryParseInt(price, 0);
        for (CoinPrePayBean.RateListBean rateBean : listRate) {
            // Both range ends are inclusive, and the loop breaks on the first match, so when
            // ranges overlap, the earlier one in listRate wins.
            if (priceNum >= rateBean.getStartPrice() && priceNum <= rateBean.getEndPrice()) {
                double rate = Utils.tryParseDouble(rateBean.getRate(), 1);
                // A rate of 1 gets no label. For other rates, 10 × rate is written with at most
                // two decimals and a '.' separator, e.g. 0.9 gives "9折".
                sale = rate == 1 ? "" : new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(10 * rate) + "折";
                break;
            }
        }
        holder.tv_sale.setText(sale);
        // Hides the label when no range matched or the rate was 1, so no empty text takes up
        // space.
        holder.tv_sale.setVisibility(sale.isEmpty() ? View.GONE : View.VISIBLE);
        holder.itemView.setSelected(position == selectIndex);
        holder.itemView.setBackgroundResource(position == selectIndex ? R.drawable.shape_blue_corner : R.drawable.shape_gray_border);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reads the position at click time rather than the bound position, so the
                    // value still holds after rows have moved.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows listPrice only.
        return listPrice.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_price;
        TextView tv_sale;

        ViewHolder(View itemView) {
            super(itemView);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_sale = itemView.findViewById(R.id.tv_sale);
        }
    }
}
