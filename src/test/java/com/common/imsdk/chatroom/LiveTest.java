package com.common.imsdk.chatroom;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.common.imsdk.SZBImInit;
import com.common.imsdk.SZBLoginIm;
import com.common.imsdk.chatroom.model.ChatRoomMsgPojo;
import com.common.imsdk.chatroom.model.CloseLiveMsg;
import com.common.imsdk.chatroom.model.DanMuMsg;
import com.common.imsdk.chatroom.model.LiveUserEnterRoomMsg;
import com.common.imsdk.chatroom.model.MsgInfo;
import com.common.imsdk.chatroom.observer.ReceiveLivingRoomChatMsgObserver;
import com.common.imsdk.chatroom.observer.SZBLiveAgent;
import com.common.imsdk.impl.IMLoginCallBackImpl;
import com.common.imsdk.impl.ITCChatRoomListener;
import com.common.imsdk.presenter.GroupManagerPresenter;
import com.ralsanex.esf.testing.ApiServerRule;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The live chat room: its login through the live SDK token, and messages dispatched by type. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private final List<Object> received = new ArrayList<>();
    private final List<String> kinds = new ArrayList<>();
    private final ReceiveLivingRoomChatMsgObserver observer = (ReceiveLivingRoomChatMsgObserver) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{ReceiveLivingRoomChatMsgObserver.class}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                kinds.add(method.getName());
                received.add(args[0]);
                return null;
            });

    @After
    public void tearDown() {
        SZBLiveAgent.getInstance().removeReceiveLivingRoomChatMsgObserver(observer);
    }

    @Test
    public void anchorLoggedInWithTheLiveTokenReceivesTheRoomsMessages() {
        JSONObject mauth = new JSONObject();
        mauth.put("token", "mauth-1");
        mauth.put("uid", "42");
        api.server().store().table("mauths").add(mauth);
        SZBImInit.initImSdk(RuntimeEnvironment.getApplication(), "client", true);
        SZBLiveAgent.getInstance().setReceiveLivingRoomChatMsgObserver(observer);
        final AtomicReference<String> login = new AtomicReference<>();

        SZBLoginIm.loginIM("mauth-1", new IMLoginCallBackImpl() {
            @Override
            public void onSuccess() {
                login.set("ok");
            }

            @Override
            public void onError(int code, String err) {
                login.set(code + " " + err);
            }
        }, null, null);
        api.await(() -> login.get() != null);
        assertEquals("ok", login.get());
        assertEquals("live_42", TIMManager.getInstance().getLoginUser());

        final AtomicReference<String> joined = new AtomicReference<>();
        GroupManagerPresenter.getInstance().joinGroup("lv1", new ITCChatRoomListener() {
            @Override
            public void onJoinGroupCallback(int code, String msg) {
                joined.set(code + "");
            }

            @Override
            public void onQuitGroupCallback(int code, String msg) {
            }
        });
        api.await(() -> joined.get() != null);
        JSONObject content = new JSONObject();
        content.put("content", system("barrageSend", "好房").msg);
        TIMTextElem text = new TIMTextElem();
        text.setText(content.toJSONString());
        TIMMessage message = new TIMMessage();
        message.addElement(text);
        TIMManager.getInstance().postGroupMessage("lv1", "viewer", message);
        api.await(() -> !received.isEmpty());

        assertEquals(List.of("notifyDanMuMsg"), kinds);
        assertEquals("好房", ((DanMuMsg) received.get(0)).content);
    }

    @Test
    public void chatRoomLoginPassesTheServersRefusalOn() {
        SZBImInit.initImSdk(RuntimeEnvironment.getApplication(), "client", true);
        final AtomicReference<String> result = new AtomicReference<>();
        SZBLoginIm.loginIM("unknown", new IMLoginCallBackImpl() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onError(int code, String err) {
                result.set(code + " " + err);
            }
        }, null, null);
        api.await(() -> result.get() != null);
        assertEquals("401 mauth 无效", result.get());
    }

    @Test
    public void roomMessagesGoToTheObserverOfTheirType() {
        SZBLiveAgent.getInstance().setReceiveLivingRoomChatMsgObserver(observer);

        MessageProcessorUtils.processLiveMsg(system("barrageSend", "好房"));
        MessageProcessorUtils.processLiveMsg(system("topic_room_add", "进入直播间"));
        MessageProcessorUtils.processLiveMsg(system("topic_room_quit", "直播结束"));
        MessageProcessorUtils.processLiveMsg(system("noSuchType", "dropped"));
        MsgInfo chat = new MsgInfo();
        chat.msg = "几楼?";
        MessageProcessorUtils.processLiveMsg(chat);

        assertEquals(List.of("notifyDanMuMsg", "notifyLiveUserEnterRoomMsg", "notifyCloseLiveMsg", "notifyReceiveMsg"), kinds);
        DanMuMsg danMu = (DanMuMsg) received.get(0);
        assertEquals("好房", danMu.content);
        assertEquals("lv1", danMu.roomId);
        assertEquals("小王", danMu.userPojo.getNickname());
        LiveUserEnterRoomMsg enter = (LiveUserEnterRoomMsg) received.get(1);
        assertEquals("进入直播间", enter.desc);
        assertEquals("u7", enter.mUserPojo.getUid());
        assertEquals("lv1", ((CloseLiveMsg) received.get(2)).roomId);
        ChatRoomMsgPojo pojo = (ChatRoomMsgPojo) received.get(3);
        assertEquals("几楼?", pojo.msg);
        assertEquals("10000", pojo.msgType);
    }

    /** A system message of the room lv1 as the chat room sends it, from user u7. */
    private static MsgInfo system(String type, String desc) {
        JSONObject from = new JSONObject();
        from.put("id", "u7");
        from.put("desc", "小王");
        JSONObject ext = new JSONObject();
        ext.put("liveId", "lv1");
        JSONObject data = new JSONObject();
        data.put("from", from);
        data.put("ext", ext);
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("desc", desc);
        body.put("data", data);
        JSONObject extend = new JSONObject();
        extend.put("body", body.toJSONString());
        MsgInfo info = new MsgInfo();
        info.msg = extend.toJSONString();
        info.subType = ChatUtil.getSysMsgBodyType(info.msg);
        info.desc = ChatUtil.getDesc(info.msg);
        return info;
    }
}
