/*
 * Acts as the chat-service facade: login, connection and raw-byte sends are forwarded to the
 * EIMClient singleton, and server-side features go to HttpRequestManager, but MessageEntity
 * sending is handled here. A send first checks that EIMInit has set its init flag and that the
 * network is up, then sends image or voice bodies through an upload step before the socket send.
 * Each outcome updates the message status in MessageObserver and then notifies the optional
 * OnSendListener. After a successful login, the wrapped login listener registers the device's
 * vendor push channel. appId and the notification icon come from setEIMConfig and are read later
 * by logins, token reports and the notifications built here; appId stays null until a non-null
 * config is set.
 */
package com.ralratra.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.common.imsdk.SZBImInit;
import com.ralratra.chat.bean.BuildCardEntity;
import com.ralratra.chat.bean.EIMLoginRequestEntity;
import com.ralratra.chat.bean.HouseCardEntity;
import com.ralratra.chat.bean.MessageEntity;
import com.ralratra.chat.bean.PushMessageEntity;
import com.ralratra.chat.business.MessageObserver;
import com.ralratra.chat.business.OnImLoginListener;
import com.ralratra.chat.business.OnResponseListener;
import com.ralratra.chat.business.OnSendListener;
import com.ralratra.chat.http.HttpRequestManager;
import com.ralratra.chat.http.ResponseCallback;
import com.ralratra.chat.inter.IChatService;
import com.ralratra.chat.prefercene.SharedPrefenceUtil;
import com.ralratra.chat.push.EIMBroadcastReceiver;
import com.ralratra.chat.push.OPPORegisterManager;
import com.ralratra.chat.utils.Constant;
import com.ralratra.chat.utils.EIMMsgStatus;
import com.ralratra.chat.utils.EIMSPData;
import com.ralratra.chat.utils.LogUtil;
import com.ralratra.chat.utils.NetUtil;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.aaid.HmsInstanceId;
import com.tencent.imsdk.TIMCallBack;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class EIMManager implements IChatService {
    /**
     * Shared instance, created when the class loads. appId is static and so common to every
     * instance, while icon belongs to each instance.
     */
    public static EIMManager INST = new EIMManager();
    /**
     * Written by setEIMConfig and also persisted under the key "appId". Passed to every EIMClient
     * login variant and to the push-token report.
     */
    public static String appId;
    /**
     * Small icon for notifications built by showNotifictionIcon. It starts as the platform's
     * generic app icon and changes only when a config supplies a non-zero resource id; volatile so
     * a value set on one thread is visible to the thread that posts the notification.
     */
    private volatile int icon = android.R.drawable.sym_def_app_icon;

    @Override
    public void send(MessageEntity message, OnSendListener listener) {
        // Fails with code 10010 when init has not run. Unlike the offline case below, the message
        // status is left unchanged here.
        if(!EIMInit.INIT_FLAG){
            if(listener!= null){
                listener.failed(10010,"EIM not init");
            }
            return;
        }
        // With no network the message is marked sendFail before the listener gets code 10011, so
        // anything watching MessageObserver sees the failure even when no listener was passed.
        if(!NetUtil.isNetworkConnected(EIMInit.context)){
            MessageObserver.getInstance().updateMessageStatus(message.msgId, EIMMsgStatus.sendFail);
            if(listener != null){
                listener.failed(10011,"network is unConnected!");
            }
            return;
        }
        // Only the exact body types "img" and "voice" take the upload path; any other type,
        // including null, is sent as-is.
        if("img".equals(message.bodyType) || "voice".equals(message.bodyType)){
            directOrUpLoadSendImgOrVoice(message,listener);
        }else{
            sendText(message,listener);
        }
    }

    @Override
    public void send(byte[] content, OnSendListener listener) {
        // Raw bytes skip the init and network checks and all status updates; the listener goes
        // straight to EIMClient.
        EIMClient.getInstance().sendAny(content,listener);
    }

    @Override
    public void login(EIMLoginRequestEntity eimLoginRequestEntity) {
        EIMClient.getInstance().baseLogin(eimLoginRequestEntity);
    }


    @Override
    public void login(String accessToken) {
        EIMClient.getInstance().login(accessToken,appId);
    }

    @Override
    public void send(MessageEntity message) {
       // Same checks and routing with no listener, so the result is visible only through the
       // MessageObserver status.
       this.send(message,null);
    }

    @Override
    public void login(String uid, String accessToken) {
        EIMClient.getInstance().newLogin(uid,appId,accessToken);
    }

    @Override
    public  void anonymousLogin(String uid){
        EIMClient.getInstance().anonymousLogin(uid, appId);
    }
    @Override
    public void registerLoginListener(final OnImLoginListener iLoginListener) {
        // The caller's listener is wrapped rather than passed through so that push registration
        // can run after login. The wrapper is installed even when iLoginListener is null, so push
        // setup still happens without a caller listener.
        EIMClient.getInstance().setEIMLoginListener(new OnImLoginListener() {
            @Override
            public void onGetTokenSuccess(int code, String msg) {
                if(iLoginListener != null){
                    iLoginListener.onGetTokenSuccess(code, msg);
                }
            }

            @Override
            public boolean onFailure(int code, String msg) {
                if(iLoginListener != null){
                    iLoginListener.onFailure(code, msg);
                }
                // Always returns false, whatever the caller's listener returns.
                return false;
            }

            @Override
            public void onLoginSuccess() {
                if(iLoginListener != null){
                    iLoginListener.onLoginSuccess();
                }
                // Push setup happens only here, after login succeeds, and only in the first
                // matching branch: Xiaomi device, then the Huawei flag, then OPPO, then vivo.
                // Every branch also requires the main process.
                try{

                    if(EIMInit.isXiaomiPhone() && EIMInit.isMainProcess() && EIMInit.XiaoMiPush){
                        String mi_APPID = SharedPrefenceUtil.getString("Mi_APPID");
                        String mi_APPKEY = SharedPrefenceUtil.getString("Mi_APPKEY");
                        // Registration is skipped only when both values are empty; if just one is
                        // empty, registration still goes ahead with it. Returning here leaves
                        // onLoginSuccess after the caller has already been notified.
                        if (TextUtils.isEmpty(mi_APPID) && TextUtils.isEmpty(mi_APPKEY)){
                            return;
                        }
                        MiPushClient.registerPush(EIMInit.context, mi_APPID, mi_APPKEY);
                    }else if(EIMInit.isMainProcess() && EIMInit.HuaWeiPush){
                            Log.e("tx_appid","huawei key:"+Constant.HUAWEI_KEY);
                            // This branch depends only on the HuaWeiPush flag, not on a device
                            // check. getToken returns the token directly on the thread that
                            // delivers onLoginSuccess, and any exception it throws is caught by
                            // the outer catch.
                            String token = HmsInstanceId.getInstance(EIMInit.context).getToken(Constant.HUAWEI_KEY, "HCM");
                            Log.e("huaweipush", "huawei token:" + token);
                            // An empty token skips both the IM offline-push registration and the
                            // report to the server.
                            if(!TextUtils.isEmpty(token)) {
                                Log.e("tx_appid","huawei setOffLine tx id1:" + Constant.HUAWEI_TX_APPID);
                                // The token goes to the SZB IM SDK only when
                                // Constant.IS_USE_SZB_SDK is set. The server report below runs
                                // either way.
                                if(Constant.IS_USE_SZB_SDK) {
                                    SZBImInit.setOfflinePushToken(Constant.HUAWEI_TX_APPID, token, new TIMCallBack() {
                                        @Override
                                        public void onError(int i, String s) {
                                            Log.e("mipush", "huawei: error:code:" + i + "msg:" + s);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            Log.e("mipush", "huawei push token onsuccess");
                                        }
                                    });
                                }

                                // The report's result is only logged; a failure is not retried.
                                HttpRequestManager.reportDeviceToken(appId, token, new ResponseCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg) {
                                        LogUtil.i("HuaWeiPush reportDeviceToken :success");

                                    }

                                    @Override
                                    public boolean onFailure(int code, String errMsg) {
                                        LogUtil.i("HuaWeiPush reportDeviceToken :Failure");
                                        return false;
                                    }
                                });

                            }

                    }else if(EIMInit.isMainProcess() && EIMInit.isOppoPush()){

                       // OPPO registration needs the OppoPush flag and a non-empty key and secret,
                       // and then runs only where HeytapPushManager reports push support.
                       if(EIMInit.OppoPush && !TextUtils.isEmpty(Constant.OPPO_KEY) && !TextUtils.isEmpty(Constant.OPPO_SECRET) ) {
                           if (HeytapPushManager.isSupportPush()) {
                               OPPORegisterManager.getInstance().registOppoPush(EIMInit.context, Constant.OPPO_KEY, Constant.OPPO_SECRET);
                           }
                       }
                    } else if(EIMInit.isMainProcess() && EIMInit.isVivoPhone(EIMInit.context)){
                        // The vivo branch is chosen by the device check alone. Its callback only
                        // logs, and it reads the registration id when the state is 0.
                        PushClient.getInstance(EIMInit.context).turnOnPush(new IPushActionListener() {
                            @Override
                            public void onStateChanged(int state) {
                                LogUtil.i("Vivo push state:"+state);
                                if(state == 0){
                                    LogUtil.i("vivo regid:"+ PushClient.getInstance(EIMInit.context).getRegId());
                                }
                            }
                        });
                    }

                }catch (Exception e){
                    // Any exception during push setup is printed and dropped; by then the caller's
                    // onLoginSuccess has already run.
                    e.printStackTrace();
                }
            }

            @Override
            public void onKickListener() {
                if(iLoginListener != null){
                    iLoginListener.onKickListener();
                }
            }
        });
    }



    @Override
    public void unregisterLoginListener(final OnImLoginListener iLoginListener) {
        // Clears the installed listener whatever argument is given, which also removes the
        // push-registration wrapper.
        EIMClient.getInstance().setEIMLoginListener(null);
    }



    @Override
    public void setForeground(boolean isForeground) {
        EIMClient.getInstance().setForeground(isForeground);
    }

    @Deprecated
    @Override
    public void eventStatistics(String pageParam, String eventParam) {
        EIMClient.getInstance().eventStatistics(pageParam, eventParam);
    }

    @Override
    public void receivePushAck(String mgsId) {
        EIMClient.getInstance().receivePushAck(mgsId);
    }




    @Override
    public void setEIMConfig(EIMConfig config) {
        // A null config is ignored, and appId and icon keep their current values.
        if(config == null){
            return;
        }
        appId = config.getAppId();
        EIMClient.getInstance().setEIMConfig(config);
        SharedPrefenceUtil.putString("appId", appId);

        // Zero means no icon was configured, so the current icon is kept.
        if(config.getNotifyIcon() != 0) {
            icon = config.getNotifyIcon();
        }

    }

    @Override
    public void reConnect() {
       EIMClient.getInstance().reconnect();
    }

    @Override
    public boolean getLoginState() {
        return EIMClient.getInstance().getLoginState();
    }

    @Override
    public void disconnect() {
        EIMClient.getInstance().disconnect();
    }

    /**
     * 获取关系链列表
     */
    public void getRelationList(){
       // Uses the stored uid together with the stored relation version and sequence; no callback
       // is given here.
       HttpRequestManager.getRelation(EIMSPData.getUid(), EIMSPData.getRelationVersion(), EIMSPData.getRelationSEQ());
    }

    public void delRelation(String relationId){
        HttpRequestManager.delRelation(relationId,EIMSPData.getUid(),null);
    }
    public void delRelation(String relationId,ResponseCallback callback){
        HttpRequestManager.delRelation(relationId,EIMSPData.getUid(),callback);
    }


    /**
     * 获取历史消息
     * @param uid 当前用户uid
     * @param fid 好友uid,群聊的时候不用传
     * @param channelId 频道id fid保持一致
     * @param chatType 聊天类型
     * @param seq seq id
     * @param pageSize 每页显示的条数
     * @param listener 请求回调
     */
    public void getHistoryMsg(String uid,String fid,String channelId,EIMProtobuf.ChatType chatType,String seq,int pageSize,OnResponseListener listener){
        // chatType is sent as its protobuf enum number, so a null chatType throws a
        // NullPointerException here.
        HttpRequestManager.getHistoryMsg(uid,fid,channelId,chatType.getNumber(),seq,pageSize,listener);
    }

    /**
     * 获取历史消息
     */

    public void getHistoryMsg(String fid, String channelId, EIMProtobuf.ChatType chatType, String seq, OnResponseListener<List<MessageEntity>> listener){
        // Uses the stored uid and a fixed page size of 10.
        getHistoryMsg(EIMSPData.getUid(),fid,channelId,chatType,seq,10,listener);
    }
    /**
     * 获取群组的历史消息
     */

    public void getHistoryMsg( String channelId, EIMProtobuf.ChatType chatType, String seq, OnResponseListener<List<MessageEntity>> listener){
        // Group form: passes null for fid and a page size of 10.
        getHistoryMsg(EIMSPData.getUid(),null,channelId,chatType,seq,10,listener);
    }

    /**
     * 打开消息通知
     */
    public void enableReceivePush(int state,ResponseCallback callback){
        HttpRequestManager.enableReceivePush(state,callback);
    }
    /**
     * 设置可接受的时间段
     */
    public void setReceivePushAcceptTime(String acceptTime,String exceptTime ,String acceptDay,String exceptDay,ResponseCallback callback){
        HttpRequestManager.setReceivePushAcceptTime(acceptTime, exceptTime,acceptDay, exceptDay,callback);
    }

    public void bindClerk(String houseId,ResponseCallback callback){
        HttpRequestManager.bindClerk(houseId,callback);
    }

    public void getTotalUnReadNum(){
        // Starts a recount in MessageObserver and returns nothing, so the total has to be observed
        // there.
        MessageObserver.getInstance().sumNum();
    }

    public void sendHouseCard(HouseCardEntity entity,ResponseCallback callback){
        HttpRequestManager.sendHouseCard(entity,callback);
    }

    /**
     * 通过分享楼盘号码获取用户资源列表
     * @param key 搜索关键字
     * @param callback http回调
     */
    public void getBuildList(String key,ResponseCallback callback){
        HttpRequestManager.getBuildList(key,callback);
    }


    /**
     * 删除消息 http方式
     */
    public void delMsg(String msg_id,ResponseCallback callback){
        HttpRequestManager.delMsg(msg_id,callback);
    }

    /**
     * 分享楼盘
     */
    public void sendBuildCard(BuildCardEntity entity,ResponseCallback callback){
        HttpRequestManager.sendBuildCard(entity,callback);
    }

    private void directOrUpLoadSendImgOrVoice(final MessageEntity messageEntity,final OnSendListener sendListener) {
        // A null or empty body is dropped silently: there is no status update and no listener
        // call.
        if(!TextUtils.isEmpty(messageEntity.body)) {
            // A body that already starts with "http" is treated as an uploaded URL and sent
            // directly. Anything else, such as a local path like /sdcard/a.jpg, is uploaded first.
            if (messageEntity.body.startsWith("http")) {
                sendText(messageEntity ,sendListener );
            } else {
                sendImgOrVoice(messageEntity,sendListener );
            }
        }
    }
    /**
     * 发送文本或已经上传的音频消息
     */
    private void sendText(final MessageEntity messageEntity,final OnSendListener sendListener) {
        // Each message is sent on a new thread, so listener callbacks arrive off the caller's
        // thread. If send throws, the exception is only printed and no listener call follows.
        new Thread(() -> {
            try {
                EIMClient.getInstance().send(messageEntity, new OnSendListener() {
                    @Override
                    public void success(String mgsId) {
                        // A successful send sets the status to Read, not to a separate sent state.
                        MessageObserver.getInstance().updateMessageStatus(messageEntity.msgId, EIMMsgStatus.Read);
                        if(sendListener != null){
                            sendListener.success(mgsId);
                        }
                    }

                    @Override
                    public void failed(int errCode, String errMsg) {
                        MessageObserver.getInstance().updateMessageStatus(messageEntity.msgId, EIMMsgStatus.sendFail);
                        if(sendListener != null){
                            sendListener.failed(errCode, errMsg);
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }).start();
    }
    /***
     * 上传图片或者音频
     */
    private void sendImgOrVoice(final MessageEntity messageEntity,final OnSendListener sendListener) {

        // The socket send runs inside this upload callback, not on a separate thread as in
        // sendText.
        HttpRequestManager.upLoadFile(messageEntity.body,  new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LogUtil.e("upLoadFile:"+e.toString());
                MessageObserver.getInstance().updateMessageStatus(messageEntity.msgId, EIMMsgStatus.sendFail);
                if(sendListener != null){
                    // The network failure and every parse failure below report the same code
                    // 50005.
                    sendListener.failed(50005,"upload img failed");
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtil.e("upLoadFile:"+res);
                if(TextUtils.isEmpty(res)) {//上传错误
                    uploadFailed(messageEntity, sendListener);
                    return;
                }

                // Any text before the first {" is cut off before parsing. For example,
                // ok{"msg":{"furl":"u"}} becomes {"msg":{"furl":"u"}}.
                if (res.contains("{\"")){
                    res = res.substring(res.indexOf("{\""));
                }
                if(TextUtils.isEmpty(res)) {//上传错误
                    uploadFailed(messageEntity, sendListener);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // The reply must hold a non-null "msg" object. A missing key, a JSON null or a
                    // value that is not an object all end as an upload failure.
                    if (jsonObject.isNull("msg")){
                        uploadFailed(messageEntity, sendListener);
                        return;
                    }
                    JSONObject msgObject=jsonObject.optJSONObject("msg");
                    if(msgObject == null) {
                        uploadFailed(messageEntity, sendListener);
                        return;
                    }
                    if (!msgObject.isNull("fname")) {
                        msgObject.optString("fname");
                    }
                    // furl holds the uploaded file's URL, which replaces the local path in the
                    // message body.
                    if (!msgObject.isNull("furl")) {
                        String furl=msgObject.optString("furl");
                        // Voice bodies become a JSON object, so furl "u" gives {"mp3":"u"}, while
                        // images carry the bare URL. bodyType is not null here because only "img"
                        // or "voice" reach this path.
                        if (messageEntity.bodyType.equals("voice")) {
                            JSONObject voiceJson = new JSONObject();
                            voiceJson.put("mp3", furl);
                            messageEntity.body = voiceJson.toString();
                        }else{
                            messageEntity.body = furl;
                        }
                        // Uses the same status and listener handling as sendText.
                        EIMClient.getInstance().send(messageEntity, new OnSendListener() {
                            @Override
                            public void success(String mgsId) {
                                MessageObserver.getInstance().updateMessageStatus(messageEntity.msgId, EIMMsgStatus.Read);
                                if(sendListener != null){
                                    sendListener.success(mgsId);
                                }
                            }

                            @Override
                            public void failed(int errCode, String errMsg) {
                                MessageObserver.getInstance().updateMessageStatus(messageEntity.msgId, EIMMsgStatus.sendFail);
                                if(sendListener != null){
                                    sendListener.failed(errCode, errMsg);
                                }
                            }
                        });

                    } else {
                        uploadFailed(messageEntity, sendListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON, and any exception thrown while calling send, also end as an
                    // upload failure.
                    uploadFailed(messageEntity, sendListener);
                }
            }
        });


    }
    /**
     * Shared failure path: marks the message sendFail and reports 50005 with the same text for
     * both images and voice.
     */
    private void uploadFailed(MessageEntity messageEntity, OnSendListener sendListener) {
        MessageObserver.getInstance().updateMessageStatus(messageEntity.msgId, EIMMsgStatus.sendFail);
        if(sendListener != null){
            sendListener.failed(50005,"upload img failed");
        }
    }
    public boolean areNotificationsEnabled() {
        // From API 24 the compat helper gives the answer directly.
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(EIMInit.context);
            return notificationManagerCompat.areNotificationsEnabled();
        } else {
            // On API 19 to 23 the AppOpsManager method checkOpNoThrow is called by reflection with
            // the OP_POST_NOTIFICATION op, the app uid and the package name. Only MODE_ALLOWED
            // counts as enabled.
            if (Build.VERSION.SDK_INT >= 19) {
                AppOpsManager mAppOps = (AppOpsManager) EIMInit.context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = EIMInit.context.getApplicationInfo();
                String pkg = EIMInit.context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class appOpsClass = null;
                try {
                    appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                    // The field is static, so the object passed to get is ignored.
                    int value = (int) opPostNotificationValue.get(Integer.class);
                    return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg)==AppOpsManager.MODE_ALLOWED);
                } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                    // 反射失败时视为已开启
                }
            }
        }
        // Below API 19, and whenever reflection fails, notifications are reported as enabled.
        return true;
    }

    // 如果没有开启通知权限
    public void checkNotificationEnabled(Activity activity) {
        boolean notificationEnabled = areNotificationsEnabled();
        // When notifications are already on, nothing is shown.
        if (!notificationEnabled) {
            //弹窗，确定跳转去通知那儿设置
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            // Back press and outside touches don't close the dialog, so it is closed only by one
            // of the two buttons.
            dialog.setCancelable(false);
            // The dialog is shown before its content is replaced, because AlertDialog installs its
            // own layout when first shown, and that layout would overwrite a view set earlier.
            dialog.show();
            // layout_dialog must contain btn_confirm and btn_off, and both must be TextViews or
            // subclasses.
            View dialogView = View.inflate(activity, R.layout.layout_dialog,null);
            dialog.setContentView(dialogView);
            TextView btnConfirm = dialogView.findViewById(R.id.btn_confirm);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    gotoNotificationSetting(activity);
                }
            });
            TextView btnOff = dialogView.findViewById(R.id.btn_off);
            btnOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
        }
    }

    public void gotoNotificationSetting(Activity activity) {
        try {
            Intent intent = new Intent();
            // From API 26 the package goes in the standard extra. API 21 to 25 use the
            // "app_package" and "app_uid" extras with the same action, and older versions open the
            // app details page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    public void showNotifictionIcon(Context aContext, PushMessageEntity entity) {
        try {
            NotificationManager nm = (NotificationManager) aContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = null;
            // On API 26 and above, channel "130" is created on every call. Creating an existing
            // channel again keeps the importance and other settings the user has changed.
            if (Build.VERSION.SDK_INT >= 26) {
                String channelId = "130";
                String name = "eim";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.getAudioAttributes();
                mChannel.canBypassDnd();//可否绕过，请勿打扰模式
                mChannel.canShowBadge();//桌面 launcher 消息角标
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
                nm.createNotificationChannel(mChannel);
                builder = new NotificationCompat.Builder(aContext, channelId);
                builder.setChannelId(channelId);
            } else {
                builder = new NotificationCompat.Builder(aContext);
            }
            builder.setAutoCancel(true);
            // Uses the icon from setEIMConfig, or the default when none was configured.
            builder.setSmallIcon(icon);
            builder.setDefaults(-1);
            builder.setContentTitle(entity.title);
            builder.setContentText(entity.content);
            // Tapping the notification sends a broadcast to EIMBroadcastReceiver with the
            // PushMessageEntity in the "data" extra.
            Intent intent = new Intent(aContext, EIMBroadcastReceiver.class);
            intent.setAction("com.ralratra.chat.ACTION_RECEIVE_NOTIFY_MSG");
            intent.putExtra("data",entity);
            intent.addFlags(16777216);
            // The request code and the notification id both come from the current time cut down to
            // int, so calls in different milliseconds get separate PendingIntents and separate
            // notifications rather than replacing one another. FLAG_IMMUTABLE sets the mutability
            // that API 31 and above require.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(aContext, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            nm.notify((int) System.currentTimeMillis(), notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
