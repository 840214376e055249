/*
 * Public fields with no checks; strings left unset stay null and anonymous stays 0.
 */
package com.ralratra.chat.bean;

/**
 * 登录请求参数；anonymous 为 1 时匿名登录，2 为普通登录。
 */
public class EIMLoginRequestEntity {
    public String imId;
    public String appId;
    public int anonymous;
    public String oldUserName;
    public String nickname;
    public String headPic;
    public String ext;
}
