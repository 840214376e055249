/*
 * Provides a reusable empty-state panel that inflates its own layout. Each constructor caches an
 * image, a message and a button view. Chained setters each make one of them visible and fill it,
 * so a caller usually calls builder, then setContent, setImgRes or setBtn, and adds the result to
 * a parent.
 */
package com.ralsanex.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.imkit.R;

public class CustomEmptyView extends LinearLayout {
    private TextView btnTv,contentTv;
    private ImageView iv;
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

    /**
     * Inflating with this as the parent attaches the layout's contents directly to this
     * LinearLayout, so the findViewById lookups below search those children.
     */
    private void setView(Context context){
        View view = inflate(context, R.layout.im_empty_view, this);
        iv = view.findViewById(R.id.empty_view_iv);
        contentTv = view.findViewById(R.id.empty_view_tv);
        btnTv = view.findViewById(R.id.empty_view_btn_tv);
    }

    /**
     * 通过 builder 获取 CustomEmptyView
     */
    public static CustomEmptyView builder(Context context){
        return new CustomEmptyView(context);
    }

    public CustomEmptyView setContent(String content){
        contentTv.setVisibility(VISIBLE);
        contentTv.setText(content);
        return this;
    }

    public CustomEmptyView setBtn(String btnText){
        // Passing a null listener clears any click handler set earlier on the button.
        return setBtn(btnText,null);
    }

    /**
     * Shows the button and replaces both its text and its click handler in a single call.
     */
    public CustomEmptyView setBtn(String btnText,OnClickListener btnClickListener){
        btnTv.setVisibility(VISIBLE);
        btnTv.setText(btnText);
        btnTv.setOnClickListener(btnClickListener);
        return this;
    }

    /**
     * Expects a drawable resource id; shows the image view and sets the picture.
     */
    public CustomEmptyView setImgRes(int id){
        iv.setVisibility(VISIBLE);
        iv.setImageResource(id);
        return this;
    }


}
