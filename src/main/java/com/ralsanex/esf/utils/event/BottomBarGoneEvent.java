package com.ralsanex.esf.utils.event;

/**
 * 隐藏主页底部符
 * 如有bug可尝试嵌套fragment，重写keyevent事件
 */

public class BottomBarGoneEvent {
}
