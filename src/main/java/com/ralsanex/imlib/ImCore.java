/*
 * Acts as the main entry point of the IM library, combining a settable singleton instance with
 * static shared state: the uid, the LiveData holders and the listener lists. init wires the
 * context-dependent managers and restores the persisted ImConfig. connect logs in through EimAgent
 * and, on success, resets state if the user changed, opens that user's database, caches the user
 * and notifies listeners. sendMessage takes a message through ImDataManager, MessageEngine
 * encoding and EimAgent delivery, then updates the sent status and the conversation. setInstance,
 * init, setMessageEngine and setUserInfoProvider must all run before connecting, sending or
 * requesting user info.
 */
package com.ralsanex.imlib;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.ralratra.chat.EIMConfig;
import com.ralsanex.imlib.common.ConnectionStatus;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ImEvent;
import com.ralsanex.imlib.common.LogTag;
import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.core.EimAgent;
import com.ralsanex.imlib.core.ImConfig;
import com.ralsanex.imlib.core.ImContext;
import com.ralsanex.imlib.core.ImCoreCommon;
import com.ralsanex.imlib.core.ImDataManager;
import com.ralsanex.imlib.core.ImImageLoader;
import com.ralsanex.imlib.core.ImPrefs;
import com.ralsanex.imlib.core.ImUserInfoProvider;
import com.ralsanex.imlib.core.MarsLog;
import com.ralsanex.imlib.core.MessageEngine;
import com.ralsanex.imlib.core.NetWorkMonitorManager;
import com.ralsanex.imlib.core.OnRequestListener;
import com.ralsanex.imlib.core.request.OnMessageSendListener;
import com.ralsanex.imlib.db.DbManager;
import com.ralsanex.imlib.db.model.DbUserInfo;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.model.UserInfo;
import com.ralsanex.imlib.utils.ImSpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ImCore extends ImCoreCommon{


    /**
     * Singleton slot filled only by setInstance; getInstance returns null until then, and the
     * static sendMessage path dereferences it.
     */
    private static ImCore inst;

    public static void setInstance(ImCore instance) {
        inst = instance;
    }

    public static ImCore getInstance() {
        return inst;
    }


    private Context context ;

    private ImConfig imConfig;

    private MessageEngine messageEngine;
    /**
     * Static provider used by requestUserInfo and uploadFile; both throw a RuntimeException while
     * it is null.
     */
    private static ImUserInfoProvider userInfoProvider;
    /**
     * Per-instance listeners that notifyReceiveMessage calls in list order; it is protected, so
     * subclasses can fill it.
     */
    protected List<OnReceiveMessageListener> onReceiveMessageListeners=new ArrayList<>();
    private static final String pfUidKey = "connectingUid";
    /**
     * Id of the logged-in user. The empty string means logged out, which is what isLogin tests.
     * connect sets it on success and clearConnect resets it.
     */
    private static String uid = "";

    /**
     * ImContext and ImDataManager are initialised before the saved config is read, and EimAgent is
     * initialised last with the given EIMConfig.
     */
    public void init(Context context,EIMConfig eimConfig) {

        this.context = context;

        ImContext.init(context);
        ImDataManager.init(context);

        initConfig(context);
        NetWorkMonitorManager.getInstance().init(context);
        EimAgent.getInstance().init(context,eimConfig);
    }

    /**
     * postValue delivers on the main thread later, so a getCurrentUserInfo call straight after may
     * still return the previous user.
     */
    public void setCurrentUserInfo(UserInfo userInfo) {
        connectedUserLiveData.postValue(userInfo);
    }

    public static UserInfo getCurrentUserInfo() {
        return connectedUserLiveData.getValue();
    }

    public static UserInfo getCacheUserInfo(String userId) {
        return ImDataManager.getDbUserInfo(userId);
    }

    /**
     * Checks the local database synchronously first and answers immediately on a hit. Otherwise it
     * asks the provider and caches and delivers only the entries whose id equals userId. If none
     * match, the callback is never called; if several match, it is called once per match.
     */
    public static void getUserInfo(Context context, final String userId, final OnResultCallback<UserInfo> callback) {

        DbUserInfo dbUserInfo = DbManager.getInstance().getUserDao().getUserByIdSync(userId);
        if (dbUserInfo != null) {
            callback.onSuccess(new UserInfo(dbUserInfo.getId(),dbUserInfo.getName(),dbUserInfo.getPortraitUri()));
        }else {
            requestUserInfo(context, userId, new OnResultCallback<List<UserInfo>>() {
                @Override
                public void onSuccess(List<UserInfo> userInfoList) {
                    for (UserInfo userInfo : userInfoList) {
                        if (userId.equals(userInfo.getUserId())) {
                            // 将UserInfo缓存起来
                            ImDataManager.cacheUserInfo(userInfo);
                            callback.onSuccess(userInfo);
                        }
                    }
                }

                @Override
                public void onError(ImError error) {
                    callback.onError(error);
                }
            });
        }

    }

    /**
     * The userIds string is handed to the provider unchanged.
     */
    public static void requestUserInfo(Context context, String userIds, OnResultCallback<List<UserInfo>> callback) {

        if (userInfoProvider == null) {
            throw new RuntimeException("请先设置ImCore.setUserInfoProvider");
        }
        userInfoProvider.getUsersInfo(context,userIds, callback);
    }

    public static void uploadFile(Context context,File file, OnRequestListener<String> callback) {

        if (userInfoProvider == null) {
            throw new RuntimeException("请先设置ImCore.uploadFile");
        }
        userInfoProvider.uploadFile(context,file,callback);
    }


    public static ImImageLoader getImageLoader(){

        return  ImImageLoader.getInstance();
    }

    public MessageEngine getMessageEngine() {
        return messageEngine;
    }

    public void setMessageEngine(MessageEngine messageEngine) {
        this.messageEngine = messageEngine;
    }

    public Context getContext() {
        return context;
    }

    public static void setUserInfoProvider(ImUserInfoProvider userInfoProvider) {
        ImCore.userInfoProvider = userInfoProvider;
    }

    /**
     * Restores the config serialized under "imConfig" and falls back to a default ImConfig when
     * nothing is stored.
     */
    private void initConfig(Context context){

        ImConfig config= (ImConfig) ImSpUtils.getSerializable(context,"imConfig");

        if(config==null)
            config=new ImConfig();

        this.imConfig=config;
    }

    /**
     * Keeps the in-memory config and its persisted copy under the same "imConfig" key in step.
     */
    private void setConfig(Context context,ImConfig config){

        this.imConfig=config;

        ImSpUtils.saveSerializable(context,"imConfig",config);
    }

    public ImConfig getImConfig() {
        return imConfig;
    }

    /**
     * Posts CONNECTING before starting the asynchronous login. Nothing here posts CONNECTED, and
     * an error does not change the status.
     */
    public void connect(String userId,String userName,String avatar,OnResultCallback<UserInfo> onConnectedListener) {

        notifyConnectState(ConnectionStatus.CONNECTING);

        EimAgent.getInstance().loginIM(context, userId, userName, avatar, new OnResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {

                String loginUid=userInfo.getUserId();

                //确认用户有切换
                boolean switchUser=!TextUtils.isEmpty(uid)&&!uid.equals(loginUid);
                if (switchUser) {// 如果前后用户不一致
                    // 清空连接状态
                    clearConnect();
                }

                // The uid is saved before the per-user database is opened.
                saveConnectingUid(context, loginUid);

                IMLog.d(LogTag.IM, "readyOpenDb:" + loginUid);
                // Database-opened listeners fire only when openDb reports success; the login
                // continues either way.
                if (DbManager.getInstance().openDb(loginUid)) {
                    for (OnDataBaseOpenedListener openedListener : onDataBaseOpenedListeners) {
                        openedListener.onDataBaseOpened(loginUid);
                    }

                }

                // isLogin becomes true from this point, after the database step.
                uid = userInfo.getUserId();
                ImDataManager.cacheUserInfo(userInfo);
                setCurrentUserInfo(userInfo);


                // Conversations are reloaded after the user is cached and set as current.
                ImDataManager.reloadDbConversationList(loginUid);

                for (OnLoginStateChangedListener loginStateChangedListener : onLoginStateChangedListeners) {
                    loginStateChangedListener.onLoginStateChanged(true, userInfo);
                }

                if (onConnectedListener != null)
                    onConnectedListener.onSuccess(userInfo);

            }

            @Override
            public void onError(ImError error) {
                // On failure, uid and the current user are left as they were.
                IMLog.d(LogTag.IM, "connect error:" + error.getMessage());
                if (onConnectedListener != null)
                    onConnectedListener.onError(error);
            }
        });

        IMLog.d(LogTag.IM, "LoginListener_start");
    }

    /**
     * Also returns false while no status has been posted yet, since the value is then null.
     */
    public static boolean isConnected() {

        return getConnectedStatus()== ConnectionStatus.CONNECTED;
    }

    public static boolean isLogin() {

        return !TextUtils.isEmpty(uid);
    }

    /**
     * Resets the persisted uid, the in-memory uid, the current user and the cache, then tells
     * login listeners (false, null). The database stays open; logout closes it.
     */
    public void clearConnect() {

        removeConnectingUid(context);
        uid = "";
        setCurrentUserInfo(null);
        ImDataManager.clearCache();

        for (OnLoginStateChangedListener loginStateChangedListener : onLoginStateChangedListeners) {
            loginStateChangedListener.onLoginStateChanged(false, null);
        }

    }

    /**
     * Clears the login state before closing the database and logging out of EimAgent.
     */
    public void logout() {

        clearConnect();
        DbManager.getInstance().closeDb();

        EimAgent.logout();
    }

    private static String buildLogOutToken() {
        Calendar calendarTime = Calendar.getInstance();
        calendarTime.setTime(new Date());
        return "<LOGOUT_TOKEN_PREFIX>" + calendarTime.get(Calendar.DAY_OF_MONTH) * calendarTime.get(Calendar.DAY_OF_YEAR) + "<LOGOUT_TOKEN_SUFFIX>";
    }

    /**
     * Static, so every ImCore instance and observer shares the same status, user, event and
     * database streams.
     */
    private static final MutableLiveData<ConnectionStatus> connectStatusLiveData = new MutableLiveData<>();
    private static final MutableLiveData<UserInfo> connectedUserLiveData = new MutableLiveData<>();
    private static final MutableLiveData<ImEvent> imEventLiveData = new MutableLiveData<>();
    private static final MutableLiveData<String> dataBaseLiveData = new MutableLiveData<>();
    private static final List<OnConnectStateChangedListener> onConnectStateChangedListeners = new ArrayList<>();
    private static final List<OnLoginStateChangedListener> onLoginStateChangedListeners = new ArrayList<>();
    private static final List<OnDataBaseOpenedListener> onDataBaseOpenedListeners = new ArrayList<>();
    public static MutableLiveData<UserInfo> getConnectedUserLiveData() {
        return connectedUserLiveData;
    }

    public static ConnectionStatus getConnectedStatus() {
        return connectStatusLiveData.getValue();
    }

    public static MutableLiveData<ImEvent> getImEventLiveData() {
        return imEventLiveData;
    }

    public static MutableLiveData<String> getDataBaseLiveData() {
        return dataBaseLiveData;
    }

    /**
     * Records the state in the MarsLog history keyed by the current time, posts it to the LiveData
     * and then calls listeners synchronously on the caller's thread. Listeners can therefore see a
     * change before LiveData observers do.
     */
    public static void notifyConnectState(ConnectionStatus connectState) {
        IMLog.d(LogTag.IM, "connect state:" + connectState.getMessage());

        MarsLog.connectionStatusesHistory.put(System.currentTimeMillis(), String.valueOf(connectState.getValue()));

        ImCore.getConnectionStatusLiveData().postValue(connectState);

        for (OnConnectStateChangedListener listener : onConnectStateChangedListeners) {
            listener.onConnectStateChanged(connectState);
        }
    }

    public static MutableLiveData<ConnectionStatus> getConnectionStatusLiveData() {
        return connectStatusLiveData;
    }

    /**
     * Builds a PRIVATE message from the current uid. The current user info is attached to the
     * content after the message is built.
     */
    public static void sendMessage(String targetId, MessageContent content) {
        // 构建消息体
        Message msg = Message.obtain(targetId, ImCore.getUid(), ConversationType.PRIVATE, content);
        content.setUserInfo(ImCore.getCurrentUserInfo());
        sendMessage(targetId, msg);
    }

    //连接监听
    public static void addOnConnectStateChangedListener(OnConnectStateChangedListener listener) {
        onConnectStateChangedListeners.add(listener);
    }

    public static void removeOnConnectStateChangedListener(OnConnectStateChangedListener listener) {
        onConnectStateChangedListeners.remove(listener);
    }

    public static void addOnLoginStateChangedListener(OnLoginStateChangedListener listener) {
        onLoginStateChangedListeners.add(listener);
    }

    public static void removeOnLoginStateChangedListener(OnLoginStateChangedListener listener) {
        onLoginStateChangedListeners.remove(listener);
    }

    public static void addOnDataBaseOpenedListener(OnDataBaseOpenedListener listener) {
        onDataBaseOpenedListeners.add(listener);
    }

    public static void removeOnDataBaseOpenedListener(OnDataBaseOpenedListener listener) {
        onDataBaseOpenedListeners.remove(listener);
    }


    public static void sendMessage(String targetId, Message message) {
        sendMessage(targetId, message, null);
    }

    /**
     * Encoding must succeed before EimAgent sends. Each failure path marks the message FAILED
     * through messageSendError before the optional callback's onError runs.
     */
    public static void sendMessage(final String targetId, Message message, final OnResultCallback<Message> callback) {
        // The message returned here can differ from the one passed in; the SENT status update is
        // applied to it.
        final Message finalMessage = ImDataManager.pullSendingMessage(targetId, message);

        ImCore.getInstance().getMessageEngine().encodeMessage(finalMessage, new OnResultCallback<Message>() {

            @Override
            public void onSuccess(Message encodedMessage) {

                EimAgent.getInstance().sendMessage(targetId, encodedMessage, new OnMessageSendListener() {

                    @Override
                    public void onSendSuccess(final Message encodeMessage) {
                        // Only a message still in SENDING moves to SENT; any other status is left
                        // alone.
                        if (finalMessage.getSentStatus() == Message.SentStatus.SENDING) {
                            finalMessage.setSentStatus(Message.SentStatus.SENT);
                        }

                        // A refresh is requested first, then the conversation is updated from the
                        // encoded message that came back.
                        ImDataManager.notifyRefreshConversation(targetId, false);

                        // 更新Conversation
                        ImDataManager.updateConversationFromMessage(targetId, encodeMessage);
                        if (callback != null)
                            callback.onSuccess(encodeMessage);

                    }

                    @Override
                    public void onSendError(int code, String error) {
                        // On a send error, the encoded message is the one marked FAILED and
                        // cached.
                        messageSendError(targetId, encodedMessage);
                        if (callback != null)
                            callback.onError(ImError.obtain(code, error));
                    }
                });
            }

            @Override
            public void onError(ImError error) {

                // If encoding fails, the original argument is marked FAILED, because no encoded
                // copy exists.
                messageSendError(targetId, message);
                if (callback != null)
                    callback.onError(error);
            }

        });

    }

    /**
     * Marks the message FAILED and caches it. The conversation is flagged FAILED only when its
     * version equals the message's version, so an older message failing does not mark a
     * conversation whose latest message is newer.
     */
    private static void messageSendError(String targetId, Message message) {
        message.setSentStatus(Message.SentStatus.FAILED);

        ImDataManager.cacheMessage(message);
        ImDataManager.updateLocalConversation(targetId, conversation -> {
            if (conversation.getVersion() == message.getVersion()) {
                conversation.setSentStatus(Message.SentStatus.FAILED);
            }

        });
        ImDataManager.notifyRefreshConversation(targetId, false);

    }


    /**
     * Sends through the full pull, encode and send pipeline again, with no result callback.
     */
    public static void reSendSendingMessage(Message message){

        sendMessage(message.getTargetId(),message);
    }

    /**
     * Reads a JSON object stored under "<uid>_blockList" whose keys are blocked user ids. For
     * example, uid "u1" reads "u1_blockList", and {"u2":…} blocks "u2". A missing or empty entry
     * means not blocked.
     */
    public boolean checkIsBlock(String targetUserId) {
        boolean isBlocked = false;
        String blockListStr = ImPrefs.getSharedString(context,uid + "_blockList");
        if (!TextUtils.isEmpty(blockListStr)) {
            JSONObject blockList = JSONObject.parseObject(blockListStr);
            if (blockList.containsKey(targetUserId)) {
                isBlocked = true;
            }
        }

        return isBlocked;
    }

    /**
     * The content summary is used unless the message is both real and recalled, and "[消息]" is used
     * when the engine returns no summary. A recall whose sender equals the target was made by the
     * other party and names them when user info exists; otherwise the text says you recalled it.
     */
    public String getMessageSummary(Message message){

        if(!message.isReal()|| !message.isRecalled()){

            Spannable spannable = getMessageEngine().getContentSummary(message.getContent());

            if (spannable != null) {
                return spannable.toString();
            } else {
                return "[消息]";
            }
        }
        else{

            if(message.getTargetId().equals(message.getSenderUserId())){

                if(message.getContent().getUserInfo()!=null)
                    return "“"+message.getContent().getUserInfo().getName()+"”撤回了一条消息";
                else
                    return "撤回了一条消息";
            }
            else
                return "您撤回了一条消息";
        }
    }

    public static String getUid() {
        return uid;
    }

    /**
     * The connecting uid is persisted under a fixed key; clearConnect removes it.
     */
    public static void saveConnectingUid(Context context, String uid) {
        ImPrefs.putSharedString(context,pfUidKey, uid);
    }

    public static String getConnectingUid(Context context) {

        return ImPrefs.getSharedString(context,pfUidKey);
    }

    public static void removeConnectingUid(Context context) {

        ImPrefs.remove(context,pfUidKey);
    }

    /**
     * Returns 0 while the unread-count LiveData has no value yet.
     */
    public static int getUnReadCount() {
        Integer count = ImDataManager.getUnReadCountRouter().getValue();

        return count != null ? count : 0;
    }

    /**
     * Returns an empty string when no "deviceToken" is stored.
     */
    public String getPushToken() {
        return ImPrefs.getSharedString(context,"deviceToken","");
    }

    /**
     * Calls each listener synchronously, in registration order.
     */
    public void notifyReceiveMessage(Message message) {
        for (OnReceiveMessageListener listener : onReceiveMessageListeners) {
            listener.onReceived(message);
        }
    }

    public static void setForeground(boolean isForeground) {
    }

    /**
     * Called with true and the user after a successful connect, and with false and null from
     * clearConnect.
     */
    public interface OnLoginStateChangedListener {

        void onLoginStateChanged(boolean isLogin, UserInfo userInfo);
    }
    /**
     * Called from notifyConnectState for every status change.
     */
    public interface OnConnectStateChangedListener {

        void onConnectStateChanged(ConnectionStatus status);
    }
    /**
     * Receives the uid whose database connect has just opened.
     */
    public interface OnDataBaseOpenedListener {

        void onDataBaseOpened(String uid);
    }

    public interface OnReceiveMessageListener{

        void onReceived(Message message);
    }
}
