/*
 * Extends the base menu bean with two double values, baidu_x and baidu_y, each held by a plain
 * getter and setter.
 */
package com.ralsanex.esf.views.menus.bean;

public class BaseLoactionMenuBean extends BaseMenuBean {

    private double baidu_x, baidu_y;


    public double getBaidu_x() {
        return baidu_x;
    }

    public void setBaidu_x(double baidu_x) {
        this.baidu_x = baidu_x;
    }

    public double getBaidu_y() {
        return baidu_y;
    }

    public void setBaidu_y(double baidu_y) {
        this.baidu_y = baidu_y;
    }
}
