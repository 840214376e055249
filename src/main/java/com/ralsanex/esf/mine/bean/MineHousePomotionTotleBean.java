/*
 * Groups house promotion entries: a list of MineHousePromotiongBean items with an is_rec string
 * and a type_txt label. is_rec is text rather than a boolean, and every accessor is a plain
 * unchecked read or write.
 */
package com.ralsanex.esf.mine.bean;

import java.util.List;

public class MineHousePomotionTotleBean {
    private String is_rec;
    private String type_txt;
    private List<MineHousePromotiongBean> list;

    public String getIs_rec() {
        return is_rec;
    }

    public void setIs_rec(String is_rec) {
        this.is_rec = is_rec;
    }

    public String getType_txt() {
        return type_txt;
    }

    public void setType_txt(String type_txt) {
        this.type_txt = type_txt;
    }

    public List<MineHousePromotiongBean> getList() {
        return list;
    }

    public void setList(List<MineHousePromotiongBean> list) {
        this.list = list;
    }
}
