package com.ralsanex.esf.utils.event;

/**
 * 获取优惠券
 *  领取成功后通知会员中心和直播详情刷新
 */
public class GetCouponEvent {
}
