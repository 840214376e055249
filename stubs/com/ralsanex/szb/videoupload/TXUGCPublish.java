/*
 * Stand-in for Tencent's short-video upload module (TXUGCPublish, shipped as source beside the
 * LiteAV SDK, served by no registry), which uploads to Tencent VOD. This one uploads the video and
 * then the cover, as multipart posts with the signature as Authorization, to the VOD stand-in of
 * the API stand-in: <esf.api.url>szb/vodupload, answered {"data":{"source_url":...}}.
 * Results come on the main thread.
 */
package com.ralsanex.szb.videoupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralsanex.szb.push.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TXUGCPublish {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;
    private volatile boolean cancelled;

    public TXUGCPublish(Context context) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /**
     * @return 0 when the upload started, 1013 when the video file is missing, 1012 without signature
     */
    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        if (TextUtils.isEmpty(param.signature)) {
            return 1012;
        }
        final File video = new File(param.videoPath == null ? "" : param.videoPath);
        if (!video.isFile()) {
            return 1013;
        }
        cancelled = false;
        final String url = System.getProperty("esf.api.url", "http://127.0.0.1:18080/") + "szb/vodupload";
        final Map<String, String> fields = new HashMap<>();
        fields.put("fileName", param.fileName == null ? "" : param.fileName);
        // param.enableResume is ignored here: every publish sends the whole file, while Tencent's
        // module can resume an interrupted upload.
        HttpUtil.upLoadFile(url, param.signature, video.getPath(), new Upload() {
            @Override
            void done(final String videoUrl) {
                // Progress comes once, as total of total, only after the whole video has been
                // sent; Tencent's module reports it repeatedly while uploading.
                final long total = video.length();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPublishProgress(total, total);
                        }
                    }
                });
                if (TextUtils.isEmpty(param.coverPath) || !new File(param.coverPath).isFile()) {
                    complete(0, "publish success", videoUrl, null);
                    return;
                }
                HttpUtil.upLoadFile(url, param.signature, param.coverPath, new Upload() {
                    @Override
                    void done(String coverUrl) {
                        complete(0, "publish success", videoUrl, coverUrl);
                    }
                }, fields);
            }
        }, fields);
        return 0;
    }

    public void canclePublish() {
        // Cancelling here only stops later callbacks from being posted; an upload HttpUtil has
        // already started keeps running, unlike Tencent's module, which stops it.
        cancelled = true;
    }

    private void complete(final int retCode, final String descMsg, final String videoUrl, final String coverUrl) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                    result.retCode = retCode;
                    result.descMsg = descMsg;
                    result.videoURL = videoUrl;
                    result.coverURL = coverUrl;
                    listener.onPublishComplete(result);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        if (!cancelled) {
            handler.post(runnable);
        }
    }

    private abstract class Upload implements HttpUtil.ConnectListener {
        abstract void done(String url);

        @Override
        public void onSuccess(String response) {
            try {
                done(new JSONObject(response).getJSONObject("data").getString("source_url"));
            } catch (JSONException e) {
                complete(1015, "upload response: " + e.getMessage(), null, null);
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            complete(1015, "upload failed " + errorCode + ": " + message, null, null);
        }
    }
}
