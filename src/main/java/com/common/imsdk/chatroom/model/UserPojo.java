/*
 * Serializable bean for a chat room message's sender, with a plain getter and setter for each of
 * its id, nickname, avatar, level and verify type.
 */
package com.common.imsdk.chatroom.model;

import java.io.Serializable;

/**
 * 聊天室消息的用户信息
 */
public class UserPojo implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    /**
     * level and verifyType stay 0 when never set, so an unset value reads the same as a real 0.
     */
    private int level;
    private int verifyType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }
}
