/*
 * Fills the house card of the data list; it is registered under provider tag type "3".
 * createViewHolder inflates item_data_house into a ViewHolder whose fields ButterKnife binds.
 * bindView writes the address line, price, title and a horizontal tag strip from the bean's house.
 * When pictures exist, it also sets up a grid RecyclerView backed by ImageAdapter. If house is
 * null, bindView writes nothing and only returns the root view.
 */
package com.ralsanex.esf.circle.baseData.providers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.baseData.BaseDataItemProvider;
import com.ralsanex.esf.circle.baseData.BaseDataItemViewHolder;
import com.ralsanex.esf.circle.baseData.BaseDataOption;
import com.ralsanex.esf.circle.baseData.BaseDataProviderTag;
import com.ralsanex.esf.circle.baseData.adapter.HouseTagAdapter;
import com.ralsanex.esf.circle.baseData.adapter.ImageAdapter;
import com.ralsanex.esf.circle.baseData.bean.HouseDataBean;

import java.util.ArrayList;

@BaseDataProviderTag(type = "3")
public class HouseDataProviders extends BaseDataItemProvider<HouseDataBean, HouseDataProviders.ViewHolder> {


    @Override public View bindView(Context context, int position, HouseDataBean dataBean, ViewHolder viewHolder,
                                   BaseDataOption option) {
        if (dataBean.getHouse() != null) {  //房源信息
            HouseDataBean.HouseBean house = dataBean.getHouse();
            // Parts are joined with trailing spaces. For example, district "A", block "B",
            // community "C", trade type "1" and area "90" give "A-B C 90平 ". The area is added
            // only when tradetype equals "1".
            String addr = house.getDistrict() + "-" + house.getBlock() + " ";
            if (!TextUtils.isEmpty(house.getCommunityname())) addr += house.getCommunityname() + " ";
            if (!TextUtils.isEmpty(house.getRenttype())) addr += house.getRenttype() + " ";
            if ("1".equals(house.getTradetype()) && !TextUtils.isEmpty(house.getBuildingarea())) {
                addr += house.getBuildingarea() + "平 ";
            }
            if (!TextUtils.isEmpty(house.getRoomtypemiddle())) addr += house.getRoomtypemiddle() + " ";
            viewHolder.addressTv.setText(addr);
            // Price and unit are joined with no separator, for example "300" and "万" give "300万".
            viewHolder.priceTv.setText(house.getPrice() + house.getPriceunit());
            viewHolder.titleTv.setText(house.getHousetitle());
            // A new tag adapter and layout manager are attached on every bind.
            HouseTagAdapter tagAdapter = new HouseTagAdapter(context, house.getTag());
            viewHolder.tagRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            viewHolder.tagRv.setAdapter(tagAdapter);
        }
        if (dataBean.getHouse() != null && dataBean.getHouse().getPicurl() != null
            && dataBean.getHouse().getPicurl().size() > 0) {  //图片展示
            if (dataBean.getHouse().getPicurl().size() > 3) {   //取前3张
                // This replaces the bean's own list, so ImageAdapter, which reads picurl from the
                // bean, and any later bind of the same bean see at most three URLs.
                dataBean.getHouse().setPicurl(new ArrayList<>(dataBean.getHouse().getPicurl().subList(0, 3)));
            }
            // After the trim, 1 picture gives span 1, 2 pictures give span 2, and 3 give span 3.
            int spanCount = 3;
            if (dataBean.getHouse().getPicurl().size() == 1) {
                spanCount = 1;
            } else if (dataBean.getHouse().getPicurl().size() == 4 || dataBean.getHouse().getPicurl().size() == 2) {
                spanCount = 2;
            }
            GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
            viewHolder.itemRv.setLayoutManager(layoutManager);
            viewHolder.itemRv.setItemAnimator(new DefaultItemAnimator());
            // Lets the outer list keep the scroll gesture when the user drags over the picture
            // grid.
            viewHolder.itemRv.setNestedScrollingEnabled(false);
            ImageAdapter imageAdapter = new ImageAdapter(context, dataBean, spanCount);
            // With autoWidth off, every cell is one third of the usable width, so a single picture
            // is not enlarged as it is in the text-and-image row.
            imageAdapter.setAutoWidth(false);
            viewHolder.itemRv.setAdapter(imageAdapter);
        }
        return viewHolder.getView();
    }

    @Override public ViewHolder createViewHolder(Context context) {
        View view = View.inflate(context, R.layout.item_data_house, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends BaseDataItemViewHolder {
        @BindView(R.id.house_item_price_tv) TextView priceTv;
        @BindView(R.id.house_item_address_tv) TextView addressTv;
        @BindView(R.id.house_item_title_tv) TextView titleTv;
        @BindView(R.id.house_item_rv) RecyclerView itemRv;
        @BindView(R.id.house_tag_rv) RecyclerView tagRv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
