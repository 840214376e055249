// Stand-in for Umeng share (com.umeng.socialize, not served): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("朋友圈"), SINA("新浪微博"), QQ("QQ"), QZONE("QQ空间"), SMS("短信"), EMAIL("邮件");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
