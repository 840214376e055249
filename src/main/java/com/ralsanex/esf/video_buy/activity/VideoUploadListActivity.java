/*
 * Lists the upload tasks held by VideoUpLoadManager and keeps the list in step with upload
 * progress. onCreate binds the views, builds the adapter over the manager's task list and wires
 * the swipe-delete menu. Only then does it register as an observer, so the progress, success,
 * failure and cancel callbacks refresh an adapter that already exists; onDestroy unregisters.
 * Debug builds add a tap that shows an errored task's message and a long press that stops a
 * running task by recording it as an error.
 */
package com.ralsanex.esf.video_buy.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppConfig;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.esf.video_buy.adapter.VideoUploadListAdapter;
import com.ralsanex.esf.views.swipelistview.SwipeMenu;
import com.ralsanex.esf.views.swipelistview.SwipeMenuCreator;
import com.ralsanex.esf.views.swipelistview.SwipeMenuItem;
import com.ralsanex.esf.views.swipelistview.SwipeMenuListView;

import java.util.List;

/**
 * 未上传视频列表
 */
public class VideoUploadListActivity extends TitleActivity implements VideoUpLoadManager.Observer {
    @BindView(R.id.lv_video_upload)
    SwipeMenuListView lvVideoUpload;
    @BindView(R.id.lay_video_upload_empty)
    RelativeLayout layEmpty;
    private VideoUploadListAdapter adapter;
    /**
     * Same list reference given to the adapter, so positions from the list callbacks index both
     * alike.
     */
    private List<VideoUpLoadManager.UploadTaskEntity> taskList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_video_upload_list);
        setTitle("未上传的视频");
        // Binding must follow addView, since the bound views live in the inflated layout, and must
        // come before initView, which uses them.
        ButterKnife.bind(this);
        initView();
        setListener();
        VideoUpLoadManager.registerObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoUpLoadManager.unregisterObserver(this);
    }


    private void initView() {
        // When the task list is empty, the list view shows the empty layout instead.
        lvVideoUpload.setEmptyView(layEmpty);
        lvVideoUpload.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                initMenuItem(menu, Color.rgb(0xEF, 0x5F, 0x4D), "删除", R.mipmap.tools_delimg);
            }
        });
        taskList = VideoUpLoadManager.getTaskList(this);
        adapter = new VideoUploadListAdapter(this, taskList);
        lvVideoUpload.setAdapter(adapter);
        lvVideoUpload.setOnItemClick(new SwipeMenuListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only in debug builds does a tap on a failed task show its stored error message.
                if (AppConfig.DEBUG && taskList.get(position).state == VideoUpLoadManager.UpLoadState.Error) {
                    alertUtils.showDialog(taskList.get(position).message);
                }
            }
        });
        //长按 手动终止
        lvVideoUpload.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Debug-only manual stop: a task that is not already in error and is still running
                // gets the message 手动终止 and is saved as an error. Returning false leaves the long
                // press unconsumed.
                if (AppConfig.DEBUG && taskList.get(position).state != VideoUpLoadManager.UpLoadState.Error) {
                    VideoUpLoadManager.UploadTaskEntity taskEntity = taskList.get(position);
                    if (VideoUpLoadManager.isRunning(taskEntity)) {
                        taskEntity.message = "手动终止";
                        VideoUpLoadManager.saveError(VideoUploadListActivity.this, taskEntity);
                    }
                }
                return false;
            }
        });
    }

    private void setListener() {
        lvVideoUpload.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The list is redrawn only when removeTask reports success; the analytics event is
                // logged whether or not anything was removed.
                if (VideoUpLoadManager.removeTask(VideoUploadListActivity.this, taskList.get(position))) {
                    adapter.notifyDataSetChanged();
                }
                MobclickAgent.onEvent(VideoUploadListActivity.this, "dianjiweishangchuanshipin_shanchukey");
            }
        });
    }


    //删除
    private void initMenuItem(SwipeMenu menu, int bgColor, String title, int icon) {
        // delete
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        deleteItem.setBackground(new ColorDrawable(bgColor));
        // The delete button is 60dp wide, converted to pixels for the current screen density.
        deleteItem.setWidth(Utils.dp2px(this, 60));
        deleteItem.setTitle(title);
        deleteItem.setTitleSize(16);
        deleteItem.setIcon(icon);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void onProgress(VideoUpLoadManager.UploadTaskEntity taskEntity, int total) {
        // Each of the four observer callbacks just redraws the whole list; the task and total
        // arguments are not used.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(VideoUpLoadManager.UploadTaskEntity taskEntity, int total) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(VideoUpLoadManager.UploadTaskEntity taskEntity, int total) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel(VideoUpLoadManager.UploadTaskEntity taskEntity, int total) {
        adapter.notifyDataSetChanged();
    }
}
