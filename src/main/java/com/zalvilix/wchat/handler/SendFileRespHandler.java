/*
 * Turns an upload reply's FileData payload into a sendfile notice that carries the slice indexes
 * it lists, a sequence taken from its id, and the full id. A reply that lists no slices also
 * cancels and removes the timer stored under that id in tagTimeList.
 */
package com.zalvilix.wchat.handler;

import com.zalvilix.wchat.message.NoticeType;
import com.zalvilix.wchat.message.NotifyCenter;
import com.zalvilix.wchat.message.WeimiNotice;
import com.zalvilix.wchat.protobuf.InvalidProtocolBufferException;
import com.zalvilix.wchat.protocol.WChatMessage;
import com.zalvilix.wchat.protocol.Weimi;
import com.zalvilix.wchat.util.DebugConfig;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 上传文件 回包处理
 * 
 */
class SendFileRespHandler extends BasicRespHandler {

	@Override
	public void handle(Weimi.WeimiPacket packet) {
		WChatMessage.FileData sendFileData;
		try {
			if (packet.hasContent()) {
				sendFileData = WChatMessage.FileData.parseFrom(packet
						.getContent().toByteArray());

			} else {
				// Packets with no content, or with content that fails to parse, end here without
				// any notice.
				return;
			}

		} catch (InvalidProtocolBufferException e) {
			if (DebugConfig.DEBUG) {
				System.out.println("send File reback Failed 处理异常!");
			}
			return;
		}
		String uniqueId = sendFileData.getId();
		// Drops everything up to and including the first two dashes: "u-m-5" gives msgId "m-5" and
		// seq "5". With no dash, indexOf gives -1, so the whole string is kept.
		String msgId = uniqueId.substring(uniqueId.indexOf("-", 0) + 1,
				uniqueId.length());
		String seq = msgId.substring(msgId.indexOf("-", 0) + 1, msgId.length());
		List<Integer> pieceIdx = new LinkedList<Integer>();
		if (!sendFileData.getSliceList().isEmpty()) {
			for (WChatMessage.DataSlice ds : sendFileData.getSliceList()) {
				pieceIdx.add(ds.getIndex());
			}
		} else {
			String id = sendFileData.getId();
			if (wChatStore.tagTimeList.containsKey(id)) {
				wChatStore.tagTimeList.get(id).cancel(true);
				wChatStore.tagTimeList.remove(id);
			}
		}
		WeimiNotice notice = new WeimiNotice(
				NoticeType.sendfile,pieceIdx, seq,sendFileData.getId());
		NotifyCenter.clientNotifyChannel.add(notice);

	}

}
