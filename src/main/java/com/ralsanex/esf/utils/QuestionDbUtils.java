package com.ralsanex.esf.utils;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.ralsanex.esf.login.db.DatabaseOpenHelper;
import com.ralsanex.esf.mine.bean.QuestionDbbean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an OrmLite DAO for QuestionDbbean rows, keyed by a question id string, behind a lazily
 * created single instance. Reads and writes go through the DAO from DatabaseOpenHelper. SQL errors
 * are printed rather than thrown, so callers get an empty list or a zero count instead.
 */
public class QuestionDbUtils {

    private Dao<QuestionDbbean, Integer> questionDao;
    private static QuestionDbUtils questionDbUtils;
    private Context context;
    private DatabaseOpenHelper helper;

    private QuestionDbUtils(Context context) {
        this.context = context;
        // Passes the application context to the helper so it is not tied to the caller's activity;
        // the raw context is still kept in the field.
        helper = DatabaseOpenHelper.getHelper(context.getApplicationContext());
        questionDao = helper.getQuestionDao();
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore the context they
     * pass in.
     */
    public static QuestionDbUtils getInstance(Context context) {
        if (questionDbUtils == null) {
            questionDbUtils = new QuestionDbUtils(context);
        }
        return questionDbUtils;
    }

    /**
     * Always creates a new row, so inserting the same questionId twice leaves two rows that query
     * and delete both match.
     */
    public void insert(String questionId, String question, String answer) {
        try {
            QuestionDbbean questionDbbean = new QuestionDbbean();
            questionDbbean.setQuestionid(questionId);
            questionDbbean.setQuestion(question);
            questionDbbean.setAnswer(answer);
            questionDao.create(questionDbbean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every row whose "questionid" column equals questionId, and an empty list if nothing
     * matches or the query fails.
     */
    public List<QuestionDbbean> query(String questionId) {
        List<QuestionDbbean> datas = new ArrayList<>();
        try {
            QueryBuilder<QuestionDbbean, Integer> queryBuilder = questionDao.queryBuilder();
            Where<QuestionDbbean, Integer> where = queryBuilder.where();
            where.eq("questionid", questionId);
            datas = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Returns the number of rows removed, which is 0 when nothing matched or the delete failed.
     */
    public int delete(String questionId) {
        int count = 0;
        try {
            DeleteBuilder<QuestionDbbean, Integer> deleteBuilder = questionDao.deleteBuilder();
            Where<QuestionDbbean, Integer> where = deleteBuilder.where();
            where.eq("questionid", questionId);
            count = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }
}
