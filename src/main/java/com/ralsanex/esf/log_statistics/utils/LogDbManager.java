/*
 * Stores log entries in a local ORM-backed table and hands them out in batches by log type. One
 * lazily created instance holds the DAO, and on creation it wipes all stored logs if the app
 * version differs from the one saved in preferences. insert encrypts the entry's JSON form into
 * its json field before saving. query picks either never-failed or previously failed entries. A
 * sent batch is removed with delete, while updateFailedNum counts one more failure and drops
 * entries that reach the limit.
 */
package com.ralsanex.esf.log_statistics.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.ralsanex.esf.log_statistics.bean.LogBean;
import com.ralsanex.esf.login.db.DatabaseOpenHelper;
import com.ralsanex.esf.utils.LogAesUtils;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;

import java.sql.SQLException;
import java.util.List;

/**
 *  @Description: 落地数据存储工具
 */
public class LogDbManager {

    private Context context;
    private static LogDbManager manager;
    private DatabaseOpenHelper helper;
    private Dao<LogBean, Integer> logDao;


    private LogDbManager(Context context) {
        this.context = context;
        helper = DatabaseOpenHelper.getHelper(context.getApplicationContext());
        logDao = helper.getLogDao();

        // 版本变化时清空旧日志
        String lastVersion = SharedPreferenceUtil.getString(context, "logLastVersion");
        // A null saved version also counts as a change, because equals on null returns false, so
        // the wipe runs then as well.
        if (!Utils.getVersion(context).equals(lastVersion)) {
            try {
                logDao.delete(logDao.queryForAll());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // The new version is saved even when the delete threw, so that wipe is not attempted
            // again on the next creation.
            SharedPreferenceUtil.saveString(context, "logLastVersion", Utils.getVersion(context));
        }
    }

    /**
     * Only the first caller's context builds the instance; contexts passed later are ignored.
     */
    public static LogDbManager getInstance(Context context) {
        if (manager == null){
            manager = new LogDbManager(context);
        }
        return manager;
    }

    public void insert(LogBean logBean) {
        try {
            logBean.setJson(LogAesUtils.encrypt("YOUR_LOG_AES_KEY", JSON.toJSONString(logBean)));
            logDao.create(logBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Action and debug logs are returned up to 10 per call and other types one at a time.
     * hasFailed selects entries with failedNum of at least 1; otherwise only entries with
     * failedNum 0 are returned. A database error gives null.
     */
    public List<LogBean> query(int type, boolean hasFailed) {
        long limit = 1;

        if (type == LogType.ACTION_LOG || type == LogType.DEBUG_LOG) {
            limit = 10;
        }
        try {
            if (hasFailed) {
                return logDao.queryBuilder().limit(limit).where().eq("type", type).and().ge("failedNum", 1).query();
            }else{
                return logDao.queryBuilder().limit(limit).where().eq("type", type).and().eq("failedNum", 0).query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void delete(List<LogBean> sendList){
        try {
            logDao.delete(sendList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * With maxLimit 3, an entry at 2 becomes 3 and is deleted, while one at 1 becomes 2 and is
     * updated. An exception ends the loop and leaves later entries unchanged.
     */
    public void updateFailedNum(List<LogBean> sendList, int maxLimit) {
        try {
            for (LogBean bean : sendList) {
                int n = bean.getFailedNum();
                bean.setFailedNum(++n);
                if (n >= maxLimit) {
                    logDao.delete(bean);
                } else {
                    logDao.update(bean);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
