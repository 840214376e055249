/*
 * Checks that a date-time text parsed with TimeUtil.df and formatted back through
 * parseLongDateToString with the HH:mm pattern keeps its hour and minutes.
 */
package com.ralsanex.esf;

import static org.junit.Assert.assertEquals;

import com.ralsanex.esf.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void timeUtilFormatsHoursAndMinutes() {
        assertEquals("08:05", TimeUtil.parseLongDateToString(TimeUtil.parseDate(TimeUtil.df, "2020-01-02 08:05:00").getTime(), "HH:mm"));
    }
}
