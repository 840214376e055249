/*
 * Contract for the EIM chat service: three send overloads, three login overloads plus
 * anonymousLogin, login listener registration, foreground and push acknowledgement hooks, and
 * reconnect and disconnect control.
 */
package com.ralratra.chat.inter;

import com.ralratra.chat.EIMConfig;
import com.ralratra.chat.bean.EIMLoginRequestEntity;
import com.ralratra.chat.bean.MessageEntity;
import com.ralratra.chat.business.OnImLoginListener;
import com.ralratra.chat.business.OnSendListener;

/**
 * EIM 对外的聊天服务。
 */
public interface IChatService {
    /**
     * This overload reports the outcome through OnSendListener; the single-argument overload takes
     * no listener.
     */
    void send(MessageEntity message, OnSendListener listener);

    /**
     * Takes content that has already been encoded, rather than a MessageEntity.
     */
    void send(byte[] content, OnSendListener listener);

    void send(MessageEntity message);

    void login(EIMLoginRequestEntity eimLoginRequestEntity);

    void login(String accessToken);

    void login(String uid, String accessToken);

    void anonymousLogin(String uid);

    void registerLoginListener(OnImLoginListener iLoginListener);

    void unregisterLoginListener(OnImLoginListener iLoginListener);

    void setForeground(boolean isForeground);

    void eventStatistics(String pageParam, String eventParam);

    void receivePushAck(String mgsId);

    /**
     * Takes an EIMConfig from EIMConfig.Builder, and that builder can still change the instance
     * after build.
     */
    void setEIMConfig(EIMConfig config);

    void reConnect();

    boolean getLoginState();

    void disconnect();
}
