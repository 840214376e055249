/*
 * Binds a list of GoodsBean to grid cells inflated from item_goods, showing picture, title and
 * price with the coin unit. Cells are recycled, and the ViewHolder in each view's tag means the
 * three id lookups run only once per inflated view. A null list counts as empty in getCount.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.bean.GoodsBean;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.List;

/**
 * Description: 金币商城的商品格子: 图片、名称和金币价
 */
public class GoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsBean> list;

    public GoodsAdapter(Context context, List<GoodsBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getItem and getView are not called for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods, parent, false);
            holder = new ViewHolder();
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_goods_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsBean bean = list.get(position);
        // Each bind asks the loader again for the cell's URL, with image_default as the fallback
        // image.
        AsyncImageLoader.getInstance(mContext).displayImage(bean.getPicurl(), holder.iv_pic, R.mipmap.image_default);
        holder.tv_title.setText(bean.getTitle());
        // String concatenation, e.g. price "120" shows as "120金币"; a null price shows as "null金币".
        holder.tv_price.setText(bean.getPrice() + "金币");
        return convertView;
    }

    /**
     * Static, so it holds only the cell's views and no adapter reference.
     */
    static class ViewHolder {
        ImageView iv_pic;
        TextView tv_title;
        TextView tv_price;
    }
}
