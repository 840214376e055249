/*
 * Builds the client's outgoing request packets: folder create, delete and sync requests, file
 * upload and download slices, message Meta records, unread queries and group membership
 * operations. Most builders wrap a protobuf message with WeimiUtil.generateRequestEntity and
 * return the bytes inside a MessageEntity, which the caller sends. sync and getUnreadItem instead
 * put the entity on the shared wChatStore.messageQ themselves. sync also reads and updates the
 * per-folder state in wChatStore: the sync keys, the set of folders being synced, and the queues
 * of unsent Metas.
 */
package com.zalvilix.wchat.util;

import com.zalvilix.wchat.message.NoticeType;
import com.zalvilix.wchat.message.NotifyCenter;
import com.zalvilix.wchat.message.WChatException;
import com.zalvilix.wchat.message.WeimiNotice;
import com.zalvilix.wchat.protobuf.ByteString;
import com.zalvilix.wchat.protocol.Command;
import com.zalvilix.wchat.protocol.FolderID;
import com.zalvilix.wchat.protocol.GroupOperationType;
import com.zalvilix.wchat.protocol.MetaMessageType;
import com.zalvilix.wchat.protocol.WChatMessage.DataSlice;
import com.zalvilix.wchat.protocol.WChatMessage.ExtContent;
import com.zalvilix.wchat.protocol.WChatMessage.FileData;
import com.zalvilix.wchat.protocol.WChatMessage.FolderCreateReq;
import com.zalvilix.wchat.protocol.WChatMessage.FolderDeleteReq;
import com.zalvilix.wchat.protocol.WChatMessage.FolderSyncReq;
import com.zalvilix.wchat.protocol.WChatMessage.GroupOperation;
import com.zalvilix.wchat.protocol.WChatMessage.Meta;
import com.zalvilix.wchat.protocol.WChatMessage.MetaSet;
import com.zalvilix.wchat.protocol.WChatMessage.SyncReq;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 组装各种包的工具类
 * 
 */
public class WChatUtil {

	/**
	 * The sync key stored and sent for a folder that has no key yet. folderSync also writes it
	 * back, which resets that folder's key.
	 */
	public static String TAG_SYNC_KEY = "0";

	/**
	 * Shared store holding syncKeys, syncFolder, sendMeta and messageQ. sync reads and changes all
	 * four.
	 */
	private static WChatStore wChatStore = WChatStore.getWChatStore();

	/**
	 * Source of the current user's uid, which every Meta here uses as its sender.
	 */
	private static ManagerCenter managerCenter = ManagerCenter.getInstance();

	/**
	 * 创建Folder sync message
	 *
	 */
	public static MessageEntity folderSync(String userChatWith) {
		String isFullSyncKey = TAG_SYNC_KEY;
		// The stored key for this folder is overwritten before the request is built. A later sync
		// with a null startSyncKey therefore starts from TAG_SYNC_KEY.
		wChatStore.syncKeys.put(userChatWith, isFullSyncKey);
		byte[] data = WeimiUtil.generateRequestEntity(
				"8", 257,
				FolderSyncReq.newBuilder().setId(userChatWith)
				.setKey(isFullSyncKey).build().toByteString(),
				Command.FolderSync);
		return new MessageEntity(data);
	}

	/**
	 * 删除folder请求
	 * 
	 * @return 请求数据
	 */
	public static MessageEntity folderDelete(String userChatWith) {
		byte[] data = WeimiUtil.generateRequestEntity(
				"10",
				257,
				FolderDeleteReq.newBuilder().setUserChatWith(userChatWith)
						.setIsContentOnly(true).build().toByteString(),
				Command.FolderDelete);
		return new MessageEntity(data);
	}

	/**
	 * 创建 folder请求
	 * 
	 */
	public static MessageEntity folderCreate(String userChatWith) {
		byte[] data = WeimiUtil.generateRequestEntity(
				"9",
				257,
				FolderCreateReq.newBuilder().setUserChatWith(userChatWith)
						.build().toByteString(), Command.FolderCreate);
		return new MessageEntity(data);
	}

	/**
	 * 发送文件
	 */
	public static byte[] sendFile(int index, int limit, byte[] bytes, String id) {

		DataSlice dataSlice = DataSlice.newBuilder().setIndex(index)
				.setLimit(limit).setData(ByteString.copyFrom(bytes)).build();
		return WeimiUtil.generateRequestEntity(
				"15",
				257,
				FileData.newBuilder().setId(id).addSlice(dataSlice).build()
						.toByteString(), Command.SendFile);
	}

	/**
	 * 从服务器下载文件
	 * 
	 * @param id
	 *            文件id
	 * @param limit
	 *            长度
	 * @param index
	 *            位置
	 * @return 请求数据
	 * @throws WChatException
	 */
	public static MessageEntity getFile(String id, int limit, int index)
			throws WChatException {
		// The slice carries only the position and length, with no data, so the request asks for
		// that part of the file.
		DataSlice dataSlice = DataSlice.newBuilder().setIndex(index)
				.setLimit(limit).build();
		byte[] data = WeimiUtil.generateRequestEntity(
				"16",
				257,
				FileData.newBuilder().setId(id).addSlice(dataSlice).build()
						.toByteString(), Command.GetFile);
		return new MessageEntity(data);
	}

	/**
	 * 从服务器下载全部文件
	 * 
	 * @param id
	 *            文件id
	 * @return 请求数据
	 * @throws WChatException
	 */
	public static MessageEntity getFile(String id) throws WChatException {
		byte[] data = WeimiUtil.generateRequestEntity(
				"16",
				257,
				FileData.newBuilder().setId(id).build().toByteString(),
				Command.GetFile);
		return new MessageEntity(data);
	}

	/**
	 * 产生一个文字类型的消息
	 * 
	 * @param id
	 *            本地生成消息的ID
	 * @param to
	 *            目标用户名
	 * @param content
	 *            文本内容
	 */
	public static Meta generatedTextMeta(String id, String to, String content,
			byte[] contentP, MetaMessageType type) {
		// A null extension becomes a one-byte array, so ContentExt is always set.
		if (contentP == null) {
			contentP = new byte[1];
		}
		ExtContent contentExtPB = ExtContent.newBuilder()
				.setContent(ByteString.copyFrom(contentP)).build();
		Meta.Builder meta = Meta.newBuilder();
		// The text is encoded as UTF-8. The type is a single byte taken from the given
		// MetaMessageType.
		meta.setFrom(managerCenter.getUid()).setId(id)
				.setTo(to)
				.setType(ByteString.copyFrom(new byte[] { type.toByte() }))
				.setContent(ByteString.copyFromUtf8(content))
				.setContentExt(contentExtPB.toByteString());
		return meta.build();
	}

	/**
	 * 产生一个语音meta消息
	 * 
	 * @param id
	 *            本地生成消息的ID
	 * @param to
	 *            对方用户名
	 * @param contentPro
	 *            消息内容
	 * @param contentExtPro
	 *            消息扩展内容
	 * @param spanSequenceNo
	 *            会话顺序码
	 * @param spanId
	 *            会话ID
	 */
	public static Meta generatedContinuousVoiceMeta(String id, String to,
			String spanId, int spanSequenceNo, byte[] contentPro,
			byte[] contentExtPro) {
		if (contentExtPro == null) {
			contentExtPro = new byte[1];
		}
		ExtContent contentext = ExtContent.newBuilder()
				.setContent(ByteString.copyFrom(contentExtPro)).build();

		Meta.Builder contentMeta = Meta.newBuilder();
		contentMeta.setFrom(managerCenter.getUid()).setId(id)
				.setTo(to).setSpanId(spanId)
				.setSpanSequenceNo(spanSequenceNo)
				.setType(ByteString.copyFrom(new byte[] { MetaMessageType.voice.toByte() }))
				.setContent(ByteString.copyFrom(contentPro))
				.setContentExt(contentext.toByteString());

		return contentMeta.build();
	}

	/**
	 * 产生一个语音meta消息
	 * 
	 * @param id
	 *            本地生成消息的ID
	 * @param spanId
	 *            会话ID
	 * @param spanSequenceNo
	 *            会话顺序码
	 * @param to
	 *            对方用户名
	 * @param contentPro
	 *            消息内容
	 * @param contentExtPro
	 *            消息扩展内容
	 */
	public static Meta generatedVoiceMeta(String id, String spanId,
			int spanSequenceNo, String to, byte[] contentPro, byte[] contentExtPro) {
		if (contentExtPro == null) {
			contentExtPro = new byte[1];
		}
		ExtContent contentext = ExtContent.newBuilder()
				.setContent(ByteString.copyFrom(contentExtPro)).build();

		Meta.Builder contentMeta = Meta.newBuilder();
		contentMeta.setFrom(managerCenter.getUid()).setId(id)
				.setTo(to).setSpanId(spanId)
				.setSpanSequenceNo(spanSequenceNo)
				.setType(ByteString.copyFrom(new byte[] { MetaMessageType.voice.toByte() }))
				.setContent(ByteString.copyFrom(contentPro))
				.setContentExt(contentext.toByteString());

		return contentMeta.build();
	}

	/**
	 * 产生一个文件Meta消息
	 * 
	 * @param id
	 *            消息ID
	 * @param details
	 *            详情
	 * @param to
	 *            收件人
	 * @param contentType
	 *            消息类型
	 * @param thumbnail
	 *            缩略图
	 * @param contentExtPro
	 *            消息扩展内容
	 * @param length
	 *            文件大小
	 * @param name
	 *            文件名
	 * @param piecesize
	 *            分片大小
	 */

	public static Meta generatedFileMeta(String id, String details, String to,
			MetaMessageType contentType, byte[] thumbnail, byte[] contentExtPro,
			int length, String name, int piecesize) {
		ExtContent.Builder contentext = ExtContent.newBuilder();
		// The extension carries the file's length, name and piece size next to its content bytes.
		contentext.setContent(ByteString.copyFrom((contentExtPro == null ? new byte[1]
				: contentExtPro)));
		contentext.setLength(length);
		contentext.setName(name);
		contentext.setPiecesize(piecesize);

		Meta.Builder contentMeta = Meta.newBuilder();
		contentMeta.setFrom(managerCenter.getUid()).setId(id)
				.setTo(to)
				.setType(ByteString.copyFrom(new byte[] { contentType.toByte() }))
				.setContent(ByteString.copyFromUtf8(details));

		// A thumbnail is added only when one is given. This must happen before the extension is
		// serialized just below.
		if (thumbnail != null) {
			contentext.setThumbnail(ByteString.copyFrom(thumbnail));
		}
		
		contentMeta.setContentExt(contentext.build().toByteString());

		return contentMeta.build();
	}

	/**
	 * 同步公共代码
	 * 
	 * @param userChatWith
	 *            同步对话的id
	 * @param startSyncKey
	 *            指定将要增量同步的synckey，null即为按照当前的synckey
	 * @throws WChatException
	 *             sync请求被中断
	 */
	public static synchronized boolean sync(String userChatWith,
			String startSyncKey) throws WChatException {
		boolean isSyncing = false;

		if (wChatStore.syncFolder.contains(userChatWith)) {
			if (DebugConfig.DEBUG)
				System.out.println(userChatWith
						+ " is syncing! return sync");
			WeimiNotice notice = new WeimiNotice(NoticeType.logging, userChatWith + " is syncing! return sync", "");
			NotifyCenter.clientNotifyChannel.add(notice);
		} else {
			boolean isFullSync = false;
			// Marks the folder as syncing before the request is built. Within this method, the
			// mark is removed only when queueing is interrupted.
			wChatStore.syncFolder.add(userChatWith);

			WeimiNotice notice = new WeimiNotice(NoticeType.logging, "doing the sync with folder : "+userChatWith, "");
			NotifyCenter.clientNotifyChannel.add(notice);
			String syncKey;
			// A given startSyncKey replaces the stored key. Otherwise the stored key is used, and
			// TAG_SYNC_KEY is stored if there is none.
			if (startSyncKey != null) {
				syncKey = startSyncKey;
				wChatStore.syncKeys.put(userChatWith, syncKey);
			} else {
				syncKey = wChatStore.syncKeys.get(userChatWith);
				if (syncKey == null) {
					if (DebugConfig.DEBUG) {
						System.out.println("首次访问，初始化synckey，全量");
					}
					syncKey = TAG_SYNC_KEY;
					wChatStore.syncKeys.put(userChatWith, syncKey);
				}
			}

			SyncReq.Builder builder = SyncReq.newBuilder()
					.setFolderId(userChatWith).setIsFullSync(isFullSync)
					.setKey(syncKey);

			// Taking the queue out of the map claims all pending Metas for this request. cm is
			// null when nothing is waiting.
			Queue<Meta> cm = wChatStore.sendMeta.remove(userChatWith);

			List<String> removedMetaId = new ArrayList<String>();
			int maxMetaCount = 20;
			if (cm != null) {
				// 一次最多添加20条消息记录，其余放回队列
				if (cm.size() > maxMetaCount) {
					for (int i = 1; i <= maxMetaCount; i++) {
						Meta temp = cm.poll();
						builder.addClientChanges(temp);
						removedMetaId.add(temp.getId());
					}
					wChatStore.sendMeta.put(userChatWith, cm);
				} else {
					for (Meta meta : cm) {
						builder.addClientChanges(meta);
						removedMetaId.add(meta.getId());
					}
				}
			}

			Command command = Command.Sync;
			// Folder ids with more than two dash-separated parts are checked for a room folder.
			// For example, "a-b-c" splits into three parts, and "b" is compared with
			// FolderID.ROOM_TAG. Ids with one or two parts always use Command.Sync.
			String[] fids = userChatWith.split("-");
			if (fids.length > 2) {
				String folderType = fids[1];
				if (FolderID.ROOM_TAG.equals(folderType)) {
					command = Command.Room;
				}
			}

			byte[] data = WeimiUtil.generateRequestEntity(
					"7", 257,
					builder.build().toByteString(), command);
			// The folder id and the ids of the Metas sent travel with the request, alongside the
			// bytes.
			MessageEntity me = new MessageEntity(userChatWith, removedMetaId, data);

			if (DebugConfig.DEBUG)
				System.out.println(removedMetaId + "############################### send sync request ###############################");

			try {
				// put can block until messageQ has room. isSyncing is set only after the request
				// is actually queued.
				wChatStore.messageQ.put(me);
				isSyncing = true;
			} catch (InterruptedException e) {
				notice = new WeimiNotice(NoticeType.logging, "sync process InterruptedException about the " + userChatWith, "");
				NotifyCenter.clientNotifyChannel.add(notice);
				// On interruption the syncing mark is cleared, so a later call can sync this
				// folder again.
				wChatStore.syncFolder.remove(userChatWith);
				if (cm != null) {
					// The Metas taken for this request go first, followed by any queued in the
					// meantime. This keeps their original order for the next sync.
					Queue<Meta> restored = new LinkedList<Meta>(builder.getClientChangesList());
					Queue<Meta> rest = wChatStore.sendMeta.remove(userChatWith);
					if (rest != null) {
						restored.addAll(rest);
					}
					wChatStore.sendMeta.put(userChatWith, restored);
				}

				// Reported with code 608. The caller receives the exception and not a false
				// return.
				throw new WChatException("sync请求被中断", e, 608);
			}
		}
		return isSyncing;
	}

	/**
	 * 获取未读消息
	 */
	public static void getUnreadItem() {
		// The request carries no payload, only the command.
		byte[] data = WeimiUtil.generateRequestEntity(
				"14", 257,
				null, Command.GetItemUnread);
		WeimiNotice notice = new WeimiNotice(NoticeType.logging, "processing the GetItemUnread.", "");
		NotifyCenter.clientNotifyChannel.add(notice);
		MessageEntity me = new MessageEntity(data);

		if (DebugConfig.DEBUG) {
			System.out
					.println("############################### send getUnreadItem request ###############################");
		}
		// If interrupted while waiting, the request is not queued; this is reported as a notice.
		try {
			wChatStore.messageQ.put(me);
		} catch (InterruptedException e) {
			// Restores the interrupt status cleared by put, so code further up the call stack can
			// still see it.
			Thread.currentThread().interrupt();
			notice = new WeimiNotice(NoticeType.logging, "GetItemUnread InterruptedException, request not sent.", "");
			NotifyCenter.clientNotifyChannel.add(notice);
		}
	}

	/**
	 * 创建群组请求
	 */
	public static MessageEntity groupCreate(HashSet<String> userIds) {
		// The current user is put in userChatWith and the invited users are added as the other
		// members.
		FolderCreateReq r = FolderCreateReq.newBuilder()
				.setUserChatWith(managerCenter.getUid())
				.addAllAnotherUser(userIds).build();
		byte[] data = WeimiUtil.generateRequestEntity(
				"13", 257,
				r.toByteString(), Command.FolderCreate);
		return new MessageEntity(data);
	}

	/**
	 * 群组成员管理， 删除人员，添加人员，主动退出群
	 */
	public static MessageEntity groupMemberManager(String groupId,
			HashSet<String> toUser, GroupOperationType type, String metaId) {
		MetaSet metaSet = null;
		if (GroupOperationType.quitGroup != type) {
			HashSet<Meta> set = new HashSet<Meta>();
			GroupOperation gp = null;
			Meta meta;
			// One Meta per target user, each carrying a GroupOperation for that user. Every Meta
			// shares the same metaId. Because they are collected in a HashSet, their order in the
			// MetaSet follows the set's iteration order, not toUser's.
			for (String to : toUser) {
				gp = GroupOperation.newBuilder().setGroupId(groupId)
						.setType(ByteString.copyFrom(new byte[] { type.toByte() }))
						.setUsername(to).build();

				meta = Meta.newBuilder()
						.setId(metaId)
						.setType(ByteString.copyFrom(new byte[] { MetaMessageType.operation.toByte() }))
						.setFrom(managerCenter.getUid()).setTo("group")
						.setContent(gp.toByteString()).build();
				set.add(meta);
			}
			metaSet = MetaSet.newBuilder().addAllMeta(set).build();
		} else {
			// Quitting names the current user as the operation's subject and produces a single
			// Meta.
			GroupOperation gp = GroupOperation.newBuilder().setGroupId(groupId)
					.setType(ByteString.copyFrom(new byte[] { type.toByte() }))
					.setUsername(managerCenter.getUid()).build();

			Meta meta = Meta.newBuilder().setId(metaId)
					.setType(ByteString.copyFrom(new byte[] { MetaMessageType.operation.toByte() }))
					.setFrom(managerCenter.getUid()).setTo("group")
					.setContent(gp.toByteString()).build();
			metaSet = MetaSet.newBuilder().addMeta(meta).build();
		}
		byte[] data = WeimiUtil.generateRequestEntity(
				"17", 257,
				metaSet.toByteString(), Command.ItemOperations);
		return new MessageEntity(data);
	}
}
