/*
 * Holds the fields for starting playback by file id, with a getter and setter for each.
 * SZBVodPlayer.startPlay copies every field except appId into Tencent's auth builder. exper starts
 * at -1 until setExper is called, and isHttps is protected but read directly within this package.
 */
package com.ralsanex.szb.vodplay;

public class SZBPlayerAuthBuilder {

    public String  appId;
    public String  fileId;
    public String  timeout;
    public int     exper = -1;
    public String  us;
    public String  sign;
    protected boolean isHttps;

    public String getAppId()             { return appId; };
    public String getFileId()            { return fileId; };
    public String getTimeout()           { return timeout; };
    public int    getExper()             { return exper; };
    public String getSign()              { return sign; };
    public String getUs()                { return us; };
    public boolean isHttps()             { return isHttps; };

    public void   setAppId(String a)     { appId = a; };
    public void   setFileId(String a)    { fileId = a; };
    public void   setTimeout(String a)   { timeout = a; };
    public void   setUs(String a)        { us = a; };
    public void   setExper(int a)        { exper = a; };
    public void   setSign(String a)      { sign = a; };
    public void   setHttps(boolean a)    { isHttps = a; };
}
