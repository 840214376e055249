/*
 * Runs VideoUpLoadManager's static upload queue against the ApiServerRule server and records each
 * observer callback as a string in events, which the tests compare as whole lists. setUp registers
 * the observer before any task is queued, so no callback is missed. tearDown unregisters it and
 * empties the queue, so no task carries over into the next test. Uploads finish asynchronously, so
 * the tests wait on the event list with api.await before asserting.
 */
package com.ralsanex.esf.utils.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.szb.SZBLiveInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The house-video upload queue (VideoUpLoadManager): compress, upload, bind, and its states. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private Application app;
    /**
     * Each success, failure or cancel callback appends one entry in the order it fires. A
     * "success" entry carries the task count passed to the observer.
     */
    private final List<String> events = new ArrayList<>();
    private final VideoUpLoadManager.Observer observer = new VideoUpLoadManager.Observer() {
        @Override
        public void onSuccess(VideoUpLoadManager.UploadTaskEntity entity, int taskSize) {
            events.add("success " + taskSize);
        }

        @Override
        public void onFailure(VideoUpLoadManager.UploadTaskEntity entity, int taskSize) {
            events.add("failure " + entity.message);
        }

        // Progress is not recorded, so events holds only the final outcome of each task and the
        // list assertions stay exact.
        @Override
        public void onProgress(VideoUpLoadManager.UploadTaskEntity entity, int taskSize) {
        }

        @Override
        public void onCancel(VideoUpLoadManager.UploadTaskEntity entity, int taskSize) {
            events.add("cancel " + taskSize);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the device's free storage: the queue needs 200 MB before it compresses
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        SZBLiveInit.init(app, "partner", "");
        JSONObject agent = api.server().store().find("accounts", "username", "agent01");
        // The token comes from signing in agent01 on the server, so the binding calls run as that
        // account.
        SharedPreferenceUtil.saveString(app, "token", api.server().store().signIn(agent).getString("token"));
        VideoUpLoadManager.registerObserver(observer);
    }

    @After
    public void tearDown() {
        VideoUpLoadManager.unregisterObserver(observer);
        // The queue is static, so a task left in Error or Waiting would otherwise leak into the
        // next test.
        VideoUpLoadManager.removeAllTask(app);
    }

    private String video() throws Exception {
        // Each call creates a new file, so two queued tasks never share a path.
        File video = File.createTempFile("house", ".mp4");
        Files.write(video.toPath(), "video-bytes".getBytes("UTF-8"));
        return video.getPath();
    }

    @Test
    public void queuedTaskWaitsForTheRunningOneThenRuns() throws Exception {
        // The duration is in milliseconds. The second task's 90000 ms is bound as the length "90"
        // asserted below.
        VideoUpLoadManager.addHouseTask(app, "h1", "望京两居", video(), 0, 60000, false, 1, true, null);
        VideoUpLoadManager.addHouseTask(app, "h2", "中关村三居", video(), 0, 90000, false, 1, true, null);
        // h1 is still running at this point, so h2 is only queued.
        assertEquals(VideoUpLoadManager.UpLoadState.Waiting, VideoUpLoadManager.getHouseTask(app, "h2").state);

        api.await(() -> events.size() == 2);
        // The count after each success drops from 1 to 0 as the two tasks finish in the order they
        // were added.
        assertEquals(List.of("success 1", "success 0"), events);
        assertEquals("90", api.server().store().find("houses", "id", "h2").getJSONObject("videoinfo").getString("length"));
    }

    @Test
    public void refusedBindingLeavesTheTaskInError() throws Exception {
        // The server refuses to bind h9 for agent01, so the upload ends in onFailure instead of
        // onSuccess.
        VideoUpLoadManager.addHouseTask(app, "h9", "别人的房源", video(), 0, 60000, false, 1, true, null);
        api.await(() -> !events.isEmpty());

        // The failure message is "绑定失败:" followed by the server's reason.
        assertEquals(List.of("failure 绑定失败:房源不存在"), events);
        VideoUpLoadManager.UploadTaskEntity task = VideoUpLoadManager.getHouseTask(app, "h9");
        assertEquals(VideoUpLoadManager.UpLoadState.Error, task.state);
        // Removing a task that is in Error returns true and fires onCancel with no tasks left.
        assertTrue(VideoUpLoadManager.removeTask(app, task));
        assertEquals("cancel 0", events.get(1));
    }
}
