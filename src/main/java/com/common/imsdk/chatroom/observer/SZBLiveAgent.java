/*
 * Fans live-room messages out to listeners: getInstance lazily builds one shared agent, components
 * register ReceiveLivingRoomChatMsgObserver implementations, and each notify method walks the
 * whole list and calls the matching callback on every observer in registration order. All dispatch
 * methods share the single observer list, so registration affects every message kind at once.
 * Dispatch runs on the caller's thread, and the double-checked lock guards only instance creation,
 * not the list.
 */
package com.common.imsdk.chatroom.observer;

import com.common.imsdk.chatroom.CouponMsg;
import com.common.imsdk.chatroom.model.ChatRoomMsgPojo;
import com.common.imsdk.chatroom.model.CloseLiveMsg;
import com.common.imsdk.chatroom.model.CommonMsg;
import com.common.imsdk.chatroom.model.DanMuMsg;
import com.common.imsdk.chatroom.model.ExtMessageMsg;
import com.common.imsdk.chatroom.model.FuelRodMsg;
import com.common.imsdk.chatroom.model.GagMsg;
import com.common.imsdk.chatroom.model.LiveEndPushMsg;
import com.common.imsdk.chatroom.model.LivePropChatMsg;
import com.common.imsdk.chatroom.model.LiveStartPushMsg;
import com.common.imsdk.chatroom.model.LiveSystemMessageMsg;
import com.common.imsdk.chatroom.model.LiveUserEnterRoomMsg;
import com.common.imsdk.chatroom.model.LiveUserLeaveRoomMsg;
import com.common.imsdk.chatroom.model.LivingAnchorViolationPojo;
import com.common.imsdk.chatroom.model.LivingMemberAndThumbsUpMsg;
import com.common.imsdk.chatroom.model.MixSystemMsg;
import com.common.imsdk.chatroom.model.PluginsPicMsg;
import com.common.imsdk.chatroom.model.QRMsg;
import com.common.imsdk.chatroom.model.ReceiveRedPacketsMsg;
import com.common.imsdk.chatroom.model.RoomAttentionMsg;
import com.common.imsdk.chatroom.model.RoomShareMsg;

import java.util.ArrayList;
import java.util.List;

public class SZBLiveAgent {
    /**
     * volatile so that a thread seeing a non-null instance also sees it fully constructed, which
     * the unlocked first check in getInstance relies on.
     */
    private static volatile SZBLiveAgent instance;
    /**
     * A plain ArrayList with no locking; an observer added or removed during a notify loop would
     * make its iterator throw ConcurrentModificationException, so callbacks must not register or
     * unregister through this agent.
     */
    private List<ReceiveLivingRoomChatMsgObserver> list = new ArrayList<>();

    private SZBLiveAgent() {

    }

    public static SZBLiveAgent getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from creating two agents.
            synchronized (SZBLiveAgent.class) {
                if (instance == null) {
                    instance = new SZBLiveAgent();
                }
            }
        }
        return instance;
    }

    public void setReceiveLivingRoomChatMsgObserver(ReceiveLivingRoomChatMsgObserver observer) {
        // There is no duplicate check, so an observer added twice gets every message twice and
        // must then be removed twice.
        list.add(observer);
    }

    //直播聊天消息监听
    public void notifyReceiveLivingRoomChatMsgObserver(ChatRoomMsgPojo msg) {
        // Null messages are passed straight to observers; this loop does no filtering.
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyReceiveMsg(msg);
        }
    }

    // 优惠券消息监听
    public void notifyConponMsgObserver(CouponMsg msg) {
        // The coupon dispatcher keeps the spelling notifyConponMsgObserver; the callback it calls
        // is notifyCouponMsg.
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyCouponMsg(msg);
        }
    }

    //用户进入直播间消息
    public void notifyLiveUserEnterRoomMsgObserver(LiveUserEnterRoomMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyLiveUserEnterRoomMsg(msg);
        }
    }

    //点赞
    public void notifyLivePraiseMsgObserver(MixSystemMsg msg) {
        // Praise uses MixSystemMsg and lands in the observer's notifyLivePraise.
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyLivePraise(msg);
        }
    }

    //用户离开直播间消息
    public void notifyLiveUserLeaveRoomMsgObserver(LiveUserLeaveRoomMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyLiveUserLeaveRoomMsg(msg);
        }
    }

    //主播公用消息
    public void notifyLiveCommonRoomMsgObserver(CommonMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyLiveCommon(msg);
        }
    }

    // 主播关闭直播间
    public void notifyCloseLiveMsgObserver(CloseLiveMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyCloseLiveMsg(msg);
        }
    }

    // 直播热度
    public void notifyFuelRodObserver(FuelRodMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            // Heat updates arrive as FuelRodMsg and go to notifyFuelRod.
            ob.notifyFuelRod(msg);
        }
    }

    // 弹幕消息
    public void notifyDanMuMsgObserver(DanMuMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyDanMuMsg(msg);
        }
    }

    //拼图消息
    public void notifyPluginsPicMsgObserver(PluginsPicMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyPluginsPicMsg(msg);
        }
    }

    //礼物消息
    public void notifyGiftSendMsgObserver(LivePropChatMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyGiftSendMsg(msg);
        }
    }

    //禁言消息
    public void notifyGagMsgObserver(GagMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyGagMsg(msg);
        }
    }

    //取消禁言消息
    public void notifyCancelGagMsgObserver(GagMsg msg) {
        // Cancelling a mute reuses GagMsg; observers tell it apart only because they receive
        // notifyCancelGagMsg instead of notifyGagMsg.
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyCancelGagMsg(msg);
        }
    }

    /**
     * Word warning is the first of four dispatchers carrying LiveSystemMessageMsg, and each routes
     * to its own callback.
     */
    public void notifyWordWarnMsgObserver(LiveSystemMessageMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyWordWarnMsg(msg);
        }
    }

    // 通知直播间自己分享获得的货币
    public void notifyShareGetFundsMoneyObserver(LiveSystemMessageMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyShareGetFundsMoney(msg);
        }
    }

    // 通知主播离开
    public void notifyAnchorLeaveMsgObserver(LiveSystemMessageMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyAnchorLeaveMsg(msg);
        }
    }

    //主播回到直播间
    public void notifyAnchorBackMsgObserver(LiveSystemMessageMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyAnchorBackMsg(msg);
        }
    }

    //分享直播间消息
    public void notifyRoomShareMsg(RoomShareMsg roomShareMsg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyRoomShareMsg(roomShareMsg);
        }
    }

    //关注主播
    public void notifyRoomAttentionMsg(RoomAttentionMsg roomAttentionMsg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyRoomAttentionMsg(roomAttentionMsg);
        }
    }

    //开始连麦消息
    public void notifyLianMaiMsg(LiveStartPushMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyLianMaiMsg(msg);
        }
    }

    //取消连麦消息
    public void notifyCancelLianMaiMsg(LiveEndPushMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            // The agent method is spelled notifyCancelLianMaiMsg, but the observer callback it
            // calls is notifyCanelLianMaiMsg.
            ob.notifyCanelLianMaiMsg(msg);
        }
    }

    //POLY打赏红包消息
    public void notifyRedPacketsMsg(ReceiveRedPacketsMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyRedPacketsMsg(msg);
        }
    }

    //切换二维码
    public void notifyChangeQRMsg(QRMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyChangeQRMsg(msg);
        }
    }

    //点赞数和在线人数
    public void notifyLivingMemberAndThumbsUp(LivingMemberAndThumbsUpMsg livingMemberAndThumbsUpMsg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            ob.notifyLivingMemberAndThumbsUp(livingMemberAndThumbsUpMsg);
        }
    }

    //主播上账异常警告消息
    public void notifyLivingAnchorViolation(LivingAnchorViolationPojo msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            // notifyLivingAnchorViolation routes to the observer's notifyAnchorViolation with the
            // LivingAnchorViolationPojo unchanged.
            ob.notifyAnchorViolation(msg);
        }
    }

    //新的消息
    public void notifyExtMessage(ExtMessageMsg msg) {
        for (ReceiveLivingRoomChatMsgObserver ob : list) {
            // Each message kind has its own pair of agent method and callback, so a new kind needs
            // both an interface method and a loop like this one.
            ob.notifyExtMessage(msg);
        }
    }

    /**
     * Removes only the first equal entry; an observer that was never added is silently ignored.
     */
    public void removeReceiveLivingRoomChatMsgObserver(ReceiveLivingRoomChatMsgObserver observer) {
        list.remove(observer);
    }

    /**
     * Clears every observer at once, including ones registered by other components, since they all
     * share this list.
     */
    public void removeReceiveLivingRoomChatMsgObserver() {
        list.clear();
    }
}
