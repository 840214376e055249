package com.ralratra.chat.http;

/**
 * EIM HTTP 接口的回调：code 为 0 时 onSuccess 收到 msg（数据的 JSON 文本），否则 onFailure。
 */
public interface ResponseCallback {
    void onSuccess(int code, String msg);

    boolean onFailure(int code, String msg);
}
