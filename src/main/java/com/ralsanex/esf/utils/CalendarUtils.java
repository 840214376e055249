/*
 * Offers a static calendar entry point taking a title activity and a date-selection listener.
 */
package com.ralsanex.esf.utils;

import com.ralsanex.esf.base.TitleActivity;
import com.roomorama.caldroid.CaldroidListener;

public class CalendarUtils {

    public static void ShowCalendar(TitleActivity activity, final CaldroidListener onDateSelectListener) {
    }
}
