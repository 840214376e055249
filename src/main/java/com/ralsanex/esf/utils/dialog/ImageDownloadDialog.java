/*
 * Downloads one or more image URLs to files through Glide, averaging their progress into one bar.
 * Once every distinct URL has either succeeded or failed, it hands the caller the files in request
 * order. Each URL registers a progress listener with GlideProgressManager and removes it when its
 * load ends. Successes and failures are both recorded in the result map, and checkResult closes
 * the dialog once that map covers every distinct URL. Downloads start in onCreate, and the user
 * cannot cancel the dialog.
 */
package com.ralsanex.esf.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.GlideProgressManager;
import com.ralsanex.esf.views.ProgressBarWithPercent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ImageDownloadDialog extends Dialog {

    private OnDownloadFinishListener listener;
    private ProgressBarWithPercent progressBar;
    /**
     * Maps each distinct URL to its file, or to null when its load failed; null entries still
     * count toward completion.
     */
    private HashMap<String, File> result = new HashMap<>();
    /**
     * Holds the latest percentage for each URL that has reported progress so far.
     */
    private HashMap<String, Integer> progresses = new HashMap<>();
    private List<String> downloadUrls;

    public ImageDownloadDialog(Context context, String downloadUrl, OnDownloadFinishListener listener) {
        this(context, Collections.singletonList(downloadUrl), listener);
    }

    public ImageDownloadDialog(Context context, List<String> downloadUrls, OnDownloadFinishListener listener) {
        super(context, R.style.AlertDialog);
        this.downloadUrls = downloadUrls;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_image);
        progressBar = findViewById(R.id.pb_download);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        startDownload();
    }

    private void startDownload() {
        // Duplicate URLs are fetched once; checkResult later expands the results back to the order
        // of the original list.
        for (String downloadUrl : new HashSet<>(downloadUrls)) {
            GlideProgressManager.addListener(downloadUrl, (url, progress, current, total) -> updateProgress(downloadUrl, progress));
            // The identity Accept-Encoding header asks the server not to compress the response
            // body.
            GlideUrl loadUrl = new GlideUrl(downloadUrl, new LazyHeaders.Builder().addHeader("Accept-Encoding", "identity").build());
            Glide.with(getContext()).asFile()
                    .load(loadUrl)
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            GlideProgressManager.removeListener(downloadUrl);
                            result.put(downloadUrl, null);
                            checkResult();
                            // Returning false lets Glide finish its own handling of the request
                            // after this callback.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            GlideProgressManager.removeListener(downloadUrl);
                            result.put(downloadUrl, resource);
                            checkResult();
                            return false;
                        }
                    }).submit();
        }
    }


    private void updateProgress(String downloadUrl, int progress) {
        progresses.put(downloadUrl, progress);
        int progressAll = 0;
        for (int p : progresses.values()) {
            progressAll += p;
        }
        // The bar shows the mean over the URLs that have reported, so 100 and 40 give 70; a URL
        // with no report yet is not counted, and the put above ensures there is at least one
        // entry.
        progressBar.setProgress(progressAll / progresses.size());
    }

    private void checkResult() {
        // Completion is judged against distinct URLs. For [a, b, a] where b failed, the list
        // passed on is [fileA, fileA]; failed or missing files are left out.
        if (result.size() == new HashSet<>(downloadUrls).size() && listener != null) {
            List<File> files = new ArrayList<>();
            for (String downloadUrl : downloadUrls) {
                File file = result.get(downloadUrl);
                if (file != null && file.exists()) {
                    files.add(file);
                }
            }
            listener.onDownloadFinish(files);
            this.dismiss();
        }
    }

    public interface OnDownloadFinishListener {
        void onDownloadFinish(List<File> files);

        void onError(String msg);
    }
}
