package com.ralsanex.esf.utils.event;

/**
 * 直发发布或删除成功后，重新加载小区详情页内容
 *
 */

public class RefreshCommunityAdsEvent {
}
