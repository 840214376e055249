/*
 * Login callbacks; only onFailure returns a value, a boolean supplied by the implementer.
 */
package com.ralratra.chat.business;

/**
 * 登录过程的回调：取得 token、登录成功、失败、被踢下线。
 */
public interface OnImLoginListener {
    void onGetTokenSuccess(int code, String content);

    void onLoginSuccess();

    boolean onFailure(int code, String message);

    void onKickListener();
}
