/*
 * Holds one one-to-one chat message as public fields, with no behavior beyond toString, which
 * prints every field for logging.
 */
package com.common.imsdk.chatroom.model;

import java.util.Arrays;

//单聊消息
public class TextMessage {
    //聊天内容
    public String text;
    //单聊id
    public String msgId;
    //由那个id发起的
    public String fromuid;
    //发给谁得id
    public String touid;
    //聊天时间
    public long time;
    public byte[] padding;
    public ConvType convType;
    //消息来源
    public String msgSource;


    @Override
    public String toString() {
        // padding goes through Arrays.toString so that its bytes print rather than the array
        // reference; a null array prints as null.
        return "TextMessage{" +
                "text='" + text + '\'' +
                ", msgId='" + msgId + '\'' +
                ", fromuid='" + fromuid + '\'' +
                ", touid='" + touid + '\'' +
                ", time=" + time +
                ", padding=" + Arrays.toString(padding) +
                ", convType=" + convType +
                ", msgSource='" + msgSource + '\'' +
                '}';
    }
}
