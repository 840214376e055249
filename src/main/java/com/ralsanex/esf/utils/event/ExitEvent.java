/*
 * Event carrying an int code that has no setter; ADD_ADS_HOUSE is the only code defined here.
 */
package com.ralsanex.esf.utils.event;

public class ExitEvent {
    private int code;

    public static final int ADD_ADS_HOUSE = 1; // 添加广告至详情页取消

    public ExitEvent(int code) {
        super();
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
