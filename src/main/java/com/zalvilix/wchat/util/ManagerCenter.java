/*
 * Holds the chat client's process-wide connection and session state as one lazily created
 * instance: credentials, auth type, server addresses, device and platform info, and connection
 * flags. startConnection checks the device network through NetworkUtil and opens a socket through
 * start. It stores the result in the static connected flag and, when the session qualifies,
 * re-runs the handshake through reAuthWChat. reAuthWChat queues a handshake message and waits on
 * the store's sync queue for the matching reply. reConnectLater schedules startConnection with a
 * growing delay on a scheduled pool, keyed in the store's timer map, and every step reports to the
 * app by adding WeimiNotice objects to NotifyCenter's channel.
 */
package com.zalvilix.wchat.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zalvilix.wchat.ServerType;
import com.zalvilix.wchat.WeimiInfo;
import com.zalvilix.wchat.countly.Countly;
import com.zalvilix.wchat.countly.OpenUDIDManager;
import com.zalvilix.wchat.message.NetworkType;
import com.zalvilix.wchat.message.NoticeType;
import com.zalvilix.wchat.message.NotifyCenter;
import com.zalvilix.wchat.message.WChatException;
import com.zalvilix.wchat.message.WeimiNotice;
import com.zalvilix.wchat.protobuf.ByteString;
import com.zalvilix.wchat.protocol.Weimi;

import java.net.InetSocketAddress;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ManagerCenter {
    /**
     * The single instance, built by getInstance; the retry task inside reConnectLater also reaches
     * startConnection through it.
     */
    static ManagerCenter managerCenter;
    /**
     * Shared store read here for its timer map (tagTimeList), the outgoing messageQ and the
     * syncBlockingQ that carries handshake replies.
     */
    static WChatStore wChatStore = WChatStore.getWChatStore();
    Context mContext;
    public static int sdk_type = 0;
    public String clientId;
    private String serverIp;
    private String apiServerIp;
    private String useragent = "";
    private String language = "";
    private String channel = "";
    private String provider = "";
    private String network = "";
    private String openId = "";
    private String uid;
    private String otoken;
    /**
     * Auth scheme name; its prefix decides which stored credential getAuthHeader returns and
     * whether getRefreshToken returns anything.
     */
    private String authType;
    private String refreshToken;
    public String sdkVersion = "4.1.0";
    public String sdkVersion_inside = "4.1.0.1";
    /**
     * Encrypted "user:pass" string, used as the credential for the Basic family of auth types;
     * clear() sets it back to null.
     */
    private String usernameAndPassword;
    /**
     * Volatile because reAuthWChat writes it from whichever thread runs the handshake; it is the
     * credential for MAuth types.
     */
    private volatile String token;
    /**
     * Both flags are static and volatile, so every thread and every accessor call sees one shared
     * value; connected is written by startConnection, and authed changes only through setAuthed.
     */
    private static volatile boolean connected = false;
    private static volatile boolean authed = false;
    /**
     * Rewritten on each startConnection attempt; start reads it to decide whether the extra ports
     * are tried.
     */
    private volatile NetworkType netWorkType = NetworkType.NONE;           // The network status
    private int netType = 100;
    private DeviceInfo deviceInfo;
    /**
     * 50 * 1024 = 51200 bytes, exposed only through getSliceSize and setSliceSize.
     */
    private int sliceSize = 50 * 1024;
    private int metaMaxLength = 50 * 1024;
    public int push_port = 7080;
    private byte protocolVersion = 10;                  // 自定义协议版本号
    private long systemTime;
    private long syncTime;
    private boolean authHeader = false;
    private boolean isOauth = false;
    private boolean reportLog = false;

    //    APP是否处于后台
    public boolean isBackground = false;
    //	是否进行语音服务
    public boolean MediaEnable = false;
    //	countly事件是否开启
    public boolean CountlyEnable = false;
    //	存放历史服务器地址及日志服务器地址
    private String historyServerIp = WeimiInfo.historyServerIp;
    private String logServerIp = WeimiInfo.logServerIp;
    public static int UDP_WchatPort = 9090;
    public static int UDP_MediaPort = 5050;

    /**
     * Key under which the pending retry future sits in tagTimeList; its presence means a retry is
     * already scheduled.
     */
    protected static String retryConnectMsgid = "retry_msg_01";
    /**
     * Index into the backoff table in reConnectLater; it goes back to 0 after a socket opens or a
     * retry reconnects.
     */
    protected static int retryConnectTimes = 0;

    /**
     * Pool of three threads created in the constructor; retry tasks run on it, so startConnection
     * can be entered from these threads as well as from the caller's.
     */
    public ScheduledExecutorService scheduledTimer;

    private ManagerCenter() {
        retryConnectTimes = 0;
        scheduledTimer = Executors.newScheduledThreadPool(3);
    }

    /**
     * Synchronized so that two threads making the first call still end up sharing one instance.
     */
    public static synchronized ManagerCenter getInstance() {
        if (managerCenter == null) {
            managerCenter = new ManagerCenter();
        }
        return managerCenter;
    }

    String getUsernamePassword() {
        return this.usernameAndPassword;
    }

    /**
     * Joins user and password with ':' before encrypting, e.g. "alice" and "pw" become the
     * encrypted form of "alice:pw"; an encryption failure is rethrown with code 604.
     */
    public void setUsernamePassword(String user, String pass) throws WChatException {
        try {
            this.usernameAndPassword = RsaTool.encryptPassword(user + ':' + pass);
        } catch (WChatException e) {
            throw new WChatException(e.getMessage(), e, 604);
        }
    }

    // 重置重连次数
    public void reSetRetryCon() {
        retryConnectTimes = 0;
    }

    /**
     * 重连
     */
    public void reConnectLater() {
        // Schedules a retry only when the session was authenticated or the app is in the
        // background, the pool exists and no connection is up; otherwise it only logs.
        if ((isAuthed() || isBackground) && scheduledTimer != null && !isConnected()) {
            // An entry under the retry key means a task is still waiting, so this call returns
            // without adding a second one.
            if (wChatStore.tagTimeList.containsKey(retryConnectMsgid)) {
                if (DebugConfig.DEBUG) {
                    System.out.println(Thread.currentThread().getName() + " reConnect had the one timer in queue.");
                }

                return;
            }

            // Delay grows with the attempt count: attempts 0, 1, 2, 3 wait 1, 3, 8 and 15 seconds,
            // and attempt 4 or later waits 30 seconds each time.
            int waitTime;
            switch (retryConnectTimes) {
                case 0:
                    waitTime = 1;
                    break;
                case 1:
                    waitTime = 3;
                    break;
                case 2:
                    waitTime = 8;
                    break;
                case 3:
                    waitTime = 15;
                    break;
                default:
                    waitTime = 30;
                    break;
            }

            // Counted at scheduling time, so the next call picks the next delay even before this
            // task has run.
            retryConnectTimes++;

            // 重连前先清除所有累积消息
            if (wChatStore != null) {
                wChatStore.resetCurrentResources();
            }

            if (DebugConfig.DEBUG) {
                System.out.println(Thread.currentThread().getName() + "reConnect with time : " + waitTime);
            }

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The key is removed first so that the nested reConnectLater call below passes
                    // the pending-task guard; left in place, the chain of retries would stop.
                    wChatStore.tagTimeList.remove(retryConnectMsgid);

                    /**
                     * 仅在APP仍处于认证状态时重连
                     */
                    if (isAuthed()) {
                        // Success resets the backoff. On failure a new retry is scheduled only
                        // while the device still reports a connected network; otherwise the chain
                        // ends until reConnectLater is called again. A task scheduled only because
                        // of isBackground does nothing here when authed is false.
                        if (managerCenter.startConnection(true)) {
                            reSetRetryCon();
                        } else {
                            NetworkInfo netInfo = NetworkUtil.getNetworkInfo(mContext);
                            if (netInfo != null && netInfo.isConnected()) {
                                reConnectLater();
                            }
                        }
                    }
                }
            };

            // The future is stored under the retry key so the guard above can see it and other
            // code holding the store can cancel it.
            ScheduledFuture scheduledFuture = scheduledTimer.schedule(task, waitTime, TimeUnit.SECONDS);

            wChatStore.tagTimeList.put(retryConnectMsgid, scheduledFuture);
        } else {
            if (DebugConfig.DEBUG) {
                System.out.println(Thread.currentThread().getName() + "不重连。。。" + isAuthed() + isConnected() + managerCenter.getNetworkType().toString());
            }
        }
    }


    /**
     * Connect to server. If the connection is not valid, needed to
     * reconnect again.
     *
     * @param isReconnect
     */
    public synchronized boolean startConnection(boolean isReconnect) {

        // 跟服务器建立连接
        if (isConnected()) {
            // Already connected: only logs, then returns the connected flag at the end.
            if (DebugConfig.DEBUG) {
                System.out.println("网络正在运行！");
            }

        } else {
            // The device's current network info decides whether a connect is attempted at all.
            NetworkInfo netInfo = NetworkUtil.getNetworkInfo(mContext);

            // 当前连网状态
            if (netInfo == null || !netInfo.isConnected()) {
                // No usable network: records NETLESS and returns false, leaving the connected flag
                // and the notice channel untouched.
                managerCenter.setNetworkType(NetworkType.NETLESS);
                return false;
            } else {
                // The type is stored before start runs, because start reads it to pick its port
                // fallbacks.
                NetworkType netType = NetworkUtil.getNetworkTypeName(netInfo);
                managerCenter.setNetworkType(netType);

                if (DebugConfig.DEBUG) {
                    System.out.println("开始连接");
                }

                // 通知用户，正在连接网络
                WeimiNotice wn = new WeimiNotice(NoticeType.connecting, "", "");
                NotifyCenter.clientNotifyChannel.add(wn);

                // Returns true only if one of the ports accepted a connection.
                boolean tag = start(this.getServerIp());
                if (tag) {
                    if (DebugConfig.DEBUG) {
                        System.out.println(Thread.currentThread().getName() + "网络连接启动成功！停止端口轮询");
                    }

                    wn = new WeimiNotice(NoticeType.logging, Thread.currentThread().getName() + "停止端口轮询 startConnection()==" + isConnected(), "");
                    NotifyCenter.clientNotifyChannel.add(wn);
                } else {
                    wn = new WeimiNotice(NoticeType.disconnected, "", "");
                    NotifyCenter.clientNotifyChannel.add(wn);
                }

                // The socket outcome becomes the shared connected flag that reAuthWChat and
                // reConnectLater read.
                setConnected(tag);

                // 网络连接成功，本地登录用户认证成功
                if (isConnected() && (isAuthed() || (isReconnect && isBackground && getAuthHeader() != null))) {
                    if (DebugConfig.DEBUG) {
                        System.out.println("重连成功，开始重新认证。。。");
                    }

                    // The socket is up, so the backoff resets whatever the handshake result turns
                    // out to be.
                    reSetRetryCon();

                    //认证
                    int statusCode = reAuthWChat();
                    // 200 announces reconnection, resets the store's connection state and fetches
                    // unread items. 400 clears the connected flag so a later attempt reconnects.
                    // 401 and 402 notify a disconnect but leave the flag as it is. 403 does
                    // nothing.
                    switch (statusCode) {
                        case 200:
                            //认证成功
                            wn = new WeimiNotice(NoticeType.reconnected, "", "");

                            NotifyCenter.clientNotifyChannel.add(wn);

                            // 认证成功后重置连接状态
                            wChatStore.resetConnectionState();

                            WChatUtil.getUnreadItem();
                            break;
                        case 400:
                            //连接 TIMEOUT
                            wn = new WeimiNotice(NoticeType.disconnected, "", "");
                            NotifyCenter.clientNotifyChannel.add(wn);

                            setConnected(false);
                            break;
                        case 401:
                            wn = new WeimiNotice(NoticeType.disconnected, "", "");
                            NotifyCenter.clientNotifyChannel.add(wn);
                            break;
                        case 402:
                            wn = new WeimiNotice(NoticeType.disconnected, "", "");
                            NotifyCenter.clientNotifyChannel.add(wn);
                            break;
                        case 403:
                            //do nothing.
                            break;
                    }
                } else {
                    if (DebugConfig.DEBUG) {
                        System.out.println(isConnected() + " " + ((getAuthHeader() != null) ? true : false));
                    }
                }
            }
            // Reflects the flag after the handshake, so a 400 makes this call return false even
            // though the socket opened.
            return isConnected();
        }
        return connected;
    }

    boolean start(String ipserver) {
        // Port 9090 is always tried first.
        boolean tag = HttpUtil.start(new InetSocketAddress(ipserver, 9090));

        // 9090 连接失败时，WIFI 下依次尝试 8080 和 443 端口
        if (!tag) {
            // The fallbacks to 8080 and then 443 apply only on WIFI; every other network type gets
            // the single 9090 attempt.
            if (getNetworkType().equals(NetworkType.WIFI)) {
                tag = HttpUtil.start(new InetSocketAddress(ipserver, 8080));

                if (!tag) {
                    tag = HttpUtil.start(new InetSocketAddress(ipserver, 443));

                }
            }
        }

        return tag;
    }


    /**
     * 网络连接上后，重新认证
     *
     * @return 200，400，401，402，403
     */
    public int reAuthWChat() {
        WeimiNotice configNotice;
        // Callback id "3" tags this request; the wait loop below accepts only a reply carrying the
        // same id.
        byte[] encodedData = WeimiUtil.generateRequestEntityHandshake("3");
        MessageEntity requestEntityHandShake = new MessageEntity(
                encodedData);

        // 调用认证接口
        if (DebugConfig.DEBUG) {
            System.out.println("reAuthWChat BasicHandShake ");
        }

        configNotice = new WeimiNotice(
                NoticeType.logging, Thread.currentThread().getName() + "reAuthWChat BasicHandShake ", "");

        NotifyCenter.clientNotifyChannel.add(configNotice);

        try {
            // 清空之前累积的阻塞消息
            wChatStore.syncBlockingQ.clear();
            // put can block on the queue; an interrupt there or during the wait ends in the catch
            // with 403.
            wChatStore.messageQ.put(requestEntityHandShake);

            configNotice = new WeimiNotice(NoticeType.logging, Thread.currentThread().getName() + "reAuthWChat messageQ.put 成功 ", "");

            NotifyCenter.clientNotifyChannel.add(configNotice);

            // 等待回调 ID 为 "3" 的握手响应
            while (true) {
                // Re-checked every round, so a dropped connection ends the wait with 403 and sends
                // no notice.
                if (!isConnected()) {
                    return 403;
                }

                // Each wait gets its own 30-second window. A 200 packet with another callback id
                // is discarded and the loop waits again.
                Weimi.WeimiPacket tmpH = wChatStore.syncBlockingQ.poll(30,
                        TimeUnit.SECONDS);

                // A window that passes with no packet counts as a timeout: 400.
                if (tmpH == null) {
                    if (DebugConfig.DEBUG) {
                        System.out.println("reAuthWChat processing timeout.");
                    }

                    //认证超时
                    configNotice = new WeimiNotice(NoticeType.logging, Thread.currentThread().getName() + "reAuthWChat processing timeout.", "");

                    NotifyCenter.clientNotifyChannel.add(configNotice);

                    return 400;
                }

                // Any non-200 packet ends the handshake, whatever its callback id: it sends an
                // auth-lapse notice and returns 401.
                if (tmpH.getCode() != 200) {
                    if (DebugConfig.DEBUG) {
                        System.out.println("reAuthWChat processing not 200 ok.");
                    }

                    configNotice = new WeimiNotice(NoticeType.logging, "reAuthWChat processing not 200 ok.", "");

                    NotifyCenter.clientNotifyChannel.add(configNotice);

                    configNotice = new WeimiNotice(NoticeType.authLapse, null, null);
                    NotifyCenter.clientNotifyChannel.add(configNotice);

                    //认证失败
                    return 401;
                }
                String cbld = tmpH.getCallbackId();
                configNotice = new WeimiNotice(NoticeType.logging, "CallBackId=====" + cbld, "");

                NotifyCenter.clientNotifyChannel.add(configNotice);

                // Optional JSON content may carry handshakeCode 600, which is turned into a system
                // notice and returns 402 without storing a token.
                if ("3".equals(cbld)) {
                    if (tmpH.getContent() != null) {
                        try {
                            String contentStr = tmpH.getContent().toStringUtf8();

                            if (contentStr.length() > 0) {
                                JSONObject json = new JSONObject(contentStr);

                                if (json.has("handshakeCode")) {
                                    // 强制退出应用
                                    if (600 == json.getInt("handshakeCode")) {
                                        // Builds a type-2 message from "system" to the packet's
                                        // uid, e.g. content "bye" for uid 7 gives {"type":2,
                                        // "from":"system", "content":"bye", "to":"7"}.
                                        String content = "{\"type\":2, \"from\":\"system\", \"content\":" + JSONObject.quote(json.getString("content")) + ", \"to\":" + JSONObject.quote(String.valueOf(tmpH.getUid())) + "}";

                                        configNotice = new WeimiNotice(NoticeType.notice, content, "");

                                        NotifyCenter.clientNotifyChannel.add(configNotice);
                                        return 402;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Malformed content is only logged; control falls through to the
                            // success path below.
                            configNotice = new WeimiNotice(NoticeType.logging, Thread.currentThread().getName() + "=====" + e.getMessage(), "");

                            NotifyCenter.clientNotifyChannel.add(configNotice);

                            e.printStackTrace();
                        }
                    }

                    if (DebugConfig.DEBUG) {
                        System.out.println("重新认证成功 ，reconnected");
                    }

                    configNotice = new WeimiNotice(NoticeType.logging, "重新认证成功 reAuthWChat processing successfully", "");

                    NotifyCenter.clientNotifyChannel.add(configNotice);

                    // The reply text becomes the token that getAuthHeader returns for MAuth types.
                    setToken(tmpH.getText());

                    return 200;
                }
            }
        } catch (InterruptedException e1) {
            configNotice = new WeimiNotice(NoticeType.logging, Thread.currentThread().getName() + "====重新认证被中断" + e1.getMessage() + e1.getCause(), "");

            NotifyCenter.clientNotifyChannel.add(configNotice);

            e1.printStackTrace();
            return 403;
        }

    }

    /**
     * <p>
     * manually disconnect connection
     * </p>
     */
    public synchronized void stopConnection() {
        // Shares the monitor with startConnection, so a stop waits until a connect in progress has
        // finished.
        HttpUtil.stop();
    }

    /**
     * 断开连接并清除账号密码信息
     */
    public void clear() {
        if (DebugConfig.DEBUG) {
            System.out.println("Clear managerCenter information");
        }

        // Unlike stopConnection it takes no lock, and it removes only the password; the token,
        // OAuth token and auth type stay set.
        HttpUtil.stop();
        this.usernameAndPassword = null;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public NetworkType getNetworkType() {
        return netWorkType;
    }

    public void setNetworkType(NetworkType netType) {
        this.netWorkType = netType;
    }

    public int getSliceSize() {
        return sliceSize;
    }

    public void setSliceSize(int sliceSize) {
        this.sliceSize = sliceSize;
    }

    public int getMetaMaxLength() {
        return metaMaxLength;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void checkDeviceInfo() throws WChatException {
        // Throws code 603 until setDeviceInfo has stored device info.
        if (this.deviceInfo == null) {
            throw new WChatException("请先设置设备信息", 603);
        }
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) throws WChatException {
        // Only deviceType is validated, then udid is overwritten with the OpenUDID value before
        // the object is kept.
        checkDeviceInfo(deviceInfo);
        deviceInfo.udid = OpenUDIDManager.getOpenUDID();
        this.deviceInfo = deviceInfo;
    }

    public void setPlatformInfo(String sdkVersion, ServerType server, String loc, String channel, String clientId) throws WChatException {
        // A null clientId is rejected with 603 before any field changes.
        if (clientId == null) {

            throw new WChatException("请设置ClientId",
                    603);
        }
        this.clientId = clientId;
        // Reads deviceInfo, so setDeviceInfo must run first. '-' inside the device type becomes a
        // space so the '-' separators stay unambiguous: field "4.1.0", argument "2.0", udid "u",
        // type "A-1", channel "c" give "4.1.0-2.0-u-A 1-c".
        this.useragent = this.sdkVersion + "-" + sdkVersion + "-" + this.deviceInfo.udid + "-" + this.deviceInfo.deviceType.replace("-", " ") + "-" + channel;
        this.language = loc;

        this.channel = channel;

        // 按服务器类型设置服务地址
        switch (server) {
            case weimiDevPlatform:            // 开发平台serverIp
                setServerIp(WeimiInfo.devtServerIpLong);
                DebugConfig.DEBUG = true;
                apiServerIp = WeimiInfo.devServerIpShort;

                historyServerIp = WeimiInfo.testHistoryServerIp;
                logServerIp = WeimiInfo.testLogServerIp;

                if (this.CountlyEnable) {
                    Countly.sharedInstance().setConfig(WeimiInfo.testCountlyServerURL, clientId);
                }

                break;
            case weimiTestPlatform:
                setServerIp(WeimiInfo.testServerIpLong);
                DebugConfig.DEBUG = true;
                apiServerIp = WeimiInfo.testServerIpShort;

                historyServerIp = WeimiInfo.testHistoryServerIp;
                logServerIp = WeimiInfo.testLogServerIp;

                if (this.CountlyEnable) {
                    Countly.sharedInstance().setConfig(WeimiInfo.testCountlyServerURL, clientId);
                }

                break;
            case weimiPlatform:            // 正式平台serverIp
                setServerIp(WeimiInfo.serverIpLong);
                DebugConfig.DEBUG = false;
                apiServerIp = WeimiInfo.serverIpShort;

                historyServerIp = WeimiInfo.historyServerIp;
                logServerIp = WeimiInfo.logServerIp;

                if (this.CountlyEnable) {
                    Countly.sharedInstance().setConfig(WeimiInfo.countlyServerURL, clientId);
                }

                break;
        }
    }

    public String getHistoryServerIp() {
        return historyServerIp;
    }

    public String getLogServerIp() {
        return logServerIp;
    }


    public String getUrl() {
        return apiServerIp;
    }


    public String getUseragent() {
        return useragent;
    }

    public String getLanguage() {
        return language;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Only deviceType is checked here; the udid is filled in by setDeviceInfo afterwards.
     */
    private void checkDeviceInfo(DeviceInfo deviceInfo2) throws WChatException {
        CheckUtil.StringCheck(deviceInfo2.deviceType, "deviceType");
    }

    public byte getProtocolVersion() {
        return protocolVersion;
    }


    /**
     * 获取访问接口的认证类型
     */
    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType2) {
        authType = authType2;
    }


    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }


    /**
     * 获取加密后的oauth认证
     */
    String getOtoken() {
        return otoken;
    }

    String getNetwork() {
        return network;
    }

    void setNetwork(String network) {
        this.network = network;
    }


    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setReportLog(boolean reportLog) {
        this.reportLog = reportLog;
    }

    public boolean getReportLog() {
        return reportLog;
    }

    /**
     * 动态设置oauth认证Token
     *
     * @param oauth_token
     * @throws WChatException
     */
    public void setOtoken(String oauth_token) throws WChatException {
        try {
            this.otoken = RsaTool.encryptPassword(oauth_token);
        } catch (WChatException e) {
            throw new WChatException(e.getMessage(), e, 604);
        }
    }

    /**
     * Prefix match picks the credential: MAuth gives the handshake token, the Basic family the
     * encrypted user:pass, the OAuth family the encrypted OAuth token; a null or unmatched type
     * gives null.
     */
    public String getAuthHeader() {
        String auth = null;
        if (authType != null) {
            if (authType.startsWith("MAuth")) {
                auth = getToken();
            } else if (authType.startsWith("Basic") || authType.startsWith("MBasic")
                    || authType.startsWith("WBasic") || authType.startsWith("MWBasic") || authType.startsWith("YBasic")) {
                auth = getUsernamePassword();
            } else if (authType.startsWith("OAuth") || authType.startsWith("MOAuth")
                    || authType.startsWith("WOAuth") || authType.startsWith("MWOAuth")) {
                auth = getOtoken();
            }
        }
        return auth;
    }


    public void setRefreshToken(String rfToken) {
        this.refreshToken = rfToken;
    }

    /**
     * 获取刷新token
     */
    public String getRefreshToken() {
        // Returned only for the OAuth family, so the handshake leaves out Refresh-Token for every
        // other auth type.
        if (authType != null && (authType.startsWith("OAuth") || authType.startsWith("MOAuth")
                || authType.startsWith("WOAuth") || authType.startsWith("MWOAuth"))) {
            return refreshToken;
        }
        return null;
    }

    public boolean isAuthHeader() {

        return this.authHeader;
    }

    public void setAuthHeader(boolean authHeader) {
        this.authHeader = authHeader;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Writes the static flag, so every caller of isConnected sees the change at once.
     */
    public void setConnected(boolean connected) {
        ManagerCenter.connected = connected;
    }

    public boolean isAuthed() {
        return authed;
    }

    public void setAuthed(boolean authed) {
        ManagerCenter.authed = authed;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }


    public boolean isOauth() {
        return isOauth;
    }

    public void setOauth(boolean oauth) {
        this.isOauth = oauth;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 返回当前网络状态名称
     */
    public String getNetworkName() {
        // Labels the stored network type; NONE, NETLESS and any other value give an empty string.
        NetworkType nt = getNetworkType();
        String reStr;
        switch (nt) {
            case MOBILE_2G:
                reStr = "2G";
                break;
            case MOBILE_3G:
                reStr = "3G";
                break;
            case MOBILE_4G:
                reStr = "4G";
                break;
            case WIFI:
                reStr = "WIFI";
                break;
            case UNKNOWN:
                reStr = "UNKNOWN";
                break;
            default:
                reStr = "";
                break;
        }

        return reStr;
    }

    protected Weimi.HttpReq.Builder getHandshakeReq() {
        Weimi.HttpReq.Builder httpBuilder = Weimi.HttpReq.newBuilder();
        // Authorization is "<type> <credential>", e.g. "Basic E" for type Basic and encrypted
        // credential E, and is sent only when both parts are non-null.
        if (getAuthType() != null && getAuthHeader() != null) {
            httpBuilder
                    .addHeaders(Weimi.Attribute
                            .newBuilder()
                            .setName(ByteString.copyFromUtf8("authorization"))
                            .setValue(
                                    ByteString.copyFromUtf8(getAuthType() + " "
                                            + getAuthHeader())));
        }
        // User-agent and language start as "" rather than null, so these headers are sent,
        // possibly empty, unless set to null.
        if (getUseragent() != null) {
            httpBuilder
                    .addHeaders(Weimi.Attribute.newBuilder()
                            .setName(ByteString.copyFromUtf8("X-WVersion"))
                            .setValue(ByteString.copyFromUtf8(getUseragent())));
        }
        if (getLanguage() != null) {
            httpBuilder.addHeaders(Weimi.Attribute.newBuilder()
                    .setName(ByteString.copyFromUtf8("Accept-Language"))
                    .setValue(ByteString.copyFromUtf8(getLanguage())));
        }
        if (getRefreshToken() != null) {
            httpBuilder.addHeaders(Weimi.Attribute.newBuilder()
                    .setName(ByteString.copyFromUtf8("Refresh-Token"))
                    .setValue(ByteString.copyFromUtf8(getRefreshToken())));
        }
        if (clientId != null) {
            // 加clientId
            httpBuilder.addHeaders(Weimi.Attribute.newBuilder()
                    .setName(ByteString.copyFromUtf8("X-Client-ID"))
                    .setValue(ByteString.copyFromUtf8(clientId)));
        }
        if (!TextUtils.isEmpty(getOpenId())) {
            httpBuilder.addHeaders(Weimi.Attribute.newBuilder()
                    .setName(ByteString.copyFromUtf8("openId"))
                    .setValue(ByteString.copyFromUtf8(getOpenId())));
        }

        // X-Provider is always sent; when no provider is set it falls back to a fixed default
        // value.
        if (!TextUtils.isEmpty(getProvider())) {
            httpBuilder.addHeaders(Weimi.Attribute.newBuilder()
                    .setName(ByteString.copyFromUtf8("X-Provider"))
                    .setValue(ByteString.copyFromUtf8(this.provider)));
        } else {
            httpBuilder.addHeaders(Weimi.Attribute.newBuilder()
                    .setName(ByteString.copyFromUtf8("X-Provider"))
                    .setValue(ByteString.copyFromUtf8("weimi")));
        }
        // X-Network is added last and only when a network name has been set through setNetwork.
        if (!TextUtils.isEmpty(getNetwork())) {
            httpBuilder.addHeaders(Weimi.Attribute.newBuilder()
                    .setName(ByteString.copyFromUtf8("X-Network"))
                    .setValue(ByteString.copyFromUtf8(getNetwork())));
        }

        return httpBuilder;
    }
}
