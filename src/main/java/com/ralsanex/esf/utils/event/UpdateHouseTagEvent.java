package com.ralsanex.esf.utils.event;

/**
 * 房源更新推荐标签
 */

public class UpdateHouseTagEvent {
}
