/*
 * Binds a list of MineAccountBean entries to item_user_account rows showing avatar,
 * "username(city)", plan name and end date. A check icon marks the row whose username equals the
 * signed-in user's in AppContext.userbean. Rows are recycled through a ViewHolder kept in each
 * view's tag.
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
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.mine.bean.MineAccountBean;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * The list is kept as given and must not be null, since getCount and getItem call it directly.
     */
    protected List<MineAccountBean> list;

    public AccountAdapter(Context mContext, List<MineAccountBean> list) {
        super();
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating against the parent with attach false keeps the row's layout params without
            // adding it twice.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_user_account, parent, false);
            holder = new ViewHolder();
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.img_account_item_logo);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.img_account_item_select);
            holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_item_account_userName);
            holder.tv_accountType = (TextView) convertView.findViewById(R.id.tv_item_account_type);
            holder.tv_expire = (TextView) convertView.findViewById(R.id.tv_item_account_expire);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MineAccountBean bean = list.get(position);

        // For username "a1" and city "X", this shows "a1(X)".
        holder.tv_userName.setText(bean.getUsername() + "(" + bean.getCitycn() + ")");
        holder.tv_accountType.setText(bean.getComboname());
        // An end date of "0" means no expiry and shows "无" (none); any other value is shown as is.
        holder.tv_expire.setText("0".equals(bean.getEnddate()) ? "无" : bean.getEnddate());
        // Only the row for the currently signed-in username shows the select icon; rows must be
        // hidden explicitly because recycled views keep the last state.
        holder.iv_select.setVisibility(AppContext.userbean.getUsername().equals(bean.getUsername()) ? View.VISIBLE : View.GONE);
        // Loads the avatar asynchronously, with the gray photo shown until the image arrives.
        AsyncImageLoader.getInstance(mContext).displayImage(bean.getFace_photo(), holder.iv_logo, R.mipmap.home_photo_gray);

        return convertView;
    }

    class ViewHolder {
        ImageView iv_logo;
        ImageView iv_select;
        TextView tv_userName;
        TextView tv_accountType;
        TextView tv_expire;
    }

}
