/*
 * Sends IM messages through a conversation chosen when an instance is built: a C2C one with the
 * peer, or a group one whose id is peer. The instance send methods wrap text in one text element
 * and pass it to the common sendMessage. That method forwards the SDK result to the caller's
 * callback. The static sendCustomMessage needs no instance: it looks up a conversation of the
 * given type and sends raw custom bytes as an online message. Callbacks are optional; a null
 * callback only skips notification.
 */
package com.common.imsdk.presenter;

import android.util.Log;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

public class ChatPresenter{
    private static final String TAG = "ChatPresenter";


    TIMConversation conversation;


    public ChatPresenter(String peer) {
        this.conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
    }
    /**
     * The two-argument form opens a group conversation whose id is peer.
     */
    public ChatPresenter(String user ,String peer) {
        this.conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.Group, peer);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public void sendSigleMessage(String message,SendMsgCallBackImpl sendMsgCallBack,String fromUid) {
        TIMMessage TIMMessage = new TIMMessage();

        //添加文本内容
        TIMTextElem elem = new TIMTextElem();
        elem.setText(message);

        //将elem添加到消息
        TIMMessage.addElement(elem);

        sendMessage(TIMMessage, sendMsgCallBack,fromUid);
    }
    public static void sendCustomMessage(String friendUid, String customData, TIMConversationType conversationType,
                                         final SendMsgCallBackImpl sendMsgCallBack) {

        //构造一条消息
        TIMMessage msg = new TIMMessage();
        //添加消息内容
        TIMCustomElem elem = new TIMCustomElem();
        // The data is encoded with the platform default charset; a null customData throws here,
        // before any callback.
        elem.setData(customData.getBytes());

        msg.addElement(elem);

        TIMConversation conversation = TIMManager.getInstance().getConversation(conversationType, friendUid);
        // When no conversation is returned, nothing is sent and neither callback runs.
        if (null != conversation){
            conversation.sendOnlineMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc){
                    if (null != sendMsgCallBack){
                        sendMsgCallBack.sendFailed(code,desc);
                    }
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    if (null != sendMsgCallBack){
                        sendMsgCallBack.sendSuccess(msg);
                    }
                }
            });
        }
    }

    /**
     *发送消息
     */
    public void sendMessage(String msg,SendMsgCallBackImpl sendMsgCallBack) {


        //构造一条消息
        TIMMessage TIMMessage = new TIMMessage();

        //添加文本内容
        TIMTextElem elem = new TIMTextElem();
        elem.setText(msg);

        //将elem添加到消息
        if(TIMMessage.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        }

        sendMessage(TIMMessage,sendMsgCallBack,"");
    }


    /**
     * Results arrive later through the SDK callback. On failure it forwards the code and
     * description; on success it forwards the sent message. Each outcome is then logged.
     */
    public void sendMessage(TIMMessage TIMMessage,final SendMsgCallBackImpl sendMsgCallBack,String convType) {
        conversation.sendMessage(TIMMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                if (sendMsgCallBack!=null){
                    sendMsgCallBack.sendFailed(code,desc);
                }



                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code含义请参见错误码表
                Log.e(TAG, "send error:[code:"+code+",msg:"+desc);
            }

            @Override
            public void onSuccess(TIMMessage TIMMessage) {
                if (sendMsgCallBack!=null){
                    sendMsgCallBack.sendSuccess(TIMMessage);
                }

                //这里可以进一步封装自己的逻辑
                Log.e(TAG, "send success:" + TIMMessage.toString());
            }
        });
    }
    public interface SendMsgCallBackImpl{
        void sendSuccess(TIMMessage message);
        void sendFailed(int code,String errorMsg);
    }
}
