/*
 * Results of joining or quitting a group, each with a code and message.
 */
package com.common.imsdk.impl;

public interface ITCChatRoomListener {

    void onJoinGroupCallback(int code, String msg);

    void onQuitGroupCallback(int code, String msg);
}
