/*
 * Keeps one TCP session open to a chat and push server through Netty, and turns what the server
 * sends into ordered Android broadcasts. An HTTP login first fetches a client token and saves it
 * in shared preferences. start() then queues connect() on a single worker thread, and connect()
 * builds the pipeline and sends a protobuf login frame that carries the token. The inbound handler
 * answers pings, acknowledges chat, push and order frames, updates the login and kick state, and
 * broadcasts entities that only holders of Constant.permission can receive. Losing the channel
 * schedules a delayed reconnect whose wait grows by a fixed step on each attempt, and a
 * connectivity receiver calls start() again when the network returns.
 */
package com.ralratra.chat;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ralratra.chat.bean.EIMLoginRequestEntity;
import com.ralratra.chat.bean.MessageEntity;
import com.ralratra.chat.bean.OrderEntity;
import com.ralratra.chat.bean.PushMessageEntity;
import com.ralratra.chat.bean.ReadStateEntity;
import com.ralratra.chat.business.OnImLoginListener;
import com.ralratra.chat.business.OnReceiveListener;
import com.ralratra.chat.business.OnSendListener;
import com.ralratra.chat.business.OnServerConnectListener;
import com.ralratra.chat.http.HttpRequestManager;
import com.ralratra.chat.http.HttpUtil;
import com.ralratra.chat.http.ResponseCallback;
import com.ralratra.chat.prefercene.SharedPrefenceUtil;
import com.ralratra.chat.protobuf.EIMProtobufUtils;
import com.ralratra.chat.utils.Constant;
import com.ralratra.chat.utils.EIMSPData;
import com.ralratra.chat.utils.IMDeviceInfo;
import com.ralratra.chat.utils.LogUtil;
import com.ralratra.chat.utils.NetUtil;
import com.ralratra.chat.utils.StringUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Only one instance exists, created in the static field below, so every caller shares one channel,
 * one event loop group, one set of reconnect counters and one kick flag.
 */
class EIMClient {
    private Bootstrap bootstrap;
    /**
     * The eager creation runs the constructor when the class loads, so EIMInit.context must
     * already be non-null by then, or registerReceiver throws a NullPointerException.
     */
    private static EIMClient instance = new EIMClient();
    private Channel channel;
    private EventLoopGroup group;
    private OnReceiveListener receiveListener;
    /**
     * Set to true by the HTTP token callback and to false by its failure path. This is separate
     * from loginState, which follows the socket-level login ack.
     */
    public static boolean isLogin = false;
    private volatile boolean isConnect = false;
    /**
     * The configured attempt cap. realReconnectNum is reset to this value after every successful
     * connect.
     */
    private volatile int reconnectNum = Integer.MAX_VALUE;
    /**
     * The step in milliseconds added to the wait before each new reconnect attempt. It defaults to
     * 5000 and setEIMConfig can change it.
     */
    private volatile long reconnectIntervalTime = 5000;
    /**
     * Reconnect attempts still allowed. reconnect() counts it down and stops scheduling at zero.
     * The default of Integer.MAX_VALUE makes the cap unreachable in practice.
     */
    private volatile int realReconnectNum = Integer.MAX_VALUE;
    /**
     * The accumulated wait for the next attempt. It is zeroed on each successful connect, so the
     * backoff always starts again from one step.
     */
    private volatile long realReconnectIntervalTime;
    private OnServerConnectListener onServerConnectListener;
    public static OnImLoginListener imLoginListener;
    private boolean isForeground = true;
    /**
     * Set by disconnect() and cleared by login(). While it is true, reconnect() schedules nothing.
     */
    private boolean isLogout = false;
    /**
     * A single worker runs the connect tasks queued by start(), one at a time and in order.
     */
    private ThreadPoolExecutor threadPoolExecutor;
    /**
     * Set when the server sends a kick presence and cleared only by a successful connect. While it
     * is true, send() and sendAny() reject with 10086, and reconnect attempts are cancelled.
     */
    private volatile boolean kick = false;
    /**
     * Socket login state. A successful login ack sets it to true; a kick, a channel going
     * inactive, disconnect() or a failed ack set it to false.
     */
    private static boolean loginState;
    private EIMClient.NetWorkChangReceiver netWorkChangReceiver;

    private EIMClient() {
        // With one core thread, one maximum thread and an unbounded queue, queued connects never
        // run in parallel. Because connect() blocks on sync() for up to the 3000 ms connect
        // timeout, later start() calls wait behind it.
        this.threadPoolExecutor = new ThreadPoolExecutor(1, 1, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        this.netWorkChangReceiver = new EIMClient.NetWorkChangReceiver();
        // Three actions are registered, but onReceive acts only on the connectivity-change action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        EIMInit.context.registerReceiver(this.netWorkChangReceiver, filter);
    }

    public static EIMClient getInstance() {
        return instance;
    }

    public void setEIMLoginListener(OnImLoginListener eimLoginListener) {
        imLoginListener = eimLoginListener;
    }

    public void setForeground(boolean foreground) {
        this.isForeground = foreground;
        LogUtil.i("eim isForeground :" + this.isForeground);
    }

    /**
     * A null config changes nothing. A zero interval or zero count also keeps the current value.
     * Both attempt counters are set, so the remaining budget starts at the new cap.
     */
    protected void setEIMConfig(EIMConfig eIMConfig) {
        if (eIMConfig == null) {

        } else {
            if (eIMConfig.getReconnectIntervalTime() != 0L) {
                this.reconnectIntervalTime = eIMConfig.getReconnectIntervalTime();
            }

            if (eIMConfig.getReconnectNum() != 0) {
                this.reconnectNum = eIMConfig.getReconnectNum();
                this.realReconnectNum = eIMConfig.getReconnectNum();
            }

            LogUtil.i("reconnectNum:" + this.reconnectNum);
        }
    }

    /**
     * param itself must be non-null. An empty imId throws before any socket or HTTP work starts.
     */
    protected void baseLogin(EIMLoginRequestEntity param) {
        if (TextUtils.isEmpty(param.imId)) {
            throw new NullPointerException("ImId is null!");
        } else {
            this.login(param.imId, param.appId, param.anonymous, param.oldUserName, param.nickname, param.headPic, param.ext);
        }
    }

    protected void anonymousLogin(String imId, String appId) {
        // Passes anonymous value 1 and no profile fields. The two overloads below pass 2 instead.
        this.login(imId, appId, 1, null, null, null, null);
    }

    protected void newLogin(String imId, String appId, String oldUserName) {
        this.login(imId, appId, 2, oldUserName, null, null, null);
    }

    protected void login(String imId, String appId) {
        this.login(imId, appId, 2, null, null, null, null);
    }

    /**
     * Flow: close any current session, reset the logout and kick markers, ask the HTTP API for a
     * token, save the response, then call start() to open the socket. Listener callbacks run on
     * whatever thread HttpRequestManager calls back on.
     */
    protected void login(String imId, final String appId, int anonymous, String oldUserName, String nickname, String headImg, String ext) {
        if (TextUtils.isEmpty(imId)) {
            throw new NullPointerException("ImId is null!");
        } else {
            // Tearing down first drops the old group and bootstrap. connect() then rebuilds them,
            // and the new token is sent on a fresh channel.
            disconnectChannel();
            this.isLogout = false;
            // Only the persisted kick marker is cleared here. The in-memory kick field stays as it
            // is until connect() succeeds.
            SharedPrefenceUtil.putBoolean("kick", false);
            SharedPrefenceUtil.putString("versionCode", "4.0.0");
            LogUtil.e("onReceiveRelation:4.0.0");
            HttpRequestManager.login(imId, appId, anonymous, oldUserName, nickname, headImg, ext, new ResponseCallback() {
                public void onSuccess(int code, final String msg) {
                    LogUtil.i("imLogin:" + code);
                    // isLogin becomes true even for an empty body. That path returns before
                    // anything is stored, so start() is not called.
                    EIMClient.isLogin = true;
                    if (StringUtils.isNullOrEmpty(msg)) {
                        return;
                    }

                    try {
                        JSONObject data = new JSONObject(msg);
                        final String token = data.optString("clientToken", "");
                        String uid = data.optString("uid");
                        String eimRegId = data.optString("regId");
                        String headImg = data.optString("headImg");
                        String nickName = data.optString("nickName");
                        ContentValues values = new ContentValues(1);
                        values.put("token", token);
                        values.put("userName", imId);
                        values.put("appId", appId);
                        values.put("dataString", msg);
                        values.put("UID", uid);
                        values.put("eimRegId", eimRegId);
                        values.put("status", String.valueOf(code));
                        values.put("headImg", headImg);
                        values.put("nickName", nickName);
                        // The token must be stored before start(), because start() and sendToken()
                        // read it back from preferences rather than taking it as an argument.
                        SharedPrefenceUtil.putString(values);
                        if (imLoginListener != null) {
                            imLoginListener.onGetTokenSuccess(code, msg);
                        }

                        EIMClient.this.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // JSON or storage errors go to this callback's own onFailure with code
                        // 10050. That sets isLogin back to false and tells the listener.
                        this.onFailure(10050, "---login--- " + e.getMessage());
                    }

                }

                public boolean onFailure(int code, String errorString) {
                    EIMClient.isLogin = false;
                    LogUtil.i("imLogin:" + code + "==msg:" + errorString);
                    if (EIMClient.imLoginListener != null) {
                        EIMClient.imLoginListener.onFailure(code, errorString);
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Sends the socket login frame. The server replies with a loginAck, which the handler below
     * acts on.
     */
    private void sendToken() {
        String token = SharedPrefenceUtil.getString("token");
        LogUtil.e("send token");
        if (StringUtils.isNullOrEmpty(token)) {
            if (imLoginListener != null) {
                imLoginListener.onFailure(10011, "get Token is null or empty !");
            }

        } else if (!this.getConnectStatus()) {
            LogUtil.e("sendToken:  reconnect!!");
            this.connect();
        } else {
            int protocolVersion = 1;
            String deviceType = "android";
            String deviceId = IMDeviceInfo.getUniqueID();
            LogUtil.i("deviceId:" + deviceId);
            if (this.channel != null) {
                // The frame carries the stored token, a device id, protocol version 1 and device
                // type "android". The write result is only logged.
                byte[] bytes = EIMProtobufUtils.setLogin(token, deviceId, protocolVersion, deviceType);
                this.channel.writeAndFlush(bytes).addListener(new GenericFutureListener<Future<? super Void>>() {
                    public void operationComplete(Future<? super Void> future) throws Exception {
                        LogUtil.e("sendToken:" + future.isSuccess());
                    }
                });
            }

        }
    }

    /**
     * A missing token means there is no HTTP login yet, so this returns without scheduling
     * anything. Calling it while a channel is active does nothing.
     */
    public void start() {
        String token = SharedPrefenceUtil.getString("token");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        if (this.channel == null || !this.channel.isActive()) {

            this.threadPoolExecutor.execute(new Runnable() {
                public void run() {
                    // The network check runs on the worker thread. When offline, it reports 10000
                    // and schedules no retry; the connectivity receiver calls start() again when
                    // the network comes back.
                    if (NetUtil.isNetworkConnected(EIMInit.context)) {
                        EIMClient.this.connect();
                    } else if (EIMClient.imLoginListener != null) {
                        EIMClient.imLoginListener.onFailure(10000, EIMInit.context.getString(R.string.network_anomaly));
                    }

                }
            });
        }
    }

    /**
     * synchronized, so the worker and any reconnect threads cannot build two bootstraps or open
     * two channels at once. The active-channel check is repeated here under the lock.
     */
    private synchronized void connect() {
        LogUtil.i("connect in thread:" + Thread.currentThread());

        if (this.channel == null || !this.channel.isActive()) {
            // Group and bootstrap are built lazily once and reused across reconnects, until
            // disconnectChannel() sets them to null.
            if (this.bootstrap == null) {
                this.group = new NioEventLoopGroup();
                this.bootstrap = new Bootstrap();
                this.bootstrap.group(this.group).option(ChannelOption.SO_KEEPALIVE, true).option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 3000).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
                    protected void initChannel(SocketChannel ch) throws Exception {
                        ChannelPipeline pipeline = ch.pipeline();
                        // Fires READER_IDLE after 70 s with no inbound data and WRITER_IDLE after
                        // 55 s with no writes. The 100 s all-idle event is ignored by
                        // userEventTriggered.
                        pipeline.addLast("idleStateHandler", new IdleStateHandler(70, 55, 100));
                        // Frames start with a 2-byte length that is stripped before decoding. For
                        // example, bytes 00 05 followed by five bytes give one 5-byte payload. A
                        // declared length over 1000000 is rejected.
                        pipeline.addLast(new LengthFieldBasedFrameDecoder(1000000, 0, 2, 0, 2));
                        // Each complete frame is parsed into an EIMProtobuf.Msg. This is why the
                        // frame decoder must come before it in the pipeline.
                        pipeline.addLast(new ProtobufDecoder(EIMProtobuf.Msg.getDefaultInstance()));
                        pipeline.addLast(new ByteArrayLengthEncoder());
                        // The inbound handler comes last, so it only ever sees fully parsed Msg
                        // objects. The byte arrays that the send methods write pass outbound
                        // through ByteArrayLengthEncoder.
                        pipeline.addLast(new EIMClient.MSimpleChannelInboundHandler());
                    }
                });
            }

            try {
                // sync() blocks the calling thread until the connect finishes. A refused or
                // timed-out connect usually surfaces as an exception, which is handled by the
                // catch block below.
                ChannelFuture futrue = this.bootstrap.connect(Constant.getSocketIp(), Constant.getSocketPort()).sync();
                if (futrue.isSuccess()) {
                    this.isConnect = true;
                    this.kick = false;
                    // Success resets the attempt budget and the accumulated delay, so the next
                    // outage backs off from a single step again.
                    this.realReconnectNum = this.reconnectNum;
                    this.realReconnectIntervalTime = 0L;
                    this.channel = futrue.channel();
                    if (this.onServerConnectListener != null) {
                        this.onServerConnectListener.onConnectSuccess();
                    }

                    // The channel field must be assigned before this call, because sendToken()
                    // writes through it.
                    this.sendToken();
                    LogUtil.e("operationComplete: connected!");
                } else {
                    if (imLoginListener != null) {
                        imLoginListener.onFailure(10012, "connect server failed !");
                    }

                    this.isConnect = false;
                    LogUtil.e("operationComplete: failed!");
                    this.reconnect();
                }

                LogUtil.i("connect ip and port:" + Constant.getSocketIp() + ":" + Constant.getSocketPort());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("connect: exception======================");
                if (imLoginListener != null) {
                    imLoginListener.onFailure(10050, "---connect--- " + e.getMessage());
                }

                // Each failure reports 10050 and schedules another delayed attempt. The chain
                // stops when the budget reaches zero, the user logs out, the network drops or a
                // connect succeeds.
                this.reconnect();
            }

        }
    }

    /**
     * Runs on the Netty event loop thread for chat, push and relation-sync frames. It shares the
     * instance lock with connect() and the send methods.
     */
    private synchronized void processMsg(ChannelHandlerContext ctx, EIMProtobuf.Msg msgContext) {
        EIMProtobuf.MsgType type = msgContext.getHeader().getType();
        EIMProtobuf.Header header = msgContext.getHeader();
        Intent intent = new Intent();
        switch (type) {
            case chat:
                try {
                    EIMProtobuf.Chat chat = msgContext.getChat();
                    // Chat frames are broadcast first and acknowledged afterwards. An exception
                    // while building or broadcasting skips the ack.
                    MessageEntity messageEntity = this.buildMessageEntity(chat, header, type);
                    intent.setAction("com.ralratra.chat.ACTION_RECEIVE_MESSAGE");
                    intent.putExtra("data", messageEntity);
                    LogUtil.e("receive permission:" + Constant.permission);
                    intent.addFlags(16777216);
                    // An ordered broadcast limited to receivers that hold Constant.permission.
                    EIMInit.context.sendOrderedBroadcast(intent, Constant.permission);
                    ctx.channel().writeAndFlush(EIMProtobufUtils.setAck(header.getMsgId(), SharedPrefenceUtil.getString("clientId"), EIMProtobuf.AckType.chatAck));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case pushMsg:
                // Push frames are acknowledged before parsing, so the ack goes out even if the
                // conversion below throws.
                ctx.channel().writeAndFlush(EIMProtobufUtils.setAck(header.getMsgId(), SharedPrefenceUtil.getString("clientId"), EIMProtobuf.AckType.pushAck));
                EIMProtobuf.PushMsg pushMsg = msgContext.getPushMsg();
                EIMProtobuf.Header pushHeader = msgContext.getHeader();
                PushMessageEntity pushMessageEntity = new PushMessageEntity();
                pushMessageEntity.fromId = StringUtils.trimSymbol(pushHeader.getFrom());
                pushMessageEntity.toId = StringUtils.trimSymbol(pushHeader.getTo());
                pushMessageEntity.msgId = pushHeader.getMsgId();
                pushMessageEntity.subtype = pushMsg.getSubtype();
                // Numeric fields such as passThrough, notifyId and timeToLive are turned into
                // strings by concatenating with an empty string.
                pushMessageEntity.passThrough = pushMsg.getPassThrough() + "";
                pushMessageEntity.alias = pushMsg.getAlias();
                pushMessageEntity.category = pushMsg.getCategory();
                pushMessageEntity.content = pushMsg.getContent();
                pushMessageEntity.description = pushMsg.getDescription();
                pushMessageEntity.title = pushMsg.getTitle();
                pushMessageEntity.topic = pushMsg.getTopic();
                pushMessageEntity.userAccount = pushMsg.getUserAccount();
                pushMessageEntity.notifyId = pushMsg.getNotifyId() + "";
                pushMessageEntity.ext = pushMsg.getExt();
                pushMessageEntity.regId = pushMsg.getRegId();
                pushMessageEntity.imId = pushMsg.getImId();
                pushMessageEntity.timeToLive = pushMsg.getTimeToLive() + "";
                pushMessageEntity.appId = pushMsg.getAppId();
                pushMessageEntity.createTime = pushMsg.getCreateTime();
                pushMessageEntity.bodyType = pushMsg.getBodyType();
                pushMessageEntity.pushMsgType = pushMsg.getPushMsgType().getNumber();
                pushMessageEntity.notifyForeground = pushMsg.getNotifyForeground();
                intent.setAction("com.ralratra.chat.ACTION_RECEIVE_PUSH_MESSAGE");
                intent.putExtra("data", pushMessageEntity);
                // Lets receivers unmarshal PushMessageEntity from the extras with the library's
                // own class loader.
                intent.setExtrasClassLoader(PushMessageEntity.class.getClassLoader());
                LogUtil.e("receive permission:" + Constant.permission);
                intent.addFlags(16777216);
                EIMInit.context.sendOrderedBroadcast(intent, Constant.permission);
                break;
            // Relation sync is not acknowledged. It uses the same action as chat, and receivers
            // can tell the two apart by msgType.
            case serviceRelationSync:
                MessageEntity relationMessage = new MessageEntity();
                EIMProtobuf.ServiceRelationSync relationSync = msgContext.getServiceRelationSync();
                EIMProtobuf.RelationSyncType relationSyncType = relationSync.getRelationSyncType();
                relationMessage.msgType = type.getNumber();
                relationMessage.relationSyncType = relationSyncType.getNumber();
                relationMessage.ext = relationSync.getExt();
                relationMessage.oldFrom = relationSync.getOldFrom();
                intent.setAction("com.ralratra.chat.ACTION_RECEIVE_MESSAGE");
                intent.putExtra("data", relationMessage);
                intent.addFlags(16777216);
                EIMInit.context.sendOrderedBroadcast(intent, Constant.permission);
        }

    }

    /**
     * Besides copying fields, this saves the chat's seq through EIMSPData. A later msgSync notify
     * sends that stored value as the client's position.
     */
    private MessageEntity buildMessageEntity(EIMProtobuf.Chat chat, EIMProtobuf.Header header, EIMProtobuf.MsgType type) {
        MessageEntity messageEntity = new MessageEntity();
        // trimSymbol is applied to both sender and receiver ids before they reach receivers.
        messageEntity.fromId = StringUtils.trimSymbol(header.getFrom());
        messageEntity.toId = StringUtils.trimSymbol(header.getTo());
        messageEntity.msgId = header.getMsgId();
        messageEntity.msgType = type.getNumber();
        if (chat != null) {
            String body = chat.getBody();
            long seq = chat.getSeq();
            EIMSPData.setMessageSeq(seq);
            messageEntity.seq = seq;
            messageEntity.body = body;
            messageEntity.bodyType = chat.getBodyType();
            messageEntity.chatType = chat.getChatType().getNumber();
            messageEntity.ext = chat.getExt();
            messageEntity.createTime = chat.getCreateTime();
            messageEntity.groups = chat.getGroup();
        }

        return messageEntity;
    }

    public void reconnect() {
        // No retry is scheduled when already connected, after logout, or while offline. In those
        // cases only a later start() or login() brings the session back.
        if (this.getConnectStatus() || this.isLogout || !HttpUtil.isNetworkConnect(EIMInit.context)) {
            LogUtil.e("reconnect...but channel is not null or isActive");
        } else {
            // Each attempt uses up one unit of budget before it is scheduled, so a cap of 3 allows
            // at most three delayed connects between successes.
            if (this.realReconnectNum > 0 && !this.getConnectStatus()) {
                --this.realReconnectNum;
                // With the default 5000 ms step, consecutive attempts wait 5000, 10000, then 15000
                // ms. The growth is linear, not doubling.
                this.realReconnectIntervalTime += this.reconnectIntervalTime;
                final long delay = this.realReconnectIntervalTime;
                // Waits on a thread of its own, so a login queued on the worker is not held up.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // kick is checked again after the sleep, so a kick that arrives during the
                        // wait cancels this attempt.
                        if (!EIMClient.this.kick) {
                            EIMClient.this.connect();
                        }
                    }
                }).start();

                LogUtil.i("reconnect.........");
            }

        }
    }

    /**
     * Sends an analytics event only when the channel is active. Empty content and events sent
     * while disconnected are dropped, not queued.
     */
    public synchronized void eventStatistics(String eventName, String eventContent) {
        if (TextUtils.isEmpty(eventContent)) {
            return;
        }

        byte[] bytes;
        if (this.channel != null && this.channel.isActive()) {
            bytes = EIMProtobufUtils.setEventMsg(eventName, eventContent);
            if (this.channel.writeAndFlush(bytes).isSuccess()) {
                LogUtil.i("eventStatistics:eventName:" + eventName + "eventSubject:" + eventContent);
            }

        }
    }

    /**
     * Acknowledges a push on request, using the stored clientId. Without an active channel the ack
     * is silently dropped.
     */
    public synchronized void receivePushAck(String msgId) {
        if (this.channel != null && this.channel.isActive()) {
            byte[] bytes = EIMProtobufUtils.setAck(msgId, SharedPrefenceUtil.getString("clientId"), EIMProtobuf.AckType.pushAck);
            this.channel.writeAndFlush(bytes);
        }
    }

    /**
     * Failure codes: 10086 when kicked, 50004 for a null message or empty body, 50005 when the
     * channel is missing, inactive or not writable, and 50000 when the asynchronous write fails.
     */
    public synchronized void send(MessageEntity msg, final OnSendListener onSendListener) {
        if (this.kick) {
            if (onSendListener != null) {
                onSendListener.failed(10086, "user is kicked");
            }

        } else {
            LogUtil.e("------------------>>>>>>>>>>>>>>>>>>>>--------------------------");
            if (msg != null && !TextUtils.isEmpty(msg.body)) {
                // isWritable() turns false when Netty's outbound buffer is over its high-water
                // mark. In that case the message is rejected with 50005 instead of being queued.
                if (this.channel != null && this.channel.isActive() && this.channel.isWritable()) {

                    byte[] bytes = EIMProtobufUtils.setChat(msg);
                    // The listener runs on the event loop thread after the write completes, so
                    // onSendListener callbacks must not assume the caller's thread.
                    this.channel.writeAndFlush(bytes).addListener(new GenericFutureListener<Future<? super Void>>() {
                        public void operationComplete(Future<? super Void> future) throws Exception {
                            if (future.isSuccess()) {
                                if (onSendListener != null) {
                                    // Success reports the msgId the caller set on the entity.
                                    onSendListener.success(msg.msgId);
                                }

                                LogUtil.e("send msg successful !");
                            } else {
                                if (onSendListener != null) {
                                    onSendListener.failed(50000, "channel send failed");
                                }

                                LogUtil.e("send msg failed !");
                            }

                        }
                    });
                } else if (onSendListener != null) {
                    onSendListener.failed(50005, "channel send failed");
                }
            } else {
                if (onSendListener != null) {
                    onSendListener.failed(50004, "send: body is null");
                }

                LogUtil.e("send: body is null");
            }
        }
    }

    /**
     * Writes caller-built bytes as they are, with the same failure codes as send(). On success it
     * reports a fixed text instead of a message id. Unlike send(), it does not take the instance
     * lock.
     */
    public void sendAny(byte[] message, final OnSendListener onSendListener) {
        if (this.kick) {
            if (onSendListener != null) {
                onSendListener.failed(10086, "user is kicked");
            }

        } else {
            LogUtil.e("------------------>>>>>>>>>>>>>>>>>>>>--------------------------");
            if (message != null && message.length != 0) {
                if (this.channel != null && this.channel.isActive() && this.channel.isWritable()) {

                    this.channel.writeAndFlush(message).addListener(new GenericFutureListener<Future<? super Void>>() {
                        public void operationComplete(Future<? super Void> future) throws Exception {
                            if (future.isSuccess()) {
                                if (onSendListener != null) {
                                    onSendListener.success("send msg successful !");
                                }

                                LogUtil.e("send msg successful !");
                            } else {
                                if (onSendListener != null) {
                                    onSendListener.failed(50000, "channel send failed");
                                }

                                LogUtil.e("send msg failed !");
                            }

                        }
                    });
                } else if (onSendListener != null) {
                    onSendListener.failed(50005, "channel send failed");
                }
            } else {
                if (onSendListener != null) {
                    onSendListener.failed(50004, "send: body is null");
                }

                LogUtil.e("send: body is null");
            }
        }
    }

    public void setOnServerConnectListener(OnServerConnectListener onServerConnectListener) {
        this.onServerConnectListener = onServerConnectListener;
    }

    public void disconnectChannel() {
        if (this.channel != null && this.channel.isActive()) {
            this.channel.close();
            // The field is cleared only when an active channel was closed here.
            this.channel = null;
        }

        if (this.group != null) {
            // Shutdown runs asynchronously. Clearing group and bootstrap makes the next connect()
            // build both again from scratch.
            this.group.shutdownGracefully();
        }

        this.group = null;
        if (this.bootstrap != null) {
            this.bootstrap = null;
        }

    }

    /**
     * Logs out: blocks reconnects, closes the session, unbinds the device over HTTP and deletes
     * the stored session keys. The kick and versionCode keys are not removed.
     */
    public void disconnect() {
        // Set before the channel closes, so the reconnect() that channelInactive triggers returns
        // early.
        this.isLogout = true;
        this.disconnectChannel();
        HttpRequestManager.unBindDevice();
        SharedPrefenceUtil.remove("loginStatus");
        SharedPrefenceUtil.remove("appId");
        SharedPrefenceUtil.remove("clientId");
        SharedPrefenceUtil.remove("dataString");
        SharedPrefenceUtil.remove("UID");
        SharedPrefenceUtil.remove("userName");
        // With the token gone, later start() calls return at once until the next login() stores a
        // new one.
        SharedPrefenceUtil.remove("token");
        SharedPrefenceUtil.remove("headImg");
        SharedPrefenceUtil.remove("nickName");
        loginState = false;
    }

    /**
     * reconnect() and sendToken() base their decisions on this, not on the isConnect field.
     */
    public boolean getConnectStatus() {
        return this.channel != null && this.channel.isActive();
    }

    public boolean getLoginState() {
        return loginState;
    }

    public static class NetWorkChangReceiver extends BroadcastReceiver {
        public NetWorkChangReceiver() {
        }

        /**
         * Handles only connectivity changes. When the network is up, it calls start(). When it is
         * down, it reports 10000 but leaves the channel to its own idle and inactive handling.
         */
        public void onReceive(Context context, Intent intent) {
            NetworkInfo netInfo;
            String action = intent.getAction();
            if (EIMInit.context == null) {
                // Fills in a missing context, so the getString calls below and the later start()
                // have a context to use.
                EIMInit.context = context.getApplicationContext();
            }

            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                netInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                // A change broadcast without network info is ignored.
                if (netInfo != null) {
                    if (NetworkInfo.State.CONNECTED == netInfo.getState() && netInfo.isAvailable()) {
                        // Only these two network type values trigger start(); other connected
                        // types are ignored here.
                        if (netInfo.getType() == 1 || netInfo.getType() == 0) {
                            // start() itself skips the work when a channel is already active, so
                            // repeated change broadcasts do not open extra connections.
                            EIMClient.getInstance().start();
                            LogUtil.i("NetWork state:reconnect");
                        }
                    } else {
                        LogUtil.i("NetWork state:disconnect");
                        if (EIMClient.imLoginListener != null) {
                            try {
                                EIMClient.imLoginListener.onFailure(10000, EIMInit.context.getString(R.string.network_anomaly));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Last handler in the pipeline, running on the event loop thread. It moves the shared client
     * state through the connection's life: inactive, idle, login ack, kick and error.
     */
    class MSimpleChannelInboundHandler extends SimpleChannelInboundHandler<EIMProtobuf.Msg> {
        MSimpleChannelInboundHandler() {
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            // The superclass call runs first, so the event still passes along the pipeline before
            // the client state is reset.
            super.channelInactive(ctx);
            LogUtil.e("channelInactive：" + ctx.channel().id());
            EIMClient.loginState = false;
            SharedPrefenceUtil.putBoolean("loginStatus", false);
            EIMClient.this.isConnect = false;
            // The kick path sets kick before closing the channel, so a kicked session is not
            // reopened from here.
            if (!EIMClient.this.kick) {
                EIMClient.this.reconnect();
            }

        }

        public void userEventTriggered(ChannelHandlerContext ctx, Object obj) throws Exception {
            super.userEventTriggered(ctx, obj);
            if (obj instanceof IdleStateEvent) {
                IdleStateEvent event = (IdleStateEvent) obj;
                if (event.state() == IdleState.READER_IDLE) {
                    // Closing on a silent read side fires channelInactive. That path schedules a
                    // reconnect unless the user was kicked or has logged out.
                    ctx.channel().close();
                } else if (event.state() == IdleState.WRITER_IDLE) {
                    // About 55 s without writes sends a ping. This keeps the server's read side
                    // busy and avoids its own idle close.
                    ctx.writeAndFlush(EIMProtobufUtils.setPing());
                }
            }

        }

        protected void channelRead0(ChannelHandlerContext ctx, EIMProtobuf.Msg msg) throws Exception {
            LogUtil.e(msg.getHeader().getType() + " --<<<<<<<-- " + msg.toString());
            EIMProtobuf.MsgType msgType = msg.getHeader().getType();
            int count;
            switch (msgType) {
                case ping:
                    // A server ping is answered with a pong on the same channel.
                    ctx.channel().writeAndFlush(EIMProtobufUtils.setPong());
                    break;
                case loginAck:
                    // Acts on three ack status values and ignores any other.
                    EIMProtobuf.LoginAck loginAck = msg.getLoginAck();
                    /**验证token**/
                    if (loginAck.getStatus() == 2) {
                        // On status 2 the client logs in again over HTTP, using the stored
                        // userName and appId. Without them, it reports 10010.
                        EIMClient.loginState = false;
                        SharedPrefenceUtil.putBoolean("loginStatus", false);
                        String username = SharedPrefenceUtil.getString("userName");
                        String appId = SharedPrefenceUtil.getString("appId");
                        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(appId)) {
                            // login() first calls disconnectChannel(), which closes this channel.
                            // That fires channelInactive, and a delayed reconnect may be queued
                            // alongside the new start(). connect()'s locked active-channel check
                            // keeps the second one from opening another channel.
                            EIMClient.this.login(username, appId);
                        } else {
                            if (EIMClient.imLoginListener != null) {
                                EIMClient.imLoginListener.onFailure(10010, "Token failure !");
                            }
                        }
                        /**登录成功**/
                    } else if (loginAck.getStatus() == 0) {
                        // On status 0 the clientId is stored. Every later ack frame reads it from
                        // preferences.
                        EIMClient.loginState = true;
                        SharedPrefenceUtil.putBoolean("loginStatus", true);
                        String clientId = loginAck.getClientId();
                        SharedPrefenceUtil.putString("clientId", clientId);
                        if (EIMClient.imLoginListener != null) {
                            EIMClient.imLoginListener.onLoginSuccess();
                        }
                    } else if (loginAck.getStatus() == 1) {
                        // On status 1 the client reports 10011 and makes no retry of its own.
                        EIMClient.loginState = false;
                        SharedPrefenceUtil.putBoolean("loginStatus", false);
                        if (EIMClient.imLoginListener != null) {
                            EIMClient.imLoginListener.onFailure(10011, "get Token is null or empty !");
                        }
                    }
                    break;
                case serviceRelationSync:
                case pushMsg:
                case chat:
                    // These three types take the shared path in processMsg, which builds entities
                    // and broadcasts them.
                    EIMClient.this.processMsg(ctx, msg);
                    break;
                case msgSync:
                    MessageEntity messageEntity = new MessageEntity();
                    EIMProtobuf.MsgSync msgSync = msg.getMsgSync();
                    EIMProtobuf.Header syncHeader = msg.getHeader();
                    EIMProtobuf.SyncType syncType = msgSync.getSyncType();
                    messageEntity.msgType = msgType.getNumber();
                    long seqVersion;
                    long clientSeq;
                    String clientId;
                    // A notify sync requests missing messages with a get that carries the seq
                    // stored before this frame. Only after that request is written does it store
                    // the server's seq and version.
                    if (syncType == EIMProtobuf.SyncType.notify) {
                        clientId = SharedPrefenceUtil.getString("clientId");
                        seqVersion = msgSync.getSeqVersion();
                        clientSeq = EIMSPData.getMessageSeq();
                        // The request id is a generated prefix followed by the current time in
                        // milliseconds.
                        String somsgid = StringUtils.generateMessagePrefix() + System.currentTimeMillis();
                        byte[] bytes = EIMProtobufUtils.setMsgSyn(clientId, syncHeader.getFrom(), somsgid, EIMProtobuf.SyncType.get, clientSeq, seqVersion);
                        // Writes through the client's channel field rather than ctx. Both point to
                        // the same channel while the session is current.
                        EIMClient.this.channel.writeAndFlush(bytes);
                        EIMSPData.setMessageSeq(msgSync.getSeq());
                        EIMSPData.setMessageVer(seqVersion);
                    } else if (syncType == EIMProtobuf.SyncType.end) {
                        // An end sync only records the server's final seq and version.
                        clientSeq = msgSync.getSeq();
                        seqVersion = msgSync.getSeqVersion();
                        EIMSPData.setMessageSeq(clientSeq);
                        EIMSPData.setMessageVer(seqVersion);
                    }
                    break;
                case presence:
                    EIMProtobuf.Header presenceHeader = msg.getHeader();
                    EIMProtobuf.Presence presence = msg.getPresence();
                    switch (presence.getPresenceType()) {
                        case online:
                        case away:
                        case leave:
                            // Online, away and leave are broadcast on the chat action with
                            // presenceType set. Other presence types except kick are ignored.
                            MessageEntity presenceMessage = new MessageEntity();
                            presenceMessage.msgId = presenceHeader.getMsgId();
                            presenceMessage.fromId = presenceHeader.getFrom();
                            presenceMessage.toId = presenceHeader.getTo();
                            presenceMessage.presenceType = presence.getPresenceType().getNumber();
                            presenceMessage.msgType = presenceHeader.getType().getNumber();
                            Intent presenceIntent = new Intent();
                            presenceIntent.setAction("com.ralratra.chat.ACTION_RECEIVE_MESSAGE");
                            presenceIntent.putExtra("data", presenceMessage);
                            presenceIntent.addFlags(16777216);
                            EIMInit.context.sendOrderedBroadcast(presenceIntent, Constant.permission);
                            break;
                        case kick:
                            // The kick sequence first marks the session as logged out and sets
                            // kick before closing. This way channelInactive does not reconnect,
                            // and send() rejects with 10086.
                            EIMClient.loginState = false;
                            SharedPrefenceUtil.putBoolean("loginStatus", false);
                            EIMClient.this.kick = true;
                            if (EIMClient.imLoginListener != null) {
                                EIMClient.imLoginListener.onKickListener();
                            }

                            if (EIMClient.this.channel != null) {
                                EIMClient.this.channel.close();
                            }

                            LogUtil.e("kicked...." + SharedPrefenceUtil.getString("userName"));
                            // disconnect() clears the stored session. The persisted kick marker is
                            // written afterwards and stays true until the next login() resets it.
                            EIMClient.this.disconnect();
                            SharedPrefenceUtil.putBoolean("kick", true);
                    }
                    break;
                case orderAction:
                    try {
                        EIMProtobuf.OrderAction orderAction = msg.getOrderAction();
                        EIMProtobuf.Header orderHeader = msg.getHeader();
                        String msgId = orderHeader.getMsgId();
                        // Order actions are acknowledged before conversion, so an exception while
                        // building the entity still leaves the frame acknowledged.
                        ctx.channel().writeAndFlush(EIMProtobufUtils.setAck(msgId, SharedPrefenceUtil.getString("clientId"), EIMProtobuf.AckType.orderActionAck));
                        EIMProtobuf.Order orderActionOrder = orderAction.getOrder();
                        OrderEntity orderEntity = new OrderEntity();
                        // Both id and orderId are the frame's msgId, and the order type name fills
                        // both orderType and orderAction.
                        orderEntity.setId(msgId);
                        orderEntity.setGroupUid(orderActionOrder.getGroup());
                        orderEntity.setCreateTime(orderActionOrder.getCreateTime());
                        orderEntity.setOrderExt(orderActionOrder.getOrderExt());
                        orderEntity.setFromId(StringUtils.trimSymbol(orderHeader.getFrom()));
                        orderEntity.setToId(StringUtils.trimSymbol(orderHeader.getTo()));
                        orderEntity.setOrderId(msgId);
                        orderEntity.setOrderKey(orderAction.getOrderKey());
                        orderEntity.setExt(orderAction.getExt());
                        orderEntity.setOrderType(orderActionOrder.getOrderType().name());
                        orderEntity.setOrderActionState(orderAction.getOrderActionState().getNumber());
                        orderEntity.setBody(orderActionOrder.getBody());
                        orderEntity.setBodyType(orderActionOrder.getBodyType());
                        orderEntity.setOrderAction(orderActionOrder.getOrderType().name());
                        // ofusr comes from the UID that the HTTP login stored.
                        orderEntity.setOfusr(SharedPrefenceUtil.getString("UID"));
                        orderEntity.setOrderActionState(orderAction.getOrderActionState().getNumber());
                        orderEntity.setOrderProcessResult(orderAction.getOrderProcessResult());
                        Intent orderIntent = new Intent();
                        orderIntent.setAction("com.ralratra.chat.ACTION_RECEIVE_ORDER_ACTION");
                        orderIntent.putExtra("data", orderEntity);
                        orderIntent.setExtrasClassLoader(OrderEntity.class.getClassLoader());
                        LogUtil.e("receive permission:" + Constant.permission);
                        orderIntent.addFlags(16777216);
                        EIMInit.context.sendOrderedBroadcast(orderIntent, Constant.permission);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case msgReadState:
                    ReadStateEntity readStateEntity = new ReadStateEntity();
                    EIMProtobuf.MsgReadState msgReadState = msg.getReadState();
                    readStateEntity.clientId = msgReadState.getClientId();
                    readStateEntity.imId = msgReadState.getImId();
                    readStateEntity.peerId = msgReadState.getPeerId();
                    readStateEntity.readStateType = msgReadState.getReadStateType().getNumber();
                    ArrayList<String> list = new ArrayList();

                    // Copies the repeated msgids field into a list that can be put in the
                    // broadcast entity.
                    for (count = 0; count < msgReadState.getMsgidsCount(); ++count) {
                        list.add(msgReadState.getMsgids(count));
                    }

                    readStateEntity.msgids = list;
                    LogUtil.e("解析未读状态：" + readStateEntity.toString());
                    Intent intent_state = new Intent();
                    intent_state.setAction("com.ralratra.chat.ACTION_READ_STATE");
                    intent_state.putExtra("data", readStateEntity);
                    intent_state.addFlags(16777216);
                    EIMInit.context.sendOrderedBroadcast(intent_state, Constant.permission);
            }

        }

        /**
         * Reports 10050 to the login listener, then closes the channel if it is still active. The
         * close fires channelInactive, which starts a reconnect unless the user was kicked.
         */
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            super.exceptionCaught(ctx, cause);
            LogUtil.d("---caught---" + ctx.channel().id());
            if (EIMClient.imLoginListener != null) {
                EIMClient.imLoginListener.onFailure(10050, "---caught--- " + cause.getMessage());
            }

            cause.printStackTrace();
            Channel channel = ctx.channel();
            if (channel != null && channel.isActive()) {
                ctx.close();
            }

        }
    }
}
