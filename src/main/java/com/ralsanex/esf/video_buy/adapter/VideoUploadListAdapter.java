/*
 * Binds each upload task in the given list to a row showing its title, stage text, progress bar
 * and a retry button. The list is held by reference, so callers change it and then call
 * notifyDataSetChanged to refresh. Retry hands the task back to VideoUpLoadManager.
 */
package com.ralsanex.esf.video_buy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;

import java.util.List;

/**
 * 未上传的视频: 标题、所处阶段与进度; 出错或停止的任务可重新上传
 */
public class VideoUploadListAdapter extends BaseAdapter {

    private final Context context;
    private final List<VideoUpLoadManager.UploadTaskEntity> list;

    public VideoUploadListAdapter(Context context, List<VideoUpLoadManager.UploadTaskEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_video_upload_list, null);
        }
        final VideoUpLoadManager.UploadTaskEntity task = list.get(position);
        TextView title = convertView.findViewById(R.id.tv_upload_title);
        TextView state = convertView.findViewById(R.id.tv_upload_state);
        ProgressBar progress = convertView.findViewById(R.id.pb_upload);
        TextView retry = convertView.findViewById(R.id.tv_upload_retry);
        title.setText(task.title);
        boolean stopped = task.state == VideoUpLoadManager.UpLoadState.Error || task.state == VideoUpLoadManager.UpLoadState.Stop;
        String stage = task.state == null ? "" : task.state.getMsg();
        // A stopped task with a message shows "stage: message"; any other task shows "stage
        // progress%". For example, a stage text S at 40 gives "S 40%". A null state gives an empty
        // stage.
        state.setText(stopped && task.message != null ? stage + ": " + task.message : stage + " " + task.progress + "%");
        progress.setProgress(task.progress);
        retry.setVisibility(stopped ? View.VISIBLE : View.GONE);
        // The listener is set on every bind, because a recycled row would otherwise retry the task
        // it showed before.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoUpLoadManager.retryTask(context, task);
            }
        });
        return convertView;
    }
}
