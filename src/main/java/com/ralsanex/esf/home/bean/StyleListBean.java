/*
 * Holds the tab styles as a version string plus a list of styles, each of which is a list of img
 * and img_now image pairs. Every class is Serializable, so the whole tree can be cached and read
 * back in one piece.
 */
package com.ralsanex.esf.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Remote tab styles (portal/styles), cached under "styleCache".
 */
public class StyleListBean implements Serializable {
    private String vs;
    private List<StyleBean> styles;

    public String getVs() {
        return vs;
    }

    public void setVs(String vs) {
        this.vs = vs;
    }

    public List<StyleBean> getStyles() {
        return styles;
    }

    public void setStyles(List<StyleBean> styles) {
        this.styles = styles;
    }

    public static class StyleBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Must stay Serializable like its parents, or writing the cached tree throws.
         */
        public static class ListBean implements Serializable {
            private String img;
            private String img_now;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getImg_now() {
                return img_now;
            }

            public void setImg_now(String img_now) {
                this.img_now = img_now;
            }

        }
    }
}
