package com.ralsanex.imkit.widget.actions;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * 更多功能展示
 */
public interface IMoreClickAdapter {
    /**
     * 根据数据绑定显示
     *
     * @param parent
     * @param fragment
     * @param actionList 功能集合
     */
    void bindView(ViewGroup parent, Fragment fragment, final List<IClickActions> actionList);

    /**
     * 更多action是否正在显示
     *
     * @return
     */
    boolean isMoreActionShown();

    /**
     * 隐藏更多布局
     */
    void hideMoreActionLayout();

    /**
     * 输入框内容改变后设置更多功能按钮
     *
     * @param haveInput
     */
    void setMoreActionEnable(boolean haveInput);
}
