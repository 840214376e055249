/*
 * Singleton Observable that getInstance creates on first use. Its constructor registers one
 * EIMBroadcastReceiver for four actions, guarded by Constant.permission. Every event goes out
 * through the overridden notifyObservers. That method marks the observable changed on each call,
 * so every call delivers, and it remembers the newest RelationListEntity so that sumNum can total
 * unread counts later. updateMessageStatus and sumNum wrap their values in entities before
 * notifying, while reportMsgRead sends a read state through EIMManager rather than notifying.
 */
package com.ralratra.chat.business;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.ralratra.chat.EIMInit;
import com.ralratra.chat.EIMManager;
import com.ralratra.chat.bean.MsgSendResultEntity;
import com.ralratra.chat.bean.RelationBodyEntity;
import com.ralratra.chat.bean.RelationListEntity;
import com.ralratra.chat.bean.UnReadMsgNumEntity;
import com.ralratra.chat.prefercene.SharedPrefenceUtil;
import com.ralratra.chat.protobuf.EIMProtobufUtils;
import com.ralratra.chat.push.EIMBroadcastReceiver;
import com.ralratra.chat.utils.Constant;
import com.ralratra.chat.utils.EIMMsgStatus;
import com.ralratra.chat.utils.EIMSPData;

import java.util.Observable;
import java.util.Observer;

/**
 * EIM 消息的分发中心。创建时注册 EIMBroadcastReceiver 接收 EIMClient 发出的广播，
 * 再把消息、推送、关系链、发送结果和未读数交给各个 Observer。
 */
public class MessageObserver extends Observable {
    private static MessageObserver instance;
    /**
     * Null until a relation list has passed through notifyObservers; while it is null, sumNum
     * reports 0.
     */
    private RelationListEntity lastRelationList;

    public static synchronized MessageObserver getInstance() {
        if (instance == null) {
            instance = new MessageObserver();
        }
        return instance;
    }

    /**
     * Runs once, from getInstance. If EIMInit.context is still null here, registerReceiver throws
     * a NullPointerException.
     */
    private MessageObserver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(EIMBroadcastReceiver.ACTION_RECEIVE_MESSAGE);
        filter.addAction(EIMBroadcastReceiver.ACTION_RECEIVE_PUSH_MESSAGE);
        filter.addAction(EIMBroadcastReceiver.ACTION_READ_STATE);
        filter.addAction(EIMBroadcastReceiver.ACTION_RECEIVE_ORDER_ACTION);
        // API 33 added the flag overload, and RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps out; older versions use the four-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            EIMInit.context.registerReceiver(new EIMBroadcastReceiver(), filter, Constant.permission, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            EIMInit.context.registerReceiver(new EIMBroadcastReceiver(), filter, Constant.permission, null);
        }
    }

    public void addObservers(Observer observer) {
        addObserver(observer);
    }

    @Override
    public void notifyObservers(Object arg) {
        if (arg instanceof RelationListEntity) {
            lastRelationList = (RelationListEntity) arg;
        }
        // java.util.Observable delivers nothing unless setChanged was called, so it must come
        // before every super call.
        setChanged();
        super.notifyObservers(arg);
    }

    public void updateMessageStatus(String msgId, EIMMsgStatus status) {
        notifyObservers(new MsgSendResultEntity(msgId, status));
    }

    /**
     * 按最近一次的关系链合计未读数。
     */
    public void sumNum() {
        int num = 0;
        if (lastRelationList != null) {
            // Adds each entry's unread count, for example entries with 2 and 3 give a total of 5.
            for (RelationBodyEntity entity : lastRelationList.releationList) {
                num += entity.getUnreadNum();
            }
        }
        notifyObservers(new UnReadMsgNumEntity(num));
    }

    /**
     * 告诉服务器当前用户已读了与 imId 的会话。
     */
    public void reportMsgRead(String imId) {
        // clientId comes from eim_sp and is empty if it was never stored; the null listener means
        // the send result is not reported.
        EIMManager.INST.send(EIMProtobufUtils.setReadState(SharedPrefenceUtil.getString("clientId"), EIMSPData.getUid(), imId), null);
    }
}
