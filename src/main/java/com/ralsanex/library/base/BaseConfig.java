/*
 * Fluent holder for library settings: the app name fixed at construction, a debug flag defaulting
 * to false, and default image resource ids. Each setter returns the same instance for chaining,
 * e.g. BaseConfig.build(name).setDebug(true).
 */
package com.ralsanex.library.base;

import com.ralsanex.library.R;

public class BaseConfig {
    private boolean isDebug = false;
    private int defImageId = R.mipmap.image_default;
    private int defNoDataImageId = R.mipmap.icon_no_data;
    /**
     * BaseAppManager uses this as a folder name in the image storage path.
     */
    private String appName;

    public BaseConfig(String appName) {
        this.appName = appName;
    }

    public static BaseConfig build(String appName){
        return new BaseConfig(appName);
    }

    public BaseConfig setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public BaseConfig setDefImageId(int defImageId) {
        this.defImageId = defImageId;
        return this;
    }

    public int getDefImageId() {
        return defImageId;
    }

    public int getDefNoDataImageId() {
        return defNoDataImageId;
    }

    public BaseConfig setDefNoDataImageId(int defNoDataImageId) {
        this.defNoDataImageId = defNoDataImageId;
        return this;
    }

    public String getAppName() {
        return appName;
    }
}
