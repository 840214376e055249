/*
 * Decodes synced Meta records into WeimiNotice objects. process takes a conversation kind and a
 * peer id from the folder tag in the item id. basicMetaProcess then chooses the notice type from
 * the first byte of the meta type, and the get*Msg helpers copy meta fields into message objects.
 * SIP-folder metas are handled only when media is enabled; they are sent to the SIP UDP client or
 * posted straight to NotifyCenter instead of being returned. The result is null whenever no branch
 * builds a notice.
 */
package com.zalvilix.wchat.handler;

import android.text.TextUtils;

import com.zalvilix.wchat.countly.LogCollect;
import com.zalvilix.wchat.countly.LogEvent;
import com.zalvilix.wchat.message.AudioMessage;
import com.zalvilix.wchat.message.ConvType;
import com.zalvilix.wchat.message.FileMessage;
import com.zalvilix.wchat.message.GroupMessage;
import com.zalvilix.wchat.message.NoticeType;
import com.zalvilix.wchat.message.NotifyCenter;
import com.zalvilix.wchat.message.SystemMessage;
import com.zalvilix.wchat.message.TextMessage;
import com.zalvilix.wchat.message.WeimiNotice;
import com.zalvilix.wchat.protobuf.InvalidProtocolBufferException;
import com.zalvilix.wchat.protocol.FolderID;
import com.zalvilix.wchat.protocol.GroupOperationType;
import com.zalvilix.wchat.protocol.MetaMessageType;
import com.zalvilix.wchat.protocol.WChatMessage;
import com.zalvilix.wchat.udp.SyncSipUDPClient;
import com.zalvilix.wchat.util.DebugConfig;
import com.zalvilix.wchat.util.ManagerCenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 翻译双向同步、单向同步的WSMeta
 * 
 */
public class SyncDecoder {

	/**
	 * msgTag value that marks a conversation-folder item as a system message.
	 */
	public static String SYSTEM_TAG = "system";

	public static WeimiNotice process(String itemID, WChatMessage.Meta wsMeta) {
		// itemID must split into at least three dash-separated parts (user, folder tag, message
		// tag), or the indexing below throws; "u1-f-m" yields "u1", "f" and "m".
		String[] itemIDs = itemID.split("-");
		String userID = itemIDs[0];
		String folderTag = itemIDs[1];
		String msgTag = itemIDs[2];

		WeimiNotice notice = null;
		// The notice's third argument is the peer the conversation is keyed by: the sender for
		// conv and pub/sub folders, the recipient for group and room folders, and the user part of
		// the item id for prop folders.
		if (FolderID.CONV_TAG.equals(folderTag)) {
			String fromUserID = wsMeta.getFrom();
			if (SYSTEM_TAG.equals(msgTag)) {
				notice = new WeimiNotice(NoticeType.system,getSysMsg(wsMeta),fromUserID);
			} else {
				notice = basicMetaProcess(wsMeta, fromUserID,ConvType.single);
			}
		} else if (FolderID.GROU_TAG.equals(folderTag)) {
			notice = basicMetaProcess(wsMeta, wsMeta.getTo(),ConvType.group);
		} else if (FolderID.PROP_TAG.equals(folderTag)) {
			notice = basicMetaProcess(wsMeta, userID,ConvType.group);
		} else if (FolderID.PUB_TAG.equals(folderTag)
				|| FolderID.SUB_TAG.equals(folderTag)) {
			String fromUserID = wsMeta.getFrom();
			notice = basicMetaProcess(wsMeta, fromUserID,ConvType.sub);
		} else if (FolderID.ROOM_TAG.equals(folderTag)) {
			notice = basicMetaProcess(wsMeta, wsMeta.getTo(),ConvType.room);
		} else if (ManagerCenter.getInstance().MediaEnable) {
			if (FolderID.SIP_TAG.equals(folderTag)) {
				MetaMessageType metaMsgType = MetaMessageType.valueOf(wsMeta
						.getType().toByteArray()[0]);
				if (MetaMessageType.chatsip == metaMsgType) {
					JSONObject jo;
					try {
						jo = new JSONObject(wsMeta.getContent().toStringUtf8());
						// 已超时的邀请包视为未接来电
						if (jo.has("isInvite") && jo.getInt("isInvite") == 1
								&& (SyncSipUDPClient.instance().systemTime - wsMeta
										.getTime()) > SyncSipUDPClient.instance().missTimeout) {
							// With systemTime 1000, meta time 900 and missTimeout 60, the age is
							// 100 > 60, so a misscall notice with the meta time and the JSON
							// "from" field is returned. A fresh invite, or any other chatsip meta
							// with "content", is forwarded to the UDP client and null is returned.
							notice = new WeimiNotice(NoticeType.misscall,Integer.valueOf(wsMeta.getTime()),jo.getString("from"));
						} else if (jo.has("content")) {
							SyncSipUDPClient.instance().send(
									jo.getString("content"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (MetaMessageType.conference == metaMsgType) {// 会议btp命令
					// Conference commands are posted directly and the method still returns null,
					// so the caller gets no notice for them.
					String pContent = wsMeta.getContent().toStringUtf8();
					if (pContent.length() == 0 || pContent == null) {
						return null;
					}

					WeimiNotice conferenceNotice = new WeimiNotice(
							NoticeType.conferenceResources,pContent,null);
					NotifyCenter.clientNotifyChannel.add(conferenceNotice);
				}
			}
		} else {// 未启用对讲功能
			notice =null;
		}
		return notice;
	}

	/**
	 * 按消息类型处理元数据包
	 * 
	 * @param wesyncMeta
	 * @param fromUserID
	 * @param convType
	 */
	private static WeimiNotice basicMetaProcess(WChatMessage.Meta wesyncMeta,
			String fromUserID,ConvType convType) {
		// Only the first byte of the type field is read; an empty type makes the index throw.
		MetaMessageType msgType = MetaMessageType.valueOf(wesyncMeta.getType()
				.toByteArray()[0]);
		WeimiNotice notice = null;

		// text and textext both become textmessage; customtext, emotion and mixed get their own
		// notice types but the same getTextMsg conversion.
		if (MetaMessageType.text == msgType) {
			notice = new WeimiNotice(NoticeType.textmessage,getTextMsg(wesyncMeta,convType), fromUserID);
		}else if (MetaMessageType.customtext == msgType) {
			notice = new WeimiNotice(NoticeType.customtext,getTextMsg(wesyncMeta,convType), fromUserID);
		} else if (MetaMessageType.textext == msgType) {
			notice = new WeimiNotice(NoticeType.textmessage,getTextMsg(wesyncMeta,convType), fromUserID);
		} else if(MetaMessageType.emotion == msgType){
			notice = new WeimiNotice(NoticeType.emotion,getTextMsg(wesyncMeta,convType), fromUserID);
		} else if (MetaMessageType.mixed == msgType) {
			notice = new WeimiNotice(NoticeType.mixedtextmessage,getTextMsg(wesyncMeta,convType), fromUserID);
		} else if (MetaMessageType.voice == msgType) {
			notice = new WeimiNotice(NoticeType.audiomessage,getAudioMsg(wesyncMeta,convType), fromUserID);
		} else if (MetaMessageType.image == msgType
				|| MetaMessageType.video == msgType
				|| MetaMessageType.file == msgType
				|| MetaMessageType.audio == msgType) {
			// Image, video, file and audio metas all become filemessage notices; only voice uses
			// getAudioMsg.
			notice = new WeimiNotice(NoticeType.filemessage,getFileMsg(wesyncMeta,convType), fromUserID);
		} else if (MetaMessageType.operation == msgType) {
			try {
				WChatMessage.GroupOperation groupOperation = WChatMessage.GroupOperation
						.parseFrom(wesyncMeta.getContent());
				// Group operations are keyed by the group id from the parsed content and take the
				// sender from the meta rather than fromUserID; a parse failure yields null.
				notice = new WeimiNotice(NoticeType.groupOperation,metaToGroupMessage(groupOperation, wesyncMeta.getFrom()), groupOperation.getGroupId());
			} catch (InvalidProtocolBufferException e) {
				notice =null;
				if (DebugConfig.DEBUG) {
					System.out.println("GroupOperation处理异常!");
				}
			}
		} else if (MetaMessageType.property == msgType) {
			// Property metas carry only the meta id in the notice.
			notice = new WeimiNotice(NoticeType.GMembers, wesyncMeta.getId(), fromUserID);
		}
		// Logging runs for every type, including those that produced no notice. It catches any
		// Throwable, so a bad field, such as a non-numeric spanId that makes parseInt throw, never
		// stops the notice from being returned.
		if(ManagerCenter.getInstance().getReportLog()){
			try{
				// convtype keeps the enum's own value for single and group, uses 3 for room and 4
				// for anything else. spanid is 0 when empty. recvtime is the current time in
				// seconds minus the stored system time, and syncTime is the current time in
				// milliseconds minus the stored sync time.
				LogCollect.getInstance().recordLog(new LogEvent.Builder()
				.setMsgtype(msgType.toByte())
				.setConvtype(convType==ConvType.single||convType==ConvType.group?convType.get():convType==ConvType.room?3:4)
				.setMsgid(wesyncMeta.getId())
				.setMsgtime(wesyncMeta.getTime())
				.setSpanid(TextUtils.isEmpty(wesyncMeta.getSpanId())?0:Integer.parseInt(wesyncMeta.getSpanId()))
				.setRecvtime(System.currentTimeMillis()/1000-ManagerCenter.getInstance().getSystemTime())
				.setSyncTime(System.currentTimeMillis()-ManagerCenter.getInstance().getSyncTime())
				.build());
			
			}
			catch(Throwable e){
				e.printStackTrace();
			}
		}
		return notice;
	}

	static SystemMessage getSysMsg(WChatMessage.Meta wsMeta) {
		SystemMessage systemMessage = new SystemMessage();
		systemMessage.msgId = wsMeta.getId();
		systemMessage.fromuid = wsMeta.getFrom();
		// The meta time is scaled by 1000. It is widened to long first, because a value such as
		// 1,700,000,000 times 1000 would exceed the int range.
		systemMessage.time = ((long) wsMeta.getTime()) * 1000;
		systemMessage.content = wsMeta.getContent().toStringUtf8();
		return systemMessage;
	}

	public static TextMessage getTextMsg(WChatMessage.Meta wsMeta,ConvType convType) {
		TextMessage textMessage = new TextMessage();
		textMessage.convType = convType;
		textMessage.msgId = wsMeta.getId();
		textMessage.touid = wsMeta.getTo();
		textMessage.fromuid = wsMeta.getFrom();
		textMessage.time = ((long) wsMeta.getTime()) * 1000;
		textMessage.text = wsMeta.getContent().toStringUtf8();

		try {
			// If the extension does not parse, padding keeps its default and the message is still
			// returned.
			textMessage.padding = WChatMessage.ExtContent.parseFrom(wsMeta.getContentExt())
					.getContent().toByteArray();
		} catch (InvalidProtocolBufferException e) {
			if (DebugConfig.DEBUG) {
				System.out
				.println("WesyncExtContent处理异常!");
			}
		}
		return textMessage;
	}
	
	/**
	 * Same as getTextMsg, but convType and touid are left unset.
	 */
	public static TextMessage getMixedTextMsg(WChatMessage.Meta wsMeta) {
		TextMessage textMessage = new TextMessage();
		textMessage.msgId = wsMeta.getId();
		textMessage.fromuid = wsMeta.getFrom();
		textMessage.time = ((long) wsMeta.getTime()) * 1000;
		textMessage.text = wsMeta.getContent().toStringUtf8();

		try {
			textMessage.padding = WChatMessage.ExtContent.parseFrom(wsMeta.getContentExt())
					.getContent().toByteArray();
		} catch (InvalidProtocolBufferException e) {
			if (DebugConfig.DEBUG) {
				System.out
				.println("WesyncExtContent处理异常!");
			}
		}
		return textMessage;
	}

	public static AudioMessage getAudioMsg(WChatMessage.Meta wsMeta,ConvType convType) {
		AudioMessage audioMessage = new AudioMessage();
		audioMessage.convType = convType;
		audioMessage.msgId = wsMeta.getId();
		audioMessage.touid = wsMeta.getTo();
		audioMessage.fromuid = wsMeta.getFrom();
		audioMessage.time = ((long) wsMeta.getTime()) * 1000;
		// Span fields are copied only when the meta has a spanId.
		if (wsMeta.hasSpanId()) {
			audioMessage.spanId = wsMeta.getSpanId();
			audioMessage.spanSequenceNo = wsMeta.getSpanSequenceNo();
		}

		// The voice payload is kept as raw bytes and is not decoded as text.
		audioMessage.audioData = wsMeta.getContent().toByteArray();
		try {
			audioMessage.padding = WChatMessage.ExtContent.parseFrom(
					wsMeta.getContentExt()).getContent().toByteArray();
		} catch (InvalidProtocolBufferException e) {
			if (DebugConfig.DEBUG) {
				System.out
				.println("WesyncExtContent处理异常!");
			}
		}
		return audioMessage;

	}
	public static FileMessage getFileMsg(WChatMessage.Meta wsMeta,ConvType convType) {
		FileMessage fileMessage = new FileMessage();
		fileMessage.convType = convType;
		fileMessage.msgId = wsMeta.getId();
		fileMessage.touid = wsMeta.getTo();
		fileMessage.fromuid = wsMeta.getFrom();
		fileMessage.time = ((long) wsMeta.getTime()) * 1000;

		fileMessage.type = MetaMessageType.valueOf(wsMeta.getType()
				.toByteArray()[0]);
		// For file-like metas the content is a file id, while the name, length, piece size,
		// thumbnail and padding come from the extension; if that fails to parse, those fields keep
		// their defaults.
		fileMessage.fileId = wsMeta.getContent().toStringUtf8();
		try {
			WChatMessage.ExtContent fileExtContent = WChatMessage.ExtContent.parseFrom(wsMeta
					.getContentExt());
			fileMessage.padding = fileExtContent.getContent().toByteArray();
			fileMessage.thumbData = null;
			if (fileExtContent.getThumbnail().toByteArray() != null) {
				fileMessage.thumbData = fileExtContent.getThumbnail()
						.toByteArray();
			}
			fileMessage.filename = fileExtContent.getName();
			fileMessage.fileLength = fileExtContent.getLength();
			fileMessage.pieceSize = fileExtContent.getPiecesize();
		} catch (InvalidProtocolBufferException e) {
			if (DebugConfig.DEBUG) {
				System.out
				.println("WesyncExtContent处理异常!");
			}
		}

		return fileMessage;
	}


	static GroupMessage metaToGroupMessage(WChatMessage.GroupOperation groupOperation,
			String fromuid) {
		GroupMessage groupMessage = new GroupMessage();
		groupMessage.fromuid = fromuid;
		groupMessage.gid = groupOperation.getGroupId();
		groupMessage.uid = groupOperation.getUsername();
		// The operation type is taken from the first byte of the type field, as with meta types.
		groupMessage.type = GroupOperationType.valueOf(groupOperation
				.getType().toByteArray()[0]);
		return groupMessage;
	}
}
