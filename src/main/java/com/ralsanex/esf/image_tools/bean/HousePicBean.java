/*
 * Holds one listing picture: small and big image addresses, a local path, and a selected flag.
 * This class shares its simple name with house.bean.HousePicBean, so an import must name the right
 * package.
 */
package com.ralsanex.esf.image_tools.bean;

import java.io.Serializable;

/**
 * 房源的一张图片(poster/housepic): 小图、大图地址, 下载后的本地路径, 是否选中
 */
public class HousePicBean implements Serializable {
    private String small;
    private String big;
    /**
     * Null until a local copy exists and is set.
     */
    private String path;
    /**
     * Defaults to false, and each bean keeps its own flag.
     */
    private boolean selected;

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
