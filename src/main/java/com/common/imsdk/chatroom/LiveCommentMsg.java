/*
 * Base data for chat-room comment entries. Each one carries a `CommentType` fixed at construction,
 * plus room id, live id and message source, which stay null unless the four-argument constructor
 * supplies them. These fields are private with getters only and no setters, so they cannot change
 * after construction; subclasses add their own payload fields. `CommentType` names the categories
 * a comment can belong to.
 */
package com.common.imsdk.chatroom;

import java.io.Serializable;

/**
 * Description 基础评论数据
 */
public class LiveCommentMsg implements Serializable{

    /**
     * Final, so an entry's category cannot be changed once the entry is built.
     */
    private final CommentType commentType;
    private String roomId = null;
    private String liveId = null;
    private String msgSource = null;

    public LiveCommentMsg(CommentType commentType) {
        this.commentType = commentType;
    }

    public LiveCommentMsg(CommentType commentType,String roomId, String liveId, String msgSource) {
        this.commentType = commentType;
        this.roomId = roomId;
        this.liveId = liveId;
        this.msgSource = msgSource;
    }

    public CommentType getCommentType() {
        return commentType;
    }

    public String getRoomId() {
        return roomId;
    }


    public String getliveId() {
        return liveId;
    }

    public String getMsgSource() {
        return msgSource;
    }


    /**
     * 评论消息的分类
     */
    public enum CommentType {
        /**
         * The trailing comments name the scenario each category covers, such as group, official,
         * single or global.
         */
        DANMU,             // 弹幕（黑底）group
        DEFAULT_OFFICIAL,  // 弹幕（红底）官方
        CHAT,              // 带名字的消息 现在是不带名字的文本消息单聊+群聊统一Text
        COUPON,            // 优惠券      全局优惠券Coupon
        NEW_TASK,          // 新任务送积分消息 极端
        FUELROD,           // 加油棒-群聊消息:火力值：X   NEW:火力值飙升
        GAG,               // 禁言       手动禁言,被禁言 , 弹幕权限不足
        PLUGINS_PIC,       // 插件图
        USER_ENTER_ROOM,   // 用户进入直播间消息
        USER_QUIT_ROOM,   // 用户离开直播间消息
        CLOSER_LIVE ,      //直播关闭
        USER_FOLLOW_ANCHOR,//用户关注主播成功
        SYSTEM_MESSAGE,//系统消息
        USER_SYSTEM_MESSAGE,//用户系统消息
        SHARE,//分享
        ATTENTION,  //关注主播
        PROPS,  //道具
        MIX_SYSTEM_MESSAGE,//混合消息
        COMMON,         // 主播群发，gruop+plus
        START_PUSH,     // 直播开始
        END_PUSH,       // 直播结束
        EXT_MESSAGE_TYPE,// 扩展消息类型
    }

}
