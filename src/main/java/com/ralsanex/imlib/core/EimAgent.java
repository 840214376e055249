/*
 * Bridges the EIM SDK to this library's conversation, message and login models. init starts the
 * SDK, saves appId and registers one SDK observer and one login listener, but only in the main app
 * process. Public calls park their callbacks in shared queues or in a map keyed by message id and
 * then fire an SDK request. The observer or login listener fills those callbacks when the matching
 * SDK event arrives. init must run before loginIM, since the login request reads appId.
 */
package com.ralsanex.imlib.core;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralratra.chat.EIMConfig;
import com.ralratra.chat.EIMInit;
import com.ralratra.chat.EIMManager;
import com.ralratra.chat.EIMProtobuf;
import com.ralratra.chat.bean.EIMLoginRequestEntity;
import com.ralratra.chat.bean.MessageEntity;
import com.ralratra.chat.bean.MsgSendResultEntity;
import com.ralratra.chat.bean.NotificationEntity;
import com.ralratra.chat.bean.PushMessageEntity;
import com.ralratra.chat.bean.RelationBodyEntity;
import com.ralratra.chat.bean.RelationListEntity;
import com.ralratra.chat.bean.UnReadMsgNumEntity;
import com.ralratra.chat.business.MessageObserver;
import com.ralratra.chat.business.OnImLoginListener;
import com.ralratra.chat.business.OnResponseListener;
import com.ralratra.chat.business.OnSendListener;
import com.ralratra.chat.utils.ChatUtil;
import com.ralratra.chat.utils.EIMSPData;
import com.ralratra.chat.utils.IMDeviceInfo;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ConnectionStatus;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.core.request.OnMessageSendListener;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.UserInfo;
import com.ralsanex.imlib.utils.DeviceUtils;
import com.ralsanex.imlib.utils.ParseUtils;
import com.ralsanex.imlib.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * eim-sdk与core之间的代理
 */
public class EimAgent {
  /**
   * Set by init and copied into every login request.
   */
  public static String appId;
  /**
   * This is only read here, as the fallback user id when a login response carries no uid.
   */
  public static String uid;

  private static volatile EimAgent instance;
  /**
   * Pending conversation-list callbacks; each one receives a single delivery from the next
   * relation list event and is then removed.
   */
  private final ConcurrentLinkedQueue<ImDataManager.OnGetConversationListListener> onGetConversationListListenerList = new ConcurrentLinkedQueue<>();
  private OnResultCallback<String> onClickNotificationListener;
  /**
   * Pending login callbacks; the next login outcome drains all of them together.
   */
  private final ConcurrentLinkedQueue<OnSendLoginListener> onSendLoginListeners = new ConcurrentLinkedQueue<>();
  /**
   * Outgoing messages the SDK has accepted, keyed by msgId, waiting for the server echo that
   * carries their final fields.
   */
  private final ConcurrentHashMap<String,OnSendObserverListener> onSendObserverListenerHashMap = new ConcurrentHashMap<>();
  private long conRefreshLastTime = 0;//最新会话列表、消息刷新时间
  /**
   * Wall-clock time of the last incoming message handled, used to throttle new-message pushes to
   * one per 500 ms.
   */
  private long lastReceiveTime = 0;

  /**
   * Double-checked locking; the volatile field keeps other threads from seeing a half-built
   * instance.
   */
  public static EimAgent getInstance() {
    if (instance == null) {
      synchronized (EimAgent.class) {
        if (instance == null) {
          instance = new EimAgent();
        }
      }
    }
    return instance;
  }

  /**
   * The context is cast to Application, so passing an Activity or other context throws
   * ClassCastException.
   */
  public void init(Context context, EIMConfig config) {
    EIMInit.init((Application) context, config);
    appId = config.getAppId();
    addListener(context);
  }

  public void addListener(Context context) {
    // Compares the current process name with the package name, so secondary processes such as
    // ":remote" skip registering any observers.
    final String processName = DeviceUtils.getAppName(context, android.os.Process.myPid());
    String packageName = context.getPackageName();
    if (processName != null && processName.equalsIgnoreCase(packageName)) {
      // One observer handles every SDK event and dispatches on the runtime type of arg.
      MessageObserver.getInstance().addObservers((o, arg) -> {
        if (arg instanceof NotificationEntity) {
          PushMessageEntity pushMessageEntity = ((NotificationEntity) arg).p;
          //点击聊天通知栏的响应
          if (onClickNotificationListener != null) {
            // Posts the click callback to the main thread with the conversation's im id. If no
            // listener is set, the event is ignored.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> onClickNotificationListener.onSuccess(pushMessageEntity.getImId()));
            return;
          }
        } else if (arg instanceof PushMessageEntity) {
          PushMessageEntity pushMessageEntity = (PushMessageEntity) arg;
          return;
        } else if (arg instanceof RelationListEntity) {
          RelationListEntity relationListEntity = (RelationListEntity) arg;
          List<Conversation> list = new ArrayList<>();
          for (int i = 0; i < relationListEntity.releationList.size(); i++) {
            // Marks the final entry so updateLocalConversation can tell when the batch ends.
            boolean isLast = (i == relationListEntity.releationList.size() - 1);
            RelationBodyEntity entity = relationListEntity.releationList.get(i);
            //更新本地会话信息
            ImDataManager.updateLocalConversation(entity.getMsgTo(), conversation -> {
              list.add(ParseUtils.updateConversation(conversation, entity));
            }, isLast);
          }
          // Records the newest conversation time seen, so later incoming messages at or before it
          // are not pushed as new.
          for (Conversation conversation : list) {
            conRefreshLastTime = Math.max(conRefreshLastTime, conversation.getTime());
          }
          // Every waiting caller gets the same list and is removed from the queue, so each
          // callback fires once.
          while (!onGetConversationListListenerList.isEmpty()) {
            onGetConversationListListenerList.remove().onGetConversationList(list);
          }
          //更新未读数
          ImDataManager.updateUnreadCount();
          IMLog.d("EimAgent", "RelationListEntity_" + list.size());
        } else if (arg instanceof MessageEntity) {
          MessageEntity message1 = (MessageEntity) arg;
          // Messages missing a sender or receiver, or arriving before any uid is saved, are
          // dropped.
          if (message1.getFromId() == null || message1.getToId() == null || EIMSPData.getUid() == null) return;
          String targetId = ParseUtils.getTargetId(message1);
          // An empty target, or one containing "@", is not handled as a private chat message.
          if (TextUtils.isEmpty(targetId) || targetId.contains("@")) {
            return;
          }
          //目标为自己的消息不处理
          if (EIMSPData.getUid().equals(targetId)) {
          } else {
            // An echo of a message this client sent completes that send instead of being treated
            // as an incoming message; remove returns the waiting observer and clears it.
            if (onSendObserverListenerHashMap.containsKey(message1.getMsgId())) {
              onSendObserverListenerHashMap.remove(message1.getMsgId()).onSendSuccess(message1);
            } else {
              Message message = ParseUtils.parseMessage(message1);
              ImDataManager.cacheMessage(message);
              ImDataManager.addListData(targetId, new ArrayList<>(Collections.singletonList(message)));
              //推新消息
              boolean sendReceived = message.getReceivedTime() > conRefreshLastTime && (System.currentTimeMillis() - lastReceiveTime > 500);
              if (sendReceived) ImDataManager.receiveNewMessage(targetId, message);

              // This updates whether or not the message was pushed, so a steady burst with gaps
              // under 500 ms only pushes its first message.
              lastReceiveTime = System.currentTimeMillis();//过滤短时间内接收新消息
            }
          }
        } else if (arg instanceof MsgSendResultEntity) {
          MsgSendResultEntity msg = (MsgSendResultEntity) arg; // message发布后的回调
        } else if (arg instanceof UnReadMsgNumEntity) {
          UnReadMsgNumEntity unReadMsgNumEntity = (UnReadMsgNumEntity) arg;
        }
      });
      IMLog.d("ImCore", "LoginListener_register");
      // Each login outcome reports the connection state to ImCore and resolves all pending login
      // callbacks. Both success paths also request the relation list, which returns as a
      // RelationListEntity to the observer above.
      EIMManager.INST.registerLoginListener(new OnImLoginListener() {

        @Override
        public boolean onFailure(int code, String message) {
          ImCore.notifyConnectState(ConnectionStatus.CONNECT_FAILED);
          runLoginCallBack(false, "", code, message);
          IMLog.d("EimAgent", "LoginListener_onFailure");
          return false;
        }

        @Override
        public void onLoginSuccess() {
          ImCore.notifyConnectState(ConnectionStatus.CONNECTED);
          runLoginCallBack(true, "", 0, "");
          EIMManager.INST.getRelationList();
          IMLog.d("EimAgent", "LoginListener_onLoginSuccess");
        }

        @Override
        public void onKickListener() {
          ImCore.notifyConnectState(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
          // Being kicked off triggers a full logout; no pending login callbacks are resolved here.
          ImCore.getInstance().logout();
          IMLog.d("EimAgent", "LoginListener_onKickListener");
        }

        @Override
        public void onGetTokenSuccess(int code, String content) {
          ImCore.notifyConnectState(ConnectionStatus.CONNECTED);
          runLoginCallBack(true, content, 0, "");
          EIMManager.INST.getRelationList();
          IMLog.d("EimAgent", "LoginListener_onGetTokenSuccess");
        }
      });
    }
  }

  /**
   * The JSON shape of the token response content; runLoginCallBack reads only uid from it.
   */
  private static class LoginSuccessBean {
    public String equipmentType;
    public String uid;
    public String clientToken;
    public String userType;
    public String username;
  }

  public static void logout() {
    EIMManager.INST.disconnect();
    ImCore.notifyConnectState(ConnectionStatus.DISCONNECTED);
  }

  /**
   * Drains every pending login callback with the same outcome. On success, the uid is taken from
   * the response JSON, then from the saved static uid, and otherwise stays empty; onLoginSuccess
   * passes empty content, so it always uses the saved uid.
   */
  private void runLoginCallBack(boolean success, String content, int errCode, String errMsg) {
    while (!onSendLoginListeners.isEmpty()) {
      if (success) {
        String userId = "";
        if (!TextUtils.isEmpty(content)) {
          LoginSuccessBean loginSuccessBean = JSONObject.parseObject(content, LoginSuccessBean.class);
          if (loginSuccessBean != null) userId = loginSuccessBean.uid;
        }
        //解析不到uid时使用已保存的uid
        if (TextUtils.isEmpty(userId) && (!TextUtils.isEmpty(EimAgent.uid))) userId = EimAgent.uid;
        onSendLoginListeners.remove().onLoginSuccess(userId);
      } else {
        onSendLoginListeners.remove().onLoginFail(errCode, errMsg);
      }
    }
  }

  /**
   * The callback is queued before login is called, so an outcome that arrives at once still finds
   * it. Because the queue is shared, one outcome resolves every login call still waiting.
   */
  public void loginIM(Context context, String imId, String name, String portrait, OnResultCallback<UserInfo> loginListener) {
    JSONObject ext = new JSONObject();
    ext.put("imVersion", Utils.getVersion(context));
    EIMLoginRequestEntity requestEntity = new EIMLoginRequestEntity();
    requestEntity.appId = appId;
    requestEntity.anonymous = 2;
    requestEntity.ext = ext.toString();
    requestEntity.headPic = portrait;
    requestEntity.nickname = name;
    requestEntity.imId = imId;
    requestEntity.oldUserName = IMDeviceInfo.getUniqueID();

    onSendLoginListeners.add(new OnSendLoginListener() {
      @Override
      public void onLoginSuccess(String uid) {
        loginListener.onSuccess(new UserInfo(uid, name, portrait));
      }

      @Override
      public void onLoginFail(int code, String msg) {
        loginListener.onError(ImError.obtain(code, msg));
      }
    });
    EIMManager.INST.login(requestEntity);
  }

  /**
   * onStart fires before the request; a null listener still triggers a fetch but receives nothing.
   */
  public void getConversationList(ImDataManager.OnGetConversationListListener onGetConversationList) {
    if (onGetConversationList != null) onGetConversationList.onStart();
    EIMManager.INST.getRelationList();
    if (onGetConversationList != null) onGetConversationListListenerList.add(onGetConversationList);
    IMLog.d("EimAgent", "getRelationList_getConversationList");
  }

  /**
   * SDK success only yields a msgId. The message becomes SENT, with the server time, version, uuid
   * and body filled in, when the server echo with that msgId reaches the observer. A failure is
   * reported straight away.
   */
  public void sendMessage(String imId, Message message, OnMessageSendListener listener) {
    MessageEntity entity = ChatUtil.buildMessage(ImCore.getInstance().getMessageEngine().esfMessageTypeTransEimBodyType(message), imId, message.getContent().buildSendBody(), ParseUtils.buildSendExt(message.getContent()), message.getConversationType().getChatType());

    EIMManager.INST.send(entity, new OnSendListener() {
      @Override
      public void success(String msgId) {
        onSendObserverListenerHashMap.put(msgId, result -> {
          message.setSentTime(ParseUtils.versionToTime(result.createTime));
          message.setVersion(result.createTime);
          message.setSentStatus(Message.SentStatus.SENT);
          message.setUuid(msgId);
          message.getContent().setBody(result.body);
          ImDataManager.cacheMessage(message);
          listener.onSendSuccess(message);
        });
      }

      @Override
      public void failed(int errorCode, String msg) {
        listener.onSendError(errorCode, msg);
      }
    });
  }

  /**
   * The conversation's type is read without a check, so ImDataManager must already hold a
   * conversation for imId.
   */
  public void getHistoryMessage(String imId, long dateTime, ImDataManager.OnGetMessageListener listener) {
    Conversation conversation = ImDataManager.getConversation(imId);
    // A zero time is sent as 0; any other time is sent one higher, so 1700 goes to the SDK as
    // "1701".
    long lastDateTime = dateTime == 0 ? 0 : dateTime + 1;
    EIMManager.INST.getHistoryMsg(imId, conversation.getConversationType().getChatType(), String.valueOf(lastDateTime), new OnResponseListener<List<MessageEntity>>() {
      @Override
      public void success(List<MessageEntity> history) {
        processMessage(history, imId, listener);
      }

      @Override
      public void failure(int i, String s) {
        if (listener != null) {
          listener.onError(ImError.obtain(i, s));
        }
      }
    });
  }

  /**
   * Parses the SDK entities, removes local copies that overlap the fetched page, caches the
   * results, and then refreshes the unread count.
   */
  private static void processMessage(List<MessageEntity> history, String imId, ImDataManager.OnGetMessageListener listener) {
    List<Message> list = new ArrayList<>();
    for (int i = 0; i < history.size(); i++) {
      list.add(ParseUtils.parseMessage(history.get(i)));
    }
    int size = 0;
    if (!list.isEmpty()) {
      //历史消息，删除相同的本地消息
      ImDataManager.clearContainsMessage(imId, list);
      size = list.size();
    }
    for (Message message : list) {
      ImDataManager.cacheMessage(message);
    }
    if (listener != null) {
      // More pages are reported only when results exist and the server returned exactly
      // msgPageSize entries: 10 of 10 means more, 7 means the end.
      listener.onGetMessage(list, size > 0 && history.size() == ImConstant.msgPageSize);
    }
    ImDataManager.updateUnreadCount();
  }

  /**
   * Image, location and voice bodies become bracketed placeholders; text and any other type return
   * the message unchanged. A null bodyType throws NullPointerException.
   */
  public String getSummary(String message, String bodyType) {
    String summary = message;
    if (bodyType.equals(EIMProtobuf.BodyType.text.name())) {
      summary = message;
    } else if (bodyType.equals(EIMProtobuf.BodyType.img.name())) {
      summary = "[图片]";
    } else if (bodyType.equals(EIMProtobuf.BodyType.locate.name())) {
      summary = "[定位]";
    } else if (bodyType.equals(EIMProtobuf.BodyType.voice.name())) {
      summary = "[语音]";
    }
    return summary;
  }


  /**
   * 上报当前会话消息已读
   */
  public void reportReadState(String imId) {
    MessageObserver.getInstance().reportMsgRead(imId);
  }

  /**
   * 通知点击事件
   */
  public void setOnClickNotificationListener(OnResultCallback<String> onClickNotificationListener) {
    this.onClickNotificationListener = onClickNotificationListener;
  }

  /**
   * One-shot callback resolved by runLoginCallBack.
   */
  public interface OnSendLoginListener {
    void onLoginSuccess(String uid);

    void onLoginFail(int code, String msg);
  }

  /**
   * Invoked once, when the server echo for a sent msgId arrives in the observer.
   */
  private interface OnSendObserverListener {
    void onSendSuccess(MessageEntity message);
  }
}
