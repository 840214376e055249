/*
 * Listens on a local UDP port for SIP text from loopback senders only, parses each datagram with
 * SipMessage and turns it into a JSON request that is queued on the store's message queue. The
 * singleton constructor binds the socket and publishes the bound port to ManagerCenter. run
 * repeats receive-then-build. The static beginTime is set on ACK here or by SyncSipUDPClient, and
 * read on BYE to get a call duration. The loop ends only when an exception occurs while the socket
 * is null or closed, so close() is how it is stopped.
 */
package com.zalvilix.wchat.udp;

import android.util.Base64;

import com.zalvilix.wchat.message.NoticeType;
import com.zalvilix.wchat.message.NotifyCenter;
import com.zalvilix.wchat.message.WeimiNotice;
import com.zalvilix.wchat.protobuf.ByteString;
import com.zalvilix.wchat.util.DebugConfig;
import com.zalvilix.wchat.util.ManagerCenter;
import com.zalvilix.wchat.util.MessageEntity;
import com.zalvilix.wchat.util.WChatStore;
import com.zalvilix.wchat.util.WeimiUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

import org.json.JSONObject;

public class SendSipUDPServer implements Runnable {
	private static SendSipUDPServer instance;
	private static int PORT = 9090;
	public static String confRoomKey;
	public static long beginTime;
	/**
	 * Datagrams longer than 1024 bytes are cut to this size by DatagramSocket.receive.
	 */
	private byte[] buffer = new byte[1024];
	private DatagramSocket ds = null;
	private ManagerCenter managerCenter;
	private String receive;

	public static SendSipUDPServer instance() {
		if (instance == null) {
			instance = new SendSipUDPServer();
		}
		return instance;
	}

	private SendSipUDPServer() {
		managerCenter = ManagerCenter.getInstance();
		// try up to three consecutive ports
		for (int i = 0; i < 3; i++) {
			try {
				this.ds = creatSocket(PORT);
				ManagerCenter.UDP_WchatPort = PORT;
				if (DebugConfig.DEBUG)
					System.out.println("创建端口wchat" + PORT);
				break;
			} catch (SocketException e) {
				PORT++;
			}
		}
	}

	public String receive() throws IOException {
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		do {
			// receive shrinks the packet length to the last datagram, so without this reset a
			// later, longer datagram would be truncated to the earlier size.
			packet.setLength(buffer.length);
			// Packets from any non-loopback address are dropped by looping back to receive again.
			ds.receive(packet);
		} while (packet.getAddress() == null
				|| !packet.getAddress().isLoopbackAddress());
		String strReceive = new String(packet.getData(), 0, packet.getLength());
		WeimiNotice weimiNotice = new WeimiNotice(NoticeType.logging,
				"WChatSDK接收sip信息 from 5050：" + strReceive, "");
		NotifyCenter.clientNotifyChannel.add(weimiNotice);
		return strReceive;
	}

	private DatagramSocket creatSocket(int port) throws SocketException {
		return new DatagramSocket(port);
	}

	public final void close() {
		try {
			this.ds.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		while (true) {
			try {
				receive = receive();
				// Blank datagrams are skipped without sending anything.
				if (!receive.trim().equals("")) {
					SipMessage message = SipMessage
							.processorSipMessage(receive);
					JSONObject fixObj = new JSONObject();
					switch (message.getSipType()) {
					case ACK:
						beginTime = System.currentTimeMillis();
						break;
					case BYE:
						// Integer seconds, for example ACK at 10,000 ms and BYE at 75,500 ms gives
						// 65.
						long duration = (System.currentTimeMillis() - beginTime) / 1000;
						fixObj.put("duration", duration);
						break;
					case INVITE:
						fixObj.put("isInvite", 1);
					default:
						break;
					}
					fixObj.put("sipType", message.getSipType().name());

					// If To is not the local uid, the peer is To; otherwise it is From. A
					// conference-domain peer becomes an object holding the id and confRoomKey,
					// with isconference 1.
					if (!message.getTo().first.equals(managerCenter.getUid())) {
						if (message.getTo().second.equals("conference.example")) {
							fixObj.putOpt(
									"to",
									new JSONObject()
											.put("id", message.getTo().first)
											.put("key", confRoomKey));
							fixObj.put("isconference", 1);
						} else {
							fixObj.put("to", message.getTo().first);
							fixObj.put("isconference", 0);
						}
					} else {
						if (message.getFrom().second.equals("conference.example")) {
							fixObj.putOpt(
									"to",
									new JSONObject()
											.put("id", message.getFrom().first)
											.put("key", confRoomKey));
							fixObj.put("isconference", 1);
						} else {
							fixObj.put("to", message.getFrom().first);
							fixObj.put("isconference", 0);
						}
					}
					fixObj.put("from", managerCenter.getUid());
					fixObj.put("callId", message.getCallId());
					// The raw SIP text travels Base64-encoded alongside the parsed fields.
					fixObj.put("content",
							new String(Base64.encode(receive.getBytes(),
									Base64.DEFAULT)));
					byte[] requestBuff = WeimiUtil.generateRequestEntity("12",
							0x301, ByteString.copyFromUtf8(fixObj.toString()),
							null);
					MessageEntity mEntity = new MessageEntity(requestBuff);
					WChatStore.getWChatStore().messageQ.put(mEntity);
				}
			} catch (Exception e) {
				// A closed or missing socket ends the thread; any other failure is printed and the
				// loop keeps receiving.
				if (ds == null || ds.isClosed()) {
					return;
				}
				e.printStackTrace();
			}
		}
	}
}
