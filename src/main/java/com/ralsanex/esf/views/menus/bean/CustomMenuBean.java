package com.ralsanex.esf.views.menus.bean;

/**
 * 菜单里"自定义"一项(输入区间)
 */
public class CustomMenuBean extends BaseMenuBean {

    public CustomMenuBean(String name, String code) {
        setName(name);
        setCode(code);
    }
}
