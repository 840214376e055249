package com.ralsanex.esf.utils.event;

/**
 * 主页双击退出程序
 *
 */

public class MainBackPressedEvent {
}
