/*
 * Opens the single SQLite database for the app through ORMLite and hands out one cached DAO per
 * entity type. Callers first obtain the shared instance with getHelper, then ask it for a DAO;
 * each DAO is looked up on first request and reused afterwards. On a fresh install onCreate builds
 * the tables, and on a schema version bump onUpgrade adds any missing tables and columns without
 * dropping existing data.
 */
package com.ralsanex.esf.login.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ralsanex.esf.home.bean.CheckVersionBean.PageConfigEntity;
import com.ralsanex.esf.home.bean.CheckVersionBean.RateConfigEntity.RateData;
import com.ralsanex.esf.log_statistics.bean.LogBean;
import com.ralsanex.esf.login.bean.UserBean;
import com.ralsanex.esf.login.bean.UsernameBean;
import com.ralsanex.esf.mine.bean.QuestionDbbean;

import java.sql.SQLException;
import java.util.Locale;

public class DatabaseOpenHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "FNJ_ESF.db";
    /**
     * Raising this number makes the framework call onUpgrade with the stored version as
     * oldVersion, so any step keyed on a version must be added there.
     */
    private static final int DB_VERSION = 7;

    /**
     * Holds the first helper ever built, together with the Context passed on that first call;
     * later calls reuse it and ignore their own Context.
     */
    private static DatabaseOpenHelper instance;

    private Dao<UserBean, Integer> loginAccountDao;
    private Dao<UsernameBean, Integer> userNameDao;
    private Dao<RateData, Integer> rateDataDao;
    /**
     * Unlike the other DAO fields, this one is capitalised, and the name is used as it stands in
     * getPageConfigDao and onUpgrade.
     */
    private Dao<PageConfigEntity, Integer> PageConfigDao;
    private Dao<LogBean,Integer> logDao;
    private Dao<QuestionDbbean,Integer> questionDao;

    private DatabaseOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // Sets the database locale so that localized text comparison follows Chinese rules; it
            // runs before any table exists.
            sqLiteDatabase.setLocale(Locale.CHINA);
            TableUtils.createTable(connectionSource, UsernameBean.class);
            TableUtils.createTable(connectionSource, RateData.class);
            TableUtils.createTable(connectionSource, PageConfigEntity.class);
            TableUtils.createTable(connectionSource, LogBean.class);
            TableUtils.createTable(connectionSource, QuestionDbbean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // createTableIfNotExists leaves existing tables and rows untouched, so this block can
            // run on any old version and only adds tables the device lacks.
            TableUtils.createTableIfNotExists(connectionSource, UsernameBean.class);
            TableUtils.createTableIfNotExists(connectionSource, RateData.class);
            TableUtils.createTableIfNotExists(connectionSource, PageConfigEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, LogBean.class);
            TableUtils.createTableIfNotExists(connectionSource, QuestionDbbean.class);
            // Example: a device on version 5 upgrading to 7 has oldVersion 5, so the params column
            // is added to pageConfig; a device already on 7 skips it.
            if (oldVersion < 7) {
                getPageConfigDao().executeRaw("ALTER TABLE `pageConfig` ADD COLUMN params STRING;");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The method is synchronized as a whole, so the inner check under the class lock repeats a
     * guard that is already held.
     */
    public static synchronized DatabaseOpenHelper getHelper(Context context) {
        if (instance == null) {
            synchronized (DatabaseOpenHelper.class) {
                if (instance == null) {
                    instance = new DatabaseOpenHelper(context);
                }
            }
        }
        return instance;
    }


    public Dao<UserBean, Integer> getLoginAccountDao() {
        // On SQLException the field stays null and null is returned, so callers can receive null
        // and the lookup is retried on the next call.
        if (loginAccountDao == null) {
            try {
                loginAccountDao = getDao(UserBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return loginAccountDao;
    }

    public Dao<UsernameBean, Integer> getUserNameDao() {
        if (userNameDao == null) {
            try {
                userNameDao = getDao(UsernameBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return userNameDao;
    }

    public Dao<RateData, Integer> getRateDataDao() {
        if (rateDataDao == null) {
            try {
                rateDataDao = getDao(RateData.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return rateDataDao;
    }

    public Dao<PageConfigEntity, Integer> getPageConfigDao() {
        if (PageConfigDao == null) {
            try {
                PageConfigDao = getDao(PageConfigEntity.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return PageConfigDao;
    }

    public Dao<LogBean, Integer> getLogDao() {
        if (logDao == null) {
            try {
                logDao = getDao(LogBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return logDao;
    }

    public Dao<QuestionDbbean, Integer> getQuestionDao() {
        if (questionDao == null) {
            try {
                questionDao = getDao(QuestionDbbean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return questionDao;
    }

}
