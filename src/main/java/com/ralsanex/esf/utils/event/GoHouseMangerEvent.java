package com.ralsanex.esf.utils.event;

/**
 * 广告管理成功后，通知home跳转到我的数据
 *
 */

public class GoHouseMangerEvent {
}
