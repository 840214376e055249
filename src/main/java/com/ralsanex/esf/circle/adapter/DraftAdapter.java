/*
 * Supplies saved PublishEntity drafts to an AdapterView, inflating item_draft rows and reusing
 * convertView when one is passed in.
 */
package com.ralsanex.esf.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.PublishEntity;

import java.util.List;

/**
 * Saved drafts: the title (or, without one, the text) and the date the draft was saved.
 */
public class DraftAdapter extends BaseAdapter {

    private Context context;
    private List<PublishEntity> list;

    public DraftAdapter(Context context, List<PublishEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No holder is cached, so both text views are looked up again on every bind.
            convertView = View.inflate(context, R.layout.item_draft, null);
        }
        PublishEntity entity = list.get(position);
        TextView titleTv = convertView.findViewById(R.id.draft_title_tv);
        TextView dateTv = convertView.findViewById(R.id.draft_date_tv);
        // An empty or null title falls back to the content; for example, title "" with content
        // "Hello" shows "Hello".
        titleTv.setText(TextUtils.isEmpty(entity.title) ? entity.content : entity.title);
        dateTv.setText(entity.date);
        return convertView;
    }
}
