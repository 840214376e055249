package com.ralratra.chat.bean;

/**
 * 楼盘卡片，sendBuildCard 原样提交。
 */
public class BuildCardEntity {
}
