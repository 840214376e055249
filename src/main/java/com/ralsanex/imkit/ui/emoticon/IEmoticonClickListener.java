/*
 * Callback receiving the clicked view when an add-emoticon control is tapped.
 */
package com.ralsanex.imkit.ui.emoticon;

import android.view.View;

/**
 * 添加表情接口
 */
public interface IEmoticonClickListener {
    void onAddClick(View v);
}
