/*
 * Fills each row of an auction house list from a HouseAuctionBean and wires its share button.
 * BaseQuickAdapter inflates the row layout given to the constructor, builds a ViewHolder whose
 * fields ButterKnife fills through the generated binding, and calls convert for each item. convert
 * writes the title, address, parameters, court, prices, picture and status icons, then sets a
 * share listener that opens HouseShareDialog with a template filler for that item.
 */
package com.ralsanex.esf.house.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.house.bean.HouseAuctionBean;
import com.ralsanex.esf.house.dialog.HouseShareDialog;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class HouseAuctionAdapter extends BaseQuickAdapter<HouseAuctionBean, HouseAuctionAdapter.ViewHolder> {
    public HouseAuctionAdapter(List<HouseAuctionBean> data) {
        super(R.layout.item_house_auction, data);
    }

    @Override
    protected void convert(ViewHolder helper, HouseAuctionBean item) {
        helper.titleTv.setText(item.getHousetitle());
        // District "A" with block "B" shows "A-B"; with an empty block only "A" is shown.
        helper.addressTv.setText(item.getDistrictName() + (TextUtils.isEmpty(item.getBlockName()) ? "" : "-" + item.getBlockName()));
        // A hall of "0" is dropped and any other hall is appended with "厅". For room "3", hall
        // "2", area "89", orientation "南", floor "6" this gives "3室2厅 | 89㎡ | 南 | 6层". With hall
        // "0" and an empty floor it gives "3室 | 89㎡ | 南".
        helper.paramsTv.setText(item.getModel_room() + "室" + ("0".equals(item.getModel_hall()) ? "" : item.getModel_hall() + "厅") + " | "
                + item.getBuildingarea() + "㎡ | "
                + item.getOrientation()
                + (TextUtils.isEmpty(item.getFloor()) ? "" : (" | " + item.getFloor() + "层")));
        helper.courtTv.setText(TextUtils.isEmpty(item.getDisposal_unit()) ? "数据待更新" : item.getDisposal_unit());
        helper.marketPriceTv.setText(item.getMarket_price() + "万");
        // setFlags replaces the whole paint flag set with strike-through plus anti-aliasing, so
        // the market price appears struck out beside the starting price.
        helper.marketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        helper.priceTv.setText(item.getStart_price());
        helper.priceUnitTv.setText("万");
        // Default state before the status branch: the lower icon is shown and the top tag is
        // hidden.
        helper.stateIv.setVisibility(View.VISIBLE);
        helper.topStateIv.setVisibility(View.GONE);
        AsyncImageLoader.getInstance(mContext).displayImage(item.getPicurl(), helper.iv);
        // Statuses 3, 4 and 5 each set an image on the lower icon. 1 and 2 hide it and show a top
        // tag instead, and any other value, null included, hides both.
        if ("3".equals(item.getAuction_status())) {
            helper.stateIv.setImageResource(R.mipmap.house_auction);
        } else if ("4".equals(item.getAuction_status())) { //流拍
            helper.stateIv.setImageResource(R.mipmap.house_abortive);
        } else if ("5".equals(item.getAuction_status())) {//终止拍卖
            helper.stateIv.setImageResource(R.mipmap.house_stop);
        } else {
            helper.stateIv.setVisibility(View.GONE);
            helper.topStateIv.setVisibility(View.VISIBLE);
            if ("1".equals(item.getAuction_status())) {// 待拍
                helper.topStateIv.setImageResource(R.mipmap.auction_wait_tag);
            } else if ("2".equals(item.getAuction_status())) {//拍卖中
                helper.topStateIv.setImageResource(R.mipmap.auction_tag);
            } else {
                helper.topStateIv.setVisibility(View.GONE);
            }
        }
        // Each bind replaces the previous listener, so the button of a reused row always acts on
        // the item last bound to it.
        helper.shareTv.setOnClickListener(v -> {
            // The dialog opens only once the shared format data in HomePageFragment has been set;
            // otherwise a toast is shown.
            if (HomePageFragment.shareFormatBean != null) {
                HouseShareDialog dialog = new HouseShareDialog((Activity) mContext, item.getHousetitle(),
                        item.getStart_price() + "万", item.getPicurl(), item.getTcurl(), str -> {
                    if (str != null) {
                        str = str.replace("[REGION]", item.getDistrictName());
                        str = str.replace("[BLOCK]", item.getBlockName());
                        str = str.replace("[COMMUNITY]", item.getCommunityname());
                        str = str.replace("[AREAS]", item.getBuildingarea() + "平米 ");
                        str = str.replace("[PRICE]", item.getStart_price() + "万");
                        str = str.replace("[FIX]", item.getStart_unitprice());
                        str = str.replace("[NAME]", HomePageFragment.userBean.getRealname());
                        str = str.replace("[MOBILE]", AppContext.userbean.getMobile());
                        str = str.replace("[URL]", item.getTcurl());
                        // Unlike the parameters line, the room text keeps a hall of 0, so room 3
                        // with hall 0 gives 3室0厅.
                        str = str.replace("[ROOM]", item.getModel_room() + "室" + item.getModel_hall() + "厅");
                        return str;
                    } else
                        return str;
                });
                dialog.show();
                // The analytics event is recorded only after the dialog is shown.
                MobclickAgent.onEvent(mContext, "shuaxinyefenxiangkey", "点击房源分享");
            } else {
                Toast.makeText(mContext, "数据错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_auction_title_tv)
        TextView titleTv;
        @BindView(R.id.item_auction_iv)
        RoundedImageView iv;
        @BindView(R.id.item_auction_state_iv)
        ImageView stateIv;
        @BindView(R.id.item_auction_top_state_iv)
        ImageView topStateIv;
        @BindView(R.id.item_auction_iv_lay)
        RelativeLayout ivLay;
        @BindView(R.id.item_auction_address_tv)
        TextView addressTv;
        @BindView(R.id.item_auction_params_tv)
        TextView paramsTv;
        @BindView(R.id.item_auction_court_tv)
        TextView courtTv;
        @BindView(R.id.item_auction_market_price_tv)
        TextView marketPriceTv;
        @BindView(R.id.item_auction_price_tv)
        TextView priceTv;
        @BindView(R.id.item_auction_price_unit_tv)
        TextView priceUnitTv;
        @BindView(R.id.item_auction_share_tv)
        TextView shareTv;

        /**
         * ButterKnife.bind fills the annotated fields through
         * HouseAuctionAdapter$ViewHolder_ViewBinding and throws if a required id is absent from
         * the row.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
