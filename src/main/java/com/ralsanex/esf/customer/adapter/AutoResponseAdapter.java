/*
 * Supplies a ListView-style adapter over a list of reply strings, showing each string in one
 * inflated row.
 */
package com.ralsanex.esf.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsanex.esf.R;

import java.util.List;

/**
 * The saved quick replies in the chat's reply popup, one row each.
 */
public class AutoResponseAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The caller's list is kept by reference, so changes to it appear only after
     * notifyDataSetChanged.
     */
    private final List<String> mData;

    public AutoResponseAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused instead of inflated again, and only its text is overwritten.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_auto_response, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_auto_response)).setText(mData.get(position));
        return convertView;
    }
}
