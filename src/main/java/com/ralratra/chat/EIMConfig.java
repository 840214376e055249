/*
 * Carries the EIM SDK settings. Builder writes straight into one private EIMConfig and build
 * returns that same instance, so a setter called after build still changes the built config, and
 * calling build twice gives the same object. Unset fields keep Java defaults, except
 * usePushNotification and useDb, which start true. appId is fixed once the builder is created.
 */
package com.ralratra.chat;

/**
 * EIM SDK 的配置，由 {@link Builder} 生成后交给 EIMInit.init。
 */
public class EIMConfig {
    private final String appId;
    private boolean debugMode;
    private boolean enableLog;
    private boolean useFougroudNotification;
    /**
     * Starts true, and Builder has no method that assigns it.
     */
    private boolean usePushNotification = true;
    /**
     * Starts true, so the local database is used unless isUseDb(false) is called.
     */
    private boolean useDb = true;
    private boolean useSZB_sdk;
    private boolean useInnerNet;
    private int notifyIcon;
    /**
     * Zero unless setReconncetIntervalTime is called; reconnectNum below is likewise 0 unless set.
     */
    private long reconnectIntervalTime;
    private int reconnectNum;
    private String xiaomi_push_id;
    private String xiaomi_push_key;

    /**
     * Private, so instances come only from Builder.
     */
    private EIMConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isUseFougroudNotification() {
        return useFougroudNotification;
    }

    public boolean isUsePushNotification() {
        return usePushNotification;
    }

    public boolean isUseDb() {
        return useDb;
    }

    public boolean isUseSZB_sdk() {
        return useSZB_sdk;
    }

    public boolean isUseInnerNet() {
        return useInnerNet;
    }

    public int getNotifyIcon() {
        return notifyIcon;
    }

    public long getReconnectIntervalTime() {
        return reconnectIntervalTime;
    }

    public int getReconnectNum() {
        return reconnectNum;
    }

    public String getXiaomi_push_id() {
        return xiaomi_push_id;
    }

    public String getXiaomi_push_key() {
        return xiaomi_push_key;
    }

    public static class Builder {
        /**
         * The single config this builder fills; every setter returns this for chaining.
         */
        private final EIMConfig config;

        public Builder(String appId) {
            config = new EIMConfig(appId);
        }

        /**
         * Despite the is prefix, this and the similar methods below assign a value and return the
         * builder.
         */
        public Builder isDeBugMode(boolean debugMode) {
            config.debugMode = debugMode;
            return this;
        }

        public Builder isEnableLog(boolean enableLog) {
            config.enableLog = enableLog;
            return this;
        }

        public Builder isUseForegroundNotification(boolean use) {
            config.useFougroudNotification = use;
            return this;
        }

        public Builder isUseDb(boolean useDb) {
            config.useDb = useDb;
            return this;
        }

        public Builder isUseSZB_sdk(boolean use) {
            config.useSZB_sdk = use;
            return this;
        }

        public Builder isUseInnerNet(boolean use) {
            config.useInnerNet = use;
            return this;
        }

        public Builder setNotifyIcon(int notifyIcon) {
            config.notifyIcon = notifyIcon;
            return this;
        }

        public Builder setReconncetIntervalTime(long reconnectIntervalTime) {
            config.reconnectIntervalTime = reconnectIntervalTime;
            return this;
        }

        public Builder setReconnectNum(int reconnectNum) {
            config.reconnectNum = reconnectNum;
            return this;
        }

        public Builder setXiaomi_push_id(String id) {
            config.xiaomi_push_id = id;
            return this;
        }

        public Builder setXiaomi_push_key(String key) {
            config.xiaomi_push_key = key;
            return this;
        }

        /**
         * Returns the live instance, not a copy.
         */
        public EIMConfig build() {
            return config;
        }
    }
}
