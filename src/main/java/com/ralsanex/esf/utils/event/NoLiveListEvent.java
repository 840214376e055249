package com.ralsanex.esf.utils.event;

/**
 * 无广告是刷新主页视频tab下的数据
 *
 */

public class NoLiveListEvent {
}
