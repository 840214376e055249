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
    House
}
