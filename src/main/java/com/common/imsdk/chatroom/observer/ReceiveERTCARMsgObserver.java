/*
 * Callback that ERTCMsgAgent.notifyERTCMsg calls with each title and sender id.
 */
package com.common.imsdk.chatroom.observer;

public interface  ReceiveERTCARMsgObserver {
    public void notifyReceiveERTC(String title, String fromUserId);
}
