package com.ralsanex.esf.utils.event;

/**
 * 广告发布或删除成功后，刷新
 *
 */

public class AdvertRefreshEvent {
}
