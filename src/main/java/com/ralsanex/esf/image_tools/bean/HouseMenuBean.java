/*
 * Holds two independent lists of MenuBean, one for rent and one for sale. Each MenuBean pairs a
 * TitleBean, which holds a name and a parameter key, with a list of ItemBean options, each holding
 * a name and a value. Combining a title's key with a chosen item's value gives one filter
 * parameter. All four classes are Serializable and only store what they are given.
 */
package com.ralsanex.esf.image_tools.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 选房的筛选菜单(poster/housepreset): 出租和出售各一组菜单
 */
public class HouseMenuBean implements Serializable {
    /**
     * Either list may be null when it was never set, so code that shows both menus must handle
     * that case.
     */
    private List<MenuBean> rent;
    private List<MenuBean> sale;

    public List<MenuBean> getRent() {
        return rent;
    }

    public void setRent(List<MenuBean> rent) {
        this.rent = rent;
    }

    public List<MenuBean> getSale() {
        return sale;
    }

    public void setSale(List<MenuBean> sale) {
        this.sale = sale;
    }

    /**
     * 一个下拉菜单: 标题(名称, 参数名)和各选项
     */
    public static class MenuBean implements Serializable {
        private TitleBean title;
        /**
         * Options stay in list order. Nothing here removes duplicates or sorts them.
         */
        private List<ItemBean> list;

        public TitleBean getTitle() {
            return title;
        }

        public void setTitle(TitleBean title) {
            this.title = title;
        }

        public List<ItemBean> getList() {
            return list;
        }

        public void setList(List<ItemBean> list) {
            this.list = list;
        }
    }

    /**
     * 菜单标题: 显示的名称, 请求参数名
     */
    public static class TitleBean implements Serializable {
        private String name;
        /**
         * The parameter name shared by every option under this title.
         */
        private String key;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * 菜单的一个选项: 名称, 参数值
     */
    public static class ItemBean implements Serializable {
        private String name;
        /**
         * Kept as a string even when it looks numeric.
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
