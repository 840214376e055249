/*
 * Holds one poster template as three strings (id, small and big image addresses), stored
 * unchanged. Serializable so it can be written with Java serialization.
 */
package com.ralsanex.esf.image_tools.bean;

import java.io.Serializable;

/**
 * 海报模板(poster/template): 编号, 缩略图和原图地址
 */
public class PosterListBean implements Serializable {
    private String id;
    /**
     * small and big are independent; either may be null until set.
     */
    private String small;
    private String big;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
