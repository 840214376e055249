/*
 * VOD player settings with defaults: 3 connect retries with an interval of 3, a timeout of 10, and
 * accurate seek and auto-rotate both on. The cache, player type and headers are zero or null until
 * set.
 */
package com.ralsanex.szb.vodplay;

import java.util.Map;

/**
 * 点播播放参数配置
 */
public class SZBVodPlayConfig {
    public int mConnectRetryCount = 3;
    public int mConnectRetryInterval = 3;
    public int mTimeout = 10;
    public String mCacheFolderPath;
    public int mMaxCacheItems;
    public int mPlayerType;
    public Map<String, String> mHeaders;
    public boolean enableAccurateSeek = true;
    public boolean autoRotate = true;
}
