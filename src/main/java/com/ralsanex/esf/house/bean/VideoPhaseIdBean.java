/*
 * Holds a titled group with an id and an int orientation, plus a list of VideoPhaseListBean steps.
 * Because the step type is Serializable too, the whole group can be serialized, provided the list
 * object itself can be.
 */
package com.ralsanex.esf.house.bean;

import java.io.Serializable;
import java.util.List;

public class VideoPhaseIdBean implements Serializable {
    private String id;
    private String title;
    /**
     * Primitive int that defaults to 0 when never set.
     */
    private int orientation;
    private List<VideoPhaseListBean> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public List<VideoPhaseListBean> getList() {
        return list;
    }

    public void setList(List<VideoPhaseListBean> list) {
        this.list = list;
    }
}
