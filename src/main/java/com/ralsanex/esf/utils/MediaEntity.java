/*
 * Pairs a picked LocalMedia with the path the server gives back after upload, and chooses the
 * local file path that suits the running Android version.
 */
package com.ralsanex.esf.utils;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;

public class MediaEntity {

    private String serverPath;

    private LocalMedia localMedia;

    /**
     * Starts with an empty LocalMedia, so getMediaPath has an object to read instead of failing on
     * null.
     */
    public MediaEntity() {
        this(new LocalMedia());
    }

    public MediaEntity(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public String getMediaPath() {
        // On Android Q and later, the Q-specific path is used; on older versions, the plain path
        // is used.
        return SdkVersionUtils.checkedAndroid_Q() ? localMedia.getAndroidQToPath() : localMedia.getPath();
    }
}
