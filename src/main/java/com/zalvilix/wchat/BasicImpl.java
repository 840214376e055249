/*
 * Runs the chat client's session. initSDK stores device and platform settings, registers a
 * connectivity receiver and starts the UDP sender. OauthUser gets tokens over HTTP, then authWChat
 * does the handshake over the long connection. Later sends go into per-conversation meta queues or
 * straight into the shared outgoing messageQ. syncQueue blocks on syncBlockingQ until the reply
 * with its callback id arrives. All state lives in the static managerCenter and wChatStore, so
 * every instance shares one session, and authentication must finish before the authed or connected
 * checks on the send paths pass.
 */
package com.zalvilix.wchat;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.zalvilix.wchat.countly.Countly;
import com.zalvilix.wchat.countly.OpenUDIDManager;
import com.zalvilix.wchat.data.AuthResultData;
import com.zalvilix.wchat.message.ConvType;
import com.zalvilix.wchat.message.NoticeType;
import com.zalvilix.wchat.message.NotifyCenter;
import com.zalvilix.wchat.message.WChatException;
import com.zalvilix.wchat.message.WeimiNotice;
import com.zalvilix.wchat.protobuf.ByteString;
import com.zalvilix.wchat.protobuf.InvalidProtocolBufferException;
import com.zalvilix.wchat.protocol.Command;
import com.zalvilix.wchat.protocol.FolderID;
import com.zalvilix.wchat.protocol.MetaMessageType;
import com.zalvilix.wchat.protocol.SyncKey;
import com.zalvilix.wchat.protocol.WChatMessage;
import com.zalvilix.wchat.protocol.Weimi;
import com.zalvilix.wchat.udp.SendSipUDPServer;
import com.zalvilix.wchat.udp.SyncSipUDPClient;
import com.zalvilix.wchat.util.CheckUtil;
import com.zalvilix.wchat.util.DebugConfig;
import com.zalvilix.wchat.util.DeviceInfo;
import com.zalvilix.wchat.util.HeartBeat;
import com.zalvilix.wchat.util.ManagerCenter;
import com.zalvilix.wchat.util.MessageEntity;
import com.zalvilix.wchat.util.NetworkReceiver;
import com.zalvilix.wchat.util.WChatStore;
import com.zalvilix.wchat.util.WChatUtil;
import com.zalvilix.wchat.util.WeimiUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class BasicImpl {
	/**
	 * Its base URL is reset by initSDK once the platform settings have been stored.
	 */
	protected ShortConnect shortConnect = new ShortConnect();
	/**
	 * Shared by every instance and never assigned in this class, yet dereferenced by every method,
	 * so it must be set before any call.
	 */
	protected static ManagerCenter managerCenter;
	protected static WChatStore wChatStore;
	/**
	 * Application context kept from initSDK; logout uses it to unregister the connectivity
	 * receiver.
	 */
	private static Context context;
	/**
	 * Registered for connectivity broadcasts in initSDK and unregistered in logout, so network
	 * events stop arriving after a logout until initSDK runs again.
	 */
	private NetworkReceiver receiver = new NetworkReceiver();

	/**
	 * Reacts to a connectivity change only while authenticated. Network up and already connected
	 * on the same type: nothing. Up but on a new type: stop, start and heartbeat. Up while
	 * disconnected: start and heartbeat. Down: stop. Example: connected on type 1, event (true, 0)
	 * gives stop, start, heartbeat and stores 0.
	 */
	public void netManager(boolean newstat, int type) {
		// 网络状态变化时按需重启或停止长连接
		if (managerCenter.isAuthed()) {
			boolean oldstat = managerCenter.isConnected();

			if (DebugConfig.DEBUG)
				System.out.println("old:" + oldstat + ","
						+ managerCenter.getNetType() + ",new:" + newstat + ":"
						+ type);

			

			if (newstat) {
				if (managerCenter.isConnected()) {
					// A type change while the connection is still marked up forces a full stop and
					// start instead of reusing the old connection.
					if (managerCenter.getNetType() != type) {
						if (DebugConfig.DEBUG)
							System.out
									.println("contected same,netstat unsame! restart");
						managerCenter.stopConnection();
						managerCenter.startConnection(false);
						// The heartbeat only goes out if startConnection reports success inside
						// sendHeartbeat.
						sendHeartbeat();
					}
				} else {
					// 挂的情况下才起
					if (DebugConfig.DEBUG) System.out.println("old is discontected,new is contected,so start!");
					managerCenter.startConnection(false);
							
					sendHeartbeat();
				}
				// Stored on both up paths, so the next event is compared against the type just
				// seen.
				managerCenter.setNetType(type);
			} else {
				if (DebugConfig.DEBUG) System.out.println("old is contected,new is discontected,so stop!");
				managerCenter.stopConnection();
				managerCenter.setNetType(100);
			}
		}

	}
    /**
     * Only replaces the device info; unlike the full overload it registers no receiver and leaves
     * the platform settings as they are.
     */
    public void initSDK(DeviceInfo deviceInfo) throws WChatException {
        managerCenter.setDeviceInfo(deviceInfo);
    }
	/**
	 * 初始化SDK
	 * @param ctx
	 * @param deviceInfo
	 * @throws WChatException 
	 */
	public void initSDK(Context ctx, DeviceInfo deviceInfo,String clientKey,ServerType serverType,String mac_key, String mac_algorithm, String secret) throws WChatException {
		context = ctx.getApplicationContext();      // Use the application context to avoid leaking activities
		// Both flags are forced on here, so the Countly init and the UDP sender start below always
		// run through this overload.
		managerCenter.MediaEnable = true;
		managerCenter.CountlyEnable = true;
		OpenUDIDManager.init(context);        
        if (managerCenter.CountlyEnable){
        	Countly.sharedInstance().init(context);
        }
		managerCenter.setContext(context);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Registration failures are swallowed; init then goes on without network-change events.
		intentFilter.setPriority(1000);

		try {
			context.registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
		}

		managerCenter.setDeviceInfo(deviceInfo);
		managerCenter.setPlatformInfo(clientKey, serverType,mac_key,mac_algorithm,secret);
		shortConnect.resetBaseUrl();
		
		if(managerCenter.MediaEnable){
			// The UDP sender singleton runs as a task on a fresh cached thread pool, off the
			// caller's thread.
			Executors.newCachedThreadPool().execute(SendSipUDPServer.instance());
		}
	}
	/**
	 * Fixed client version 7.7 with the device model from Build.MODEL.
	 */
	protected DeviceInfo prepareForDeviceInfo(){
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.clientVersionMajor = 7;
		deviceInfo.clientVersionMinor = 7;
		deviceInfo.deviceType = Build.MODEL;
		return deviceInfo;
	}
	/**
	 * Returns success at once when already authenticated, without contacting the server. Otherwise
	 * it checks the inputs, fetches tokens, marks the auth type as WOAuth and runs the WOAuthShake
	 * handshake. isBackground is set first, even on the early return, and it later decides whether
	 * a failed handshake reconnects later or logs out.
	 */
	protected AuthResultData OauthUser(String udid, String clientId, String clientSecret, boolean isClientCreate, int timeout) throws WChatException{
		managerCenter.isBackground = isClientCreate;
		if (managerCenter.isAuthed()){
			return new AuthResultData(true,null);
		}else{
		    managerCenter.checkDeviceInfo();
			CheckUtil.StringCheck(udid, "udid");
			int to = CheckUtil.TimeoutCheck(timeout, 2);
			// A non-200 reply or missing token fields raise nothing here, so the handshake still
			// runs with whatever tokens were stored before.
			getToken(udid, clientId, clientSecret);
			managerCenter.setAuthType("WOAuth");
			managerCenter.setOauth(true);
			return authWChat("WOAuthShake",to);
		}
	}
	
	
	
	/**
	 * POSTs a form-encoded udid grant to the base URL plus /app/token. On HTTP 200 it stores
	 * result.access_token and result.refresh_token. Any other status is ignored silently, while
	 * I/O or JSON failures become WChatException 602.
	 */
	private void getToken(String udid, String clientId, String clientSecret) throws WChatException{
		String putUrl = managerCenter.getUrl()+"/app/token";
		HttpPost post = new HttpPost(putUrl);
		List<NameValuePair> nvps1 = new ArrayList<NameValuePair>();
		nvps1.add(new BasicNameValuePair("redirect_url",
				"urn:ietf:wg:oauth:2.0:oob"));
		nvps1.add(new BasicNameValuePair("grant_type", "udid"));
		nvps1.add(new BasicNameValuePair("udid", udid));
		nvps1.add(new BasicNameValuePair("client_id", clientId));
		nvps1.add(new BasicNameValuePair("client_secret", clientSecret));
		try {
			post.setEntity(new UrlEncodedFormEntity(nvps1, "utf-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		BasicHttpParams httpParams = new BasicHttpParams();
		// The same 5 second limit applies to connecting, to waiting for socket data and to getting
		// a connection from the manager.
		HttpConnectionParams.setConnectionTimeout(httpParams,
				5 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 5 * 1000);
		ConnManagerParams.setTimeout(httpParams, 5*1000);
		DefaultHttpClient client = new DefaultHttpClient(
				httpParams);
		try {
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				String getresult = EntityUtils.toString(
						response.getEntity(), "utf-8").trim();
					JSONObject json = new JSONObject(
							getresult);
					if (json.has("result")) {
						JSONObject jsonObject = json
								.getJSONObject("result");
						// Both tokens must be present; if either is missing, neither is stored.
						if (jsonObject.has("refresh_token")
								&& jsonObject
										.has("access_token")) {
							String accessToken = jsonObject
									.getString("access_token");
							managerCenter.setOtoken(accessToken);
							String refreshToken = jsonObject
									.getString("refresh_token");
							managerCenter.setRefreshToken(refreshToken);
						}
					}
			}
		} catch (Exception e) {
			throw new WChatException(e.getMessage(), 602);
		} finally {
			// Runs on success and on failure, so each call releases its own client's connections.
			client.getConnectionManager().shutdown();
		}
	}
	/**
	 * Sends a text message and returns true once it is queued; every failure is thrown instead.
	 * The checked id, text and target strings are joined and passed with attach to the length
	 * check, then the meta id comes from the store's increment counter for callbackId.
	 */
	protected boolean sendTextUniform(String callbackId, String to, String content,
			ConvType type, byte[] attach, int timeout,MetaMessageType bType) throws WChatException {
		if (DebugConfig.DEBUG)
			System.out.println("say to " + to + ":" + content);
		CheckUtil.AuthCheck(managerCenter.isAuthed());
		CheckUtil.InputLengthCheck(CheckUtil.StringCheck(callbackId, "msgId")
				+ CheckUtil.StringCheck(content, "text")
				+ CheckUtil.TouidCheck(to, managerCenter.getUid(), type),attach);
		if (ConvType.group == type) {
			// Converted after TouidCheck, so the check sees the raw id; for example "123" becomes
			// "G$123$1" before the conversation key is built.
			to = GroupIdConv.uidTogid(to);
		}
		String convkey = createConversation(to, type);
		WChatMessage.Meta meta = WChatUtil.generatedTextMeta(wChatStore.getIncrementID(callbackId), to, content, attach,bType);
		sendMeta(convkey, meta, timeout);
		return true;
	}
	/**
	 * 同步发送报文并等待对应的回复
	 * 
	 * @return 与callbackID对应的回复报文
	 */
	protected Weimi.WeimiPacket syncQueue(MessageEntity messageEntity, String callbackID, int timeout) throws WChatException {
		// Unlike sendMeta, this tries to start the connection before giving up with 610.
		if (!managerCenter.startConnection(false)) { 
			WeimiNotice notice = new WeimiNotice( NoticeType.logging, "网络中断 syncQueue", "");
			NotifyCenter.clientNotifyChannel.add(notice);
			throw new WChatException( "网络启动失败", 610);
		} 
		if (DebugConfig.DEBUG) {
			System.out.println("send Auth request!");
		}
		WeimiNotice notice = new WeimiNotice( NoticeType.logging, "send Auth request!", "");
		NotifyCenter.clientNotifyChannel.add(notice); 
		try {
			wChatStore.syncBlockingQ.clear();   
			wChatStore.messageQ.put(messageEntity);   
		} catch (InterruptedException e) {
			throw new WChatException( callbackID + "请求被中断", e, 608);     
		}

		try {
			while (true) { 
				Weimi.WeimiPacket res = wChatStore.syncBlockingQ.poll(timeout, TimeUnit.SECONDS);
				if (res==null) {
					throw new WChatException( callbackID + "请求超时", 601);
				}
				else if (res.getCode()!=200){
					throw new WChatException( res.getText(), res.getCode());
				}
				if (callbackID.equals(res.getCallbackId())){        
					return res;  
				}   
			}
		} catch (InterruptedException e) {
			throw new WChatException( callbackID + "回复被中断", e, 608); 
		}      
	}
	/**
	 * 该函数已废弃
	 */
	@Deprecated
	protected void folderSync() {
		String syncKey = FolderID.onRoot(managerCenter.getUid());
		String nextKey = null;
		String res = "false";
		HashMap<String, ConvType> conversations = new HashMap<String, ConvType>();
		while (true) {
			// A later page asks the same root folder from the key the last reply gave.
			MessageEntity messageEntity = nextKey == null ? WChatUtil.folderSync(syncKey)
					: new MessageEntity(WeimiUtil.generateRequestEntity("8", 257, WChatMessage.FolderSyncReq.newBuilder()
							.setId(syncKey).setKey(nextKey).build().toByteString(), Command.FolderSync));
			try {
				if (DebugConfig.DEBUG)
					System.out.println("############################### send folderSync request ###############################");
				Weimi.WeimiPacket weimiPacket1 = syncQueue(messageEntity, "8", 60);
				WChatMessage.FolderSyncResp folderSyncResp;
				folderSyncResp = WChatMessage.FolderSyncResp
						.parseFrom(weimiPacket1.getContent().toByteArray());

				for (String value : folderSyncResp.getChildIdList()) {
					wChatStore.syncKeys.put(value, WChatUtil.TAG_SYNC_KEY);
					String[] strings = value.split("-");
					// Ids with fewer than three parts are still registered in syncKeys but never
					// reported as conversations.
					if (strings.length >= 3) {
						String type = strings[1];
						String id = strings[2];
						ConvType conType = ConvType.single;
						if (FolderID.CONV_TAG.equals(type)) {
							conType = ConvType.single;
							conversations.put(id, conType);
						} else if (FolderID.GROU_TAG.equals(type)) {
							conType = ConvType.group;
							conversations.put(id, conType);
						} else if (FolderID.PROP_TAG.equals(type)) {
							continue;
						}
					}
				}
				// A non-empty next key loops for another page; an empty one means the listing is
				// complete.
				if (!SyncKey.isEmpty(folderSyncResp.getNextKey())){
					nextKey = folderSyncResp.getNextKey();
					continue;
				}
				// 所有会话同步完成
				res = "true";
				break;
			} catch (WChatException e) {
				break;
			} catch (InvalidProtocolBufferException e) {
				break;
			}
		}
		if (DebugConfig.DEBUG)
			System.out.println("############################### receive folderSync response #############################");
		WeimiNotice obj = new WeimiNotice(
				NoticeType.conversation, conversations, res);
		NotifyCenter.clientNotifyChannel.add(obj);
	}

	/**
	 * 该函数已废弃
	 */
	@Deprecated
	protected String createConversation(String to, ConvType type)
			throws WChatException {
		if (DebugConfig.DEBUG)
			System.out.println("Create conversation with " + to);
		String convkey;
		if (ConvType.single == type) {
			convkey = FolderID.onConversation(managerCenter.getUid(), to);
			// An entry already stored for this key keeps its value instead of being reset to
			// TAG_SYNC_KEY.
			if (!wChatStore.syncKeys.containsKey(convkey)) {
				wChatStore.syncKeys.put(convkey, WChatUtil.TAG_SYNC_KEY);
			}
			if (DebugConfig.DEBUG)
				System.out.println("Create conversation with " + to
						+ " successed!");
		} else if (ConvType.group == type) {
			convkey = FolderID.onGroup(managerCenter.getUid(), to);
			if (!wChatStore.syncKeys.containsKey(convkey)) {
				wChatStore.syncKeys.put(convkey, WChatUtil.TAG_SYNC_KEY);
			}
			if (DebugConfig.DEBUG)
				System.out.println("Create conversation with " + to
						+ " successed!");
		} else if (ConvType.room == type) {
			convkey = FolderID.onRoom(managerCenter.getUid(), to);
			if (!wChatStore.syncKeys.containsKey(convkey)) {
				wChatStore.syncKeys.put(convkey, WChatUtil.TAG_SYNC_KEY);
			}
			if (DebugConfig.DEBUG)
				System.out.println("Create conversation with " + to
						+ " successed!");
		} else {
			throw new WChatException("聊天类型需要指定", 603);
		}
		return convkey;
	}

	/**
	 * 将meta加入会话的发送队列并触发同步
	 * 
	 * @param convKey
	 * @param meta
	 * @param timeout
	 */
	protected void sendMeta(String convKey, WChatMessage.Meta meta, int timeout) throws WChatException {
		if (DebugConfig.DEBUG) {
			System.out.println("发送消息：" + meta.getId() + "-------------------------");
		}
		if (!managerCenter.isConnected()){ 
			WeimiNotice mobjNotice = new WeimiNotice(NoticeType.logging, "网络中断 sendMeta", "");
			NotifyCenter.clientNotifyChannel.add(mobjNotice); 
			throw new WChatException("网络启动失败", 610);
		}
		Queue<WChatMessage.Meta> queue = wChatStore.sendMeta.get(convKey);
		if (queue == null) {
			queue =  new LinkedList<WChatMessage.Meta>();
		}
		queue.add(meta);
		// Put back every time, which stores a newly created queue; for an existing one it is the
		// same object again.
		wChatStore.sendMeta.put(convKey, queue);
		// A timeout of 0 registers no timeout entry for this message id.
		if(timeout!=0){
			wChatStore.timeoutList.put(meta.getId(), timeout);
		}
		WChatUtil.sync(convKey, null);
	}
	/**
	 * 仅仅掐断链接
	 */
	protected boolean disconnectSocket() {
		// Tears the session down without sending the logout request and leaves the token in place.
		return logout(false);
	}

	/**
	 * 登出
	 */
	public boolean logout() {
		return logout(true);
	}

	/**
	 * With sendLogoutDirect it queues logout request "20" (type 400), waits a second and clears
	 * the token. Either way it clears the authed flag, heartbeat, manager, notify center and
	 * store, stops Countly and unregisters the receiver. Errors along the way are swallowed and it
	 * always returns true.
	 */
	private boolean logout(boolean sendLogoutDirect) {
		if (DebugConfig.DEBUG)
			System.out.println("User exec logout");

		if (sendLogoutDirect) {
			try {
				byte[] entity = WeimiUtil.generateRequestEntity("20", 400,
						null,null);
				MessageEntity messageEntity = new MessageEntity(entity);
				WChatStore.getWChatStore().messageQ.put(messageEntity);
			} catch (Exception e) {
			}

			try {
				// Gives the queued logout request a second to be sent before the store and
				// connection state are cleared below.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			managerCenter.setToken(null);
		}

		managerCenter.setAuthed(false);
		HeartBeat.stopTimer();
		managerCenter.clear();
		NotifyCenter.closeNotifyCenter();
		wChatStore.clearWChatStore();
		
		if(managerCenter.CountlyEnable){
			Countly.sharedInstance().onStop();
		}
		try {
			if (context != null && receiver != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}
		if (DebugConfig.DEBUG)
			System.out.println("User exec logout completed");
		return true;
	}

	/**
	 * Requires a started connection; that failure throws 610 before any notice or cleanup. The
	 * handshake reply must carry a uid, and without one it posts disconnected and returns
	 * success=false without throwing. Otherwise the reply's JSON may end it with an error or
	 * update settings. The packet text then becomes the token, and the session is marked MAuth and
	 * authenticated.
	 */
	protected AuthResultData authWChat(String authWay,int to) throws WChatException {
		if (!managerCenter.startConnection(false)) { 
			throw new WChatException( "网络启动失败", 610); 
		}
		AuthResultData result = new AuthResultData();
		byte[] entity = WeimiUtil.generateRequestEntityHandshake(authWay);
		MessageEntity messageEntity = new MessageEntity(entity);
		Weimi.WeimiPacket packet;
		WChatException error = null;
		
		try {
			packet = syncQueue(messageEntity, authWay, to);
			if (packet.getUid()!=null&&!"".equals(packet.getUid())){
				managerCenter.setUid(packet.getUid());
			}else{
				if (DebugConfig.DEBUG)
					System.out.println("userId is null"); 
				WeimiNotice mobjNotice = new WeimiNotice( NoticeType.disconnected, "", "");
				NotifyCenter.clientNotifyChannel.add(mobjNotice);
				result.success = false;
				return result;
			}
			//HandShake
			boolean isError = false;
			String msg = null;
			int code = 0;
			// JSON problems in the content are swallowed by the inner catch, so a malformed body
			// still lets the handshake succeed.
			if (packet.getContent()!=null){
				try{
					String content = packet.getContent().toStringUtf8();
					 
					if (content.length()>0){
						JSONObject jso = new JSONObject(content);
						 
						if (jso.has("handshakeCode")){
							code = jso.getInt("handshakeCode");
							// Only codes 600 and 601 count as errors; the exception is thrown
							// after parsing, so config fields in the same reply are still applied.
							if (600 == code||601 == code){
								if (jso.has("content")){
									msg = jso.getString("content");
								}
								isError = true;
							}
						}
						if (jso.has("conf")){ // 读取服务端下发的配置
							 JSONObject confJ = jso.getJSONObject("conf");
							 //是否分块同步
							 if(confJ.has("pieceSize")){
								int sliceSize = confJ.getInt("pieceSize");
								// A pieceSize of zero or less leaves the current slice size
								// unchanged.
								if(sliceSize > 0){
									managerCenter.setSliceSize(sliceSize);
								}
							 }
							 
							if(confJ.has("missTimeout") && managerCenter.MediaEnable){
								int missTM = confJ.getInt("missTimeout");
								SyncSipUDPClient.instance().missTimeout = missTM; 
							}
							
							 // 服务器端是否要求上报日志
							if (confJ.has("report")) { 
								int reportResult = confJ.optInt("report", 0);
								// Only a report value of 1 turns log reporting on; any other
								// value, or a non-numeric one read as 0, turns it off.
								boolean isReport = (reportResult == 1); 
								managerCenter.setReportLog(isReport);
							}
							 
						}
						if(jso.has("userInfo")){  
							result.userInfo = jso.getJSONObject("userInfo").toString();
						}
						if(jso.has("systemTime")){
							long systemTime = jso.getLong("systemTime");
							managerCenter.setSystemTime(systemTime);
							if(managerCenter.MediaEnable){
								SyncSipUDPClient.instance().systemTime = systemTime; // 当前时间
							} 
						}
					}
				} catch (Exception e) {
					
				}
			}
			
			if (isError){
				switch (code) {
				case 600:
					throw new WChatException(msg, 600);
				case 601:
					// Code 601 is reported as 620, so {"handshakeCode":601,"content":"x"} ends in
					// WChatException("x", 620) through the failure path below.
					throw new WChatException(msg, 620);
				default:
					break;
				}
			}
			
			managerCenter.setToken(packet.getText());
			managerCenter.setAuthType("MAuth");   
			WeimiNotice mobjNotice = new WeimiNotice( NoticeType.connected, "", "");
			NotifyCenter.clientNotifyChannel.add(mobjNotice); 
 
			WChatUtil.getUnreadItem();       
 
			// The authed flag is set only after the connected notice, the unread-item fetch and
			// the heartbeat timer start.
			HeartBeat.startTimer(240, 240);
			managerCenter.setAuthed(true);
			
			if(managerCenter.CountlyEnable){
				Countly.sharedInstance().onStart();  
			}
		} catch (WChatException e) {
			error = e;
		}

		if (error != null) {
			if (DebugConfig.DEBUG)
				System.out.println("Auth failed before foldersync!"); 
			// Posted before logout(false), which closes the notify center; reversing the order
			// would lose this notice.
			WeimiNotice mobjNotice = new WeimiNotice( NoticeType.disconnected, "", "");
			NotifyCenter.clientNotifyChannel.add(mobjNotice);
			if (managerCenter.isBackground)
				managerCenter.reConnectLater(); 	
			else
				logout(false);
				
			// Rethrown with the original status code, so callers see 601, 600 or 620 rather than a
			// generic failure.
			throw new WChatException(error.getMessage(), error, error.getStatusCode());
		}

		result.success = true;
		return result;
	}

	/**
	 * 发送自定义指令
	 * @param extent
	 * @param messageType
	 * @param content
	 * @param callbackID
	 * @param timeout
	 * @throws WChatException
	 */
	protected boolean sendCommRequest(String extent, int messageType, byte[] content, String callbackID, int timeout) throws WChatException {
		byte[] bentity = WeimiUtil.generateRequestEntityExt(callbackID, messageType, ByteString.copyFromUtf8(extent), content);
		MessageEntity messageEntity = new MessageEntity(bentity);
		messageEntity.setTimeoutTag(callbackID);   
		
		if (!managerCenter.isConnected()){
			WeimiNotice mobjNotice = new WeimiNotice( NoticeType.logging, "网络中断 sendCommRequest", "");
			NotifyCenter.clientNotifyChannel.add(mobjNotice);
			throw new WChatException( "网络启动失败", 610);
		}
		wChatStore.timeoutList.put(callbackID, timeout);
		if (DebugConfig.DEBUG) System.out.println("############################### send weiboex request ###############################");
		try {
			wChatStore.messageQ.put(messageEntity);
		} catch (InterruptedException e) {
			throw new WChatException("发送微博接口请求被中断", e, 608); 
		}
		return true;
	}

	/**
	 * Queues request "2" (type 1) only if startConnection succeeds; if the put is interrupted, the
	 * heartbeat is dropped with just a debug message.
	 */
	private void sendHeartbeat() {
		byte[] entity = WeimiUtil.generateRequestEntity("2", 1, null,null);
		MessageEntity messageEntity = new MessageEntity(entity);
		if (DebugConfig.DEBUG)
			System.out
					.println("############################### send heartbeat request ###############################");
		if (managerCenter.startConnection(false)) {
			try {
				wChatStore.messageQ.put(messageEntity);
			} catch (InterruptedException e) {
				if (DebugConfig.DEBUG)
					System.out.println("发送心跳请求被中断!");
			}
		}

	}

	/**
	 * Resets the retry state first. When disconnected it sends nothing and schedules a task one
	 * second later that removes tag "1", stops the connection and schedules a reconnect. That
	 * future is kept under "1" in tagTimeList. When connected it queues request "1" instead.
	 */
	protected void doActive() {
		final byte[] entity = WeimiUtil.generateRequestEntity("1", 1, null,null);
		MessageEntity messageEntity = new MessageEntity(entity);
		WeimiNotice mobjNotice = new WeimiNotice( NoticeType.logging, "doActive()", "");
		NotifyCenter.clientNotifyChannel.add(mobjNotice);
		managerCenter.reSetRetryCon();

		TimerTask task = new TimerTask() {
			@Override
            public void run() {
				 wChatStore.tagTimeList.remove("1");
				 managerCenter.stopConnection();	
				 managerCenter.reConnectLater();
            }
        };
		if (!managerCenter.isConnected()){
			ScheduledFuture<?> scheduledFuture = managerCenter.scheduledTimer.schedule(task, 1, TimeUnit.SECONDS);
			wChatStore.tagTimeList.put("1",scheduledFuture);
		}
		else{
			try {
				wChatStore.messageQ.put(messageEntity);
			} catch (InterruptedException e) {
				if (DebugConfig.DEBUG)
					System.out.println("发送心跳请求被中断!");
			}
		}
	}
	
}
