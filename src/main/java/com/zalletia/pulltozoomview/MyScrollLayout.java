/*
 * Inflates one layout that holds a ListView and a FrameLayout and exposes both through getters, so
 * another view can fill the frame and drive the list.
 */
package com.zalletia.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

public class MyScrollLayout extends LinearLayout {

    private Context context;
    private ListView listView;
    private FrameLayout topFl;


    public MyScrollLayout(Context context) {
        this(context, null);
    }

    public MyScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {

        // Passing true attaches the inflated layout to this LinearLayout, so findViewById on the
        // result finds the children.
        View view = LayoutInflater.from(context).inflate(R.layout.my_scroll_layout, this, true);
        listView = view.findViewById(R.id.listView);
        topFl = view.findViewById(R.id.topFl);

    }

    public ListView getListView() {
        return listView;
    }

    public FrameLayout getTopFl() {
        return topFl;
    }


}
