/*
 * Serializable read receipt. toString prints each field, showing null for unset ones and msgids in
 * ArrayList's bracket form.
 */
package com.ralratra.chat.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 已读回执：imId 已读了与 peerId 会话中的 msgids。
 */
public class ReadStateEntity implements Serializable {
    public String clientId;
    public String imId;
    public String peerId;
    public int readStateType;
    /**
     * Stays null until assigned, and toString then prints msgids=null.
     */
    public ArrayList<String> msgids;

    @Override
    public String toString() {
        return "ReadStateEntity{clientId='" + clientId + "', imId='" + imId + "', peerId='" + peerId
                + "', readStateType=" + readStateType + ", msgids=" + msgids + "}";
    }
}
