/*
 * Drives the app's circle, feed, Q&A, community, advert and house-release screens under
 * Robolectric. It checks both what the screens show and the rows in the ApiServerRule server's
 * store (topics, reports, adtopics, guarded, agent_ads, houses and others). Each test starts
 * signed in and builds its first activity from a hand-made intent. When a screen starts another
 * for a result, the test builds that activity from the recorded intent and hands its result back
 * with receiveResult, innermost screen first when they are chained. api.settle() follows each step
 * that loads from the server, and api.await(...) holds the test until a screen is finishing after
 * a submit. Shared helpers create posts in circle 1 (publishing, published), seed store rows
 * (placedAd, guardedCommunities) and walk the release form's picker screens (pick, pickRow,
 * tickFirst).
 */
package com.ralsanex.esf.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.activity.AdPublishActivity;
import com.ralsanex.esf.circle.activity.AdvertPromotionActivity;
import com.ralsanex.esf.circle.activity.AlbumPhotoActivity;
import com.ralsanex.esf.circle.activity.AnswerDetailActivity;
import com.ralsanex.esf.circle.activity.CircleDetailActivity;
import com.ralsanex.esf.circle.activity.CircleSearchActivity;
import com.ralsanex.esf.circle.activity.FeedListActivity;
import com.ralsanex.esf.circle.activity.MineCircleActivity;
import com.ralsanex.esf.circle.activity.PromotionCoinActivity;
import com.ralsanex.esf.circle.activity.PublishActivity;
import com.ralsanex.esf.circle.activity.QuestiontReportActivity;
import com.ralsanex.esf.circle.activity.SelectCommunityActivity;
import com.ralsanex.esf.circle.activity.SelectVideoActivity;
import com.ralsanex.esf.circle.activity.SelectRzHouseActivity;
import com.ralsanex.esf.circle.activity.ShopPhotoActivity;
import com.ralsanex.esf.circle.activity.TopicDetailActivity;
import com.ralsanex.esf.circle.adapter.MyAnswerAdapter;
import com.ralsanex.esf.circle.baseData.BaseDataAdapter;
import com.ralsanex.esf.circle.baseData.BaseDataUtils;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.circle.baseData.bean.TextDataBean;
import com.ralsanex.esf.circle.baseData.bean.TextImageDataBean;
import com.ralsanex.esf.circle.baseData.bean.VideoDataBean;
import com.ralsanex.esf.circle.bean.CircleBean;
import com.ralsanex.esf.circle.bean.ShopPhotoBean;
import com.ralsanex.esf.community.activity.AdHistoryActivity;
import com.ralsanex.esf.community.activity.AdPromotionActivity;
import com.ralsanex.esf.community.activity.PublishAdActivity;
import com.ralsanex.esf.community.activity.CommunityActivity;
import com.ralsanex.esf.community.activity.CommunityDetailsActivity;
import com.ralsanex.esf.community.activity.SetCommunityActivity;
import com.ralsanex.esf.community.adapter.AdHistoryAdapter;
import com.ralsanex.esf.community.bean.AdPromotionBean;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.house.activity.HouseDescriptionActivity;
import com.ralsanex.esf.house.activity.HouseManagerActivity;
import com.ralsanex.esf.house.activity.HouseOptionsActivity;
import com.ralsanex.esf.house.activity.HouseTagsActivity;
import com.ralsanex.esf.house.activity.ReleaseHouseActivity;
import com.ralsanex.esf.house.adapter.HouseManagerAdapter;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.mine.activity.AnswerActivity;
import com.ralsanex.esf.mine.activity.QuestionAnswersActivity;
import com.ralsanex.esf.passport.activity.AnswerEditActivity;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.testing.Finger;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.enums.PublishType;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import java.util.List;

/**
 * Circle, feeds, Q&A and community ads: publishing a post and finding it in its circle,
 * commenting, answering a question, placing a community ad and finding it in the history, and the
 * rule that a feed item's type picks its bean; through the app's screens against the API stand-in.
 * The screens run at phone size (1080×1920), and the controls a job needs are tapped as a finger
 * would ({@link #tap}): each must be shown there with a size and a word or an image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CircleTest {

    /**
     * JUnit builds a new test object for each test, so each test has its own rule; tests seed its
     * server's store through find, table and add and read it back the same way.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Runs before every test, so every screen opens with the agent signed in.
     */
    @Before
    public void signIn() {
        api.signIn();
    }

    /**
     * A circle bean with only gid and name set; tests pass it as the circleBean extra or add it to
     * a draft's circle list.
     */
    private static CircleBean circle(String gid, String name) {
        CircleBean c = new CircleBean();
        c.setGid(gid);
        c.setGroupname(name);
        return c;
    }

    /**
     * Opens the publishing screen already filled in. The draft goes in as the recover extra, typed
     * as image and text, in circle 1, with each picture given as a server path rather than a local
     * file. The screen is settled before it is returned, so a test can submit through title_right
     * at once.
     */
    private PublishActivity publishing(String title, String text, String... pictures) {
        PublishEntity draft = new PublishEntity();
        draft.title = title;
        draft.content = text;
        draft.publishType = PublishType.ImgTxt;
        draft.circleData.add(circle("1", "望京经纪人圈"));
        for (String url : pictures) {
            MediaEntity media = new MediaEntity();
            media.setServerPath(url);
            draft.listImg.add(media);
        }
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                new Intent().putExtra("recover", draft)).setup().get();
        api.settle();
        return publish;
    }

    @Test
    public void aPostWithTextAndPicturesIsInItsCircle() {
        PublishActivity publish = publishing("望京花园新上两居", "南北通透，满五唯一", "http://127.0.0.1/p1.jpg", "http://127.0.0.1/p2.jpg");
        // Submitting closes the screen once the server has taken the post. The circle's feed is
        // then expected to show it first, read as an image-and-text bean with both pictures.
        publish.findViewById(R.id.title_right).performClick();
        api.await(publish::isFinishing);

        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent().putExtra("circleBean", circle("1", "望京经纪人圈"))).setup().get();
        api.settle();
        // The feed is read from the adapter's data, not from drawn rows, so nothing needs laying
        // out here.
        List<BaseDataBean> feed = ((BaseDataAdapter) ((RecyclerView) detail.findViewById(R.id.rv_circle_detail)).getAdapter()).getData();
        assertEquals("望京花园新上两居", feed.get(0).getTitle());
        assertTrue(feed.get(0) instanceof TextImageDataBean);
        assertEquals(2, ((TextImageDataBean) feed.get(0)).getPic().size());
    }

    @Test
    public void aVideoPostKeepsItsTagAndPlaysTheVideoTheAgentUploaded() {
        // JSONObject(true) keeps insertion order. The video, with URLs under the server's base
        // URL, is put on house h1 so that the video picker is expected to list it.
        JSONObject video = new JSONObject(true);
        video.put("id", "hv1");
        video.put("video_url", api.server().baseUrl() + "files/hv1.mp4");
        video.put("picurl", api.server().baseUrl() + "files/hv1.jpg");
        api.server().store().find("houses", "id", "h1").put("videoinfo", video);
        PublishActivity publish = publishing("望京花园实拍", "");
        ((CompoundButton) laidOut(publish.findViewById(R.id.rv_publish_tag), 1).findViewById(R.id.publish_tag_cb)).setChecked(true);
        // add_video_tv starts the video picker for a result; its intent is taken from the
        // publishing screen's record of activities started for a result and used to build the
        // picker.
        publish.findViewById(R.id.add_video_tv).performClick();
        Intent toPick = shadowOf(publish).getNextStartedActivityForResult().intent;
        SelectVideoActivity pick = Robolectric.buildActivity(SelectVideoActivity.class, toPick).setup().get();
        api.settle();
        // Tapping row 0's container is expected to set the picker's result, which receiveResult
        // below hands back to the publishing screen.
        laidOut(pick.findViewById(R.id.house_video_rv), 0).findViewById(R.id.rl_container).performClick();
        shadowOf(publish).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        publish.findViewById(R.id.title_right).performClick();
        api.await(publish::isFinishing);
        // Row 1 of the tag list was ticked, and the saved topic is expected to carry tag "2".
        assertEquals("2", api.server().store().table("topics").getJSONObject(0).getString("tag"));

        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent().putExtra("circleBean", circle("1", "望京经纪人圈"))).setup().get();
        api.settle();
        BaseDataBean post = ((BaseDataAdapter) ((RecyclerView) detail.findViewById(R.id.rv_circle_detail)).getAdapter()).getData().get(0);
        // The post opened in the circle is expected to be a video bean that plays the URL set on
        // h1.
        assertEquals(video.getString("video_url"), ((VideoDataBean) post).getVideo().getVideo_url());
    }

    /** Publishes a post to circle 1 through the publishing screen and returns it as the feed reads it. */
    private BaseDataBean published(String title, String text) {
        // Submits a draft with no pictures. The returned bean is parsed by BaseDataUtils from the
        // server's topics table, so ids such as tid are the server's. get(0) is the first stored
        // topic, which is this post only if the table held none before.
        PublishActivity publish = publishing(title, text);
        publish.findViewById(R.id.title_right).performClick();
        api.await(publish::isFinishing);
        return BaseDataUtils.getInstance().jsonToList(api.server().store().table("topics").toJSONString()).get(0);
    }

    /**
     * Lays the list out at phone size first, because findViewHolderForAdapterPosition returns null
     * for a position with no laid-out holder; such a position would fail here with
     * NullPointerException.
     */
    private static View laidOut(RecyclerView rv, int position) {
        Finger.phoneSize(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Lays out the whole window before tapping, so the target has a size even if its screen was
     * never measured.
     */
    private static void tap(android.app.Activity screen, int id) {
        Finger.phoneSize(screen.getWindow().getDecorView());
        Finger.tap(screen.findViewById(id));
    }

    /** Confirms the app's two-button alert (AlertDialogUtils.showDialog_Cancel). */
    private void confirm(androidx.fragment.app.FragmentActivity screen) {
        // The alert is a DialogFragment shown through a fragment transaction, so the main looper
        // is idled before it is looked up by the tag dialog and its OK button tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Finger.tap(((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.btn_alert_dialog_ok));
        api.settle();
    }

    /** Taps a row of the bottom sheet (MultiRowDialog) shown last. */
    private static void chooseRow(int row) {
        // Always takes the most recent dialog. The row is clicked directly rather than through
        // Finger, so it needs no layout.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.layout_add)).getChildAt(row).performClick();
    }

    private Intent nextStarted() {
        // Each call takes the next recorded start, so two calls return two different intents, or
        // null once none are left.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aPostDeletedFromMyFeedIsGone() {
        published("周末看房", "");
        // My feed lists the post just published; its row is laid out so its delete mark can be
        // tapped.
        FeedListActivity feed = Robolectric.setupActivity(FeedListActivity.class);
        api.settle();
        RecyclerView rv = feed.findViewById(R.id.feed_rv);
        // Row 1 of the sheet the delete mark opens is chosen, then row 0 of whatever dialog is
        // latest after that. The topic must then be gone from both the store and the list's
        // adapter.
        Finger.tap(laidOut(rv, 0).findViewById(R.id.base_msg_delete_iv));
        chooseRow(1);
        chooseRow(0);
        api.settle();
        assertTrue(api.server().store().table("topics").isEmpty());
        assertTrue(((BaseDataAdapter) rv.getAdapter()).getData().isEmpty());
    }

    @Test
    public void aReportedPostNeedsAReasonAndReachesTheServer() {
        BaseDataBean post = published("周末看房", "");
        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent().putExtra("circleBean", circle("1", "望京经纪人圈"))).setup().get();
        api.settle();
        // The complaints mark on the post's row opens a sheet; its row 0 starts the report screen,
        // which is built from that intent.
        Finger.tap(laidOut(detail.findViewById(R.id.rv_circle_detail), 0).findViewById(R.id.base_msg_complaints_iv));
        chooseRow(0);
        QuestiontReportActivity report = Robolectric.buildActivity(QuestiontReportActivity.class, nextStarted()).setup().get();
        // Submitting before any reason is picked is expected to show only a toast.
        tap(report, R.id.tv_report);
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        // Row 2 is picked. The stored report is expected to have category "3", one more than the
        // row index, type "2", and the post's tid as relationid.
        Finger.tap(laidOut(report.findViewById(R.id.rv_report), 2));
        tap(report, R.id.tv_report);
        api.await(report::isFinishing);
        JSONObject sent = api.server().store().table("reports").getJSONObject(0);
        assertEquals(post.getTid(), sent.getString("relationid"));
        assertEquals("3", sent.getString("category"));
        assertEquals("2", sent.getString("type"));
    }

    /** The drafts tab of my feed, freshly opened. */
    private ListView drafts() {
        // Opens a new feed screen on each call. Tab 1 holds the drafts, and idling the main looper
        // lets the tab change take effect before the draft list is read.
        FeedListActivity feed = Robolectric.setupActivity(FeedListActivity.class);
        api.settle();
        ((TabLayout) feed.findViewById(R.id.feed_list_tabs)).getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return feed.findViewById(R.id.draft_lv);
    }

    @Test
    public void aDraftIsKeptOnLeavingAndDroppedOncePublished() {
        // Opened with only a circle and no recover draft, so leaving the screen is what creates
        // the draft.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                new Intent().putExtra("circleBean", circle("1", "望京经纪人圈"))).setup().get();
        api.settle();
        ((EditText) publish.findViewById(R.id.et_publish_title)).setText("周末看房");
        ((EditText) publish.findViewById(R.id.et_publish)).setText("先存成草稿");
        // Back opens a sheet; its row 0 is expected to keep the draft and close the screen.
        publish.onBackPressed();
        chooseRow(0);
        assertTrue(publish.isFinishing());
        ListView list = drafts();
        assertEquals(1, list.getAdapter().getCount());
        // performItemClick needs a row view, made here from the adapter. The click is expected to
        // start the publishing screen again with the draft's text restored.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PublishActivity recovered = Robolectric.buildActivity(PublishActivity.class, nextStarted()).setup().get();
        api.settle();
        assertEquals("先存成草稿", ((EditText) recovered.findViewById(R.id.et_publish)).getText().toString());
        recovered.findViewById(R.id.title_right).performClick();
        api.await(recovered::isFinishing);
        assertEquals("周末看房", api.server().store().table("topics").getJSONObject(0).getString("title"));
        // A fresh drafts list after publishing is expected to be empty, so publishing a recovered
        // draft removes it.
        assertEquals(0, drafts().getAdapter().getCount());
    }

    @Test
    public void aRushedQuizQuestionIsAnsweredAndListedAsMine() {
        QuestionAnswersActivity quiz = Robolectric.setupActivity(QuestionAnswersActivity.class);
        api.settle();
        // The fragments are taken once. Page 0's list gives the question to answer and page 2's
        // the answers, and the same fragment objects are read again after switching to
        // rb_my_answer.
        List<androidx.fragment.app.Fragment> pages = quiz.getSupportFragmentManager().getFragments();
        ListView open = pages.get(0).getView().findViewById(R.id.listView);
        // The go-to button on the first row is expected to start the answer screen for question
        // 501.
        open.getAdapter().getView(0, null, open).findViewById(R.id.tv_go_to).performClick();
        api.settle();
        Intent toAnswer = nextStarted();
        assertEquals("501", toAnswer.getStringExtra("questionid"));

        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, toAnswer).setup().get();
        ((EditText) answer.findViewById(R.id.et_text)).setText("对口望京实验小学");
        answer.findViewById(R.id.title_right1).performClick();
        api.await(answer::isFinishing);
        assertEquals("对口望京实验小学", api.server().store().table("quiz_answers").getJSONObject(0).getString("answer_content"));

        quiz.findViewById(R.id.rb_my_answer).performClick();
        api.settle();
        ListView mine = pages.get(2).getView().findViewById(R.id.listView);
        // Footer views count in the adapter, so they are subtracted to leave the answer rows; one
        // is expected.
        assertEquals(1, mine.getAdapter().getCount() - mine.getFooterViewsCount());
    }

    @Test
    public void theOpenQuizQuestionsCanStillBeRushedAfterARotation() {
        // the agent came through the home page, as the app does
        Robolectric.buildActivity(MainActivity.class).setup();
        api.settle();
        org.robolectric.android.controller.ActivityController<QuestionAnswersActivity> controller =
                Robolectric.buildActivity(QuestionAnswersActivity.class).setup();
        api.settle();
        // recreate() destroys the activity and builds a new one, as a configuration change does.
        // The fragments below come from the new instance, and their go-to button must still start
        // question 501.
        QuestionAnswersActivity quiz = controller.recreate().get();
        api.settle();
        ListView open = quiz.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listView);
        open.getAdapter().getView(0, null, open).findViewById(R.id.tv_go_to).performClick();
        api.settle();
        assertEquals("501", nextStarted().getStringExtra("questionid"));
    }

    @Test
    public void aNewShopPhotoIsUploadedAndInTheAlbum() throws IOException {
        // A four-byte temporary file is the new picture; both url and small_url point at its local
        // path.
        File picture = File.createTempFile("shop", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        ShopPhotoBean fresh = new ShopPhotoBean();
        fresh.setUrl(picture.getPath());
        fresh.setSmall_url(picture.getPath());
        AlbumPhotoActivity edit = Robolectric.buildActivity(AlbumPhotoActivity.class,
                new Intent().putExtra("photoBean", fresh)).setup().get();
        ((EditText) edit.findViewById(R.id.et_text)).setText("门店外景");
        edit.findViewById(R.id.title_right).performClick();
        api.await(edit::isFinishing);

        ShopPhotoActivity album = Robolectric.setupActivity(ShopPhotoActivity.class);
        api.settle();
        RecyclerView rv = album.findViewById(R.id.shop_photo_rv);
        // The album is expected to hold two photos, with the new one first and carrying, as its
        // row's tag, the introduction typed on the edit screen.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("门店外景", ((ShopPhotoBean) laidOut(rv, 0).getTag()).getIntroduction());
    }

    @Test
    public void aFeedAdPlacedWithAPickedPostSpendsCoinsOnceStarted() {
        published("望京花园急售", "南北通透");
        AdvertPromotionActivity ads = Robolectric.setupActivity(AdvertPromotionActivity.class);
        api.settle();
        // tv_advert opens a dialog whose rl_sale starts the feed list for a result; the post is
        // picked there through the first child of row 0's extend layout.
        tap(ads, R.id.tv_advert);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_sale).performClick();
        Intent toPick = shadowOf(ads).getNextStartedActivityForResult().intent;
        FeedListActivity pick = Robolectric.buildActivity(FeedListActivity.class, toPick).setup().get();
        api.settle();
        ((ViewGroup) laidOut(pick.findViewById(R.id.feed_rv), 0).findViewById(R.id.base_msg_extend_lay)).getChildAt(0).performClick();
        // The picked post goes back to the advert screen, which then starts the ad editor for a
        // result. The editor's result is handed back with a null intent, only its code.
        shadowOf(ads).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        Intent toPublish = shadowOf(ads).getNextStartedActivityForResult().intent;
        AdPublishActivity ad = Robolectric.buildActivity(AdPublishActivity.class, toPublish).setup().get();
        ad.findViewById(R.id.title_right).performClick();
        api.await(ad::isFinishing);
        shadowOf(ads).receiveResult(toPublish, shadowOf(ad).getResultCode(), null);
        api.settle();
        assertEquals("1", api.server().store().table("adtopics").getJSONObject(0).getString("tradetype"));
        // Starting the ad from row 0 is expected to leave a balance of 90 on this screen; the coin
        // screen must show the same 90 and one record in its list.
        Finger.tap(laidOut(ads.findViewById(R.id.rv_advert), 0).findViewById(R.id.tv_advert_start));
        api.settle();
        assertEquals("推广币余额  90", ((android.widget.TextView) ads.findViewById(R.id.tv_remain_coin)).getText().toString());

        PromotionCoinActivity coins = Robolectric.setupActivity(PromotionCoinActivity.class);
        api.settle();
        assertEquals("90", ((android.widget.TextView) coins.findViewById(R.id.tv_coin_number)).getText().toString());
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) coins.findViewById(R.id.rv_coin)).getAdapter()).getData().size());
    }

    @Test
    public void aPostNamesACommunityPickedWithinItsCircle() {
        PublishActivity publish = publishing("望京花园新上两居", "");
        // The community field starts the community picker for a result. Tapping its row 0 is
        // expected to return c1, which is saved as the topic's sinaid.
        tap(publish, R.id.publish_community_lay);
        Intent toPick = shadowOf(publish).getNextStartedActivityForResult().intent;
        SelectCommunityActivity pick = Robolectric.buildActivity(SelectCommunityActivity.class, toPick).setup().get();
        api.settle();
        Finger.tap(laidOut(pick.findViewById(R.id.recyclerview), 0));
        shadowOf(publish).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        publish.findViewById(R.id.title_right).performClick();
        api.await(publish::isFinishing);
        assertEquals("c1", api.server().store().table("topics").getJSONObject(0).getString("sinaid"));
    }

    @Test
    public void aCircleFoundBySearchFromMyCirclesIsThePostsCircle() {
        // Opened with no draft and no circle, so the circle comes only from the search chain
        // below.
        PublishActivity publish = Robolectric.setupActivity(PublishActivity.class);
        api.settle();
        ((EditText) publish.findViewById(R.id.et_publish_title)).setText("海淀学区房答疑");
        tap(publish, R.id.select_circle_tv);
        Intent toMine = shadowOf(publish).getNextStartedActivityForResult().intent;
        MineCircleActivity mine = Robolectric.buildActivity(MineCircleActivity.class, toMine).setup().get();
        api.settle();
        Finger.tap(laidOut(mine.findViewById(R.id.rv_circle_in), 0).findViewById(R.id.search_circle_layout));
        Intent toSearch = shadowOf(mine).getNextStartedActivityForResult().intent;
        CircleSearchActivity search = Robolectric.buildActivity(CircleSearchActivity.class, toSearch).setup().get();
        api.settle();
        ((EditText) search.findViewById(R.id.circle_promotion_et)).setText("海淀");
        // The search is expected to run on the text change, so the server's answer is settled
        // before the first result is tapped.
        api.settle();
        Finger.tap(laidOut(search.findViewById(R.id.circle_search_rv), 0));
        // Results go back innermost first, from search to my circles and then from my circles to
        // the publishing screen; the post is expected to be in circle 3.
        shadowOf(mine).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        shadowOf(publish).receiveResult(toMine, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        api.settle();
        publish.findViewById(R.id.title_right).performClick();
        api.await(publish::isFinishing);
        assertEquals("3", api.server().store().table("topics").getJSONObject(0).getString("gid"));
    }

    @Test
    public void aPostWithoutATitleIsRefused() {
        // The title is empty, so submitting is expected to show the title toast, keep the screen
        // open and store no topic.
        PublishActivity publish = publishing("", "只有内容");
        publish.findViewById(R.id.title_right).performClick();
        api.settle();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertTrue(api.server().store().table("topics").isEmpty());
    }

    @Test
    public void aLikeCountsOnceForThePost() {
        published("周末看房", "");
        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent().putExtra("circleBean", circle("1", "望京经纪人圈"))).setup().get();
        api.settle();
        // The like control is the thumb text's parent, so the click goes there. The stored praise
        // is expected at "1" and the row's bean marked as praised.
        RecyclerView rv = detail.findViewById(R.id.rv_circle_detail);
        ((View) laidOut(rv, 0).findViewById(R.id.base_msg_thumb_tv).getParent()).performClick();
        api.settle();
        JSONObject post = api.server().store().table("topics").getJSONObject(0);
        assertEquals("1", post.getString("praise"));
        assertTrue(((BaseDataAdapter) rv.getAdapter()).getData().get(0).getIs_praise());
    }

    @Test
    public void aCommentIsUnderItsPost() {
        BaseDataBean post = published("周末看房", "");

        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("topic", post)).setup().get();
        api.settle();
        // The commit button is expected to be disabled while the comment box is empty.
        assertFalse(detail.findViewById(R.id.topic_comment_commit_tv).isEnabled());
        ((EditText) detail.findViewById(R.id.topic_comment_et)).setText("我也想去");
        tap(detail, R.id.topic_comment_commit_tv);
        api.settle();
        JSONObject comment = api.server().store().table("topic_comments").getJSONObject(0);
        assertEquals("我也想去", comment.getString("content"));
        assertEquals(post.getTid(), comment.getString("tid"));
        // Besides the comment row with its text and tid, the post's own comment count is expected
        // to read "1".
        assertEquals("1", api.server().store().find("topics", "tid", post.getTid()).getString("comment"));
    }

    @Test
    public void anAnswerIsUnderItsQuestion() {
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class,
                new Intent().putExtra("id", "501")).setup().get();
        api.settle();
        // The answer button starts the answer editor for a result. Only the editor's result code
        // goes back, and the detail screen is expected to list the new answer.
        tap(detail, R.id.tv_answer);
        Intent toEdit = shadowOf(detail).getNextStartedActivityForResult().intent;
        AnswerEditActivity edit = Robolectric.buildActivity(AnswerEditActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.edittext)).setText("对口望京实验小学");
        edit.findViewById(R.id.title_right).performClick();
        api.await(edit::isFinishing);
        shadowOf(detail).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        api.settle();
        MyAnswerAdapter answers = (MyAnswerAdapter) ((RecyclerView) detail.findViewById(R.id.rv_answer)).getAdapter();
        assertEquals(1, answers.getData().size());
        assertEquals("对口望京实验小学", answers.getData().get(0).getContent());
    }

    @Test
    public void answeringAQuestionThatFailedToLoadOpensNothing() {
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class,
                new Intent().putExtra("id", "999")).setup().get();
        api.settle();
        // With id 999 the load is expected to fail, and the answer button then starts no screen.
        tap(detail, R.id.tv_answer);
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    private AdPromotionBean placedAd() {
        // Seeds one ad row for user 1001 in community c1 (id 7001, delivery_status 1, check_status
        // 2). It returns the same values as an AdPromotionBean, so a test can pass them as the
        // AdBean extra.
        JSONObject ad = new JSONObject(true);
        ad.put("id", "7001");
        ad.put("uid", "1001");
        ad.put("position", "1");
        ad.put("tradetype", "1");
        ad.put("sinaid", "c1");
        ad.put("communictyName", "望京花园");
        ad.put("picurl", "http://127.0.0.1/ad.jpg");
        ad.put("title", "望京花园好房");
        ad.put("description", "业主急售");
        ad.put("url", "http://127.0.0.1/shop");
        ad.put("delivery_status", "1");
        ad.put("check_status", "2");
        api.server().store().table("agent_ads").add(ad);
        return ad.toJavaObject(AdPromotionBean.class);
    }

    @Test
    public void anAdPlacedIsInTheHistory() {
        PublishAdActivity publish = Robolectric.buildActivity(PublishAdActivity.class,
                new Intent().putExtra("AdBean", placedAd())).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText("望京花园两居急售");
        // Submitting the edited title is expected to close the editor and make the history list
        // show the new title first.
        publish.findViewById(R.id.tv_enter).performClick();
        api.await(publish::isFinishing);

        AdHistoryActivity history = Robolectric.buildActivity(AdHistoryActivity.class).setup().get();
        api.settle();
        AdHistoryAdapter adapter = (AdHistoryAdapter) ((RecyclerView) history.findViewById(R.id.ad_history_rv)).getAdapter();
        assertEquals("望京花园两居急售", adapter.getData().get(0).getTitle());
    }

    @Test
    public void anAdStoppedFromTheListOffersToStartAgain() {
        placedAd();
        AdPromotionActivity ads = Robolectric.buildActivity(AdPromotionActivity.class,
                new Intent().putExtra("sale_mobile", "4000000000")).setup().get();
        api.settle();
        RecyclerView rv = ads.findViewById(R.id.rvAdPromotion);
        // Stopping row 0 is expected to show a toast, change the stored delivery_status from "1"
        // to "2", and turn the same button into the start label.
        laidOut(rv, 0).findViewById(R.id.tvAdStop).performClick();
        api.settle();
        assertEquals("停止投放成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", api.server().store().find("agent_ads", "id", "7001").getString("delivery_status"));
        assertEquals("开始投放", ((android.widget.TextView) laidOut(rv, 0).findViewById(R.id.tvAdStop)).getText().toString());

        // started again, it runs for the quota's 30 days and its row opens its page
        laidOut(rv, 0).findViewById(R.id.tvAdStop).performClick();
        api.settle();
        assertEquals("30天", ((android.widget.TextView) laidOut(rv, 0).findViewById(R.id.tvAdRemainTime)).getText().toString());
        Finger.tap(laidOut(rv, 0));
        // Tapping the row is expected to open a page whose url is the server's base URL followed
        // by the static ad path and id 7001.
        assertEquals(api.server().baseUrl() + "static/ad?id=7001", nextStarted().getStringExtra("url"));
    }

    @Test
    public void anAdWithAForbiddenWordIsNotPlaced() {
        PublishAdActivity publish = Robolectric.buildActivity(PublishAdActivity.class,
                new Intent().putExtra("AdBean", placedAd())).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText("全城最便宜");
        publish.findViewById(R.id.tv_enter).performClick();
        api.settle();
        // This title is expected to be refused: the editor stays open and the stored title keeps
        // the value placedAd gave it.
        assertFalse(publish.isFinishing());
        assertEquals("望京花园好房", api.server().store().find("agent_ads", "id", "7001").getString("title"));
    }

    @Test
    public void aGuardedCommunityChosenBySearchIsInMyCommunities() {
        CommunityActivity before = Robolectric.setupActivity(CommunityActivity.class);
        api.settle();
        // The setting button starts SetCommunityActivity for a result, built from that intent. The
        // search tab and a typed text bring up matches, and the first match is clicked as a drawn
        // child.
        tap(before, R.id.setting);
        SetCommunityActivity set = Robolectric.buildActivity(SetCommunityActivity.class,
                shadowOf(before).getNextStartedActivityForResult().intent).setup().get();
        api.settle();
        set.findViewById(R.id.radiobutton_search).performClick();
        ((EditText) set.findViewById(R.id.search_edittext)).setText("望京");
        api.settle();
        ListView found = set.findViewById(R.id.listview_search);
        found.performItemClick(found.getChildAt(0), 0, 0);
        api.await(set::isFinishing);
        // The choice is expected to be stored as a guarded row for c1, and a newly opened
        // community screen to list exactly one row, footers not counted.
        assertEquals("c1", api.server().store().table("guarded").getJSONObject(0).getString("sinaid"));

        CommunityActivity mine = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        api.settle();
        ListView guarded = mine.findViewById(R.id.listview);
        assertEquals(1, guarded.getAdapter().getCount() - guarded.getFooterViewsCount());
    }

    /** My guarded communities with c1 guarded, laid out at phone size. */
    private CommunityActivity guardedCommunities() {
        // Seeds a guarded row g1 for user 1001 on c1 before the screen opens, then lays the window
        // out so the list has child views for getChildAt.
        JSONObject guarded = new JSONObject(true);
        guarded.put("id", "g1");
        guarded.put("uid", "1001");
        guarded.put("sinaid", "c1");
        api.server().store().table("guarded").add(guarded);
        CommunityActivity mine = Robolectric.setupActivity(CommunityActivity.class);
        api.settle();
        Finger.phoneSize(mine.getWindow().getDecorView());
        return mine;
    }

    @Test
    public void aGuardedCommunityIsDroppedFromItsRow() {
        CommunityActivity mine = guardedCommunities();
        // The row's delete mark asks for confirmation through the two-button alert; after OK the
        // guarded table is expected to be empty.
        Finger.tap(((ListView) mine.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.delete));
        confirm(mine);
        assertTrue(api.server().store().table("guarded").isEmpty());
    }

    @Test
    public void aTapBesideTheFootersButtonOpensNothing() {
        CommunityActivity mine = guardedCommunities();
        Finger.tap(mine.findViewById(R.id.last_count));
        // Idling one second lets any delayed click run before the test checks that nothing was
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    /** The page of guarded community c1, opened from its row. */
    private CommunityDetailsActivity guardedPage() {
        // Clicks the first guarded row and builds the details screen from the intent that click
        // started; the page is not settled here.
        ListView list = guardedCommunities().findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return Robolectric.buildActivity(CommunityDetailsActivity.class, nextStarted()).setup().get();
    }

    /** The agent holds a package (so the release form offers 发布) and the home page has loaded it; c1's page. */
    private CommunityDetailsActivity guardedPageOfAPublisher() {
        // The package has to be in the store before MainActivity is set up, which is when the test
        // expects the home page to load it.
        api.server().store().find("accounts", "username", "agent01").getJSONArray("packages").add(JSONObject.parseObject(
                "{state:'0',start_date:'2026-01-01',end_date:'2099-12-31',lastdays:'380',total_count:'50',up_count:'20',vcount:'0',eye_count:'0',cpc_count:'0'}"));
        Robolectric.buildActivity(MainActivity.class).setup();
        api.settle();
        return guardedPage();
    }

    /** The release form the page's 发布本小区房源 opens for 出售 or 出租 (the dialog's kind). */
    private ReleaseHouseActivity releaseForm(CommunityDetailsActivity page, int kind) {
        // The release button shows a dialog, and kind is the id of the view tapped in it. The form
        // is built from the intent that tap started and then settled.
        tap(page, R.id.btn_community_detail_release);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(kind));
        ReleaseHouseActivity form = Robolectric.buildActivity(ReleaseHouseActivity.class, nextStarted()).setup().get();
        api.settle();
        return form;
    }

    /** Taps a field of the form, lets choose pick in the list it opens, and hands that list's answer back. */
    private static <T extends android.app.Activity> void pick(ReleaseHouseActivity form, int field, Class<T> list,
            java.util.function.Consumer<T> choose) {
        // choose runs on the picker before its result is read, so it must leave the result the
        // form expects. The picker is laid out at phone size first so choose can tap its views.
        tap(form, field);
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        T picker = Robolectric.buildActivity(list, asked).setup().get();
        Finger.phoneSize(picker.getWindow().getDecorView());
        choose.accept(picker);
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void pickRow(ReleaseHouseActivity form, int field, int row) {
        // row is an index among the option list's drawn children, tapped as a finger would.
        pick(form, field, HouseOptionsActivity.class, p -> {
            Finger.tap(((ListView) p.findViewById(R.id.listview)).getChildAt(row));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a list's click comes after the pressed state
        });
    }

    private static void tickFirst(ReleaseHouseActivity form, int field) {
        pick(form, field, HouseTagsActivity.class, p -> {
            // Taps the first view with the checkbox id, which comes from another module's R class,
            // then confirms with title_right.
            Finger.tap(p.findViewById(com.ralratra.chat.R.id.checkbox));
            tap(p, R.id.title_right);
        });
    }

    private static void type(ReleaseHouseActivity form, String text, int... fields) {
        // Writes the same text into every field given, as for bedroom, hall and toilet together.
        for (int field : fields) ((EditText) form.findViewById(field)).setText(text);
    }

    private static void pickPayment(ReleaseHouseActivity form) {
        // Confirms the payment dialog without changing it, so the stored payment and deposit are
        // its initial choice.
        tap(form, R.id.tv_pay);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
    }

    private static HouseBean firstListed(HouseManagerActivity list) {
        // The first house in the manager list's adapter data, not a drawn row.
        return ((HouseManagerAdapter) ((RecyclerView) list.findViewById(R.id.house_rv)).getAdapter()).getData().get(0);
    }

    private static void describe(ReleaseHouseActivity form) {
        // The description screen gets one fixed long text and is confirmed with title_right.
        pick(form, R.id.tv_description, HouseDescriptionActivity.class, p -> {
            ((EditText) p.findViewById(R.id.et_content)).setText("南北通透，采光充足，小区安静，近地铁站，业主诚心出售或出租，随时可以看房，欢迎来电。");
            tap(p, R.id.title_right);
        });
    }

    /** A 2-1-1 home of 88 m², 6th of 18 floors, facing south (the list's 2nd row), fitted out 毛坯 (its 1st). */
    private static void fillIn(ReleaseHouseActivity form, String title) {
        fillInAllButTheDescription(form, title);
        describe(form);
    }

    private static void fillInAllButTheDescription(ReleaseHouseActivity form, String title) {
        // Row 0 of the house types and row 0 of the fitment list are expected back as "1" in the
        // stored form.
        pickRow(form, R.id.tv_house_types, 0);
        type(form, "2", R.id.et_bedroom);
        type(form, "1", R.id.et_hall, R.id.et_toilet);
        type(form, "88", R.id.et_area);
        type(form, "6", R.id.et_floor);
        type(form, "18", R.id.et_floor_total);
        pickRow(form, R.id.tv_orientation, 1);
        pickRow(form, R.id.tv_fitment, 0);
        type(form, title, R.id.et_house_title);
    }

    @Test
    public void aSaleAndARentReleasedFromAGuardedCommunitysPageAreInTheHouseList() {
        CommunityDetailsActivity page = guardedPageOfAPublisher();
        ReleaseHouseActivity sale = releaseForm(page, R.id.iv_community_detail_sell);
        // A sale form is expected to hide the rent rows, checked here through tv_pay not being
        // shown.
        assertFalse("a sale shows no rent rows", sale.findViewById(R.id.tv_pay).isShown());
        fillIn(sale, "望京花园 南向两居");
        type(sale, "520", R.id.et_total_price);
        tickFirst(sale, R.id.tv_tags);
        tap(sale, R.id.tv_release_right);
        api.await(sale::isFinishing);

        // The rent form is opened from the same page; it also needs the rent type, the rent, the
        // payment and its own tag lists.
        ReleaseHouseActivity rent = releaseForm(page, R.id.iv_community_detail_rent);
        fillIn(rent, "望京花园 整租两居");
        tap(rent, R.id.rb_zhengzu);
        type(rent, "6500", R.id.et_rent_price);
        pickPayment(rent);
        tickFirst(rent, R.id.tv_indoor);
        tickFirst(rent, R.id.tv_tags_rent);
        tap(rent, R.id.tv_release_right);
        api.await(rent::isFinishing);

        HouseManagerActivity list = Robolectric.buildActivity(HouseManagerActivity.class).setup().get();
        api.settle();
        HouseBean sold = firstListed(list);
        // Fields are joined with | so one assertion shows every mismatch at once; the price and
        // direction come from the form's 520 and orientation row 1.
        assertEquals("望京花园 南向两居|望京花园|520|南", sold.getHousetitle() + "|" + sold.getCommunityname() + "|" + sold.getPrice() + "|" + sold.getDirection());
        JSONObject form = api.server().store().find("houses", "id", sold.getId()).getJSONObject("form");
        assertEquals("1|1|1|c1", form.getString("house_home_class") + "|" + form.getString("house_fitment") + "|" + form.getString("house_tag_name") + "|" + form.getString("house_community_id"));
        // rb_rent switches the list to rentals before the first rental is read; its rent type is
        // expected as "1" after rb_zhengzu.
        tap(list, R.id.rb_rent);
        api.settle();
        HouseBean let = firstListed(list);
        assertEquals("望京花园 整租两居|望京花园|6500|1", let.getHousetitle() + "|" + let.getCommunityname() + "|" + let.getPrice() + "|" + let.getHouse_rent_type());
        form = api.server().store().find("houses", "id", let.getId()).getJSONObject("form");
        // Payment and deposit come from the unchanged payment dialog, furniture from tickFirst on
        // tv_indoor, tags from tickFirst on tv_tags_rent, and fitment from row 0; each is expected
        // as "1".
        assertEquals("1|1|1|1|1", form.getString("house_paymentreq") + "|" + form.getString("house_depositreq") + "|" + form.getString("house_furniture") + "|" + form.getString("house_tag_name") + "|" + form.getString("house_fitment"));
        assertTrue(form.getString("house_desc").startsWith("南北通透"));
    }

    @Test
    public void eachEmptyRequiredFieldOfTheReleaseFormHasItsOwnMessage() {
        CommunityDetailsActivity page = guardedPageOfAPublisher();
        ReleaseHouseActivity sale = releaseForm(page, R.id.iv_community_detail_sell);
        // The sale form is refused first for its house type, then for its total price once the
        // type is picked.
        says(sale, "请选择房屋类型");
        pickRow(sale, R.id.tv_house_types, 0);
        says(sale, "请填写总价");
        // The rent form is expected to refuse each step in the order the test fills it: rent type,
        // rent price, payment, the bedroom, hall and toilet fields, area, floor, total floors,
        // fitment, orientation, title and description.
        ReleaseHouseActivity rent = releaseForm(page, R.id.iv_community_detail_rent);
        pickRow(rent, R.id.tv_house_types, 0);
        says(rent, "请选择出租方式");
        tap(rent, R.id.rb_hezu);
        says(rent, "请填写租金");
        type(rent, "3000", R.id.et_rent_price);
        says(rent, "请选择付款方式");
        pickPayment(rent);
        says(rent, "请填写户型");
        type(rent, "1", R.id.et_bedroom, R.id.et_hall, R.id.et_toilet);
        says(rent, "请填写建筑面积");
        type(rent, "20", R.id.et_area);
        says(rent, "请填写楼层");
        type(rent, "3", R.id.et_floor);
        says(rent, "请填写总楼层");
        type(rent, "6", R.id.et_floor_total);
        says(rent, "请选择装修情况");
        pickRow(rent, R.id.tv_fitment, 0);
        says(rent, "请选择朝向");
        pickRow(rent, R.id.tv_orientation, 0);
        says(rent, "请填写房源标题");
        type(rent, "合租次卧", R.id.et_house_title);
        says(rent, "请填写房源描述");
    }

    @Test
    public void anOfficeToLetTakesItsRentUnitFromTheWheel() {
        ReleaseHouseActivity rent = releaseForm(guardedPageOfAPublisher(), R.id.iv_community_detail_rent);
        ((androidx.viewpager.widget.ViewPager) rent.findViewById(R.id.pager)).setCurrentItem(2, false); // 写字楼
        api.settle();
        // The pager's fragments carry a position argument; the one at 2 is the page just shown,
        // and its view holds the rent unit field.
        View office = null;
        for (androidx.fragment.app.Fragment f : rent.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == 2) office = f.getView();
        }
        // The unit field opens a wheel dialog; item 1 is chosen and confirmed, and the field is
        // expected to show that unit.
        Finger.tap(office.findViewById(R.id.tv_rent_unit1));
        ((kankan.wheel.widget.WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel1)).setCurrentItem(1);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals("元/㎡/天", ((TextView) office.findViewById(R.id.tv_rent_unit1)).getText().toString());
    }

    @Test
    public void anOptionFieldOfAFormWhoseOptionsFailedSaysSo() {
        CommunityDetailsActivity page = guardedPageOfAPublisher();
        api.server().store().object("house").remove("options"); // house/prehousedata fails
        // The sale form is opened after the options are removed, so it loads without them.
        ReleaseHouseActivity sale = releaseForm(page, R.id.iv_community_detail_sell);
        tap(sale, R.id.tv_fitment);
        // The fitment field is expected to show this toast instead of opening its list.
        assertEquals("暂无数据,请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditedHouseIsSavedWithTheDescriptionItHad() {
        // h1 is the object find returned, so the final check sees the save only if the store
        // updates this same object.
        JSONObject h1 = api.server().store().find("houses", "id", "h1");
        h1.put("form", JSONObject.parseObject("{house_communityname:'望京花园',house_desc:'南北通透，采光充足，业主诚心出售'}"));
        guardedPageOfAPublisher(); // an agent who may publish
        // as a house's 修改 opens it (TopFragment)
        ReleaseHouseActivity edit = Robolectric.buildActivity(ReleaseHouseActivity.class, new Intent()
                .putExtra("houseid", "h1").putExtra("propertype", "1").putExtra("isPub", true)).setup().get();
        api.settle();
        // The community is picked by search. The list row is clicked with a null view, and the
        // card it starts is answered with RESULT_OK on the search screen itself.
        pick(edit, R.id.tv_community, com.ralsanex.esf.house.activity.SearchCommunityActivity.class, p -> {
            ((EditText) p.findViewById(R.id.search_community_input_edit)).setText("望京");
            api.settle();
            ((ListView) p.findViewById(R.id.search_community_list)).performItemClick(null, 0, 0);
            shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), android.app.Activity.RESULT_OK, null); // the card's 确定
        });
        // Everything but the description is filled in, so the saved description must be the one
        // the house already had.
        fillInAllButTheDescription(edit, "望京花园 南北通透三居");
        type(edit, "650", R.id.et_total_price);
        tap(edit, R.id.tv_release_right); // 保存
        api.await(edit::isFinishing);
        assertEquals("望京花园 南北通透三居|南北通透，采光充足，业主诚心出售",
                h1.getString("housetitle") + "|" + h1.getJSONObject("form").getString("house_desc"));
    }

    private static void says(ReleaseHouseActivity form, String message) {
        // ShadowToast returns the latest toast even if this tap showed none, so two equal expected
        // messages in a row would pass without a new toast; each caller's messages differ from
        // step to step.
        tap(form, R.id.tv_release_right);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuardedCommunitysPageLeadsToItsPromotion() {
        // the home page loads the agent's config: its hosted refresh plan (is_all_plan) offers 刷新房源
        Robolectric.buildActivity(MainActivity.class).setup();
        api.settle();
        CommunityDetailsActivity page = guardedPage();
        // The refresh button is expected to open the house manager, and the top button the home
        // page with from set to CommunityDetail.
        tap(page, R.id.btn_community_detail_refresh);
        assertEquals(HouseManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(page, R.id.btn_community_detail_top);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("CommunityDetail", main.getStringExtra("from"));
    }

    @Test
    public void aNewAdIsStartedFromTheAdListsAddRow() {
        placedAd();
        AdPromotionActivity ads = Robolectric.buildActivity(AdPromotionActivity.class,
                new Intent().putExtra("sale_mobile", "4000000000")).setup().get();
        api.settle();
        // The add row is expected to start the ad editor for a result.
        tap(ads, R.id.llAdPromotion);
        assertEquals(PublishAdActivity.class.getName(), shadowOf(ads).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void anAdsPostIsPickedInItsEditor() {
        BaseDataBean post = published("望京花园急售", "南北通透");
        AdPublishActivity ad = Robolectric.buildActivity(AdPublishActivity.class, new Intent().putExtra("tradetype", "1")).setup().get();
        // The editor's feed field starts the feed list for a result, where the post is picked as
        // in the feed ad test; the stored ad's content must carry the post's tid.
        tap(ad, R.id.ad_feed_lay);
        Intent toPick = shadowOf(ad).getNextStartedActivityForResult().intent;
        FeedListActivity pick = Robolectric.buildActivity(FeedListActivity.class, toPick).setup().get();
        api.settle();
        ((ViewGroup) laidOut(pick.findViewById(R.id.feed_rv), 0).findViewById(R.id.base_msg_extend_lay)).getChildAt(0).performClick();
        shadowOf(ad).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        ad.findViewById(R.id.title_right).performClick();
        api.await(ad::isFinishing);
        assertEquals(post.getTid(), api.server().store().table("adtopics").getJSONObject(0).getJSONObject("content").getString("tid"));
    }

    @Test
    public void aQuestionIsReportedFromItsPage() {
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class,
                new Intent().putExtra("id", "501")).setup().get();
        api.settle();
        // Reporting from a question's page passes its id as relationid and type "3", where the
        // post report stored type "2".
        tap(detail, R.id.tv_answer_report);
        Intent report = nextStarted();
        assertEquals(QuestiontReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("501", report.getStringExtra("relationid"));
        assertEquals("3", report.getStringExtra("type"));
    }

    /** A post being written, with the agent's recommended house h1 picked through 添加房源. */
    private PublishActivity withPickedHouse() {
        // h1 is marked is_rec before the picker opens, so row 0 of the house picker is expected to
        // be h1.
        api.server().store().find("houses", "id", "h1").put("is_rec", "1");
        PublishActivity publish = publishing("望京花园新上两居", "");
        tap(publish, R.id.add_house_tv);
        Intent toPick = shadowOf(publish).getNextStartedActivityForResult().intent;
        SelectRzHouseActivity pick = Robolectric.buildActivity(SelectRzHouseActivity.class, toPick).setup().get();
        api.settle();
        Finger.tap(laidOut(pick.findViewById(R.id.rz_house_rv), 0));
        shadowOf(publish).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        return publish;
    }

    @Test
    public void aHousePickedForAPostGoesWithIt() {
        PublishActivity publish = withPickedHouse();
        publish.findViewById(R.id.title_right).performClick();
        api.await(publish::isFinishing);
        // The picked house goes with the topic as a house object whose id is h1.
        assertEquals("h1", api.server().store().table("topics").getJSONObject(0).getJSONObject("house").getString("id"));
    }

    @Test
    public void aPickedHouseIsTakenOffThePostByItsDeleteMark() {
        PublishActivity publish = withPickedHouse();
        // The delete mark asks for confirmation; after OK the saved topic is expected to have no
        // house key.
        tap(publish, R.id.iv_publish_del);
        confirm(publish);
        publish.findViewById(R.id.title_right).performClick();
        api.await(publish::isFinishing);
        assertFalse(api.server().store().table("topics").getJSONObject(0).containsKey("house"));
    }

    @Test
    public void communitiesPickedTogetherFromThePublishedOnesAreAllGuarded() {
        SetCommunityActivity set = Robolectric.buildActivity(SetCommunityActivity.class).setup().get();
        api.settle();
        ListView published = set.findViewById(R.id.listview_fabu);
        // Two published communities are clicked with null views and then confirmed; the second
        // guarded row is expected to be c2.
        published.performItemClick(null, 0, 0);
        published.performItemClick(null, 1, 0);
        set.findViewById(R.id.comfirm).performClick();
        api.await(set::isFinishing);
        assertEquals("c2", api.server().store().table("guarded").getJSONObject(1).getString("sinaid"));
    }

    @Test
    public void aGuardedCommunityCountsItsCertifiedHousesAndRanksItsAgents() {
        // With h1 marked is_rec and c1 guarded, the row is expected to count one house, one
        // certified house and one agent, and the details page to rank the agent 1.
        api.server().store().find("houses", "id", "h1").put("is_rec", "1");
        JSONObject guard = new JSONObject();
        guard.put("id", "g1");
        guard.put("uid", "1001");
        guard.put("sinaid", "c1");
        api.server().store().table("guarded").add(guard);
        CommunityActivity mine = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        api.settle();
        ListView guarded = mine.findViewById(R.id.listview);
        View row = guarded.getAdapter().getView(0, null, guarded);
        assertEquals("总房源数量1套 认证真房源1套", ((TextView) row.findViewById(R.id.house_count)).getText().toString());
        assertEquals("置业专家1名", ((TextView) row.findViewById(R.id.agent_count)).getText().toString());
        guarded.performItemClick(row, 0, 0);
        CommunityDetailsActivity detail = Robolectric.buildActivity(CommunityDetailsActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // The details screen is read straight after setup, with no settle.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_community_detail_my_rank)).getText().toString());

        SetCommunityActivity set = Robolectric.buildActivity(SetCommunityActivity.class).setup().get();
        api.settle();
        ListView published = set.findViewById(R.id.listview_fabu);
        View c1 = published.getAdapter().getView(0, null, published);
        // The set-community screen's published list is expected to show the same house and agent
        // counts for c1.
        assertEquals("认证源量 1售 0租", ((TextView) c1.findViewById(R.id.auth_house)).getText().toString());
        assertEquals("置业专家 1", ((TextView) c1.findViewById(R.id.agent_count)).getText().toString());
    }

    @Test
    public void aFeedItemsTypePicksItsBeanAndUnknownTypesAreDropped() {
        // Three items go in. Type 0 becomes a text bean and type 1 with pic a text-and-image bean,
        // while type 9 is dropped, so two come out in order.
        List<BaseDataBean> items = BaseDataUtils.getInstance().jsonToList(
                "[{\"tid\":\"1\",\"type\":\"0\"},{\"tid\":\"2\",\"type\":\"1\",\"pic\":[\"a\"]},{\"tid\":\"3\",\"type\":\"9\"}]");
        assertEquals(2, items.size());
        assertTrue(items.get(0) instanceof TextDataBean);
        assertTrue(items.get(1) instanceof TextImageDataBean);
        assertEquals("a", ((TextImageDataBean) items.get(1)).getPic().get(0));
    }

    @Test
    public void aPlanPickedFromTheCommunityGalleryIsReleasedWithTheHouse() {
        // h1 gets one plan picture, p9, under pics.fx, which the gallery is expected to offer.
        api.server().store().find("houses", "id", "h1").put("pics", JSONObject.parseObject("{fx:[{id:'p9',type:'fx'}]}"));
        ReleaseHouseActivity sale = releaseForm(guardedPageOfAPublisher(), R.id.iv_community_detail_sell);
        androidx.fragment.app.Fragment form = null;
        // The sale page is the fragment whose position argument is 0.
        for (androidx.fragment.app.Fragment f : sale.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == 0) form = f;
        }
        // a tap on the plans grid's gallery cell (past the add cell of an empty group); the grid draws
        // no cells, so its listener is called as that tap would call it
        android.widget.GridView plans = form.getView().findViewById(R.id.gv_fx);
        ((android.widget.AdapterView.OnItemClickListener) form).onItemClick(plans, null, 1, 1);
        Intent asked = shadowOf(sale).getNextStartedActivityForResult().intent;
        com.ralsanex.esf.house.activity.CommonPicActivity gallery = Robolectric.buildActivity(com.ralsanex.esf.house.activity.CommonPicActivity.class, asked).setup().get();
        api.settle();
        android.widget.GridView grid = gallery.findViewById(R.id.gridview);
        // The gallery's first cell is clicked from a view made by its adapter, and title_right
        // confirms; the result goes back to the form before the form is filled.
        grid.getAdapter().getView(0, null, grid).performClick();
        gallery.findViewById(R.id.title_right).performClick();
        shadowOf(sale).receiveResult(asked, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        fillIn(sale, "望京花园 带户型图两居");
        type(sale, "520", R.id.et_total_price);
        tap(sale, R.id.tv_release_right);
        api.await(sale::isFinishing);
        JSONObject house = api.server().store().find("houses", "housetitle", "望京花园 带户型图两居");
        // The house, found by its title, is expected to carry p9 as its first plan picture.
        assertEquals("p9", house.getJSONObject("pics").getJSONArray("fx").getJSONObject(0).getString("id"));
    }
}
