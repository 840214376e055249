/*
 * Tests the live chat room code under Robolectric in three parts. Login through SZBLoginIm must
 * pass the server's refusal to its callback. MessageProcessorUtils.processLiveMsg must send each
 * message to the observer method for its type. A coupon message must survive Java serialization.
 * The observer is a dynamic proxy that records, in call order, each called method's name and first
 * argument in two parallel lists; only the dispatch test registers it on SZBLiveAgent, and it is
 * removed after every test.
 */
package com.common.imsdk.chatroom;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.common.imsdk.SZBImInit;
import com.common.imsdk.SZBLoginIm;
import com.common.imsdk.chatroom.model.ChatRoomMsgPojo;
import com.common.imsdk.chatroom.model.CloseLiveMsg;
import com.common.imsdk.chatroom.model.CouponPojo;
import com.common.imsdk.chatroom.model.DanMuMsg;
import com.common.imsdk.chatroom.model.LiveUserEnterRoomMsg;
import com.common.imsdk.chatroom.model.MsgInfo;
import com.common.imsdk.chatroom.observer.ReceiveLivingRoomChatMsgObserver;
import com.common.imsdk.chatroom.observer.SZBLiveAgent;
import com.common.imsdk.impl.IMLoginCallBackImpl;
import com.ralsanex.esf.testing.ApiServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The live chat room: its login through the live SDK token, and messages dispatched by type. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * received.get(i) is the argument of the call named by kinds.get(i); the proxy handler adds to
     * both lists together.
     */
    private final List<Object> received = new ArrayList<>();
    private final List<String> kinds = new ArrayList<>();
    private final ReceiveLivingRoomChatMsgObserver observer = (ReceiveLivingRoomChatMsgObserver) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{ReceiveLivingRoomChatMsgObserver.class}, (proxy, method, args) -> {
                // Calls declared on Object (equals, hashCode, toString) go to the test instance
                // and are not recorded, so kinds holds only observer callbacks.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                kinds.add(method.getName());
                // Only the first argument is kept; the assertions cast it to the message class
                // each callback is expected to receive.
                received.add(args[0]);
                return null;
            });

    @After
    public void tearDown() {
        // Runs after every test, including the login test that never registered the observer, so
        // no test leaves it on the agent for a later one.
        SZBLiveAgent.getInstance().removeReceiveLivingRoomChatMsgObserver(observer);
    }

    @Test
    public void chatRoomLoginPassesTheServersRefusalOn() {
        SZBImInit.initImSdk(RuntimeEnvironment.getApplication(), "client", true);
        final AtomicReference<String> result = new AtomicReference<>();
        // Success writes "ok" and an error writes the code and message into the one
        // AtomicReference, which the test thread reads after api.await sees it set.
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
        // The expected text is the code 401, a space and the server's message, joined as onError
        // does; a success would read "ok" and fail here.
        assertEquals("401 mauth 无效", result.get());
    }

    @Test
    public void roomMessagesGoToTheObserverOfTheirType() {
        SZBLiveAgent.getInstance().setReceiveLivingRoomChatMsgObserver(observer);

        // Four system messages built by system(): three known types and one unknown. The unknown
        // one must produce no callback, which is why kinds ends with four entries for five
        // messages.
        MessageProcessorUtils.processLiveMsg(system("barrageSend", "好房"));
        MessageProcessorUtils.processLiveMsg(system("topic_room_add", "进入直播间"));
        MessageProcessorUtils.processLiveMsg(system("topic_room_quit", "直播结束"));
        MessageProcessorUtils.processLiveMsg(system("noSuchType", "dropped"));
        // A message with msg text but no subType or desc set is the plain chat case; it is
        // expected at notifyReceiveMsg with msgType "10000".
        MsgInfo chat = new MsgInfo();
        chat.msg = "几楼?";
        MessageProcessorUtils.processLiveMsg(chat);

        assertEquals(List.of("notifyDanMuMsg", "notifyLiveUserEnterRoomMsg", "notifyCloseLiveMsg", "notifyReceiveMsg"), kinds);
        // The values come from the JSON that system() built: content from body.desc, roomId from
        // ext.liveId, the nickname from from.desc and, further down, the uid from from.id.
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
        // Builds body {type, desc, data {from {id, desc}, ext {liveId}}} and nests it under
        // extend.body as a JSON string, not an object, so the message text carries body encoded
        // twice.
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
        // subType and desc are read back out of that text through ChatUtil, so the message holds
        // them in the form the dispatcher reads.
        info.subType = ChatUtil.getSysMsgBodyType(info.msg);
        info.desc = ChatUtil.getDesc(info.msg);
        return info;
    }

    @Test
    public void aCouponMessageComesBackWholeFromSerialization() throws Exception {
        CouponMsg coupon = new CouponMsg("lv1", "live9", "group");
        coupon.couponPojo = new CouponPojo.Coupon();
        coupon.couponPojo.name = "看房券";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(coupon);
        }
        CouponMsg back = (CouponMsg) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(LiveCommentMsg.CommentType.COUPON, back.getCommentType());
        assertEquals("lv1", back.getRoomId());
        assertEquals("live9", back.getliveId());
        assertEquals("看房券", back.couponPojo.name);
    }
}
