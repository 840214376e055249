/*
 * Routes each incoming WeimiPacket by its code, then by its sort and callbackId. Depending on the
 * branch, a packet goes to a ResponseHandler from a string-keyed table, onto the sync queue in
 * WChatStore, to the SIP UDP client, or to NotifyCenter.clientNotifyChannel as a WeimiNotice. The
 * table is filled once in the constructor, so every handler exists before process runs. Codes 901,
 * 902 and 903 are settled before any sort or callbackId check, and every other code falls through
 * to the sort dispatch.
 */
package com.zalvilix.wchat.handler;

import com.zalvilix.wchat.message.NoticeType;
import com.zalvilix.wchat.message.NotifyCenter;
import com.zalvilix.wchat.message.WeimiNotice;
import com.zalvilix.wchat.protocol.Weimi;
import com.zalvilix.wchat.udp.SyncSipUDPClient;
import com.zalvilix.wchat.util.DebugConfig;
import com.zalvilix.wchat.util.ManagerCenter;
import com.zalvilix.wchat.util.WChatStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置SIP回包的处理类
 * 
 */
public class ResponseProcessor {

	/**
	 * Store singleton whose syncBlockingQ receives the packets that are queued instead of handled
	 * here.
	 */
	private WChatStore wChatStore = WChatStore.getWChatStore();
	protected ManagerCenter managerCenter;
	/**
	 * For most sort-257 packets the callbackId itself is the lookup key into this table; the other
	 * keys are reached only from fixed branches in process.
	 */
	private Map<String, ResponseHandler> handlers;

	public ResponseProcessor() {
		managerCenter = ManagerCenter.getInstance();
		handlers = new ConcurrentHashMap<String, ResponseHandler>();
		setupHandlers();
	}

	private void setupHandlers() {
		handlers.put("1", new ActiveRespHandler());
		handlers.put("7", new SyncRespHandler());
		handlers.put("14",
				new GetItemUnreadRespHandler());
		handlers.put("15", new SendFileRespHandler());
		handlers.put("16", new GetFileRespHandler());
		handlers.put("17",
				new ItemOperationsRespHandler());
		handlers.put("19",
				new AppProxyRespHandler());
		handlers.put("5", new MAuthRespHandler());
		handlers.put("6", new AuthLapseHandler());
		handlers.put("11", new RecvNoticeHandler());
	}

	/**
	 * Returns the handler for the key, or the entry stored under "Unknown" when the key has none.
	 */
	private ResponseHandler getHandler(String method) {
		ResponseHandler handler = handlers.get(method);
		if (handler == null) {
			handler = handlers.get("Unknown");
		}
		return handler;
	}

	/**
	 * 对收到的回包进行处理，根据code、sort和callbackId区分
	 * 
	 * @param packet
	 *            Weimi.Packet
	 */
	public void process(Weimi.WeimiPacket packet) {
		if (DebugConfig.DEBUG) {
			System.out.println("Begin to deal Packet");
		}

		if (DebugConfig.DEBUG) {
			System.out.println(packet.toString());
		}

		// Code checks come first: 901 goes to the MAuthRespHandler entry, and 902 or 903 go to
		// AuthLapseHandler and also post an "AuthLapse!" logging notice; none of these reach the
		// sort switch.
		if (901 == packet.getCode()) {
			getHandler("5").handle(packet);

		} else if (902 == packet.getCode()
				|| 903 == packet.getCode()) {
			getHandler("6").handle(packet);
			WeimiNotice notice = new WeimiNotice(NoticeType.logging,
					"AuthLapse!", "");
			NotifyCenter.clientNotifyChannel.add(notice);
		} else {
			// Codes 303 and 304 post a roominvalid notice with the packet text, but processing
			// still continues into the callbackId and sort dispatch below.
			if (303 == packet.getCode()
					|| 304 == packet.getCode()) {
				WeimiNotice notice = new WeimiNotice(
						NoticeType.roominvalid, packet.getText(),
						"");
				NotifyCenter.clientNotifyChannel.add(notice);
			}
			String callbackId = packet.getCallbackId();
			// Without a callbackId nothing else happens, whatever the sort.
			if (callbackId == null) {
				if (DebugConfig.DEBUG) {
					System.out.println("callbackId == null");
				}
			} else {
				switch (packet.getSort()) {
				case 1: {
					// Handler "1" runs only when callbackId is "1", but the token is stored for
					// every sort-1 packet.
					if ("1".equals(callbackId)) {
						getHandler("1").handle(packet);
					}
					String token = packet.getText();
					// Text of five characters or fewer is not taken as a token: "abc" is ignored,
					// while "abcdef" replaces the current token.
					if (token != null && token.length() > 5) {
						managerCenter.setToken(token);
					}
					break;
				}

				case 257: {
					// An empty callbackId goes to GetItemUnreadRespHandler under key "14".
					if ("".equals(callbackId)) {
						getHandler("14").handle(packet);
					} else if ("8".equals(callbackId)
							|| "9".equals(callbackId)
							|| "10".equals(callbackId)
							|| "13".equals(callbackId)) {
						// These ids are not handled here; the packet is added to syncBlockingQ
						// instead.
						wChatStore.syncBlockingQ.add(packet);

					} else if ("7".equals(callbackId)
							|| "14".equals(callbackId)
							|| "15".equals(callbackId)
							|| "16".equals(callbackId)
							|| "17".equals(callbackId)) {
						// For these ids the callbackId is used directly as the handler key, so
						// "15" selects SendFileRespHandler.
						getHandler(callbackId).handle(packet);
					} else if ("18".equals(callbackId)) {// the notice message packet needs no handling
						if (DebugConfig.DEBUG) {
							System.out.println("Receive the NoticeMessage callbackId!");
						}
					} else {
						if (DebugConfig.DEBUG) {
							System.out.println("the callbackId belong wchat is unknown");
						}
					}
					break;
				}
				case 273: {
					// Every sort-273 packet is queued the same way, with no callbackId check.
					wChatStore.syncBlockingQ.add(packet);
					break;
				}
				case 274: {
					getHandler("11").handle(packet);
					break;
				}
				// Sorts 321 and 388 share the AppProxyRespHandler entry.
				case 321: {
					getHandler("19").handle(packet);
					break;
				}
				case 388: {
					getHandler("19").handle(packet);
					break;
				}
				case 769: {// 会议建立一个txt包发过来,表示建立失败或创建会议成功
					try {
						// With code 200 and media enabled, the "content" field of the UTF-8 JSON
						// payload is sent to the SIP UDP client; without that field nothing is
						// sent.
						if (packet.getCode() == 200) {// 会议创建成功
							if (managerCenter.MediaEnable) {
								String pContent = packet.getContent()
										.toStringUtf8();
								if (pContent.length() != 0 && pContent != null) {
									JSONObject jo;
									jo = new JSONObject(pContent);
									if (jo.has("content")) {
										SyncSipUDPClient.instance().send(
												jo.getString("content"));
									}
								}
							}
						} else {// 会议创建失败
							// Any other code turns the packet text into a conferenceResources
							// notice; empty text ends processing without a notice.
							String message = packet.getText();
							if (message.length() == 0 || message == null) {
								return;
							}

							WeimiNotice notice = new WeimiNotice(
									NoticeType.conferenceResources,message,null);
							NotifyCenter.clientNotifyChannel.add(notice);
						}
					} catch (JSONException e) {
						// A malformed payload is only printed, and control still reaches the
						// break.
						e.printStackTrace();
					}
					break;
				}
				case 772: {// 会议命令同步过来S->c
					// Here the payload, not the packet text, becomes the notice; an empty payload
					// posts nothing.
					String pContent = packet.getContent().toStringUtf8();
					if (pContent.length() == 0 || pContent == null) {
						return;
					}
					
					WeimiNotice notice = new WeimiNotice(
							NoticeType.conferenceResources,pContent,null);
					NotifyCenter.clientNotifyChannel.add(notice);
					break;
				}
				default:
					break;
				}
			}
		}
	}
}
