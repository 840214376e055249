package com.ralsanex.esf.utils.enums;

/**
 * 圈子发布类型
 */
public enum PublishType {

    /**
     * 图文
     */
    ImgTxt("1"),

    /**
     * 视频
     */
    Video("2"),

    /**
     * 房源
     */
    House("3");

    /**
     * 发布接口的 type, 与圈子列表的类型相同(1 图文, 2 视频, 3 房源)
     */
    private final String value;

    PublishType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
