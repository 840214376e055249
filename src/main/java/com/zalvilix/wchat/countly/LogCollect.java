/*
 * Collects LogEvent records as JSON rows in LogDbManager's table and hands them to ConnectionQueue
 * for upload. Upload starts when 30 rows are stored, or on a five-minute timer if any rows exist.
 * The singleton is created under a class lock, and its constructor starts the timer, so the first
 * getInstance call begins the periodic checks.
 */
package com.zalvilix.wchat.countly;

import com.zalvilix.wchat.util.StandardThreadExecutor;

import java.util.Timer;
import java.util.TimerTask;

public class LogCollect {
    public static synchronized LogCollect getInstance() {
        if (sharedInstance_ == null) {
            sharedInstance_ = new LogCollect();
        }
        return sharedInstance_;
    }

    private static LogCollect sharedInstance_ = null;
    ConnectionQueue queue_;
    LogDbManager dbManager;
    private Timer timer_;

    private LogCollect() {
        queue_ = new ConnectionQueue();
        dbManager = LogDbManager.getInstance();
        timer_ = new Timer();
        // The task first runs one interval after construction and then every interval after that,
        // on the Timer's own thread.
        timer_.schedule(new TimerTask() {
            @Override
            public void run() {
                onTimer();
            }
        }, UPLOAD_INTERVAL, UPLOAD_INTERVAL);
    }

    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final int UPLOAD_INTERVAL = 5 * 60 * 1000;
    private static final int UPLOAD_THRESHOLD = 30;

    public void recordLog(final LogEvent event) {
        try {
            // The database write runs on the executor so the calling thread does no I/O; a failed
            // submit is swallowed and that event is dropped.
            StandardThreadExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (dbManager != null) {
                            dbManager.replaceLog(event.toString());
                            // The count is checked after every insert, so recordLogs is called
                            // each time the stored count is 30 or more, not only when it first
                            // reaches 30.
                            if (dbManager.getLogCount() >= UPLOAD_THRESHOLD) {
                                queue_.recordLogs();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable t) {
        }
    }

    final void onTimer() {
        try {
            // The upload is skipped when nothing is stored; a count failure inside LogDbManager
            // returns 0 and lands here too.
            if (dbManager == null || dbManager.getLogCount() <= 0) {
                return;
            }
            queue_.recordLogs();
        } catch (Exception e) {
        }
    }
}
