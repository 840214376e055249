/*
 * Plain serializable holder pairing a chat message text and type with its sender.
 */
package com.velnelix.ejulivesdk.chatroom.model;

import java.io.Serializable;

public class ChatRoomMsgPojo implements Serializable {

    public UserPojo userPojo;

    public String msg;

    public String msgType;

}
