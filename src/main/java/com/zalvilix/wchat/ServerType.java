/*
 * Maps server kinds to int codes 1 to 4, with unknown as 99.
 */
package com.zalvilix.wchat;

public enum ServerType {
    weimiPlatform(1), weimiActivity(2), weimiTestPlatform(3), weimiDevPlatform(4),
    unknown(99);

    private final int value;

    ServerType(int value) {
        this.value = value;
    }

    public int get() {
        return this.value;
    }

    public static ServerType valueOf(int value) {
        for (ServerType curr : values()) {
            if (value == curr.value) {
                return curr;
            }
        }
        // Unlike RequestType.valueOf, a code with no match never yields null: valueOf(5) returns
        // unknown.
        return unknown;
    }

}
