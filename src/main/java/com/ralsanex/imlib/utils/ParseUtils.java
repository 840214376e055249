/*
 * Converts chat messages between the wire entity, the database row and the app's Message model,
 * and reads or writes the JSON "ext" string that carries sender profile and card data. Both the
 * entity and row overloads of parseMessage end in the 14-argument overload, which asks the message
 * engine to build the content and then to decode the finished message. timeToVersion and
 * versionToTime switch between two time scales at the threshold 1000000000000. updateConversation
 * refreshes a conversation from a relation record and lets the newest cached message override its
 * summary and statuses.
 */
package com.ralsanex.imlib.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralratra.chat.EIMProtobuf;
import com.ralratra.chat.bean.MessageEntity;
import com.ralratra.chat.bean.RelationBodyEntity;
import com.ralratra.chat.utils.EIMSPData;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.core.EimAgent;
import com.ralsanex.imlib.core.ImDataManager;
import com.ralsanex.imlib.db.DbManager;
import com.ralsanex.imlib.db.model.DbMessage;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.model.UserInfo;

import java.util.List;

public class ParseUtils {

    /**
     * The class must carry a MessageTag annotation, because value() is called on the result
     * without a null check.
     */
    public static String getMsgClassTag(Class messageContent) {
        MessageTag messageTag = (MessageTag) messageContent.getAnnotation(MessageTag.class);
        return messageTag.value();
    }

    public static Message parseMessage(MessageEntity messageEntity) {
        // The target is the peer: if the current user sent the message it is toId, otherwise it is
        // fromId.
        String targetId = getTargetId(messageEntity);
        // A message counts as recalled when the DAO holds a recall record for this target at the
        // same createTime.
        boolean fromRecallMessage = DbManager.getInstance().getMessageDao().getRecallMessage(targetId, messageEntity.getCreateTime()) != null;
        // The tag comes from the body type plus the card type in ext. createTime serves as the
        // version and, scaled by versionToTime, as the time. Wire messages get received status 0,
        // SENT, isLocal false, and a null dbId, so their body is copied into the content.
        return parseMessage(targetId, null, messageEntity.getFromId(), ImCore.getInstance().getMessageEngine().eimBodyTypeTransEsfMessageType(messageEntity.getBodyType(), getExtType(messageEntity.getExt())),
                getExtContent(messageEntity.getExt()), messageEntity.getBody(), messageEntity.getExt(),
                messageEntity.getMsgId(), messageEntity.getCreateTime(), versionToTime(messageEntity.getCreateTime()),
                fromRecallMessage, 0, Message.SentStatus.SENT.getValue(), false);
    }

    public static Message parseMessage(DbMessage msg) {
        // The row id is passed as dbId, so when it is non-null the row's body is not copied into
        // the content.
        Message message = parseMessage(msg.getTargetId(), msg.getId(), msg.getSenderId(),
                msg.getTag(), msg.getContent(), msg.getBody(), msg.getExtra(),
                msg.getUuid(), msg.getVersion(), msg.getTime(), msg.isRecalled(),
                msg.getReceivedStatus(), msg.getSentStatus(), msg.isLocal());
        MessageContent content = message.getContent();
        // Local extra is attached only when the engine produced content; malformed JSON becomes an
        // empty object through parseObject.
        if (content != null) {
            message.getContent().setLocalExtra(parseObject(msg.getLocalExtra()));
        }
        return message;
    }

    public static UserInfo getUserInfoFromExt(String senderId, String ext) {
        // The profile is read from ext only when both keys are present. Otherwise the cached user
        // data for senderId is used.
        if (checkIsJson(ext)) {
            JSONObject extObj = JSONObject.parseObject(ext);
            if (extObj.containsKey("fromNickName") && extObj.containsKey("fromHeadImg")) {
                return new UserInfo(senderId, extObj.getString("fromNickName"), extObj.getString("fromHeadImg"));
            }
        }
        return ImDataManager.getUserInfo(senderId);
    }

    /**
     * Writes the same two keys that getUserInfoFromExt reads.
     */
    public static void setUserInfoToExt(UserInfo userInfo, JSONObject extObj) {
        extObj.put("fromNickName", userInfo.getName());
        extObj.put("fromHeadImg", userInfo.getPortraitUri());
    }

    public static long timeToVersion(long time) {
        // Example: 1700000000123 becomes 1700000000, while 1700000000 is returned unchanged.
        return time >= 1000000000000L ? time / 1000 : time;
    }

    public static JSONObject parseObject(String string) {
        // Any parse exception yields an empty object instead of propagating.
        try {
            return JSONObject.parseObject(string);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static String getTargetId(MessageEntity messageEntity) {
        return messageEntity.getFromId().equals(EIMSPData.getUid())
                ? messageEntity.getToId()
                : messageEntity.getFromId();
    }

    public static Message parseMessage(String targetId, Long dbId, String senderId, String tag, String content,
                                        String body, String extra, String uuid, long version, long time,
                                        boolean recalled, int receivedStatus, int sendStatus, boolean isLocal) {
        // The engine builds the content from the content JSON, the extra and the tag.
        MessageContent messageContent = ImCore.getInstance().getMessageEngine().parseJsonToMsg(targetId, content, extra, tag);
        if (dbId == null) {
            // 非数据库中的消息，需要设置body字段
            messageContent.setBody(body);
        }
        // Every message built here is given the PRIVATE conversation type.
        Message message = Message.obtain(targetId, senderId, ConversationType.PRIVATE, messageContent, tag);
        message.setDbId(dbId);
        message.setSenderUserId(String.valueOf(senderId));
        message.setUuid(uuid);
        message.setVersion(version);
        message.setSentTime(time);
        // Sent and received times are both set to the same value.
        message.setReceivedTime(time);
        message.setReceivedStatus(new Message.ReceivedStatus(receivedStatus));
        message.setSentStatus(Message.SentStatus.parseValue(sendStatus));
        message.setRecalled(recalled);
        message.setLocal(isLocal);
        // Decoding runs last so the engine sees the fully populated message.
        ImCore.getInstance().getMessageEngine().decodeMessage(message, message.getContent());
        return message;
    }

    public static Conversation updateConversation(Conversation conversation, RelationBodyEntity relationBodyEntity) {
        String targetId = relationBodyEntity.getMsgTo();
        // A non-numeric lastChatTime parses to 0. The version is derived from the same value
        // through timeToVersion.
        conversation.setTime(StringUtils.tryParseLong(relationBodyEntity.getLastChatTime(), 0));
        conversation.setUnreadMessageCount(relationBodyEntity.getUnreadNum());
        conversation.setVersion(ParseUtils.timeToVersion(StringUtils.tryParseLong(relationBodyEntity.getLastChatTime(), 0)));
        conversation.setLocal(false);
        conversation.setSummary(EimAgent.getInstance().getSummary(relationBodyEntity.getLastChatBody(), relationBodyEntity.getBodyType()));
        conversation.setGroupId(relationBodyEntity.getGroupUid());
        // The first element of the cached list is treated as the newest message.
        List<Message> messageList = ImDataManager.getMessageData(targetId);
        Message lastMessage = null;
        if(messageList != null && messageList.size() > 0){
            lastMessage = messageList.get(0);
        }

        if (lastMessage != null) {
            // Example: a cached FAILED message with sent time 2000 and a conversation time of 1500
            // keeps FAILED on the conversation. With sent time 1000 the status is left as it was.
            if ((lastMessage.getSentStatus() == Message.SentStatus.SENDING
                    || lastMessage.getSentStatus() == Message.SentStatus.FAILED) && lastMessage.getSentTime() > conversation.getTime()) {
                // 较新的发送中或发送失败的消息，保留其发送状态
                conversation.setSentStatus(lastMessage.getSentStatus());
            }
            // When a cached message exists, its received status and its summary replace the
            // summary taken from the relation record.
            conversation.setReceivedStatus(lastMessage.getReceivedStatus());
            conversation.setSummary(ImCore.getInstance().getMessageSummary(lastMessage));
        }
        // 缓存用户信息
        ImDataManager.cacheUserInfo(new UserInfo(relationBodyEntity.getMsgTo(), relationBodyEntity.getNickName(), relationBodyEntity.getHeadImg()), conversation.getTime());
        conversation.setUserName(relationBodyEntity.getNickName());
        String portraitUrl = "";
        if (relationBodyEntity.getHeadImg().startsWith("//")) {
            portraitUrl += "http:";
        }
        portraitUrl += relationBodyEntity.getHeadImg();
        conversation.setPortraitUrl(portraitUrl);
        return conversation;
    }

    /**
     * Reads ext.cardExt.cardType. For example, {"cardExt":"{\"cardType\":\"5\"}"} gives 5. A
     * non-numeric string gives 0, and any missing level also gives 0.
     */
    public static int getExtType(String ext) {
        if (checkIsJson(ext)) {
            JSONObject extObj = JSONObject.parseObject(ext);
            if (extObj.containsKey("cardExt")) {
                String cardExtTxt = extObj.getString("cardExt");
                if (!TextUtils.isEmpty(cardExtTxt)) {
                    JSONObject cardExtObj = JSONObject.parseObject(cardExtTxt);
                    if (cardExtObj.containsKey("cardType")) {
                        String cardType = cardExtObj.getString("cardType");
                        if (!TextUtils.isEmpty(cardType)) {
                            return StringUtils.tryParseInt(cardType, 0);
                        }
                        // Reached when cardType exists but reads as null or an empty string.
                        return cardExtObj.getIntValue("cardType");
                    }
                }
            }
        }
        return 0;
    }

    public static boolean checkIsJson(String ext) {
        // This only looks for braces. Text containing both braces that is not valid JSON still
        // passes, and callers then parse it directly.
        return !TextUtils.isEmpty(ext) && ext.contains("{") && ext.contains("}");
    }

    /**
     * Returns the cardExt value as a string when present, otherwise the original ext unchanged.
     */
    public static String getExtContent(String ext) {
        if (checkIsJson(ext)) {
            JSONObject extObj = JSONObject.parseObject(ext);
            if (extObj.containsKey("cardExt")) {
                return extObj.getString("cardExt");
            }
        }
        return ext;
    }

    /**
     * Text without braces gives an empty object rather than a parse attempt.
     */
    public static JSONObject getExtra(String extra) {
        if (checkIsJson(extra)) {
            return JSONObject.parseObject(extra);
        }
        return new JSONObject();
    }

    public static String buildSendExt(MessageContent messageContent) {
        MessageTag messageTag = ImCore.getInstance().getMessageEngine().getMessageTag(messageContent);
        // Card messages are wrapped as {"cardExt":{...content,"cardType":n}}, the shape that
        // getExtType and getExtContent unpack on receipt. Other messages send their content's
        // extra as it is.
        if (messageTag != null && messageTag.eimType() == EIMProtobuf.BodyType.card) {
            JSONObject contentObj = JSONObject.parseObject(messageContent.buildContentJson(false));
            contentObj.put("cardType", messageTag.eimExtType());
            JSONObject extObj = new JSONObject();
            extObj.put("cardExt", contentObj);
            return extObj.toJSONString();
        }
        return messageContent.getExtra().toJSONString();
    }

    public static long versionToTime(long version) {
        // Example: 1700000000 becomes 1700000000000, while values already at or above the
        // threshold pass through.
        return version < 1000000000000L ? version * 1000 : version;
    }

}
