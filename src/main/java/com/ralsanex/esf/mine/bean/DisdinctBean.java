/*
 * Holds one province name with its list of city names and has no logic. citys stays null until
 * set.
 */
package com.ralsanex.esf.mine.bean;

import java.util.List;

/**
 * A province and its cities (other/getcity).
 */
public class DisdinctBean {
    private String province;
    private List<String> citys;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<String> getCitys() {
        return citys;
    }

    public void setCitys(List<String> citys) {
        this.citys = citys;
    }
}
