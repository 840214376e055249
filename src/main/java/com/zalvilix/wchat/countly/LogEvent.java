/*
 * Holds one message-timing sample, built with Builder and turned into JSON by toString for storage
 * in the log table. userId and appId are filled in when the object is constructed, from
 * ManagerCenter. appId comes from the second dash-separated part of clientId and is cached for all
 * instances.
 */
package com.zalvilix.wchat.countly;

import android.text.TextUtils;

import com.zalvilix.wchat.util.ManagerCenter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志数据类
 */
public class LogEvent implements Serializable {
    private static final long serialVersionUID = 3782015218096555945L;

    /**
     * A static cache shared by every event; 0 means not yet derived, so a clientId that yields no
     * number is parsed again for each new event.
     */
    private static int mAppId = 0;
    /**
     * Field initializers run before the constructor body, so the uid is read when each event is
     * created, not when it is serialised.
     */
    final String userId = ManagerCenter.getInstance().getUid();//用户id
    final int appId = getAppId();//应用id
    final int msgType;//消息类型
    final int msgConvert;//会话类型
    final String msgId;//消息id
    final long createDate;//消息创建时间，毫秒
    final long receiveDate;//消息接收时间，毫秒
    final int spanId;//群组id
    final long syncTime;//SDK端，上次同步开始时间

    LogEvent(int msgType, int msgConvert, String msgId, long createDate, long receiveDate, int spanId, long syncTime) {
        this.msgType = msgType;
        this.msgConvert = msgConvert;
        this.msgId = msgId;
        this.createDate = createDate;
        this.receiveDate = receiveDate;
        this.spanId = spanId;
        this.syncTime = syncTime;
    }

    private int getAppId() {
        if (mAppId == 0) {
            try {
                if (!TextUtils.isEmpty(ManagerCenter.getInstance().clientId)) {
                    // For clientId "abc-42-x", the split gives ["abc","42","x"] and appId becomes
                    // 42. A non-numeric second part throws NumberFormatException, which is caught,
                    // and the cache stays 0.
                    String[] split = ManagerCenter.getInstance().clientId.split("-");
                    if (split.length > 1) {
                        mAppId = Integer.parseInt(split[1]);
                    }
                }
            } catch (NumberFormatException e) {

            }
        }
        return mAppId;
    }

    /**
     * Fields left unset stay 0 or null. build maps msgtime to createDate, recvtime to receiveDate
     * and convtype to msgConvert.
     */
    public static class Builder {
        private int msgtype;
        private int convtype;
        private String msgid;
        private long msgtime;
        private long recvtime;
        private int spanid;
        private long syncTime;

        public Builder setMsgtype(int msgtype) {
            this.msgtype = msgtype;
            return this;
        }

        public Builder setConvtype(int convtype) {
            this.convtype = convtype;
            return this;
        }

        public Builder setMsgid(String msgid) {
            this.msgid = msgid;
            return this;
        }

        public Builder setMsgtime(long msgtime) {
            this.msgtime = msgtime;
            return this;
        }

        public Builder setRecvtime(long recvtime) {
            this.recvtime = recvtime;
            return this;
        }

        public Builder setSpanid(int spanid) {
            this.spanid = spanid;
            return this;
        }

        public Builder setSyncTime(long syncTime) {
            this.syncTime = syncTime;
            return this;
        }

        public LogEvent build() {
            return new LogEvent(msgtype, convtype, msgid, msgtime, recvtime, spanid, syncTime);
        }
    }

    @Override
    public String toString() {
        // org.json's put drops a key whose value is null, so a null msgId or userId is left out of
        // the JSON. A JSONException returns an empty string.
        JSONObject jo = new JSONObject();
        String s = "";
        try {
            jo.put("userId", userId);
            jo.put("appId", appId);
            jo.put("msgType", msgType);
            jo.put("msgConvert", msgConvert);
            jo.put("msgId", msgId);
            jo.put("createDate", createDate);
            jo.put("receiveDate", receiveDate);
            jo.put("spanId", spanId);
            jo.put("syncTime", syncTime);
            s = jo.toString();
        } catch (JSONException e) {
        }

        return s;
    }
}
