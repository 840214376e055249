/*
 * Holds three refresh and pinning counters as ints. An unset count reads 0, which is not below
 * zero, so a bean that was never filled is not treated as unpinned by the below-zero rule.
 */
package com.ralsanex.esf.home.bean;

/**
 * 刷新置顶
 */

public class HouseTopBean {
    // 刷新次数
    private int ref_re;
    // 计划置顶的剩余次数
    private int ref_ed;
    // 置顶的天数,小于0表示没有置顶
    private int  count;

    public int getRef_ed() {
        return ref_ed;
    }

    public void setRef_ed(int ref_ed) {
        this.ref_ed = ref_ed;
    }

    public int getRef_re() {
        return ref_re;
    }

    public void setRef_re(int ref_re) {
        this.ref_re = ref_re;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
