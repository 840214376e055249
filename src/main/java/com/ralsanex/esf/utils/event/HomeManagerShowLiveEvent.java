/*
 * Event carrying one house id, set once in the constructor and exposed only through getHouseId.
 */
package com.ralsanex.esf.utils.event;

/**
 * 发布成功后跳入经纪人home查看进入直播列表
 *
 */

public class HomeManagerShowLiveEvent {

    private String houseId;

    public HomeManagerShowLiveEvent(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseId(){
        return houseId;
    }
}
