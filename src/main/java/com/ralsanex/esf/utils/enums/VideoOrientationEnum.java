package com.ralsanex.esf.utils.enums;

/**
 * 视频方向
 */

public enum VideoOrientationEnum {

    /**
     * 未知方向
     */
    UNSET,

    /**
     * 视频水平方向
     */
    HORIZONTAL,

    /**
     * 视频竖直方向
     */
    VERTICAL;
}
