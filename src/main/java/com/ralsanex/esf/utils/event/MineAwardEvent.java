package com.ralsanex.esf.utils.event;

/**
 * 佣金提现和修改手机号成功后，通知会员中心刷新用户信息
 *
 */

public class MineAwardEvent {
}
