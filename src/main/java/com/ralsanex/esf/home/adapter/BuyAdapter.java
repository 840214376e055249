/*
 * Shows payment packages as check boxes labelled with their month count. Each row's checked state
 * is kept in a SparseBooleanArray keyed by position. Callers flip a state with
 * toggleItemSelectState and read the choice through getSelectMoneyBean.
 */
package com.ralsanex.esf.home.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.ralsanex.esf.R;
import com.ralsanex.esf.home.bean.PayPackageBean;

import java.util.List;

public class BuyAdapter extends BaseAdapter {
    private List<PayPackageBean.MoneyBean> list;
    private Context context;
    private SparseBooleanArray listSelectStates = new SparseBooleanArray();

    public BuyAdapter(Context context, List<PayPackageBean.MoneyBean> list) {
        this.list = list;
        this.context = context;
        // Toggling position 0 during construction starts the list with the first package checked.
        toggleItemSelectState(0);
    }

    public PayPackageBean.MoneyBean getSelectMoneyBean() {
        // Scans positions from 0 and returns the package of the first one marked true, or null
        // when none is.
        for (int i = 0; i < listSelectStates.size(); i++) {
            if (listSelectStates.get(i))
                return list.get(i);
        }
        return null;
    }

    public SparseBooleanArray getListSelectStates() {
        return listSelectStates;
    }

    public boolean getItemSelectState(int postion) {
        return listSelectStates.get(postion);
    }

    public void toggleItemSelectState(int postion) {
        boolean oldState = listSelectStates.get(postion);
        listSelectStates.put(postion, !oldState);// 调用相当于点击一下，oldState变了，则选中的Item状态也会刷新，如果再点一次，则又刷新
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root view must be a CheckBox for the cast below to work.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_item, null);
        CheckBox checkBox = (CheckBox) view;
        checkBox.setChecked(getListSelectStates().get(position));
        // A package whose month is 12 is labelled "12个月".
        checkBox.setText(list.get(position).getMonth() + "个月");
        return checkBox;
    }

}
