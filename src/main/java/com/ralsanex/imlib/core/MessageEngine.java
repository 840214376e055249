/*
 * Keeps registries that tie message content classes to handlers, constructors and third-party body
 * types, and routes encoding and decoding to the matching handler. registerMessageType fills three
 * maps keyed by a class's MessageTag value, while registerMessageTag fills a provider map keyed by
 * content class. The two registrations are independent, so a class may be in one and not the
 * other. encodeMessage and decodeMessage pick a handler from the content's annotation, and
 * subclasses supply JSON-to-content parsing and list summaries.
 */
package com.ralsanex.imlib.core;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralratra.chat.EIMProtobuf;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.common.MessageTag;
import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.core.handler.DefaultMessageHandler;
import com.ralsanex.imlib.message.UnknownMessage;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.model.ProviderTag;
import com.ralsanex.imlib.utils.ParseUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public abstract class MessageEngine {

    private HashMap<String, MessageHandler> messageHandlerMap = new HashMap<>();
    private HashMap<String, Constructor<? extends MessageContent>> messageContentConstructorMap = new HashMap<>();
    /**
     * Key is the eimType enum name with eimExtType appended as text, for example BodyType.custom
     * and 3 give "custom3"; the value is the MessageTag value. eimBodyTypeTransEsfMessageType
     * builds the same key.
     */
    private HashMap<String, String> messageEimTypeMap = new HashMap<>();
    /**
     * Keyed by the class a ProviderTag names; registering a second tag for the same class replaces
     * the first.
     */
    private Map<Class<? extends MessageContent>, ProviderTag> providerMap = new HashMap<>();
    private Context context;

    public MessageEngine(Context context) {
        this.context = context;
    }

    /**
     * Needs a MessageTag annotation, a declared byte[] constructor and a handler class with a
     * public (Context) constructor. If a lookup or the handler construction throws, the error is
     * only logged and no map changes. Classes without the annotation are ignored, and a repeated
     * tag value overwrites earlier entries.
     */
    public void registerMessageType(Context context, Class<? extends MessageContent> msgType) {
        try {
            MessageTag annotation = msgType.getAnnotation(MessageTag.class);
            if (annotation != null) {
                String objectName = annotation.value();

                Constructor<? extends MessageContent> constructor = msgType.getDeclaredConstructor(byte[].class);

                MessageHandler messageHandler = annotation.messageHandler().getConstructor(Context.class).newInstance(context);
                messageHandlerMap.put(objectName, messageHandler);
                messageContentConstructorMap.put(objectName, constructor);
                messageEimTypeMap.put(annotation.eimType().name() + annotation.eimExtType(), objectName);
            }
        } catch (Throwable e) {
            IMLog.d("registerMessageType", e.getMessage());
        }
    }

    /**
     * Never returns null: an unregistered tag value gets a new DefaultMessageHandler on each call.
     */
    private MessageHandler getMessageHandler(String objectName) {
        MessageHandler messageHandler = messageHandlerMap.get(objectName);
        //没有注册Handler的只处理成Default
        return messageHandler == null ? new DefaultMessageHandler(context) : messageHandler;
    }

    /**
     * json数据转MessageContent
     *
     * @param type        消息类型
     * @param contentJson 消息内容数据json
     * @return
     */
    public MessageContent buildMessageContent(String type, String contentJson){
        try {
            ProviderTag tag = getMessageProviderTag(type);
            if (tag != null) {
                // If parsing yields null, the content is built from an empty JSON object; the
                // parsed object is serialized again and passed as bytes in the platform default
                // charset.
                JSONObject jsonObject = JSONObject.parseObject(contentJson);
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                return  tag.messageContent().getDeclaredConstructor(byte[].class).newInstance(jsonObject.toJSONString().getBytes());
            }
        } catch (Exception ignored) {
            // Any failure, such as invalid JSON or a class without a byte[] constructor, yields an
            // UnknownMessage carrying the exception message instead of the JSON.
            return UnknownMessage.obtain(type, ignored.getMessage());
        }
        return UnknownMessage.obtain(type, contentJson);
    }


    public abstract MessageContent parseJsonToMsg(String targetId, String contentJSon, String extra, String tag);

    public ProviderTag getMessageProviderTag(Class<? extends MessageContent> key) {
        ProviderTag tag = providerMap.get(key);
        if (tag == null) {
            tag = providerMap.get(UnknownMessage.class);
        }
        return tag;
    }
    public void registerMessageTag(ProviderTag tag) {
        providerMap.put(tag.messageContent(), tag);
    }

    public ProviderTag getMessageProviderTag(String type) {
        // Linear scan comparing type with ParseUtils.getMsgClassTag of each provider's class;
        // HashMap order decides the winner if two classes share a tag.
        for (Map.Entry<Class<? extends MessageContent>, ProviderTag> entry : providerMap.entrySet()) {
            if (type.equals(ParseUtils.getMsgClassTag(entry.getValue().messageContent()))) {
                return entry.getValue();
            }
        }
        return null;
    }


    /**
     * 根据内容获取MessageTag注解
     *
     * @param content
     * @return
     */
    public MessageTag getMessageTag(MessageContent content) {
        return content.getClass().getAnnotation(MessageTag.class);
    }

    /**
     * 处理需要编码的消息
     *
     * @param message
     * @param callback
     */
    public void encodeMessage(Message message, OnResultCallback<Message> callback) {
        // Content without MessageTag is encoded by the default handler.
        MessageTag messageTag = message.getContent().getClass().getAnnotation(MessageTag.class);
        if (messageTag != null) {
            MessageHandler encodeMessageHandler = getMessageHandler(messageTag.value());
            if (encodeMessageHandler != null) {
                encodeMessageHandler.encodeMessage(message, callback);
            }
        } else {
            new DefaultMessageHandler(context).encodeMessage(message, callback);
        }

    }

    /**
     * 处理需要解码的消息
     *
     * @param message
     * @param content
     */
    public void decodeMessage(Message message, MessageContent content) {
        // Looks at the annotation of the message's current content, not of the content argument;
        // content without MessageTag is not decoded at all, unlike in encodeMessage.
        MessageTag messageTag = message.getContent().getClass().getAnnotation(MessageTag.class);
        if (messageTag != null) {
            MessageHandler messageHandler = getMessageHandler(messageTag.value());
            if (messageHandler != null) {
                messageHandler.decodeMessage(message, content);
            }
        }

    }

    /**
     * 内容数据获取列表item展示内容
     *
     * @param content
     * @return
     */
    public abstract Spannable getContentSummary(MessageContent content);

    /**
     * 将第三方消息类型转成业务类型
     *
     * @param eimType 第三方消息类型
     * @param extType 第三方附加消息类型
     * @return
     */
    public String eimBodyTypeTransEsfMessageType(String eimType, int extType) {
        // Rebuilds the key used at registration, e.g. "custom" and 3 look up "custom3"; a miss or
        // empty value returns "LJ:UnknownMsg".
        String type = messageEimTypeMap.get(eimType + extType);
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        return "LJ:UnknownMsg";
    }

    /**
     * 将业务类型转为第三方消息类型
     *
     * @param message
     * @return
     */
    public EIMProtobuf.BodyType esfMessageTypeTransEimBodyType(Message message) {
        MessageTag messageTag = message.getContent().getClass().getAnnotation(MessageTag.class);
        if (messageTag != null) {
            return messageTag.eimType();
        } else {
            return EIMProtobuf.BodyType.custom;
        }
    }


}
