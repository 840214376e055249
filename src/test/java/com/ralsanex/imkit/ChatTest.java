/*
 * End-to-end Robolectric tests that drive the chat UI kit against a local IM server started once
 * for the class. Each test calls startIm, logs one user in with connect, and hosts fragments in
 * FragmentActivities. closeHosts destroys those activities, logs out and waits until the agents
 * are offline. waitFor polls a condition while draining the main looper, since network results,
 * callbacks and LiveData posts reach the UI only through it. Views are found by walking the view
 * tree (texts/collect) after measuring and laying out RecyclerViews by hand, and customerWrites
 * acts as a second device speaking the server's HTTP and socket protocol directly.
 */
package com.ralsanex.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralratra.chat.EIMConfig;
import com.ralratra.chat.EIMInit;
import com.ralratra.chat.EIMManager;
import com.ralratra.chat.EIMProtobuf;
import com.ralratra.chat.http.HttpRequestManager;
import com.ralratra.chat.push.EIMBroadcastReceiver;
import com.ralratra.chat.utils.Constant;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralsanex.imkit.message.ImageMessage;
import com.ralsanex.imkit.message.TextMessage;
import com.ralsanex.imkit.message.VoiceMessage;
import com.ralsanex.imkit.plugin.IPluginModule;
import com.ralsanex.imkit.ui.ConversationFragment;
import com.ralsanex.imkit.ui.ForwardMessageActivity;
import com.ralsanex.imkit.ui.ConversationListFragment;
import com.ralsanex.imkit.ui.adapter.ConversationAdapter;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.core.ImDataManager;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import standin.im.ImServer;

/**
 * Conversations through the chat UI kit as the app sets it up (ImManager.init with its
 * message providers and extension module) on the IM stand-in: the conversation list shows a
 * customer's message with its unread count, the conversation shows it, a text typed in the
 * input bar, the customer's message forwarded from its long-press menu and a picture picked from
 * the plugin board go out through the server; a voice message with no recording fails before it is
 * sent and leaves the next chat's history loading; a new customer's first message, while the agent
 * is online, lists him under the name it carries; a customer's message vibrates the phone while
 * another customer's chat is open.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the IM core's singletons are set up once per process, as the app does.
@Config(instrumentedPackages = "com.ralsanex.imkit")
public class ChatTest {
    /**
     * Static, so every test in the class talks to the same server process.
     */
    private static ImServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 makes the system choose a free port; server.port() and server.httpUrl() expose it
        // later.
        server = ImServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls for up to 15000 ms: each round drains the main looper, then sleeps 20 ms so network
     * threads can progress; on timeout it throws an AssertionError naming the awaited thing. A
     * condition already true returns before any draining.
     */
    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Without this, results posted to the main thread would never be delivered, as
            // Robolectric runs the looper only when told to.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs the user in with an empty third argument and waits for three signs: the success
     * callback, the server listing the user online, and EIMManager's own login state.
     */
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

    /**
     * Depth-first search from root, collecting the text of each TextView with the given id whose
     * own visibility is VISIBLE; the visibility of its parents is not checked.
     */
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

    /**
     * Every activity built by host, so closeHosts can take it down after the test.
     */
    private final List<ActivityController<FragmentActivity>> hosts = new ArrayList<>();

    @After
    public void closeHosts() {
        for (ActivityController<FragmentActivity> controller : hosts) {
            // Controllers must move through pause, stop, destroy in this order.
            controller.pause().stop().destroy();
        }
        // Runs after the hosts are destroyed, so the UI is gone before the connection closes.
        ImManager.getInstance().logout();
        waitFor("the agent offline", () -> !server.isOnline("agent7") && !server.isOnline("agent10"));
        // what logout posted runs now: a LiveData post left in the looper, dropped with the test,
        // holds back that LiveData's later posts
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a FragmentActivity and adds the fragment to its content view synchronously with
     * commitNow, then drains the looper so posted work of the fragment has run.
     */
    private FragmentActivity host(Fragment fragment) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        hosts.add(controller);
        FragmentActivity activity = controller.get();
        // The theme must be set before setup, since a theme only applies to views inflated after
        // it is set.
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The IM client set up as the app does, unless its Application already did (LejuImHelper.init). */
    private static Application startIm() {
        // ImCore is pointed at ImManager on every call; init runs only while EIMInit.INIT_FLAG is
        // false, so the client is set up once a process with app id test-app (the id
        // customerWrites logs in with), 200 ms between reconnects, 5 reconnects and no database.
        Application app = RuntimeEnvironment.getApplication();
        ImCore.setInstance(ImManager.getInstance());
        if (!EIMInit.INIT_FLAG) {
            ImManager.getInstance().init(app, new EIMConfig.Builder("test-app").setReconncetIntervalTime(200).setReconnectNum(5).isUseDb(false).build());
        }
        return app;
    }

    /**
     * The IM client's receiver is registered once a process (MessageObserver), on the first test's
     * Application: a later test's Application gets its own, as a process has one Application.
     */
    private static void listen(Application app) {
        // Registers a receiver for the message action only when none is already registered on this
        // Application, so a message is not delivered twice; it uses Constant.permission and stays
        // unexported.
        Intent received = new Intent(EIMBroadcastReceiver.ACTION_RECEIVE_MESSAGE);
        if (shadowOf(app).getReceiversForIntent(received).isEmpty()) {
            app.registerReceiver(new EIMBroadcastReceiver(), new IntentFilter(received.getAction()), Constant.permission, null, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Test
    public void customerMessageShowsInTheListAndTheChatAndTheAgentAnswers() throws Exception {
        Application app = startIm();

        // the customer writes while the agent is away; the server keeps the message
        connect("cust7", "孙先生");
        AtomicReference<Message> sent = new AtomicReference<>();
        // Sent while cust7 is logged in; the callback fires once the send succeeds.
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
        // Logging cust7 out before agent7 logs in means the message waits on the server until
        // agent7 connects.
        ImManager.getInstance().logout();
        waitFor("cust7 offline", () -> !server.isOnline("cust7"));

        // the agent logs in: the list shows the conversation with one unread message
        connect("agent7", "张明");
        ConversationListFragment list = new ConversationListFragment();
        FragmentActivity listHost = host(list);
        // The unread badge must read 1, the single message sent above.
        waitFor("the conversation in the list", () -> texts(listHost.getWindow().getDecorView(), R.id.con_unread_tv).contains("1"));
        assertTrue(texts(listHost.getWindow().getDecorView(), R.id.con_message_tv).contains("望京花园那套还在吗"));

        // the conversation shows the message; a typed answer is sent through the server
        ConversationFragment chat = ConversationFragment.newInstance("cust7");
        FragmentActivity chatHost = host(chat);
        View root = chatHost.getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.conversation_rv);
        waitFor("the received message in the chat", () -> {
            // A RecyclerView adds item views only during layout, so each poll lays it out again to
            // bind messages that arrived since.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return texts(rv, R.id.text_message_tv).contains("望京花园那套还在吗");
        });
        EditText input = root.findViewById(R.id.im_ext_input_et);
        input.setText("还在，周末可以看房");
        root.findViewById(R.id.im_ext_send_btn).performClick();
        // The input is cleared synchronously by the send click.
        assertEquals("", input.getText().toString());
        // Looks in the stored messages of the cust7 conversation for the answer with status SENT,
        // i.e. acknowledged by the server, not only queued.
        waitFor("the answer acknowledged by the server", () -> {
            for (Message m : ImDataManager.getMessageData("cust7")) {
                if (m.getContent() instanceof TextMessage && m.getSentStatus() == Message.SentStatus.SENT
                        && "还在，周末可以看房".equals(((TextMessage) m.getContent()).getContent())) {
                    return true;
                }
            }
            return false;
        });
        waitFor("the answer in the chat", () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return texts(rv, R.id.text_message_tv).contains("还在，周末可以看房");
        });

        // a long press on the customer's message offers to forward it; the conversation picked is
        // sent the same text
        View received = null;
        // The loop keeps the last bubble showing the customer's text.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View bubble = rv.getChildAt(i).findViewById(R.id.text_message_tv);
            if (bubble != null && "望京花园那套还在吗".equals(((TextView) bubble).getText().toString())) {
                received = bubble;
            }
        }
        assertNotNull(received);
        received.performLongClick();
        // The long press opens a popup; its content is measured, laid out and drawn by hand so its
        // cells have bounds before the touch reaches them.
        View prompt = shadowOf(app).getLatestPopupWindow().getContentView();
        prompt.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        prompt.layout(0, 0, prompt.getMeasuredWidth(), prompt.getMeasuredHeight());
        prompt.draw(new Canvas(Bitmap.createBitmap(prompt.getMeasuredWidth(), prompt.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        // the cells are 180 wide: "复制", then "转发"
        prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 270, prompt.getMeasuredHeight() / 2f, 0));
        // The forward screen is started for a result; it is built from that same intent, its first
        // conversation is tapped, and its result intent is handed back to the chat activity.
        ShadowActivity.IntentForResult forwardPick = shadowOf(chatHost).getNextStartedActivityForResult();
        assertEquals(ForwardMessageActivity.class.getName(), forwardPick.intent.getComponent().getClassName());
        ForwardMessageActivity forward = Robolectric.buildActivity(ForwardMessageActivity.class, forwardPick.intent).setup().get();
        RecyclerView targets = forward.findViewById(R.id.forward_con_rv);
        targets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        targets.layout(0, 0, 1080, 1920);
        targets.getChildAt(0).performClick();
        shadowOf(chatHost).receiveResult(forwardPick.intent, Activity.RESULT_OK, shadowOf(forward).getResultIntent());
        // The received copy has the same text, so direction SEND marks the forwarded one.
        waitFor("the forwarded text acknowledged by the server", () -> {
            for (Message m : ImDataManager.getMessageData("cust7")) {
                if (m.getContent() instanceof TextMessage && m.getMessageDirection() == Message.MessageDirection.SEND
                        && m.getSentStatus() == Message.SentStatus.SENT
                        && "望京花园那套还在吗".equals(((TextMessage) m.getContent()).getContent())) {
                    return true;
                }
            }
            return false;
        });

        // a picture from the plugin board: the board's picker answers to its plugin, the picture
        // is uploaded to the IM server and sent as its address
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        root.findViewById(R.id.im_ext_plugin_toggle).performClick();
        // The board's first child is the GridView of plugins; the loop keeps the index of the one
        // whose title is the picture entry.
        GridView board = (GridView) ((ViewGroup) root.findViewById(R.id.im_ext_board)).getChildAt(0);
        int image = -1;
        for (int i = 0; i < board.getAdapter().getCount(); i++) {
            if ("图片".equals(((IPluginModule) board.getAdapter().getItem(i)).obtainTitle(app))) {
                image = i;
            }
        }
        board.performItemClick(null, image, image);
        ShadowActivity.IntentForResult picker = shadowOf(chatHost).getNextStartedActivityForResult();
        assertNotNull(picker);
        // A small temporary file with a few bytes of text, given a 640x480 size, is returned as
        // the picked picture through the picker library's own result intent.
        File picture = File.createTempFile("house", ".jpg");
        Files.write(picture.toPath(), "JPEG picture".getBytes(StandardCharsets.UTF_8));
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setWidth(640);
        media.setHeight(480);
        shadowOf(chatHost).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // An image URI starting with http shows the upload finished and the message carries the
        // server's address.
        waitFor("the picture acknowledged by the server", () -> {
            for (Message m : ImDataManager.getMessageData("cust7")) {
                if (m.getContent() instanceof ImageMessage && m.getSentStatus() == Message.SentStatus.SENT
                        && String.valueOf(((ImageMessage) m.getContent()).getImageUri()).startsWith("http")) {
                    return true;
                }
            }
            return false;
        });
        waitFor("the picture in the chat", () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv.findViewById(R.id.image_message_iv) != null;
        });
        assertNotNull(chat.getView());
    }

    @Test
    public void aVoiceThatWasNotRecordedFailsAndTheNextChatLoadsItsHistory() throws Exception {
        startIm();
        connect("agent7", "张明");
        // the IM client's connections, once idle, are closed: the upload opens the one the next request takes
        Field client = HttpRequestManager.class.getDeclaredField("client");
        client.setAccessible(true);
        ConnectionPool pool = ((OkHttpClient) client.get(null)).connectionPool();
        waitFor("the log-in's requests answered", () -> pool.idleConnectionCount() == pool.connectionCount());
        pool.evictAll();
        // a voice message whose recording was never written: its upload fails
        VoiceMessage voice = VoiceMessage.obtain(3);
        // A file name in the cache directory that nothing writes.
        voice.setLocalFileUri(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.amr").getPath());
        AtomicReference<ImError> failed = new AtomicReference<>();
        ImCore.sendMessage("cust8", Message.obtain("cust8", "agent7", com.ralsanex.imlib.common.ConversationType.PRIVATE, voice),
                new OnResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        // Success would mean a voice message went out without a file, so it fails
                        // the test.
                        throw new AssertionError("sent without a recording");
                    }

                    @Override
                    public void onError(ImError error) {
                        failed.set(error);
                    }
                });
        waitFor("the failed upload", () -> failed.get() != null);

        // the next chat still loads its history from the server
        FragmentActivity chatHost = host(ConversationFragment.newInstance("cust9"));
        TextView loading = chatHost.findViewById(R.id.con_loading_tv);
        // The wait also ends on a text starting with the failure prefix, so a failed history load
        // shows up as the assertion below, not as a timeout.
        waitFor("the history's answer", () -> loading.getVisibility() == View.GONE || loading.getText().toString().startsWith("加载失败"));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void aNewCustomersFirstMessageListsHimByHisName() throws Exception {
        Application app = startIm();
        // Registers the receiver after startIm, on this test's Application.
        listen(app);
        // an agent with no backlog: the customer's message is the one broadcast of the client
        connect("agent10", "张明");
        FragmentActivity listHost = host(new ConversationListFragment());

        // a customer never seen before writes from his own device, his name on the message
        try (Socket device = customerWrites("cust10", "agent10", "请问还有两居吗", "周女士")) {
            View root = listHost.getWindow().getDecorView();
            waitFor("the first message in the list", () -> texts(root, R.id.con_message_tv).contains("请问还有两居吗"));
            // Exactly one name is listed: the one carried in the message, not a second entry for
            // the same customer.
            assertEquals(Collections.singletonList("周女士"), texts(root, R.id.con_name_tv));
        }
    }

    @Test
    public void aCustomersMessageVibratesWhileAnotherCustomersChatIsOpen() throws Exception {
        Application app = startIm();
        listen(app);
        // the agent has customer 1's chat open
        connect("agent12", "张明");
        host(ConversationFragment.newInstance("cust1"));
        // Cancelling first resets the vibrator, so isVibrating below can only come from the new
        // message.
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();

        // customer 12 writes from his own device: the phone vibrates, as his chat is not the open one
        try (Socket device = customerWrites("cust12", "agent12", "三居室还有吗", "吴先生")) {
            waitFor("the phone vibrating for customer 12's message", () -> shadowOf(vibrator).isVibrating());
        }
    }

    /** A customer signs in from his own device and writes to the agent, his name on the message. */
    private Socket customerWrites(String imId, String agent, String body, String name) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.httpUrl() + "user/login").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("imId=" + imId + "&appId=test-app").getBytes(StandardCharsets.UTF_8));
        String token = JSONObject.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("msg").getString("clientToken");
        Socket device = new Socket("127.0.0.1", server.port());
        DataOutputStream out = new DataOutputStream(device.getOutputStream());
        for (EIMProtobuf.Msg msg : new EIMProtobuf.Msg[]{
                EIMProtobuf.Msg.newBuilder().setHeader(EIMProtobuf.Header.newBuilder().setMsgId(imId + "-login").setType(EIMProtobuf.MsgType.login))
                        .setLogin(EIMProtobuf.Login.newBuilder().setToken(token).setDeviceId(imId).setDeviceType("android")).build(),
                EIMProtobuf.Msg.newBuilder().setHeader(EIMProtobuf.Header.newBuilder().setMsgId(imId + "-hello").setType(EIMProtobuf.MsgType.chat).setTo(agent))
                        .setChat(EIMProtobuf.Chat.newBuilder().setBody(body).setBodyType("text")
                                .setExt("{\"fromNickName\":\"" + name + "\",\"fromHeadImg\":\"\"}")).build()}) {
            // Each frame is preceded by its length as a 2-byte big-endian short, so a frame must
            // stay under 32768 bytes.
            out.writeShort(msg.toByteArray().length);
            out.write(msg.toByteArray());
        }
        out.flush();
        return device;
    }

    /**
     * Builds its own RecyclerView and ConversationAdapter over one message set to SENDING, outside
     * the fragment's list, then advances the main looper clock by 600 ms so delayed tasks posted
     * within that time run. The progress bar on the right (sender's) side must be visible and the
     * left one gone.
     */
    @Test
    public void aMessageStillSendingShowsItsProgressOnTheSendersSide() {
        startIm();
        connect("agent7", "张明");
        ConversationFragment chat = ConversationFragment.newInstance("cust13");
        FragmentActivity chatHost = host(chat);
        Message sending = Message.obtain("cust13", "agent7", com.ralsanex.imlib.common.ConversationType.PRIVATE, TextMessage.obtain("稍等"));
        sending.setSentStatus(Message.SentStatus.SENDING);
        RecyclerView rv = new RecyclerView(chatHost);
        rv.setLayoutManager(new LinearLayoutManager(chatHost));
        rv.setAdapter(new ConversationAdapter(chat, "cust13", new ArrayList<>(Collections.singletonList(sending)), rv));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View item = rv.getChildAt(0);
        assertEquals(View.VISIBLE, item.findViewById(R.id.im_right_loading_pb).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.im_left_loading_pb).getVisibility());
    }
}
