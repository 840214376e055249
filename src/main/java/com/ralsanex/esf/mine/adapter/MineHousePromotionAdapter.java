/*
 * Lists house listings on a promotion screen. Each row shows a radio-style check image, a picture,
 * the title, the community name, the room type, the area and the price. A row's selected look
 * comes from its bean's isCheck value. The list is given once in the constructor and kept by
 * reference, so edits to the beans appear after the adapter redraws.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.bean.MineHousePromotiongBean;
import com.ralsanex.esf.utils.Logger;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.List;

public class MineHousePromotionAdapter extends BaseAdapter {

    private List<MineHousePromotiongBean> mList;
    private Context mContext;

    public MineHousePromotionAdapter(Context context, List<MineHousePromotiongBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The list must be non-null; there is no guard here.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Views are inflated and looked up only for a new row, and the holder is stored in the tag
        // for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_minehousepromotion, null);
            holder = new ViewHolder();
            holder.item_minehousepro_rela = (RelativeLayout) convertView.findViewById(R.id.item_minehousepro_rela);
            holder.item_minehousepro_checkbox = (ImageView) convertView.findViewById(R.id.item_minehousepro_checkbox);
            holder.item_minehousepro_img = (ImageView) convertView.findViewById(R.id.item_minehousepro_img);
            holder.item_minehousepro_tv_name = (TextView) convertView.findViewById(R.id.item_minehousepro_tv_name);
            holder.item_minehousepro_tv_content = (TextView) convertView.findViewById(R.id.item_minehousepro_tv_content);
            holder.item_minehousepro_tv_type = (TextView) convertView.findViewById(R.id.item_minehousepro_tv_type);
            holder.item_minehousepro_tv_size = (TextView) convertView.findViewById(R.id.item_minehousepro_tv_size);
            holder.item_minehousepro_tv_price = (TextView) convertView.findViewById(R.id.item_minehousepro_tv_price);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        // An isCheck of 1 means selected and shows the selected radio image on a highlighted
        // background; any other value, such as 0, shows the plain radio on white. Both branches
        // set both properties so a recycled row drops its previous state.
        if (mList.get(position).getIsCheck() == 1) {
            holder.item_minehousepro_checkbox.setImageResource(R.drawable.housepromotion_btn_radio_selected);
            holder.item_minehousepro_rela.setBackgroundColor(mContext.getResources().getColor(R.color.housepromotion_item_color));
        } else {
            holder.item_minehousepro_checkbox.setImageResource(R.drawable.housepromotion_btn_radio);
            holder.item_minehousepro_rela.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        holder.item_minehousepro_tv_name.setText(mList.get(position).getHousetitle());
        holder.item_minehousepro_tv_content.setText(mList.get(position).getCommunityname());
        holder.item_minehousepro_tv_type.setText(mList.get(position).getRoomtypemiddle());
        holder.item_minehousepro_tv_size.setText(mList.get(position).getBuildingarea());
        holder.item_minehousepro_tv_price.setText(mList.get(position).getPrice());
        // The picture is loaded from the bean's URL into this row's image view through the
        // loader's shared instance.
        AsyncImageLoader.getInstance(mContext).displayImage(mList.get(position).getPicurl(), holder.item_minehousepro_img);
        // Logs the house id each time a row is bound, so scrolling logs the same id again.
        Logger.i(mList.get(position).getHouseid());
        return convertView;
    }

    /**
     * Holds the row's view references so findViewById runs only once per inflated row.
     */
    class ViewHolder {

        private RelativeLayout item_minehousepro_rela;
        private ImageView item_minehousepro_checkbox;
        private ImageView item_minehousepro_img;
        private TextView item_minehousepro_tv_name;
        private TextView item_minehousepro_tv_content;
        private TextView item_minehousepro_tv_type;
        private TextView item_minehousepro_tv_size;
        private TextView item_minehousepro_tv_price;

    }
}
