/*
 * Holds one chosen filter result as a key and value pair; both are set in the constructor and only
 * read afterwards.
 */
package com.ralsanex.library.views.dropDownMenu;

import java.io.Serializable;

/**
 * 筛选菜单的一项选中结果: 参数名 key 与取值 value
 */
public class SelectItem implements Serializable {

    private String key;
    private String value;

    public SelectItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
