/*
 * Builds each vendor push activity from a tap intent carrying a JSON body extra, then checks
 * whether it starts the welcome screen and finishes. Idling the main looper after setup lets any
 * posted launch run before the checks.
 */
package com.ralsanex.esf.im.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralsanex.esf.home.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens the manifest names for a tapped vendor-channel notification (Xiaomi, Huawei): a
 * push body relaunches the app at the welcome screen; a body that is no push message opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void tappedNotificationRelaunchesTheApp() {
        // The body holds msg_id plus a nested body with a title and a text.
        Intent tap = new Intent().putExtra("body",
                "{\"msg_id\":\"m1\",\"body\":{\"title\":\"新客户\",\"text\":\"有客户咨询房源\"}}");
        MiPushActivity push = Robolectric.buildActivity(MiPushActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(push).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The launch must carry FLAG_ACTIVITY_NEW_TASK, tested with a bit mask on the intent's
        // flags.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(push.isFinishing());
    }

    @Test
    public void bodyThatIsNoPushMessageOpensNothing() {
        // This body has a title but no msg_id.
        Intent tap = new Intent().putExtra("body", "{\"title\":\"no msg_id\"}");
        HuaweiPushActivity push = Robolectric.buildActivity(HuaweiPushActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(push).getNextStartedActivity());
        // The push screen stays open, since it has nothing to hand on.
        assertFalse(push.isFinishing());
    }
}
