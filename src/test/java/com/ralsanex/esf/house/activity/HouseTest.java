/*
 * Tests house management, publishing and the auction lists through the app's screens against
 * ApiServerRule's server. The @Before adds a package to account uid 1001, signs in, and builds
 * MainActivity once so the home page loads the figures the house screens read. Shared helpers do
 * the repeated work: open builds and settles any activity; listed and row read
 * HouseManagerAdapter's data or lay out house_rv to reach a row; confirm clicks OK on the "dialog"
 * alert; publishForm returns a sale form with community c1 picked; tick clicks a row through the
 * adapter's listener. Results are checked both in views and in the store's house records, whose
 * status the tests expect as "2" on the market, "5" off it and "-1" deleted.
 */
package com.ralsanex.esf.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.jaygoo.widget.RangeSeekBar;
import com.ralsanex.esf.R;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.house.adapter.HouseAuctionAdapter;
import com.ralsanex.esf.house.adapter.HouseCheckCodeBuilder;
import com.ralsanex.esf.house.adapter.HouseManagerAdapter;
import com.ralsanex.esf.house.bean.CommunityBean;
import com.ralsanex.esf.house.bean.HouseAuctionBean;
import com.ralsanex.esf.house.bean.HouseCheckCodeItem;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.house.bean.HouseOptionBean;
import com.ralsanex.esf.mine.activity.MineHousePromotionActivity;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.views.menus.CustomMenu;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * House management and publishing: the overview page, the listings on and off the market,
 * publishing and editing a house, taking it down and up, deleting (one or several at once),
 * certifying, top-eye with its slogan, picking a community, filling the description from a
 * template, choosing tags, importing a house from an outside listing page, the check-code QR
 * upload, the auctions' menus (a custom price range, rooms, status) and a re-listed house offered for
 * ads; through the app's screens against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {

    /**
     * A public JUnit rule field; JUnit makes a new one with each test object.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void signIn() throws Exception {
        // The package is added to the stored account before signIn, so the session and the home
        // page load already see it.
        JSONObject agent = api.server().store().find("accounts", "uid", "1001");
        agent.put("is_reliablecity", "1");
        // fastjson's JSONObject(true) keeps keys in insertion order. Every value of the package is
        // a string.
        JSONObject pack = new JSONObject(true);
        pack.put("names", "标准套餐");
        pack.put("up_count", "20");
        pack.put("vcount", "3");
        pack.put("eye_count", "5");
        pack.put("js_count", "5");
        pack.put("total_count", "50");
        pack.put("ref_count", "5");
        pack.put("start_date", "2026-01-01");
        pack.put("end_date", "2027-12-31");
        pack.put("lastdays", "380");
        pack.put("currentstatus", "1");
        agent.getJSONArray("packages").add(pack);
        api.signIn();
        // the home page loads the agent's figures the house screens read
        Robolectric.buildActivity(MainActivity.class).setup();
        api.settle();
    }

    /**
     * Returns the record held in the store. Tests put values into it before a screen opens and
     * read its status after an action.
     */
    private JSONObject house(String id) {
        return api.server().store().find("houses", "id", id);
    }

    /**
     * Generic over the activity type. setup() runs create, start and resume, then settle lets the
     * screen's first requests finish.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        api.settle();
        return activity;
    }

    /**
     * Reads the adapter's data list, not the views. The cast holds only while house_rv holds a
     * HouseManagerAdapter; in auction mode it holds a HouseAuctionAdapter instead.
     */
    private static List<HouseBean> listed(HouseManagerActivity manager) {
        return ((HouseManagerAdapter) ((RecyclerView) manager.findViewById(R.id.house_rv)).getAdapter()).getData();
    }

    private static View row(HouseManagerActivity manager, int position) {
        RecyclerView rv = manager.findViewById(R.id.house_rv);
        // The list is measured and laid out at exactly 1080 by 1920 pixels so that view holders
        // are bound for the rows that fit. Only then can findViewHolderForAdapterPosition return
        // the row asked for.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Confirms the app's two-button alert (AlertDialogUtils.showDialog_Cancel). */
    private void confirm(FragmentActivity activity) {
        // Idling runs the pending fragment transaction that shows the alert. The alert is found
        // under the tag "dialog" and its OK clicked, then settle lets the request the confirmation
        // starts finish.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull("a confirmation is asked", dialog);
        dialog.getDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        api.settle();
    }

    private static CommunityBean community(JSONObject c) {
        // Round-trips the store record through JSON text into a CommunityBean, the type the form
        // expects under the "community" extra.
        return JSON.parseObject(c.toJSONString(), CommunityBean.class);
    }

    /** The sale form of a flat with its community picked from the search. */
    private PublishHouseActivity publishForm() {
        // tradeType "1" and properType "1" open the sale form of a flat. Both extras are strings
        // here.
        PublishHouseActivity publish = open(PublishHouseActivity.class,
                new Intent().putExtra("tradeType", "1").putExtra("properType", "1"));
        publish.findViewById(R.id.tv_community).performClick();
        Intent search = shadowOf(publish).getNextStartedActivity();
        assertEquals(SearchCommunityActivity.class.getName(), search.getComponent().getClassName());
        // receiveResult hands the form community c1 with RESULT_OK as if the search screen had
        // returned it, so no search screen is built.
        shadowOf(publish).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("community", community(api.server().store().find("communities", "sina_id", "c1"))));
        api.settle();
        return publish;
    }

    /** Ticks a row of the list in batch mode. */
    private static void tick(HouseManagerActivity manager, int position) {
        // Calls the adapter's item click listener with the laid-out row view, the same call a tap
        // on the row makes. In batch mode a second call on the same row clears its mark, as
        // aHouseUntickedAfterChoosingAllIsNotDeleted relies on.
        HouseManagerAdapter adapter = (HouseManagerAdapter) ((RecyclerView) manager.findViewById(R.id.house_rv)).getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, row(manager, position), position);
    }

    @Test
    public void theOverviewShowsTheAgentsFiguresAndOpensTheLists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        api.settle();
        // The house tab is opened by a click; its page is the fragment under main_page1.
        main.findViewById(R.id.main_house).performClick();
        api.settle();
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("main_page1");
        View view = page.getView();
        assertEquals("2/20", ((TextView) view.findViewById(R.id.tv_grounding_house)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_chartView).getVisibility());
        // yesterday's clicks of the agent's houses, and the chart of the seven days before today
        assertEquals("17", ((TextView) view.findViewById(R.id.tv_lastday_click_house)).getText().toString());
        List<com.ralsanex.esf.views.chartview.model.PointValue> pv = ((com.ralsanex.esf.views.chartview.view.LineChartView) view.findViewById(R.id.chartView))
                .getLineChartData().getLines().get(0).getValues();
        // The chart holds seven points, oldest first. Point 0 is 11 and point 6 is 17, the same as
        // yesterday's click count above.
        assertEquals(11f, pv.get(0).getY(), 0);
        assertEquals(17f, pv.get(6).getY(), 0);
        view.findViewById(R.id.rl_house_manager_rent).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseManagerActivity.class.getName(), next.getComponent().getClassName());
        // The rent entry opens HouseManagerActivity with releaseType as the string "2".
        assertEquals("2", next.getStringExtra("releaseType"));
    }

    @Test
    public void theListShowsTheAgentsSalesAndRentsOnTheMarket() {
        HouseManagerActivity manager = open(HouseManagerActivity.class, new Intent());
        // With a default intent the list opens on sales and shows only h1. The rent button then
        // loads h2.
        assertEquals(1, listed(manager).size());
        assertEquals("h1", listed(manager).get(0).getId());
        manager.findViewById(R.id.rb_rent).performClick();
        api.settle();
        assertEquals("h2", listed(manager).get(0).getId());
    }

    @Test
    public void aPublishedHouseIsInTheList() {
        PublishHouseActivity publish = publishForm();
        ((EditText) publish.findViewById(R.id.et_price)).setText("520");
        ((EditText) publish.findViewById(R.id.et_build_area)).setText("88");
        ((EditText) publish.findViewById(R.id.et_house_title)).setText("望京花园 两居 满五唯一");
        // onWheelSelect is called directly with the values and indexes a wheel picker would
        // return, here floor 6 of 18.
        publish.onWheelSelect(R.id.tv_floor, new String[]{"6楼", "共18层"}, new int[]{0, 0});
        publish.findViewById(R.id.checkbox).performClick();
        publish.findViewById(R.id.tv_publish).performClick();
        // The form finishing marks the end of the publish request.
        api.await(publish::isFinishing);

        HouseManagerActivity manager = open(HouseManagerActivity.class, new Intent());
        // The new house comes first in the list, ahead of the seeded h1.
        HouseBean first = listed(manager).get(0);
        assertEquals("望京花园 两居 满五唯一", first.getHousetitle());
        assertEquals("520", first.getPrice());
        assertEquals("c1", first.getSina_id());
    }

    @Test
    public void picturesPickedFromTheCommunityGalleryStayWithTheHouse() {
        JSONObject plan = new JSONObject(true);
        plan.put("id", "p9");
        plan.put("type", "fx");
        plan.put("url", api.server().baseUrl() + "files/plan.jpg");
        JSONObject pics = new JSONObject(true);
        pics.put("fx", new com.alibaba.fastjson.JSONArray(java.util.Collections.singletonList(plan)));
        // Floor plan p9 is put into h1's pics under "fx" so the community gallery has one plan to
        // offer the new form.
        house("h1").put("pics", pics);

        PublishHouseActivity publish = publishForm();
        RecyclerView plans = publish.findViewById(R.id.rv_fx);
        plans.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        plans.layout(0, 0, 1080, 600);
        // rv_fx is laid out the way row() lays out house_rv. The holder at position 1, not 0, is
        // the one clicked to open the gallery.
        plans.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent gallery = shadowOf(publish).getNextStartedActivity();
        assertEquals(CommonPicActivity.class.getName(), gallery.getComponent().getClassName());
        CommonPicActivity pick = open(CommonPicActivity.class, gallery);
        android.widget.GridView grid = pick.findViewById(R.id.gridview);
        // getView(0, null, grid) builds the first cell outside any layout. Clicking it picks p9,
        // and title_right confirms the pick.
        grid.getAdapter().getView(0, null, grid).performClick();
        pick.findViewById(R.id.title_right).performClick();
        // The gallery's result intent is passed back to the form by hand, since Robolectric does
        // not deliver it by itself.
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        api.settle();

        ((EditText) publish.findViewById(R.id.et_price)).setText("480");
        ((EditText) publish.findViewById(R.id.et_build_area)).setText("76");
        publish.onWheelSelect(R.id.tv_floor, new String[]{"3楼", "共6层"}, new int[]{0, 0});
        publish.findViewById(R.id.checkbox).performClick();
        publish.findViewById(R.id.tv_publish).performClick();
        api.await(publish::isFinishing);
        // The form's own result carries the new house's id under houseId. The stored house keeps
        // p9 as its first plan and uses the plan's URL as picurl.
        JSONObject published = api.server().store().find("houses", "id", shadowOf(publish).getResultIntent().getStringExtra("houseId"));
        assertEquals("p9", published.getJSONObject("pics").getJSONArray("fx").getJSONObject(0).getString("id"));
        assertEquals(plan.getString("url"), published.getString("picurl"));
    }

    @Test
    public void theEntryOpensTheFormOfTheChosenKind() {
        PublishHouseMainActivity entry = open(PublishHouseMainActivity.class, new Intent());
        entry.findViewById(R.id.tv_business_rent).performClick();
        android.app.Dialog kinds = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // For business rent the kinds dialog hides tv_house. Picking tv_office opens the form with
        // tradeType "2" and properType "5".
        assertEquals(View.GONE, kinds.findViewById(R.id.tv_house).getVisibility());
        kinds.findViewById(R.id.tv_office).performClick();
        Intent form = shadowOf(entry).getNextStartedActivity();
        assertEquals(PublishHouseActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("2", form.getStringExtra("tradeType"));
        assertEquals("5", form.getStringExtra("properType"));
    }

    @Test
    public void theDetailTakesAHouseOffTheMarket() {
        // The detail screen takes the id under "houseId" and limitDay as the int 7.
        HouseDetailActivity detail = open(HouseDetailActivity.class,
                new Intent().putExtra("houseId", "h1").putExtra("tradeType", "1").putExtra("limitDay", 7));
        // The click counts are shown as two figures split by a slash.
        assertEquals("12/356", ((TextView) detail.findViewById(R.id.tv_click_count)).getText().toString());
        // The online days are counted with ChronoUnit.DAYS between the fixed publish time parsed
        // here and now. The expected text therefore grows by one for each day later the test runs.
        long online = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDateTime.parse("2026-10-12T09:00:00"), java.time.LocalDateTime.now());
        assertEquals(online + "天", ((TextView) detail.findViewById(R.id.tv_online_time)).getText().toString());
        TextView down = detail.findViewById(R.id.tv_house_detail_down);
        // A house on the market shows the take-down word on this button.
        assertEquals("下架", down.getText().toString());
        down.performClick();
        confirm(detail);
        // After the confirmation the stored status is "5". The detail then finishes with action
        // 104 in its result intent.
        assertEquals("5", house("h1").getString("status"));
        assertTrue(detail.isFinishing());
        assertEquals(104, shadowOf(detail).getResultIntent().getIntExtra("action", 0));
    }

    @Test
    public void theDetailPutsAHouseOffTheMarketBackOn() {
        // With status "5" set beforehand, the same button puts the house back on the market.
        house("h1").put("status", "5");
        HouseDetailActivity detail = open(HouseDetailActivity.class,
                new Intent().putExtra("houseId", "h1").putExtra("tradeType", "1").putExtra("limitDay", 7));
        TextView up = detail.findViewById(R.id.tv_house_detail_down);
        assertEquals("上架", up.getText().toString());
        up.performClick();
        confirm(detail);
        assertEquals("2", house("h1").getString("status"));
        assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHouseWithoutAPriceIsRefused() {
        PublishHouseActivity publish = publishForm();
        ((EditText) publish.findViewById(R.id.et_build_area)).setText("88");
        publish.findViewById(R.id.checkbox).performClick();
        // The stored houses are counted before the click, so the assert after it shows no house
        // was stored.
        int before = api.server().store().table("houses").size();
        publish.findViewById(R.id.tv_publish).performClick();
        api.settle();
        // Without a price the form shows a toast and stays open.
        assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertEquals(before, api.server().store().table("houses").size());
    }

    @Test
    public void editingAHouseChangesIt() {
        // The edit form takes the id under "houseid", lower case, with isPub false. It fills its
        // fields from the stored h1: price 650, building number and orientation.
        PublishHouseActivity edit = open(PublishHouseActivity.class, new Intent().putExtra("houseid", "h1")
                .putExtra("properType", "1").putExtra("tradeType", "1").putExtra("isPub", false));
        EditText price = edit.findViewById(R.id.et_price);
        assertEquals("650", price.getText().toString());
        assertEquals("3号楼2单元", ((TextView) edit.findViewById(R.id.tv_building_number)).getText().toString());
        assertEquals("南北", ((TextView) edit.findViewById(R.id.tv_orientation)).getText().toString());
        price.setText("610");
        edit.findViewById(R.id.checkbox).performClick();
        edit.findViewById(R.id.tv_publish).performClick();
        api.await(edit::isFinishing);
        assertEquals("610", house("h1").getString("price"));
        assertEquals("南北", house("h1").getString("direction"));
        // The edit returns RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // every field the form joins is answered: no "null" shows or goes back
        assertEquals("3室 2厅 2卫 1厨 2阳", ((TextView) edit.findViewById(R.id.tv_room_type)).getText().toString());
        // "form" is the object the edit sent, as the store keeps it. The check runs on its JSON
        // text.
        assertFalse(house("h1").getJSONObject("form").toJSONString().contains("null"));
    }

    @Test
    public void aHouseTakenDownLeavesTheMarketAndComesBack() {
        HouseManagerActivity manager = open(HouseManagerActivity.class, new Intent());
        // batch_tv turns on batch mode, in which tick marks rows and batch_up_down_tv acts on the
        // marked ones.
        manager.findViewById(R.id.batch_tv).performClick();
        tick(manager, 0);
        manager.findViewById(R.id.batch_up_down_tv).performClick();
        api.settle();
        assertEquals("5", house("h1").getString("status"));
        // The on-market list empties at once, without reopening the screen.
        assertTrue(listed(manager).isEmpty());

        ((TabLayout) manager.findViewById(R.id.tab_up_shelf)).getTabAt(1).select();
        api.settle();
        // Tab 1 of tab_up_shelf, selected above, is the off-market list, where h1 now is.
        assertEquals("h1", listed(manager).get(0).getId());
        // The row's own up button puts the house back without a confirmation, unlike the detail
        // screen.
        row(manager, 0).findViewById(R.id.item_house_up_tv).performClick();
        api.settle();
        assertEquals("2", house("h1").getString("status"));
        assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
        // back on the market, it can be advertised again
        MineHousePromotionActivity ads = open(MineHousePromotionActivity.class, new Intent().putExtra("type", "1"));
        ListView rows = ads.findViewById(R.id.housepro_list);
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void aDeletedHouseIsGone() {
        house("h1").put("status", "5");
        HouseManagerActivity manager = open(HouseManagerActivity.class, new Intent());
        ((TabLayout) manager.findViewById(R.id.tab_up_shelf)).getTabAt(1).select();
        api.settle();
        // The row's delete button asks for a confirmation, which confirm() answers.
        row(manager, 0).findViewById(R.id.item_house_del_tv).performClick();
        confirm(manager);
        // A deleted house keeps its record with status "-1" and leaves the list.
        assertEquals("-1", house("h1").getString("status"));
        assertTrue(listed(manager).isEmpty());
    }

    /** The off-market list with both of the agent's houses (for sale) ticked in batch mode. */
    private HouseManagerActivity bothTickedOffTheMarket() {
        // h2 is made a sale (tradetype "1") so both houses sit on the same off-market sale list.
        // The helper returns with rows 0 and 1 ticked.
        house("h1").put("status", "5");
        house("h2").put("status", "5");
        house("h2").put("tradetype", "1");
        HouseManagerActivity manager = open(HouseManagerActivity.class, new Intent());
        ((TabLayout) manager.findViewById(R.id.tab_up_shelf)).getTabAt(1).select();
        api.settle();
        assertEquals(2, listed(manager).size());
        manager.findViewById(R.id.batch_tv).performClick();
        tick(manager, 0);
        tick(manager, 1);
        return manager;
    }

    @Test
    public void housesChosenTogetherGoBackOnTheMarketTogether() {
        HouseManagerActivity manager = bothTickedOffTheMarket();
        manager.findViewById(R.id.batch_up_down_tv).performClick();
        api.settle();
        assertEquals("2", house("h1").getString("status"));
        assertEquals("2", house("h2").getString("status"));
        assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void housesChosenTogetherAreDeletedTogether() {
        HouseManagerActivity manager = bothTickedOffTheMarket();
        manager.findViewById(R.id.batch_del_tv).performClick();
        api.settle();
        assertEquals("-1", house("h1").getString("status"));
        assertEquals("-1", house("h2").getString("status"));
        assertTrue(listed(manager).isEmpty());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHouseUntickedAfterChoosingAllIsNotDeleted() {
        HouseManagerActivity manager = bothTickedOffTheMarket();
        // Select all, then a tick on row 0 clears h1's mark, so only h2 is deleted and h1 keeps
        // status "5".
        manager.findViewById(R.id.batch_select_all_cb).performClick();
        tick(manager, 0);
        manager.findViewById(R.id.batch_del_tv).performClick();
        api.settle();
        assertEquals("5", house("h1").getString("status"));
        assertEquals("-1", house("h2").getString("status"));
    }

    @Test
    public void aHouseIsImportedFromAnOutsideListingPage() {
        // the import entry of the sale kinds opens the agent's listing site, where a listing is opened
        PublishHouseMainActivity entry = open(PublishHouseMainActivity.class, new Intent());
        entry.findViewById(R.id.tv_house_sale).performClick();
        // The import choice sits in the dialog the sale entry opens, and it must be visible there.
        View crawl = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_lianjia);
        assertEquals(View.VISIBLE, crawl.getVisibility());
        crawl.performClick();
        Intent site = shadowOf(entry).getNextStartedActivity();
        assertEquals("https://m.example.com/bj/ershoufang/", site.getStringExtra("url"));
        com.ralsanex.esf.tools.activity.LianJiaWebViewActivity page = open(com.ralsanex.esf.tools.activity.LianJiaWebViewActivity.class, site);
        android.webkit.WebView web = page.findViewById(R.id.lian_jia_webView);
        // The URL loaded into the page becomes the imported house's crawl_url, by which it is
        // looked up at the end.
        String url = "https://m.example.com/bj/ershoufang/101.html";
        web.loadUrl(url);
        ((com.ralsanex.esf.tools.activity.LianJiaWebViewActivity.InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("java_obj"))
                .showSource("<html><head><title>南北通透两居 满五唯一</title></head><body><div>小区：中关村小区</div>"
                        + "<div>2室1厅1卫</div><div>89平米</div><div>560万</div><div>中楼层 共18层</div></body></html>");
        // Just before this click, the JavaScript interface registered as "java_obj" was called
        // directly with a handwritten page, as the page's script would call it with its source.
        // The title, community and price come from that page, as the asserts below show.
        page.findViewById(R.id.lian_jia_import_lay).performClick();
        api.settle();
        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals(PublishLjHouseActivity.class.getName(), form.getComponent().getClassName());

        PublishLjHouseActivity publish = open(PublishLjHouseActivity.class, form);
        assertEquals("中关村小区", ((TextView) publish.findViewById(R.id.tv_community)).getText().toString());
        publish.findViewById(R.id.tv_publish).performClick();
        api.await(publish::isFinishing);
        JSONObject imported = api.server().store().find("houses", "crawl_url", url);
        assertEquals("南北通透两居 满五唯一", imported.getString("housetitle"));
        // The price is stored as 560, without the unit shown on the page. The community name is
        // matched to the stored community c2.
        assertEquals("560", imported.getString("price"));
        assertEquals("c2", imported.getString("sina_id"));
    }

    @Test
    public void aCheckCodeQrKeepsItsUploadAndAMissingPictureIsRefused() throws Exception {
        PublishHouseActivity publish = open(PublishHouseActivity.class,
                new Intent().putExtra("tradeType", "1").putExtra("properType", "1"));
        java.io.File qr = new java.io.File(publish.getCacheDir(), "qr.png");
        // A short file is written to the cache dir so the item points at a real path.
        java.nio.file.Files.write(qr.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        HouseCheckCodeItem item = new HouseCheckCodeItem("A1234567", "", "");
        item.setQr_file_path(qr.getPath());
        // A one-element array holds the redraw count, since a lambda can change a local only
        // through a final reference.
        int[] redrawn = {0};
        // uploadQrImg uploads the item's file, and on success calls the callback once and leaves
        // the upload's md5 on the item.
        HouseCheckCodeBuilder.uploadQrImg(publish, item, () -> redrawn[0]++);
        api.settle();
        assertEquals(1, redrawn[0]);
        assertFalse(item.getQr_upload_md5().isEmpty());

        // The second path names a file that was never written. The upload fails with a toast and
        // the callback is not called, so the count stays at 1.
        item.setQr_file_path(new java.io.File(publish.getCacheDir(), "gone.png").getPath());
        HouseCheckCodeBuilder.uploadQrImg(publish, item, () -> redrawn[0]++);
        api.settle();
        assertEquals("二维码上传失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, redrawn[0]);
    }

    @Test
    public void aCustomStartPriceRangeFiltersTheAuctions() {
        HouseManagerActivity manager = open(HouseManagerActivity.class, new Intent());
        // The auction button must be visible for this agent. After the click the list holds two
        // auctions.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.rb_auction).getVisibility());
        manager.findViewById(R.id.rb_auction).performClick();
        api.settle();
        RecyclerView list = manager.findViewById(R.id.house_rv);
        assertEquals(2, ((HouseAuctionAdapter) list.getAdapter()).getData().size());

        // Finds the CustomMenu fragment titled with the start-price word. The loop keeps the last
        // match.
        CustomMenu<?> price = null;
        for (Fragment menu : manager.getSupportFragmentManager().getFragments()) {
            if (menu instanceof CustomMenu && "起拍价".equals(((CustomMenu<?>) menu).getTitle())) {
                price = (CustomMenu<?>) menu;
            }
        }
        View panel = price.getView();
        // The panel is measured to full width and at most 1920 pixels high, then laid out at its
        // measured height, so the seek bar has a width to touch.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        panel.layout(0, 0, 1080, panel.getMeasuredHeight());
        RangeSeekBar range = panel.findViewById(R.id.menu_custom_child_seek_bar);
        // the agent drags the upper thumb: the custom range 300 up to it is chosen
        float x = range.getWidth() - 1;
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10, 0));
        panel.findViewById(R.id.custom_menu_submit_tv).performClick();
        api.settle();
        List<HouseAuctionBean> shown = ((HouseAuctionAdapter) list.getAdapter()).getData();
        // Of the two auctions only the one starting at 500 passes. The menu records one selection
        // under defineprice "1".
        assertEquals(1, shown.size());
        assertEquals("500", shown.get(0).getStart_price());
        assertEquals(1, price.findSelectedByKeyAndValue("defineprice", "1").size());
    }

    /** Ticks the options of the auction menu of the title (by their names) and submits it. */
    private void pickAuctionMenu(HouseManagerActivity manager, String title, String... options) {
        // Every CustomMenu with the given title is handled. Each is laid out like the price panel,
        // each named option is clicked in turn through clickText, and the menu is submitted and
        // settled.
        for (Fragment menu : manager.getSupportFragmentManager().getFragments()) {
            if (menu instanceof CustomMenu && title.equals(((CustomMenu<?>) menu).getTitle())) {
                View panel = menu.getView();
                panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                panel.layout(0, 0, 1080, panel.getMeasuredHeight());
                for (String option : options) {
                    clickText(panel, option);
                }
                panel.findViewById(R.id.custom_menu_submit_tv).performClick();
                api.settle();
            }
        }
    }

    /**
     * Searches the tree depth-first for TextViews whose text equals the given one, and clicks at
     * each match. From a match it climbs parents until one has click listeners, so a label inside
     * a clickable row clicks that row.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View row = root;
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void theAuctionMenusFilterByRoomsAndStatus() {
        HouseManagerActivity manager = open(HouseManagerActivity.class, new Intent());
        manager.findViewById(R.id.rb_auction).performClick();
        api.settle();
        // shown is read once. The later asserts rely on the adapter changing this same list in
        // place.
        List<HouseAuctionBean> shown = ((HouseAuctionAdapter) ((RecyclerView) manager.findViewById(R.id.house_rv)).getAdapter()).getData();
        pickAuctionMenu(manager, "户型", "三室");
        assertEquals(1, shown.size());
        // The rooms filter keeps only the auction whose model_room is "3".
        assertEquals("3", shown.get(0).getModel_room());
        // three rooms, but no such auction is going on now
        pickAuctionMenu(manager, "更多", "正在进行");
        // The status pick narrows the rooms filter rather than replacing it, so the list empties.
        assertTrue(shown.isEmpty());
    }

    @Test
    public void aCertifiedHouseIsMarkedAndCanNotBeTakenDownEarly() {
        HouseManagerActivity manager = open(HouseManagerActivity.class, new Intent());
        // The release button on row 0 certifies h1: is_rec becomes "1" and the row's tag shows the
        // certified-promotion label.
        row(manager, 0).findViewById(R.id.item_house_release_tv).performClick();
        api.settle();
        assertEquals("1", house("h1").getString("is_rec"));
        assertEquals("认证推广中", ((TextView) row(manager, 0).findViewById(R.id.item_house_tag_tv)).getText().toString());

        // a certified house stays on the market for the limit of days (7) after publishing
        house("h1").put("pubtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        // pubtime was just set to now in the store's format, which puts h1 inside its 7-day limit.
        // Switching to rent and back to sale reloads the list with that time.
        manager.findViewById(R.id.rb_rent).performClick();
        manager.findViewById(R.id.rb_sale).performClick();
        api.settle();
        manager.findViewById(R.id.batch_tv).performClick();
        tick(manager, 0);
        manager.findViewById(R.id.batch_up_down_tv).performClick();
        api.settle();
        // The batch take-down is refused with a toast naming the 7 days, and h1 stays listed and
        // on the market.
        assertEquals("房源在线时间未满7天，不能操作", ShadowToast.getTextOfLatestToast());
        assertEquals("h1", listed(manager).get(0).getId());
        assertFalse("5".equals(house("h1").getString("status")));
    }

    @Test
    public void aTopEyeHouseCarriesItsSloganAndLeadsTheList() {
        HouseManagerActivity manager = open(HouseManagerActivity.class, new Intent());
        // The top button on row 0 opens HouseDescActivity for the slogan.
        row(manager, 0).findViewById(R.id.item_house_top_tv).performClick();
        Intent desc = shadowOf(manager).getNextStartedActivity();
        assertEquals(HouseDescActivity.class.getName(), desc.getComponent().getClassName());

        HouseDescActivity slogan = open(HouseDescActivity.class, desc);
        ((EditText) slogan.findViewById(R.id.house_desc_et)).setText("南北通透 业主急售");
        slogan.findViewById(R.id.house_desc_sub_tv).performClick();
        assertTrue(slogan.isFinishing());
        // The slogan screen's result is handed to the manager by hand. The manager's request then
        // sets is_js "1" and js_desc in the store, and the row shows the slogan.
        shadowOf(manager).receiveResult(desc, Activity.RESULT_OK, shadowOf(slogan).getResultIntent());
        api.settle();
        assertEquals("1", house("h1").getString("is_js"));
        assertEquals("南北通透 业主急售", house("h1").getString("js_desc"));
        assertEquals("南北通透 业主急售", ((TextView) row(manager, 0).findViewById(R.id.item_house_content_tv)).getText().toString());
    }

    @Test
    public void aCommunityIsPickedFromTheSearch() {
        // This screen reads propertype and tradetype in lower case, unlike the form's extras.
        SearchCommunityActivity search = open(SearchCommunityActivity.class,
                new Intent().putExtra("propertype", "1").putExtra("tradetype", "1"));
        ((EditText) search.findViewById(R.id.search_community_input_edit)).setText("中关村");
        // Typing starts the search. settle lets its answer fill the list with one community.
        api.settle();
        ListView list = search.findViewById(R.id.search_community_list);
        assertEquals(1, list.getAdapter().getCount());
        // performItemClick with a null view at position 0 opens that community's info screen.
        list.performItemClick(null, 0, 0);
        Intent info = shadowOf(search).getNextStartedActivity();
        CommunityInfoActivity shown = open(CommunityInfoActivity.class, info);
        assertEquals("中关村小区", ((TextView) shown.findViewById(R.id.tv_community_name)).getText().toString());
        shown.findViewById(R.id.tv_enter).performClick();
        // The info screen's OK is passed back with no data. The search screen then finishes and
        // returns the community it showed, c2, as a CommunityBean.
        shadowOf(search).receiveResult(info, Activity.RESULT_OK, null);
        assertTrue(search.isFinishing());
        CommunityBean picked = (CommunityBean) shadowOf(search).getResultIntent().getSerializableExtra("community");
        assertEquals("c2", picked.getSina_id());
    }

    @Test
    public void theDescriptionIsFilledFromATemplate() {
        // tradeType and properType go in as ints on this screen.
        HouseTemplateActivity templates = open(HouseTemplateActivity.class, new Intent()
                .putExtra("title", "房源描述").putExtra("tradeType", 1).putExtra("properType", 1));
        RecyclerView list = templates.findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        // The enter button stays disabled until a template is picked. The listener is then called
        // with a null view for position 1.
        assertFalse(templates.findViewById(R.id.tv_enter).isEnabled());
        com.ralsanex.esf.house.adapter.HouseTemplateAdapter adapter = (com.ralsanex.esf.house.adapter.HouseTemplateAdapter) list.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, null, 1);
        templates.findViewById(R.id.tv_enter).performClick();
        // The chosen template's text comes back under "desc".
        assertEquals("户型方正，南北通透，采光好，小区环境安静。", shadowOf(templates).getResultIntent().getStringExtra("desc"));
    }

    @Test
    public void theVoiceButtonShowsItsHintWhilePressed() {
        HouseDescriptionActivity description = open(HouseDescriptionActivity.class, new Intent().putExtra("title", "业主心态"));
        View voice = description.findViewById(R.id.voice);
        // A press at (1, 1) shows the send hint. Moving to y -100, above the button, switches to
        // the cancel hint, and lifting there hides it.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(description.findViewById(R.id.send).isShown());
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, -100, 0));
        assertTrue(description.findViewById(R.id.cancel_send).isShown());
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, -100, 0));
        assertFalse(description.findViewById(R.id.cancel_send).isShown());
    }

    @Test
    public void tagsAreChosenFromTheOptions() {
        // The tag options are parsed from the string the store keeps under dic.house_tag_name.
        // They are passed to the selection screen as a serializable ArrayList extra.
        ArrayList<HouseOptionBean.OptionEntity> options = new ArrayList<>(JSON.parseArray(
                api.server().store().object("house").getJSONObject("options").getJSONObject("dic").getString("house_tag_name"),
                HouseOptionBean.OptionEntity.class));
        // selectData "3" is passed as the current selection. Submitting without changes returns
        // exactly one chosen tag.
        HouseSelectionActivity select = open(HouseSelectionActivity.class, new Intent()
                .putExtra("Title", "选择特色标签").putExtra("OptionEntity", options).putExtra("selectData", "3"));
        select.findViewById(R.id.tv_house_selection).performClick();
        assertTrue(select.isFinishing());
        @SuppressWarnings("unchecked")
        List<HouseOptionBean.OptionEntity> chosen = (List<HouseOptionBean.OptionEntity>) shadowOf(select).getResultIntent().getSerializableExtra("OptionEntity");
        assertEquals(1, chosen.size());
        assertEquals("近地铁", chosen.get(0).getName());
    }

    @Test
    public void anImportedHousesFloorPlansAreBoundOnceItsLastPictureSettles() throws Exception {
        // a listing with floor plans only: one on the device, one whose download waits for the test
        java.io.File plan = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "plan.png");
        // A 90 by 90 bitmap is compressed into the cache dir as the floor plan already on the
        // device.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(plan)) {
            android.graphics.Bitmap.createBitmap(90, 90, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = "https://m.example.com/bj/ershoufang/102.html";
        // A loopback ServerSocket on a free port, with a backlog of 1, plays the slow server: it
        // accepts the download and never answers. accept gives up after 10 seconds.
        try (java.net.ServerSocket slow = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            slow.setSoTimeout(10000);
            // The listing has two floor plans: the local file, and a URL on the slow socket's
            // port.
            com.ralsanex.esf.house.bean.LjHouseBean listing = JSON.parseObject("{\"house_tradetype\":\"1\",\"house_propertype\":\"1\","
                    + "\"house_communityname\":\"中关村小区\",\"house_title\":\"两居\",\"house_model_room\":\"2\",\"house_model_hall\":\"1\","
                    + "\"house_buildingarea\":\"89\",\"house_price\":\"560\",\"house_floor\":\"中楼层\",\"house_total_floor\":\"18\","
                    + "\"house_property_rights\":\"商品房\",\"house_check_code\":\"\",\"house_home_class\":\"普通住宅\",\"house_pic_fx\":[\""
                    + plan.getPath() + "\",\"http://127.0.0.1:" + slow.getLocalPort() + "/fx.jpg\"]}", com.ralsanex.esf.house.bean.LjHouseBean.class);
            PublishLjHouseActivity publish = open(PublishLjHouseActivity.class, new Intent().putExtra("url", url).putExtra("houseBean", listing));
            // accept blocks until the form's download connects; the connection is then held open
            // without a reply.
            java.net.Socket download = slow.accept();
            // The local plan's upload is done once the store's house_uploads table has one row.
            api.await(() -> api.server().store().table("house_uploads").size() == 1);

            publish.findViewById(R.id.tv_publish).performClick();
            api.settle();
            // Publishing while the second plan is still pending does not finish the form.
            assertFalse(publish.isFinishing());
            // Closing the connection and the socket ends the pending download with a failure. The
            // form then publishes, and the stored house keeps only the one plan that uploaded.
            download.close();
            slow.close();
            api.await(publish::isFinishing);
        }
        assertEquals(1, api.server().store().find("houses", "crawl_url", url).getJSONObject("pics").getJSONArray("fx").size());
    }

    @Test
    public void aQrTakenForACheckCodeAfterAnEarlierOneIsDeletedStaysWithItsOwnCode() throws Exception {
        // With house_check_code_qr_show set to "1" in the house options, the QR part of the
        // check-code rows is turned on. CAMERA is granted for the photo.
        api.server().store().object("house").getJSONObject("options").put("house_check_code_qr_show", "1");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        PublishHouseActivity publish = open(PublishHouseActivity.class,
                new Intent().putExtra("tradeType", "1").putExtra("properType", "1"));
        // Two adds give three rows, tagged checkItem0 to checkItem2. The third row gets code C3,
        // then checkItem1 is deleted, so the third row moves up one place.
        publish.findViewById(R.id.house_check_code_add_tv).performClick();
        publish.findViewById(R.id.house_check_code_add_tv).performClick();
        ViewGroup rows = publish.findViewById(R.id.check_code_list_lay);
        View third = rows.findViewWithTag("checkItem2");
        ((EditText) third.findViewById(R.id.item_et_check_code)).setText("C3");
        rows.findViewWithTag("checkItem1").findViewById(R.id.item_check_code_del_tv).performClick();

        third.findViewById(R.id.item_upload_qr_iv).performClick();
        ViewGroup menu = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.layout_add);
        // The menu's first child starts the camera. The photo is written to the EXTRA_OUTPUT path
        // before the result is delivered.
        menu.getChildAt(0).performClick();
        Intent camera = shadowOf(publish).getNextStartedActivity();
        android.net.Uri photo = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(java.nio.file.Paths.get(photo.getPath()), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
        api.settle();
        // item_upload_qr_tv is hidden and the code still reads C3, so the photo went to the row it
        // was taken for.
        assertEquals(View.GONE, third.findViewById(R.id.item_upload_qr_tv).getVisibility());
        assertEquals("C3", ((EditText) third.findViewById(R.id.item_et_check_code)).getText().toString());
    }
}
