/*
 * Drives the customer, clue, visitor, entrustment, quick-reply, chat-location, report and
 * chat-picture screens under Robolectric against the server held by the ApiServerRule, checking
 * both what the screens show and what the server's store holds afterwards. Before every test,
 * signIn signs agent01 in through the store and writes the returned tokens and user bean where the
 * app reads them, so each screen opens already authenticated. Tests prepare or inspect store rows
 * directly, start activities, click views, and pass conditions to api.await or call api.settle
 * before asserting. The helpers layout and texts force a full-screen layout and gather the visible
 * texts under a view.
 */
package com.ralsanex.esf.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.customer.activity.AddAutoResponseActivity;
import com.ralsanex.esf.customer.activity.AutoResponseActivity;
import com.ralsanex.esf.customer.activity.BaiduLocationActivity;
import com.ralsanex.esf.customer.activity.ClueListActivity;
import com.ralsanex.esf.customer.activity.VisitorHistoryActivity;
import com.ralsanex.esf.customer.activity.VisitorRecommendActivity;
import com.ralsanex.esf.customer.rongCloud.ImPhotoActivity;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.mine.activity.ImHouseHistoryActivity;
import com.ralsanex.esf.mine.activity.PersonalRequestActivity;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.customer.activity.HistoryCustomerActivity;
import com.ralsanex.esf.customer.activity.PdfPreviewActivity;
import com.ralsanex.esf.im.message.CommunityReportItemProvider;
import com.ralsanex.esf.im.message.CommunityReportMessage;
import com.ralsanex.esf.customer.activity.PotentialCustomerActivity;
import com.ralsanex.esf.login.bean.UserBean;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.testing.Finger;
import com.ralsanex.esf.views.RefreshLayout;
import com.ralsanex.imkit.message.LocationMessage;
import com.ralsanex.imkit.message.LocationMessageItemProvider;
import com.ralsanex.esf.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Customers and clues through the screens against the API stand-in: the message tab with
 * its customer entries and conversation list, drawing a potential customer for coins and the
 * history, calling and evaluating a clue, grabbing a recommended visitor, accepting and refusing
 * entrustments, saving a quick reply. The agent's session is the stand-in's own (its token in the
 * prefs the app reads), as the login screens leave it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Holds the agent01 account row that signIn finds; the coin test sets its coin field and reads
     * it back after each draw.
     */
    private JSONObject agent;

    /**
     * Runs before each test body, so the token, ptoken and AppContext.userbean are set before any
     * activity is created.
     */
    @Before
    public void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        agent = api.server().store().find("accounts", "username", "agent01");
        JSONObject view = api.server().store().signIn(agent);
        SharedPreferenceUtil.saveString(app, "token", view.getString("token"));
        SharedPreferenceUtil.saveString(app, "ptoken", view.getString("ptoken"));
        // Serialises the sign-in result and parses it again so fastjson maps its keys onto
        // UserBean fields by name.
        AppContext.userbean = JSONObject.parseObject(view.toJSONString(), UserBean.class);
    }

    /**
     * Returns the texts in depth-first order, parent before children; the list is empty when
     * nothing under root matches.
     */
    static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        // Only the view's own visibility is checked, so a VISIBLE text inside a hidden parent
        // still counts.
        if (view.getId() == id && view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /**
     * Measures and lays out at exactly 1080 by 1920 pixels, so a RecyclerView binds and attaches
     * rows that findViewHolderForAdapterPosition and texts can then see.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void drawsAPotentialCustomerForCoinsAndKeepsItInTheHistory() {
        // With 15 coins one draw is affordable: the expected balance drops from 15 to 5, so a draw
        // costs 10 and a second draw on 5 must fail.
        agent.put("coin", 15);
        PotentialCustomerActivity screen = Robolectric.setupActivity(PotentialCustomerActivity.class);
        TextView gold = screen.findViewById(R.id.tv_potential_goldCount);
        api.await(() -> "15".equals(gold.getText().toString()));

        screen.findViewById(R.id.btn_potential_salvage).performClick();
        // Moves the main looper clock on by two seconds, so work the screen posts with a delay
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        api.await(() -> "5".equals(gold.getText().toString()));
        // The dialog opened by the draw shows the drawn customer's name and phone.
        Dialog drawn = ShadowDialog.getLatestDialog();
        assertEquals("李女士", ((TextView) drawn.findViewById(R.id.tv_dragged_customer_name)).getText().toString());
        assertEquals("13911110001", ((TextView) drawn.findViewById(R.id.tv_dragged_customer_phone)).getText().toString());
        assertEquals(5, agent.getIntValue("coin"));

        // a second draw costs more coins than are left
        drawn.dismiss();
        // The second click must leave the balance at 5 and add no row, so customer_history still
        // holds only the first draw.
        screen.findViewById(R.id.btn_potential_salvage).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        api.settle();
        assertEquals(5, agent.getIntValue("coin"));
        assertEquals(1, api.server().store().table("customer_history").size());

        // A fresh history screen has to list that single row. getView with a null convertView
        // inflates a new row to read its text.
        HistoryCustomerActivity history = Robolectric.setupActivity(HistoryCustomerActivity.class);
        ListView list = history.findViewById(R.id.lv_history_customer);
        api.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李女士 13911110001", ((TextView) row.findViewById(R.id.tv_item_customer_history_name)).getText().toString());
    }

    /**
     * At xxhdpi, three pixels per dp, 360 by 640 dp gives 1080 by 1920 pixels, the same size
     * layout() uses.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void callsAClueAndEvaluatesIt() {
        ActivityController<ClueListActivity> controller = Robolectric.buildActivity(ClueListActivity.class).setup();
        ClueListActivity screen = controller.get();
        RecyclerView rv = screen.findViewById(R.id.rv_clue);
        api.await(() -> {
            // Laid out again on every check, because rows loaded after the first layout appear
            // only after a new layout pass.
            layout(rv);
            return texts(rv, R.id.tv_user_name).contains("孙先生");
        });
        assertTrue(texts(rv, R.id.tv_clue_count).contains("共2条线索"));
        assertEquals("联系TA", texts(rv, R.id.tv_phone).get(0));

        // the first call of a clue: the number comes from the server, the call is confirmed as
        // answered, and back on the list the agent evaluates the clue
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(1);
        // The clue at adapter position 1 is cl1 in the store, dialled at 13922220001.
        first.itemView.findViewById(R.id.layout_phone).performClick();
        api.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Each call to getNextStartedActivity returns the next recorded intent and drops it, so
        // this is the dial intent the confirm click started.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertNotNull(dial);
        assertTrue(dial.getData().toString().contains("13922220001"));
        // Pausing and resuming stands for the agent coming back from the dialer; the evaluation
        // dialog is expected right after the looper idles.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog evaluation = ShadowDialog.getLatestDialog();
        assertNotNull(evaluation.findViewById(R.id.tv_submit));
        RadioButton guanzhu = evaluation.findViewById(R.id.rb_guanzhu);
        // A luminance under 0.5 means dark text, so the option is readable on the dialog's white
        // background.
        assertTrue("关注 reads on the white box", Color.luminance(guanzhu.getCurrentTextColor()) < 0.5f);
        Finger.tap(guanzhu);
        ((TextView) evaluation.findViewById(R.id.et_content)).setText("周末看房");
        Finger.tap(evaluation.findViewById(R.id.tv_submit));
        JSONObject clue = api.server().store().find("clues", "id", "cl1");
        // Choosing 关注 and submitting must set evaluation to "1" on cl1, store the typed remark and
        // mark the clue contacted.
        api.await(() -> "1".equals(clue.getString("evaluation")));
        assertEquals("周末看房", clue.getString("remark"));
        assertEquals("1", clue.getString("is_contact"));
        // The remark must also reach the list, which needs another layout before the texts can
        // show it.
        api.await(() -> {
            layout(rv);
            return texts(rv, R.id.tv_remark).toString().contains("周末看房");
        });
    }

    @Test
    public void theNewClueDotGoesOffOnceEveryClueIsContacted() {
        // With cl1 already contacted, cl2 is the only clue left, so the main screen counts one and
        // shows the dot.
        api.server().store().find("clues", "id", "cl1").put("is_contact", "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        api.settle();
        ((RadioButton) main.findViewById(R.id.main_message)).setChecked(true);
        api.settle();
        // clueCount is read straight from MainActivity after the message tab is chosen and the
        // requests have settled.
        assertEquals(1, main.clueCount);
        assertTrue(main.findViewById(R.id.iv_new_clue).isShown());

        // the agent calls the clue not yet contacted from the clue list and comes back
        main.findViewById(R.id.layout_customer_clue).performClick();
        // Starts the clue list with the very intent MainActivity fired, so it opens as it would
        // from the tab.
        ClueListActivity clues = Robolectric.buildActivity(ClueListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rv = clues.findViewById(R.id.rv_clue);
        api.await(() -> {
            layout(rv);
            // Position 2 holds cl2 here. The wait lasts until the list has bound that row.
            return rv.findViewHolderForAdapterPosition(2) != null;
        });
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout_phone).performClick();
        api.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Checked without waiting: the confirm tap alone must already have marked cl2 contacted in
        // the store.
        assertEquals("1", api.server().store().find("clues", "id", "cl2").getString("is_contact"));
        // Resuming MainActivity recounts the clues, and with none uncontacted the count is 0 and
        // the dot is hidden.
        controller.pause().resume();
        api.settle();
        assertEquals(0, main.clueCount);
        assertFalse(main.findViewById(R.id.iv_new_clue).isShown());
    }

    @Test
    public void grabsARecommendedVisitorAndSeesItInTheHistory() {
        VisitorRecommendActivity screen = Robolectric.setupActivity(VisitorRecommendActivity.class);
        ListView list = screen.findViewById(R.id.lv_visitor_recommend);
        // Two recommended visitors are expected, and v1, shown as 访客8821, is the first row.
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("访客8821", ((TextView) row.findViewById(R.id.tv_item_visitor_name)).getText().toString());
        row.findViewById(R.id.tv_item_visitor_send).performClick();
        JSONObject visitor = api.server().store().find("visitors", "visitorid", "v1");
        // Grabbing is confirmed when the store's visitor v1 carries rush_uid 1001.
        api.await(() -> "1001".equals(visitor.getString("rush_uid")));
        // The row is inflated anew on each check, because the button label changes to 发送消息 only
        // after the adapter refreshes.
        api.await(() -> "发送消息".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_visitor_send)).getText().toString()));

        // the houses the visitor looked at
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_visitor_history).performClick();
        // The history link fires an intent, and the viewed-houses screen is built from it.
        ImHouseHistoryActivity houses = Robolectric.buildActivity(ImHouseHistoryActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView viewed = houses.findViewById(R.id.lv_house_history);
        api.await(() -> viewed.getAdapter() != null && viewed.getAdapter().getCount() == 1);
        assertEquals("望京花园", ((TextView) viewed.getAdapter().getView(0, null, viewed).findViewById(R.id.tv_community)).getText().toString());

        // The grabbed visitor must then appear as the single row of the visitor history.
        VisitorHistoryActivity history = Robolectric.setupActivity(VisitorHistoryActivity.class);
        ListView grabbed = history.findViewById(R.id.lv_visitor_history);
        api.await(() -> grabbed.getAdapter() != null && grabbed.getAdapter().getCount() == 1);
    }

    @Test
    public void pullingUpTheRecommendedVisitorsLoadsTheNextPage() {
        // Adds ten clones of v1, v3 to v12, each with its own id and name. Cloning leaves the v1
        // row itself unchanged, and with the two existing rows the store holds 12.
        for (int i = 3; i <= 12; i++) {
            JSONObject v = (JSONObject) api.server().store().find("visitors", "visitorid", "v1").clone();
            v.put("visitorid", "v" + i);
            v.put("username", "访客" + i);
            api.server().store().table("visitors").add(v);
        }
        VisitorRecommendActivity screen = Robolectric.setupActivity(VisitorRecommendActivity.class);
        ListView list = screen.findViewById(R.id.lv_visitor_recommend);
        // The first page must show at least ten rows before the pull-up is simulated.
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);
        layout(screen.getWindow().getDecorView());
        // Selecting the last row between two layouts puts the list at its bottom, so the idle
        // scroll event that follows counts as reaching the end.
        list.setSelection(list.getAdapter().getCount() - 1);
        layout(screen.getWindow().getDecorView());
        ((RefreshLayout) screen.findViewById(R.id.swipe_visitor_recommend)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        api.settle();
        shadowOf(Looper.getMainLooper()).idle();
        // After the next page arrives the adapter must hold all 12 visitors.
        assertEquals(12, list.getAdapter().getCount());
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_item_visitor_name)).getText().toString());
        }
        // Twelve distinct names mean the second page was appended without repeating rows from the
        // first.
        assertEquals(12, names.size());
    }

    @Test
    public void aLocationFromAChatClosedAtOnceDoesNotCrashTheApp() {
        Activity chat = Robolectric.setupActivity(Activity.class);
        // Taps a location message at 39.99, 116.47 in a bare Activity, passing null for the view
        // and the message arguments the provider receives.
        new LocationMessageItemProvider().onItemClick(chat, null, 0, LocationMessage.obtain(39.99, 116.47, "望京花园", "朝阳区望京"), null);
        ActivityController<BaiduLocationActivity> map = Robolectric.buildActivity(BaiduLocationActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
        map.get().onBackPressed();
        // The map is backed out of and destroyed at once; idling a further second then runs any
        // delayed callbacks after destroy. The test passes if nothing throws.
        map.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void acceptsAndRefusesPersonalEntrustments() {
        PersonalRequestActivity screen = Robolectric.setupActivity(PersonalRequestActivity.class);
        api.await(() -> {
            ListView l = screen.findViewById(R.id.listView);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() >= 2;
        });
        ListView list = screen.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        // Before acceptance the client's number shows masked; after acceptance the full
        // 13933330001 must appear.
        assertEquals("139****0001", ((TextView) row.findViewById(R.id.tv_star_phone)).getText().toString());
        row.findViewById(R.id.tv_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting and refusing both go through a confirmation dialog whose OK button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        JSONObject accepted = api.server().store().find("delegates", "houseid", "d1");
        // agentstatus 1 marks delegate d1 accepted; the refused d2 must reach 2 and its row must
        // read 已拒绝.
        api.await(() -> accepted.getIntValue("agentstatus") == 1);
        api.await(() -> "13933330001".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_phone)).getText().toString()));

        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_refuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        JSONObject refused = api.server().store().find("delegates", "houseid", "d2");
        api.await(() -> refused.getIntValue("agentstatus") == 2);
        api.await(() -> "已拒绝".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_accepted)).getText().toString()));
    }

    @Test
    public void savesQuickReplies() {
        AutoResponseActivity screen = Robolectric.setupActivity(AutoResponseActivity.class);
        ListView list = screen.findViewById(R.id.lv_set_auto_response);
        // The reply list starts with three entries.
        assertEquals(3, list.getAdapter().getCount());
        screen.findViewById(R.id.layout_auto_response_add).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        AddAutoResponseActivity editor = Robolectric.buildActivity(AddAutoResponseActivity.class, add).setup().get();
        ((TextView) editor.findViewById(R.id.et_set_auto_response)).setText("房子已约好，明天见");
        // The title's right button saves the reply and must finish the editor with a result.
        editor.findViewById(R.id.title_right).performClick();
        assertTrue(editor.isFinishing());
        // Robolectric does not hand results back by itself, so the editor's result intent is
        // delivered to the list screen by hand.
        shadowOf(screen).receiveResult(add, android.app.Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(4, list.getAdapter().getCount());
        // The new reply is appended after the three existing ones, at index 3 of the stored list.
        assertEquals("房子已约好，明天见", StringUtils.getAutoResponseData(screen).get(3));
    }

    @Test
    public void messageTabShowsTheCustomerEntriesAndTheConversations() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen's startup requests finish before the message tab is chosen.
        api.settle();
        ((RadioButton) main.findViewById(R.id.main_message)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        assertEquals("消息", ((TextView) root.findViewById(R.id.im_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_customer_potential).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_customer_clue).getVisibility());
        assertNotNull(root.findViewById(R.id.conversation_list));
        root.findViewById(R.id.layout_customer_clue).performClick();
        // Each click's intent is read right after it, so the second read sees only the
        // potential-customer launch.
        assertEquals(ClueListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.layout_customer_potential).performClick();
        assertEquals(PotentialCustomerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReportCardOpensThePagesOfItsPdf() throws Exception {
        // the report, a PDF of two pages, on a host of its own
        byte[] pdf = ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >> endobj\n"
                + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >> endobj\n"
                + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
        // Port 0 makes the system pick a free loopback port, read back through getAddress before
        // the URL is built.
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/", exchange -> {
            // The exact body length is sent as the content length, so the client knows where the
            // file ends.
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf);
            exchange.close();
        });
        host.start();
        try {
            String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/r1.pdf";
            // The card is built from its JSON bytes, with pdf_url pointing at the local host.
            CommunityReportMessage card = new CommunityReportMessage(("{\"content\":\"望京花园小区报告\",\"lj_id\":\"r1\",\"pdf_url\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8));
            // tapped in a chat
            Activity chat = Robolectric.setupActivity(Activity.class);
            new CommunityReportItemProvider().onItemClick(chat, null, 0, card, null);
            PdfPreviewActivity preview = Robolectric.buildActivity(PdfPreviewActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
            TextView page = preview.findViewById(R.id.remote_pdf_page_tv);
            // The page indicator reads 1/2 once the two-page file is downloaded and rendered.
            api.await(() -> "1/2".equals(page.getText().toString()));
        } finally {
            // Stops the host with no delay, and because it sits in finally the port is freed even
            // when an assertion fails.
            host.stop(0);
        }
    }

    @Test
    public void aChatPictureThatIsNotCopiedIsNotReportedSaved() throws Exception {
        // An empty temp file is enough, since only copying is tested.
        File picture = File.createTempFile("chat", ".jpg");
        Message message = Message.obtain("u1", Conversation.ConversationType.PRIVATE, ImageMessage.obtain(Uri.fromFile(picture), null));
        ImPhotoActivity photo = Robolectric.buildActivity(ImPhotoActivity.class, new Intent().putExtra("message", message)).setup().get();
        // the downloaded file is gone, or the target folder cannot be written
        photo.copyFile(picture.getPath() + ".gone", new File(photo.getCacheDir(), "a.jpg").getPath());
        assertEquals("文件保存出错！", ShadowToast.getTextOfLatestToast());
        // The target path sits under a regular file rather than a folder, so it cannot be created
        // and the error toast must show again.
        photo.copyFile(picture.getPath(), new File(picture, "b.jpg").getPath());
        assertEquals("文件保存出错！", ShadowToast.getTextOfLatestToast());
        // A readable source and a writable cache folder give the success toast.
        photo.copyFile(picture.getPath(), new File(photo.getCacheDir(), "c.jpg").getPath());
        assertEquals("文件保存成功！", ShadowToast.getTextOfLatestToast());
    }
}
