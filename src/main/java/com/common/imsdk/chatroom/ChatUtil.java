/*
 * Builds and reads the JSON that chat-room messages carry. For system messages, fields live in a
 * JSON string stored under `body` inside the extend string. `getSysMsgBody` parses it, and
 * `SysMsgBodyTemplate` maps it to objects. Text-message metadata (`message_iden`, `liveId`,
 * `uinfo`, `stat`) sits at the top level of extend instead. `sendRoomMsg` works in the other
 * direction: it wraps a `MessagePojo` as a text payload or a common broadcast and hands the string
 * to a new `ChatPresenter`. Most readers catch `JSONException`, print the trace and fall back to
 * null, false or a default object.
 */
package com.common.imsdk.chatroom;

import android.text.TextUtils;

import com.common.imsdk.chatroom.model.LivingMemberAndThumbsUpMsg;
import com.common.imsdk.chatroom.model.MessagePojo;
import com.common.imsdk.chatroom.model.QRMsg;
import com.common.imsdk.chatroom.model.UserPojo;
import com.common.imsdk.presenter.ChatPresenter;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatUtil {

	// 群会话
    public static final int MSG_IN_GROUP = 1;
    // 1v1系统消息
    public static final int MSG_IN_SINGLE_SYS = 2;
    // 未识别
    public static final int MSG_IN_UNKNOW = 0;
	/**
	 * `MSGT_TEXT` and `COMMON` are the only `msgType` values `sendRoomMsg` handles; any other
	 * value returns without sending or calling back. `COMMON` (2) is also written as `convType` in
	 * the text payload.
	 */
	public static final int MSGT_TEXT = 1;
    public static final int COMMON = 2;

	public static final String MSGT_SYS_EVENT_ANCHOR_LEAVE 	 	= "anchorLeave";    // 主播暂时离开直播间
	public static final String MSGT_SYS_EVENT_ANCHOR_BACK 	 	= "anchorBACK";     // 主播回来了
	public static final String MSGT_SYS_EVENT_TYPE_SHARE 	 	= "roomShare";      // 直播间分享
	public static final String MSGT_SYS_EVENT_TYPE_ATTENTION 	= "roomAttention";  // 直播间关注
	public static final String MSGT_SYS_EVENT_TYPE_GIFT_SEND 	= "giftSend";       // 礼物赠送
	public static final String MSGT_SYS_EVENT_TYPE_COUPON_SEND 	= "couponSend";     // 优惠券派发
	public static final String MSGT_SYS_EVENT_TYPE_QR_CODE 	 	= "qRcode";     // 二维码链接
	public static final String MSGT_SYS_EVENT_TYPE_FUEL_ROD = "fuelRod";
	public static final String MSGT_SYS_EVENT_TYPE_PLUGINS_PIC_SEND = "picSend";
	public static final String MSGT_SYS_EVENT_TYPE_BARRAGE_SEND = "barrageSend";
	public static final String MSGT_SYS_EVENT_TYPE_FUNDS_NOMONEY = "fundsNoMoney";
	public static final String MSGT_SYS_EVENT_TYPE_ENDPUSH = "endPush";
	public static final String MSGT_SYS_EVENT_TYPE_STARTPUSH = "startPush";

	public static final String MSGT_SYS_EVENT_TYPE_REDPACKETSEND = "redPacketSend";//发完红包
	public static final String MSGT_SYS_EVENT_TYPE_REDPACKETGET = "redPacketGet";//抢完红包
	public static final String MSGT_SYS_EVENT_TYPE_REDPACKETBACK = "redPacketBack";//红包退回

	public static final String MSGT_SYS_EVENT_TYPE_FORBID_WORD_WARN = "forbid_word_warn";//关键字警告


	public static final String MSGT_SYS_EVENT_TYPE_TOP_ROOM_GAG = "topic_room_gag";           // 龙虎榜专用-禁言
	public static final String MSGT_SYS_EVENT_TYPE_TOP_ROOM_GAG_CANCEL = "topic_room_gag_cancel";  // 龙虎榜专用-解除禁言
	public static final String MSGT_SYS_EVENT_TYPE_TOPIC_ROOM_LEAVE = "topic_room_leave";      // 龙虎榜专用-离开房间
	public static final String MSGT_SYS_EVENT_TYPE_TOPIC_ROOM_ADD = "topic_room_add";        // 龙虎榜专用-加入房间
	public static final String MSGT_SYS_EVENT_TYPE_TOPIC_ROOM_QUIT = "topic_room_quit";       // 龙虎榜专用-退出房间
	/**
	 * 系统混合消息
	 */
	public static final String MSGT_SYS_EVENT_TYPE_MIX_SYSTEM = "mixSystem";
	/**
	 * 主播违规警告
	 */
	public static final String MSGT_SYS_EVENT_TYPE_ANCHOR_VIOLATION = "anchorViolation";

	/**
	 * Used by `extendCommonMsg` both as the body `type` and as the prefix of `businessId`.
	 */
	public static final String MSGT_ROOM_EVENT_TYPE_COMMON = "common";

	public static final String MSGT_SYS_EVENT_TYPE_EXT_MESSAGE_TYPE = "extMessageType";
    public static final String MSGT_SYS_EVENT_TYPE_ADMIN_DEND_NOT_SHOW = "admin_send_not_show";

	/**
	 * Send states: 0 failed, 1 succeeded, 2 in progress.
	 */
	public static final int SEND_STATUS_FAILED = 0;  // 发送失败
	public static final int SEND_STATUS_SUCCESS = 1; // 发送成功
	public static final int SEND_STATUS_SEND = 2;    // 发送中

	/**
	 * Per-conversation flag cache keyed by conversation id; a missing id reads as 0.
	 */
	private static ConcurrentHashMap<String, Integer> conversationFlagMapCache = new ConcurrentHashMap<String, Integer>();

	/**
	 * 从缓存中获取会话标记,没有时返回0
	 * @param convId
	 * @return
	 */
	public synchronized static int getConversationFlagFromMapCache(String convId) {
		Integer flag = conversationFlagMapCache.get(convId);
		if (flag != null)
			return flag;

		return 0;
	}

	/**
	 * Reads `msgSource` from the nested body. Returns null both when the body cannot be parsed and
	 * when the key is missing.
	 */
	public static String getMsgSource(String extend) {
		JSONObject bodyObject = getSysMsgBody(extend);
		if (bodyObject != null) {
			return bodyObject.optString("msgSource", null);
		}
		return null;
	}


    /**
     * 判断拓展字段是否含有stat:read标记
     *
     * @return
     */
    public static boolean getExtendMsgIsRead(String extend) {
		// Only an exact `stat` value of `"read"` yields true; null, empty or malformed extend
		// strings, or any other value, give false.
		boolean isRead = false;
    	if (null != extend && !extend.equals("")) {
			try {
				JSONObject rootJo = new JSONObject(extend);
				String status = rootJo.optString("stat");
				if (null != status && status.equals("read")) {
					isRead = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    	return isRead;
    }

    /**
     * Returns an empty string when extend is valid JSON without `liveId`, but null when extend is
     * empty or not JSON, so callers must handle both.
     */
    public static String getExtendMsgLiveId(String extend) {

        if (!TextUtils.isEmpty(extend)) {
            try {
                JSONObject root = new JSONObject(extend);
                return root.optString("liveId", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    /**
     * 获取系统消息中的body "type"
     * 
     * @param extend
     * @return
     */
	public static String getSysMsgBodyType(String extend) {
    	// Reads the body's `type` field, returning null when it is absent or the body cannot be
    	// read.
    	JSONObject bodyObject = getSysMsgBody(extend);
    	if (bodyObject != null) {
    		return bodyObject.optString("type", null);
    	}
		return null;
	}

	/**
	 * 解析系统消息模板(from)
	 * 
	 * @param extend
	 * @return
	 */
	public static SysMsgBodyTemplate.Object getSysMsgBodyFromTemplateFrom(String extend) {
    	// Builds the template from extend and returns its sender part, or null if no template
    	// could be built.
    	SysMsgBodyTemplate ret = getSysMsgBodyTemplate(extend);
    	if (ret != null) {
    		return ret.from;
    	}
    	
    	return null;
	}

	/**
	 * Maps template fields onto a `UserPojo`: `id` to uid, `desc` to nickname and `img` to avatar.
	 * Level and verify type are copied only when `ext` is present; otherwise they keep the
	 * `UserPojo` defaults.
	 */
	public static UserPojo getSysMsgBodyTemplateUserPojo(SysMsgBodyTemplate.Object fromOrToUser){
		if(fromOrToUser == null)return null;
    	UserPojo userPojo = new UserPojo();
    	userPojo.setUid(fromOrToUser.id);
    	userPojo.setNickname(fromOrToUser.desc);
    	userPojo.setAvatar(fromOrToUser.img);
    	if(fromOrToUser.ext != null){
			userPojo.setLevel(fromOrToUser.ext.level);
			userPojo.setVerifyType(fromOrToUser.ext.verifyType);
    	}
    	return userPojo;
	}

	/**
	 * 解析系统消息模板(toUser)
	 * 
	 * @param extend
	 * @return
	 */
	public static SysMsgBodyTemplate.Object getSysMsgBodyFromTemplateToUser(String extend) {
    	// Same as the sender lookup above but returns the recipient part.
    	SysMsgBodyTemplate ret = getSysMsgBodyTemplate(extend);
    	if (ret != null) {
    		return ret.toUser;
    	}
    	
    	return null;
	}

	/**
     * 获取系统消息中的body
     *
     * @param extend
     * @return
     */
    public static JSONObject getSysMsgBody(String extend) {
		// The body is itself a JSON string, so it is parsed twice. For example, extend
		// `{"body":"{\"type\":\"giftSend\"}"}` yields an object whose `type` is `giftSend`.
		// Without a `body` key, `optString` gives an empty string, parsing it throws, and the
		// method returns null.
		JSONObject bodyObject = null;
    	try {
    		JSONObject extendJo = new JSONObject(extend);
			String bodyJs = extendJo.optString("body");
			bodyObject = new JSONObject(bodyJs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return bodyObject;
	}

	/**
	 * Reads the per-message `message_iden` written by `extendTextMsg`; returns null when the input
	 * is empty, invalid or lacks the key.
	 */
	public static String getExtendMsgMessageIden(String extend) {
		String iden = null;
		if (null != extend && !extend.equals("")) {
			try {
				JSONObject rootJo = new JSONObject(extend);
				iden = rootJo.optString("message_iden", null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return iden;
	}

	/**
	 * Reads the `uinfo` block written by `extendTextMsg`. If `uinfo` is absent, an empty object
	 * stands in, so a non-null result with null strings and zero level and verify type is still
	 * returned. Null comes back only for empty or unparseable input.
	 */
	public static UserPojo getExtendMsgUserPojo(String extend) {
		UserPojo uinfo = null;
		if (!TextUtils.isEmpty(extend)) {
			try {
				JSONObject root = new JSONObject(extend);
				JSONObject jsonObject = root.optJSONObject("uinfo");
				if (jsonObject == null) {
					jsonObject = new JSONObject();
				}
				uinfo = new UserPojo();
				String id = jsonObject.optString(
                        "id", null);
				String avatar = jsonObject.optString(
                        "avatar", null);
				String nickname = jsonObject.optString(
						"nickname", null);
				int level = jsonObject.optInt(
						"level", 0);
				int verifyType= jsonObject.optInt("verifyType",0);//认证类型
				uinfo.setLevel(level);
				uinfo.setUid(id);
				uinfo.setAvatar(avatar);
				uinfo.setNickname(nickname);
				uinfo.setVerifyType(verifyType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return uinfo;
	}

	/**
	 * 根据会话类型获取消息来源(单聊系统消息 / 群会话 / 未识别)
	 *
	 * @param convType
	 * @return
	 */

	public static int getMsgIn(int convType) {
		// Only two types map: single (1) gives `MSG_IN_SINGLE_SYS` (2), and room (4) gives
		// `MSG_IN_GROUP` (1). Group (2) and any other value give 0; for example, `convType` 2
		// returns 0.
		int msgType = 0;
		if (convType == Conversation.CONVTYPE_SINGLE) {
			msgType = MSG_IN_SINGLE_SYS;
		} else if (convType == Conversation.CONVTYPE_ROOM) {
			msgType = MSG_IN_GROUP;
		}

		return msgType;
	}

	public static SysMsgBodyTemplate getSysMsgBodyTemplate(String data) {
		// A null input returns early. Otherwise a body that failed to parse is passed on as null
		// to `SysMsgBodyTemplate`.
		if (data == null) {
			return null;
		}
		JSONObject bodyObject = getSysMsgBody(data);
		return SysMsgBodyTemplate.getSysMsgBodyTemplate(bodyObject);
	}

	/**
	 * A random UUID per call, so each sent text message gets a distinct `message_iden`.
	 */
	private static String getMsgId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 直播间发消息
	 *
	 * @param messagePojo
	 *            消息内容
	 * @param sendMessage
	 *            发送结果回调
	 */
	public static void sendRoomMsg(final MessagePojo messagePojo, final ChatPresenter.SendMsgCallBackImpl sendMessage) {
		// A null pojo throws at once. Null or empty `data` is reported through `sendFailed` with
		// code 50001, and only when a callback was supplied.
		Objects.requireNonNull(messagePojo, "messagePojo is null!");

		if(TextUtils.isEmpty(messagePojo.data)) {
			if (sendMessage != null)
				sendMessage.sendFailed(50001, "send msg is null or empty");
			return;
		}

		// The text payload is `{convType: 2, content, extContent, msgSource}`, where `extContent`
		// is the string returned by `extendTextMsg`, not a nested object. If a put fails, the
		// trace is printed and whatever was added is still sent.
		if (messagePojo.msgType == ChatUtil.MSGT_TEXT) {
			final JSONObject rootJo = new JSONObject();
			try {
				rootJo.put("convType", ChatUtil.COMMON);
				rootJo.put("content", messagePojo.data);
				rootJo.put("extContent", extendTextMsg(messagePojo));
				rootJo.put("msgSource", messagePojo.msgSource);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A new presenter is made for each message from the sender's uid and the live id, so
			// `messagePojo.from` must not be null here.
			ChatPresenter presenter = new ChatPresenter(messagePojo.from.getUid(),messagePojo.liveId);
			presenter.sendMessage(rootJo.toString(), sendMessage);

		} else if (messagePojo.msgType == ChatUtil.COMMON) {
			final JSONObject rootJo = new JSONObject();
			try {
				rootJo.put("body", extendCommonMsg(messagePojo));

				ChatPresenter presenter = new ChatPresenter(messagePojo.from.getUid(),messagePojo.liveId);
				presenter.sendMessage(rootJo.toString(),sendMessage);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds `{businessId, desc, content, type: "common", data: {ext: {liveId}, from: {desc, id,
	 * img, type: "user", ext: {level}}}}` and returns it as a string, or an empty string if a put
	 * fails.
	 */
	private static String extendCommonMsg(MessagePojo messagePojo) {
		JSONObject extend = new JSONObject();
		JSONObject dataJo = new JSONObject();
		String jsonString = "";
		try {
			// Example: uid `u1` and live id 9 give `businessId` `"common-u1-9"`.
			extend.put("businessId",ChatUtil.MSGT_ROOM_EVENT_TYPE_COMMON + "-" + messagePojo.from.getUid() + "-" + messagePojo.liveId);
			extend.put("desc", messagePojo.desc);
			extend.put("content",
					messagePojo.data);
			extend.put("type", ChatUtil.MSGT_ROOM_EVENT_TYPE_COMMON);

			JSONObject extJo = new JSONObject();
			extJo.put("liveId", messagePojo.liveId);
			dataJo.put("ext", extJo);

			if (messagePojo.from != null) {
				JSONObject fromJo = new JSONObject();
				fromJo.put("desc", messagePojo.from.getNickname());
				fromJo.put("id", messagePojo.from.getUid());
				fromJo.put("img", messagePojo.from.getAvatar());
				fromJo.put("type", "user");
				JSONObject extJoInner = new JSONObject();
				extJoInner.put("level", messagePojo.from.getLevel());
				fromJo.put("ext", extJoInner);
				dataJo.put("from", fromJo);
			}

			extend.put("data", dataJo);

			jsonString = extend.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Writes `message_iden`, `liveId` and `uinfo` at the top level. These are the keys that
	 * `getExtendMsgMessageIden`, `getExtendMsgLiveId` and `getExtendMsgUserPojo` read back.
	 */
	private static String extendTextMsg(MessagePojo messagePojo) {
		JSONObject extend = new JSONObject();
		JSONObject uinfo = new JSONObject();
		String jsonString = "";
		try {
			extend.put("message_iden", getMsgId());
			extend.put("liveId", messagePojo.liveId);
			// 用户信息填充
			uinfo.put("id", messagePojo.from.getUid());
			uinfo.put("nickname", messagePojo.from.getNickname());
			uinfo.put("verifyType", messagePojo.from.getVerifyType());
			uinfo.put("avatar", messagePojo.from.getAvatar());
			uinfo.put("level", messagePojo.from.getLevel());
			extend.put("uinfo", uinfo);

			jsonString = extend.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Passes the parsed body, possibly null, to `SysMsgBodyTemplate` to extract the description.
	 */
	public static String getSysMsgBodyDesc(String extend) {
    	JSONObject bodyJson = getSysMsgBody(extend);
    	
    	return SysMsgBodyTemplate.getSysMsgBodyDesc(bodyJson);
	}

	/**
	 * QR parsing is left wholly to `SysMsgBodyTemplate` and receives the raw extend string, not
	 * the parsed body.
	 */
	public static QRMsg getQRMsg(String extend) {
		return SysMsgBodyTemplate.getQRMsg(extend);
	}

	/**
	 * Returns an empty string when the body cannot be read, but null when the body has no `desc`;
	 * this differs from `getMsgSource`, which returns null in both cases.
	 */
	public static String getDesc(String extend) {
		JSONObject bodyObject = getSysMsgBody(extend);

		if (bodyObject != null) {
			return bodyObject.optString("desc", null);
		}
		return "";
	}
	
	/**
	 * Always returns a non-null object. It walks body string to `data` to `ext` and copies
	 * `subType`, `liveId` and `content`; fields keep their defaults if either level is missing or
	 * any exception is thrown.
	 */
	public static LivingMemberAndThumbsUpMsg getLivingMemberAndThumbsUpMsg(String data) {
    	LivingMemberAndThumbsUpMsg gcLivingMemberAndThumbsUpMsg = new LivingMemberAndThumbsUpMsg();
		try {
			JSONObject json = new JSONObject(data);
			JSONObject bodyJson = new JSONObject(json.optString("body"));
			if (bodyJson.has("data")) {
				JSONObject extJson = bodyJson.optJSONObject("data");
				if (extJson.has("ext")) {
					JSONObject nextJson = extJson.optJSONObject("ext");
					gcLivingMemberAndThumbsUpMsg.subType = nextJson.optString("subType");
					gcLivingMemberAndThumbsUpMsg.liveId = nextJson.optString("liveId");
					gcLivingMemberAndThumbsUpMsg.content = nextJson.optString("content");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return gcLivingMemberAndThumbsUpMsg;
    }

}
