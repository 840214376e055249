package com.ralsanex.esf.utils.event;

/**
 * 广告上传成功后，通知经纪人的主页刷新房源列表
 *
 */

public class MineHouseManagerEvent {
}
