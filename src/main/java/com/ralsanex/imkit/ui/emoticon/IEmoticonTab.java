/*
 * One emoticon category tab, supplying its icon and page view from a Context and reacting when
 * selected at a position.
 */
package com.ralsanex.imkit.ui.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface IEmoticonTab {
    /**
     * 获取分类Tab的图标
     */
    Drawable obtainTabDrawable(Context context);

    /**
     * 获取显示表情界面
     */
    View obtainTabPager(Context context);

    /**
     * 选中当前的Tab时执行的动作
     */
    void onTableSelected(int position);
}
