package com.ralsanex.esf.utils.event;

/**
 * 优惠券选择成功后，重新筛选
 *
 */

public class RefreshCouponEvent {
}
