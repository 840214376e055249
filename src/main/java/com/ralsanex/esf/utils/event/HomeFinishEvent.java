package com.ralsanex.esf.utils.event;

/**
 * 结束home页面，重新登录
 *
 */

public class HomeFinishEvent {
}
