package com.ralsanex.esf.utils.event;

/**
 * 投放视频,编辑视频,删除视频,发布视频 后刷新房源详情
 *
 */

public class RefreshHouseAdsEvent {
}
