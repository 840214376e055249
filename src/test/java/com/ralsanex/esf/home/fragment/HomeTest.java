/*
 * Tests the home page inside MainActivity against ApiServerRule's server. The @Before signs in
 * before every test. Each test first changes the server's store, such as agent01's packages,
 * account flags or the page ads, then openMain builds MainActivity and settles, and the test
 * compares view texts by id. Without holdAPackage the agent has no package, so the same views show
 * the no-package state. tapTopLeft sends a tap at a fixed dp offset and checks that the page
 * survives it.
 */
package com.ralsanex.esf.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.home.dialog.BindPhoneDialog;
import com.ralsanex.esf.house.activity.HouseManagerActivity;
import com.ralsanex.esf.house.activity.PublishHouseMainActivity;
import com.ralsanex.esf.order.activity.OrderConfirmActivity;
import com.ralsanex.esf.passport.activity.ChangeMobileActivity;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.tools.activity.WebViewPayActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.api.PayGroup;
import java.lang.reflect.Field;

/**
 * The home page: the agent's figures and package from the server (the package line after a
 * purchase), the promotion banner and the publish shortcut with and without a package, the
 * bind-phone prompt, the name card leading to the "my" tab, the tools tab made with the main
 * screen, the passport home page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A public rule field; JUnit makes a new test object, and so a new rule, for each test method.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void signIn() {
        // Runs before every test, so each MainActivity built here starts with a session.
        api.signIn();
    }

    /** The package a paid order leaves (the seeded agent has none): 50 houses, 20 up, 3 certifications. */
    private void holdAPackage() {
        // Every value is put as a string. The texts the tests expect follow from them: up_count 20
        // gives "上架 20" and the 20 of "2/20", vcount 3 gives "认证 3", and lastdays 380 gives the
        // day count in brackets.
        JSONObject p = new JSONObject();
        p.put("names", "VIP会员");
        p.put("state", "0");
        p.put("start_date", "2026-01-01");
        p.put("end_date", "2099-12-31");
        p.put("lastdays", "380");
        p.put("total_count", "50");
        p.put("up_count", "20");
        p.put("vcount", "3");
        // Appended to the account record held in the store, so it must run before the next request
        // for the agent's data: before openMain, or before the resume in
        // thePackageLineFollowsAPurchase.
        api.server().store().find("accounts", "username", "agent01").getJSONArray("packages").add(p);
    }

    private MainActivity openMain(Intent intent) {
        // setup() runs create, start and resume. settle follows so the answers the screen asked
        // for have landed when the test reads its views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        api.settle();
        return main;
    }

    private static String text(MainActivity main, int id) {
        // Casts to TextView, so only ids of text views suit it.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAgentsFiguresFromTheServerAndItsPackage() {
        holdAPackage();
        MainActivity main = openMain(new Intent());
        assertEquals("张明", text(main, R.id.tv_home_customer_name));
        assertEquals("示例房产/13800000001", text(main, R.id.tv_customer_info));
        assertEquals("2026.01.01 - 2099.12.31（380天）", text(main, R.id.tvInfoData));
        // These texts need holdAPackage above. Without a package, tvPublish shows a contact line
        // instead, as the no-package test checks.
        assertEquals("上架 20", text(main, R.id.tvPublish));
        assertEquals("认证 3", text(main, R.id.tvConfirm));
        assertEquals("2/20", text(main, R.id.tvUpHouse));
        // HomePageFragment.userBean is static, so it is read from the class, not from the fragment
        // instance.
        assertEquals("张明", HomePageFragment.userBean.getRealname());

        // With a package, the publish shortcut opens the publish entry. Without one it only shows
        // a toast.
        main.findViewById(R.id.rl_home_publish).performClick();
        assertEquals(PublishHouseMainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // with certifications left, the promotion banner leads to house management
        main.findViewById(R.id.ivHomeBuy).performClick();
        assertEquals(HouseManagerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidPackageShowsItsTopEyeAndAdQuotas() {
        // The order screen gets pid as the string "21" and month as the int 3. Confirming it
        // creates a record in the store's orders table.
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent().putExtra("pid", "21").putExtra("month", 3)).setup().get();
        api.settle();
        confirm.findViewById(R.id.tv_order_confirm).performClick();
        api.await(confirm::isFinishing);
        // Row 0 of orders is the order just made, since no other order is placed in this test.
        // PayGroup.paid marks it paid by its ordnum, and the home page then shows the top and ad
        // quotas of the package it gives.
        PayGroup.paid(api.server().store(), api.server().store().table("orders").getJSONObject(0).getString("ordnum"));
        MainActivity main = openMain(new Intent());
        assertEquals("榜眼 5", text(main, R.id.tvTop));
        assertEquals("广告 3", text(main, R.id.tvAd));
    }

    @Test
    public void withoutAPackageOffersTheSalesMobileAndThePayPageAndBlocksPublishing() {
        MainActivity main = openMain(new Intent());
        assertEquals("套餐详情：暂无可使用套餐", text(main, R.id.tvInfo));
        // Without a package, tvPublish carries the contact line instead of the up count.
        assertEquals("详情可致电咨询：4000000000", text(main, R.id.tvPublish));
        main.findViewById(R.id.rl_home_publish).performClick();
        assertEquals("房源库已满", ShadowToast.getTextOfLatestToast());

        // the promotion banner then opens the pay page with the agent's token
        main.findViewById(R.id.ivHomeBuy).performClick();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay URL is the server's base URL, then "static/pay?token=", then the token of the
        // static signed-in user.
        assertEquals(api.server().baseUrl() + "static/pay?token=" + AppContext.userbean.getToken(), pay.getStringExtra("url"));
    }

    @Test
    public void thePackageLineFollowsAPurchase() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        api.settle();
        // controller.get() returns the same activity throughout, so its views can be read again
        // after the resume.
        assertEquals("套餐详情：暂无可使用套餐", text(controller.get(), R.id.tvInfo));
        // a package bought (on the pay page): back on the main screen the line shows it
        holdAPackage();
        // pause() then resume() runs the activity's resume path again without rebuilding it. The
        // package line reloads there, and the package added just before is in that answer.
        controller.pause().resume();
        api.settle();
        assertEquals("套餐详情", text(controller.get(), R.id.tvInfo));
        assertEquals("2026.01.01 - 2099.12.31（380天）", text(controller.get(), R.id.tvInfoData));
    }

    @Test
    public void theToolsTabIsReadyOnItsFirstOpen() throws Exception {
        // the tools page's ad, an agent without refresh plans; the page ads are read afresh, as in a new process
        api.server().store().table("pageads").add(JSONObject.parseObject("{\"page\":\"tools\",\"ads\":[{\"src\":\""
                + api.server().baseUrl() + "files/tools.png\",\"link\":\"\"}]}"));
        // With is_plan set to 0, the refresh-plan view fragment_tools_trust_flush must stay hidden
        // on the tools page.
        api.server().store().find("accounts", "username", "agent01").put("is_plan", 0);
        // pageAds is a private static field of HomePageFragment. set(null, null) clears it; the
        // first null is the instance, which a static field does not need. The page ads are then
        // requested again when the main screen opens.
        Field pageAds = HomePageFragment.class.getDeclaredField("pageAds");
        pageAds.setAccessible(true);
        pageAds.set(null, null);
        MainActivity main = openMain(new Intent());
        ((RadioButton) main.findViewById(R.id.main_tools)).setChecked(true);
        // No settle runs after the tab switch, so the ad must already show from data loaded while
        // the main screen opened.
        assertTrue(main.findViewById(R.id.tools_house_ad_iv).isShown());
        assertFalse(main.findViewById(R.id.fragment_tools_trust_flush).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aTabShowsNoBackArrowAndKeepsItsPageOnATapAtTheTopLeft() {
        // The @Config qualifiers fix the screen at 360 by 640 dp with xxhdpi density, a factor of
        // 3, so the 24dp in tapTopLeft is 72 pixels.
        MainActivity main = openMain(new Intent());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("main_page0");
        // The home page hides its whole bar. The tools page shows a titled bar whose back arrow is
        // hidden.
        assertFalse(home.getView().findViewById(R.id.bar_ly).isShown());
        tapTopLeft(main, home);
        ((RadioButton) main.findViewById(R.id.main_tools)).setChecked(true);
        Fragment tools = main.getSupportFragmentManager().findFragmentByTag("main_page3");
        assertEquals("工具", ((TextView) tools.getView().findViewById(R.id.title_tv)).getText().toString());
        assertFalse(tools.getView().findViewById(R.id.back_img).isShown());
        tapTopLeft(main, tools);
    }

    /** Taps where a back arrow's box would be (24dp in from the page's top-left); the page is not removed. */
    private static void tapTopLeft(MainActivity main, Fragment page) {
        // Idling first runs pending layout and fragment work, so getLocationInWindow reads the
        // page's laid-out position.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        page.getView().getLocationInWindow(at);
        float d = main.getResources().getDisplayMetrics().density;
        View decor = main.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // DOWN at t and UP 50 ms later at the same point make one tap, 24dp right of and below the
        // page's top-left corner. With density 3 that is at[0] + 72 and at[1] + 72. It goes
        // through the decor view, so whatever view sits at that point receives it.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 24 * d, at[1] + 24 * d, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 24 * d, at[1] + 24 * d, 0));
        // The second idle runs anything the tap posted before the check that the page is still
        // added.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isAdded());
    }

    @Test
    public void anAccountWithoutABoundPhoneIsAskedToBindOne() {
        // With is_puid set to "2" on the account, the home page raises the bind-phone prompt as it
        // opens.
        api.server().store().find("accounts", "username", "agent01").put("is_puid", "2");
        MainActivity main = openMain(new Intent());
        // ShadowDialog.getLatestDialog returns the last dialog created, which must be a
        // BindPhoneDialog that is showing.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof BindPhoneDialog && prompt.isShowing());
        prompt.findViewById(R.id.tv_button).performClick();
        Intent bind = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangeMobileActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("isBindPhone", false));
    }

    @Test
    public void theNameCardOpensTheMyTab() {
        MainActivity main = openMain(new Intent());
        // Tapping the name checks the my tab's radio button and shows the page under main_page4.
        main.findViewById(R.id.tv_home_customer_name).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.my)).isChecked());
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("main_page4");
        assertTrue(mine.isVisible());
    }

    @Test
    public void passportUsersSeeTheirOwnHomeUntilTheyGoBack() {
        // The isPassport extra makes main_page0 a PassportHomeFragment instead of a
        // HomePageFragment.
        MainActivity main = openMain(new Intent().putExtra("isPassport", true));
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("main_page0");
        assertTrue(home instanceof PassportHomeFragment);
        // Two spaces separate the user name from the city in brackets.
        assertEquals("agent01  (北京)", text(main, R.id.tv_account));
        // the sections the agent has, with its circles and its promotion coins
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.layout_group).getVisibility());
        assertEquals("望京经纪人圈", text(main, R.id.tv_group));
        assertEquals("1", text(main, R.id.tv_follow));
        assertEquals("推广余额: 100", text(main, R.id.tv_ad_remain));
        // The left title button replaces main_page0 with a HomePageFragment under the same tag, so
        // the fragment is looked up again after settle.
        main.findViewById(R.id.passport_title_left).performClick();
        api.settle();
        home = main.getSupportFragmentManager().findFragmentByTag("main_page0");
        assertTrue(home instanceof HomePageFragment);
        assertEquals("张明", text(main, R.id.tv_home_customer_name));
    }

    @Test
    public void aPassportUserMayGoBackBeforeTheirHomeHasLoaded() {
        MainActivity main;
        // The activity is built and the back button clicked while this block holds the store's
        // lock. settle after the block lets the delayed answers in, and the normal home page must
        // still end up filled with the agent's name.
        synchronized (api.server().store()) { // the server answers only after the user went back
            main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isPassport", true)).setup().get();
            main.findViewById(R.id.passport_title_left).performClick();
        }
        api.settle();
        assertEquals("张明", text(main, R.id.tv_home_customer_name));
    }
}
