// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): a VOD file id with its signature.
package com.tencent.rtmp;

public class TXPlayerAuthBuilder {
    private int appId;
    private String fileId;
    private String timeout;
    private String us;
    private int exper;
    private String sign;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setUs(String us) {
        this.us = us;
    }

    public void setExper(int exper) {
        this.exper = exper;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setHttps(boolean https) {
    }
}
