package com.ralsanex.esf.utils;

import android.content.Context;

/**
 * 热修复入口: 应用启动(attachBaseContext)时调用. 没有补丁来源, 所以不加载任何补丁
 */
public class HotFixManager {

    public static void init(Context context) {
    }
}
