// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): joins videos. Encoding is not
// rebuilt: joinVideo writes the output file from the inputs, one after another, on a worker
// thread, reporting progress and the result (retCode 0, or -1 with the error) to the listener.
// The preview reports its end at once (nothing is rendered).
package com.tencent.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TXVideoJoiner {
    private final Handler main = new Handler(Looper.getMainLooper());
    private List<String> paths = new ArrayList<>();
    private TXVideoJoinerListener joinerListener;
    private TXVideoPreviewListener previewListener;
    private volatile boolean canceled;

    public TXVideoJoiner(Context context) {
    }

    /** 0, or -1 when the list is empty or a file is missing. */
    public int setVideoPathList(List<String> list) {
        if (list == null || list.isEmpty())
            return -1;
        for (String p : list)
            if (p == null || !new File(p).isFile())
                return -1;
        paths = new ArrayList<>(list);
        return 0;
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        previewListener = listener;
    }

    public void startPlay() {
        main.post(() -> {
            if (previewListener != null)
                previewListener.onPreviewFinished();
        });
    }

    public void pausePlay() {
    }

    public void resumePlay() {
    }

    public void stopPlay() {
    }

    public void setVideoJoinerListener(TXVideoJoinerListener listener) {
        joinerListener = listener;
    }

    public void joinVideo(int quality, final String outPath) {
        canceled = false;
        final List<String> in = paths;
        new Thread(() -> {
            final String error = in.isEmpty() ? "no input" : FileWriting.concat(in, outPath, () -> canceled,
                    done -> main.post(() -> {
                        if (joinerListener != null)
                            joinerListener.onJoinProgress(done);
                    }));
            main.post(() -> {
                if (canceled || joinerListener == null)
                    return;
                TXVideoEditConstants.TXJoinerResult result = new TXVideoEditConstants.TXJoinerResult();
                result.retCode = error == null ? 0 : -1;
                result.descMsg = error == null ? "success" : error;
                joinerListener.onJoinComplete(result);
            });
        }, "TXVideoJoiner").start();
    }

    public void cancel() {
        canceled = true;
    }

    public interface TXVideoJoinerListener {
        void onJoinProgress(float progress);

        void onJoinComplete(TXVideoEditConstants.TXJoinerResult result);
    }

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int timeMs);

        void onPreviewFinished();
    }
}
