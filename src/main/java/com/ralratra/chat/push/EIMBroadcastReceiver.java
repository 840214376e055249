/*
 * Receives broadcasts and hands their serialized "data" extra to MessageObserver. For the
 * notify-message action the data is wrapped in a NotificationEntity and dispatched with no
 * notification check. For every other action a notification may be shown first, and then the
 * object is passed on unchanged.
 */
package com.ralratra.chat.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralratra.chat.EIMInit;
import com.ralratra.chat.EIMManager;
import com.ralratra.chat.bean.NotificationEntity;
import com.ralratra.chat.bean.PushMessageEntity;
import com.ralratra.chat.business.MessageObserver;
import com.ralratra.chat.utils.Constant;

/**
 * 接收 EIMClient 发出的消息广播和通知点击，交给 MessageObserver。
 * 推送消息在应用不在前台（或推送要求前台也提醒）时显示为通知。
 */
public class EIMBroadcastReceiver extends BroadcastReceiver {
    /**
     * Only ACTION_RECEIVE_NOTIFY_MSG is tested in onReceive; broadcasts with any other action take
     * the general path.
     */
    public static final String ACTION_RECEIVE_MESSAGE = "com.ralratra.chat.ACTION_RECEIVE_MESSAGE";
    public static final String ACTION_RECEIVE_PUSH_MESSAGE = "com.ralratra.chat.ACTION_RECEIVE_PUSH_MESSAGE";
    public static final String ACTION_READ_STATE = "com.ralratra.chat.ACTION_READ_STATE";
    public static final String ACTION_RECEIVE_ORDER_ACTION = "com.ralratra.chat.ACTION_RECEIVE_ORDER_ACTION";
    public static final String ACTION_RECEIVE_NOTIFY_MSG = "com.ralratra.chat.ACTION_RECEIVE_NOTIFY_MSG";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver may run before EIMInit.context is set, so the application context is stored
        // here; a context already set is never replaced.
        if (EIMInit.context == null) {
            EIMInit.context = context.getApplicationContext();
        }
        Object data = intent.getSerializableExtra("data");
        // Broadcasts without a "data" extra are dropped without notifying any observer.
        if (data == null) {
            return;
        }
        if (ACTION_RECEIVE_NOTIFY_MSG.equals(intent.getAction())) {
            MessageObserver.getInstance().notifyObservers(new NotificationEntity((PushMessageEntity) data));
            return;
        }
        // A notification is shown only for PushMessageEntity data with IS_USE_PUSH_NOTIFICATION
        // on, and only in the background or when notifyForeground is 1. For example, a foreground
        // app with notifyForeground 0 shows nothing, but observers are still told below.
        if (data instanceof PushMessageEntity && Constant.IS_USE_PUSH_NOTIFICATION
                && (!EIMInit.isForeground || ((PushMessageEntity) data).notifyForeground == 1)) {
            EIMManager.INST.showNotifictionIcon(context, (PushMessageEntity) data);
        }
        MessageObserver.getInstance().notifyObservers(data);
    }
}
