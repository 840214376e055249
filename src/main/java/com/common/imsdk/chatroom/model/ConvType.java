/*
 * Conversation kinds with fixed integer codes 1 to 4 plus 99 for unknown, converted to a code with
 * get and back with valueOf.
 */
package com.common.imsdk.chatroom.model;

public enum ConvType {
    single(1), group(2), sub(3), room(4), unknown(99);

    private final int value;

    ConvType(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    /**
     * Scans the constants in order. A code with no match, for example 7 or 0, yields unknown
     * rather than null or an exception.
     */
    public static ConvType valueOf(int value) {
        ConvType result = unknown;
        for (ConvType convType : ConvType.values()) {
            if (value == convType.value) {
                result = convType;
                break;
            }
        }
        return result;
    }
}
