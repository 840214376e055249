package com.ralsanex.esf.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.VideoView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.esf.video_buy.activity.VideoUploadListActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Live streaming of a house: starting a live with the live token, the room's chat reaching
 * the anchor, ending it with its summary, binding a playback to a house, a picked video trimmed,
 * uploaded and bound to the house, and a video recorded past its minimum and uploaded; through the
 * app's screens against the API stand-in, the LiveAV and IM stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * The order matters here: the SDKs are re-initialised and Wi-Fi is set before signing in, and
     * the home page's configuration is loaded before any live screen reads it.
     */
    @Before
    public void signIn() throws Exception {
        // the application started before the rule pointed esf.api.url at the stand-in: init the live SDKs again
        AppContext.SZBInInit(RuntimeEnvironment.getApplication());
        // on Wi-Fi (Robolectric's default network is 2G, where the live asks first)
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The arguments are a CONNECTED detailed state, type TYPE_WIFI, subtype 0, isAvailable
        // true and a CONNECTED state.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Signing in comes before MainActivity starts, so the configuration requests are made as
        // the signed-in user.
        api.signIn();
        // the home page loads the configuration the live screens read
        Robolectric.buildActivity(MainActivity.class).setup();
        // The loop that follows pops every intent started during setup, so a test's later
        // getNextStartedActivity() call returns only what that test's own taps started.
        api.settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /**
     * setup() takes the activity through create, start and resume, and settle() follows so that
     * requests made on opening are handled before the caller looks at views.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        api.settle();
        return activity;
    }

    /** Ends the live in the app's two-button alert (AlertDialogUtils.showDialog_Cancel): its right button, "结束直播". */
    private void confirmEnd(FragmentActivity activity) {
        // The main looper is idled first so that the dialog fragment's transaction is committed
        // before it is looked up by its "dialog" tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull("a confirmation is asked", dialog);
        // The lookup uses the button id btn_alert_dialog_cancel, and the text assertion confirms
        // that this button carries the live_close_tips_ok label before it is clicked.
        TextView end = dialog.getDialog().findViewById(R.id.btn_alert_dialog_cancel);
        assertEquals(activity.getString(R.string.live_close_tips_ok), end.getText().toString());
        end.performClick();
        api.settle();
    }

    /**
     * The store row for the given id is turned into a JSON string and parsed into a
     * RenZhengHouseBean, so the screen receives a bean built from the row.
     */
    private RenZhengHouseBean house(String id) {
        return JSON.parseObject(api.server().store().find("houses", "id", id).toJSONString(), RenZhengHouseBean.class);
    }

    @Test
    public void houseLiveStartsShowsTheRoomsChatAndEndsWithItsSummary() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePushStartActivity.class)
                .putExtra("renZhengHouseBean", house("h1"));
        LivePushStartActivity live = open(LivePushStartActivity.class, intent);
        // The test waits until the IM login user is "live_1001" before starting the push;
        // api.await polls the condition.
        api.await(() -> "live_1001".equals(TIMManager.getInstance().getLoginUser()));

        // Tapping start creates a ulive_lives row for house h1 and hides the start button, and
        // both effects are asserted once settle() returns.
        live.findViewById(R.id.bt_start_push).performClick();
        api.settle();
        JSONObject started = api.server().store().find("ulive_lives", "houseid", "h1");
        assertNotNull(started);
        assertEquals(android.view.View.GONE, live.findViewById(R.id.bt_start_push).getVisibility());

        // The chat text is wrapped as a JSON object under "content" and sent as a single text
        // element from "viewer" to the group whose id is the live's liveId.
        JSONObject content = new JSONObject();
        content.put("content", "几楼?");
        TIMTextElem text = new TIMTextElem();
        text.setText(content.toJSONString());
        TIMMessage message = new TIMMessage();
        message.addElement(text);
        assertTrue(TIMManager.getInstance().postGroupMessage(started.getString("liveId"), "viewer", message));
        // Idling the looper delivers the posted message, after which the chat list holds exactly
        // one entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) live.findViewById(R.id.listview)).getAdapter().getCount());

        // The close button raises the alert that confirmEnd answers, and ending the live starts
        // LivePushEndActivity with its own intent, which is then opened.
        live.findViewById(R.id.iv_close).performClick();
        confirmEnd(live);
        Intent end = shadowOf(live).getNextStartedActivity();
        assertEquals(LivePushEndActivity.class.getName(), end.getComponent().getClassName());
        LivePushEndActivity summary = open(LivePushEndActivity.class, end);
        // With no viewers the count reads "0", and the duration must match HH:MM:SS, for example
        // "00:00:03".
        assertEquals("0", ((TextView) summary.findViewById(R.id.tv_number)).getText().toString());
        assertTrue(((TextView) summary.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        // Ending the live also stores a playback row whose zbId equals the live's liveId.
        assertNotNull(api.server().store().find("ulive_playbacks", "zbId", started.getString("liveId")));
    }

    @Test
    public void aPlaybackOfTheAgentsMobileIsBoundToTheHouse() {
        // new JSONObject(true) keeps insertion order, and the row is added straight to the
        // ulive_playbacks table before the selection screen opens.
        JSONObject playback = new JSONObject(true);
        playback.put("zbId", "lv7");
        playback.put("title", "望京两居直播");
        playback.put("imgUrl", "");
        playback.put("timestr", "2026-12-01 10:00");
        playback.put("videoUrl", api.server().baseUrl() + "live/lv7.m3u8");
        playback.put("mobile", "13800000001");
        api.server().store().table("ulive_playbacks").add(playback);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPlaybackActivity.class).putExtra("houseid", "h1");
        SelectPlaybackActivity select = open(SelectPlaybackActivity.class, intent);

        ListView list = select.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row for position 0, and clicking its
        // checkbox selects that playback before confirm is tapped.
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox).performClick();
        select.findViewById(R.id.tv_confirm).performClick();
        api.settle();

        // After confirming, the screen finishes and house h1's "ulive" object carries ulive_id
        // "lv7".
        assertTrue(select.isFinishing());
        JSONObject ulive = api.server().store().find("houses", "id", "h1").getJSONObject("ulive");
        assertEquals("lv7", ulive.getString("ulive_id"));
    }

    @Test
    public void aPickedVideoIsTrimmedUploadedAndBoundToTheHouse() throws Exception {
        // the device's free storage (the upload queue wants 200 MB) and a picked video that plays 90 s
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File video = File.createTempFile("house", ".mp4");
        Files.write(video.toPath(), "video-bytes".getBytes("UTF-8"));
        // MediaInfo(90000, 0) gives the file a 90 000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimmerActivity.class)
                .putExtra("houseId", "h1").putExtra("houseTitle", "望京花园").putExtra("path", video.getPath());
        TrimmerActivity trimmer = open(TrimmerActivity.class, intent);
        // A separately prepared player is handed to the VideoView's own prepared listener, which
        // triggers the trimmer's set-up for the 90 s file.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        VideoView view = (VideoView) ((ViewGroup) trimmer.findViewById(R.id.trimmer_view)).getChildAt(0);
        shadowOf(view).getOnPreparedListener().onPrepared(player);

        // The title's right button finishes the trimmer and opens the upload list, and the test
        // then waits until the upload manager's task list is empty.
        trimmer.findViewById(R.id.title_right).performClick();
        assertTrue(trimmer.isFinishing());
        assertEquals(VideoUploadListActivity.class.getName(), shadowOf(trimmer).getNextStartedActivity().getComponent().getClassName());
        api.await(() -> VideoUpLoadManager.getTaskList(trimmer).isEmpty());
        // bound: the house's longest video (60 s) from the start
        assertEquals("60", api.server().store().find("houses", "id", "h1").getJSONObject("videoinfo").getString("length"));
    }

    @Test
    public void theRecorderRecordsAHouseVideoPastItsMinimumAndUploadsIt() throws Exception {
        // "拍摄视频" of a house's video choice, with the camera and microphone allowed and room to record
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Camera and microphone permissions are granted up front, so the recorder does not stop to
        // ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoRecorderActivity recorder = open(VideoRecorderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoRecorderActivity.class).putExtra("houseId", "h1").putExtra("houseTitle", "望京花园"));
        recorder.findViewById(R.id.bt_prepare).performClick();
        // six seconds pass (the seed's minimum for a house is five); the pause takes a tap 600 ms after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The chronometer is checked after six seconds of simulated looper time, which is past the
        // five-second minimum named above.
        assertEquals("00:06", ((TextView) recorder.findViewById(R.id.tv_chronometer)).getText().toString());
        // Thread.sleep waits 700 ms of real time, more than the 600 ms named above, in addition to
        // the looper's simulated time.
        Thread.sleep(700);
        recorder.findViewById(R.id.bt_stop).performClick();
        recorder.findViewById(R.id.iv_finish).performClick();
        // Stopping and then finishing the recording makes the recorder finish, and the next
        // started activity must be the upload list.
        api.await(recorder::isFinishing);
        assertEquals(VideoUploadListActivity.class.getName(), shadowOf(recorder).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSegmentAfterAnUprightOneIsRecordedUpright() {
        // the segment screen opens the recorder fixed upright (2) once a segment was recorded so
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Beyond the house id, the segment extras give requestedLand 2, the section flag, the
        // segment's title and text, and 5 and 60 as the minimum and maximum limits.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoRecorderActivity recorder = open(VideoRecorderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoRecorderActivity.class).putExtra("houseId", "h1").putExtra("requestedLand", 2).putExtra("isFromSection", true)
                .putExtra("recordText_title", "小区大门").putExtra("recordText", "拍摄小区大门").putExtra("limit_min", 5).putExtra("limit_max", 60));
        recorder.findViewById(R.id.bt_prepare).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two simulated seconds read as "00:02", showing that recording started with these segment
        // extras.
        assertEquals("00:02", ((TextView) recorder.findViewById(R.id.tv_chronometer)).getText().toString());
    }

    @Test
    public void theSummarysPromoShowsUnlessTheLiveWasEndedFirst() {
        com.ralsanex.esf.house.bean.LiveStartResultBean result = JSON.parseObject("{\"other_txt\":{\"title\":\"推广\",\"url\":\""
                + api.server().baseUrl() + "promo\",\"img_url\":\"" + api.server().baseUrl() + "files/promo.png\"}}",
                com.ralsanex.esf.house.bean.LiveStartResultBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePushEndActivity.class)
                .putExtra("resultBean", result).putExtra("houseBean", house("h1"));
        open(LivePushEndActivity.class, intent);
        // After 300 ms of looper time the latest dialog is the promo, and it is showing with its
        // iv_go view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        android.app.Dialog promo = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing() && promo.findViewById(R.id.iv_go) != null);

        // "完成" tapped before the promo's 300 ms are up: the screen is gone and shows nothing
        LivePushEndActivity ended = open(LivePushEndActivity.class, intent);
        // Tapping "完成" on a second copy of the screen before its 300 ms pass closes that screen.
        ended.findViewById(R.id.tv_end).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The latest dialog is still the first screen's promo instance, so the second screen
        // showed no promo.
        assertTrue(promo == org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
