/*
 * Integer codes that tell a visited page apart from a triggered event.
 */
package com.ralsanex.esf.log_statistics.utils;

public class ActionType {

    public static final int PAGE = 0;       //访问的页面
    public static final int EVENT = 1;       //触发的事件
}
