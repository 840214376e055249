/*
 * Decodes Base64 SIP text, logs it, and forwards the decoded bytes to localhost on
 * ManagerCenter.UDP_MediaPort from an unbound datagram socket. When the message is an ACK, it also
 * starts the call timer in SendSipUDPServer.beginTime. The singleton is created in a synchronized
 * instance(). Constructor failures are printed and leave the address or socket null.
 */
package com.zalvilix.wchat.udp;

import android.util.Base64;

import com.zalvilix.wchat.message.NoticeType;
import com.zalvilix.wchat.message.NotifyCenter;
import com.zalvilix.wchat.message.WeimiNotice;
import com.zalvilix.wchat.util.ManagerCenter;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class SyncSipUDPClient {
	private static SyncSipUDPClient instance;
	private DatagramSocket dSocket = null;
	private InetAddress local = null;
	public long systemTime;
	public int missTimeout = 30;

	private SyncSipUDPClient() {
		try {
			this.local = InetAddress.getByName("localhost");
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		try {
			this.dSocket = new DatagramSocket();
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	public static synchronized SyncSipUDPClient instance() {
		if (instance == null) {
			instance = new SyncSipUDPClient();
		}
		return instance;
	}

	private final int send(InetAddress address, int port, byte[] data)
			throws IOException {
		DatagramPacket ds = new DatagramPacket(data, data.length, address,
				port);
		dSocket.send(ds);
		return 1;
	}

	public final void close() {
		try {
			dSocket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void send(String send) {
		// Blank input is ignored; null input throws on trim.
		if (!send.trim().equals("")) {
			String sipString = new String(Base64.decode(send, Base64.DEFAULT));
			SipMessage message = SipMessage.processorSipMessage(sipString);
			// An outgoing ACK starts the same timer that SendSipUDPServer reads on BYE.
			if(message != null && message.getSipType() == SipType.ACK){
				SendSipUDPServer.beginTime = System.currentTimeMillis();
			}
			WeimiNotice weimiNotice = new WeimiNotice(NoticeType.logging,
					"receiving the sipchannel message : " + sipString, "");
			NotifyCenter.clientNotifyChannel.add(weimiNotice);
			try {
				// Decodes the input again so the exact original bytes are sent, not the string
				// re-encoded.
				send(local, ManagerCenter.UDP_MediaPort,
						Base64.decode(send, Base64.DEFAULT));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
