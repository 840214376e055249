package com.ralsanex.esf.circle.bean;

import java.io.Serializable;

/**
 * One page of topics: total_page and the raw list, parsed per item by BaseDataUtils.
 */
public class TopicListBean implements Serializable {

    private int total_page;
    private String list;

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
