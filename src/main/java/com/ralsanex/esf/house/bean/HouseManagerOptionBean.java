/*
 * Carries the grouped filter options for a house management list as ten lists of BaseMenuBean,
 * plus two int values, isup and showfp. It does no work of its own. A caller fills each group
 * through a setter, and readers get it back through the matching getter. Because it implements
 * Serializable, writing it with Java serialization succeeds only if every element held in the
 * lists is itself serializable.
 */
package com.ralsanex.esf.house.bean;

import com.ralsanex.esf.views.menus.bean.BaseMenuBean;

import java.io.Serializable;
import java.util.List;

/**
 *  房源列表分组
 */
public class HouseManagerOptionBean implements Serializable{

    /**
     * Every list field stays null until its setter runs. Each getter returns the stored reference
     * rather than a copy, so a caller that edits a returned list changes this bean.
     */
    private List<BaseMenuBean> housetype;

    /**
     * The salse_up/salse_down and rent_up/rent_down pairs are stored separately, and nothing here
     * keeps the two halves of a pair in step.
     */
    private List<BaseMenuBean> salse_up;
    private List<BaseMenuBean> salse_down;

    private List<BaseMenuBean> rent_up;
    private List<BaseMenuBean> rent_down;

    private List<BaseMenuBean> isquality;
    private List<BaseMenuBean> book_flag;

    private List<BaseMenuBean> arealist;

    private List<BaseMenuBean> propertype;

    private List<BaseMenuBean> extendtype;

    /**
     * showfp, like isup, is a primitive int, so an unset value reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    private int showfp;

    public List<BaseMenuBean> getHousetype() {
        return housetype;
    }

    public void setHousetype(List<BaseMenuBean> housetype) {
        this.housetype = housetype;
    }

    public List<BaseMenuBean> getSalse_up() {
        return salse_up;
    }

    public void setSalse_up(List<BaseMenuBean> salse_up) {
        this.salse_up = salse_up;
    }

    public List<BaseMenuBean> getSalse_down() {
        return salse_down;
    }

    public void setSalse_down(List<BaseMenuBean> salse_down) {
        this.salse_down = salse_down;
    }

    public List<BaseMenuBean> getRent_up() {
        return rent_up;
    }

    public void setRent_up(List<BaseMenuBean> rent_up) {
        this.rent_up = rent_up;
    }

    public List<BaseMenuBean> getRent_down() {
        return rent_down;
    }

    public void setRent_down(List<BaseMenuBean> rent_down) {
        this.rent_down = rent_down;
    }

    public List<BaseMenuBean> getIsquality() {
        return isquality;
    }

    public void setIsquality(List<BaseMenuBean> isquality) {
        this.isquality = isquality;
    }

    public List<BaseMenuBean> getBook_flag() {
        return book_flag;
    }

    public void setBook_flag(List<BaseMenuBean> book_flag) {
        this.book_flag = book_flag;
    }

    public List<BaseMenuBean> getArealist() {
        return arealist;
    }

    public void setArealist(List<BaseMenuBean> arealist) {
        this.arealist = arealist;
    }

    public List<BaseMenuBean> getPropertype() {
        return propertype;
    }

    public void setPropertype(List<BaseMenuBean> propertype) {
        this.propertype = propertype;
    }

    public List<BaseMenuBean> getExtendtype() {
        return extendtype;
    }

    public void setExtendtype(List<BaseMenuBean> extendtype) {
        this.extendtype = extendtype;
    }

    /**
     * 可用上架套数
     */
    private int isup;

    public int getIsup() {
        return isup;
    }

    public void setIsup(int isup) {
        this.isup = isup;
    }

    public int getShowfp() {
        return showfp;
    }

    public void setShowfp(int showfp) {
        this.showfp = showfp;
    }
}
