/*
 * Turns a received IM text message into a MsgInfo record and, for group-room conversations, routes
 * live-room events to SZBLiveAgent observers. handleWeimiMsgReceiveTextOrMixedTxt fills MsgInfo
 * from a TextMessage: it decodes the padding bytes as the extension string, parses an order number
 * from the server id and sets the read time. It calls processLiveMsg itself only when
 * ChatUtil.getMsgIn reports MSG_IN_GROUP. processLiveMsg works out gid and liveId through the
 * getMsgInfo helpers, picks a branch by subType, builds a typed model and calls the matching
 * SZBLiveAgent notify method. All members are static and no state is kept between calls.
 */
package com.common.imsdk.chatroom;

import android.text.TextUtils;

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
import com.common.imsdk.chatroom.model.MsgInfo;
import com.common.imsdk.chatroom.model.PluginsPicMsg;
import com.common.imsdk.chatroom.model.QRMsg;
import com.common.imsdk.chatroom.model.ReceiveRedPacketsMsg;
import com.common.imsdk.chatroom.model.RoomAttentionMsg;
import com.common.imsdk.chatroom.model.RoomShareMsg;
import com.common.imsdk.chatroom.model.TextMessage;
import com.common.imsdk.chatroom.model.UserPojo;
import com.common.imsdk.chatroom.observer.SZBLiveAgent;

import org.json.JSONObject;

public class MessageProcessorUtils {
	/**
	 * Written as send_status on every received message built below, because incoming messages have
	 * by definition already been delivered.
	 */
	private static final int SEND_STATUS_SUCCESS = 1; //发送成功

	/**
	 * Each recognised subType builds one model and makes at most one notify call; a non-empty
	 * subType that matches no branch produces no notification at all. The mixSystem and common
	 * branches can return early without notifying.
	 */
	public static void processLiveMsg(MsgInfo msgInfo) {

		// gid is null unless the conversation is a group or room; liveId comes from the body's
		// ext, falling back to the extension string.
		String gid = getMsgInfoGid(msgInfo);
		String liveId = getMsgInfoLiveId(msgInfo);
		String msgSource = msgInfo.msgSource;

		// A non-empty subType marks a system or event message; a null or empty subType is treated
		// as ordinary room chat in the else branch.
		if(!TextUtils.isEmpty(msgInfo.subType)) {
			if (msgInfo.subType.equals("topic_room_add")) {//有用户进入房间
				// Enter and leave events are keyed by gid, while most later branches pass liveId
				// in both id positions.
				LiveUserEnterRoomMsg model = new LiveUserEnterRoomMsg(gid, liveId, msgSource);
				model.roomId = gid;
				model.desc = msgInfo.desc;
				SysMsgBodyTemplate.Object sysMsgBodyFromTemplateFrom = ChatUtil.getSysMsgBodyFromTemplateFrom(msgInfo.msg);
				model.mUserPojo = ChatUtil.getSysMsgBodyTemplateUserPojo(sysMsgBodyFromTemplateFrom);
				SysMsgBodyTemplate.Object sysMsgBodyFromTemplateToUser = ChatUtil.getSysMsgBodyFromTemplateToUser(msgInfo.msg);
				// members is copied only when the target-user part and its ext both parse;
				// otherwise the model keeps whatever its constructor set.
				if(sysMsgBodyFromTemplateToUser!=null){
					if(sysMsgBodyFromTemplateToUser.ext!=null){
						model.members=sysMsgBodyFromTemplateToUser.ext.members;
					}
				}

				SZBLiveAgent.getInstance().notifyLiveUserEnterRoomMsgObserver(model);
			} else if (msgInfo.subType.equals("topic_room_leave")) {//有用户离开房间

				LiveUserLeaveRoomMsg model = new LiveUserLeaveRoomMsg(gid, liveId, msgSource);
				SysMsgBodyTemplate.Object sysMsgBodyFromTemplateFrom = ChatUtil.getSysMsgBodyFromTemplateFrom(msgInfo.msg);
				model.mUserPojo = ChatUtil.getSysMsgBodyTemplateUserPojo(sysMsgBodyFromTemplateFrom);
				SysMsgBodyTemplate.Object sysMsgBodyFromTemplateToUser = ChatUtil.getSysMsgBodyFromTemplateToUser(msgInfo.msg);
				if(sysMsgBodyFromTemplateToUser!=null){
					if(sysMsgBodyFromTemplateToUser.ext!=null){
						model.members=sysMsgBodyFromTemplateToUser.ext.members;
					}
				}
				SZBLiveAgent.getInstance().notifyLiveUserLeaveRoomMsgObserver(model);
			} else if (msgInfo.subType.equals("couponSend")) {//发优惠券
				// Coupon messages always carry type 1 and use gid as the room id.
				CouponMsg model = new CouponMsg(gid, liveId, msgSource);
				model.type = 1;
				model.roomId = gid;
				JSONObject sysMsgBody = ChatUtil.getSysMsgBody(msgInfo.msg);
				model.couponPojo = SysMsgBodyTemplate.getExtCouponPojoTemplate(sysMsgBody);
				SZBLiveAgent.getInstance().notifyConponMsgObserver(model);
			} else if (msgInfo.subType.equals("topic_room_quit")) {//结束直播消息
				CloseLiveMsg closeLiveMsg = new CloseLiveMsg();
				// The close notice uses liveId as its room id, not gid.
				closeLiveMsg.roomId = liveId;
				SysMsgBodyTemplate.Object sysMsgBodyFromTemplateFrom = ChatUtil.getSysMsgBodyFromTemplateFrom(msgInfo.msg);
				closeLiveMsg.userPojo = ChatUtil.getSysMsgBodyTemplateUserPojo(sysMsgBodyFromTemplateFrom);
				SZBLiveAgent.getInstance().notifyCloseLiveMsgObserver(closeLiveMsg);
			} else if (msgInfo.subType.equals("fuelRod")) {//燃料棒未加燃料棒 需要收到后进行判断
				// When the body has no ext, lever stays 0 and the total stays null, and the
				// notification is still sent.
				String totleAmount = null;
				int lever = 0;
				SysMsgBodyTemplate.Ext ext = getMsgInfoExt(msgInfo);
				if (ext != null) {
					lever = ext.lever;
					totleAmount = ext.totalCount;
				}
				SZBLiveAgent.getInstance().notifyFuelRodObserver(new FuelRodMsg(lever, liveId, totleAmount, liveId, msgSource));
			} else if (msgInfo.subType.equals("barrageSend")) {//弹幕
				// Danmaku uses liveId in both id positions; its text comes from the body
				// description.
				DanMuMsg model = new DanMuMsg(liveId, liveId, msgSource);
				model.roomId = liveId;
				SysMsgBodyTemplate.Object sysMsgBodyFromTemplateFrom = ChatUtil.getSysMsgBodyFromTemplateFrom(msgInfo.msg);
				model.userPojo = ChatUtil.getSysMsgBodyTemplateUserPojo(sysMsgBodyFromTemplateFrom);
				model.content = ChatUtil.getSysMsgBodyDesc(msgInfo.msg);
				SZBLiveAgent.getInstance().notifyDanMuMsgObserver(model);
			} else if (msgInfo.subType.equals("picSend")) {// 动态图片
				PluginsPicMsg model = new PluginsPicMsg(liveId, liveId, msgSource);
				JSONObject sysMsgBody = ChatUtil.getSysMsgBody(msgInfo.msg);
				model.pics = SysMsgBodyTemplate.getExtPluginsPicTemplate(sysMsgBody);
				model.roomId = liveId;
				SZBLiveAgent.getInstance().notifyPluginsPicMsgObserver(model);
			} else if (msgInfo.subType.equals("giftSend")) {//礼物
				SysMsgBodyTemplate sysMsgBodyTemplate = ChatUtil.getSysMsgBodyTemplate(msgInfo.msg);
				// A gift is notified only when the body template and its ext both parse; otherwise
				// the message is dropped silently.
				if (sysMsgBodyTemplate != null && sysMsgBodyTemplate.ext != null) {
					LivePropChatMsg model = new LivePropChatMsg(liveId, liveId, msgSource);
					model.roomId = liveId;
					SysMsgBodyTemplate.Object sysMsgBodyFromTemplateFrom = ChatUtil.getSysMsgBodyFromTemplateFrom(msgInfo.msg);
					model.mUserPojo = ChatUtil.getSysMsgBodyTemplateUserPojo(sysMsgBodyFromTemplateFrom);
					model.giftId = sysMsgBodyTemplate.ext.giftId + "";
					model.mAmount = sysMsgBodyTemplate.ext.amount;
					model.giftNum = sysMsgBodyTemplate.ext.giftNum;
					model.giftPic = sysMsgBodyTemplate.ext.giftPic;
					model.desc = ChatUtil.getSysMsgBodyDesc(msgInfo.msg);
					SZBLiveAgent.getInstance().notifyGiftSendMsgObserver(model);
				}
			} else if (msgInfo.subType.equals("topic_room_gag")) {//禁言
				GagMsg gagMsg = new GagMsg(liveId, liveId, msgSource);
				gagMsg.isGag = true;
				gagMsg.roomId = liveId;
				SysMsgBodyTemplate.Object sysMsgBodyFromTemplateFrom = ChatUtil.getSysMsgBodyFromTemplateFrom(msgInfo.msg);
				gagMsg.userPojo = ChatUtil.getSysMsgBodyTemplateUserPojo(sysMsgBodyFromTemplateFrom);
				SZBLiveAgent.getInstance().notifyGagMsgObserver(gagMsg);
			} else if (msgInfo.subType.equals("topic_room_gag_cancel")) {//取消禁言
				GagMsg gagMsg = new GagMsg(liveId, liveId, msgSource);
				gagMsg.isGag = false;
				gagMsg.roomId = liveId;
				SysMsgBodyTemplate.Object sysMsgBodyFromTemplateFrom = ChatUtil.getSysMsgBodyFromTemplateFrom(msgInfo.msg);
				gagMsg.userPojo = ChatUtil.getSysMsgBodyTemplateUserPojo(sysMsgBodyFromTemplateFrom);
				SZBLiveAgent.getInstance().notifyCancelGagMsgObserver(gagMsg);
			} else if (msgInfo.subType.equals("forbid_word_warn")) {//警告过滤
				// The warning text is read from the system-content part of the raw message rather
				// than from the body description.
				SysMsgBodyTemplate.Systemcontent systemcontent = SysMsgBodyTemplate.getSystemcontent(msgInfo.msg);
				LiveSystemMessageMsg liveSystemMessageMsg = new LiveSystemMessageMsg(liveId, liveId, msgSource);
				liveSystemMessageMsg.roomid = liveId;
				liveSystemMessageMsg.type = 2;
				liveSystemMessageMsg.content = systemcontent.msg;
				SZBLiveAgent.getInstance().notifyWordWarnMsgObserver(liveSystemMessageMsg);
			} else if (msgInfo.subType.equals("fundsNoMoney")) {//用户余额不足
				LiveSystemMessageMsg liveSystemMessageMsg = new LiveSystemMessageMsg(liveId, liveId, msgSource);
				// Type codes here are 2 for a word warning, 3 for no funds and 4 for both anchor
				// leave and anchor back, so observers tell the last two apart by the notify method
				// called, not by type.
				liveSystemMessageMsg.type = 3;
				SZBLiveAgent.getInstance().notifyShareGetFundsMoneyObserver(liveSystemMessageMsg);
			} else if (msgInfo.subType.equals("anchorLeave")) {//主播离线
				LiveSystemMessageMsg liveSystemMessageMsg = new LiveSystemMessageMsg(liveId, liveId, msgSource);
				liveSystemMessageMsg.type = 4;
				SZBLiveAgent.getInstance().notifyAnchorLeaveMsgObserver(liveSystemMessageMsg);
			} else if (msgInfo.subType.equals("anchorBACK")) {//主播上线
				LiveSystemMessageMsg liveSystemMessageMsg = new LiveSystemMessageMsg(liveId, liveId, msgSource);
				liveSystemMessageMsg.type = 4;
				SZBLiveAgent.getInstance().notifyAnchorBackMsgObserver(liveSystemMessageMsg);
			} else if (msgInfo.subType.equals("roomShare")) {//分享
				RoomShareMsg roomShareMsg = new RoomShareMsg(liveId, liveId, msgSource);
				roomShareMsg.roomId = liveId;
				// Share and follow take the user from the extension string (set on
				// msgInfo.userPojo while the record is built), not from the body's sender part.
				roomShareMsg.userPojo = msgInfo.userPojo;
				roomShareMsg.desc = ChatUtil.getSysMsgBodyDesc(msgInfo.msg);
				SZBLiveAgent.getInstance().notifyRoomShareMsg(roomShareMsg);
			} else if (msgInfo.subType.equals("roomAttention")) {//关注
				RoomAttentionMsg msg = new RoomAttentionMsg(liveId, liveId, msgSource);
				msg.roomId = liveId;
				msg.userPojo = msgInfo.userPojo;
				msg.desc = ChatUtil.getSysMsgBodyDesc(msgInfo.msg);
				SZBLiveAgent.getInstance().notifyRoomAttentionMsg(msg);
			} else if (msgInfo.subType.equals("startPush")) {
				LiveStartPushMsg model = new LiveStartPushMsg(liveId, liveId, msgSource);
				SysMsgBodyTemplate.Object sysMsgBodyFromTemplateFrom = ChatUtil.getSysMsgBodyFromTemplateFrom(msgInfo.msg);
				UserPojo fromUserPojo = ChatUtil.getSysMsgBodyTemplateUserPojo(sysMsgBodyFromTemplateFrom);
				if (fromUserPojo != null) {
					model.guestId = fromUserPojo.getUid();
				}
				// play falls back to an empty string when no ext parses; getMsgInfoExt is called
				// twice here, so the body is parsed again for the second call.
				model.play = getMsgInfoExt(msgInfo) != null ? getMsgInfoExt(msgInfo).play : "";
				SZBLiveAgent.getInstance().notifyLianMaiMsg(model);
			}else if(msgInfo.subType.equals("endPush")){
				LiveEndPushMsg model = new LiveEndPushMsg(liveId, liveId, msgSource);
				SysMsgBodyTemplate.Object sysMsgBodyFromTemplateFrom = ChatUtil.getSysMsgBodyFromTemplateFrom(msgInfo.msg);
				UserPojo fromUserPojo = ChatUtil.getSysMsgBodyTemplateUserPojo(sysMsgBodyFromTemplateFrom);
				if (fromUserPojo != null) {
					model.guestId = fromUserPojo.getUid();
				}
				SZBLiveAgent.getInstance().notifyCancelLianMaiMsg(model);
			} else if (msgInfo.subType.equals("redPacketSend")
					||msgInfo.subType.equals("redPacketGet")
					||msgInfo.subType.equals("redPacketBack")) {//红包
				// Red-packet events need the body ext. Because ext is non-null here,
				// getMsgInfoLiveId also returned ext.liveId, so roomId and liveId end up with the
				// same value.
				SysMsgBodyTemplate.Ext ext = getMsgInfoExt(msgInfo);
				if (ext != null) {
					ReceiveRedPacketsMsg packet = new ReceiveRedPacketsMsg();
					packet.msgSource=msgSource;
					SysMsgBodyTemplate.Object sysMsgBodyFromTemplateFrom = ChatUtil.getSysMsgBodyFromTemplateFrom(msgInfo.msg);
					UserPojo userPojo = ChatUtil.getSysMsgBodyTemplateUserPojo(sysMsgBodyFromTemplateFrom);
					packet.roomId = liveId;
					packet.liveId = ext.liveId;
					packet.name = ext.name;
					packet.desc = ext.desc;
					packet.source = ext.source;
					packet.count = ext.count;
					packet.countLeft = ext.countLeft;
					packet.amount = ext.amount;
					packet.redPacketsId = ext.redPacketsId;
					packet.isHasPull = 1;
					packet.userPojo = userPojo;
					// Verify type and avatar are copied only when a sender could be parsed from
					// the body.
					if (userPojo != null) {
						packet.verifyType = userPojo.getVerifyType();
						packet.img = userPojo.getAvatar();
					}
					// The three subTypes map to types 1, 2 and 3. Only the received case also
					// copies the sender's level and nickname.
					switch (msgInfo.subType) {
						case "redPacketSend"://红包
							packet.type = 1;//通知本条目变为发送成功状态
							break;
						case "redPacketGet"://收到普通红包
							packet.type = 2;//通知本条目变为已领取状态
							if (userPojo != null) {
								packet.level = userPojo.getLevel();
								packet.nickName = userPojo.getNickname();
							}
							break;
						case "redPacketBack"://退款
							packet.type = 3;//通知本条目变为退款状态
							break;
					}
					SZBLiveAgent.getInstance().notifyRedPacketsMsg(packet);
				}
			} else if (msgInfo.subType.equals("mixSystem")) {//主播点赞
				MixSystemMsg model = new MixSystemMsg(gid, liveId,msgSource);
				SysMsgBodyTemplate sysMsgBodyTemplate = ChatUtil.getSysMsgBodyTemplate(msgInfo.msg);
				// Unlike most branches, an unparseable body ends processing here, so no praise
				// notification is sent.
				if (sysMsgBodyTemplate == null) return;
				SysMsgBodyTemplate.Object sysMsgBodyFromTemplateFrom = ChatUtil.getSysMsgBodyFromTemplateFrom(msgInfo.msg);
				model.userPojo = ChatUtil.getSysMsgBodyTemplateUserPojo(sysMsgBodyFromTemplateFrom);
				SysMsgBodyTemplate.Ext ext = sysMsgBodyTemplate.ext;
				// The body description is the default. For example, with ext.userType equal to 1
				// it is replaced by ext.desc; any other userType keeps the body text.
				model.desc = sysMsgBodyTemplate.desc;
				if (ext != null) {
					model.iconUrl =ext.iconUrl;
					model.ups = ext.ups ;
					model.userType = ext.userType;
					if (ext.userType==1) {
						model.desc = ext.desc;
					}
				}
				SZBLiveAgent.getInstance().notifyLivePraiseMsgObserver(model);
			} else if (msgInfo.subType.equals("common")) {

				// An empty message returns before any model is built.
				if(TextUtils.isEmpty(msgInfo.msg)) return;
				CommonMsg model = new CommonMsg(gid, liveId,msgSource);
				SysMsgBodyTemplate.Object sysMsgBodyFromTemplateFrom = ChatUtil.getSysMsgBodyFromTemplateFrom(msgInfo.msg);
				model.userPojo= ChatUtil.getSysMsgBodyTemplateUserPojo(sysMsgBodyFromTemplateFrom);
				try {
					// The body field is itself a JSON string, so it is parsed a second time to
					// reach content. If either parse fails, content stays unset but the observer
					// is still notified below.
					JSONObject jsonObject = new JSONObject(msgInfo.msg);
					String body = jsonObject.optString("body");
					JSONObject bodyJson = new JSONObject(body);
					model.content = bodyJson.optString("content");
				}catch (Exception e){
					e.printStackTrace();
				}
				SZBLiveAgent.getInstance().notifyLiveCommonRoomMsgObserver(model);
			} else if(msgInfo.subType.equals("qRcode")){//切换二维码

				// The QR model is built entirely by ChatUtil from the raw message and passed on as
				// returned.
				QRMsg qrMsg = ChatUtil.getQRMsg(msgInfo.msg);
				SZBLiveAgent.getInstance().notifyChangeQRMsg(qrMsg);
			} else if(msgInfo.subType.equals("admin_send_not_show")){
				LivingMemberAndThumbsUpMsg livingMemberAndThumbsUpMsg = ChatUtil.getLivingMemberAndThumbsUpMsg(msgInfo.msg);
				SZBLiveAgent.getInstance().notifyLivingMemberAndThumbsUp(livingMemberAndThumbsUpMsg);
			}else if(msgInfo.subType.equals("anchorViolation")){
				LivingAnchorViolationPojo livingAnchorViolationPojo=new LivingAnchorViolationPojo();
				// The description comes from msgInfo.desc, which was read from the message text
				// when the record was built, not from the body ext.
				livingAnchorViolationPojo.desc=msgInfo.desc;
				livingAnchorViolationPojo.liveId=liveId;
				livingAnchorViolationPojo.subType=msgInfo.subType;

				SZBLiveAgent.getInstance().notifyLivingAnchorViolation(livingAnchorViolationPojo);
			}else if(msgInfo.subType.equals("extMessageType")){
				try {
					// content holds the raw body string without further parsing; any exception
					// while building the model skips the notification.
					ExtMessageMsg commonMsg = new ExtMessageMsg(LiveCommentMsg.CommentType.EXT_MESSAGE_TYPE, gid, liveId, msgSource);
					SysMsgBodyTemplate.Object sysMsgBodyFromTemplateFrom = ChatUtil.getSysMsgBodyFromTemplateFrom(msgInfo.msg);
					commonMsg.mUserPojo = ChatUtil.getSysMsgBodyTemplateUserPojo(sysMsgBodyFromTemplateFrom);
					JSONObject jsonObject= new JSONObject(msgInfo.msg);
					commonMsg.content=jsonObject.optString("body");
					SZBLiveAgent.getInstance().notifyExtMessage(commonMsg);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		} else {//直播室聊天
			// Plain chat is forwarded with the raw message text and the fixed type string "10000".
			ChatRoomMsgPojo msgPojo = new ChatRoomMsgPojo();
			msgPojo.msg = msgInfo.msg;
			msgPojo.userPojo = msgInfo.userPojo;
			msgPojo.msgType = "10000";
			msgPojo.msgSource = msgSource;
			SZBLiveAgent.getInstance().notifyReceiveLivingRoomChatMsgObserver(msgPojo);
		}
	}

	/**
	 * Prefers the body ext. If the ext parses but its liveId is null, null is returned without
	 * trying the extension string; the extension is consulted only when no ext parses.
	 */
	public static String getMsgInfoLiveId(MsgInfo info) {
		SysMsgBodyTemplate.Ext ext = getMsgInfoExt(info);
		if (ext != null) {
			return ext.liveId;
		} else if (!TextUtils.isEmpty(info.extendMsg)) {
			return ChatUtil.getExtendMsgLiveId(info.extendMsg);
		}
		return null;
	}

	/**
	 * Returns null when either the body template or its ext is missing. The template is parsed
	 * twice when it exists, once for the check and once to read ext.
	 */
	public static SysMsgBodyTemplate.Ext getMsgInfoExt(MsgInfo info) {
		if (ChatUtil.getSysMsgBodyTemplate(info.msg) != null) {
			SysMsgBodyTemplate.Ext ext = ChatUtil.getSysMsgBodyTemplate(info.msg).ext;
			if (ext != null) {
				return ext;
			}
		}
		return null;
	}

	/**
	 * For group or room conversations, uses to_id; when that is empty, uses the msg_id text before
	 * the first hyphen, so "room7-1024" gives "room7". Other conversation types give null.
	 */
	public static String getMsgInfoGid(MsgInfo info) {
		String gid = null;
		if (info.convType == Conversation.CONVTYPE_GROUP || info.convType == Conversation.CONVTYPE_ROOM) {
			String to_id = info.to_id;
			if (TextUtils.isEmpty(to_id))
				to_id = info.msg_id.substring(0, info.msg_id.indexOf("-"));
			gid = to_id;
		}
		return gid;
	}



	/**
	 * Builds a fully populated MsgInfo from a received text message and returns it. Live events
	 * are dispatched from inside this call before it returns.
	 */
	public static MsgInfo handleWeimiMsgReceiveTextOrMixedTxt(TextMessage msg, boolean isHistory) {
		MsgInfo msgInfo = new MsgInfo();
		msgInfo.msgSource = msg.msgSource;
		msgInfo.timestamp = msg.time + "";
		byte[] padding = msg.padding;
		String extendMsg = null;
		//获取拓展字段
		if (padding != null)
			extendMsg = new String(padding);

		// The read flag comes from the extension string; history messages are always treated as
		// read.
		boolean isRead = ChatUtil.getExtendMsgIsRead(extendMsg);
		if (isHistory) {
			isRead = true;
		}

		msgInfo.subType = ChatUtil.getSysMsgBodyType(msg.text);
		msgInfo.desc = ChatUtil.getDesc(msg.text);
		msgInfo.msg_id = msg.msgId;
		msgInfo.convType = Conversation.getConvTypeByEnum(msg.convType);
		msgInfo.serverMsgId = msgInfo.msg_id;

		// The default stays in place whenever parsing fails, because orderNum is reassigned only
		// after a successful parse.
		msgInfo.orderNum = MsgInfo.ORDER_NUM_DEFAULT;//消息顺序
		try {
			// Uses the digits after the last hyphen: "room7-1024" gives 1024, a plain "1024" gives
			// 1024, and "room7-x" throws, is caught and keeps the default.
			if (msgInfo.serverMsgId.contains("-")) {
				msgInfo.orderNum = Long.parseLong(msgInfo.serverMsgId.substring(msgInfo.serverMsgId.lastIndexOf("-") + 1));
			} else {
				msgInfo.orderNum = Long.parseLong(msgInfo.serverMsgId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		msgInfo.from_id = msg.fromuid;
		msgInfo.to_id = msg.touid;
		String uid = msgInfo.from_id;
		// uid falls back to the recipient when the sender is empty; it is used only as the key for
		// the conversation-flag cache lookup below.
		if (uid.equals("")) uid = msgInfo.to_id;
		msgInfo.msg = msg.text;
		msgInfo.send_status = SEND_STATUS_SUCCESS;
		msgInfo.processed = MsgInfo.PROCESSED_UNDONE;
		msgInfo.extendMsg = extendMsg;
		// The sender and message identity come from the extension string, so both depend on the
		// padding having been present.
		msgInfo.userPojo = ChatUtil.getExtendMsgUserPojo(extendMsg);
		msgInfo.messageIden = ChatUtil.getExtendMsgMessageIden(extendMsg);
		msgInfo.isHistory = isHistory;
		if (isRead)
			msgInfo.readTime = System.currentTimeMillis();
		else msgInfo.readTime = 0;
		//设置IM和LIVE还是其他类型
		int msgIn = ChatUtil.getMsgIn(msgInfo.convType);
		// Both get a conversation flag, but only MSG_IN_GROUP is routed into live message dispatch,
		// after the flag is set.
		if (msgIn == ChatUtil.MSG_IN_SINGLE_SYS || msgIn == ChatUtil.MSG_IN_GROUP) {
			//获取会话类型
			msgInfo.flag = ChatUtil.getConversationFlagFromMapCache(uid);
			if (msgIn == ChatUtil.MSG_IN_GROUP) {
				processLiveMsg(msgInfo);
			}
		}
		// The same MsgInfo instance that was passed to processLiveMsg is returned, whether or not
		// any live event was dispatched.
		return msgInfo;
	}
}
