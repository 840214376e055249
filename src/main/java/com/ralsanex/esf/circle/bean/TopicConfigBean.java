/*
 * Carries the length limits for a title and a body, plus the list of tags a user may pick from.
 * The limits are strings, so any check against them has to parse them first.
 */
package com.ralsanex.esf.circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Publishing limits and the tags to choose from (topic/config).
 */
public class TopicConfigBean implements Serializable {

    /**
     * Pairs with title_min to bound the title; nothing here checks that min is not above max.
     */
    private String title_max;
    private String title_min;
    /**
     * Body-text bounds, held as text like the title bounds. A null value means no limit was set on
     * this object.
     */
    private String txt_max;
    private String txt_min;
    private List<TagBean> tag;

    public String getTitle_max() {
        return title_max;
    }

    public void setTitle_max(String title_max) {
        this.title_max = title_max;
    }

    public String getTitle_min() {
        return title_min;
    }

    public void setTitle_min(String title_min) {
        this.title_min = title_min;
    }

    public String getTxt_max() {
        return txt_max;
    }

    public void setTxt_max(String txt_max) {
        this.txt_max = txt_max;
    }

    public String getTxt_min() {
        return txt_min;
    }

    public void setTxt_min(String txt_min) {
        this.txt_min = txt_min;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    /**
     * Static, so instances are created without an outer TopicConfigBean. It is Serializable
     * because the tag list is serialized together with its outer bean.
     */
    public static class TagBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
