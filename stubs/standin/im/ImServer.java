// Stand-in for the enterprise IM ("EIM") server that com.ralratra.chat talks to (its host can't be
// had): a small working replacement on 127.0.0.1 that keeps real state in memory. It speaks the
// app's protocol: HTTP (EIM login, relation list, history, upload, ...) and the netty socket
// (frames of a 2-byte length and an EIMProtobuf.Msg: login, heartbeat, chat, ack, message sync,
// read state). A message sent to a user is delivered to that user's connection, or kept in the
// user's inbox until the user connects and syncs.
package standin.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralratra.chat.EIMProtobuf;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.handler.codec.protobuf.ProtobufDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Start with {@link #start(int)} (0 = a free port); the app finds it through the system properties
 * {@code esf.im.host}, {@code esf.im.port} ({@link #port()}) and {@code esf.im.url}
 * ({@link #httpUrl()}), which {@link #start(int)} sets. HTTP answers are
 * {@code {"code":0,"msg":data}}, or a non-zero code with the error text in {@code msg}; every call
 * but {@code user/login} needs the {@code token} header that login gave.
 */
public final class ImServer {
    private static final String SERVER_ID = "eim-server";

    /** One IM account, created by its first login. */
    private static final class User {
        final String uid;
        String nickName = "";
        String headImg = "";
        String token;
        String deviceToken;
        final Map<String, String> settings = new HashMap<>();
        /** Every chat of this user's conversations, in seq order (the user's own seq numbers). */
        final List<EIMProtobuf.Msg> inbox = new ArrayList<>();
        /** The chats of the inbox that one of the user's links has acknowledged. */
        final Set<String> acked = new HashSet<>();
        /** Conversations by peer uid. */
        final Map<String, Relation> relations = new LinkedHashMap<>();
        Channel channel;
        String clientId;

        User(String uid) {
            this.uid = uid;
        }
    }

    private static final class Relation {
        String lastChatBody = "";
        String bodyType = "";
        long lastChatTime;
        int unreadNum;
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> events = new ArrayList<>();
    private long relationVersion;

    private final EventLoopGroup boss = new NioEventLoopGroup(1);
    private final EventLoopGroup workers = new NioEventLoopGroup(2);
    private Channel serverChannel;
    private HttpServer http;

    private ImServer() {
    }

    /** Starts the socket on {@code port} (0 = a free one) and HTTP on a free port, on 127.0.0.1. */
    public static ImServer start(int port) {
        ImServer server = new ImServer();
        try {
            server.startSocket(port);
            server.startHttp();
        } catch (Exception e) {
            server.stop();
            throw new IllegalStateException("IM stand-in could not start", e);
        }
        System.setProperty("esf.im.host", "127.0.0.1");
        System.setProperty("esf.im.port", String.valueOf(server.port()));
        System.setProperty("esf.im.url", server.httpUrl());
        return server;
    }

    public int port() {
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public String httpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        if (serverChannel != null) {
            serverChannel.close().syncUninterruptibly();
        }
        synchronized (this) {
            for (User user : users.values()) {
                if (user.channel != null) {
                    user.channel.close();
                }
            }
        }
        boss.shutdownGracefully();
        workers.shutdownGracefully();
        if (http != null) {
            http.stop(0);
        }
    }

    /** Closes the user's link, as a network drop would. */
    public void drop(String uid) {
        Channel channel;
        synchronized (this) {
            User user = users.get(uid);
            channel = user == null ? null : user.channel;
        }
        if (channel != null) {
            channel.close().syncUninterruptibly();
        }
    }

    /**
     * The server's own push (a notice from the operator, not a chat) to a user who is online;
     * false when the user has no link (a push is not kept).
     */
    public synchronized boolean push(String uid, String title, String content) {
        User user = users.get(uid);
        if (user == null || user.channel == null || !user.channel.isActive()) {
            return false;
        }
        user.channel.writeAndFlush(EIMProtobuf.Msg.newBuilder().setHeader(header(EIMProtobuf.MsgType.pushMsg, SERVER_ID, uid))
                .setPushMsg(EIMProtobuf.PushMsg.newBuilder().setTitle(title).setContent(content).setImId(uid)
                        .setCreateTime(System.currentTimeMillis())).build());
        return true;
    }

    /** Whether the user has a logged-in link now. */
    public synchronized boolean isOnline(String uid) {
        User user = users.get(uid);
        return user != null && user.channel != null && user.channel.isActive();
    }

    // ---------------------------------------------------------------- socket

    private void startSocket(int port) throws InterruptedException {
        ServerBootstrap bootstrap = new ServerBootstrap()
                .group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(1000000, 0, 2, 0, 2));
                        ch.pipeline().addLast(new ProtobufDecoder(EIMProtobuf.Msg.getDefaultInstance()));
                        ch.pipeline().addLast(new MessageToByteEncoder<EIMProtobuf.Msg>() {
                            @Override
                            protected void encode(ChannelHandlerContext ctx, EIMProtobuf.Msg msg, ByteBuf out) {
                                byte[] bytes = msg.toByteArray();
                                out.writeShort(bytes.length);
                                out.writeBytes(bytes);
                            }
                        });
                        ch.pipeline().addLast(new SimpleChannelInboundHandler<EIMProtobuf.Msg>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, EIMProtobuf.Msg msg) {
                                onMessage(ctx.channel(), msg);
                            }

                            @Override
                            public void channelInactive(ChannelHandlerContext ctx) {
                                onClosed(ctx.channel());
                            }

                            @Override
                            public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
                                ctx.close();
                            }
                        });
                    }
                });
        serverChannel = bootstrap.bind(InetAddress.getLoopbackAddress(), port).sync().channel();
    }

    private static EIMProtobuf.Header.Builder header(EIMProtobuf.MsgType type, String from, String to) {
        return EIMProtobuf.Header.newBuilder().setMsgId(UUID.randomUUID().toString()).setType(type).setFrom(from).setTo(to);
    }

    private synchronized User userOf(Channel channel) {
        for (User user : users.values()) {
            if (user.channel == channel) {
                return user;
            }
        }
        return null;
    }

    private synchronized void onClosed(Channel channel) {
        User user = userOf(channel);
        if (user != null) {
            user.channel = null;
            user.clientId = null;
        }
    }

    private synchronized void onMessage(Channel channel, EIMProtobuf.Msg msg) {
        EIMProtobuf.MsgType type = msg.getHeader().getType();
        if (type == EIMProtobuf.MsgType.login) {
            login(channel, msg.getLogin());
            return;
        }
        User user = userOf(channel);
        if (user == null) {
            // nothing but login before a login
            channel.writeAndFlush(EIMProtobuf.Msg.newBuilder().setHeader(header(EIMProtobuf.MsgType.loginAck, SERVER_ID, ""))
                    .setLoginAck(EIMProtobuf.LoginAck.newBuilder().setStatus(1)).build());
            return;
        }
        switch (type) {
            case ping:
                channel.writeAndFlush(EIMProtobuf.Msg.newBuilder().setHeader(header(EIMProtobuf.MsgType.pong, SERVER_ID, user.uid)).build());
                break;
            case chat:
                chat(user, msg);
                break;
            case msgSync:
                if (msg.getMsgSync().getSyncType() == EIMProtobuf.SyncType.get) {
                    sync(user, msg.getMsgSync().getSeq());
                }
                break;
            case msgReadState:
                readState(user, msg);
                break;
            case ack:
                user.acked.add(msg.getAck().getMsgId());
                break;
            case event:
                events.add(user.uid + ":" + msg.getEvent().getEventName() + ":" + msg.getEvent().getEventContent());
                break;
            default:
                // pong: nothing to answer
                break;
        }
    }

    private void login(Channel channel, EIMProtobuf.Login login) {
        int status;
        User user = null;
        if (login.getToken().isEmpty()) {
            status = 1;
        } else {
            user = tokens.get(login.getToken());
            status = user == null ? 2 : 0;
        }
        EIMProtobuf.LoginAck.Builder ack = EIMProtobuf.LoginAck.newBuilder().setStatus(status);
        if (user != null) {
            if (user.channel != null && user.channel != channel && user.channel.isActive()) {
                // the same account logs in elsewhere: the older link is kicked
                Channel old = user.channel;
                old.writeAndFlush(EIMProtobuf.Msg.newBuilder().setHeader(header(EIMProtobuf.MsgType.presence, SERVER_ID, user.uid))
                        .setPresence(EIMProtobuf.Presence.newBuilder().setPresenceType(EIMProtobuf.PresenceType.kick)).build())
                        .addListener(f -> old.close());
            }
            user.channel = channel;
            user.clientId = UUID.randomUUID().toString();
            ack.setClientId(user.clientId);
        }
        channel.writeAndFlush(EIMProtobuf.Msg.newBuilder().setHeader(header(EIMProtobuf.MsgType.loginAck, SERVER_ID, user == null ? "" : user.uid))
                .setLoginAck(ack).build());
        if (user != null) {
            // tell the client how far its inbox goes; it asks for what it lacks
            channel.writeAndFlush(EIMProtobuf.Msg.newBuilder().setHeader(header(EIMProtobuf.MsgType.msgSync, SERVER_ID, user.uid))
                    .setMsgSync(EIMProtobuf.MsgSync.newBuilder().setSyncType(EIMProtobuf.SyncType.notify)
                            .setSeq(user.inbox.size()).setSeqVersion(1)).build());
        }
    }

    /** Sends what the client lacks: the chats after its seq, and every chat it never acknowledged. */
    private void sync(User user, long fromSeq) {
        for (EIMProtobuf.Msg m : user.inbox) {
            if (m.getChat().getSeq() > fromSeq || !user.acked.contains(m.getHeader().getMsgId())) {
                user.channel.write(m);
            }
        }
        user.channel.writeAndFlush(EIMProtobuf.Msg.newBuilder().setHeader(header(EIMProtobuf.MsgType.msgSync, SERVER_ID, user.uid))
                .setMsgSync(EIMProtobuf.MsgSync.newBuilder().setSyncType(EIMProtobuf.SyncType.end)
                        .setSeq(user.inbox.size()).setSeqVersion(1)).build());
    }

    private User user(String uid) {
        User user = users.get(uid);
        if (user == null) {
            user = new User(uid);
            users.put(uid, user);
        }
        return user;
    }

    /** Stores the chat in both inboxes, updates both conversations, delivers to who is online. */
    private void chat(User sender, EIMProtobuf.Msg msg) {
        String to = msg.getHeader().getTo();
        if (to.isEmpty()) {
            return;
        }
        User receiver = user(to);
        long now = System.currentTimeMillis();
        for (User owner : new User[]{receiver, sender}) {
            EIMProtobuf.Msg stored = EIMProtobuf.Msg.newBuilder()
                    .setHeader(EIMProtobuf.Header.newBuilder().setMsgId(msg.getHeader().getMsgId()).setType(EIMProtobuf.MsgType.chat)
                            .setFrom(sender.uid).setTo(receiver.uid))
                    .setChat(msg.getChat().toBuilder().setSeq(owner.inbox.size() + 1).setCreateTime(now / 1000))
                    .build();
            owner.inbox.add(stored);
            Relation relation = relation(owner, owner == sender ? receiver.uid : sender.uid);
            relation.lastChatBody = msg.getChat().getBody();
            relation.bodyType = msg.getChat().getBodyType();
            relation.lastChatTime = now;
            if (owner == receiver && receiver != sender) {
                relation.unreadNum++;
            }
            if (owner.channel != null && owner.channel.isActive()) {
                Channel link = owner.channel;
                if (owner == sender) {
                    // the echo that completes the send: the client registers for it once its write
                    // has gone out, which a reply over loopback could overtake
                    link.eventLoop().schedule(() -> link.writeAndFlush(stored), 50, TimeUnit.MILLISECONDS);
                } else {
                    link.writeAndFlush(stored);
                }
            }
            if (receiver == sender) {
                break;
            }
        }
        relationVersion++;
    }

    private Relation relation(User owner, String peer) {
        Relation relation = owner.relations.get(peer);
        if (relation == null) {
            relation = new Relation();
            owner.relations.put(peer, relation);
        }
        return relation;
    }

    /** The reader has read the conversation with peerId: its unread count goes to 0, the peer hears of it. */
    private void readState(User reader, EIMProtobuf.Msg msg) {
        String peer = msg.getReadState().getPeerId();
        Relation relation = reader.relations.get(peer);
        if (relation != null) {
            relation.unreadNum = 0;
            relationVersion++;
        }
        User other = users.get(peer);
        if (other != null && other.channel != null && other.channel.isActive()) {
            other.channel.writeAndFlush(msg.toBuilder().setHeader(header(EIMProtobuf.MsgType.msgReadState, reader.uid, peer)).build());
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void startHttp() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = readAll(exchange.getRequestBody());
        if (path.startsWith("files/")) {
            byte[] file;
            synchronized (this) {
                file = files.get(path.substring("files/".length()));
            }
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            Object data = answer(path, exchange.getRequestHeaders().getFirst("token"),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body);
            answer.put("code", 0);
            answer.put("msg", data);
        } catch (ImError e) {
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
        }
        send(exchange, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static final class ImError extends Exception {
        final int code;

        ImError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private synchronized Object answer(String path, String token, String contentType, byte[] body) throws ImError {
        if (path.equals("user/login")) {
            return login(form(body));
        }
        User user = token == null ? null : tokens.get(token);
        if (user == null) {
            throw new ImError(401, "token invalid");
        }
        if (path.equals("file/upload")) {
            return upload(contentType, body);
        }
        Map<String, String> form = form(body);
        switch (path) {
            case "relation/list":
                return relations(user);
            case "relation/delete":
                user.relations.remove(form.get("relationId"));
                relationVersion++;
                return new JSONObject();
            case "msg/history":
                return history(user, form);
            case "msg/delete":
                user.inbox.replaceAll(m -> m.getHeader().getMsgId().equals(form.get("msgId"))
                        ? m.toBuilder().setChat(m.getChat().toBuilder().setBody("")).build() : m);
                return new JSONObject();
            case "device/token":
                user.deviceToken = form.get("deviceToken");
                return new JSONObject();
            case "device/unbind":
                user.deviceToken = null;
                return new JSONObject();
            case "push/enable":
            case "push/accepttime":
                user.settings.putAll(form);
                return new JSONObject();
            default:
                System.err.println("IM stand-in: no endpoint " + path);
                throw new ImError(404, "no endpoint " + path);
        }
    }

    private JSONObject login(Map<String, String> form) throws ImError {
        String imId = form.get("imId");
        if (imId == null || imId.isEmpty()) {
            throw new ImError(10001, "imId is empty");
        }
        User user = user(imId);
        if (form.get("nickname") != null) {
            user.nickName = form.get("nickname");
        }
        if (form.get("headImg") != null) {
            user.headImg = form.get("headImg");
        }
        if (user.token != null) {
            tokens.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(user.token, user);
        JSONObject data = new JSONObject();
        data.put("clientToken", user.token);
        data.put("uid", user.uid);
        data.put("regId", "eim-" + user.uid);
        data.put("headImg", user.headImg);
        data.put("nickName", user.nickName);
        return data;
    }

    private JSONObject relations(User user) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Relation> entry : user.relations.entrySet()) {
            User peer = users.get(entry.getKey());
            JSONObject item = new JSONObject();
            item.put("msgTo", entry.getKey());
            item.put("nickName", peer == null ? "" : peer.nickName);
            item.put("headImg", peer == null ? "" : peer.headImg);
            item.put("lastChatBody", entry.getValue().lastChatBody);
            item.put("bodyType", entry.getValue().bodyType);
            item.put("lastChatTime", String.valueOf(entry.getValue().lastChatTime));
            item.put("unreadNum", entry.getValue().unreadNum);
            item.put("groupUid", "");
            list.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("version", String.valueOf(relationVersion));
        data.put("seq", String.valueOf(relationVersion));
        data.put("releationList", list);
        return data;
    }

    /** The conversation with channelId, newest first, created before seq (seconds; 0 = now). */
    private JSONArray history(User user, Map<String, String> form) {
        String peer = form.get("channelId");
        long before = parseLong(form.get("seq"));
        int pageSize = (int) Math.max(1, parseLong(form.get("pageSize")));
        JSONArray list = new JSONArray();
        for (int i = user.inbox.size() - 1; i >= 0 && list.size() < pageSize; i--) {
            EIMProtobuf.Msg m = user.inbox.get(i);
            boolean inConversation = m.getHeader().getFrom().equals(peer) || m.getHeader().getTo().equals(peer);
            if (inConversation && (before == 0 || m.getChat().getCreateTime() < before)) {
                JSONObject item = new JSONObject();
                item.put("msgId", m.getHeader().getMsgId());
                item.put("fromId", m.getHeader().getFrom());
                item.put("toId", m.getHeader().getTo());
                item.put("body", m.getChat().getBody());
                item.put("bodyType", m.getChat().getBodyType());
                item.put("ext", m.getChat().getExt());
                item.put("seq", m.getChat().getSeq());
                item.put("createTime", m.getChat().getCreateTime());
                item.put("chatType", m.getChat().getChatTypeValue());
                item.put("msgType", EIMProtobuf.MsgType.chat.getNumber());
                list.add(item);
            }
        }
        return list;
    }

    /** Keeps the multipart "file" part; it is served back under files/&lt;name&gt;. */
    private JSONObject upload(String contentType, byte[] body) throws ImError {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            throw new ImError(400, "not multipart");
        }
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String mark = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : text.split(mark)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.contains("name=\"file\"")) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            int fn = headers.indexOf("filename=\"");
            String original = fn < 0 ? "file" : headers.substring(fn + 10, headers.indexOf('"', fn + 10));
            String content = part.substring(headerEnd + 4, part.length() - 2); // less the CRLF before the boundary
            String name = UUID.randomUUID().toString().replace("-", "") + "_" + original;
            files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            JSONObject data = new JSONObject();
            data.put("fname", original);
            data.put("furl", httpUrl() + "files/" + name);
            return data;
        }
        throw new ImError(400, "no file part");
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> form = new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception ignored) {
                    // a malformed pair is left out
                }
            }
        }
        return form;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
