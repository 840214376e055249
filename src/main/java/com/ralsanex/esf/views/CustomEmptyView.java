/*
 * Extends the library empty-state view with a subtitle setter. Each other setter is overridden
 * with this class as the return type, so a chain of calls keeps access to setSubContent. Each
 * override only calls the library method and returns this.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.esf.R;

/**
 * 空列表提示: library 的 CustomEmptyView 加上副标题; 各 set 方法返回本类以便连写
 */
public class CustomEmptyView extends com.ralsanex.library.views.CustomEmptyView {

    public CustomEmptyView(Context context) {
        super(context);
    }

    /**
     * A static factory, so a chain can start without new.
     */
    public static CustomEmptyView builder(Context context) {
        return new CustomEmptyView(context);
    }

    @Override
    public CustomEmptyView setContent(String content) {
        super.setContent(content);
        return this;
    }

    @Override
    public CustomEmptyView setImgRes(int res) {
        super.setImgRes(res);
        return this;
    }

    @Override
    public CustomEmptyView setBtn(String btnStr) {
        super.setBtn(btnStr);
        return this;
    }

    @Override
    public CustomEmptyView setBtn(String btnStr, OnClickListener listener) {
        super.setBtn(btnStr, listener);
        return this;
    }

    public CustomEmptyView setSubContent(String subContent) {
        // Looks the subtitle view up in the layout the library inflated; if that layout has no
        // such id, findViewById returns null and the next line throws.
        TextView tv = findViewById(R.id.empty_view_sub_tv);
        tv.setVisibility(View.VISIBLE);
        tv.setText(subContent);
        return this;
    }

    @Override
    public CustomEmptyView setBtnBackground(int res) {
        super.setBtnBackground(res);
        return this;
    }
}
