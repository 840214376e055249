package com.ralsanex.imlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.alibaba.fastjson.JSONObject;
import com.ralratra.chat.EIMConfig;
import com.ralratra.chat.EIMManager;
import com.ralratra.chat.EIMProtobuf;
import com.ralratra.chat.bean.MessageEntity;
import com.ralratra.chat.business.OnResponseListener;
import com.ralratra.chat.push.EIMBroadcastReceiver;
import com.ralratra.chat.utils.Constant;
import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.message.TextMessage;
import com.ralsanex.imkit.message.VoiceMessage;
import com.ralsanex.imlib.common.ConnectionStatus;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.core.EimAgent;
import com.ralsanex.imlib.core.ImDataManager;
import com.ralsanex.imlib.db.DbManager;
import com.ralsanex.imlib.db.model.DbConversation;
import com.ralsanex.imlib.db.model.DbMessage;
import com.ralsanex.imlib.message.SilenceMessage;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.UserInfo;
import com.ralsanex.imlib.utils.ImSpUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.im.ImServer;

/**
 * IM: the IM core connects to the IM stand-in after login, a message from
 * one user reaches the other through it and is stored in the Room database with the unread count,
 * the read report clears it on the server, history, the voice upload, the link comes back after
 * a drop, a server push becomes a notification whose tap reaches the app, a login elsewhere kicks.
 * The IM core is set up as the app does it, through the chat UI kit's ImManager.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the IM core's singletons are set up once per process, as the app does; a plain
// Application, so the test's own set-up is the only one (the app's AppContext sets IM up too).
@Config(instrumentedPackages = "com.ralsanex.imlib", application = Application.class)
public class ImTest {
    private static ImServer server;

    @BeforeClass
    public static void startServer() {
        server = ImServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The unread count of the conversation with peer in the server's relation list. */
    private static int serverUnread(String peer) {
        AtomicReference<Integer> unread = new AtomicReference<>();
        ImDataManager.requestConversationList(new ImDataManager.OnGetConversationListListener() {
            @Override
            public void onGetConversationList(List<Conversation> list) {
                for (Conversation conversation : list) {
                    if (conversation.getTargetId().equals(peer)) {
                        unread.set(conversation.getUnreadMessageCount());
                    }
                }
            }
        });
        waitFor("the relation list", () -> unread.get() != null);
        return unread.get();
    }

    /** Another device: EIM login over HTTP, then the socket login with the token it gave. */
    private static Socket loginElsewhere(String imId) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.httpUrl() + "user/login").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("imId=" + imId + "&appId=test-app").getBytes(StandardCharsets.UTF_8));
        String token = JSONObject.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("msg").getString("clientToken");
        byte[] login = EIMProtobuf.Msg.newBuilder()
                .setHeader(EIMProtobuf.Header.newBuilder().setMsgId("other-login").setType(EIMProtobuf.MsgType.login))
                .setLogin(EIMProtobuf.Login.newBuilder().setToken(token).setDeviceId("other").setDeviceType("android"))
                .build().toByteArray();
        Socket socket = new Socket("127.0.0.1", server.port());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeShort(login.length);
        out.write(login);
        out.flush();
        return socket;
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

    private static void connect(ImManager core, String uid, String name) {
        AtomicReference<UserInfo> connected = new AtomicReference<>();
        core.connect(uid, name, "http://127.0.0.1/" + uid + ".png", new OnResultCallback<UserInfo>() {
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
        assertEquals(uid, ImCore.getUid());
    }

    @Test
    public void chatGoesThroughTheServerIntoTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImManager core = ImManager.getInstance();
        ImCore.setInstance(core);
        core.init(app, new EIMConfig.Builder("test-app").setReconncetIntervalTime(200).setReconnectNum(5).isUseDb(false).build());

        // the agent logs in and writes to a customer who is not online: the server keeps it
        connect(core, "agent1", "王经纪");
        assertEquals(ConnectionStatus.CONNECTED, ImCore.getConnectedStatus());
        AtomicReference<Message> sent = new AtomicReference<>();
        ImCore.sendMessage("cust1", Message.obtain("cust1", "agent1", ConversationType.PRIVATE, TextMessage.obtain("你好，房子还在")),
                new OnResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        sent.set(message);
                    }

                    @Override
                    public void onError(ImError error) {
                        throw new AssertionError(error.getMessage());
                    }
                });
        waitFor("the server's echo of the sent message", () -> sent.get() != null);
        assertEquals(Message.SentStatus.SENT, sent.get().getSentStatus());
        DbMessage mine = DbManager.getInstance().getMessageDao().getMaxVersionMessage("cust1");
        assertNotNull(mine);
        assertEquals(Message.SentStatus.SENT.getValue(), mine.getSentStatus());
        assertEquals(0, serverUnread("cust1"));
        core.logout();
        waitFor("agent1 offline", () -> !server.isOnline("agent1"));

        // the customer logs in on this device: the kept message arrives, is stored and counted unread
        connect(core, "cust1", "李先生");
        waitFor("the kept message in cust1's database", () -> DbManager.getInstance().getMessageDao().getLastRealMessage("agent1") != null);
        DbMessage received = DbManager.getInstance().getMessageDao().getLastRealMessage("agent1");
        assertEquals("agent1", received.getSenderId());
        assertEquals("你好，房子还在", JSONObject.parseObject(received.getContent()).getString("content"));
        waitFor("one unread message from agent1", () -> {
            DbConversation conversation = DbManager.getInstance().getConversationDao().getConversation("agent1");
            return conversation != null && conversation.getUnreadMessageCount() == 1 && ImCore.getUnReadCount() == 1;
        });

        assertEquals(1, serverUnread("agent1"));

        // the conversation's history comes from the server too
        AtomicReference<List<Message>> history = new AtomicReference<>();
        ImDataManager.getHistoryMessage("agent1", 0, new ImDataManager.OnGetMessageListener() {
            @Override
            public void onGetMessage(List<Message> list, boolean more) {
                history.set(list);
            }

            @Override
            public void onError(ImError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        waitFor("the history", () -> history.get() != null);
        assertEquals(1, ImDataManager.getMessageData("agent1").size());
        assertEquals("你好，房子还在", ((TextMessage) ImDataManager.getMessageData("agent1").get(0).getContent()).getContent());

        // the same message reaches the client once more, by the socket after the history: it is
        // known, so it is held once
        AtomicReference<List<MessageEntity>> entities = new AtomicReference<>();
        EIMManager.INST.getHistoryMsg("agent1", ConversationType.PRIVATE.getChatType(), "0", new OnResponseListener<List<MessageEntity>>() {
            @Override
            public void success(List<MessageEntity> list) {
                entities.set(list);
            }

            @Override
            public void failure(int code, String message) {
                throw new AssertionError(message);
            }
        });
        waitFor("the history entity", () -> entities.get() != null);
        app.sendOrderedBroadcast(new Intent(EIMBroadcastReceiver.ACTION_RECEIVE_MESSAGE).putExtra("data", entities.get().get(0)), Constant.permission);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ImDataManager.getMessageData("agent1").size());

        // reading the conversation clears the count here and on the server
        ImDataManager.clearMessagesUnreadStatus("agent1");
        assertEquals(0, DbManager.getInstance().getConversationDao().getConversation("agent1").getUnreadMessageCount());
        waitFor("the read report on the server", () -> serverUnread("agent1") == 0);
        assertEquals(0, DbManager.getInstance().getConversationDao().getConversation("agent1").getUnreadMessageCount());

        // the link drops: the client reconnects and logs in again by itself
        server.drop("cust1");
        waitFor("cust1 back online", () -> server.isOnline("cust1") && EIMManager.INST.getLoginState());

        // a voice message is uploaded to the IM server first and sent as its URL
        File voice = File.createTempFile("voice", ".amr");
        Files.write(voice.toPath(), "AMR voice".getBytes(StandardCharsets.UTF_8));
        VoiceMessage voiceMessage = VoiceMessage.obtain(3);
        voiceMessage.setLocalFileUri(voice.getPath());
        AtomicReference<Message> sentVoice = new AtomicReference<>();
        ImCore.sendMessage("agent1", Message.obtain("agent1", "cust1", ConversationType.PRIVATE, voiceMessage),
                new OnResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        sentVoice.set(message);
                    }

                    @Override
                    public void onError(ImError error) {
                        throw new AssertionError(error.getMessage());
                    }
                });
        waitFor("the voice message sent", () -> sentVoice.get() != null);
        String url = ((VoiceMessage) sentVoice.get().getContent()).getServerFileUrl();
        assertTrue(url, url.startsWith(server.httpUrl() + "files/"));
        assertEquals("AMR voice", new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8));

        // a push from the server shows as a notification while the app is in the background;
        // a tap on it reaches the app's listener
        AtomicReference<String> tapped = new AtomicReference<>();
        EimAgent.getInstance().setOnClickNotificationListener(new OnResultCallback<String>() {
            @Override
            public void onSuccess(String imId) {
                tapped.set(imId);
            }

            @Override
            public void onError(ImError error) {
            }
        });
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertTrue(server.push("cust1", "系统通知", "您有一条新的客户线索"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("系统通知", shadowOf(notification).getContentTitle());
        notification.contentIntent.send();
        waitFor("the tap", () -> tapped.get() != null);
        assertEquals("cust1", tapped.get());

        // the same account logs in on another device: this one is kicked off and stays off
        List<ConnectionStatus> states = new CopyOnWriteArrayList<>();
        ImCore.addOnConnectStateChangedListener(states::add);
        try (Socket other = loginElsewhere("cust1")) {
            waitFor("the kick and the logout", () -> states.contains(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) && !ImCore.isLogin());
            assertFalse(EIMManager.INST.getLoginState());
            assertTrue(server.isOnline("cust1"));
        }
    }

    @Test
    public void aSilenceMessageComesBackFromAParcelWithWhatFollowsIt() {
        Parcel parcel = Parcel.obtain();
        SilenceMessage.obtain("客户已静音").writeToParcel(parcel, 0);
        parcel.writeString("next");
        parcel.setDataPosition(0);
        assertEquals("客户已静音", SilenceMessage.CREATOR.createFromParcel(parcel).getContent());
        assertEquals("next", parcel.readString());
        parcel.recycle();
    }

    @Test
    public void theSameSecretSavedTwiceIsStoredDifferentlyAndReadsBackEachTime() {
        Context context = RuntimeEnvironment.getApplication();
        ImSpUtils.saveEncryptString(context, "token", "客户 cust1 的令牌");
        String first = ImSpUtils.getString(context, "token");
        assertEquals("客户 cust1 的令牌", ImSpUtils.getEncryptString(context, "token"));
        ImSpUtils.saveEncryptString(context, "token", "客户 cust1 的令牌");
        String second = ImSpUtils.getString(context, "token");
        assertEquals("客户 cust1 的令牌", ImSpUtils.getEncryptString(context, "token"));
        assertNotEquals(first, second);
    }
}
