/*
 * Event with a public, mutable from string; the no-argument constructor leaves it null.
 */
package com.ralsanex.esf.utils.event;

/**
 * 主动切换时，通知home刷新列表，重新推流
 *
 */

public class LiveChangeEvent {
    public String from;

    public LiveChangeEvent() {
    }

    public LiveChangeEvent(String from) {
        this.from = from;
    }
}
