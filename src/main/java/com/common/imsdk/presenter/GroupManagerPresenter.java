/*
 * Joins and quits IM groups for a caller-supplied listener. On failure the listener gets the SDK
 * code and message; on success it gets code 0 and a fixed text. One shared instance is created
 * lazily by a holder class.
 */
package com.common.imsdk.presenter;

import android.util.Log;

import com.common.imsdk.impl.ITCChatRoomListener;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

public class GroupManagerPresenter {

    public static final String TAG = "GroupManagerPresenter";
    /**
     * The holder is initialized only on the first getInstance call, once, under the JVM's
     * class-initialization lock, so no explicit locking is needed.
     */
    private static class TCChatRoomMgrHolder {
        private static GroupManagerPresenter instance = new GroupManagerPresenter();
    }
    private GroupManagerPresenter() {
    }


    public static GroupManagerPresenter getInstance() {

        return TCChatRoomMgrHolder.instance;
    }

    /**
     * listener is called without a null check, so it must be non-null; joinGroup has the same
     * rule.
     */
    public void quitGroup(String groupId, final ITCChatRoomListener listener) {
        TIMGroupManager.getInstance().quitGroup(groupId,  new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                //错误码code和错误描述msg，可用于定位请求失败原因
                //错误码code含义请参见错误码表
                Log.e("quit","code:"+code+"msg:"+msg);
                listener.onQuitGroupCallback(code, msg);
            }
            @Override
            public void onSuccess() {
                Log.e("quit","quitSuccess");
                listener.onQuitGroupCallback(0, "quitSuccess");
            }
        });
    }

    public void joinGroup(String groupId, final ITCChatRoomListener listener) {
        // The join request is sent with an empty reason string.
        TIMGroupManager.getInstance().applyJoinGroup(groupId,"", new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                //错误码code和错误描述msg，可用于定位请求失败原因
                //错误码code含义请参见错误码表
                Log.e("JOIN","code:"+code+"msg:"+msg);
                listener.onJoinGroupCallback(code, msg);
            }
            @Override
            public void onSuccess() {
                Log.e("JOIN",  "code:" + 0 +"msg:"+"joinSuccess");
                listener.onJoinGroupCallback(0, "joinSuccess");
            }
        });
    }

    public void createGroup(){}

}
