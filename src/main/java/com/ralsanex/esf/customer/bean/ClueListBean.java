/*
 * Holds one page of clue results: the total row count, the page number and that page's ClueBean
 * list.
 */
package com.ralsanex.esf.customer.bean;

import java.util.List;

public class ClueListBean {
    /**
     * total_rows : 总条数
     * page : 第几页
     * list:线索list
     */
    private int total_rows;
    private int page;
    /**
     * Null until set; the numeric fields default to 0.
     */
    private List<ClueBean> list;

    public int getTotal_rows() {
        return total_rows;
    }
    public void setTotal_rows(int total_rows) {
        this.total_rows = total_rows;
    }
    public int getPage() {
        return page;
    }
    public void setPage(int page) {
        this.page = page;
    }
    public List<ClueBean> getList() {
        return list;
    }
    public void setList(List<ClueBean> list) {
        this.list = list;
    }

}
