package com.ralsanex.esf.utils.event;

/**
 * 显示主页底部符
 *
 */

public class BottomBarVisibleEvent {
}
