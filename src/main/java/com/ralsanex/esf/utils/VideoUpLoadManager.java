/*
 * Runs a persisted, per-user queue of video uploads through a chain of states, with at most one
 * task moving forward at a time. dispatchTask is the state machine: each asynchronous step (token
 * request, optional compression, file transfer, bind request) sets the next state in its callback
 * and calls saveAndDispatch, which saves the queue and dispatches again, so a task goes
 * Waiting/Ready, GetToken, Compress when enabled, Upload, Submit, then Success or Error. When a
 * task succeeds, fails or is cancelled, scheduleTask picks the next eligible task. All state is
 * static: a lazily loaded list shared with ObjectStore under a per-user key, and a listener list
 * that is told about every change.
 */
package com.ralsanex.esf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.LiveStartResultBean;
import com.ralsanex.esf.loopj.android.http.RequestParams;
import com.ralsanex.esf.utils.http.ApiClient;
import com.ralsanex.esf.utils.http.UrlFactory;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VideoUpLoadManager {
    /**
     * Cached live copy of the stored queue; null means getTaskList reloads it from ObjectStore.
     * Every method changes this same list object in place and then saves it.
     */
    private static ArrayList<UploadTaskEntity> videoUpLoad;
    /**
     * Listeners are called synchronously on the thread that changes a task, and stay registered
     * until removeListener is called.
     */
    private static List<UploadListener> listeners = new ArrayList<>();

    /**
     * Gives each logged-in user a separate stored queue. It is also used as a prefix for the
     * transfer id in uploadFile and abortTransfer, so a transfer can be cancelled later.
     */
    private static String getCacheKey() {
        return "videoUpLoadManager" + ((AppContext.userInfo != null) ? AppContext.userInfo.getUsername() : "");
    }

    public static void addListener(UploadListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(UploadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Passes needTips as true, so the mobile-network confirmation can appear before the task is
     * queued.
     */
    public static void uploadHouseVideo(final Context context, String houseId, String title, String filePath,
                                        long startTime, long endTime, boolean needCompress, int type, boolean needUpload, Runnable cancel) {
        enqueueTask(context, houseId, null, title, filePath, startTime, endTime, needCompress, type, needUpload, true, cancel);
    }

    public static void uploadHouseVideo(final Context context, String houseId, String title, String filePath,
                                        long startTime, long endTime, Runnable cancel) {
        // Defaults: compress, derive land from the file's rotation (-1), and start uploading right
        // away.
        uploadHouseVideo(context, houseId, title, filePath, startTime, endTime, true, -1, true, cancel);
    }

    public static void uploadCommunityVideo(final Context context, String sinaId, String title, String filePath,
                                            long startTime, long endTime, boolean needCompress, int type, boolean needUpload, Runnable cancel) {
        // Sets only the community id; at Submit, dispatchTask picks the bind call based on which
        // id is non-empty.
        enqueueTask(context, null, sinaId, title, filePath, startTime, endTime, needCompress, type, needUpload, true, cancel);
    }

    public static void uploadCommunityVideo(final Context context, String sinaId, String title, String filePath,
                                            long startTime, long endTime, Runnable cancel) {
        uploadCommunityVideo(context, sinaId, title, filePath, startTime, endTime, true, -1, true, cancel);
    }

    /**
     * status becomes task.land, and -1 means it is read from the file's rotation metadata.
     * needTips is false on the retry from the confirm dialog, so the prompt is not shown a second
     * time.
     */
    private static void enqueueTask(final Context context, final String houseId, final String sinaId, final String title,
                                    final String filePath, final long startTime, final long endTime, final boolean needCompress,
                                    final int status, final boolean needUpload, boolean needTips, final Runnable cancel) {
        // When on mobile data and the context is not a TitleActivity, nothing happens: no task is
        // queued and cancel does not run.
        if (needTips && SystemUtils.MobileNetworkChecker.isMobileNetwork(context)
                && !SystemUtils.getNetworkType(context).equals("WIFI")) {
            if (context instanceof TitleActivity) {
                ((TitleActivity) context).alertUtils.showConfirmDialog("您当前正在使用手机流量\r建议在wifi环境上传",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dismiss button only records the click; no task is queued.
                                ClickTracker.track(context, "dianjifeiwifishangchuan_guanbikey");
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs again with needTips false so the else branch queues the
                                // task; cancel then runs there.
                                enqueueTask(context, houseId, sinaId, title, filePath, startTime, endTime, needCompress,
                                        status, needUpload, false, cancel);
                                ClickTracker.track(context, "dianjifeiwifishangchuan_quedingkey");
                            }
                        }, "关闭", "上传");
            }
        } else {
            UploadTaskEntity task = new UploadTaskEntity();
            // saveTask matches tasks by this id, so a second task created in the same millisecond
            // would update the first one instead of being added.
            task.taskId = String.valueOf(System.currentTimeMillis());
            task.houseId = houseId;
            task.communityId = sinaId;
            task.filePath = filePath;
            task.startTime = startTime;
            task.endTime = endTime;
            task.title = title;
            // A Stop task stays in the queue until dispatchTask is called on it, which turns it
            // into Waiting.
            task.state = needUpload ? UpLoadState.Waiting : UpLoadState.Stop;
            task.needCompress = needCompress;
            if (status == -1) {
                String metaRotation = SystemUtils.getMetadata("rotation", filePath);
                // Rotation "0" or "180" gives 1; any other value, such as "90", or a missing value
                // gives 2.
                task.land = ("0".equals(metaRotation) || "180".equals(metaRotation)) ? 1 : 2;
            } else {
                task.land = status;
            }
            File file = new File(filePath);
            if (file.exists()) {
                // fileSize stays 0 if the file does not exist.
                task.fileSize = file.length();
            }
            saveTask(context, task);

            for (UploadListener listener : listeners) {
                listener.onUpdate(task, getTaskList(context).size());
            }

            // The new task is Waiting or Stop, so it never counts as active itself. If another
            // task is running, this one waits until scheduleTask picks it after that task ends.
            if (!hasActiveTask(context) && needUpload) {
                dispatchTask(context, task);
            }
            if (cancel != null) {
                cancel.run();
            }
        }
    }

    public static ArrayList<UploadTaskEntity> getTaskList(Context context) {
        if (videoUpLoad == null) {
            // Returns the shared list itself, not a copy; callers that change it must save it
            // through ObjectStore.
            videoUpLoad = (ArrayList) ObjectStore.load(toAppContext(context), getCacheKey());
            if (videoUpLoad == null) {
                videoUpLoad = new ArrayList<>();
            }
        }
        return videoUpLoad;
    }

    /**
     * Matches by taskId and copies the changeable fields onto the stored entry (the ids are left
     * as they are); an unmatched task is appended. The whole queue is saved on every call.
     */
    private static void saveTask(Context context, UploadTaskEntity task) {
        ArrayList<UploadTaskEntity> queue = getTaskList(context);
        boolean isNew = true;
        // There is no break, so every entry with a matching id is updated.
        for (UploadTaskEntity update : queue) {
            if (update.taskId.equals(task.taskId)) {
                update.state = task.state;
                update.lastState = task.lastState;
                update.filePath = task.filePath;
                update.startTime = task.startTime;
                update.endTime = task.endTime;
                update.token = task.token;
                update.progress = task.progress;
                update.land = task.land;
                update.fileSize = task.fileSize;
                update.message = task.message;
                update.title = task.title;
                update.needCompress = task.needCompress;
                isNew = false;
            }
        }
        if (isNew) {
            queue.add(task);
        }
        ObjectStore.save(context, getCacheKey(), queue);
    }

    public static boolean scheduleNext(final Context context) {
        return scheduleTask(context, null);
    }

    /**
     * A task that is already active always wins. Otherwise the first task that is not Error or
     * Stop is chosen, with preference for one after old in list order. Trace for [A Waiting, B=old
     * Error, C Waiting]: A is recorded, B sets isSpare, and C replaces A and ends the loop. For [A
     * Waiting, B=old] the result stays A. If old is no longer in the list, the earliest eligible
     * task is chosen.
     */
    public static boolean scheduleTask(final Context context, UploadTaskEntity old) {
        ArrayList<UploadTaskEntity> queue = getTaskList(context);
        if (queue == null || queue.isEmpty()) {
            return false;
        }

        UploadTaskEntity first = null;
        for (UploadTaskEntity update : queue) {
            if (isActive(update)) {
                first = update;
                break;
            }
        }
        boolean isSpare = old == null;
        if (first == null) {
            for (UploadTaskEntity update : queue) {
                if (update.state != UpLoadState.Error && update.state != UpLoadState.Stop) {
                    if (first == null || isSpare) {
                        first = update;
                    }
                    if (isSpare) {
                        break;
                    }
                }
                if (!isSpare) {
                    isSpare = old == update;
                }
            }
        }
        if (first != null) {
            // Adds a two-second delay when old failed during compression, because failTask stores
            // the step it failed in as lastState. new Handler() needs a Looper on the calling
            // thread.
            boolean isCompress = old != null && old.lastState == UpLoadState.Compress;
            // Ready counts as active, so hasActiveTask blocks a second start during the delay. The
            // state is saved when dispatchTask handles the Ready case.
            first.state = UpLoadState.Ready;
            for (UploadListener listener : listeners) {
                listener.onUpdate(first, queue.size());
            }
            final UploadTaskEntity clone = first;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchTask(context, clone);
                }
            }, isCompress ? 2000 : 0);
            return true;
        }
        return false;
    }

    /**
     * lastState is kept, so the Waiting case of dispatchTask resumes at the step that failed
     * instead of starting over.
     */
    public static void requeueTask(Context context, UploadTaskEntity task) {
        task.state = UpLoadState.Waiting;
        for (UploadListener update : listeners) {
            update.onUpdate(task, getTaskList(context).size());
        }
        saveTask(context, task);
        if (!hasActiveTask(context)) {
            dispatchTask(context, task);
        }
    }
    /**
     * Only Ready, Compress, GetToken, Upload and Submit are active; Waiting, Stop, Success and
     * Error are not.
     */
    public static boolean isActive(UploadTaskEntity item) {
        switch (item.state) {
            case Ready:
            case Compress:
            case GetToken:
            case Upload:
            case Submit:
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Stops any running compression or transfer and then empties the whole queue. No listeners are
     * told and no files are deleted.
     */
    public static void cancelActiveTasks(Context context) {
        ArrayList<UploadTaskEntity> queue = getTaskList(context);
        for (int i = 0; i < queue.size(); i++) {
            if (isActive(queue.get(i))) {
                abortTransfer(context, queue.get(i));
            }
        }
        queue.clear();
        ObjectStore.save(toAppContext(context), getCacheKey(), queue);
    }

    /**
     * Removes the first entry with a matching id, stops its work if it is active, and schedules
     * its file for deletion. Listeners get onCancel even when no entry matched. The return value
     * says whether one did. Because the task is already removed, scheduleTask falls back to the
     * first eligible task.
     */
    public static boolean cancelTask(Context context, UploadTaskEntity task) {
        boolean flag = false;
        ArrayList<UploadTaskEntity> queue = getTaskList(context);
        for (int i = 0; i < queue.size(); i++) {
            if (!queue.get(i).taskId.equals(task.taskId)) {
                continue;
            }

            if (isActive(queue.get(i))) {
                abortTransfer(context, queue.get(i));
            }

            queue.remove(i);
            deleteFileDelayed(context, task);
            flag = true;
            break;
        }

        for (UploadListener listener : listeners) {
            listener.onCancel(task, queue.size());
        }
        ObjectStore.save(toAppContext(context), getCacheKey(), queue);

        if (!hasActiveTask(context)) {
            scheduleTask(context, task);
        }
        return flag;
    }

    /**
     * Marks every task that is not already Error as Error. It records the active step in lastState
     * so requeueTask can resume there, then clears the cache so the next getTaskList reloads from
     * the store.
     */
    public static void failAllTasks(Context context) {
        ArrayList<UploadTaskEntity> queue = getTaskList(context);
        for (UploadTaskEntity item : queue) {
            if (isActive(item)) {
                abortTransfer(context, item);
            }
            if (item.state == UpLoadState.Error) {
                continue;
            }

            item.lastState = isActive(item) ? item.state : null;
            item.state = UpLoadState.Error;
            saveTask(context, item);
            for (UploadListener listener : listeners) {
                listener.onError(item, queue.size());
            }
        }
        ObjectStore.save(toAppContext(context), getCacheKey(), queue);
        videoUpLoad = null;
    }

    /**
     * Only Compress and Upload have running work to cancel; in every other state this does
     * nothing. The Upload cancel uses the same key that uploadFile passed.
     */
    private static void abortTransfer(Context context, UploadTaskEntity item) {
        switch (item.state) {
            case Compress :
                VideoCompressor.getInstance(toAppContext(context)).cancel(item.taskId);
                break;
            case Upload :
                com.chinanetcenter.wcs.android.a.c.a(toAppContext(context), getCacheKey() + item.taskId);
                break;
        }
    }

    public static boolean hasActiveTask(Context context) {
        ArrayList<UploadTaskEntity> queue = getTaskList(context);
        for (UploadTaskEntity update : queue) {
            if (isActive(update)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasHouseTask(Context context, String houseId) {
        ArrayList<UploadTaskEntity> queue = getTaskList(context);
        for (UploadTaskEntity update : queue) {
            // houseId must not be null. Tasks in any state, including Error and Stop, count.
            if (houseId.equals(update.houseId)) {
                return true;
            }
        }
        return false;
    }

    public static void dispatchTask(final Context context, final UploadTaskEntity task) {
        // Steps that finish asynchronously come back here through saveAndDispatch from their
        // callbacks, so a task moves forward on whatever thread the callback runs on.
        switch (task.state) {
            case Ready :
            case Waiting :
                // A task that failed during Upload has lastState Upload. When it is requeued, it
                // comes back here as Waiting and goes straight to Upload again, using the token
                // and path it already has.
                task.state = task.lastState != null ? task.lastState : UpLoadState.GetToken;
                task.lastState = null;
                saveAndDispatch(context, task);
                break;
            case Compress :
                compressVideo(context, task);
                break;
            case GetToken :
                requestToken(context, task);
                break;
            case Upload :
                uploadFile(context, task);
                break;
            case Submit :
                // When both ids are set, the house id is used.
                if (!TextUtils.isEmpty(task.houseId)) {
                    bindHouseVideo(context, task);
                } else if (!TextUtils.isEmpty(task.communityId)) {
                    bindCommunityVideo(context, task);
                } else {
                    task.message = "绑定ID为空";
                    failTask(context, task);
                }
                break;
            case Stop :
                // A Stop task is turned into Waiting and starts only if nothing else is active;
                // otherwise it waits for scheduleTask.
                task.state = UpLoadState.Waiting;
                for (UploadListener listener : listeners) {
                    listener.onUpdate(task, getTaskList(context).size());
                }
                saveTask(context, task);
                if (!hasActiveTask(context)) {
                    dispatchTask(context, task);
                }
                break;
            case Success :
                // Removing by object uses ArrayList.remove(Object), and with no equals override in
                // the entity that means the same instance. The file is deleted two seconds later,
                // and then the next task is started.
                deleteFileDelayed(context, task);
                ArrayList<UploadTaskEntity> queue = getTaskList(context);
                queue.remove(task);
                ObjectStore.save(toAppContext(context), getCacheKey(), queue);
                for (UploadListener listener : listeners) {
                    listener.onSuccess(task, queue.size());
                }
                scheduleNext(context);
                break;
            case Error :
                for (UploadListener listener : listeners) {
                    listener.onError(task, getTaskList(context).size());
                }
                // The failed task stays in the queue, and a task after it in the list is preferred
                // as the next one.
                scheduleTask(context, task);
                break;
        }
    }

    /**
     * On success the compressed output replaces filePath and the task moves to Upload. Any
     * exception while starting fails the task.
     */
    private static void compressVideo(final Context context, final UploadTaskEntity task) {
        try {
            VideoCompressor.getInstance(toAppContext(context)).compress(task.filePath, task.taskId, task.startTime,
                    task.endTime, new VideoCompressor.CompressCallback() {
                        @Override
                        public void onSuccess(String outputPath) {
                            task.filePath = outputPath;
                            task.state = UpLoadState.Upload;
                            File file = new File(outputPath);
                            if (file.exists()) {
                                task.fileSize = file.length();
                            }
                            saveAndDispatch(context, task);
                        }

                        @Override
                        public void onError(String message) {
                            task.message = message;
                            failTask(context, task);
                        }

                        @Override
                        public void onProgress(int progress) {
                            task.message = "压缩中";
                            task.progress = progress;
                            for (UploadListener listener : listeners) {
                                listener.onUpdate(task, getTaskList(context).size());
                            }
                        }
                    });
        } catch (Exception e) {
            task.message = "压缩初始化失败";
            failTask(context, task);
        }
    }

    public static void failTask(Context context, UploadTaskEntity task) {
        // Runs while the state is still the failing step, so the right work is cancelled, and
        // lastState records that step only if it was active. Dispatching Error then tells
        // listeners and schedules the next task.
        abortTransfer(context, task);
        task.lastState = isActive(task) ? task.state : null;
        task.state = UpLoadState.Error;
        saveAndDispatch(context, task);
    }

    private static void requestToken(final Context context, final UploadTaskEntity task) {
        RequestParams params = new RequestParams();
        // The key is a time-stamped name ending in .mp4. Base64.DEFAULT adds a trailing newline,
        // which is sent as part of the value. Community tasks send a null houseid.
        String key = "leju_android" + System.currentTimeMillis() + ".mp4";
        byte[] byte_path = key.getBytes();
        String encodedKey = new String(Base64.encode(byte_path, Base64.DEFAULT));
        params.put("houseid", task.houseId);
        params.put("key", encodedKey);
        ApiClient client = new ApiClient(toAppContext(context));
        client.request(UrlFactory.getUrl("other/filuptoken"), params, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String data, String info, String code) {
                LiveStartResultBean bean = JSONObject.parseObject(data, LiveStartResultBean.class);
                if (bean != null) {
                    // Compression comes after the token is obtained, and only when the compressor
                    // is enabled and the task asked for it; otherwise the task goes straight to
                    // Upload.
                    task.state = (VideoCompressor.getInstance(toAppContext(context)).isEnabled()
                            && task.needCompress) ? UpLoadState.Compress : UpLoadState.Upload;
                    task.token = bean.getToken();
                    saveAndDispatch(context, task);
                } else {
                    task.message = "上传初始化解析错误";
                    failTask(context, task);
                }
            }

            @Override
            public void onFailure(int code, String info) {
                task.message = info;
                failTask(context, task);
            }
        });
    }

    private static void uploadFile(final Context context, final UploadTaskEntity task) {
        File file = new File(task.filePath);
        if (file.exists()) {
            // The transfer id is the cache key plus taskId, which abortTransfer uses to cancel it.
            com.chinanetcenter.wcs.android.a.c.a(getCacheKey() + task.taskId, toAppContext(context), task.token, file,
                    null, new com.chinanetcenter.wcs.android.c.i() {
                @Override
                public void a(org.json.JSONObject response) {
                    task.state = UpLoadState.Submit;
                    // From here on, filePath holds the URL from the response, and the bind request
                    // sends it as the video address.
                    task.filePath = response.optString("url");
                    saveAndDispatch(context, task);
                }

                @Override
                public void a(HashSet<String> error) {
                    if (error != null && error.size() > 0) {
                        task.message = error.toString();
                    }
                    failTask(context, task);
                }

                @Override
                public void a(long loaded, long total) {
                    // For example, 512 of 2048 gives 25. When total is 0, the double division
                    // gives Infinity, which casts to Integer.MAX_VALUE and is clamped to 100, or
                    // NaN for 0/0, which casts to 0. Listeners are only told when the whole
                    // percent changes.
                    int percent = (int) ((double) loaded / total * 100);
                    percent = percent > 100 ? 100 : percent;
                    if (percent != task.progress) {
                        task.message = "上传中";
                        task.progress = percent;
                        for (UploadListener listener : listeners) {
                            listener.onUpdate(task, getTaskList(context).size());
                        }
                    }
                }
            });
        } else {
            task.message = "上传文件不存在";
            failTask(context, task);
        }
    }
    private static void bindHouseVideo(final Context context, final UploadTaskEntity task) {
        RequestParams params = new RequestParams();
        params.put("houseid", task.houseId);
        params.put("video_url", task.filePath);
        // land comes from the rotation metadata or from the caller's status value.
        params.put("land", task.land);
        ApiClient client = new ApiClient(toAppContext(context));
        client.submit(UrlFactory.getUrl("ulive/savelive"), params, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String data, String info, String code) {
                task.state = UpLoadState.Success;
                saveAndDispatch(context, task);
            }

            @Override
            public void onFailure(int code, String info) {
                task.message = "绑定失败:" + info;
                failTask(context, task);
            }
        });
    }

    private static void bindCommunityVideo(final Context context, final UploadTaskEntity task) {
        RequestParams params = new RequestParams();
        params.put("sinaid", task.communityId);
        params.put("videourl", task.filePath);
        params.put("land", task.land);
        ApiClient client = new ApiClient(toAppContext(context));
        client.submit(UrlFactory.getUrl("homeanchor/bindvideo"), params, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String data, String info, String code) {
                task.state = UpLoadState.Success;
                saveAndDispatch(context, task);
            }

            @Override
            public void onFailure(int code, String info) {
                task.message = "绑定失败:" + info;
                failTask(context, task);
            }
        });
    }

    private static void saveAndDispatch(Context context, UploadTaskEntity task) {
        // Saves before dispatching, so the stored state matches the step that is about to start.
        saveTask(context, task);
        dispatchTask(context, task);
    }

    public static boolean isHouseUploading(Context context, String houseId) {
        ArrayList<UploadTaskEntity> queue = getTaskList(context);
        for (UploadTaskEntity update : queue) {
            if (houseId.equals(update.houseId)) {
                return true;
            }
        }
        return false;
    }

    public static void cancelHouseTask(Context context, String houseId) {
        ArrayList<UploadTaskEntity> queue = getTaskList(context);
        for (UploadTaskEntity update : queue) {
            if (houseId.equals(update.houseId)) {
                cancelTask(context, update);
                break;
            }
        }
    }

    public static boolean hasCommunityTask(Context context, String sinaId) {
        ArrayList<UploadTaskEntity> queue = getTaskList(context);
        for (UploadTaskEntity update : queue) {
            if (sinaId.equals(update.communityId)) {
                return true;
            }
        }
        return false;
    }

    public static void cancelCommunityTask(Context context, String sinaId) {
        ArrayList<UploadTaskEntity> queue = getTaskList(context);
        for (UploadTaskEntity update : queue) {
            if (sinaId.equals(update.communityId)) {
                cancelTask(context, update);
                break;
            }
        }
    }

    private static Context toAppContext(Context context) {
        // The application context is used because the work and callbacks can outlive the activity
        // that started them.
        return context instanceof Activity ? ((Activity) context).getApplication() : context;
    }

    public static String getStatusText(Context context) {
        ArrayList<UploadTaskEntity> queue = getTaskList(context);
        // Without an active task, the text is the queue count with a fixed suffix, or empty for an
        // empty queue; the first active task replaces it with its label and percent.
        String text = queue.size() > 0 ? queue.size() + "个在上传" : "";
        for (UploadTaskEntity item : queue) {
            if (VideoUpLoadManager.isActive(item)) {
                text = item.state.getMsg() + "中 " + item.progress + "%";
                break;
            }
        }

        return text;
    }

    private static void deleteFileDelayed(final Context context, final UploadTaskEntity task) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Compressed output is deleted through the compressor by taskId; otherwise the
                // file at filePath is deleted directly.
                if (task.needCompress) {
                    VideoCompressor.getInstance(toAppContext(context)).delete(task.taskId);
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
     * Serializable because the whole list is stored through ObjectStore. Fields are public and
     * changed in place by the manager.
     */
    public static class UploadTaskEntity implements Serializable {
        public String taskId;
        public String houseId;
        public String communityId;
        public UpLoadState state;
        /**
         * Holds the step to resume after an error. When it is null, dispatchTask starts over at
         * GetToken.
         */
        public UpLoadState lastState;
        public String filePath;
        public long startTime;
        public long endTime;
        public String token;
        public int progress;
        public int land;
        public String message;
        public long fileSize;
        public String title;
        public boolean needCompress = true;
    }

    public enum UpLoadState {
        /**
         * Success, Error and Stop have no label, so getMsg returns null for them. getStatusText
         * calls it only for active states.
         */
        Waiting("等待"), Ready("准备"), Compress("压缩"), GetToken("上传初始化"), Upload("上传"), Submit("提交"), Success, Error, Stop;
        private UpLoadState() {

        }

        private UpLoadState(String m) {
            msg = m;
        }

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
    public interface UploadListener {
        /**
         * size is the queue length at the time of the call; onSuccess and onCancel give it after
         * removal.
         */
        void onUpdate(UploadTaskEntity task, int size);

        void onSuccess(UploadTaskEntity task, int size);

        void onError(UploadTaskEntity task, int size);

        void onCancel(UploadTaskEntity task, int size);
    }

}
