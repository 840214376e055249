package com.ralsanex.esf.utils.event;

/**
 * 直播开播或结束后更新
 *
 */

public class HomePageRefreshEvent {
}
