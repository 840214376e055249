package com.ralsanex.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.ralsanex.imkit.widget.ImExtension;

/**
 * A board plugin. Results of activities a plugin starts from onClick come back through
 * onActivityResult, together with the targetId.
 */
public interface IPluginModule {
    /**
     * 获取 plugin 的图标。
     *
     * @param context 上下文 Context。
     * @return plugin 的图标。
     */
    Drawable obtainDrawable(Context context);

    /**
     * 获取 plugin 的点击标题。
     *
     * @param context 上下文 Context。
     * @return plugin 的点击标题。
     */
    String obtainTitle(Context context);

    /**
     * plugin 的点击事件。
     *
     * @param currentFragment 当前 fragment 实例，可获取上下文 activity。
     * @param extension 输入板实例。
     */
    void onClick(Fragment currentFragment, ImExtension extension);

    /**
     * 扩展事件的 onActivityResult 回调。
     *
     * @param requestCode onActivityResult 回调的 requestCode
     * @param resultCode onActivityResult 回调的 resultCode
     * @param data onActivityResult 回调的 data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data, String targetId);
}
