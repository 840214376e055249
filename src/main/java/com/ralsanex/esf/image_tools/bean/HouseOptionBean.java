/*
 * Holds the long-image options as two lists: housetype entries, each a name with a list of string
 * values, and houseprice entries, each a name with a single string value. All classes are
 * Serializable and store their values unchanged.
 */
package com.ralsanex.esf.image_tools.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 长图的选项(poster/option): 户型和价格的名称与取值
 */
public class HouseOptionBean implements Serializable {
    /**
     * Either list is null until set, so callers must check before iterating.
     */
    private List<HousetypeBean> housetype;
    private List<HousepriceBean> houseprice;

    public List<HousetypeBean> getHousetype() {
        return housetype;
    }

    public void setHousetype(List<HousetypeBean> housetype) {
        this.housetype = housetype;
    }

    public List<HousepriceBean> getHouseprice() {
        return houseprice;
    }

    public void setHouseprice(List<HousepriceBean> houseprice) {
        this.houseprice = houseprice;
    }

    /**
     * 户型的一项: 名称和它对应的取值
     */
    public static class HousetypeBean implements Serializable {
        private String name;
        /**
         * Unlike HousepriceBean, one name here maps to a list of values. Code that builds a
         * request from a chosen type has to send or join all of them.
         */
        private List<String> value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getValue() {
            return value;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }
    }

    /**
     * 价格的一项
     */
    public static class HousepriceBean implements Serializable {
        private String name;
        /**
         * A single string, in contrast to HousetypeBean's list of values.
         */
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
