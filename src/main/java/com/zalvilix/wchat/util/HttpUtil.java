/*
 * Runs the client's TCP connection over a non-blocking SocketChannel: start connects with an
 * 8-second wait, then launches one sender thread and one receiver thread, both looping only while
 * the manager reports a connection. The sender takes queued MessageEntity items, reads a file
 * chunk when an item has no body, arms timeout timers, and writes each body behind a 6-byte header
 * of version, command and length. The receiver reads through the selector and keeps partial frames
 * across reads. It parses each complete body as a Weimi packet and hands it to the shared
 * ResponseProcessor. Either thread's exit marks the session disconnected, posts a disconnected
 * notice and asks for a later reconnect.
 */
package com.zalvilix.wchat.util;

import com.zalvilix.wchat.countly.DataBaseManager;
import com.zalvilix.wchat.handler.ResponseProcessor;
import com.zalvilix.wchat.message.NoticeType;
import com.zalvilix.wchat.message.NotifyCenter;
import com.zalvilix.wchat.message.SendBackMessage;
import com.zalvilix.wchat.message.WChatException;
import com.zalvilix.wchat.message.WeimiNotice;
import com.zalvilix.wchat.protocol.WChatMessage;
import com.zalvilix.wchat.protocol.Weimi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

// SocketChannel 网络接收发送类 

class HttpUtil {
	/**
	 * Shared by the starting thread, the sender and stop; stop sets it to null, and the sender
	 * checks for null before each write.
	 */
	private static volatile SocketChannel socketChannel;
	private static Selector selector;

	private static Thread sendThread;
	private static Thread receiverThread;
	private static ResponseProcessor responseProcessor = new ResponseProcessor();
	static WChatStore wChatStore = WChatStore.getWChatStore();
	private static ManagerCenter managerCenter = ManagerCenter.getInstance();

	/**
	 * True means the thread is not running; start treats either flag being false as a live session
	 * and stops it first, and each is set false only after its thread has started.
	 */
	static AtomicBoolean isSendThreadQuit = new AtomicBoolean(true);
	static AtomicBoolean isReceiveThreadQuit = new AtomicBoolean(true);

	private static byte protocolVersion = 2;
	private static byte command = (byte) 0;
	private static int versionLength = 1;
	private static int commandLength = 1;
	private static int lengthLength = 4;
	/**
	 * 6 bytes in all, so a frame with a 100-byte body is 106 bytes on the wire.
	 */
	private static int headerLength = versionLength + commandLength + lengthLength;

	/**
	 * Closes the selector and the channel, drops the channel reference, then waits 100 ms; closing
	 * the selector wakes a receiver blocked in select.
	 */
	private static void preStop() throws Exception {
		if (selector != null && selector.isOpen()) {
			selector.close();
		}
		if (socketChannel != null && socketChannel.isOpen()) {
			socketChannel.close();
			socketChannel = null;
		}
		Thread.sleep(100);
	}

	public static void stop() {
		if (DebugConfig.DEBUG) {
			System.out.println(Thread.currentThread().getName() + "Network Stop");
		}
		WeimiNotice notice = new WeimiNotice(
				NoticeType.logging, Thread.currentThread().getName()+ "Network Stop", "");
		NotifyCenter.clientNotifyChannel.add(notice);

		// The interrupt ends a sender waiting in take, which then runs its own quit path.
		isSendThreadQuit.compareAndSet(false, true);
		isReceiveThreadQuit.compareAndSet(false, true);
		if (sendThread != null) {
			sendThread.interrupt();
		}
		
		// Both thread loops test isConnected each round, so clearing it here ends them.
		managerCenter.setConnected(false);
		try {
			preStop();
		} catch (Exception e) {
		}
	}

	static boolean start(InetSocketAddress address) {
		// An earlier session whose threads have not quit is stopped before the new channel opens.
		if (!isSendThreadQuit.get() || !isReceiveThreadQuit.get()) {
			stop();
		}
		if (DebugConfig.DEBUG) {
			System.out.print(Thread.currentThread().getName() + "Network Start:" + address.toString());
		}
		WeimiNotice notice = new WeimiNotice(
				NoticeType.logging, Thread.currentThread().getName()+ "Network Start:", "");
		NotifyCenter.clientNotifyChannel.add(notice);
		managerCenter.setAuthHeader(true);
		long connectTime = System.currentTimeMillis();
		try {
			selector = Selector.open();
			socketChannel = SocketChannel.open();
			socketChannel.configureBlocking(false);
			// A non-blocking connect returns at once; completion is detected through OP_CONNECT on
			// the selector below.
			socketChannel.connect(address);
			WeimiNotice notice1 = new WeimiNotice(
					NoticeType.logging, Thread.currentThread().getName()+ address.toString(), "");
			NotifyCenter.clientNotifyChannel.add(notice1);
			socketChannel.register(selector, SelectionKey.OP_CONNECT);

			// Waits up to 8000 ms; zero ready keys means the connect timed out, which stops and
			// returns false.
			if (selector.select(8000) > 0) {
				Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
				while (iterator.hasNext()) {
					SelectionKey key = iterator.next();
					iterator.remove();
					if (key.isConnectable()) {
						// From here the key asks only for reads; the receiver thread works on the
						// same selector and key.
						key.interestOps(SelectionKey.OP_READ);
					}
				}
				// Completes the connect; if it throws, the catch stops and returns false.
				socketChannel.finishConnect();
				long setupTime = System.currentTimeMillis();
				InetAddress remoteIpInet = address.getAddress();
				// The last part of the stored string is the connect time in ms, so a 35 ms connect
				// ends it with "/35".
				if (remoteIpInet != null && socketChannel != null) {
					// 记录远端地址/本地地址/连接耗时
					managerCenter.setNetwork(remoteIpInet.getHostAddress() + "/"
							+ socketChannel.socket().getLocalAddress().getHostAddress() + "/"
							+ (setupTime - connectTime));

				}
				// Must be true before the threads start, since both loops run only while it holds.
				managerCenter.setConnected(true);
				sendThread = new Thread(new ClientSend());
				sendThread.start();
				isSendThreadQuit.compareAndSet(true, false);
				receiverThread = new Thread(new ClientReceive());
				receiverThread.start();
				isReceiveThreadQuit.compareAndSet(true, false);
				return true;

			} else {
				stop();
				return false;
			}
		} catch (Exception e) {
			stop();
			return false;
		}

	}

	/**
	 * The file stream is kept across messages, so the chunks of one file must be queued in order
	 * from index 1 to limit, with no other file's chunks between them.
	 */
	static class ClientSend implements Runnable {
		private FileInputStream in = null;

		@Override
		public void run() {
			if (DebugConfig.DEBUG)
				System.out.println("sender start!");
			WeimiNotice notice = new WeimiNotice(
					NoticeType.logging, Thread.currentThread().getName()+ "sender start!", "");
			NotifyCenter.clientNotifyChannel.add(notice);
			in = null;
			while (managerCenter.isConnected()) {

				MessageEntity meta;
				try {
					// Blocks until an item is queued; an interrupt from stop breaks the loop into
					// sendThreadQuit.
					meta = wChatStore.messageQ.take();
				} catch (InterruptedException e) {
					if (DebugConfig.DEBUG) {
						System.out.println(Thread.currentThread().getName()+ "发送队列被中断");
					}
					break;
				}
				if (managerCenter.isConnected() && socketChannel != null) {
					byte[] httpEntity = meta.getHttpEntity();
					FileEntity fileEntity = meta.getFileEntity();
					// A null body with a FileEntity means the body is built here from the next
					// sendBufLength bytes of the file.
					if (httpEntity == null && fileEntity != null) {
						byte[] data = new byte[fileEntity.sendBufLength];
						try {
							// Index 1 opens the file; an index equal to limit reads the last chunk
							// and closes the stream; any other index reads the next chunk from the
							// open stream.
							if (fileEntity.fileIndex == 1) {
								in = new FileInputStream(new File(fileEntity.filePath));
								in.read(data);
							} else if (fileEntity.fileIndex == fileEntity.limit) {
								in.read(data);
								in.close();
								in = null;
							} else {
								in.read(data);
							}
						} catch (FileNotFoundException e) {
							// A missing file is reported as code 601 and this item is skipped.
							reportFileError(e);
							continue;
						} catch (Exception e) {
							// Other read errors close and drop the stream so a later index-1 chunk
							// starts fresh, then the item is skipped.
							if (in != null) {
								try {
									in.close();
								} catch (IOException e1) {
								}
								in = null;
							}
							reportFileError(e);
							continue;
						}
						// The raw chunk is wrapped, with its index, limit and file id, into the
						// body framed below.
						httpEntity = WChatUtil.sendFile(fileEntity.fileIndex, 
								fileEntity.limit, data, fileEntity.fileId);
						
					}
					// Frame layout: version byte, command byte, big-endian int length, then the
					// body.
					ByteBuffer byteBuf = ByteBuffer.allocate(headerLength + httpEntity.length);
					byteBuf.put(protocolVersion);
					byteBuf.put(command);
					byteBuf.putInt(httpEntity.length);
					byteBuf.put(httpEntity);
					byteBuf.flip();
					if (DebugConfig.DEBUG) {
						System.out.println("will send:" + byteBuf.limit() + ";Connected:" + socketChannel.isConnected());
					}
					String tag = meta.getTimeoutTag();
					String folderId = meta.getFolderId();
					List<String> msgIdList = meta.getMsgId();
					// Timers are armed before the write. A non-empty timeout tag takes precedence;
					// otherwise each message id is checked. Removing the timeout from timeoutList
					// means a key arms at most one timer, and a stored 0 arms none.
					if (tag != null && !tag.equals("")) {
						if (wChatStore.timeoutList.containsKey(tag)) {
							int timeout = wChatStore.timeoutList.remove(tag);
							if (timeout != 0) {
								setTimer(folderId, tag, timeout);
							}
						}
					} else if (msgIdList != null && msgIdList.size() != 0) {
						for (String mId : msgIdList) {
							if (wChatStore.timeoutList.containsKey(mId)) {
								int timeoutTime = wChatStore.timeoutList.remove(mId);
								if (timeoutTime != 0) {
									setTimer(folderId, mId, timeoutTime);
								}
							}
						}
					}
					// needWriteSize counts the unsent bytes, and the position is rebuilt from it:
					// a 106-byte frame after a 40-byte write has 66 left and position 40.
					int needWriteSize = byteBuf.limit();
					int writeSize = 0;
					int tryTime = 1;
					while (needWriteSize > 0) {
						try {
							// A write exception ends the sender: it reports code 610 and runs
							// sendThreadQuit, which requests a reconnect.
							writeSize = socketChannel.write(byteBuf);
						} catch (Exception e1) {
							if (DebugConfig.DEBUG)
								System.out.println("send failed，quit");
							WChatException e2 = new WChatException("网络异常，数据发送失败，重启网络", 610);
							WeimiNotice notice1 = new WeimiNotice(
									NoticeType.logging, "网络异常，数据发送失败，重启网络", "");
							NotifyCenter.clientNotifyChannel.add(notice1);
							WeimiNotice notice2 = new WeimiNotice(
									NoticeType.exception, e2, e2.getMessage());
							NotifyCenter.clientNotifyChannel.add(notice2);
							sendThreadQuit();
							return;
						}
						// Writing 0 bytes means the socket buffer is full. For tries 1–24 it
						// sleeps tryTime×20 ms (20, 40 … 480 ms); from try 25 on it sleeps
						// tryTime×100 ms (2500 ms at try 25). tryTime also grows on passes that do
						// write bytes.
						if (writeSize <= 0) {
							if (tryTime >= 25) {
								try {
									Thread.sleep(tryTime * 100);
								} catch (InterruptedException e) {
									sendThreadQuit();
									return;
								}
							} else {
								try {
									Thread.sleep(tryTime * 20);
								} catch (InterruptedException e) {
									sendThreadQuit();
									return;
								}
							}
						}
						needWriteSize -= writeSize;
						byteBuf.position(byteBuf.limit() - needWriteSize);
						if (DebugConfig.DEBUG) {

							System.out.println("has send:" + writeSize + ";reminder:" + needWriteSize + ";try time:"
									+ tryTime);
						}
						tryTime++;
					}
					if (DebugConfig.DEBUG)
						System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> send completed "
								+ ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
					// Counts the whole frame, header included, as request traffic.
					if (managerCenter.CountlyEnable)
						DataBaseManager.getInstance().updateTrafficData("chat_request", byteBuf.limit());
					// Once its bytes are handed to the socket, each message id gets a sendfinished
					// notice under its original tag, with time 0 and no server id.
					if (msgIdList != null && msgIdList.size() != 0) {
						for (String msgId : msgIdList) {
							String originTag = wChatStore.getMsgId(msgId);
							SendBackMessage sndBackMsg = new SendBackMessage();
							sndBackMsg.withtag = originTag;
							sndBackMsg.sendbacktime = 0;
							sndBackMsg.serverMsgId = null;
							WeimiNotice notice1 = new WeimiNotice(
									NoticeType.sendfinished, sndBackMsg, originTag);
							NotifyCenter.clientNotifyChannel.add(notice1);
						}
						if (DebugConfig.DEBUG)
							System.out.println("中间状态发送完成=====MsgId=" + msgIdList);
					}

				} else {
					// 未连接时放回队列
					try {
						wChatStore.messageQ.put(meta);
					} catch (InterruptedException e) {
						// stop() interrupts this thread; the message still goes back.
						wChatStore.messageQ.offer(meta);
					}
				}
			}
			// Reached when the connection flag drops or take is interrupted.
			sendThreadQuit();
		}

		/**
		 * Shared exit path: closes any open file, marks the sender quit and the session
		 * disconnected, posts a disconnected notice and requests a reconnect; the receiver's exit
		 * does the same.
		 */
		private void sendThreadQuit() {
			if (DebugConfig.DEBUG)
				System.out.println("sender stop");
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
				in = null;
			}
			isSendThreadQuit.compareAndSet(false, true);
			managerCenter.setConnected(false);
			WeimiNotice notice = new WeimiNotice(
				NoticeType.disconnected, "", "");
			NotifyCenter.clientNotifyChannel.add(notice);
			WeimiNotice notice1 = new WeimiNotice(
					NoticeType.logging, "发送线程退出 sender stop", "");
			NotifyCenter.clientNotifyChannel.add(notice1);
			managerCenter.reConnectLater();
		}

		private void reportFileError(Exception e) {
			WChatException e1 = new WChatException("读取文件失败，数据发送失败", e, 601);
			WeimiNotice notice = new WeimiNotice(
					NoticeType.exception, e1, e1.getMessage());
			NotifyCenter.clientNotifyChannel.add(notice);
		}

		/**
		 * After timeout seconds the task fails the send. It drops the folder's sync entry, reports
		 * code 601 with the original tag and forgets the tag's future. When a folder is given, it
		 * also fails each meta still queued in sendMeta for that folder. The future is stored in
		 * tagTimeList under the same tag the task later removes.
		 */
		private void setTimer(final String folderId, final String timeoutTag, int timeout) {
			ScheduledFuture<?> future = managerCenter.scheduledTimer.schedule(new TimerTask() {
				// 超时后通知发送失败
				@Override
				public void run() {
					wChatStore.syncFolder.remove(folderId);
					WChatException e = new WChatException(wChatStore.getAndRemoveMsgId(timeoutTag),
						601);
					WeimiNotice notice = new WeimiNotice(
							NoticeType.exception, e, e.getMessage());
					NotifyCenter.clientNotifyChannel.add(notice);
					wChatStore.tagTimeList.remove(timeoutTag);

					if (folderId != null) {
						Queue<WChatMessage.Meta> msgQueue = wChatStore.sendMeta.remove(folderId);
						if (msgQueue != null) {
							for (WChatMessage.Meta meta : msgQueue) {
								String originTag = wChatStore.getAndRemoveMsgId(meta.getId());
								WChatException e1 = new WChatException(originTag,
										601);
								WeimiNotice notice1 = new WeimiNotice(
										NoticeType.exception, e1, e1.getMessage());
								NotifyCenter.clientNotifyChannel.add(notice1);
							}
						}
					}

				}

			}, timeout, TimeUnit.SECONDS);

			wChatStore.tagTimeList.put(timeoutTag, future);

		}

	}

	/**
	 * dataBuffer carries the unparsed tail of earlier reads, so a frame split across reads is
	 * completed by a later one.
	 */
	static class ClientReceive implements Runnable {
		/**
		 * Adapts between calls. It halves when a read brings less than half of it and it is at
		 * least 512. It doubles when a read fills it exactly and it is at most 25600. So it stays
		 * between 256 and 32768 (1024 doubles through 16384 to 32768).
		 */
		private int readBufSize = 1024;
		// 当数据BUF太大时进行累加的BUF;
		ByteBuffer dataBuffer = null;

		@Override
		public void run() {
			if (DebugConfig.DEBUG)
				System.out.println("receiver start!");
			WeimiNotice notice = new WeimiNotice(
					NoticeType.logging, Thread.currentThread().getName()+ "receiver start!", "");
			NotifyCenter.clientNotifyChannel.add(notice);
			while (managerCenter.isConnected()) {
				try {
					// Blocks until a key is ready; stop's close of the selector ends this wait,
					// and the loop then exits through the connection check or the exception.
					if (selector.select() != 0) {
						// 获取此Selector的已选择键集。
						Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();

						while (iterator.hasNext()) {
							SelectionKey key = iterator.next();
							// 删除正在处理的selectionKey
							iterator.remove();
							if (key.isReadable()) {
								SocketChannel client = (SocketChannel) key.channel();
								dealResult(client);
								key.interestOps(SelectionKey.OP_READ);
							}
						}
					}
				} catch (Exception e) {
					// Any failure reaches here and is reported as code 610, including end of
					// stream and a bad frame from dealResult, and it leaves the loop.
					WChatException e1 = new WChatException("网络中断", e, 610);
					WeimiNotice notice1 = new WeimiNotice(
							NoticeType.exception, e1, e1.getMessage());
					NotifyCenter.clientNotifyChannel.add(notice1);
					if (DebugConfig.DEBUG)
						System.out.println(Thread.currentThread().getName() + " 当前接收线程异常退出");
					break;
				}
			}
			receiveThreadQuit();
		}

		/**
		 * Discards any partial frame, because a new connection starts a fresh byte stream, then
		 * marks the session disconnected and requests a reconnect.
		 */
		private void receiveThreadQuit() {
			if (DebugConfig.DEBUG)
				System.out.println("receiver stop");
			isReceiveThreadQuit.compareAndSet(false, true);
			managerCenter.setConnected(false);
			dataBuffer = null;
			WeimiNotice notice = new WeimiNotice(
					NoticeType.disconnected, "", "");
			NotifyCenter.clientNotifyChannel.add(notice);
			WeimiNotice notice1 = new WeimiNotice(
					NoticeType.logging, Thread.currentThread().getName()+ "接收线程退出 receiver stop", "");
			NotifyCenter.clientNotifyChannel.add(notice1);
			managerCenter.reConnectLater();
		}

		/**
		 * 读取返回数据
		 * @throws WChatException
		 */
		public void dealResult(SocketChannel socketChannel) throws WChatException {
			// A fresh buffer each call, sized from earlier calls; reading stops when the socket
			// has nothing more (0) or the buffer is full, and the rest arrives on a later select.
			ByteBuffer receivedBuffer = ByteBuffer.allocate(readBufSize);
			int count;
			try {
				while ((count = socketChannel.read(receivedBuffer)) > 0) {
					if (count * 2 < readBufSize && readBufSize >= 512) {
						readBufSize >>>= 1;
					} else if (count == readBufSize && readBufSize <= 25600) {
						readBufSize <<= 1;
					}
				}
			} catch (IOException e) {
				throw new WChatException("从网络中读取数据失败，网络中断，重启网络", e, 610);
			}
			// -1 means the peer closed the stream; it is raised as a 610 failure.
			if (count == -1) {
				throw new WChatException("接收socketChannel=-1，网络中断", 610);

			}
			decode(receivedBuffer);
		}

		/**
		 * 合并已缓存数据并解析完整数据包
		 * @param receivedBuffer
		 * @throws WChatException
		 */
		private void decode(ByteBuffer receivedBuffer) throws WChatException {
			// flip makes the bytes just read readable; any leftover tail is merged in front of
			// them.
			receivedBuffer.flip();
			if (dataBuffer != null) {
				dataBuffer = mergeBuffer(receivedBuffer);
			} else {
				dataBuffer = receivedBuffer;
			}
			// Parses frames until one is incomplete or nothing remains; a round that consumes no
			// bytes raises 613 instead of looping forever.
			while (true) {
				int pos = dataBuffer.position();
				//解析不出完整数据包或buffer已经处理完毕
				if (!decodeBuffer(dataBuffer) || !dataBuffer.hasRemaining()) {
					break;
				}
				//数据位置错乱
				if (dataBuffer.position() == pos) {
					throw new WChatException("数据解析移位错误", 613);
				}
				
			}
			// An exhausted buffer is dropped; otherwise the tail is moved to index 0 (compact,
			// then flip) so the next merge copies only unparsed bytes.
			if (!dataBuffer.hasRemaining()) {
				dataBuffer = null;
			} else {
				// 压缩未处理数据
				if (dataBuffer.position() != 0) {
					dataBuffer = dataBuffer.compact();
					dataBuffer.flip();
				}
			}

		}

		/**
		 * 将未处理数据与新收到的数据合并
		 * @param receivedBuffer
		 */
		private ByteBuffer mergeBuffer(ByteBuffer receivedBuffer) {
			// Copies the old tail first, then the new bytes, keeping stream order: 4 leftover
			// bytes plus 100 new give a 104-byte buffer.
			ByteBuffer temp = ByteBuffer.allocate(dataBuffer.remaining() + receivedBuffer.remaining());
			temp.put(dataBuffer);
			temp.put(receivedBuffer);
			dataBuffer = null;
			temp.flip();
			return temp;
		}

		/**
		 * Returns true after consuming one whole frame, or false with the position unchanged when
		 * the header or body is incomplete. A wrong version, or a length of 10485760 (10 MiB) or
		 * more, throws 613.
		 */
		private boolean decodeBuffer(ByteBuffer buffer) throws WChatException {
			int pos = buffer.position();
			int rem = buffer.remaining();
			if (rem >= headerLength) {
				byte _version = buffer.get();//1
				buffer.get();//1
				int bodyLen = buffer.getInt();//4
				if ((_version != protocolVersion) //版本号不对 包体大于10M 数据包位置错乱
						|| (bodyLen >= 10 * 1024 * 1024)) {
					throw new WChatException("数据解析位置错乱", 613);
				}
				// A 100-byte body needs at least 106 bytes remaining; a body that fails to parse
				// or process is dropped but still counts as consumed.
				if (rem >= headerLength + bodyLen) {
					try {
						byte[] body = new byte[bodyLen];
						buffer.get(body);
						Weimi.WeimiPacket packet = Weimi.WeimiPacket.parseFrom(body);
						responseProcessor.process(packet);
					} catch (Exception ex) {}
					return true;
				} else { //数据包没有收完
					buffer.position(pos);
					return false;
				}
			}
			return false;
		}

	}

}
