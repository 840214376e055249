/*
 * A menu entry given its name and code at construction, plus a title for the chosen range kept
 * apart from the name.
 */
package com.ralsanex.esf.views.menus.bean;

/**
 * 菜单里"自定义"一项(输入区间); title 是选定区间的显示文字, 如 "50-100万"
 */
public class CustomMenuBean extends BaseMenuBean {

    private String title;

    public CustomMenuBean(String name, String code) {
        setName(name);
        setCode(code);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
