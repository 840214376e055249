/*
 * Supplies rows to LinearLayoutForListView. It holds an optional context and list, and reports the
 * count and items from that list. Building each row's view is left to subclasses through getView.
 * notifyDataSetChanged is forwarded to the callback that the layout registers in setAdapter, so
 * the layout rebuilds its children.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * 为LinearLayoutForListView提供的数据适配器
 */
public abstract class LinearLayoutBaseAdapter {
    private Context context;
    private List<? extends Object> list;
    private LinearLayoutForListView.MNotifyDataSetChangedIF changedIF;

    public LinearLayoutBaseAdapter(Context context, List<? extends Object> list) {
        this.context = context;
        this.list = list;
    }

    public LinearLayoutBaseAdapter(Context context) {
        this.context = context;
    }

    public LayoutInflater getLayoutInflater(){
        if(context != null){
            return LayoutInflater.from(context);
        }else{
            return null;
        }
    }

    /**
     * The one-argument constructor leaves the list null, so the count is 0 and the layout builds
     * no rows.
     */
    public int getCount(){
        if(list != null){
            return list.size();
        }else{
            return 0;
        }
    }

    public Object getItem(int position){
        if(list != null){
            // List.get throws for a position outside 0..size-1. bindView only asks for positions
            // in that range.
            return list.get(position);
        }else{
            return null;
        }
    }

    public abstract View getView(int position);

    public void setNotifyDataSetChangedIF(LinearLayoutForListView.MNotifyDataSetChangedIF changedIF){
        this.changedIF = changedIF;
    }

    /**
     * Does nothing until LinearLayoutForListView.setAdapter has registered its changedIF callback
     * here.
     */
    public void notifyDataSetChanged(){
        if(changedIF != null){
            changedIF.changed();
        }
    }
}
