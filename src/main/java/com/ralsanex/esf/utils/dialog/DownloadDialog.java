/*
 * Downloads one URL through OkDownload while showing a progress bar and a size label, then reports
 * the file, a cancel or an error to the caller's listener and closes itself. The task is created
 * and started in onCreate, so the download begins when the dialog is first shown. Listener
 * callbacks drive a small state field, which decides whether the button can cancel and whether a
 * removal counts as a cancel. Back presses and outside touches cannot close the dialog, so it
 * closes only through these callbacks.
 */
package com.ralsanex.esf.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.views.ProgressBarWithPercent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.text.DecimalFormat;

public class DownloadDialog extends Dialog {

    /**
     * Tracks where the download is; the button cancels only in run, and onRemove stays silent in
     * error.
     */
    private enum TaskState {
        stop,
        run,
        pause,
        error,
        finish
    }

    private String fileFolder;
    private String fileName;
    private DownloadTask task;
    private TaskState state = TaskState.stop;
    private OnDownloadFinishListener onDownloadFinishListener;
    private TextView btnTv;
    private TextView sizeTv;
    private ProgressBarWithPercent progressBarWithPercent;
    private String downloadUrl;

    public interface OnDownloadFinishListener {
        void onDownloadFinish(File file);

        void onCancel();

        void onError(String msg);
    }

    public DownloadDialog(Context context, String downloadUrl, String fileFolder, String fileName, OnDownloadFinishListener onDownloadFinishListener) {
        super(context, R.style.AlertDialog);
        this.downloadUrl = downloadUrl;
        this.onDownloadFinishListener = onDownloadFinishListener;
        this.fileFolder = fileFolder;
        this.fileName = fileName;
    }

    public DownloadDialog(Context context, String downloadUrl, OnDownloadFinishListener onDownloadFinishListener) {
        // Null folder and name leave the file location to OkDownload's defaults, because init
        // applies them only when both are non-empty.
        this(context, downloadUrl, null, null, onDownloadFinishListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);

        progressBarWithPercent = findViewById(R.id.pb_download);
        btnTv = findViewById(R.id.download_btn);
        sizeTv = findViewById(R.id.download_size_tv);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        init();

    }

    private void init() {
        GetRequest<File> fileGetRequest = OkGo.get(downloadUrl);
        // The task is keyed by the URL, which is also the tag onFinish uses to drop it from
        // OkDownload.
        task = OkDownload.request(downloadUrl, fileGetRequest);
        // Name and folder are applied together or not at all; if only one of them is supplied,
        // both are ignored.
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileFolder))
            task = task.fileName(fileName)
                    .folder(fileFolder);
        task.save()
                .register(new DownloadListener("DownLoadListener") {
                    @Override
                    public void onStart(Progress progress) {
                        state = TaskState.run;
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        // fraction runs from 0 to 1, so 0.42 shows as 42 percent after truncation.
                        progressBarWithPercent.setProgress((int) (progress.fraction * 100));
                        boolean mb = false;
                        // The unit is picked from the bytes received so far and applied to both
                        // numbers, in 1000-based units: 2,500,000 of 10,000,000 bytes shows
                        // (2.5MB/10MB), while 500,000 of 3,000,000 shows (500KB/3000KB).
                        if (progress.currentSize > (1 * 1000 * 1000)) {
                            mb = true;
                        }
                        DecimalFormat count = new DecimalFormat(mb ? "#.#" : "#");
                        sizeTv.setText(
                                "(" +
                                        count.format((double) progress.currentSize / ((mb ? 1000 : 1) * 1000)) +
                                        (mb ? "MB" : "KB") +
                                        "/" +
                                        count.format((double) progress.totalSize / ((mb ? 1000 : 1) * 1000)) +
                                        (mb ? "MB" : "KB") +
                                        ")");
                    }


                    @Override
                    public void onError(Progress progress) {
                        // The state is set before remove() so that onRemove, if the removal calls
                        // back, returns early and the caller gets only onError; the message is
                        // empty when no exception is attached.
                        state = TaskState.error;
                        task.remove();
                        if (onDownloadFinishListener != null) {
                            onDownloadFinishListener.onError(progress.exception != null ? progress.exception.getMessage() : "");
                        }
                        DownloadDialog.this.dismiss();
                    }


                    @Override
                    public void onFinish(File file, Progress progress) {
                        state = TaskState.finish;
                        OkDownload.getInstance().removeTask(downloadUrl);
                        if (onDownloadFinishListener != null)
                            onDownloadFinishListener.onDownloadFinish(file);
                        DownloadDialog.this.dismiss();
                    }


                    @Override
                    public void onRemove(Progress progress) {
                        // A removal outside the error state, such as the button removing a running
                        // task, is reported as a cancel.
                        if (state == TaskState.error) return;
                        if (onDownloadFinishListener != null)
                            onDownloadFinishListener.onCancel();
                        DownloadDialog.this.dismiss();
                    }
                });

        task.start();
        // The button acts only while the task is running; removing the task there leads to
        // onRemove, which reports the cancel and closes the dialog. In any other state a tap does
        // nothing.
        btnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (task != null) {
                    switch (state) {
                        case run:
                            task.remove();
                            break;
                    }
                }
            }
        });
    }
}
