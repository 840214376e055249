/*
 * Event carrying one house id string, set at construction and replaceable through its setter.
 */
package com.ralsanex.esf.utils.event;

public class AddHouseidEvent {
    private String houseid;

    public AddHouseidEvent(String houseid) {
        super();
        this.houseid = houseid;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }
}
