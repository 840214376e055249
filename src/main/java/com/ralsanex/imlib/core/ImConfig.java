package com.ralsanex.imlib.core;

import java.io.Serializable;

/**
 * IM 的本地设置，保存在 ImSpUtils 的 "imConfig" 中。
 */
public class ImConfig implements Serializable {
    private boolean enableVibrate = true;

    public boolean isEnableVibrate() {
        return enableVibrate;
    }
}
