/*
 * Builds the serialized bytes of each EIMProtobuf.Msg the client sends. Each public method fills
 * one payload message, attaches a Header made by header(), builds the Msg and returns
 * toByteArray(). nullToEmpty is applied to every string before it reaches a protobuf setter,
 * because protobuf-java string setters throw NullPointerException on null. The methods keep no
 * state between calls, and ping and pong carry only a header.
 */
package com.ralratra.chat.protobuf;

import com.ralratra.chat.EIMProtobuf;
import com.ralratra.chat.bean.MessageEntity;
import com.ralratra.chat.utils.StringUtils;

/**
 * 组装发往 EIM 服务器的数据包（EIMProtobuf.Msg 序列化后的字节）。
 */
public class EIMProtobufUtils {

    /**
     * Maps null to "" so optional strings can go straight into protobuf setters; non-null values,
     * including "", pass through unchanged.
     */
    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * A null msgId gets a fresh id from StringUtils.generateMessagePrefix, but any other value,
     * even "", is kept, which lets setChat and setMsgSyn reuse the caller's id. Callers may still
     * add from and to on the returned builder before building.
     */
    private static EIMProtobuf.Header.Builder header(String msgId, EIMProtobuf.MsgType type) {
        return EIMProtobuf.Header.newBuilder()
                .setMsgId(msgId == null ? StringUtils.generateMessagePrefix() : msgId)
                .setType(type);
    }

    /**
     * The login header always gets a generated id, and protocolVersion is sent as the int given.
     */
    public static byte[] setLogin(String token, String deviceId, int protocolVersion, String deviceType) {
        EIMProtobuf.Login login = EIMProtobuf.Login.newBuilder()
                .setToken(nullToEmpty(token))
                .setDeviceId(nullToEmpty(deviceId))
                .setProtocolVersion(protocolVersion)
                .setDeviceType(nullToEmpty(deviceType))
                .build();
        return EIMProtobuf.Msg.newBuilder().setHeader(header(null, EIMProtobuf.MsgType.login)).setLogin(login).build().toByteArray();
    }

    /**
     * msgId and clientId name the message being acknowledged and go in the Ack body, while this
     * packet's own header still gets a newly generated id.
     */
    public static byte[] setAck(String msgId, String clientId, EIMProtobuf.AckType ackType) {
        EIMProtobuf.Ack ack = EIMProtobuf.Ack.newBuilder()
                .setMsgId(nullToEmpty(msgId))
                .setClientId(nullToEmpty(clientId))
                .setAckType(ackType)
                .build();
        return EIMProtobuf.Msg.newBuilder().setHeader(header(null, EIMProtobuf.MsgType.ack)).setAck(ack).build().toByteArray();
    }

    /**
     * message must not be null, since its fields are read directly. Its msgId is reused for the
     * header, so an id fixed earlier by ChatUtil.buildMessage stays the same on the wire. fromId
     * and toId go into the header; body, types, ext and groups go into the Chat payload. chatType
     * is set by number, so any int passes through, even one with no ChatType constant.
     */
    public static byte[] setChat(MessageEntity message) {
        EIMProtobuf.Chat chat = EIMProtobuf.Chat.newBuilder()
                .setBody(nullToEmpty(message.body))
                .setBodyType(nullToEmpty(message.bodyType))
                .setChatTypeValue(message.chatType)
                .setExt(nullToEmpty(message.ext))
                .setGroup(nullToEmpty(message.groups))
                .build();
        EIMProtobuf.Header.Builder header = header(message.msgId, EIMProtobuf.MsgType.chat)
                .setFrom(nullToEmpty(message.fromId))
                .setTo(nullToEmpty(message.toId));
        return EIMProtobuf.Msg.newBuilder().setHeader(header).setChat(chat).build().toByteArray();
    }

    /**
     * Both event strings may be null and are then sent as "".
     */
    public static byte[] setEventMsg(String eventName, String eventContent) {
        EIMProtobuf.Event event = EIMProtobuf.Event.newBuilder()
                .setEventName(nullToEmpty(eventName))
                .setEventContent(nullToEmpty(eventContent))
                .build();
        return EIMProtobuf.Msg.newBuilder().setHeader(header(null, EIMProtobuf.MsgType.event)).setEvent(event).build().toByteArray();
    }

    /**
     * @param to 同步通知的发出方，回给它
     */
    public static byte[] setMsgSyn(String clientId, String to, String msgId, EIMProtobuf.SyncType syncType, long clientSeq, long seqVersion) {
        // clientSeq is sent as the sync's seq field. The header carries the caller's msgId, or a
        // new id when it is null, plus the to address documented above.
        EIMProtobuf.MsgSync sync = EIMProtobuf.MsgSync.newBuilder()
                .setClientId(nullToEmpty(clientId))
                .setSyncType(syncType)
                .setSeq(clientSeq)
                .setSeqVersion(seqVersion)
                .build();
        return EIMProtobuf.Msg.newBuilder().setHeader(header(msgId, EIMProtobuf.MsgType.msgSync).setTo(nullToEmpty(to))).setMsgSync(sync).build().toByteArray();
    }

    /**
     * 已读回执：imId 已读了与 peerId 的会话。
     */
    public static byte[] setReadState(String clientId, String imId, String peerId) {
        EIMProtobuf.MsgReadState state = EIMProtobuf.MsgReadState.newBuilder()
                .setClientId(nullToEmpty(clientId))
                .setImId(nullToEmpty(imId))
                .setPeerId(nullToEmpty(peerId))
                .setReadStateType(EIMProtobuf.ReadStateType.read)
                .build();
        // The reader imId is written both as the header's from and as the body's imId, and peerId
        // both as to and as peerId; the read state is always read.
        return EIMProtobuf.Msg.newBuilder().setHeader(header(null, EIMProtobuf.MsgType.msgReadState).setFrom(nullToEmpty(imId)).setTo(nullToEmpty(peerId))).setReadState(state).build().toByteArray();
    }

    public static byte[] setPing() {
        // Carries no payload, only a header with its type and a generated id.
        return EIMProtobuf.Msg.newBuilder().setHeader(header(null, EIMProtobuf.MsgType.ping)).build().toByteArray();
    }

    public static byte[] setPong() {
        return EIMProtobuf.Msg.newBuilder().setHeader(header(null, EIMProtobuf.MsgType.pong)).build().toByteArray();
    }
}
