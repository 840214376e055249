/*
 * Stand-in for the type holder of Tencent's short-video upload module (TXUGCPublishTypeDef, shipped
 * as source beside the LiteAV SDK, served by no registry). Only what SZBUGCPublish uses.
 */
package com.ralsanex.szb.videoupload;

public class TXUGCPublishTypeDef {

    public static final class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
        public String fileName;
        public boolean enableResume;
    }

    public static final class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
