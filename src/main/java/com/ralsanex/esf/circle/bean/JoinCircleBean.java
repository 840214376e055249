/*
 * Wraps a list of CircleBean entries; the list stays null until setList is called.
 */
package com.ralsanex.esf.circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of circles (group/mygroup).
 */
public class JoinCircleBean implements Serializable {

    /**
     * Stored by reference, so later changes to the caller's list show up here too.
     */
    private List<CircleBean> list;

    public List<CircleBean> getList() {
        return list;
    }

    public void setList(List<CircleBean> list) {
        this.list = list;
    }
}
