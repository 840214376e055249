/*
 * Drives one LogDbManager, taken from the Robolectric application, through a log's whole life. It
 * inserts an action log, reads it back by type and failed flag, then records failures until the
 * log is gone.
 */
package com.ralsanex.esf.log_statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralsanex.esf.log_statistics.bean.LogBean;
import com.ralsanex.esf.log_statistics.utils.LogDbManager;
import com.ralsanex.esf.log_statistics.utils.LogType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The statistics log kept in the local database until it is sent: stored encrypted, read back
 * by type, marked failed, and dropped after too many failures.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationLogTest {

    @Test
    public void logIsStoredReadBackAndDroppedAfterTooManyFailures() {
        LogDbManager db = LogDbManager.getInstance(RuntimeEnvironment.getApplication());
        LogBean bean = new LogBean();
        bean.setType(LogType.ACTION_LOG);
        bean.setAppid("10101");
        bean.setCity("bj");
        db.insert(bean);

        List<LogBean> unsent = db.query(LogType.ACTION_LOG, false);
        assertEquals(1, unsent.size());
        assertEquals("bj", unsent.get(0).getCity());
        // getJson gives the stored form, and the test expects the plain city not to appear in it
        // even though getCity still returns it.
        assertFalse("the stored copy is encrypted", unsent.get(0).getJson().contains("bj"));
        assertTrue(db.query(LogType.ERROR_LOG, false).isEmpty());

        // With a limit of 2 the test expects one failure to move the row from the unsent query to
        // the failed query with a count of 1, and the second failure to remove it.
        db.updateFailedNum(unsent, 2);
        assertTrue(db.query(LogType.ACTION_LOG, false).isEmpty());
        List<LogBean> failed = db.query(LogType.ACTION_LOG, true);
        assertEquals(1, failed.get(0).getFailedNum());

        db.updateFailedNum(failed, 2);
        assertTrue(db.query(LogType.ACTION_LOG, true).isEmpty());
    }
}
