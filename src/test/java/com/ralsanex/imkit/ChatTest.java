package com.ralsanex.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralratra.chat.EIMConfig;
import com.ralratra.chat.EIMManager;
import com.ralsanex.esf.R;
import com.ralsanex.imkit.message.TextMessage;
import com.ralsanex.imkit.ui.ConversationFragment;
import com.ralsanex.imkit.ui.ConversationListFragment;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.db.DbManager;
import com.ralsanex.imlib.db.model.DbMessage;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.UserInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.im.ImServer;

/**
 * A07 (jobs 7.2, 7.3) through the chat UI kit as the app sets it up (ImManager.init with its
 * message providers and extension module) on the IM stand-in: the conversation list shows a
 * customer's message with its unread count, the conversation shows it and a text typed in the
 * input bar goes out through the server.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the IM core's singletons are set up once per process, as the app does.
@Config(instrumentedPackages = "com.ralsanex.imkit")
public class ChatTest {
    private static ImServer server;

    @BeforeClass
    public static void startServer() {
        server = ImServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void connect(String uid, String name) {
        AtomicReference<UserInfo> connected = new AtomicReference<>();
        ImManager.getInstance().connect(uid, name, "", new OnResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                connected.set(userInfo);
            }

            @Override
            public void onError(ImError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        waitFor(uid + " logged in", () -> connected.get() != null && server.isOnline(uid) && EIMManager.INST.getLoginState());
    }

    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        if (view.getId() == id && view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private final List<ActivityController<FragmentActivity>> hosts = new ArrayList<>();

    @After
    public void closeHosts() {
        for (ActivityController<FragmentActivity> controller : hosts) {
            controller.pause().stop().destroy();
        }
        ImManager.getInstance().logout();
        waitFor("the agent offline", () -> !server.isOnline("agent7"));
    }

    private FragmentActivity host(Fragment fragment) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        hosts.add(controller);
        FragmentActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void customerMessageShowsInTheListAndTheChatAndTheAgentAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        ImCore.setInstance(ImManager.getInstance());
        ImManager.getInstance().init(app, new EIMConfig.Builder("test-app").setReconncetIntervalTime(200).setReconnectNum(5).isUseDb(false).build());

        // the customer writes while the agent is away; the server keeps the message
        connect("cust7", "孙先生");
        AtomicReference<Message> sent = new AtomicReference<>();
        ImCore.sendMessage("agent7", Message.obtain("agent7", "cust7", com.ralsanex.imlib.common.ConversationType.PRIVATE,
                TextMessage.obtain("望京花园那套还在吗")), new OnResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                sent.set(message);
            }

            @Override
            public void onError(ImError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        waitFor("the customer's message on the server", () -> sent.get() != null);
        ImManager.getInstance().logout();
        waitFor("cust7 offline", () -> !server.isOnline("cust7"));

        // the agent logs in: the list shows the conversation with one unread message
        connect("agent7", "张明");
        ConversationListFragment list = new ConversationListFragment();
        FragmentActivity listHost = host(list);
        waitFor("the conversation in the list", () -> texts(listHost.getWindow().getDecorView(), R.id.con_unread_tv).contains("1"));
        assertTrue(texts(listHost.getWindow().getDecorView(), R.id.con_message_tv).contains("望京花园那套还在吗"));

        // the conversation shows the message; a typed answer is sent through the server
        ConversationFragment chat = ConversationFragment.newInstance("cust7");
        FragmentActivity chatHost = host(chat);
        View root = chatHost.getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.conversation_rv);
        waitFor("the received message in the chat", () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return texts(rv, R.id.text_message_tv).contains("望京花园那套还在吗");
        });
        EditText input = root.findViewById(R.id.im_ext_input_et);
        input.setText("还在，周末可以看房");
        root.findViewById(R.id.im_ext_send_btn).performClick();
        assertEquals("", input.getText().toString());
        waitFor("the answer acknowledged by the server", () -> {
            DbMessage last = DbManager.getInstance().getMessageDao().getMaxVersionMessage("cust7");
            return last != null && last.getContent().contains("还在，周末可以看房")
                    && last.getSentStatus() == Message.SentStatus.SENT.getValue();
        });
        waitFor("the answer in the chat", () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return texts(rv, R.id.text_message_tv).contains("还在，周末可以看房");
        });
        assertNotNull(chat.getView());
    }
}
