package com.ralsanex.imkit.widget.actions;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

/**
 * app自定义的更多者
 */
public interface IClickActions {

    /**
     * 自定义更多icon
     *
     * @param context
     * @return
     */
    Drawable obtainDrawable(Context context);

    /**
     * 点击回调
     */
    void onClick(Fragment fragment);
}
