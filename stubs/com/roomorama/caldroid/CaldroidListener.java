// Stand-in for Caldroid (com.roomorama.caldroid.CaldroidListener): told which date the user
// picked in a CaldroidFragment. Written from the app's callers.
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {
    public abstract void onSelectDate(Date date, View view);
}
