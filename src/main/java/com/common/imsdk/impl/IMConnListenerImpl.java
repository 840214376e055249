/*
 * Connection events: connected, disconnected with code and description, Wi-Fi needing
 * authentication.
 */
package com.common.imsdk.impl;

public interface IMConnListenerImpl {
    void onConnected();

    void onDisConnected(int code, String desc);

    void onWifiNeedAuth(String name) ;
}
