/*
 * A LinearLayout that inflates the view_custom_empty layout on every constructor path and fills
 * its image, message and button. It does this through setters that return this, so calls chain.
 * Each setter makes its part visible before setting content, so parts never configured keep the
 * layout's own visibility.
 */
package com.ralsanex.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.library.R;

public class CustomEmptyView extends LinearLayout {

    private ImageView iv;
    private TextView contentTv;
    private TextView btnTv;

    public CustomEmptyView(Context context) {
        super(context);
        setView(context);
    }

    public CustomEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setView(context);
    }

    public CustomEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setView(context);
    }

    private void setView(Context context) {
        // Passing this as the root attaches the layout to this view, so v is this and the lookups
        // search the inflated children.
        View v = inflate(context, R.layout.view_custom_empty, this);
        iv = (ImageView) v.findViewById(R.id.empty_view_iv);
        contentTv = (TextView) v.findViewById(R.id.empty_view_tv);
        btnTv = (TextView) v.findViewById(R.id.empty_view_btn_tv);
    }

    /**
     * Creates the view without attributes, as the starting point for a chain such as
     * builder(ctx).setImgRes(r).setContent(s).
     */
    public static CustomEmptyView builder(Context context) {
        return new CustomEmptyView(context);
    }

    public CustomEmptyView setContent(String content){
        contentTv.setVisibility(View.VISIBLE);
        contentTv.setText(content);
        return this;
    }

    public CustomEmptyView setBtn(String btnStr){
        // Passes a null listener, so any listener set earlier on the button is cleared.
        return setBtn(btnStr, null);
    }

    public CustomEmptyView setBtn(String btnStr,OnClickListener listener){
        btnTv.setVisibility(View.VISIBLE);
        btnTv.setText(btnStr);
        btnTv.setOnClickListener(listener);
        return this;
    }

    public CustomEmptyView setBtnBackground(int res){
        btnTv.setBackgroundResource(res);
        return this;
    }

    public CustomEmptyView setImgRes(int res){
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(res);
        return this;
    }
}
