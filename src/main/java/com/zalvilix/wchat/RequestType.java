/*
 * Maps HTTP request kinds to int codes 0 to 2. valueOf(int) checks every constant's code and
 * returns null when none matches.
 */
package com.zalvilix.wchat;

public enum RequestType {
    POST(0), GET(1), MUTIPART(2);

    private final int value;

    RequestType(int value) {
        this.value = value;
    }

    public int get() {
        return this.value;
    }

    public static RequestType valueOf(int value) {
        for (RequestType curr : values()) {
            if (value == curr.value) {
                return curr;
            }
        }
        return null;
    }
}
