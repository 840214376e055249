/*
 * Keeps a per-user queue of video upload tasks and drives each one through a state machine:
 * optional compression, cloud upload, thumbnail upload, then binding the video to a house or a
 * community. The task list is a lazily loaded static cache persisted in SharedPreferences. The
 * static observer list hears about progress, success, failure and cancellation. Each stage ends by
 * setting the next state and calling saveAndNext, which persists and re-enters executeTask, so the
 * pipeline advances through asynchronous callbacks. Entry points start a task directly only when
 * haveRunningTask reports nothing running; otherwise checkTask picks the next eligible task when
 * one finishes, fails or is removed.
 */
package com.ralsanex.esf.utils.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.application.AppConfig;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.home.bean.WatermarkBean;
import com.ralsanex.esf.house.bean.HousePicBean;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.SystemInfoUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.szb.videoupload.SZBUGCPublish;
import com.ralsanex.szb.videoupload.impl.ISZBVideoPublishListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class VideoUpLoadManager {
    /**
     * Lazily filled by getTaskList and shared by every method; stop() sets it back to null so the
     * next access reloads the saved list from preferences.
     */
    private static ArrayList<UploadTaskEntity> taskList;
    /**
     * Static registry notified on every state change; an observer stays referenced here until
     * unregisterObserver removes it.
     */
    private static List<Observer> observers = new ArrayList<>();

    /**
     * The preference key embeds the username, e.g. user "abc" gives "videoUpLoadManagerabc", so
     * each account keeps its own queue. Because getTaskList caches the list, a user change is only
     * picked up after taskList is reset to null.
     */
    private static String getKey() {
        return new StringBuilder().append("videoUpLoadManager").append(AppContext.userbean != null ? AppContext.userbean.getUsername() : "").toString();
    }

    /**
     * Every callback gets the affected task plus the current list size, which callers can use for
     * a pending count.
     */
    public interface Observer {
        void onSuccess(UploadTaskEntity entity, int taskSize);

        void onFailure(UploadTaskEntity entity, int taskSize);

        void onProgress(UploadTaskEntity entity, int taskSize);

        void onCancel(UploadTaskEntity entity, int taskSize);
    }

    public static void registerObserver(Observer observer) {
        observers.add(observer);
    }

    public static void unregisterObserver(Observer observer) {
        observers.remove(observer);
    }

    /**
     * House variant: communityId is null, no watermark and an empty videoId, so submission goes
     * through submitHouse.
     */
    public static void addHouseTask(Context context, String houseId, String title, String filePath,
                                    long startTime, long endTime, boolean needCompress, int land, boolean isStartNow, Runnable run) {
        addNewTask(context, houseId, null, title, filePath, startTime, endTime, needCompress, land, isStartNow, null, "", run);
    }

    public static void addHouseTask(Context context, String houseId, String title, String filePath,
                                    long startTime, long endTime, Runnable run) {
        // Defaults: compress, detect orientation automatically (land -1) and start immediately.
        addHouseTask(context, houseId, title, filePath, startTime, endTime, true, -1, true, run);
    }

    public static void addCommunityTask(Context context, String communityId, String title, String filePath,
                                        long startTime, long endTime, boolean needCompress, int land, boolean isStartNow,
                                        WatermarkBean watermarkBean, String videoId,
                                        Runnable run) {
        addNewTask(context, null, communityId, title, filePath, startTime, endTime, needCompress, land, isStartNow, watermarkBean, videoId, run);
    }

    public static void addCommunityTask(Context context, String communityId, String title, String filePath,
                                        long startTime, long endTime, String videoId,
                                        Runnable run) {
        // Same defaults as the house overload, but with no watermark and keeping the given
        // videoId, which submitCommunity sends as the record to replace.
        addCommunityTask(context, communityId, title, filePath, startTime, endTime, true, -1, true, null, videoId, run);
    }

    /**
     * Creates a task with a random UUID, persists it and announces it, then starts it only if
     * nothing else is running. A task created with isStartNow false is stored as Stop and stays
     * idle until executeTask or retryTask is called for it.
     */
    public static void addNewTask(final Context context, String houseId, String communityId, String title, String filePath, long startTime,
                                  long endTime, boolean needCompress, int land, boolean isStartNow, WatermarkBean watermarkBean,
                                  String videoId,
                                  Runnable run) {
        UploadTaskEntity taskEntity = new UploadTaskEntity();
        taskEntity.taskId = String.valueOf(UUID.randomUUID());
        taskEntity.houseId = houseId;
        taskEntity.communityId = communityId;
        taskEntity.filePath = filePath;
        taskEntity.startTime = startTime;
        taskEntity.endTime = endTime;
        taskEntity.title = title;
        taskEntity.state = isStartNow ? UpLoadState.Waiting : UpLoadState.Stop;
        taskEntity.needCompress = needCompress;
        taskEntity.watermarkBean = watermarkBean;
        taskEntity.videoId = videoId;
        // A land value of -1 means detect: a rotation of "0" or "180" gives 1 (landscape per the
        // field comment); anything else, such as "90" or an unreadable value, gives 2.
        if (land == -1) {
            //未设置横竖屏，则自动检测
            String rotation = Utils.getPlayTime("rotation", filePath);
            taskEntity.land = "0".equals(rotation) || "180".equals(rotation) ? 1 : 2; // 横竖屏
        } else {
            taskEntity.land = land;
        }

        // A missing file leaves fileSize at 0, and the upload later fails with "上传文件不存在".
        File file = new File(filePath);
        if (file.exists()) {
            taskEntity.fileSize = file.length();
        }
        // Seeds the diagnostic log with device info; compression and error steps append to it, and
        // it is sent through Utils.addDebugLog.
        taskEntity.log = "system[Cpu:" + SystemInfoUtils.getCpuName() + "-" + SystemInfoUtils.getRamInfo() + "-" +
                "version:" + SystemInfoUtils.getSystemVersion() + "]";
        saveTask(context, taskEntity);
        for (Observer observer : observers) {
            observer.onProgress(taskEntity, getTaskList(context).size());
        }
        // When another task is running, this one stays in the list as Waiting and is reached later
        // through checkTask.
        if (!haveRunningTask(context) && isStartNow) {
            executeTask(context, taskEntity);
        }
        // The callback runs synchronously whether the task was started or only queued.
        if (run != null) {
            run.run();
        }
    }

    /**
     * Loads the stored list once using the application context. A missing entry yields a new empty
     * list, so callers never receive null.
     */
    public static ArrayList<UploadTaskEntity> getTaskList(Context context) {
        if (taskList == null) {
            taskList = (ArrayList<UploadTaskEntity>) SharedPreferenceUtil.getSerializable(getContext(context), getKey());
            if (taskList == null) {
                taskList = new ArrayList<>();
            }
        }
        return taskList;
    }

    /**
     * Updates the entry whose taskId matches, or appends the task, then writes the whole list
     * back. When the task is the very instance held in the list, which is the usual case, the copy
     * assigns each field to itself; only a distinct object with the same taskId changes the stored
     * entry.
     */
    private static void saveTask(Context context, UploadTaskEntity task) {
        ArrayList<UploadTaskEntity> taskList = getTaskList(context);
        boolean isAdd = false;
        for (UploadTaskEntity entity : taskList) {
            if (entity.taskId.equals(task.taskId)) {
                entity.state = task.state;
                entity.lastState = task.lastState;
                entity.filePath = task.filePath;
                entity.videoUrl = task.videoUrl;
                entity.startTime = task.startTime;
                entity.endTime = task.endTime;
                entity.token = task.token;
                entity.progress = task.progress;
                entity.land = task.land;
                entity.fileSize = task.fileSize;
                entity.message = task.message;
                entity.title = task.title;
                entity.needCompress = task.needCompress;
                entity.watermarkBean = task.watermarkBean;
                entity.thumbnail = task.thumbnail;
                entity.videoId = task.videoId;
                entity.log = task.log;
                entity.compressTime = task.compressTime;
                isAdd = true;
                break;
            }
        }
        if (!isAdd) {
            taskList.add(task);
        }
        SharedPreferenceUtil.saveSerializable(context, getKey(), taskList);
    }

    /**
     * 开启新一轮任务
     *
     * @return 是否查询到任务，并启动任务
     */
    public static boolean checkTask(final Context context) {
        return checkTask(context, null);
    }

    /**
     * Picks the next task: first any task already in a running state; otherwise a task that is
     * neither Error nor Stop. With lastRunningTask set, the scan prefers the first eligible task
     * after it and falls back to the first eligible task before it. Example: [A Waiting, B Error,
     * C Waiting] with last B gives C; [A Waiting, B Error] gives A. If lastRunningTask is no
     * longer in the list, as after removeTask, the identity check never matches and the first
     * eligible task wins.
     */
    public static boolean checkTask(final Context context, UploadTaskEntity lastRunningTask) {
        ArrayList<UploadTaskEntity> taskList = getTaskList(context);
        if (taskList != null && !taskList.isEmpty()) {
            UploadTaskEntity needRunTask = null;
            for (UploadTaskEntity task : taskList) {
                if (isRunning(task)) {
                    needRunTask = task;
                    break;
                }
            }

            if (needRunTask == null) {
                boolean isNeedAssign = lastRunningTask == null;
                for (UploadTaskEntity task : taskList) {
                    if ((task.state != UpLoadState.Error && task.state != UpLoadState.Stop)) {
                        if (needRunTask == null || isNeedAssign) {
                            needRunTask = task;
                        }
                        if (isNeedAssign) {
                            break;
                        }
                    }
                    if (!isNeedAssign && lastRunningTask == task) {
                        isNeedAssign = true;
                    }
                }
            }
            if (needRunTask != null) {
                // When the previous task was interrupted while compressing, the next start is
                // postponed by 2000 ms; otherwise it is posted with zero delay. In both cases it
                // runs later on the calling thread's Looper, which new Handler() requires.
                final boolean isDelayRun = lastRunningTask != null && lastRunningTask.lastState == UpLoadState.Compress;
                // Putting the interrupted stage back into state makes executeTask jump straight to
                // that stage instead of the Waiting branch.
                if (needRunTask.lastState != null) {
                    needRunTask.state = needRunTask.lastState;
                }
                for (Observer observer : observers) {
                    observer.onProgress(needRunTask, taskList.size());
                }

                final UploadTaskEntity finalNeedRunTask = needRunTask;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        executeTask(context, finalNeedRunTask);
                    }
                }, isDelayRun ? 2000 : 0);
                // True means a task was scheduled, not that it has started yet.
                return true;
            }
        }
        return false;
    }

    /**
     * Resets to Waiting but keeps lastState, so executeTask resumes at the stage where saveError
     * recorded the failure. If it failed in SubmitPic, lastState is null, because isRunning
     * excludes SubmitPic, and the task restarts from compression or upload.
     */
    public static void retryTask(Context context, UploadTaskEntity task) {
        task.state = UpLoadState.Waiting;
        for (Observer observer : observers) {
            observer.onProgress(task, getTaskList(context).size());
        }
        saveTask(context, task);
        if (!haveRunningTask(context)) {
            executeTask(context, task);
        }
    }

    /**
     * SubmitPic is deliberately absent from this set, so a task uploading its thumbnail does not
     * block another start and is not cancelled by stop().
     */
    public static boolean isRunning(UploadTaskEntity task) {
        switch (task.state) {
            case Ready:
            case Compress:
            case Upload:
            case Submit:
                return true;
        }
        return false;
    }

    /**
     * Cancels active work and empties the persisted queue without notifying observers or deleting
     * cached files.
     */
    public static void removeAllTask(Context context) {
        ArrayList<UploadTaskEntity> taskList = getTaskList(context);
        for (int i = 0; i < taskList.size(); i++) {
            if (isRunning(taskList.get(i))) {
                stopRunning(context, taskList.get(i));
            }
        }
        taskList.clear();
        SharedPreferenceUtil.saveSerializable(getContext(context), getKey(), taskList);
    }

    /**
     * Matches by taskId, cancels running work, removes the entry and deletes the cached video
     * after 2 s. Observers get onCancel even when no entry matched. If nothing is still running,
     * checkTask then starts the next eligible task.
     */
    public static boolean removeTask(final Context context, UploadTaskEntity task) {
        ArrayList<UploadTaskEntity> taskList = getTaskList(context);
        boolean isRemove = false;
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).taskId.equals(task.taskId)) {
                if (isRunning(taskList.get(i))) {
                    stopRunning(context, taskList.get(i));
                }
                taskList.remove(i);
                clearVideoCache(context, task);
                isRemove = true;
                break;
            }
        }
        for (Observer observer : observers) {
            observer.onCancel(task, taskList.size());
        }
        SharedPreferenceUtil.saveSerializable(getContext(context), getKey(), taskList);
        if (!haveRunningTask(context)) {
            checkTask(context, task);
        }
        return isRemove;
    }

    public static void stop(Context context) {
        stop(context, null);
    }

    /**
     * With a null state, every running task is cancelled and every non-Error task becomes Error,
     * with onFailure. With a given state, only tasks in that state are cancelled, yet every
     * non-Error task becomes Stop, with onProgress. In both cases lastState records the running
     * stage, so continueUploadTask or retryTask can resume it.
     */
    public static void stop(Context context, UpLoadState state) {
        ArrayList<UploadTaskEntity> taskList = getTaskList(context);
        for (UploadTaskEntity taskEntity : taskList) {
            if (state == null ? isRunning(taskEntity) : taskEntity.state == state) {
                stopRunning(context, taskEntity);
            }
            if (taskEntity.state != UpLoadState.Error) {
                // Must read isRunning before state is overwritten, otherwise the interrupted stage
                // would be lost.
                taskEntity.lastState = isRunning(taskEntity) ? taskEntity.state : null;
                taskEntity.state = state == null ? UpLoadState.Error : UpLoadState.Stop;
                saveTask(context, taskEntity);
                for (Observer observer : observers) {
                    if (state == null) {
                        observer.onFailure(taskEntity, taskList.size());
                    } else {
                        observer.onProgress(taskEntity, taskList.size());
                    }
                }
            }
        }
        SharedPreferenceUtil.saveSerializable(getContext(context), getKey(), taskList);
        // Drops the cache so the next getTaskList reloads what was just saved.
        VideoUpLoadManager.taskList = null;
    }

    /**
     * The single active cloud uploader; uploadFile replaces it and stopRunning cancels it.
     */
    private static SZBUGCPublish szbugcPublish;

    /**
     * Only Upload and Compress have work that can be cancelled here; HTTP submissions in Ready or
     * Submit keep going and report through their callbacks.
     */
    private static void stopRunning(Context context, UploadTaskEntity taskEntity) {
        switch (taskEntity.state) {
            case Upload:
                if (szbugcPublish != null) {
                    szbugcPublish.cancel();
                    szbugcPublish = null;
                }
                break;
            case Compress:
                FnjVideoEditer.getInstance(getContext(context)).cancel(taskEntity.taskId);
                break;
        }
    }

    /**
     * 继续尚未上传完的上传任务
     */
    public static void continueUploadTask(Context context) {
        // Resumes only the first task that stop() halted mid-upload. Setting Ready lets
        // executeTask restore lastState Upload and skip recompression.
        ArrayList<UploadTaskEntity> taskList = getTaskList(context);
        if (!haveRunningTask(context)) {
            for (UploadTaskEntity entity : taskList) {
                if (entity.state == UpLoadState.Stop && entity.lastState == UpLoadState.Upload) {
                    entity.state = UpLoadState.Ready;
                    saveAndNext(context, entity);
                    break;
                }
            }
        }
    }

    public static boolean haveRunningTask(Context context) {
        return haveRunningTask(context, null);
    }

    /**
     * A null state means any running stage; otherwise the task's state must equal the given one
     * exactly.
     */
    public static boolean haveRunningTask(Context context, UpLoadState state) {
        for (UploadTaskEntity task : getTaskList(context)) {
            if (state == null ? isRunning(task) : task.state == state) {
                return true;
            }
        }
        return false;
    }

    /**
     * houseId must not be null because equals is called on it; the first match wins.
     */
    public static boolean haveHouseTask(Context context, String houseId) {
        for (UploadTaskEntity task : getTaskList(context)) {
            if (houseId.equals(task.houseId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first task bound to houseId, or null; houseId must not be null.
     */
    public static UploadTaskEntity getHouseTask(Context context, String houseId) {
        for (UploadTaskEntity task : getTaskList(context)) {
            if (houseId.equals(task.houseId)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Dispatches on state. Each stage handler finishes by setting the next state and calling
     * saveAndNext, which calls back into this method. The usual order is Compress or Upload, then
     * SubmitPic, Submit and Success, with Error reachable from any stage.
     */
    public static void executeTask(final Context context, final UploadTaskEntity task) {
        switch (task.state) {
            case Waiting:
            case Ready:
                //有中断前的阶段则恢复，否则开始压缩或上传
                if (task.lastState != null) {
                    task.state = task.lastState;
                } else {
                    if (FnjVideoEditer.getInstance(getContext(context)).isSupport()) {
                        task.state = UpLoadState.Compress;
                    } else {
                        task.state = UpLoadState.Upload;
                    }
                }
                // Clearing lastState means a later failure records only the new stage.
                task.lastState = null;
                saveAndNext(context, task);
                break;
            case Compress:
                compressFile(context, task, true);
                break;
            case Upload:
                uploadFile(context, task, true);
                break;
            case Submit:
                // If both ids are set, the house binding takes precedence.
                if (!TextUtils.isEmpty(task.houseId)) {
                    submitHouse(context, task);
                } else if (!TextUtils.isEmpty(task.communityId)) {
                    submitCommunity(context, task);
                } else {
                    task.message = "绑定ID为空";
                    saveError(context, task);
                }
                break;
            case SubmitPic:
                submitVideoPic(context, task);
                break;
            // The removal relies on object identity, since no equals override appears on the
            // entity, so the task passed in must be the list's own instance for it to be removed.
            case Success:
                clearVideoCache(context, task);
                clearThumbnailCache(context, task);
                ArrayList<UploadTaskEntity> taskList = getTaskList(context);
                taskList.remove(task);
                SharedPreferenceUtil.saveSerializable(getContext(context), getKey(), taskList);
                for (Observer observer : observers) {
                    observer.onSuccess(task, taskList.size());
                }
                checkTask(context);
                break;
            // saveError has already persisted the Error state; moving on from this task lets the
            // queue continue past the failure.
            case Error:
                for (Observer observer : observers) {
                    observer.onFailure(task, getTaskList(context).size());
                }
                checkTask(context, task);
                break;
            // Executing a stopped task re-queues it as Waiting and, if nothing runs, re-enters
            // this method, which then goes through the Waiting branch.
            case Stop:
                task.state = UpLoadState.Waiting;
                for (Observer observer : observers) {
                    observer.onProgress(task, getTaskList(context).size());
                }
                saveTask(context, task);
                if (!haveRunningTask(context)) {
                    executeTask(context, task);
                }
                break;
        }
    }

    /**
     * 视频压缩
     */
    private static void compressFile(final Context context, final UploadTaskEntity task, boolean getTempThumbnail) {
        if (getTempThumbnail) {
            ImageUtils.getVideoThumbnail(task.filePath, new ImageUtils.OnGetVideoThumbnailListener() {
                @Override
                public void onGetVideoThumbnail(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Thumbnail names follow the pattern yyyy-MM-dd-HH-mm-ss.jpg in the app
                        // image folder.
                        String fileName = AppContext.getImageFolderPath() + DateFormat.format("yyyy-MM-dd-HH-mm-ss", new Date()) + ".jpg";
                        Utils.saveBitmapFile(bitmap, fileName);
                        // Deletes the previous thumbnail before the field is overwritten, so the
                        // old path is not lost while its file remains.
                        clearThumbnailCache(context, task);
                        task.thumbnail = fileName;
                        compressFile(context, task, false);
                    }
                }

                @Override
                public void onGetVideoThumbnailFail() {
                    compressFile(context, task, false);
                }
            });
        } else {
            try {
                // compressTime first holds the start timestamp; onSuccess turns it into a
                // duration, e.g. start 10000 and end 25000 give 15000 ms, logged as "15s".
                task.compressTime = System.currentTimeMillis();
                // Integer division reports sizes in whole KB, e.g. 1500000 bytes gives 1464KB.
                task.log += "-compressBefore[" + Utils.getPlayTime("", task.filePath) + "-Size:" + task.fileSize / 1024 + "KB]";
                // The negated needCompress flag and the presence of a communityId are passed to
                // the editor, which also receives the trim window and the watermark.
                FnjVideoEditer.getInstance(getContext(context)).compressVideo(task.filePath,
                        task.taskId,
                        task.startTime,
                        task.endTime,
                        task.watermarkBean,
                        !task.needCompress,
                        !TextUtils.isEmpty(task.communityId),
                        new CompressCallBack() {
                            @Override
                            public void onSuccess(String fileName) {
                                // The compressed output replaces filePath, so the upload and later
                                // cache cleanup use the new file.
                                task.filePath = fileName;
                                task.state = UpLoadState.Upload;
                                File file = new File(fileName);
                                if (file.exists()) {
                                    task.fileSize = file.length();
                                    task.log += "-compressAfter[" + Utils.getPlayTime("", fileName) + "-Size:" + file.length() / 1024 + "KB]";
                                }
                                task.compressTime = System.currentTimeMillis() - task.compressTime;
                                task.log += "-compressUseTime:" + task.compressTime / 1000 + "s";
                                // Diagnostic logs are sent only in release builds.
                                if (!AppConfig.DEBUG) {
                                    Utils.addDebugLog(context, "android_video_compress", task.log);
                                }
                                saveAndNext(context, task);
                            }

                            @Override
                            public void onFailure(String error) {
                                task.message = error;
                                saveError(context, task);
                            }

                            @Override
                            public void onProgress(int progress) {
                                task.message = "压缩中";
                                task.progress = progress;
                                for (Observer observer : observers) {
                                    observer.onProgress(task, getTaskList(context).size());
                                }
                            }
                        });
            } catch (Exception e) {
                task.message = "压缩初始化失败";
                saveError(context, task, e.getMessage());
            }

        }
    }

    public static void saveError(Context context, UploadTaskEntity task) {
        saveError(context, task, null);
    }

    /**
     * Cancels any active work and records the failing stage before marking the task Error.
     * saveAndNext then notifies observers and starts the next task, and only afterwards is the log
     * built, e.g. "[压缩][token]message". An explicit logMsg takes the place of task.message in the
     * log.
     */
    private static void saveError(Context context, UploadTaskEntity task, String logMsg) {
        stopRunning(context, task);
        task.lastState = isRunning(task) ? task.state : null;
        task.state = UpLoadState.Error;
        saveAndNext(context, task);
        if (!AppConfig.DEBUG) {
            StringBuilder errorLog = new StringBuilder();
            //任务错误阶段
            errorLog.append(task.lastState != null ? "[" + task.lastState.getMsg() + "]" : "");
            //是否使用token
            errorLog.append(!TextUtils.isEmpty(task.token) ? "[token]" : "");
            //错误描述
            errorLog.append(TextUtils.isEmpty(logMsg) ? task.message : logMsg);

            Utils.addDebugLog(context, "android_video_upload", errorLog.toString());
        }
    }

    /**
     * 视频云上传
     */
    private static void uploadFile(final Context context, final UploadTaskEntity task, boolean onCheckMobileConnected) {
        if (context instanceof BasicActivity && onCheckMobileConnected && Utils.isMobileConnected(context)) {
            BasicActivity titleActivity = (BasicActivity) context;
            if (titleActivity.isFinishing()) {
                titleActivity = (BasicActivity) AppContext.activityStack.get(AppContext.activityStack.size() - 1);
            }
            if (titleActivity != null) {
                final BasicActivity finalTitleActivity = titleActivity;
                titleActivity.alertUtils.showDialog_Cancel("您当前正在使用手机流量，继续上传视频可能会被运营商收取流量费用",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                uploadFile(finalTitleActivity, task, false);
                                MobclickAgent.onEvent(context, "dianjifeiwifishangchuan_quedingkey");
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                stop(finalTitleActivity, UpLoadState.Upload);
                                MobclickAgent.onEvent(context, "dianjifeiwifishangchuan_guanbikey");
                            }
                        },
                        "继续上传", "停止上传");
            } else {
                uploadFile(context, task, false);
            }
        } else {
            // The previous publisher is cancelled first so that only one upload is active at a
            // time.
            File file = new File(task.filePath);
            if (file.exists()) {
                if (szbugcPublish != null) {
                    szbugcPublish.cancel();
                    szbugcPublish = null;
                }
                szbugcPublish = new SZBUGCPublish(context);
                szbugcPublish.setListener(new ISZBVideoPublishListener() {
                    @Override
                    public void onPublishProgress(long uploadedBytes, long totalBytes) {
                        //百分比，用uploadedBytes除以totalBytes
                        int uploadProgress = (int) (((double) uploadedBytes / (double) totalBytes) * 100);
                        if (uploadProgress > 100) {
                            uploadProgress = 100;
                        }
                        // Observers are notified only when the whole percentage changes, not on
                        // every byte callback.
                        if (uploadProgress != task.progress) {
                            task.message = "上传中";
                            task.progress = uploadProgress;
                            for (Observer observer : observers) {
                                observer.onProgress(task, getTaskList(context).size());
                            }
                        }
                    }

                    @Override
                    public void onPublishComplete(SZBUGCPublish.SZBPublishResult result) {
                        // An empty videoURL counts as failure even though the publisher reported
                        // completion.
                        if (!TextUtils.isEmpty(result.videoURL)) {
                            task.state = UpLoadState.SubmitPic;
                            //获取videoURL用于业务的后续步骤
                            task.videoUrl = result.videoURL;
                            task.newVideoId = result.videoId;
                            saveAndNext(context, task);
                        } else {
                            task.message = "上传失败";
                            saveError(context, task);
                        }
                    }

                    @Override
                    public void onPublishError(int errorCode, final String s) {
                        // Only the error path is posted to the main looper before state changes;
                        // the other callbacks act on whatever thread delivers them.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(s)) {
                                    task.message = s.toString();
                                }
                                saveError(context, task);
                            }
                        });
                    }

                    @Override
                    public void onJoinVideoTitlesProgress(float progress) {

                    }
                });
                szbugcPublish.publishVideo(task.filePath, task.thumbnail);
            } else {
                task.message = "上传文件不存在";
                saveError(context, task);
            }
        }
    }

    /**
     * 视频截图上传
     */
    private static void submitVideoPic(final Context context, final UploadTaskEntity task) {
        if (!TextUtils.isEmpty(task.thumbnail)) {
            RequestParams params = new RequestParams();
            params.put("pictype", "vd");
            try {
                // If the image cannot be read, the exception is only printed and the request is
                // still sent without Filedata.
                params.put("Filedata", ImageUtils.compressImage(task.thumbnail));//上传文件
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            HttpRequestUtil httpRequestUtil = new HttpRequestUtil(getContext(context));
            httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("house/uploadpic"), params,
                    new HttpRequestUtil.RequestCallBack() {
                        @Override
                        public void requestSuccess(String json, String code, String message) {
                            HousePicBean housePicBean = JSON.parseObject(json, HousePicBean.class);
                            if (housePicBean != null && housePicBean.getUrl() != null) {
                                task.state = UpLoadState.Submit;
                                task.video_thumbnail = housePicBean.getUrl();
                                saveAndNext(context, task);
                            } else {
                                task.message = "上传视频图片失败";
                                saveError(context, task);
                            }
                        }

                        @Override
                        public void requestFailure(int failureType, String msg) {
                            task.message = "上传视频图片失败:" + msg;
                            saveError(context, task);
                        }
                    }
            );
        } else {
            task.state = UpLoadState.Submit;
            saveAndNext(context, task);
        }
    }

    /**
     * 绑定房源
     */
    private static void submitHouse(final Context context, final UploadTaskEntity task) {
        RequestParams params = new RequestParams();
        params.put("id", task.newVideoId);
        params.put("video_url", task.videoUrl);
        params.put("picurl", task.video_thumbnail);
        params.put("length", (task.endTime - task.startTime) / 1000);
        params.put("houseid", task.houseId);
        if (!TextUtils.isEmpty(task.videoId)) {
            // 删除原有视频库的视频
            params.put("deletevideoid", task.videoId);
        }
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(getContext(context));
        httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("house/bindingvideo"), params,
                new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String json, String code, String message) {
                        task.state = UpLoadState.Success;
                        saveAndNext(context, task);
                    }

                    @Override
                    public void requestFailure(int failureType, String msg) {
                        task.message = "绑定失败:" + msg;
                        saveError(context, task);
                    }
                }
        );
    }

    /**
     * 绑定社区
     */
    private static void submitCommunity(final Context context, final UploadTaskEntity task) {
        RequestParams params = new RequestParams();
        params.put("sinaid", task.communityId);
        params.put("videourl", task.videoUrl);
        params.put("land", task.land);
        params.put("title", task.title);
        params.put("length", (task.endTime - task.startTime) / 1000);
        if (!TextUtils.isEmpty(task.newVideoId)) {
            params.put("uliveid", task.newVideoId);
        }
        if (!TextUtils.isEmpty(task.videoId)) {
            params.put("id", task.videoId);
        }
        File thumbnail = null;
        if (task.thumbnail != null) {
            thumbnail = new File(task.thumbnail);
            if (thumbnail.exists()) {
                try {
                    params.put("img", thumbnail);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        final File finalThumbnail = thumbnail;
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(getContext(context));
        httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("homeanchor/bindvideo"), params,
                new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String json, String code, String message) {
                        task.state = UpLoadState.Success;
                        saveAndNext(context, task);
                    }

                    @Override
                    public void requestFailure(int failureType, String msg) {
                        task.message = "绑定失败:" + msg;
                        saveError(context, task);
                    }

                    @Override
                    public void requestEnd() {
                        super.requestEnd();
                        // deleteOnExit only schedules the file for removal when the VM exits.
                        if (finalThumbnail != null && finalThumbnail.exists()) {
                            finalThumbnail.deleteOnExit();
                        }
                    }
                }
        );
    }

    /**
     * Persisting before dispatching means an interruption leaves the latest stage stored for
     * resumption.
     */
    private static void saveAndNext(Context context, UploadTaskEntity task) {
        saveTask(context, task);
        executeTask(context, task);
    }

    /**
     * communityId-free lookup by houseId; houseId must not be null.
     */
    public static boolean existHouseTask(Context context, String houseId) {
        for (UploadTaskEntity item : getTaskList(context)) {
            if (houseId.equals(item.houseId)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Removes only the first task for the house, going through removeTask so running work is
     * cancelled and the next task starts. The loop breaks immediately because removeTask changes
     * the list being iterated.
     */
    public static void stopHouseTask(Context context, String houseId) {
        for (UploadTaskEntity item : getTaskList(context)) {
            if (houseId.equals(item.houseId)) {
                removeTask(context, item);
                break;
            }
        }
    }

    /**
     * Same lookup by communityId, which must not be null.
     */
    public static boolean existCommunityTask(Context context, String communityId) {
        for (UploadTaskEntity item : getTaskList(context)) {
            if (communityId.equals(item.communityId)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Removes the first matching community task; breaking right after removeTask avoids iterating
     * a modified list.
     */
    public static void stopCommunityTask(Context context, String communityId) {
        for (UploadTaskEntity item : getTaskList(context)) {
            if (communityId.equals(item.communityId)) {
                removeTask(context, item);
                break;
            }
        }
    }

    /**
     * An Activity is swapped for its Application, so the editor singleton, preferences and HTTP
     * helper receive the application context.
     */
    private static Context getContext(Context context) {
        return context instanceof Activity ? ((Activity) context).getApplication() : context;
    }

    /**
     * The labels feed getTaskListTitle and the error log prefix; the no-argument constructor would
     * leave msg null and is not used by any constant.
     */
    public enum UpLoadState {
        Waiting("等待"),
        Ready("准备"),
        Compress("压缩"),
        Upload("上传"),
        Submit("提交"),
        SubmitPic("上传图片"),
        Success("成功"),
        Error("错误"),
        Stop("停止");
        private String msg;

        public String getMsg() {
            return msg;
        }

        UpLoadState() {

        }

        UpLoadState(String _msg) {
            msg = _msg;
        }
    }

    /**
     * Persisted as a Serializable list in preferences. All fields are public and are mutated in
     * place by each stage, then saved through saveTask.
     */
    public static class UploadTaskEntity implements Serializable {
        /**
         * 任务ID
         */
        public String taskId;
        /**
         * 上传状态
         */
        public UpLoadState state;
        /**
         * 压缩上传阶段
         */
        public UpLoadState lastState;
        /**
         * 视频路径
         */
        public String filePath;
        /**
         * 视频上传成功后的路径
         */
        public String videoUrl;
        /**
         * 开始时间
         */
        public long startTime;
        /**
         * 结束时间
         */
        public long endTime;
        /**
         * 消息提示
         */
        public String message;
        /**
         * token
         */
        public String token;
        /**
         * 进度
         */
        public int progress;
        /**
         * 房源id
         */
        public String houseId;
        /**
         * 小区id
         */
        public String communityId;
        /**
         * 0默认，1横，2竖屏
         */
        public int land;
        /**
         * 视频大小
         */
        public long fileSize;
        /**
         * 是否需要压缩视频
         */
        public boolean needCompress = true;
        /**
         * 小区视频标题
         */
        public String title;
        /**
         * 视频水印
         */
        public WatermarkBean watermarkBean;
        /**
         * 视频截图
         */
        public String thumbnail;
        /**
         * 更换视频ID
         */
        public String videoId;
        /**
         * Diagnostic trail built from device info plus the compression size and time entries.
         */
        public String log;
        /**
         * Start timestamp during compression, then the elapsed milliseconds after success.
         */
        public long compressTime;
        /**
         * Video id returned by the cloud publisher, sent as "id" to the house binding and as
         * "uliveid" to the community binding.
         */
        public String newVideoId;
        /**
         * Remote URL of the uploaded thumbnail, set by submitVideoPic and sent as "picurl".
         */
        public String video_thumbnail;
    }

    /**
     * For example, three queued tasks with none running give "3个在上传", and a task compressing at
     * 40% gives "压缩中 40%". An empty list gives "".
     */
    public static String getTaskListTitle(Context context) {
        ArrayList<UploadTaskEntity> taskList = getTaskList(context);
        String title = taskList.size() > 0 ? taskList.size() + "个在上传" : "";
        for (UploadTaskEntity task : taskList) {
            if (isRunning(task)) {
                title = task.state.getMsg() + "中 " + task.progress + "%";
                break;
            }
        }
        return title;
    }

    /**
     * Runs after a 2 s delay. Compressed tasks clear the editor's cache by taskId; otherwise the
     * file at filePath itself is deleted.
     */
    private static void clearVideoCache(final Context context, final UploadTaskEntity task) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (task.needCompress) {
                    FnjVideoEditer.getInstance(getContext(context)).clearVideoCache(task.taskId);
                } else {
                    File file = new File(task.filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }, 2000);
    }

    /**
     * Only schedules deletion for VM exit via deleteOnExit rather than deleting immediately.
     */
    private static void clearThumbnailCache(Context context, UploadTaskEntity task) {
        if (!TextUtils.isEmpty(task.thumbnail)) {
            File file = new File(task.thumbnail);
            if (file.exists()) {
                file.deleteOnExit();
            }
        }
    }
}
