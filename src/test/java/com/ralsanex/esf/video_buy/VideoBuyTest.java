/*
 * Drives the video-buy screens through Robolectric activities against the ApiServerRule server:
 * community slots bought with coins and paid with an SMS code, the own-promotion and anchor lists,
 * recording and segment uploads, anchor search, the gold shop, the buy record and reminders. A
 * test builds each next screen from the Intent the previous one started, clicks its views, and
 * calls api.settle or api.await so requests finish before asserting. Setup and checks go straight
 * through the server's store. Coins are set on the signed-in agent's record, and table rows are
 * seeded or read back to see what a screen changed.
 */
package com.ralsanex.esf.video_buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.house.activity.VideoPhaseActivity;
import com.ralsanex.esf.house.activity.VideoRecorderActivity;
import com.ralsanex.esf.mine.activity.GoldShopActivity;
import com.ralsanex.esf.mine.activity.MinePromotionListActivity;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.testing.Finger;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.esf.video_buy.activity.AnchorSearchActivity;
import com.ralsanex.esf.video_buy.activity.CommunityAnchorActivity;
import com.ralsanex.esf.video_buy.activity.CommunityVideoListActivity;
import com.ralsanex.esf.video_buy.activity.ExchangeRecordActivity;
import com.ralsanex.esf.video_buy.activity.GoodsDetailActivity;
import com.ralsanex.esf.video_buy.activity.PayFailureActivity;
import com.ralsanex.esf.video_buy.activity.PaySuccessActivity;
import com.ralsanex.esf.video_buy.activity.VerifyCodeActivity;
import com.ralsanex.esf.video_buy.activity.VideoBuyRecordActivity;
import com.ralsanex.esf.video_buy.activity.VideoOrderConformActivity;
import com.ralsanex.esf.video_buy.activity.VideoPromotionActivity;
import com.ralsanex.esf.video_buy.activity.VideoSaleActivity;
import com.ralsanex.esf.video_buy.activity.VideoUploadListActivity;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;
import com.ralsanex.esf.views.LoadMoreListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * Video buy, community anchors and the gold mall through their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoBuyTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * The store's record for uid 1001. Tests write coin into it and read the balance back after
     * paying, so they rely on find returning the stored object itself.
     */
    private JSONObject agent;

    @Before
    public void signIn() {
        api.signIn();
        agent = api.server().store().find("accounts", "uid", "1001");
    }

    /** Sends the SMS code on the verify screen, types it and commits; returns the screen. */
    private VerifyCodeActivity verify(Intent intent, String code) {
        // With a null code, the helper types the last code the store sent to 13800000001. That
        // code exists only because the resend tap below asked for it and settle let that request
        // finish.
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        verify.findViewById(R.id.tv_resend_code).performClick();
        api.settle();
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(code != null ? code : api.server().store().lastCode("13800000001"));
        // The commit is what spends the coins. A wrong code leaves the screen open, which
        // aWrongCodeKeepsTheVerifyScreenAndTakesNoCoins checks.
        verify.findViewById(R.id.tv_commit_conform).performClick();
        api.settle();
        return verify;
    }

    /** Opens a community slot's order and pays it with the SMS code, as the order screens do; returns the verify screen. */
    private VerifyCodeActivity paySlot(String sinaid, String type) {
        // The order is created first with a null listener, then paid through the verify screen
        // with the same sinaid and type in its extras.
        ApiUtils.createVideoOrder(Robolectric.setupActivity(VideoPromotionActivity.class), sinaid, "1", type, false, null);
        api.settle();
        return verify(new Intent().putExtra("sinaid", sinaid).putExtra("type", type), null);
    }

    /** The text of a view in a row of the list as its adapter draws it (header rows count). */
    private static String text(ListView list, int position, int id) {
        // Passing a null convertView makes the adapter inflate and bind a new row, so the text is
        // what the adapter binds now, not a recycled view's.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void aCommunitySlotIsReservedConfirmedAndPaidWithCoins() {
        agent.put("coin", 100);
        VideoPromotionActivity promotion = Robolectric.buildActivity(VideoPromotionActivity.class).setup().get();
        RecyclerView mine = promotion.findViewById(R.id.live_promotion_rv);
        // The one row is this agent's own community slot.
        api.await(() -> mine.getAdapter().getItemCount() == 1);
        // findViewHolderForAdapterPosition only finds holders bound by a layout pass. An
        // unspecified measure followed by a 1000×1000 layout gives the row room to be bound.
        mine.measure(0, 0);
        mine.layout(0, 0, 1000, 1000);
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_live_pro_buy_tv).performClick();
        api.settle();
        // The buy tap opens the confirm screen, which is then built from this Intent.
        Intent confirmIntent = shadowOf(promotion).getNextStartedActivity();
        assertEquals(VideoOrderConformActivity.class.getName(), confirmIntent.getComponent().getClassName());

        VideoOrderConformActivity confirm = Robolectric.buildActivity(VideoOrderConformActivity.class, confirmIntent).setup().get();
        confirm.findViewById(R.id.tv_pay_conform).performClick();
        Intent verifyIntent = shadowOf(confirm).getNextStartedActivity();
        VerifyCodeActivity verify = verify(verifyIntent, null);

        assertEquals(PaySuccessActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // the flash sale is on: the slot sold at its flash price
        assertEquals(70, agent.getIntValue("coin"));
        JSONObject order = api.server().store().table("video_orders").getJSONObject(0);
        // Status "1" is the order's state once it has been paid.
        assertEquals("1", order.getString("status"));
    }

    @Test
    public void theFlashSaleBannerComesBackWhenTheSaleIsOnAfterAnOrder() {
        // The flash sale's data in the store. With stock 0 the banner is hidden when the screen
        // first loads.
        JSONObject rush = api.server().store().object("video_ad").getJSONObject("rush");
        rush.put("stock", 0);
        VideoPromotionActivity promotion = Robolectric.buildActivity(VideoPromotionActivity.class).setup().get();
        RecyclerView mine = promotion.findViewById(R.id.live_promotion_rv);
        api.await(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, promotion.findViewById(R.id.banner_promotion).getVisibility());

        // the sale gets its stock while a slot's order is open: back on the list, the banner shows it
        rush.put("stock", 1);
        mine.measure(0, 0);
        mine.layout(0, 0, 1000, 1000);
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_live_pro_buy_tv).performClick();
        api.settle();
        // Returning RESULT_OK for the confirm screen's Intent is what makes the list reload, and
        // that reload sees stock 1.
        shadowOf(promotion).receiveResult(shadowOf(promotion).getNextStartedActivity(), Activity.RESULT_OK, null);
        api.settle();
        assertEquals(View.VISIBLE, promotion.findViewById(R.id.banner_promotion).getVisibility());
    }

    /** The community tab's list of 我的推广. */
    private static ListView communityRows(MinePromotionListActivity mine) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the page at position 1, the community tab.
        return mine.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView().findViewById(R.id.listview);
    }

    @Test
    public void aPaidSlotIsListedInMyPromotionsFromThePaySuccessPageAndAnUploadedVideoGoesOnIt() throws Exception {
        agent.put("coin", 100);
        VerifyCodeActivity verify = paySlot("c1", "1");
        PaySuccessActivity paid = Robolectric.buildActivity(PaySuccessActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        paid.findViewById(R.id.tv_mine_promotion).performClick();
        Intent toList = shadowOf(paid).getNextStartedActivity();
        assertEquals(MinePromotionListActivity.class.getName(), toList.getComponent().getClassName());

        // The controller is kept so the screen can be paused and resumed after the upload.
        ActivityController<MinePromotionListActivity> controller = Robolectric.buildActivity(MinePromotionListActivity.class, toList).setup();
        MinePromotionListActivity mine = controller.get();
        api.settle();
        // the community tab is shown first, its page listing the slot bought by its community, no video yet
        ViewPager pager = mine.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        ListView list = communityRows(mine);
        JSONObject order = api.server().store().table("video_orders").getJSONObject(0);
        // The time cell joins the order's start and end with "至".
        assertEquals(order.getString("start") + "至" + order.getString("end"), text(list, 0, R.id.tv_promotion_time));
        assertEquals("望京花园", text(list, 0, R.id.tv_promotion_title));
        assertEquals("待直播", text(list, 0, R.id.tv_video_type));

        // 马上直播 ▸ 分段拍摄: the shoot offers the anchor segments
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_video_start).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_add)).getChildAt(1).performClick();
        // The dialog's second option opens the segment screen with startActivityForResult.
        VideoPhaseActivity phases = Robolectric.buildActivity(VideoPhaseActivity.class, shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
        api.settle();
        assertEquals(3, ((RecyclerView) phases.findViewById(R.id.video_phase_recyclerview)).getAdapter().getItemCount());

        // the shot video is queued for the community (as the segments page does) and uploaded: the slot shows it
        AppContext.SZBInInit(RuntimeEnvironment.getApplication());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File video = File.createTempFile("community", ".mp4");
        Files.write(video.toPath(), "video-bytes".getBytes("UTF-8"));
        // Queues a 30000 ms video for community c1, the same slot that was bought above.
        VideoUpLoadManager.addCommunityTask(RuntimeEnvironment.getApplication(), "c1", "望京花园", video.getPath(), 0, 30000, false, 1, true, null, "", null);
        // The task list empties once the upload and binding have finished.
        api.await(() -> VideoUpLoadManager.getTaskList(phases).isEmpty());
        // The test relies on this resume to refresh the rows. After it, the location block is
        // hidden, which marks the slot as having a video.
        controller.pause().resume();
        api.settle();
        View row = communityRows(mine).getAdapter().getView(0, null, communityRows(mine));
        assertEquals(View.GONE, row.findViewById(R.id.promotion_location_layout).getVisibility());
    }

    @Test
    public void aWrongCodeKeepsTheVerifyScreenAndTakesNoCoins() {
        agent.put("coin", 100);
        Intent intent = new Intent().putExtra("sinaid", "c1").putExtra("type", "1");
        // No order was created, and "000000" is not the code the store sent.
        VerifyCodeActivity verify = verify(intent, "000000");
        assertFalse(verify.isFinishing());
        assertEquals(100, agent.getIntValue("coin"));
    }

    @Test
    public void aSoldOutFlashSaleIsRefusedAsEnded() {
        agent.put("coin", 100);
        // The first flash-sale purchase (type "2") must use up the stock, so the later order for
        // c2 at type "2" ends in onKillEnd.
        paySlot("c1", "2");
        // The listener runs on a callback, so the message is handed back through an
        // AtomicReference.
        AtomicReference<String> ended = new AtomicReference<>();
        ApiUtils.createVideoOrder(Robolectric.setupActivity(VideoPromotionActivity.class), "c2", "1", "2", false, new ApiUtils.CreateVideoOrderListener() {
            @Override
            public void onSuccess(VideoOrderBean orderBean, String msg, String total) {
            }

            @Override
            public void onKillEnd(String strMsg) {
                ended.set(strMsg);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        });
        api.await(() -> ended.get() != null);
        assertEquals("秒杀已抢光", ended.get());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFlashSaleSlotIsTakenFromTheSaleList() {
        VideoPromotionActivity promotion = Robolectric.buildActivity(VideoPromotionActivity.class).setup().get();
        api.settle();
        promotion.findViewById(R.id.banner_promotion).performClick();
        VideoSaleActivity sale = Robolectric.buildActivity(VideoSaleActivity.class, shadowOf(promotion).getNextStartedActivity()).setup().get();
        api.settle();
        Finger.phoneSize(sale.getWindow().getDecorView());
        RecyclerView rows = sale.findViewById(R.id.video_sale_recyclerview);
        // the first community under the countdown row
        Finger.tap(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sale_btn_submit));
        api.settle();
        Intent confirm = shadowOf(sale).getNextStartedActivity();
        assertEquals(VideoOrderConformActivity.class.getName(), confirm.getComponent().getClassName());
        // The confirm Intent carries the chosen community as a serialized VideoOrderBean.
        assertEquals("c1", ((VideoOrderBean) confirm.getSerializableExtra("videoOrderBean")).getSinaid());
    }

    @Test
    public void tooFewCoinsDisableThePayButton() {
        // The balance of 10 is below the price of 50, so the confirm screen disables paying.
        agent.put("coin", 10);
        VideoOrderBean bean = new VideoOrderBean();
        bean.setType("1");
        bean.setPrice("50");
        bean.setRemain("10");
        bean.setCoin_flag("2");
        VideoOrderConformActivity confirm = Robolectric.buildActivity(VideoOrderConformActivity.class,
                new Intent().putExtra("videoOrderBean", bean)).setup().get();
        assertFalse(confirm.findViewById(R.id.tv_pay_conform).isClickable());
    }

    @Test
    public void aBoundVideoMakesTheAgentAnAnchorOfItsCommunity() {
        agent.put("coin", 100);
        paySlot("c1", "1");
        JSONObject video = new JSONObject();
        video.put("id", "v1");
        video.put("uid", "1001");
        video.put("sinaid", "c1");
        video.put("title", "望京花园实拍");
        video.put("video_url", "http://127.0.0.1/v1.mp4");
        // A video with status 2 is one the community list offers for the slot.
        video.put("status", 2);
        api.server().store().table("anchor_videos").add(video);
        CommunityAnchorActivity anchor = Robolectric.buildActivity(CommunityAnchorActivity.class).setup().get();
        LoadMoreListView list = anchor.findViewById(R.id.listview);
        api.settle();
        // the header row, the bought slot (no video yet), the bound video, the footer
        assertEquals("望京花园实拍", text(list, 2, R.id.tv_live_title));
        // The change button on the slot row opens the list of the community's videos.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_item_video_change).performClick();

        CommunityVideoListActivity videos = Robolectric.buildActivity(CommunityVideoListActivity.class, shadowOf(anchor).getNextStartedActivity()).setup().get();
        api.settle();
        ListView choices = videos.findViewById(R.id.listview);
        // Row 1 is the first video choice, below the list's header row.
        choices.getAdapter().getView(1, null, choices).findViewById(R.id.tv_item_video_btn).performClick();
        api.settle();
        // the slot now shows the video, tagged as the community's anchor
        View slot = list.getAdapter().getView(1, null, list);
        assertEquals("望京花园实拍", ((TextView) slot.findViewById(R.id.tv_live_title)).getText().toString());
        assertEquals(View.VISIBLE, slot.findViewById(R.id.tv_video_tag_zhu).getVisibility());
    }

    @Test
    public void deletingTheLastOtherVideoKeepsTheChangeListOfAShownVideoOpen() {
        agent.put("coin", 100);
        paySlot("c1", "1");
        for (String id : new String[]{"v1", "v2"}) {
            JSONObject video = new JSONObject();
            video.put("id", id);
            video.put("uid", "1001");
            video.put("sinaid", "c1");
            video.put("title", "望京花园" + id);
            video.put("video_url", "http://127.0.0.1/" + id + ".mp4");
            video.put("status", 2);
            api.server().store().table("anchor_videos").add(video);
        }
        // the slot shows v1
        api.server().store().table("video_orders").getJSONObject(0).put("video_id", "v1");
        CommunityAnchorActivity anchor = Robolectric.buildActivity(CommunityAnchorActivity.class).setup().get();
        LoadMoreListView list = anchor.findViewById(R.id.listview);
        api.settle();
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_item_video_change).performClick();

        CommunityVideoListActivity videos = Robolectric.buildActivity(CommunityVideoListActivity.class, shadowOf(anchor).getNextStartedActivity()).setup().get();
        api.settle();
        // 删除 on the one other video, v2, under the header of v1
        ListView choices = videos.findViewById(R.id.listview);
        ((ViewGroup) ((ViewGroup) choices.getAdapter().getView(1, null, choices)).getChildAt(1)).getChildAt(0).performClick();
        api.settle();
        // With no other video left, the screen stays open and its title still reads "望京花园".
        assertFalse(videos.isFinishing());
        assertEquals("望京花园", ((TextView) videos.findViewById(R.id.title_textview)).getText().toString());
    }

    /** Records on the recorder opened with the intent for six seconds, pauses and finishes; returns it once it closes. */
    private VideoRecorderActivity record(Intent intent) throws InterruptedException {
        // btn_ok comes before bt_prepare, and recording runs while the main looper is idled for 6
        // s, which gives a 6-second recording.
        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class, intent).setup().get();
        api.settle();
        recorder.findViewById(R.id.btn_ok).performClick();
        recorder.findViewById(R.id.bt_prepare).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // the pause takes a tap 600 ms after the start
        Thread.sleep(700);
        recorder.findViewById(R.id.bt_stop).performClick();
        recorder.findViewById(R.id.iv_finish).performClick();
        // Finishing hands the recorded path back to the caller.
        api.await(recorder::isFinishing);
        return recorder;
    }

    /** Starts the waiting video on the upload list that the screen opened; the length the community's video is bound with. */
    private int upload(Activity from) {
        // Retrying row 0 starts the waiting task. The helper then waits for the anchor video
        // record that binding creates for c1 and returns its length in seconds.
        VideoUploadListActivity uploads = Robolectric.buildActivity(VideoUploadListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ListView tasks = uploads.findViewById(R.id.lv_video_upload);
        tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.tv_upload_retry).performClick();
        api.await(() -> api.server().store().find("anchor_videos", "sinaid", "c1") != null);
        return api.server().store().find("anchor_videos", "sinaid", "c1").getIntValue("length");
    }

    @Test
    public void aRecordingAndTwoSegmentsUploadWithTheirLength() throws Exception {
        // the application started before the rule pointed esf.api.url at the stand-in: init the live SDKs again
        AppContext.SZBInInit(RuntimeEnvironment.getApplication());
        // the camera and microphone allowed, room to record, on Wi-Fi, the home config's minimum (5 s)
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network so the recorder and the upload do not stop on the network
        // check.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        agent.put("coin", 100);
        // Setting up the main screen loads the home config, including the 5 s minimum.
        Robolectric.buildActivity(MainActivity.class).setup();
        paySlot("c1", "1");
        // 我的推广 ▸ the paid slot ▸ 马上直播 ▸ 拍摄视频
        MinePromotionListActivity mine = Robolectric.setupActivity(MinePromotionListActivity.class);
        api.settle();
        ListView slots = mine.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView().findViewById(R.id.listview);
        slots.getAdapter().getView(0, null, slots).findViewById(R.id.tv_video_start).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_add)).getChildAt(0).performClick();
        // Six seconds of recording are bound as length 6.
        assertEquals(6, upload(record(shadowOf(mine).getNextStartedActivityForResult().intent)));
        // The table is cleared so the segment upload's find returns the new record, not this one.
        api.server().store().table("anchor_videos").clear();

        // 分段拍摄: two segments of the anchor page's template, as long as the host's player finds them
        CommunityAnchorActivity anchor = Robolectric.buildActivity(CommunityAnchorActivity.class).setup().get();
        api.settle();
        ListView list = anchor.findViewById(R.id.listview);
        ((ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.linear_shoupan)).getChildAt(0).findViewById(R.id.tv_content).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_add)).getChildAt(1).performClick();
        // The dialog's second option on the anchor page opens the segment screen for that
        // template.
        VideoPhaseActivity phases = Robolectric.buildActivity(VideoPhaseActivity.class, shadowOf(anchor).getNextStartedActivityForResult().intent).setup().get();
        api.settle();
        RecyclerView segments = phases.findViewById(R.id.video_phase_recyclerview);
        // The template has three segments, and two of them are shot below.
        assertEquals(3, segments.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // The list is measured and laid out again each pass, since the result of the previous
            // segment may rebind it.
            segments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            segments.layout(0, 0, 1080, 1920);
            segments.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_videophase_img).performClick();
            Intent toRecorder = shadowOf(phases).getNextStartedActivityForResult().intent;
            assertEquals(i == 0 ? "小区大门" : "小区环境", toRecorder.getStringExtra("recordText_title"));
            VideoRecorderActivity recorder = record(toRecorder);
            String path = shadowOf(recorder).getResultIntent().getStringExtra("videoPath");
            // The recorded file is given a 6000 ms duration in the shadow media player, which is
            // the length the screen reads for it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(6000, 0));
            // Delivering the recorder's result fills that segment, just as the real recorder
            // returning would.
            shadowOf(phases).receiveResult(toRecorder, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
        }
        phases.findViewById(R.id.video_phase_bottombtn).performClick();
        api.await(phases::isFinishing);
        // Two segments of 6000 ms each give 12 seconds.
        assertEquals(12, upload(phases));
    }

    @Test
    public void anchorsSearchFindsACommunityByName() {
        AnchorSearchActivity search = Robolectric.setupActivity(AnchorSearchActivity.class);
        EditText keyword = search.findViewById(R.id.anchor_search_et);
        keyword.setText("望京");
        // IME_ACTION_SEARCH on the field is what starts the search.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.anchor_search_lv);
        api.await(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void goodsBoughtWithCoinsShowInTheExchangeRecord() {
        agent.put("coin", 150);
        GoldShopActivity shop = Robolectric.setupActivity(GoldShopActivity.class);
        GridView goods = shop.findViewById(R.id.gridView);
        // The grid's adapter is set only once the goods load, hence the null check before
        // counting.
        api.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        goods.performItemClick(null, 0, 0);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        api.settle();
        detail.findViewById(R.id.tv_pay_conform).performClick();
        Intent toVerify = shadowOf(detail).getNextStartedActivity();
        VerifyCodeActivity verify = verify(toVerify, null);
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // 150 − 50 = 100 coins for the first good.
        assertEquals(50, agent.getIntValue("coin"));

        shop.findViewById(R.id.tv_exchange_record).performClick();
        ExchangeRecordActivity record = Robolectric.buildActivity(ExchangeRecordActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        api.settle();
        assertEquals("10元话费充值卡", text(record.findViewById(R.id.listview), 0, R.id.tv_name));
        String paid = text(record.findViewById(R.id.listview), 0, R.id.tv_pay_time);
        // pay_time is shown as yyyy-MM-dd HH:mm:ss.
        assertTrue(paid, paid.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        // a second one costs more than is left: the failure page
        VerifyCodeActivity again = verify(toVerify, null);
        assertEquals(PayFailureActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(50, agent.getIntValue("coin"));
    }

    @Test
    public void aFailedLoadMoreOfTheExchangeRecordAsksForThatPageAgain() {
        for (int i = 1; i <= 15; i++) {
            // fastjson's ordered flag keeps the keys in insertion order.
            JSONObject e = new JSONObject(true);
            e.put("id", "x" + i);
            e.put("uid", "1001");
            e.put("name", "商品" + i);
            e.put("pay_time", "1700000000");
            api.server().store().table("mall_exchanges").add(e);
        }
        ExchangeRecordActivity record = Robolectric.setupActivity(ExchangeRecordActivity.class);
        ListView list = record.findViewById(R.id.listview);
        // The first page holds 10 of the 15 rows, not counting the footer.
        api.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 10);
        // the network drops while page 2 is asked for, then comes back
        String url = System.getProperty("esf.api.url");
        // Port 1 on localhost refuses connections. The test relies on each request reading this
        // property again.
        System.setProperty("esf.api.url", "http://127.0.0.1:1/");
        record.onLoadMore();
        api.await(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("esf.api.url", url);
        // With the address restored, asking again must bring page 2, making 10 + 5 = 15 rows.
        record.onLoadMore();
        api.settle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void aPaidSlotShowsInTheBuyRecordAndIsCancelledForItsCoins() {
        agent.put("coin", 100);
        // the main screen loads the home config that tells which records there are
        Robolectric.buildActivity(MainActivity.class).setup();
        api.settle();
        paySlot("c1", "1");
        // The slot cost 100 − 50 = 50 coins.
        assertEquals(50, agent.getIntValue("coin"));

        VideoBuyRecordActivity record = Robolectric.setupActivity(VideoBuyRecordActivity.class);
        api.settle();
        // the community-live records: the tab after the house ads'
        ((ViewPager) record.findViewById(R.id.pager)).setCurrentItem(1, false);
        api.settle();
        // Page 1 of the pager is the community-live record list.
        ListView list = record.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView().findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("社区主播-望京花园", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // it starts tomorrow: it may still be cancelled, and the coins come back
        row.findViewById(R.id.tv_cancel_order).performClick();
        // Idling lets the confirm dialog show before its OK button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        api.settle();
        // Cancelling returns the 50 coins, bringing the balance back to 100.
        assertEquals(100, agent.getIntValue("coin"));
        assertEquals("已取消", text(list, 0, R.id.tv_status));
    }

    @Test
    public void remindMeSetsAndCancelsTheReminderOfATakenSlot() {
        // another agent holds 望京花园's slot
        api.server().store().table("video_orders").add(JSONObject.parseObject(
                "{\"uid\":\"1002\",\"sinaid\":\"c1\",\"category\":\"1\",\"status\":\"1\",\"start\":\"2020-01-01\",\"end\":\"2099-12-31\"}"));
        VideoPromotionActivity promotion = Robolectric.setupActivity(VideoPromotionActivity.class);
        RecyclerView mine = promotion.findViewById(R.id.live_promotion_rv);
        // Each call lays out the list and looks up row 0 again, returning null until a holder is
        // bound, so the awaits below see the latest bound text.
        Supplier<TextView> remind = () -> {
            mine.measure(0, 0);
            mine.layout(0, 0, 1000, 1000);
            RecyclerView.ViewHolder row = mine.findViewHolderForAdapterPosition(0);
            return row == null ? null : row.itemView.findViewById(R.id.item_live_pro_date_remind_tv);
        };
        api.await(() -> remind.get() != null && "提醒我".equals(remind.get().getText().toString()));
        remind.get().performClick();
        api.await(() -> "已预约提醒".equals(remind.get().getText().toString()));
        assertEquals("设置成功!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_success_title)).getText().toString());
        // Setting the reminder adds one row to video_reminds.
        assertEquals(1, api.server().store().table("video_reminds").size());

        // a second tap asks first, then cancels it
        remind.get().performClick();
        // The second tap opens a confirm dialog first. Idling shows it before OK is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        api.await(() -> "提醒我".equals(remind.get().getText().toString()));
        // Cancelling removes the reminder row from the store.
        assertTrue(api.server().store().table("video_reminds").isEmpty());
    }
}
