package com.ralsanex.esf.log_statistics;

import android.content.Context;
import android.text.format.DateUtils;

import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.http.HttpRequestUtil;

/**
 * Idle callback from HttpRequestUtil that restarts the upload chain from type 0.
 */
class StatisticsManager$1 implements HttpRequestUtil.OnIdleCallBack {
    final StatisticsManager manager;
    final Context context;

    StatisticsManager$1(final StatisticsManager manager, final Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onIdle() {
        // 距上次提交超过10分钟时再次检查日志
        if (System.currentTimeMillis() - StatisticsManager.lastSubTime > 600000L) {
            long l = SharedPreferenceUtil.getLong(context, "checkFailLog");
            // checkFail is true only when the stored failed-log pass time is not today, so failed
            // logs are retried about once a day.
            StatisticsManager.getInstance(context).checkLog(0, !DateUtils.isToday(l), 0);
        }
    }
}
