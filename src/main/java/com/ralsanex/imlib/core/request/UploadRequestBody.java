/*
 * Request body that streams a file into the upload and reports whole-number percent progress to
 * the listener's onProgress on the main thread, posting only when the value changes.
 */
package com.ralsanex.imlib.core.request;

import android.os.Handler;
import android.os.Looper;

import com.ralsanex.imlib.core.OnRequestListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class UploadRequestBody extends RequestBody {
    private File mFile;
    private String mMediaType;
    private String mPath;

    /**
     * Chunk size read per loop; the three-argument constructor keeps this 1024-byte default.
     */
    private int mEachBufferSize = 1024;
    private OnRequestListener mListener;
    /**
     * Kept on the instance rather than per writeTo call, so a second write compares against the
     * last percent of the first.
     */
    private int oldPercent = 0;


    public UploadRequestBody(File file, String mediaType, int eachBufferSize, OnRequestListener listener) {
        this.mFile = file;
        this.mMediaType = mediaType;
        this.mEachBufferSize = eachBufferSize;
        this.mListener = listener;
    }

    public UploadRequestBody(File file, String mediaType, OnRequestListener listener) {
        this.mFile = file;
        this.mMediaType = mediaType;
        this.mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mMediaType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[mEachBufferSize];
        double totalRead = 0;
        FileInputStream in = new FileInputStream(mFile);
        try {
            int read;
            int percent;
            Handler handler = new Handler(Looper.getMainLooper());
            while ((read = in.read(buffer)) != -1) {
                // Percent is taken before the current chunk is counted, so it lags one chunk.
                // Example: a 3000-byte file in 1024-byte chunks posts 34 then 68, never 0 or 100.
                // An empty file never enters the loop.
                percent = (int) (100.0 * totalRead / fileLength);
                if (oldPercent != percent) {
                    // writeTo runs on OkHttp's thread, so updates are posted to the main looper.
                    handler.post(new ProgressUpdater(percent));
                    oldPercent = percent;
                }
                totalRead += read;
                sink.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    private class ProgressUpdater implements Runnable {
        private int percent;

        public ProgressUpdater(int percent) {
            this.percent = percent;
        }

        @Override
        public void run() {
            mListener.onProgress(percent);
        }
    }

}
