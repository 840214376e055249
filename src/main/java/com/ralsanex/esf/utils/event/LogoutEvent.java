/*
 * Event object carrying the logged-out account's username, set once in the constructor and read
 * through getUsername.
 */
package com.ralsanex.esf.utils.event;

/**
 * 退出登录
 */
public class LogoutEvent {
    private String username;

    /**
     * @param username 退出的账号, 没有时为 ""
     */
    public LogoutEvent(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
