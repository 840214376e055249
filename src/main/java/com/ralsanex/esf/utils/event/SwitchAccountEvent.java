package com.ralsanex.esf.utils.event;

/**
 * 切换帐户后，通知home重新加载数据
 *
 */

public class SwitchAccountEvent {
}
