/*
 * Serializable holder for the option lists of a filter menu. Five lists of BaseMenuBean cover
 * price, area, room, fhousestep and fhousestatus, and two lists of DistrictBlockBean cover
 * district blocks and subway data. Getters and setters pass list references through without
 * copying, so a caller that mutates a returned list changes the bean's contents.
 */
package com.ralsanex.esf.house.bean;

import com.ralsanex.esf.views.menus.bean.BaseMenuBean;
import com.ralsanex.esf.views.menus.bean.DistrictBlockBean;

import java.io.Serializable;
import java.util.List;

public class AuctionOptionBean implements Serializable {
    /**
     * Every list stays null until its setter runs; nothing here substitutes an empty list.
     */
    private List<BaseMenuBean> price;
    private List<BaseMenuBean> area;
    private List<BaseMenuBean> room;
    private List<BaseMenuBean> fhousestep;
    private List<BaseMenuBean> fhousestatus;
    /**
     * Both the district-block and subway options use DistrictBlockBean rather than BaseMenuBean.
     */
    private List<DistrictBlockBean> distinct_block_option;
    private List<DistrictBlockBean> subway_data;

    public  List<BaseMenuBean> getPrice() {
        return price;
    }

    public void setPrice(List<BaseMenuBean> price) {
        this.price = price;
    }

    public List<BaseMenuBean> getArea() {
        return area;
    }

    public void setArea(List<BaseMenuBean> area) {
        this.area = area;
    }

    public List<BaseMenuBean> getRoom() {
        return room;
    }

    public void setRoom(List<BaseMenuBean> room) {
        this.room = room;
    }

    public List<BaseMenuBean> getFhousestep() {
        return fhousestep;
    }

    public void setFhousestep(List<BaseMenuBean> fhousestep) {
        this.fhousestep = fhousestep;
    }

    public List<BaseMenuBean> getFhousestatus() {
        return fhousestatus;
    }

    public void setFhousestatus(List<BaseMenuBean> fhousestatus) {
        this.fhousestatus = fhousestatus;
    }

    public List<DistrictBlockBean> getDistinct_block_option() {
        return distinct_block_option;
    }

    public void setDistinct_block_option(List<DistrictBlockBean> distinct_block_option) {
        this.distinct_block_option = distinct_block_option;
    }

    public List<DistrictBlockBean> getSubway_data() {
        return subway_data;
    }

    public void setSubway_data(List<DistrictBlockBean> subway_data) {
        this.subway_data = subway_data;
    }
}
