/*
 * Receives incoming IM messages through one listener registered on the IM manager and routes each
 * message element by its kind. JSON text in C2C conversations becomes a TextMessage for the
 * private-chat processor. Text in any other conversation type becomes a MsgInfo for the live-room
 * processor. Custom elements go as strings, with the sender id, to the custom message agent. The
 * constructor registers the listener; release removes it and clears the shared instance, so the
 * next getInstance builds and registers a new one.
 */
package com.common.imsdk.chatroom.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.common.imsdk.chatroom.ChatUtil;
import com.common.imsdk.chatroom.MessageProcessorUtils;
import com.common.imsdk.chatroom.model.ConvType;
import com.common.imsdk.chatroom.model.MsgInfo;
import com.common.imsdk.chatroom.model.TextMessage;
import com.common.imsdk.chatroom.observer.ERTCMsgAgent;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatchMessagePresenter implements TIMMessageListener {
    private static final String TAG = DispatchMessagePresenter.class.getSimpleName();

    /**
     *消息到达
     */
    private DispatchMessagePresenter() {
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * Volatile so the double-checked lock in getInstance never lets another thread see a partly
     * built instance.
     */
    private static volatile DispatchMessagePresenter instance;

    public static DispatchMessagePresenter getInstance() {
        if (instance == null) {
            synchronized (DispatchMessagePresenter.class) {
                if (instance == null) {
                    instance = new DispatchMessagePresenter();
                }
            }
        }
        return instance;
    }

    public void release(){
        TIMManager.getInstance().removeMessageListener(this);
        instance=null;
    }


    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage msg : list) {
            Log.e(TAG, msg.toString());
            if (msg != null) {
                for (int i = 0; i < msg.getElementCount(); ++i) {
                    if (msg.getElement(i) == null) {
                        continue;
                    }
                    try {
                        TIMElem timElement = msg.getElement(i);
                        if (timElement.getType() == TIMElemType.Text) {
                            //文本消息
                            TIMTextElem textElem = (TIMTextElem) timElement;
                            String content= textElem.getText();
                            Log.e(TAG,content);
                            // Parsing here makes non-JSON text fail before routing, so plain text
                            // never reaches either processor.
                            JSONObject obj= new JSONObject(content);
                            String convType=obj.optString("convType");
                            //包装数据

                            if(msg.getConversation().getType() == TIMConversationType.C2C){//单聊
                                TextMessage textMessage= buildTextMessage(content);
                                // A null result, from empty content or a JSON error, drops only
                                // this element.
                                if (textMessage == null) continue;
                                // The SDK timestamp is in seconds; for example, 1500 becomes
                                // 1500000 milliseconds.
                                textMessage.time=msg.timestamp()*1000;
                                textMessage.msgId=msg.getMsgId();
                                MessageProcessorUtils.handleWeimiMsgReceiveTextOrMixedTxt(textMessage,false);
                            }else{//群聊
                                MsgInfo msgInfo= buildMsgInfo(content);
                                // buildMsgInfo returns null for empty content, and that null is
                                // passed on unchanged.
                                MessageProcessorUtils.processLiveMsg(msgInfo);
                            }
                        } else if (timElement instanceof TIMCustomElem) {
                            String data = new String(((TIMCustomElem) timElement).getData());
                            //自定义消息分发
                            ERTCMsgAgent.getInstance().notifyERTCMsg(data,msg.getSender());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return false;
    }

    /**
     * The text is the JSON "content" field when it is non-empty, otherwise the whole raw JSON
     * string. The sender id comes from the extContent user when extContent is present. Otherwise
     * it comes from body.data.from.id, or is empty when data or from is absent. Empty input or any
     * JSONException gives null. A missing body is one such case, because parsing the empty string
     * that optString returns for it throws.
     */
    private TextMessage buildTextMessage(String content) {
        TextMessage textMessage = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                textMessage = new TextMessage();
                JSONObject obj = new JSONObject(content);
                String message = obj.optString("content");
                String extContent = obj.optString("extContent");
                textMessage.msgSource=obj.optString("msgSource");
                // padding holds extContent's bytes in the default charset, and is empty when the
                // field is missing.
                textMessage.padding=extContent.getBytes();
                if (!TextUtils.isEmpty(message)) {
                    content = message;
                }
                String fromUserPojoUid="";
                if(TextUtils.isEmpty(extContent)){
                    String body=obj.optString("body");
                    JSONObject object=new JSONObject(body);
                    JSONObject data=object.optJSONObject("data");
                    data = data == null ? null : data.optJSONObject("from");
                    String uid = data == null ? "" : data.optString("id");
                    fromUserPojoUid=uid;
                } else {
                    fromUserPojoUid=ChatUtil.getExtendMsgUserPojo(extContent).getUid();
                }
                textMessage.text = content;
                textMessage.fromuid= fromUserPojoUid;
                // The recipient stays empty and the type is fixed to single, because this builder
                // is called only from the C2C branch.
                textMessage.touid = "";
                textMessage.convType= ConvType.single;
            } catch (JSONException e) {
                e.printStackTrace();
                textMessage = null;
            }
        }
        return textMessage;
    }

    /**
     * When the JSON "content" field is non-empty, it supplies msg and subType, and msgSource is
     * read from the JSON. Otherwise the raw JSON text is used for msg, for subType and for the
     * msgSource lookup. The user always comes from extContent. An exception is printed and the
     * object filled so far is returned; empty input returns null.
     */
    public  MsgInfo buildMsgInfo(String content){
        MsgInfo msgInfo=null;
        if(!TextUtils.isEmpty(content)){
            try {
                msgInfo=new MsgInfo();
                JSONObject obj = new JSONObject(content);
                String message = obj.optString("content");
                String extContent = obj.optString("extContent");
                msgInfo.extendMsg=extContent;
                msgInfo.userPojo=ChatUtil.getExtendMsgUserPojo(msgInfo.extendMsg);
                msgInfo.msg=message;
                if(!TextUtils.isEmpty(message)){
                    msgInfo.msg=message;
                    msgInfo.subType=ChatUtil.getSysMsgBodyType(message);
                    msgInfo.msgSource=obj.optString("msgSource");

                }else{
                    msgInfo.subType=ChatUtil.getSysMsgBodyType(content);
                    msgInfo.msg=content;
                    msgInfo.msgSource=ChatUtil.getMsgSource(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e("Message","======msgInfo:"+msgInfo);
        return msgInfo;
    }
}
