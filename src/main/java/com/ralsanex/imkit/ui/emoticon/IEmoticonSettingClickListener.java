/*
 * Callback receiving the clicked view when an emoticon settings control is tapped.
 */
package com.ralsanex.imkit.ui.emoticon;

import android.view.View;

/**
 * 表情设置接口
 */
public interface IEmoticonSettingClickListener {
    void onSettingClick(View v);
}
