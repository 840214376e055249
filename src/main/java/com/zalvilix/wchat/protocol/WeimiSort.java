/*
 * Holds twelve distinct int codes, written in hex, for packet kinds; as compile-time constants
 * they can be used directly as switch case labels.
 */
package com.zalvilix.wchat.protocol;

public class WeimiSort {


    /**
     * Codes are compared as plain ints, so any new constant must avoid the twelve values already
     * taken.
     */
    public final static int heartbeat = 0x0001;

    public final static int close = 0x0011;

    /**
     * 握手协议
     */
    public final static int handshake = 0x0111;

    public final static int notice = 0x0112;

    public final static int weimi_gateway_notice = 0x0114;


    /**
     * Weimi聊天协议
     */
    public final static int wchat = 0x0101;

    public final static int contact = 0x0141;

    public final static int sipchannel = 0x0301;

    public final static int conference = 0x0304;

    public final static int plugin = 0x0181;

    /**
     * APP应用服务
     */
    public final static int appproxy = 0x0184;

    public final static int logout = 0x0190;
}
