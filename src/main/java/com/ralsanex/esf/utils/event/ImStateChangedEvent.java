/*
 * Immutable event reporting an IM connection state as a final isConnect flag plus a final message
 * string.
 */
package com.ralsanex.esf.utils.event;

/**
 * 专门用于IM,和UserProfileProvider.UserProfileServer的状态概念分开！！
 *
 */

public class ImStateChangedEvent {
    public final boolean isConnect;
    public final String message;

    public ImStateChangedEvent( boolean isConnect, String message) {
        this.isConnect = isConnect;
        this.message = message;
    }
}
