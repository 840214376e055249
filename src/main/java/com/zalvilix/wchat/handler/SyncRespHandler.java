/*
 * Processes one folder's sync response. It turns server changes into client notices and matches
 * client-change receipts against the timers in tagTimeList. It then stores the next sync key and
 * either drops the folder from syncFolder or queues another sync request. State is shared with
 * other code through wChatStore (syncKeys, syncFolder, tagTimeList, sendMeta, noticeFolder,
 * messageQ), and every result leaves through NotifyCenter.clientNotifyChannel.
 */
package com.zalvilix.wchat.handler;

import com.zalvilix.wchat.message.NoticeType;
import com.zalvilix.wchat.message.NotifyCenter;
import com.zalvilix.wchat.message.SendBackMessage;
import com.zalvilix.wchat.message.WChatException;
import com.zalvilix.wchat.message.WeimiNotice;
import com.zalvilix.wchat.protobuf.InvalidProtocolBufferException;
import com.zalvilix.wchat.protocol.Command;
import com.zalvilix.wchat.protocol.FolderID;
import com.zalvilix.wchat.protocol.SyncKey;
import com.zalvilix.wchat.protocol.WChatMessage;
import com.zalvilix.wchat.protocol.Weimi;
import com.zalvilix.wchat.util.DebugConfig;
import com.zalvilix.wchat.util.MessageEntity;
import com.zalvilix.wchat.util.WChatUtil;
import com.zalvilix.wchat.util.WeimiUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ScheduledFuture;

/**
 * 处理sync回应请求，处理消息过程
 * 
 */
class SyncRespHandler extends BasicRespHandler {
	
	@Override
	public void handle(Weimi.WeimiPacket weimiPacket) {
		WChatMessage.SyncResp syncResp;
		try {
			// An empty packet or a parse failure clears the whole syncFolder set, because the
			// folder id is only known after parsing.
			if(!weimiPacket.hasContent()) {
				wChatStore.syncFolder.clear();
				return;
			}
			syncResp = WChatMessage.SyncResp.parseFrom(weimiPacket.getContent().toByteArray());
		} catch (InvalidProtocolBufferException e) {
			if (DebugConfig.DEBUG) System.out.println("SyncResp处理异常!");
			wChatStore.syncFolder.clear();
			return;
		}
		
		//处理收消息
		String folder = syncResp.getFolderId();
		String lastSyncKey = wChatStore.syncKeys.get(folder);
		// A folder with no stored key is marked with TAG_SYNC_KEY, so the stop check below can
		// never end a first sync.
		if(lastSyncKey == null) {
			lastSyncKey = WChatUtil.TAG_SYNC_KEY;
			wChatStore.syncKeys.put(folder, lastSyncKey);
		}
		List<WChatMessage.Meta> list = syncResp.getServerChangesList();
		if (DebugConfig.DEBUG) System.out.println("从服务器获取的消息数：" + list.size());
		for (WChatMessage.Meta meta : list) {
			WeimiNotice weimiNotice = SyncDecoder.process(folder, meta);
			// SyncDecoder.process may return null for a meta that yields no notice, and that meta
			// is skipped.
			if(weimiNotice != null)
				NotifyCenter.clientNotifyChannel.add(weimiNotice);
		}
		//处理回执包
		if (DebugConfig.DEBUG) System.out.println("从服务器获取的回执消息数：" + syncResp.getClientChangesList().size());
		for (WChatMessage.Meta meta : syncResp.getClientChangesList()) {
			if (meta.hasContent()) {
				String mid = meta.getId();
				
				// Only ids with a live timer produce a receipt. The entry is removed below, so a
				// repeated receipt for the same id is ignored.
				if (wChatStore.tagTimeList.containsKey(mid)) {
					ScheduledFuture<?> task = wChatStore.tagTimeList.get(mid);
					// cancel(true) may interrupt the scheduled task if it is already running.
					boolean taskbool = task.cancel(true); 
					if (DebugConfig.DEBUG) System.out.println("taskbool:" + taskbool + ":" + task.isCancelled());
					wChatStore.tagTimeList.remove(mid);
					String tag = wChatStore.getAndRemoveMsgId(mid);
					
					SendBackMessage sendbackMessage = new SendBackMessage();
					sendbackMessage.withtag = tag;
					// The multiplication by 1000L is done in long arithmetic; a meta time of 3
					// becomes 3000.
					sendbackMessage.sendbacktime = meta.getTime() * 1000L;
					// The content bytes, read as UTF-8, are the server-side message id.
					sendbackMessage.serverMsgId = meta.getContent().toStringUtf8();

					WeimiNotice weimiNotice = new WeimiNotice(
							NoticeType.sendback, sendbackMessage, tag);
					NotifyCenter.clientNotifyChannel.add(weimiNotice);
				}
			}
		}
		
		String key = syncResp.getNextKey();
		if (DebugConfig.DEBUG) System.out.println("receive sync response:");
		if (DebugConfig.DEBUG) System.out.println("folder:" + folder);
		if (DebugConfig.DEBUG) System.out.println("synckey:" + lastSyncKey);
		if (DebugConfig.DEBUG) System.out.println("isFullSync:" + syncResp.getIsFullSync());
		if (DebugConfig.DEBUG) System.out.println("Nextsynckey:" + key);
		// The new key must be stored before syncContinue, which reads it back from syncKeys.
		wChatStore.syncKeys.put(folder, key);
		
		// Stopping needs all three conditions: this was not a first sync, the next key is empty,
		// and syncStop finds nothing pending. For example, a first sync with an empty next key
		// still continues once.
		if (!lastSyncKey.equals(WChatUtil.TAG_SYNC_KEY) &&
				SyncKey.isEmpty(key) && syncStop(folder)) {
			if (DebugConfig.DEBUG) System.out.println("sync stop! no message no unread for " + folder);
			wChatStore.syncFolder.remove(folder);
		} else {
			try {
				syncContinue(folder);
			} catch (WChatException e) {
				WeimiNotice weimiNotice = new WeimiNotice(NoticeType.exception,
						e, e.getMessage());
				NotifyCenter.clientNotifyChannel.add(weimiNotice);
				
				wChatStore.syncFolder.remove(folder);
			}
		}
	}
	
	/**
	 * 判断有变化的folder是否需要继续订阅, 根据有新到来的消息标志以及发送消息队列是否为空来判断
	 * 
	 * @param folder
	 * @return boolean
	 */
	private boolean syncStop(String folder) {
		// The remove call consumes the flag, so a later response with no new notice can stop.
		if (wChatStore.noticeFolder.remove(folder)) {
			if (DebugConfig.DEBUG) System.out.println("when the " + folder + " locked, it has notice! continue!");
			return false;
		}
		Queue<WChatMessage.Meta> metaQueue = wChatStore.sendMeta.get(folder);
		// A null or empty send queue counts as nothing left to send.
		if(metaQueue != null && metaQueue.size() > 0) {
			if (DebugConfig.DEBUG) System.out.println("when the " + folder + " locked, the send queue is not empty!");
			return false;
		}
		return true;
	}
	
	/**
	 * 继续发送同步请求，并附带待发送的客户端变更（每次最多20条）
	 * 
	 * @param folder 同步的folder
	 * @throws WChatException
	 */
	private void syncContinue(String folder) throws WChatException {
		String key = wChatStore.syncKeys.get(folder);
		WChatMessage.SyncReq.Builder syncReqBuilder = WChatMessage.SyncReq.newBuilder().setFolderId(folder).setIsFullSync(false).setKey(key);
		// The queue is taken out of sendMeta and put back only when more than 20 entries were
		// pending.
		Queue<WChatMessage.Meta> pendingChanges = wChatStore.sendMeta.remove(folder);
		List<String> msgIds = new ArrayList<String>();
		if(pendingChanges != null) {
			// With 25 pending, 20 are polled into this request and 5 stay queued, which keeps
			// syncStop returning false. With 20 or fewer, all are sent and the queue is dropped.
			if (pendingChanges.size() > 20) {
				for (int i = 1; i <= 20; i++) {
					WChatMessage.Meta meta = pendingChanges.poll();
					syncReqBuilder.addClientChanges(meta);
					msgIds.add(meta.getId());
				}
				wChatStore.sendMeta.put(folder, pendingChanges);
			} else {
				for (Iterator<WChatMessage.Meta> iterator = pendingChanges.iterator(); iterator.hasNext();) {
					WChatMessage.Meta meta = iterator.next();
					syncReqBuilder.addClientChanges(meta);
					msgIds.add(meta.getId());
				}
			}
		}
		Command syncCmd = Command.Sync;
		// A folder id with more than two dash-separated parts whose second part equals ROOM_TAG is
		// synced with the Room command.
		String[] ids=folder.split("-");
		if(ids.length>2){
			String type=ids[1];
			if(FolderID.ROOM_TAG.equals(type)){
				syncCmd = Command.Room;
			}
		}
		byte[] bytes = WeimiUtil.generateRequestEntity("7", 257,
				syncReqBuilder.build().toByteString(), syncCmd);
		// msgIds records the ids of the client changes carried by this request.
		MessageEntity messageEntity = new MessageEntity(folder, msgIds, bytes);
		if (DebugConfig.DEBUG) System.out.println("send sync request continue");
		if (DebugConfig.DEBUG) System.out.println("folder:" + folder);
		if (DebugConfig.DEBUG) System.out.println("synckey:" + key);
		if (DebugConfig.DEBUG) System.out.println("isFullSync:false");
		if (DebugConfig.DEBUG) System.out.println("############################### send sync continue request ###############################");
		try {
			wChatStore.messageQ.put(messageEntity);
			// The sync time is recorded only after the request is queued. An interrupt becomes
			// WChatException 608, which handle reports.
			managerCenter.setSyncTime(System.currentTimeMillis());
		} catch (InterruptedException e) {
			throw new WChatException("send sync request interrupted", e, 608);
		}
	}
}
