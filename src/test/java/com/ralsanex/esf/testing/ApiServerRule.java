package com.ralsanex.esf.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.login.activity.LoginActivity;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;

import org.greenrobot.eventbus.EventBus;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import standin.api.ApiServer;

/**
 * Starts the API stand-in ({@link ApiServer}, stubs/standin/api) on a free port of 127.0.0.1
 * before each test, points the app at it (system property {@code esf.api.url}, which
 * {@code HttpConstant} reads for every URL), and stops it and clears the property after. Each test
 * gets a fresh server with the seed's state.
 * <pre>
 * &#64;Rule public ApiServerRule api = new ApiServerRule();
 * </pre>
 * <b>Waiting for a request.</b> Under Robolectric the test runs on the main looper, which is paused:
 * the app's {@code HttpRequestUtil} posts a GET to the main looper before sending it, OkGo sends
 * it on its own threads, and its callback comes back through the main looper. So a test that
 * starts a request (by starting a screen or clicking a view) waits for its effect with
 * {@link #await(BooleanSupplier)}, which runs the main looper's due tasks until the condition
 * holds (and fails after 10 s):
 * <pre>
 * api.await(() -&gt; activity.isFinishing());
 * </pre>
 * or, when there is no single effect to wait for (the start screen's several calls), with
 * {@link #settle()}, which runs the main looper until no request is left on the server, none has
 * come in for a moment and the looper has nothing due. Neither moves the looper's clock: a task
 * posted with a delay (a delayed request, a timer) runs only after
 * {@code shadowOf(getMainLooper()).idleFor(...)}.
 * <p>
 * The server's state can be read and set through {@link #server()}{@code .store()}, e.g. the SMS
 * code the stand-in "sent": {@code api.server().store().lastCode("13800000001")}.
 */
public class ApiServerRule extends ExternalResource {

    private static final long TIMEOUT_MS = 10000;
    private static final long QUIET_MS = 150;

    private ApiServer server;

    @Override
    protected void before() throws Throwable {
        // Each test starts the app as a new process would. Screens that earlier tests of this JVM
        // left open (each test has its own Application) would still sit on the one default
        // EventBus and on the upload queue's observers, and answer this test's events with
        // requests under their own stale sign-in (the server then signs the app out).
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field observers = VideoUpLoadManager.class.getDeclaredField("observers");
        observers.setAccessible(true);
        ((List<?>) observers.get(null)).clear();
        VideoUpLoadManager.removeAllTask(RuntimeEnvironment.getApplication());
        // ButterKnife lets a click through only after its re-enable task ran on the main looper;
        // Robolectric drops that task when an earlier test ends, which would swallow every click.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        server = ApiServer.start(0);
        System.setProperty("esf.api.url", server.baseUrl());
    }

    @Override
    protected void after() {
        // The screens a test left open end with it, as they would with the app's process: their
        // onDestroy takes them off the shared EventBus and the upload queue's observers, so they
        // don't answer the next test's events with their own stale token.
        while (!AppContext.activityStack.empty()) {
            Activity activity = AppContext.activityStack.pop();
            if (!activity.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
        System.clearProperty("esf.api.url");
        server.stop();
        server = null;
    }

    /**
     * Signs the seed's agent in as a user would: on {@code LoginActivity}, with the password of the
     * passport mobile 13800000001; the screens the sign-in starts (the main screen) are not opened.
     */
    public void signIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TabLayout) login.findViewById(R.id.login_tab)).getTabAt(1).select();
        ((EditText) login.findViewById(R.id.login_account_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("Agent1234");
        login.findViewById(R.id.cb_xieyi).performClick();
        login.findViewById(R.id.login_log).performClick();
        await(login::isFinishing);
        while (shadowOf(login.getApplication()).getNextStartedActivity() != null) ;
    }

    public ApiServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("waited 10 s for the app's request to take effect");
            }
            pause();
        }
    }

    /** Runs the main looper until the app's requests are all answered and their callbacks ran. */
    public void settle() {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        long answered = -1;
        long quietSince = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            long now = System.currentTimeMillis();
            if (server.inFlight() > 0 || server.answered() != answered) {
                answered = server.answered();
                quietSince = now;
            } else if (now - quietSince >= QUIET_MS && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            pause();
        }
        fail("the app's requests did not settle in 10 s");
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
