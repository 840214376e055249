/*
 * Shows a list of house listings with image, community, title, room layout, price, tag icons and
 * an optional checkbox that allows at most one selected row. convert fills a row from a
 * RenZhengHouseBean each time it is bound, and the selection lives in selectIndex, one adapter
 * position shared by all rows, with -1 for none. A click on a row container toggles its selection,
 * refreshes the old and new rows so only one checkbox stays ticked, and passes the new index, or
 * -1, to the listener if one is set.
 */
package com.ralsanex.esf.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.List;

public class RzHouseAdapter extends BaseQuickAdapter<RenZhengHouseBean, RzHouseAdapter.ViewHolder> {
    /**
     * Adapter position of the selected row, or -1; convert compares it with each holder's position
     * to tick the checkbox.
     */
    private int selectIndex = -1;  //默认没有选中项
    private Context context;
    /**
     * When false the checkbox is hidden, but row clicks still change selectIndex and still notify
     * the listener.
     */
    private boolean showCheckBox;

    public RzHouseAdapter(Context context, List<RenZhengHouseBean> data) {
        // Shows the checkbox by default.
        this(context, data, true);
    }

    public RzHouseAdapter(Context context, List<RenZhengHouseBean> data, boolean showCheckBox) {
        super(R.layout.item_rz_house, data);
        this.context = context;
        this.showCheckBox = showCheckBox;
    }

    @Override
    protected void convert(final ViewHolder holder, RenZhengHouseBean bean) {
        // Only the exact string "1" shows the given label; null, empty or any other value hides
        // it.
        if (!TextUtils.isEmpty(bean.getGifthouse()) && "1".equals(bean.getGifthouse())) {
            holder.given.setVisibility(View.VISIBLE);
        } else {
            holder.given.setVisibility(View.GONE);
        }
        AsyncImageLoader.getInstance(context).displayImage(bean.getPicurl(), holder.img);
        holder.communityName.setText(bean.getCommunityname());
        holder.housetitle.setText(bean.getHousetitle());
        // Built only from non-zero counts, e.g. room 3, hall 2, toilet 1 and area "89" give
        // "3室2厅1卫   89平"; with all counts 0 the text is just "89平", without the leading spaces.
        String msg = "";
        if (bean.getModel_room() != 0) {
            msg = bean.getModel_room() + "室";
        }
        if (bean.getModel_hall() != 0) {
            msg += bean.getModel_hall() + "厅";
        }
        if (bean.getModel_toilet() != 0) {
            msg += bean.getModel_toilet() + "卫";
        }
        // A non-null area must be a numeric string because it is parsed; zero or negative values
        // leave the area out.
        if (bean.getArea() != null && Double.parseDouble(bean.getArea()) > 0) {
            if (TextUtils.isEmpty(msg)) {
                msg += bean.getArea() + "平";
            } else {
                msg += "   " + bean.getArea() + "平";
            }
        }
        holder.tvHouseType.setText(msg);
        // Trade type 1 shows the price string unchanged with unit 万; every other type parses it as
        // a monthly amount below.
        if (bean.getTradetype() == 1) {
            holder.tvPrice.setText(bean.getPrice());
            holder.tvPriceUnit.setText("万");
        } else {
            double price = Double.parseDouble(bean.getPrice());
            // From 10000 upward the value goes through Utils.changePrice and shows with 万/月; below
            // that the raw string shows with 元/月, e.g. "3500" stays "3500元/月".
            if (price >= 10000) {
                holder.tvPrice.setText(String.valueOf(Utils.changePrice(price)));
                holder.tvPriceUnit.setText("万/月");
            } else {
                holder.tvPrice.setText(bean.getPrice());
                holder.tvPriceUnit.setText("元/月");
            }
        }
        // Each tag icon shows only when its flag is exactly 1.
        holder.ivXin.setVisibility(bean.getIs_new() == 1?View.VISIBLE:View.GONE);
        holder.ivJi.setVisibility(bean.getIs_js() == 1?View.VISIBLE:View.GONE);
        holder.ivYou.setVisibility(bean.getIsquality() == 1?View.VISIBLE:View.GONE);
        holder.publishDateTv.setText(bean.getPubtime() + "发布");


        holder.videoSelectCb.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // Recomputed on every bind, so a recycled holder never keeps the tick of the row it showed
        // before.
        holder.videoSelectCb
                .setChecked(holder.getAdapterPosition() == this.selectIndex);

        // Set again on each bind; the position is read at click time, so it follows the holder's
        // current row.
        holder.rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oldIndex = selectIndex;
                // Clicking the selected row clears it, e.g. selectIndex 2 and a click on row 2
                // gives -1, while a click on row 5 gives 5.
                selectIndex = selectIndex == holder.getAdapterPosition() ? -1 : holder.getAdapterPosition();
                notifyItemChanged(holder.getAdapterPosition());
                // The clicked row is always refreshed above; the old row is refreshed only if one
                // existed and it differs from the clicked row.
                if (oldIndex != -1 && oldIndex != holder.getAdapterPosition()) {
                    notifyItemChanged(oldIndex);
                }
                if (selectIndexChangeListener != null) {
                    selectIndexChangeListener.onSelectIndexChange(selectIndex);
                }
            }
        });
    }



    /**
     * Called after every row click with the new selectIndex, which is -1 when the click cleared
     * the selection.
     */
    public interface OnSelectIndexChangeListener {
        void onSelectIndexChange(int selectIndex);
    }

    /**
     * Optional; while null, clicks only update the checkboxes.
     */
    private OnSelectIndexChangeListener selectIndexChangeListener;

    public void setSelectIndexChangeListener(OnSelectIndexChangeListener selectIndexChangeListener) {
        this.selectIndexChangeListener = selectIndexChangeListener;
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.given)
        TextView given;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.iv_live_task)
        ImageView ivLiveTask;
        @BindView(R.id.iv_xin)
        ImageView ivXin;
        @BindView(R.id.iv_ji)
        ImageView ivJi;
        @BindView(R.id.iv_you)
        ImageView ivYou;
        @BindView(R.id.publish_date_tv)
        TextView publishDateTv;
        @BindView(R.id.community_name)
        TextView communityName;
        @BindView(R.id.housetitle)
        TextView housetitle;
        @BindView(R.id.tv_house_type)
        TextView tvHouseType;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_price_unit)
        TextView tvPriceUnit;
        @BindView(R.id.tv_house_info)
        TextView tvHouseInfo;

        @BindView(R.id.video_select_cb)
        CheckBox videoSelectCb;
        @BindView(R.id.rl_container)
        RelativeLayout rl_container;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
