/*
 * Drives a SZBCloudVideoView's push-event handling and records which callbacks it makes. recorder
 * builds a dynamic proxy for a listener interface that appends each call's method name, plus its
 * first argument when it has any, to events. The view gets one such proxy for the push status and
 * one for hardware errors. One test checks that a push config cannot be built after an init with
 * an empty third argument. The other sends push codes straight into view.lp.onPushEvent and
 * compares the first recorded event for each.
 */
package com.ralsanex.szb.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.szb.SZBLiveInit;
import com.ralsanex.szb.push.impl.IHardwareErrorListener;
import com.ralsanex.szb.push.impl.ISZBPushStatusChange;
import com.ralsanex.szb.push.presenter.SZBLivePushConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Pushing a live stream through the SDK's view (SZBCloudVideoView) and the status it reports. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private final List<String> events = new ArrayList<>();

    private <T> T recorder(Class<T> type) {
        // One handler serves every method of the interface, so any callback the view makes lands
        // in the same events list.
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // equals, hashCode and toString are answered by the test object itself, so they are
            // never logged as events and never read args[0].
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            // Only the first argument is kept: a call unknown(-9) is logged as "unknown(-9)", and
            // a call with no arguments as its bare name.
            events.add(method.getName() + (args == null ? "" : "(" + args[0] + ")"));
            return null;
        }));
    }

    private SZBCloudVideoView view() {
        SZBCloudVideoView view = new SZBCloudVideoView(RuntimeEnvironment.getApplication());
        view.setISZBPushStatusChange(recorder(ISZBPushStatusChange.class));
        view.setIHardwareErrorListener(recorder(IHardwareErrorListener.class));
        return view;
    }

    @Test
    public void pushConfigNeedsTheInitialisedSdk() {
        // The empty third argument leaves the SDK without the value the config needs, so its
        // constructor throws a NullPointerException with this exact message.
        SZBLiveInit.init(RuntimeEnvironment.getApplication(), "partner", "");
        try {
            new SZBLivePushConfig();
            fail("a config before the live token");
        } catch (NullPointerException e) {
            assertEquals("sdk not initialized !", e.getMessage());
        }
    }

    @Test
    public void pushEventsGoToTheirCallbacks() {
        SZBLiveInit.init(RuntimeEnvironment.getApplication(), "partner", "mauth-1");
        SZBCloudVideoView view = view();
        // codes and first are paired by index. For example, code -9 must lead first to a call
        // unknown(-9), and 1101 to pushWarningNetBusy.
        int[] codes = {-1307, -1301, -1302, -9, 1101, 1102, 3004, 1001, 1002, 1003};
        String[] first = {"disconnected", "CameraError", "AudioError", "unknown(-9)", "pushWarningNetBusy", "ioError",
                "serverDisconnectFail", "preparing", "streaming", "openCameraSucc"};
        for (int i = 0; i < codes.length; i++) {
            // Cleared for each code, so events.get(0) is the first callback that this code caused.
            events.clear();
            view.lp.onPushEvent(codes[i], new Bundle());
            assertEquals(first[i], events.get(0));
        }
        events.clear();
        // Code 3001 must reach neither listener.
        view.lp.onPushEvent(3001, new Bundle());
        assertTrue(events.isEmpty());
    }
}
