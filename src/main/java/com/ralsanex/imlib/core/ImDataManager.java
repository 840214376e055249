package com.ralsanex.imlib.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ImEvent;
import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.db.DbManager;
import com.ralsanex.imlib.db.model.DbConversation;
import com.ralsanex.imlib.db.model.DbMessage;
import com.ralsanex.imlib.db.model.DbUserInfo;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.model.UserInfo;
import com.ralsanex.imlib.utils.ParseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @desc 管理聊天数据
 */
public class ImDataManager extends Observable {

    private static Context context;

    private static final List<Conversation> conversationList = new ArrayList<>();

    //消息缓存，会话的回话视图
    private static final ConcurrentHashMap<String, List<Message>> messageArrays = new ConcurrentHashMap<>();

    //会话内部实时更新时通知路由
    private static final ConcurrentHashMap<String, MutableLiveData<Long>> conversationRouterArrays = new ConcurrentHashMap<>();
    //消息变化路由
    private static final ConcurrentHashMap<String, MutableLiveData<Boolean>> messageRouterArrays = new ConcurrentHashMap<>();
    //会话列表更新路由
    private static final MutableLiveData<Boolean> conversationListRouter = new MutableLiveData();
    //未读消息总数
    private static final MutableLiveData<Integer> unReadCountRouter = new MutableLiveData();

    public static void init(Context context) {
        ImDataManager.context = context;
        DbManager.init(context);
    }

    public static MutableLiveData<Boolean> getMessageRouter(String targetId) {
        if (!messageRouterArrays.containsKey(targetId)) {
            messageRouterArrays.put(targetId, new MutableLiveData<>());
        }
        return messageRouterArrays.get(targetId);
    }

    public static MutableLiveData<Long> getConversationRouter(String targetId) {
        if (!conversationRouterArrays.containsKey(targetId)) {
            conversationRouterArrays.put(targetId, new MutableLiveData<>());
        }
        return conversationRouterArrays.get(targetId);
    }

    public static List<Message> getMessageData(String id) {
        if (!messageArrays.containsKey(id)) {
            messageArrays.put(id, new ArrayList<>());
        }
        return messageArrays.get(id);
    }

    public static void notifyRefreshConversation(String targetId, boolean refreshReadStatus) {
        getMessageRouter(targetId).postValue(refreshReadStatus);
        IMLog.d("DataManager", "refreshConversation_" + refreshReadStatus);
    }

    public static void notifyRefreshConversationList(boolean refreshReadStatus) {
        getConversationListRouter().postValue(refreshReadStatus);
        IMLog.d("DataManager", "refreshConversationList_" + refreshReadStatus);
    }

    public static void notifyReadState(String receiver) {
        DbMessage maxVersionMessage = DbManager.getInstance().getMessageDao().getTargetSendMaxMessage(receiver);
        if (maxVersionMessage != null) {
            boolean refreshConversationList = maxVersionMessage.getVersion() > getConversation(receiver).getReadVersion();
            notifyReadState(receiver, maxVersionMessage.getVersion(), refreshConversationList);
            IMLog.d("DataManager", "notifyReadState");
        }

    }

    public static void notifyReadState(String receiver, long version, boolean refreshReadStatus) {
        Runnable runnable = () -> {
            ImDataManager.clearMessagesUnreadStatus(receiver);
            ImDataManager.updateLocalConversation(receiver, conversation -> conversation.setReadVersion(version), false);
        };
        runnable.run();
    }

    //设置消息会话本地已读
    public static void clearMessagesUnreadStatus(String targetId) {
        if (getConversation(targetId).getUnreadMessageCount() > 0) {
            updateLocalConversation(targetId, conversation -> {
                conversation.setUnreadMessageCount(0);
            });
            updateUnreadCount();
            EimAgent.getInstance().reportReadState(targetId);
        }
    }

    // 结束同步，通知消息同步完成
    public static void messageAllDataSync(long version) {
        messageSync("", version, (isSync, list) -> {
            ImCore.getImEventLiveData().postValue(ImEvent.EndSyncEvent);
            for (Message message : list) {
                updateUserInfoFromLastMessage(message.getTargetId());
            }
        });
    }

    // 本地历史同步服务端信息由网络请求获取
    public static void messageSync(String receiver, long version) {
        messageSync(receiver, version, (isSync, list) -> {
            for (Message message : list) {
                updateUserInfoFromLastMessage(message.getTargetId());
            }
        });
    }

    public static void messageSync(String receiver, long version, OnSyncFinishListener listener) {
        //获取数据库中的最大version
        long dbVersion = getDbMaxVersion(receiver);
        if ((version != 0 && dbVersion >= version) || TextUtils.isEmpty(ImCore.getUid())) {
            if (listener != null) {
                listener.onSyncFinish(false, new ArrayList<>());
            }
            return;
        }
        getHistoryMessage(receiver, version, new OnGetMessageListener() {
            @Override
            public void onGetMessage(List<Message> list, boolean result) {
                if (listener != null) {
                    listener.onSyncFinish(true, list);
                }
            }

            @Override
            public void onError(ImError error) {
                if (listener != null) {
                    listener.onSyncFinish(true, new ArrayList<>());
                }
            }
        });
        IMLog.d("DataManager", "messageSync");
    }

    public static void receiveNewMessage(String from, Message message) {
        if (message.getSenderUserId().equals(message.getTargetId())) {
            ImCore.getInstance().notifyReceiveMessage(message);
        }
        if (existConversation(from)) {
            updateUserInfoFromLastMessage(from);
            updateConversationFromMessage(from, message);
            updateLocalConversation(from, conversation -> conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1));
            updateUnreadCount();

            sortConversationListAndRefresh();
        } else requestConversationList(null);
    }

    public static void refreshConversationForDbLastMessage(String targetId) {
        Message lastMessage = getDbLastRealMessage(targetId);
        if (lastMessage != null) {
            updateConversationFromMessage(targetId, lastMessage);
        }
        IMLog.d("DataManager", "refreshConversationForDbLastMessage " + targetId);
    }

    public static void updateConversationFromMessage(String targetId, Message message) {
        updateLocalConversation(targetId, (Conversation conversation) -> {
            conversation.setSummary(ImCore.getInstance().getMessageSummary(message));
            conversation.setSentStatus(message.getSentStatus());
            conversation.setTime(Math.max(message.getReceivedTime(), message.getSentTime()));
            long dbVersion = getDbMaxVersion(targetId);
            if (dbVersion > conversation.getVersion()) {
                conversation.setVersion(dbVersion);
            }
        });
    }

    public static Message getDbLastRealMessage(String targetId) {
        IMLog.d("DataManager", "getDbLastRealMessage" + targetId);
        Message dbLastMessage = null;
        DbMessage dbMessage = DbManager.getInstance().getMessageDao().getLastRealMessage(targetId);
        if (dbMessage != null) {
            dbLastMessage = ParseUtils.parseMessage(dbMessage);
            Message memoryMessage = null;
            if (!getMessageData(targetId).isEmpty())
                memoryMessage = getMessageData(targetId).get(0);
            if (memoryMessage != null && memoryMessage.getSentTime() > dbLastMessage.getSentTime() && memoryMessage.isReal())
                return memoryMessage;
        }
        return dbLastMessage;
    }

    public static void addListData(String receiver, List<Message> list) {
        //去除已有消息
        clearContainsMessage(receiver, list);
        if (!list.isEmpty()) {
            for (Message message : list) {
                updateVersion(receiver, message.getVersion());
            }
            List<Message> receiverList = getMessageData(receiver);
            receiverList.addAll(list);
            sortMessagesList(receiverList);
            notifyRefreshConversation(receiver, false);
        }
    }

    public static List<Conversation> getDbConversationList() {
        List<Conversation> resultList = new ArrayList<>();
        try {
            List<DbConversation> dbConversations = DbManager.getInstance()
                    .getConversationDao().getConversationList();
            for (DbConversation conversation : dbConversations) {
                Conversation parse = conversation.parse();
                resultList.add(parse);
            }

        } catch (Exception e) {
            e.getMessage();
        }
        return resultList;
    }

    public static void reloadDbConversationList(String userId) {
        if (TextUtils.isEmpty(userId))
            return;
        boolean oldIsEmpty = true;
        if (!conversationList.isEmpty()) oldIsEmpty = false;
        conversationList.clear();
        List<Conversation> list = getDbConversationList();
        conversationList.addAll(list);
        if (oldIsEmpty && conversationList.isEmpty()) {
            return;
        }
        notifyRefreshConversationList(false);
    }

    public static void requestConversationList(OnGetConversationListListener listener) {
        EimAgent.getInstance().getConversationList(listener);
    }

    public static void syncMessageByConversation(List<Conversation> list) {
        for (Conversation conversation : list) {
            long version = getDbMaxVersion(conversation.getTargetId());
            if (conversation.getVersion() > version) {
                ImDataManager.messageSync(conversation.getTargetId(), conversation.getVersion());
            }
        }
    }

    private static long getLocalMaxConversationVersion() {
        long version = 0;
        for (Conversation conversation : conversationList) {
            version = Math.max(version, conversation.getVersion());
        }
        return version;
    }

    public static void refreshConversationListForAuthVersion(long version) {
        if (version > getLocalMaxConversationVersion()) {
            requestConversationList(new OnGetConversationListListener() {
                @Override
                public void onGetConversationList(List<Conversation> list) {
                    ImCore.getImEventLiveData().postValue(ImEvent.EndSyncEvent);
                }

                @Override
                public void onError(ImError error) {
                    super.onError(error);
                    ImCore.getImEventLiveData().postValue(ImEvent.EndSyncEvent);
                }
            });
        } else ImCore.getImEventLiveData().postValue(ImEvent.EndSyncEvent);
    }

    private static void updateUserInfoFromLastMessage(String targetId) {
        DbMessage maxVersionMessage = DbManager.getInstance().getMessageDao().getTargetSendMaxMessage(targetId);
        if (maxVersionMessage != null) {
            Message message = ParseUtils.parseMessage(maxVersionMessage);
            if (targetId.equals(message.getSenderUserId())) {
                UserInfo userInfo = message.getContent().getUserInfo();
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.getName())) {
                        return;
                    }
                    cacheUserInfo(userInfo, message.getSentTime());
                    Conversation conversation = getConversation(targetId);
                    if (userInfo.getUserId().equals(conversation.getTargetId())) {
                        if (!userInfo.getName().equals(conversation.getUserName()) ||
                                !userInfo.getPortraitUri().equals(conversation.getPortraitUrl())) {
                            updateLocalConversation(conversation.getTargetId(), conversation1 -> {
                                conversation1.setUserName(userInfo.getName());
                                conversation1.setPortraitUrl(userInfo.getPortraitUri());
                            }, false);
                        }
                    }
                }
            }
        }
        IMLog.d("DataManager", "updateUserInfoFromLastMessage " + targetId);

    }

    public static List<Conversation> getConversationList() {
        return conversationList;
    }

    private static long getSortTime(Message message) {
        return Math.max(message.getReceivedTime(), message.getSentTime());
    }

    public static void sortTargetMessages(String targetId) {
        sortMessagesList(getMessageData(targetId));
    }

    public static void sortMessagesList(List<Message> list) {
        Collections.sort(list, (o1, o2) -> {
            //含本地消息且均有数据库ID时按ID倒序，否则按时间倒序
            if ((o1.isLocal() || o2.isLocal()) && o2.getDbId() != null && o1.getDbId() != null) {
                return Long.compare(o2.getDbId(), o1.getDbId());
            }
            return Long.compare(getSortTime(o2), getSortTime(o1));
        });
        IMLog.d("DataManager", "sort messageList");
    }

    public static void cacheUserInfo(UserInfo userInfo) {
        cacheUserInfo(userInfo, System.currentTimeMillis());
    }

    public static void cacheUserInfo(UserInfo userInfo, long updateTime) {
        DbUserInfo oldInfo = DbManager.getInstance().getUserDao().getUserByIdSync(userInfo.getUserId());
        if (((TextUtils.isEmpty(userInfo.getName()) || TextUtils.isEmpty(userInfo.getPortraitUri())) && oldInfo != null && !TextUtils.isEmpty(oldInfo.getName()) && !TextUtils.isEmpty(oldInfo.getPortraitUri()))
                || (oldInfo != null && updateTime < oldInfo.getUpdateDate())) {
            return;
        }
        boolean needRefresh = false;
        if (oldInfo != null) {
            if (!userInfo.getName().equals(oldInfo.getName()) ||
                    !userInfo.getPortraitUri().equals(oldInfo.getPortraitUri())) {
                needRefresh = true;
            }
        }
        DbManager.getInstance().getUserDao().insertUser(new DbUserInfo(userInfo.getUserId(),
                userInfo.getName(),
                userInfo.getPortraitUri(),
                "",
                updateTime));
        if (needRefresh) {
            updateLocalConversation(userInfo.getUserId(), conversation -> {
                conversation.setUserName(userInfo.getName());
                conversation.setPortraitUrl(userInfo.getPortraitUri());
            }, false);
            for (Message message : getMessageData(userInfo.getUserId())) {
                if (message.getSenderUserId().equals(userInfo.getUserId())) {
                    message.getContent().setUserInfo(userInfo);
                }
            }
            notifyRefreshConversation(userInfo.getUserId(), false);
        }
        IMLog.d("DataManager", "cacheUserInfo id" + userInfo.getUserId());
    }


    public static void cacheMessage(Message message) {
        DbMessage oldMessage = null;
        if (message.getDbId() != null)
            oldMessage = getDbMessage(message.getDbId());
        if (oldMessage != null && oldMessage.isRecalled() && !message.isRecalled()) {
            recallMessage(message);
        }
        DbMessage dbMessage = new DbMessage(message);
        message.setDbId(DbManager.getInstance().getMessageDao().insertMessage(dbMessage));
        IMLog.d("DataManager", "cacheMessage id " + message.getId());
    }

    public static void updateLocalConversation(String targetId, OnUpdateConversationListener listener) {
        updateLocalConversation(targetId, listener, true, true);
    }

    public static void updateLocalConversation(String targetId, OnUpdateConversationListener listener, boolean notify) {
        updateLocalConversation(targetId, listener, true, notify);
    }

    public static void updateLocalConversation(String targetId, OnUpdateConversationListener listener, boolean setDb, boolean notify) {
        Conversation conversation = ImDataManager.getConversation(targetId);
        long version = conversation.getVersion();
        if (listener != null) {
            listener.getConversation(conversation);
        }
        if (conversation.getVersion() != version) {
            getConversationRouter(conversation.getTargetId()).postValue(conversation.getVersion());
        }
        if (setDb) {
            DbManager.getInstance().getConversationDao().createOrReplaceConversation(new DbConversation(conversation));
        }
        if (notify) sortConversationListAndRefresh();
        IMLog.d("DataManager", "updateLocalConversation");
    }

    public static void sortConversationListAndRefresh() {
        Collections.sort(conversationList, (o1, o2) -> Long.compare(o2.getTime(), o1.getTime()));
        Collections.sort(conversationList, (o1, o2) -> Boolean.compare(o2.isTop(), o1.isTop()));
        notifyRefreshConversationList(false);
    }

    public static void checkConversationUserInfo(Context context, List<Conversation> list, Runnable runnable) {
        StringBuilder builder = new StringBuilder();
        for (Conversation conversation : list) {
            if (TextUtils.isEmpty(conversation.getUserName()) && TextUtils.isEmpty(conversation.getPortraitUrl())) {
                if (!TextUtils.isEmpty(builder)) {
                    builder.append(",");
                }
                builder.append(conversation.getTargetId());
            }
        }
        if (TextUtils.isEmpty(builder) || context == null) {
            runnable.run();
        } else {
            ImCore.requestUserInfo(context, builder.toString(), new OnResultCallback<List<UserInfo>>() {
                @Override
                public void onSuccess(List<UserInfo> result) {
                    boolean needRefresh = false;
                    for (Conversation conversation : list) {
                        for (UserInfo userInfo : result) {
                            if (userInfo.getUserId().equals(conversation.getTargetId())) {
                                updateLocalConversation(conversation.getTargetId(), conversation1 -> {
                                    conversation1.setUserName(userInfo.getName());
                                    conversation1.setPortraitUrl(userInfo.getPortraitUri());
                                }, false);
                                needRefresh = true;
                            }
                        }
                    }
                    if (needRefresh) sortConversationListAndRefresh();
                    runnable.run();
                }

                @Override
                public void onError(ImError error) {
                    runnable.run();
                }
            });
        }
    }

    public static void updateLocalMessage(String receiver, long version, OnUpdateMessageListener listener) {
        List<Message> list = getMessageData(receiver);
        int i = 0;
        while (i < list.size()) {
            Message message = list.get(i);
            if (message.getVersion() == version) {
                boolean needUpdate = listener.onGetMessage(message);
                if (needUpdate) {
                    ImDataManager.cacheMessage(message);
                    notifyRefreshConversation(receiver, false);
                    IMLog.d("DataManager", "updateLocalMessage " + version);
                }
                break;
            }
            i++;
        }
    }

    public static void getHistoryMessage(String receiver, long firstVersion,
                                         OnGetMessageListener listener) {
        EimAgent.getInstance().getHistoryMessage(receiver, firstVersion, new OnGetMessageListener() {
            @Override
            public void onGetMessage(List<Message> list, boolean result) {
                ImDataManager.addListData(receiver, list);
                listener.onGetMessage(list, result);
            }

            @Override
            public void onError(ImError error) {
                listener.onError(error);
            }
        });
    }

    public static void getDbHistoryMessage(String receiver, long firstVersion,
                                           OnGetMessageListener listener) {
        if (firstVersion != 0) {
            List<Message> list = getDbHistoryMessage(receiver, firstVersion);
            addListData(receiver, list);
            if (listener != null)
                listener.onGetMessage(list, true);
        } else {
            if (listener != null)
                listener.onGetMessage(new ArrayList<>(), false);
        }

    }

    private static List<Message> getDbHistoryMessage(String receiver, long firstVersion) {
        List<Message> result = new ArrayList<>();
        DbMessage dbMessage = getDbMessageByVersion(firstVersion);
        if (dbMessage != null) {
            List<DbMessage> dbMessageList = DbManager.getInstance().getMessageDao().getHistoryMessage(receiver, firstVersion, ImConstant.msgPageSize);
            if (dbMessageList != null) {
                String targetId = null;
                for (DbMessage db : dbMessageList) {
                    if (TextUtils.isEmpty(targetId))
                        targetId = db.getTargetId();
                    result.add(ParseUtils.parseMessage(db));
                }
            }
        }
        return result;
    }

    public static Message pullSendingMessage(String receiver, Message sendingMessage) {
        sendingMessage.setSentStatus(Message.SentStatus.SENDING);
        insertMessage(receiver, sendingMessage);
        return sendingMessage;
    }

    public static void insertLocalMessage(String receiver, String senderId, MessageContent content) {
        Message localMessage = Message.obtain(receiver, senderId, ConversationType.PRIVATE, content);
        localMessage.setSentStatus(Message.SentStatus.SENT);
        localMessage.setLocal(true);
        insertMessage(receiver, localMessage);
    }

    protected static void insertMessage(String receiver, Message message) {
        List<Message> messageList = getMessageData(receiver);
        message.setSentTime(System.currentTimeMillis());
        boolean isRepaid = false;
        if (message.getSentTime() != 0 && !messageList.isEmpty()) {
            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i).getId() == message.getId()) {
                    isRepaid = true;
                    Collections.swap(messageList, i, 0);
                    break;
                }
            }
        }
        message.setDbId(DbManager.getInstance().getMessageDao().insertMessage(new DbMessage(message)));
        if (!isRepaid)
            messageList.add(0, message);
        updateLocalConversation(receiver, conversation -> {
            conversation.setSummary(ImCore.getInstance().getMessageSummary(message));
            conversation.setSentStatus(message.getSentStatus());
        });
        notifyRefreshConversation(receiver, false);
    }

    public static void deleteMessage(Message message) {
        String receiver = message.getTargetId();
        getMessageData(receiver).remove(message);
        DbManager.getInstance().getMessageDao().deleteMessage(message.getDbId());
        refreshConversationForDbLastMessage(receiver);
        notifyRefreshConversation(receiver, false);
    }

    public static void deleteLocalConversation(String receiver) {
        if (existConversation(receiver)) {
            deleteLocalConversation(receiver, getConversation(receiver).getVersion());
        }
    }

    public static void deleteConversation(String receiver, long version) {
    }

    public static void deleteLocalConversation(String receiver, long version) {
        for (Conversation conversation : conversationList) {
            if (receiver.equals(conversation.getTargetId()) && conversation.getVersion() == version) {
                ImDataManager.conversationList.remove(conversation);
                break;
            }
        }
        ImDataManager.messageArrays.remove(receiver);
        messageRouterArrays.remove(receiver);
        notifyRefreshConversationList(false);
        DbManager.getInstance().getConversationDao().deleteConversation(receiver);
        DbManager.getInstance().getMessageDao().delete(receiver);
    }

    public static boolean containsMessage(String receiver, String uuid) {
        for (Message message : getMessageData(receiver)) {
            if (uuid != null && uuid.equals(message.getUuid())) {
                return true;
            }
        }
        return false;
    }


    public static void clearContainsMessage(String receiver, List<Message> arrayList) {
        for (int i = arrayList.size() - 1; i >= 0; i--) {
            Message remoteMessage = arrayList.get(i);
            if (containsMessage(receiver, remoteMessage.getUuid())) {
                arrayList.remove(i);
            }
        }
    }

    private static void updateVersion(String receiver, long version) {
        if (getConversation(receiver).getVersion() < version) {
            ImDataManager.getConversation(receiver).setVersion(version);
        }
    }

    public static long getDbMaxVersion(String receiver) {
        Long maxVersion;
        if (TextUtils.isEmpty(receiver)) {
            maxVersion = DbManager.getInstance().getMessageDao().getMaxVersion();
        } else {
            maxVersion = DbManager.getInstance().getMessageDao().getMaxVersion(receiver);
        }
        IMLog.d("DataManager", "getDbMaxVersion " + receiver);
        return maxVersion != null ? maxVersion : 0;
    }

    public static long getDbMinVersion(String receiver) {
        Long minVersion;
        minVersion = DbManager.getInstance().getMessageDao().getMinVersion(receiver);
        return minVersion != null ? minVersion : 0;
    }

    public static DbMessage getDbMessage(long ID) {
        return DbManager.getInstance().getMessageDao().getMessage(ID);
    }

    public static DbMessage getDbMessageByVersion(long version) {
        return DbManager.getInstance().getMessageDao().getMessageByVersion(version);
    }

    public static long getMinVersion(String receiver) {
        List<Message> messages = getMessageData(receiver);
        long version = 0;
        if (!messages.isEmpty()) {
            version = messages.get(messages.size() - 1).getVersion();
        }
        if (version == 0) {
            return getConversation(receiver).getVersion();
        }
        return version;
    }

    public static boolean existConversation(String receiver) {
        for (Conversation conversation : conversationList) {
            if (receiver.equals(conversation.getTargetId())) {
                return true;
            }
        }
        return false;
    }

    public static Conversation getConversation(String receiver) {
        return getConversation(receiver, ConversationType.PRIVATE);
    }

    public static Conversation getConversation(String receiver, ConversationType conversationType) {
        for (Conversation conversation : conversationList) {
            if (receiver.equals(conversation.getTargetId())) {
                return conversation;
            }
        }
        UserInfo userInfo = getUserInfo(receiver);
        Conversation conversation = Conversation.obtain(conversationType, receiver, userInfo.getName());
        conversation.setUserName(userInfo.getName());
        conversation.setPortraitUrl(userInfo.getPortraitUri());
        conversationList.add(conversation);
        return conversation;
    }

    public static MutableLiveData<Boolean> getConversationListRouter() {
        return conversationListRouter;
    }

    public static UserInfo getUserInfo(String receiver) {
        UserInfo info = getDbUserInfo(receiver);
        if (info == null)
            info = new UserInfo(receiver, "示例用户", "");
        return info;
    }

    public static UserInfo getDbUserInfo(String receiver) {
        DbUserInfo dbUserInfo = DbManager.getInstance().getUserDao().getUserByIdSync(receiver);
        if (dbUserInfo != null) {
            return new UserInfo(dbUserInfo.getId(), dbUserInfo.getName(), dbUserInfo.getPortraitUri());
        } else
            return null;
    }

    public static void clearCache() {
        messageArrays.clear();
        messageRouterArrays.clear();
        conversationList.clear();
        updateUnreadCount();
        notifyRefreshConversationList(false);
    }

    public static void updateUnreadCount() {
        int count = 0;
        for (Conversation conversation : conversationList) {
            count += conversation.getUnreadMessageCount();
        }
        unReadCountRouter.postValue(count);
    }

    public static void recallMessage(Message message) {
        message.setRecalled(true);
        ImDataManager.cacheMessage(message);
        Conversation conversation = getConversation(message.getTargetId());
        if (conversation.getReadVersion() < message.getVersion() &&
                message.getTargetId().equals(message.getSenderUserId()) &&
                conversation.getUnreadMessageCount() > 0) {
            ImDataManager.updateLocalConversation(message.getTargetId(), conversation1 -> {
                conversation1.setUnreadMessageCount(conversation1.getUnreadMessageCount() - 1);
                updateUnreadCount();
            });
        }
        notifyRefreshConversation(message.getTargetId(), false);
        refreshConversationForDbLastMessage(message.getTargetId());
    }

    public static MutableLiveData<Integer> getUnReadCountRouter() {
        return unReadCountRouter;
    }

    public interface OnSyncFinishListener {
        void onSyncFinish(boolean sync, List<Message> list);
    }

    public interface OnGetMessageListener {
        void onGetMessage(List<Message> list, boolean result);

        void onError(ImError error);
    }

    public interface OnUpdateMessageListener {
        boolean onGetMessage(Message message);
    }

    public interface OnUpdateConversationListener {
        void getConversation(Conversation conversation);
    }

    public static abstract class OnGetConversationListListener {
        public void onStart() {
        }

        public abstract void onGetConversationList(List<Conversation> list);

        public void onError(ImError error) {
        }
    }
}
