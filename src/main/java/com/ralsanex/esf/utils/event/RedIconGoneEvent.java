/*
 * Event carrying one key string, fixed at construction and read through getKey.
 */
package com.ralsanex.esf.utils.event;

public class RedIconGoneEvent {

    private String key;

    public RedIconGoneEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
