/*
 * Each event goes both to Umeng analytics and to the app's StatisticsManager, so one call records
 * it in both places.
 */
package com.ralsanex.esf.utils;

import android.content.Context;

import com.ralsanex.esf.log_statistics.StatisticsManager;

/**
 * 重写，添加友盟统计，大数据统计
 */
public class MobclickAgent extends com.umeng.analytics.MobclickAgent {

    public static void onEvent(Context context, String eventID) {
        com.umeng.analytics.MobclickAgent.onEvent(context, eventID);
        StatisticsManager.onEvent(context, eventID);
    }

    /**
     * The label only reaches Umeng; StatisticsManager gets the event ID alone.
     */
    public static void onEvent(Context context, String eventID, String label) {
        com.umeng.analytics.MobclickAgent.onEvent(context, eventID, label);
        StatisticsManager.onEvent(context, eventID);
    }
}
