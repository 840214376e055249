/*
 * Carries one circle's id, name and city code as plain strings. Each getter returns what its
 * setter last stored, and null before any set. It is Serializable, so it can travel inside the
 * list of JoinCircleBean.
 */
package com.ralsanex.esf.circle.bean;

import java.io.Serializable;

/**
 * A circle (group) as group/mygroup, group/recommend and group/list give it.
 */
public class CircleBean implements Serializable {

    /**
     * Kept as text, so any id format is passed through unchanged.
     */
    private String gid;
    private String groupname;
    private String citycode;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }
}
