/*
 * Forwards an event id to MobclickAgent.onEvent with the given context.
 */
package com.ralsanex.esf.utils;

import android.content.Context;

/**
 * 事件统计(旧写法), 同 MobclickAgent.onEvent
 */
public class StatisticsHelper {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
