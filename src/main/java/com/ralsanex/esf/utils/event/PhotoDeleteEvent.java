/*
 * Event object naming a deleted photo by its group and its position within that group, both fixed
 * at construction.
 */
package com.ralsanex.esf.utils.event;

/**
 * 删除了相册第 group 组的第 index 张照片
 */
public class PhotoDeleteEvent {
    private int group;
    private int index;

    public PhotoDeleteEvent(int group, int index) {
        this.group = group;
        this.index = index;
    }

    public int getGroup() {
        return group;
    }

    public int getIndex() {
        return index;
    }
}
