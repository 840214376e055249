package com.ralratra.chat.bean;

/**
 * 房源卡片，sendHouseCard 原样提交。
 */
public class HouseCardEntity {
}
