/*
 * Builds an outgoing chat MessageEntity from the logged-in uid held by EIMSPData, in the form
 * EIMProtobufUtils.setChat serializes.
 */
package com.ralratra.chat.utils;

import com.ralratra.chat.EIMProtobuf;
import com.ralratra.chat.bean.MessageEntity;

public class ChatUtil {
    /**
     * 由当前登录用户发给 toId 的一条聊天消息；消息 id 在本地生成，时间由服务器填写。
     */
    public static MessageEntity buildMessage(EIMProtobuf.BodyType bodyType, String toId, String body, String ext, EIMProtobuf.ChatType chatType) {
        MessageEntity entity = new MessageEntity();
        // The id is fixed here so that setChat reuses it in the header instead of generating a
        // second one.
        entity.msgId = StringUtils.generateMessagePrefix();
        entity.fromId = EIMSPData.getUid();
        entity.toId = toId;
        entity.body = body;
        // bodyType is stored as the enum name and chatType as its number, matching how setChat
        // writes them.
        entity.bodyType = bodyType.name();
        entity.ext = ext;
        entity.chatType = chatType.getNumber();
        entity.msgType = EIMProtobuf.MsgType.chat.getNumber();
        return entity;
    }
}
