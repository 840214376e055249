/*
 * Checks the dialog built from a package-check prompt. It is filled from a CheckUpgradeBean that
 * has a title, a foot and a sales number but no body. The test asserts that the title shows, the
 * body stays hidden, and tapping the number dials it and closes the dialog.
 */
package com.ralsanex.esf.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.member.bean.CheckUpgradeBean;
import com.ralsanex.esf.member.dialog.CheckUpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Member packages.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /** The package check shows the server's prompt; its sales number dials the salesperson and closes it. */
    @Test
    public void packageCheckDialsTheSalesperson() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckUpgradeBean prompt = new CheckUpgradeBean();
        prompt.setTitle("套餐已到期");
        prompt.setFoot("咨询销售:");
        prompt.setSale_mobile("4000000000");
        CheckUpgradeDialog dialog = new CheckUpgradeDialog(activity, prompt);
        dialog.show();
        assertEquals("套餐已到期", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_body).getVisibility());

        // The number sits in one of two views. Whichever one is visible is the one tapped, so this
        // test does not depend on which layout the dialog picks for this prompt.
        View number = dialog.findViewById(R.id.tv_mobile).getVisibility() == View.VISIBLE
                ? dialog.findViewById(R.id.tv_mobile) : dialog.findViewById(R.id.tv_mobile1);
        number.performClick();
        // The dial intent is read from the application's record of started activities. With no
        // body set, the expected data is "tel:" followed by the sale_mobile value.
        Intent dial = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // Closing is part of the tap's contract: after dialing, the dialog must no longer be
        // showing.
        assertFalse(dialog.isShowing());
    }
}
