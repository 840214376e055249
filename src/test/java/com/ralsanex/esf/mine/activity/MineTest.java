/*
 * End-to-end Robolectric tests for the Mine section's screens, driven against the ApiServerRule's
 * in-process server. Every test signs in first, then builds real activities and waits for their
 * requests to finish. It then checks both what the screens show and what the server's store tables
 * hold afterwards. Screens opened for a result are handled by hand: the test takes the started
 * intent from the activity's shadow, builds the target activity with it, and feeds its result code
 * and intent back through receiveResult. Picker and camera answers are faked by writing files and
 * calling the picture library's static listener. Dialogs are reached through ShadowDialog after
 * idling the main looper.
 */
package com.ralsanex.esf.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralsanex.esf.R;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.home.activity.WelcomeActivity;
import com.ralsanex.esf.house.activity.HouseManagerActivity;
import com.ralsanex.esf.login.activity.LoginActivity;
import com.ralsanex.esf.mine.bean.MineInfoBean;
import com.ralsanex.esf.order.activity.OrderConfirmActivity;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.testing.Finger;
import com.ralsanex.esf.utils.event.MemberRefreshEvent;
import com.yalantis.ucrop.UCrop;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;


/**
 * Member packages for sale, coupons, settings, prizes and messages through their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * The rule provides the server and its store. Tests read and seed its tables directly through
     * api.server().store().
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Runs before each test, so every screen starts from a signed-in session.
     */
    @Before
    public void signIn() {
        // Later tests read the token this sign-in stored in shared preferences.
        api.signIn();
    }

    @Test
    public void aPackageForSaleIsTakenToTheOrder() {
        // The upgrade screen loads its packages from the server. await holds the test until the
        // list has both of them.
        MemberUpgradeActivity upgrade = Robolectric.buildActivity(MemberUpgradeActivity.class).setup().get();
        ListView list = upgrade.findViewById(R.id.lv_member_upgrade);
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Position 0 is the package the assertions below describe.
        View vip = list.getAdapter().getView(0, null, list);
        assertEquals("认证置顶推广", ((TextView) vip.findViewById(R.id.tv_item_member_upgrade_name)).getText().toString());
        // the first of its months (3) at the monthly price, no discount
        assertEquals("3个月", ((TextView) vip.findViewById(R.id.tv_month)).getText().toString());
        assertEquals("900", ((TextView) vip.findViewById(R.id.tv_total_price)).getText().toString());
        // Buy opens the order screen. It passes the package id "21" and the month count shown on
        // the row (3) as intent extras.
        vip.findViewById(R.id.tv_buy).performClick();
        Intent order = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("21", order.getStringExtra("pid"));
        assertEquals(3, order.getIntExtra("month", 0));
    }

    @Test
    public void aClaimedCouponMovesIntoMyCoupons() {
        // The coupon screen holds one fragment per page. Fragment 0 lists the coupons on offer.
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        api.settle();
        ListView offered = coupons.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
        // Three coupons are offered.
        api.await(() -> offered.getAdapter() != null && offered.getAdapter().getCount() == 3);
        // Tapping get on the first coupon must store exactly one row in user_coupons.
        offered.getAdapter().getView(0, null, offered).findViewById(R.id.get).performClick();
        api.settle();
        assertEquals(1, api.server().store().table("user_coupons").size());
        ((ViewPager) coupons.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // Page 1 is selected without animation. settle lets the second fragment load its list,
        // which must then hold the one claimed coupon.
        api.settle();
        ListView mine = coupons.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listview);
        api.await(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
    }

    @Test
    public void aTaskDoneTodayIsMarkedAndItsCoinsCounted() {
        // the agent shared the shop today (task 7: 5 coins)
        com.alibaba.fastjson.JSONObject shared = new com.alibaba.fastjson.JSONObject();
        // The coin record is seeded before the screen opens, so the first load already includes
        // it.
        shared.put("uid", "1001");
        shared.put("title", "分享我的店铺");
        shared.put("change", "+5");
        shared.put("changetype", "7");
        // cdate is in seconds: the current milliseconds divided by 1000. That makes the record
        // fall on today, so it counts toward today's coins and marks its task done.
        shared.put("cdate", String.valueOf(System.currentTimeMillis() / 1000));
        api.server().store().table("coin_records").add(shared);

        MakeGoldActivity tasks = Robolectric.buildActivity(MakeGoldActivity.class).setup().get();
        ListView list = tasks.findViewById(R.id.lv_mine_get_gold);
        // The list has a header, so its adapter is a HeaderViewListAdapter. The task rows are the
        // wrapped adapter, which exists only once the tasks have loaded.
        api.await(() -> list.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
        // The one seeded "+5" record makes today's total 5.
        assertEquals("5", ((TextView) tasks.findViewById(R.id.tv_today_gold_number)).getText().toString());
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Row 1, sharing to Moments, has no record today, so it still shows its go button.
        View moments = rows.getView(1, null, list);
        assertEquals("分享到朋友圈", ((TextView) moments.findViewById(R.id.tv_get_title)).getText().toString());
        assertEquals(View.VISIBLE, moments.findViewById(R.id.tv_make_to).getVisibility());
        // Row 2 matches the seeded changetype "7". It shows finished and hides the go button.
        View shop = rows.getView(2, null, list);
        assertEquals("分享我的店铺", ((TextView) shop.findViewById(R.id.tv_get_title)).getText().toString());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tv_make_finish).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.tv_make_to).getVisibility());
    }

    @Test
    public void aSettingSavedIsReadBack() {
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        // The toggle's state before the tap is read instead of assumed, so the test holds whatever
        // the stored default is.
        ToggleButton noImagesOnMobile = settings.findViewById(R.id.tgbtn_setting_2g3g);
        boolean before = noImagesOnMobile.isChecked();
        noImagesOnMobile.performClick();
        // The first screen is finished before a second instance is built. The second can only
        // learn the new state from what was saved.
        settings.finish();
        MineSettingActivity again = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        assertEquals(!before, ((ToggleButton) again.findViewById(R.id.tgbtn_setting_2g3g)).isChecked());
    }

    @Test
    public void theAccountIsClosedFromItsSettingsRow() {
        // The token is read before the account is closed, so its server session can be looked up
        // afterwards.
        String token = SharedPreferenceUtil.getString(RuntimeEnvironment.getApplication(), "token");
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        // The row is found by its label text anywhere in the window. It must be really shown and
        // laid out with a height, not just present.
        View close = withText(settings.getWindow().getDecorView(), "注销账号");
        assertTrue(close.isShown() && close.getHeight() > 0);
        close.performClick();
        // The confirm dialog is posted to the main looper. Idling lets it appear before
        // ShadowDialog.getLatestDialog is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        // Closing goes through the server. await holds until the screen has started its next
        // activity, which must be the login screen.
        api.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // its session is over, and the next launch ends at the login screen
        assertNull(api.server().store().session(token));
        // The welcome screen is launched with storage and phone-state permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        api.settle();
        ((DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.privacy_ok_tv).performClick();
        api.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aHouseAdPositionWithNoHouseOnTheMarketLeadsToTheHouses() {
        // Every house in the store gets status "5". This leaves the promotion screen with no house
        // to offer, so it shows its no-data view.
        for (Object house : api.server().store().table("houses")) {
            ((com.alibaba.fastjson.JSONObject) house).put("status", "5");
        }
        // the mall's 首页推荐位 entry
        MineHousePromotionActivity promotion = Robolectric.buildActivity(MineHousePromotionActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        api.settle();
        // Tapping the empty view's action leads to the house manager screen.
        Finger.tap(promotion.findViewById(R.id.housrpro_nodata_nopomotion));
        assertEquals(HouseManagerActivity.class.getName(), shadowOf(promotion).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void myPackagesSayWhenThereIsNoneAndNotBesideOne() {
        // With no package held, the empty text is shown once loading settles.
        MineMemberActivity packages = Robolectric.buildActivity(MineMemberActivity.class).setup().get();
        api.settle();
        View none = packages.findViewById(R.id.tv_mine_member_empty);
        assertTrue(none.isShown());
        // a 7-day trial taken with the agent's VIP trial coupon, its order paid
        com.alibaba.fastjson.JSONObject held = new com.alibaba.fastjson.JSONObject();
        // Copies coupon "303" from the coupon table into the agent's coupons with status 1, so the
        // order screen can apply it.
        held.putAll(api.server().store().find("coupons", "couid", "303"));
        held.put("uid", "1001");
        held.put("status", 1);
        api.server().store().table("user_coupons").add(held);
        // The order screen receives the coupon id as its "couponid" extra.
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, new Intent().putExtra("couponid", "303")).setup().get();
        api.settle();
        // Confirming creates an order on the server. await holds until the screen finishes after
        // that request.
        Finger.tap(confirm.findViewById(R.id.tv_order_confirm));
        api.await(confirm::isFinishing);
        // The first order in the table, the one just created, is marked paid by its ordnum.
        standin.api.PayGroup.paid(api.server().store(), api.server().store().table("orders").getJSONObject(0).getString("ordnum"));
        EventBus.getDefault().post(new MemberRefreshEvent()); // as a paid order does
        api.settle();
        // The refreshed list now has one package, and the empty text is no longer shown.
        ListView list = packages.findViewById(R.id.lv_mine_member);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(!none.isShown());
        // days, no months: no 服务时长 line
        assertEquals("", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_member_auth_service_time)).getText().toString());
    }

    @Test
    public void notificationSettingsWaitForTheImConnection() {
        // This test does not connect IM before tapping notification settings.
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_setting_notification).performClick();
        // Idling the looper lets any start or dialog from the tap go through. No activity may have
        // started, and the dialog must ask for an IM login.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("请先登录IM", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_message)).getText().toString());
    }

    @Test
    public void theSettingsOutlastARotationWhileANoticeShows() {
        // the agent came through the home page, as the app does
        Robolectric.buildActivity(MainActivity.class).setup();
        api.settle();
        ActivityController<MineSettingActivity> controller = Robolectric.buildActivity(MineSettingActivity.class).setup();
        // The tap leaves a notice dialog on screen. recreate() then rebuilds the activity while
        // that dialog shows, and the notification row must be visible again afterwards.
        controller.get().findViewById(R.id.layout_setting_notification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        assertTrue(controller.get().findViewById(R.id.layout_setting_notification).isShown());
    }

    @Test
    public void aPrizeWonIsClaimedToAnAddress() {
        // The award list loads two prizes from the server. Row 0 is the cup.
        MineAwardActivity awards = Robolectric.buildActivity(MineAwardActivity.class).setup().get();
        ListView list = awards.findViewById(R.id.listview);
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View cup = list.getAdapter().getView(0, null, list);
        assertEquals("保温杯一个", ((TextView) cup.findViewById(R.id.desc_tv)).getText().toString());
        // Its claim link starts the receiver screen. That intent is used to build
        // ReceiverInfoActivity as the app would.
        cup.findViewById(R.id.look_tv).performClick();
        Intent claim = shadowOf(awards).getNextStartedActivity();
        ReceiverInfoActivity receiver = Robolectric.buildActivity(ReceiverInfoActivity.class, claim).setup().get();

        // Tapping the address row starts the city picker for a result. The picker is built from
        // that exact intent.
        receiver.findViewById(R.id.address_layout).performClick();
        ShadowActivity.IntentForResult open = shadowOf(receiver).getNextStartedActivityForResult();
        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, open.intent).setup().get();
        ListView cities = city.findViewById(R.id.listview2);
        // The city list loads from the server. Its first entry is picked.
        api.await(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
        shadowOf(cities).performItemClick(0);
        // The picker's result code and intent are delivered back to the receiver screen under the
        // original request.
        shadowOf(receiver).receiveResult(open.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        ((EditText) receiver.findViewById(R.id.detail_et)).setText("望京街1号");
        // Submitting sends the claim. await holds until the screen finishes.
        receiver.findViewById(R.id.title_right).performClick();
        api.await(receiver::isFinishing);
        com.alibaba.fastjson.JSONObject prize = api.server().store().find("prizes", "id", "901");
        // Prize "901" is then marked issend "1". Its address ends with a space and the typed
        // detail, after the picked city part.
        assertEquals("1", prize.getString("issend"));
        assertTrue(prize.getString("address").endsWith(" 望京街1号"));
    }

    @Test
    public void systemMessagesListedAreRead() {
        MineMessageActivity messages = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.lv_mine_message);
        // Once the system messages have listed and pending requests have settled, every notice
        // with msgtype "sys" in the store must be marked read.
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        api.settle();
        for (Object n : api.server().store().table("notices")) {
            if ("sys".equals(((com.alibaba.fastjson.JSONObject) n).getString("msgtype"))) {
                assertTrue(((com.alibaba.fastjson.JSONObject) n).getBooleanValue("read"));
            }
        }
        // a notice opened shows the day it was sent
        list.performItemClick(null, 1, 1);
        MineMessageDetailActivity detail = Robolectric.buildActivity(MineMessageDetailActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        // The detail screen shows the notice's send time as a yyyy-MM-dd day.
        assertEquals("2026-12-01", ((TextView) detail.findViewById(R.id.tv_mine_message_detail_time)).getText().toString());
    }

    @Test
    public void portMessagesPickedAreDeleted() {
        MinePortMessageActivity messages = Robolectric.buildActivity(MinePortMessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.lv_mine_port_message);
        // One port message is listed before deleting.
        api.await(() -> list.getAdapter().getCount() == 1);
        // The title's second right button shows the delete boxes. Select-all then picks the one
        // row.
        messages.findViewById(R.id.title_right1).performClick();
        messages.findViewById(R.id.btn_mine_port_message_select_all).performClick();
        messages.findViewById(R.id.btn_mine_port_message_delete).performClick();
        // Idling lets the delete confirmation appear, and its OK button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        // The list empties, and the store keeps no notice with msgtype "port".
        api.await(() -> list.getAdapter().getCount() == 0);
        assertNull(api.server().store().find("notices", "msgtype", "port"));
    }

    @Test
    public void aSuggestionGoesOutWithItsPicture() throws Exception {
        MineSuggestActivity suggest = Robolectric.buildActivity(MineSuggestActivity.class).setup().get();
        RecyclerView pictures = suggest.findViewById(R.id.rv_suggest_img);
        // The picture RecyclerView is measured and laid out at 480×200 px so that its first cell,
        // the add-picture cell, exists to be clicked.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 480, 200);
        Thread.sleep(800); // the picker ignores a second opening within 800 ms
        // Clicking the add cell opens the picture picker, which this test answers below.
        pictures.getChildAt(0).findViewById(R.id.item_suggest_iv).performClick();
        // the picker answers with one picture
        File picture = File.createTempFile("suggest", ".jpg");
        // The file only needs content for the upload. The bytes are a short text, not a real
        // image.
        Files.write(picture.toPath(), "JPEG picture".getBytes(StandardCharsets.UTF_8));
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setAndroidQToPath(picture.getPath());
        // The answer goes straight through the picker's static result listener, as if one picture
        // had been chosen.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));

        ((EditText) suggest.findViewById(R.id.et_suggest)).setText("列表页加载太慢了");
        ((RadioButton) suggest.findViewById(R.id.rb_suggest_type_que)).setChecked(true);
        suggest.findViewById(R.id.title_right).performClick();
        // Submitting uploads the picture and sends the suggestion. await holds until the screen
        // finishes.
        api.await(suggest::isFinishing);
        com.alibaba.fastjson.JSONObject sent = api.server().store().table("suggestions").getJSONObject(0);
        assertEquals("列表页加载太慢了", sent.getString("suggtxt"));
        assertEquals("1", sent.getString("sugtype"));
        // The suggestion's pics field holds the md5 that the server recorded for the uploaded
        // picture.
        assertEquals(api.server().store().table("uploads").getJSONObject(0).getString("md5"), sent.getString("pics"));
    }

    /** Taps the row, answers the picker it opens with its row at that index (after typing kw, if any). */
    @SuppressWarnings("unchecked")
    private void pick(Activity owner, int row, String kw, int index) throws Exception {
        // Tapping the row starts some picker for a result. The helper does not need to know which
        // one.
        owner.findViewById(row).performClick();
        ShadowActivity.IntentForResult open = shadowOf(owner).getNextStartedActivityForResult();
        // The picker class is loaded by name from the started intent's component and built with
        // that intent. That is why the cast is unchecked.
        Activity picker = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(open.intent.getComponent().getClassName()), open.intent).setup().get();
        // A keyword, when given, is typed into the picker's search field before the list is read.
        if (kw != null) {
            ((EditText) picker.findViewById(R.id.search_edittext)).setText(kw);
        }
        ListView list = picker.findViewById(R.id.listview_search);
        // Waits until the list has more than index rows, so the row at index exists. An index of 0
        // needs at least one row.
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > index);
        shadowOf(list).performItemClick(index);
        // Picking a row must finish the picker. Its result code and intent are then delivered to
        // the owner under the original request.
        assertTrue(picker.isFinishing());
        shadowOf(owner).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** An agent with no company opens the company screen and picks one level by level down to its store. */
    private MineCompanyActivity companyPickedDownToTheStore() throws Exception {
        // The starting bean has status "99" and a sales number, and is passed to the company
        // screen under "bean".
        MineInfoBean none = new MineInfoBean();
        none.setStatus("99");
        none.setSale_mobile("4000000000");
        MineCompanyActivity company = Robolectric.buildActivity(MineCompanyActivity.class, new Intent().putExtra("bean", none)).setup().get();
        // The levels are picked in order: company by keyword at index 0, then area 0, community 1
        // and store 0. Each list is offered after the level above it has been picked.
        pick(company, R.id.rl_company_name, "示例", 0);
        pick(company, R.id.rl_company_barean, null, 0);
        pick(company, R.id.rl_company_community, null, 1);
        pick(company, R.id.rl_company_store, null, 0);
        return company;
    }

    @Test
    public void theCompanyIsPickedLevelByLevelDownToTheStore() throws Exception {
        MineCompanyActivity company = companyPickedDownToTheStore();
        // After the four picks, the store row shows the picked store's name.
        assertEquals("中关村店", ((TextView) company.findViewById(R.id.tv_company_store)).getText().toString());
        company.findViewById(R.id.title_right).performClick();
        // Submitting saves the pick on the server. The agent's shopid becomes "12", the store
        // chosen at index 0.
        api.await(company::isFinishing);
        assertEquals("12", api.server().store().find("accounts", "uid", "1001").getString("shopid"));

        // the Mine tab's 公司信息 row then opens it under review
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        api.settle();
        // The my tab is opened, then settled, so the Mine page's menu list loads.
        main.findViewById(R.id.my).performClick();
        api.settle();
        RecyclerView menu = main.findViewById(R.id.mine_menu_rv);
        // The menu is laid out at 1080×8000 px so that every row, including the company row, is
        // bound.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 8000);
        // withText finds the label's TextView. The parent walk climbs until it reaches the menu's
        // direct child, the row view that owns the click listener.
        View row = withText(menu, "公司信息");
        while (row.getParent() != menu) row = (View) row.getParent();
        row.performClick();
        // The row opens the company screen for a result. Built from that intent, the screen now
        // reports that the pick is under review.
        MineCompanyActivity again = Robolectric.buildActivity(MineCompanyActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("审核中", ((TextView) again.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aStoreOfTheCompanyLeftIsNotSubmitted() throws Exception {
        // A second company, id "21" with an empty parent, is added. The keyword search then lists
        // two companies.
        com.alibaba.fastjson.JSONObject other = new com.alibaba.fastjson.JSONObject();
        other.put("id", "21");
        other.put("role", "company");
        other.put("parent", "");
        other.put("name", "示例置业有限公司");
        api.server().store().table("orgs").add(other);
        MineCompanyActivity company = companyPickedDownToTheStore();
        // another company is picked: its store is still to choose, so 提交 sends nothing
        pick(company, R.id.rl_company_name, "示例", 1);
        // Submitting with no store picked under the new company must not reach the server.
        Finger.tap(company.findViewById(R.id.title_right));
        api.settle();
        // The account's shopid stays "11". The store "12" picked under the first company is not
        // saved either.
        assertEquals("11", api.server().store().find("accounts", "uid", "1001").getString("shopid"));
    }

    /**
     * Depth-first search from root. It returns the first TextView whose whole text equals the
     * given text, or null if none matches. A non-ViewGroup that doesn't match ends its branch
     * because the loop condition fails at once.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aCertificatePictureIsUploadedAndSubmittedForReview() throws Exception {
        CertificateActivity certificate = Robolectric.buildActivity(CertificateActivity.class).setup().get();
        api.settle();
        // Tapping the picture opens a choice dialog. Its take-photo option is found by its text
        // and tapped.
        certificate.findViewById(R.id.iv_certificate_pic).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        // The camera's output is faked by writing bytes into the path the screen chose, before any
        // answer is delivered.
        Files.write(new File(certificate.picPath).toPath(), "JPEG certificate".getBytes(StandardCharsets.UTF_8));
        // the camera, then the crop (in place) answer
        for (int i = 0; i < 2; i++) {
            ShadowActivity.IntentForResult next;
            do {
                next = shadowOf(certificate).getNextStartedActivityForResult();
            } while (next.requestCode != 1 - i);
            shadowOf(certificate).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        }
        // sent; gone before the screen shows it (under JDK 17 Robolectric can't close the
        // descriptor ImageView's decoder opens on a file)
        assertTrue(new File(certificate.picPath).delete());
        api.settle();
        // The title's right button is read straight from the activity's field. It submits the
        // certificate.
        certificate.title_right.performClick();
        // Once the server sets the account's licensestatus to "0", the screen must show that the
        // certificate is being reviewed.
        api.await(() -> "0".equals(api.server().store().find("accounts", "uid", "1001").getString("licensestatus")));
        api.settle();
        assertEquals("正在审核中", ((TextView) certificate.findViewById(R.id.tv_result)).getText().toString());
        // The account's license_photo is the url that the server recorded for the upload.
        assertEquals(api.server().store().table("uploads").getJSONObject(0).getString("url"),
                api.server().store().find("accounts", "uid", "1001").getString("license_photo"));
    }

    @Test
    public void aCommunityPrizeSlotIsSetOnAnOpenPeriodOfAGuardedCommunity() {
        // The seeded guarded record ties the agent "1001" to community "c1" under id "g1".
        com.alibaba.fastjson.JSONObject guard = new com.alibaba.fastjson.JSONObject();
        guard.put("id", "g1");
        guard.put("uid", "1001");
        guard.put("sinaid", "c1");
        api.server().store().table("guarded").add(guard);
        MinePromotionActivity prizes = Robolectric.buildActivity(MinePromotionActivity.class).setup().get();
        ListView list = prizes.findViewById(R.id.lv_mine_promotion);
        // The prize list loads two prizes. Row 1's option opens the community screen, which is
        // built from the started intent.
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_promotion_option).performClick();
        PromotionCommunityActivity promotion = Robolectric.buildActivity(PromotionCommunityActivity.class,
                shadowOf(prizes).getNextStartedActivity()).setup().get();
        api.settle();
        ListView communities = promotion.findViewById(R.id.lv_promotion_community);
        // Row 1 of the community list holds a nested list of periods. Its first period is read
        // straight from the adapters.
        ListView periods = communities.getAdapter().getView(1, null, communities).findViewById(R.id.lv_community_child);
        View first = periods.getAdapter().getView(0, null, periods);
        // The expected range runs from today to 7 days later, where 7 × 86 400 000 ms is a week.
        // Both days are formatted with the default time zone, followed by the day count 7 in
        // brackets.
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(new java.util.Date());
        String end = day.format(new java.util.Date(System.currentTimeMillis() + 7 * 86400000L));
        assertEquals("推广时间：" + today + "-" + end + "(7)", ((TextView) first.findViewById(R.id.tv_community_time)).getText().toString());
        // Choosing the period asks for confirmation. Idling lets the dialog appear before its OK
        // button is pressed.
        first.findViewById(R.id.tv_promotion_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        api.settle();
        // The ad space for prize "912" now points at the guarded record "g1" with status "1".
        com.alibaba.fastjson.JSONObject slot = api.server().store().find("adspaces", "prizeid", "912");
        assertEquals("g1", slot.getString("hid"));
        assertEquals("1", slot.getString("status"));
        // 设置成功 shows its text and 我知道了, which closes it and the page
        android.app.Dialog success = ShadowDialog.getLatestDialog();
        // The success dialog's text has a laid-out height. Its button closes both the dialog and
        // the page.
        assertTrue(success.findViewById(R.id.tv_success_txt).getHeight() > 0);
        success.findViewById(R.id.btn_success_ok).performClick();
        assertTrue(!success.isShowing() && promotion.isFinishing());
    }

    @Test
    public void aNewAvatarAndIdNumberGoForReview() throws Exception {
        // the agent's ID card and business card pictures are on file already
        com.alibaba.fastjson.JSONObject agent = api.server().store().find("accounts", "uid", "1001");
        for (String k : new String[]{"card", "relation"}) {
            agent.put(k + "_md5", k + "-md5");
            agent.put(k + "_photo", api.server().baseUrl() + "files/" + k + ".jpg");
        }
        NewAuthenticationActivity identity = Robolectric.buildActivity(NewAuthenticationActivity.class).setup().get();
        api.settle();

        // the avatar: picked from the album, cropped, uploaded
        Thread.sleep(800); // the picker ignores a second opening within 800 ms
        // The avatar tap opens a choice dialog. The album option's text is found, and its parent,
        // the clickable container, is tapped.
        identity.findViewById(R.id.iv_Head_Pic).performClick();
        ((View) withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选取").getParent()).performClick();
        File picture = File.createTempFile("face", ".jpg");
        Files.write(picture.toPath(), "JPEG face".getBytes(StandardCharsets.UTF_8));
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setAndroidQToPath(picture.getPath());
        // The picture library's listener is given one chosen picture, which leads the screen to
        // start a crop.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        ShadowActivity.IntentForResult crop;
        // Started requests are skipped until one carries UCrop's output URI. That request is the
        // crop.
        do {
            crop = shadowOf(identity).getNextStartedActivityForResult(); // the picker, then the crop
        } while (!crop.intent.hasExtra(UCrop.EXTRA_OUTPUT_URI));
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop's output file is written at the URI that the screen asked for, then an OK
        // result is delivered for it.
        Files.write(new File(cropped.getPath()).toPath(), "JPEG face cropped".getBytes(StandardCharsets.UTF_8));
        shadowOf(identity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        api.settle();

        // the ID number: a wrong one is refused, a right one comes back
        identity.findViewById(R.id.tv_Setting_Id_Number).performClick();
        ShadowActivity.IntentForResult open = shadowOf(identity).getNextStartedActivityForResult();
        SettingNumberActivity number = Robolectric.buildActivity(SettingNumberActivity.class, open.intent).setup().get();
        EditText field = number.findViewById(R.id.et_setting_id_number);
        // The two numbers differ only in their last character. The first is refused with a toast,
        // and the screen stays open.
        field.setText("110105194912310021");
        number.findViewById(R.id.title_right).performClick();
        assertEquals("请正确填写身份证号", ShadowToast.getTextOfLatestToast());
        field.setText("11010519491231002X");
        number.findViewById(R.id.title_right).performClick();
        // The second is accepted and closes the screen. Its result goes back to the identity
        // screen under the original request.
        assertTrue(number.isFinishing());
        shadowOf(identity).receiveResult(open.intent, shadowOf(number).getResultCode(), shadowOf(number).getResultIntent());

        identity.findViewById(R.id.title_right).performClick();
        // Submitting sends the ID number, and await holds until the account stores it. The
        // account's head_md5 is the md5 of the one uploaded picture.
        api.await(() -> "11010519491231002X".equals(agent.getString("idnumber")));
        assertEquals(api.server().store().table("uploads").getJSONObject(0).getString("md5"), agent.getString("head_md5"));
    }

    @Test
    public void aPhotoTakenForTheCertificationIsCroppedBeforeTheUpload() throws Exception {
        // Camera permission is granted before the screen opens, so taking a photo starts the
        // camera directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PhotoRenzhengActivity photo = Robolectric.buildActivity(PhotoRenzhengActivity.class).setup().get();
        api.settle();
        photo.findViewById(R.id.rl_photo_take).performClick();
        // the camera writes the picture into the file it was given and answers without data
        ShadowActivity.IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
        // The camera intent names its output file in MediaStore.EXTRA_OUTPUT. The test writes the
        // photo there.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(shot.getPath()).toPath(), "JPEG photo".getBytes(StandardCharsets.UTF_8));
        // Null data matches a camera that writes to the given file and returns nothing else.
        shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(photo).getNextStartedActivityForResult();
        // The next request is the crop. Its output URI is the same file as the shot, so the crop
        // overwrites the photo in place before the upload.
        assertEquals(shot, crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
    }
}
