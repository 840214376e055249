/*
 * Posts live-room requests to one endpoint, with type=1 from enterRoom and type=2 from liveRoom.
 * The response body goes to the listener and the HTTP error code is dropped. Callbacks run on the
 * worker thread that HttpUtil starts, not on the caller's thread.
 */
package com.common.imsdk.utils;

import com.common.imsdk.Constant;

public class HttpManager {

    public static void enterRoom(String roomId,OnEnterRoomListener listener){
        // roomId is placed in the form body as given; for example, 42 gives liveId=42&type=1.
        HttpUtil.sendPost(Constant.HttpUrls.REQUEST_ENTER_LIVE, "liveId="+roomId+"&type=1", new HttpUtil.ConnectListener() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(int code, String response) {
                listener.onFailure(response);
            }
        });
    }

    public static void liveRoom(String roomId,OnLiveRoomListener listener){
        HttpUtil.sendPost(Constant.HttpUrls.REQUEST_ENTER_LIVE, "liveId="+roomId+"&type=2", new HttpUtil.ConnectListener() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(int code, String response) {
                listener.onFailure(response);
            }
        });
    }
    public interface OnEnterRoomListener{
       void onSuccess(String data);
       void onFailure(String data);
    }
    public interface OnLiveRoomListener{
        void onSuccess(String data);
        void onFailure(String data);
    }
}
