/*
 * Shows every adapter row as a direct child of a LinearLayout, without recycling views. setAdapter
 * registers changedIF with the adapter and then binds. Each adapter notify clears all children and
 * binds again, creating fresh views through getView. Each row gets a click handler that reports
 * the view, item and position captured at bind time to whichever item click listener is set when
 * the click happens.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 用LinearLayout实现自定义的ListView
 */
public class LinearLayoutForListView extends LinearLayout {
    private LinearLayoutBaseAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(LinearLayoutBaseAdapter adapter){
        this.adapter = adapter;
        // Passing null to setAdapter throws here, before bindView's null check is reached.
        adapter.setNotifyDataSetChangedIF(changedIF);
        // bindView only appends children and keeps existing ones. Clearing before a rebind happens
        // only in changedIF.
        bindView();
    }

    public LinearLayoutBaseAdapter getAdapter(){
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    private void bindView(){
        if(adapter == null){
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i);
            final int itemPosition = i;
            // The item is read once at bind time, so a click reports the item from the last bind,
            // even if the list changed without a notify.
            final Object item = adapter.getItem(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after binding
                    // still receives clicks.
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClicked(v,item,itemPosition);
                    }
                }
            });
            addView(view);
        }
    }

    public interface OnItemClickListener{
        void onItemClicked(View v,Object item,int position);
    }

    /**
     * The adapter calls this from notifyDataSetChanged. Removing all children first keeps bindView
     * from appending a second copy of every row.
     */
    public MNotifyDataSetChangedIF changedIF = new MNotifyDataSetChangedIF() {
        @Override
        public void changed() {
            removeAllViews();
            bindView();
        }
    };

    public interface MNotifyDataSetChangedIF{
        void changed();
    }
}
