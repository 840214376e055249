/*
 * Describes one recommended app by name, intro, icon and link, kept as text.
 */
package com.ralsanex.esf.mine.bean;

import java.io.Serializable;

/**
 * A recommended app (other/recommend); kept in the preferences, so Serializable.
 */
public class MineRecommendBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
     * renaming fields may stop stored copies from reading back.
     */
    private String name;
    private String intro;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
