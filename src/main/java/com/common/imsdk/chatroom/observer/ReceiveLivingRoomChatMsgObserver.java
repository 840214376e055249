/*
 * Callback set for live-room chat traffic: SZBLiveAgent holds the registered implementations and,
 * for each dispatched message, calls the matching method on each of them, passing the message
 * object through unchanged. Implementers must supply every method, even for message kinds they
 * ignore, since none has a default.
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

public interface ReceiveLivingRoomChatMsgObserver {
    /**
     * General chat messages, dispatched by notifyReceiveLivingRoomChatMsgObserver.
     */
    public void notifyReceiveMsg(ChatRoomMsgPojo msg);

    /**
     * Coupon messages; the agent's dispatcher for them is named notifyConponMsgObserver.
     */
    public void notifyCouponMsg(CouponMsg msg);

    public void notifyLiveUserEnterRoomMsg(LiveUserEnterRoomMsg msg);

    /**
     * Fed by SZBLiveAgent.notifyLivePraiseMsgObserver; the praise event arrives as a MixSystemMsg,
     * not as a dedicated type.
     */
    public void notifyLivePraise(MixSystemMsg msg);

    public void notifyLiveUserLeaveRoomMsg(LiveUserLeaveRoomMsg msg);

    public void notifyLiveCommon(CommonMsg msg);

    public void notifyCloseLiveMsg(CloseLiveMsg msg);

    public void notifyFuelRod(FuelRodMsg msg);

    public void notifyDanMuMsg(DanMuMsg msg);

    public void notifyPluginsPicMsg(PluginsPicMsg msg);

    public void notifyGiftSendMsg(LivePropChatMsg msg);

    /**
     * notifyGagMsg and notifyCancelGagMsg both receive GagMsg, so only the method that is called
     * separates muting from unmuting.
     */
    public void notifyGagMsg(GagMsg msg);

    public void notifyCancelGagMsg(GagMsg msg);

    /**
     * This callback and the next three share LiveSystemMessageMsg; the method tells the event
     * kind, not the payload type.
     */
    public void notifyWordWarnMsg(LiveSystemMessageMsg msg);

    /**
     * Called from SZBLiveAgent.notifyShareGetFundsMoneyObserver, which the agent uses to report
     * currency the user earned by sharing.
     */
    public void notifyShareGetFundsMoney(LiveSystemMessageMsg msg);

    public void notifyAnchorLeaveMsg(LiveSystemMessageMsg msg);

    public void notifyAnchorBackMsg(LiveSystemMessageMsg msg);

    //分享直播间消息
    public void notifyRoomShareMsg(RoomShareMsg msg);

    //关注主播
    public void notifyRoomAttentionMsg(RoomAttentionMsg msg);

    //开始连麦消息
    public void notifyLianMaiMsg(LiveStartPushMsg msg);

    //取消连麦消息
    public void notifyCanelLianMaiMsg(LiveEndPushMsg msg);

    //POLY打赏红包消息
    public void notifyRedPacketsMsg(ReceiveRedPacketsMsg msg);

    //切换二维码
    public void notifyChangeQRMsg(QRMsg msg);

    //点赞数和在线人数
    public void notifyLivingMemberAndThumbsUp(LivingMemberAndThumbsUpMsg livingMemberAndThumbsUpMsg);

    //主播异常警告消息
    public void notifyAnchorViolation(LivingAnchorViolationPojo msg);

    //新的消息
    public void notifyExtMessage(ExtMessageMsg msg);

}
