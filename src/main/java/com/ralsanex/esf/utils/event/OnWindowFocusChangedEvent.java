/*
 * Event carrying one window focus flag, set at construction and read through isHasFocus.
 */
package com.ralsanex.esf.utils.event;

public class OnWindowFocusChangedEvent {
    private boolean hasFocus;

    public OnWindowFocusChangedEvent(boolean hasFocus) {
        super();
        this.hasFocus = hasFocus;
    }

    public boolean isHasFocus() {
        return hasFocus;
    }
}
