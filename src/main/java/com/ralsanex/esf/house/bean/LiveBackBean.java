/*
 * Holds a list of LiveVideoBean entries plus a recordCount that is set on its own. The count is
 * never derived from the list size, so the two can differ.
 */
package com.ralsanex.esf.house.bean;

import java.util.List;

public class LiveBackBean {
    private List<LiveVideoBean> lives;
    private int recordCount;

    public List<LiveVideoBean> getLives() {
        return lives;
    }

    public void setLives(List<LiveVideoBean> lives) {
        this.lives = lives;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }
}
