package com.ralsanex.esf.utils.enums;

/**
 * 圈子发布类型
 */
public enum PublishType {

    /**
     * 图文
     */
    ImgTxt,

    /**
     * 视频
     */
    Video,

    /**
     * 房源
     */
    House;

    /**
     * The feed item type sent to topic/add, the one BaseDataProviderTag gives its provider:
     * "1" text and pictures, "2" video, "3" house.
     */
    public String getValue() {
        return String.valueOf(ordinal() + 1);
    }
}
