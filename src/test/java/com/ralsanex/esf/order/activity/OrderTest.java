/*
 * Runs orders and payment through their screens against the local API server, whose store the
 * tests read and change directly. confirmVipOrder and topUp each build a screen, fill it, submit
 * it and return the intent queued for the pay screen, so the tests can pay, list, open or cancel
 * that order. The result of an Alipay payment is set through PayTask's test switch, and a payment
 * is marked done in the store with PayGroup.paid. Because the screens load on other threads, the
 * tests wait with settle, await or by idling the main looper before reading views.
 */
package com.ralsanex.esf.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.activity.CouponActivity;
import com.ralsanex.esf.mine.activity.GoldActivity;
import com.ralsanex.esf.mine.activity.MineMemberActivity;
import com.ralsanex.esf.mine.adapter.CouponAdapter;
import com.ralsanex.esf.mine.bean.CouponChildBean;
import com.ralsanex.esf.mine.fragment.MyCouponFragment;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.testing.Finger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import standin.api.PayGroup;

/**
 * Orders and payment through their screens: a package order confirmed and seen in the order
 * list, an unpaid payment leading to the pay-fail screen, a paid one to the success screen, a
 * coin top-up made into an order, and the sums of an order with a coupon, coins and a months' rate.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Each test gets the rule's server; the store changes a test makes stay within that test.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void signIn() {
        api.signIn();
    }

    @After
    public void unpaid() {
        // Returns Alipay to answering unpaid, so a test that sets it paid does not change the next
        // one.
        PayTask.setPaidForTest(false);
    }

    /**
     * Throws a ClassCastException if the id is not a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Confirms a 3-month VIP order on the confirm screen; returns the pay screen's intent. */
    private Intent confirmVipOrder() {
        // Product 21 for 3 months, starting today as yyyy-MM-dd.
        Intent intent = new Intent().putExtra("pid", "21").putExtra("month", 3)
                .putExtra("start", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        api.settle();
        assertEquals("产品名称: VIP会员", text(confirm, R.id.tv_order_confirm_member_style));
        assertEquals("900.0", text(confirm, R.id.tv_order_confirm_price));
        confirm.findViewById(R.id.tv_order_confirm).performClick();
        // The confirm screen finishes once the server has taken the order, and only then has it
        // queued the pay screen.
        api.await(confirm::isFinishing);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderPayMethodActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    @Test
    public void aConfirmedOrderIsListedUnpaid() {
        confirmVipOrder();
        OrderManageActivity orders = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.lv_order_manage);
        // The list loads on its own, so the test waits until the single new order is in the
        // adapter.
        api.await(() -> list.getAdapter().getCount() == 1);
        TextView state = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_order_state);
        assertEquals("待支付", state.getText().toString());
    }

    @Test
    public void anUnpaidAlipayPaymentOpensThePayFailScreen() {
        OrderPayMethodActivity pay = Robolectric.buildActivity(OrderPayMethodActivity.class, confirmVipOrder()).setup().get();
        api.settle();
        pay.findViewById(R.id.tv_order_pay_method_pay).performClick();
        // PayTask is still unpaid here, so the pay screen finishes and opens the fail screen.
        api.await(pay::isFinishing);
        assertEquals(OrderPayFailActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidOrderOpensTheSuccessScreenOnlyOnceTheServerHasTheNotice() {
        OrderPayMethodActivity pay = Robolectric.buildActivity(OrderPayMethodActivity.class, confirmVipOrder()).setup().get();
        api.settle();
        // The order number is read from the pay screen so that the store can mark that order paid.
        String ordnum = text(pay, R.id.tv_recharge_number);
        PayTask.setPaidForTest(true);
        pay.findViewById(R.id.tv_order_pay_method_pay).performClick();
        api.settle();
        // Alipay's notice reaches the server; the pay screen checks the payment a second after
        // Alipay answers (its own thread)
        PayGroup.paid(api.server().store(), ordnum);
        // Up to 40 rounds of 250 ms give the screen up to ten seconds of looper time for its check
        // a second after Alipay answers; each round settles the calls first.
        for (int i = 0; i < 40 && !pay.isFinishing(); i++) {
            api.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(pay.isFinishing());
        assertEquals(OrderPaySuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // The paid order shows up as the agent's one membership.
        MineMemberActivity member = Robolectric.buildActivity(MineMemberActivity.class).setup().get();
        ListView list = member.findViewById(R.id.lv_mine_member);
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_member_name);
        assertEquals("VIP会员", name.getText().toString());
    }

    /** Tops up 500 coins on the recharge screen; returns the pay screen's intent. */
    private Intent topUp() {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        api.settle();
        ((EditText) recharge.findViewById(R.id.et_recharge)).setText("500");
        // 500 coins at 9.5折 cost 475.00.
        assertEquals("¥475.00", text(recharge, R.id.tv_pay));
        assertEquals("9.5折", text(recharge, R.id.tv_discount));
        recharge.findViewById(R.id.tv_recharge).performClick();
        api.await(recharge::isFinishing);
        Intent pay = shadowOf(recharge).getNextStartedActivity();
        // The pay screen is told that this order is a top-up.
        assertTrue(pay.getBooleanExtra("isRecharge", false));
        return pay;
    }

    @Test
    public void aPaidTopUpAddsItsCoinsToTheGoldBalance() {
        String bid = topUp().getStringExtra("bid");
        // The top-up's bid finds its order row, and that row's number is marked paid.
        PayGroup.paid(api.server().store(), api.server().store().find("orders", "id", bid).getString("ordnum"));

        GoldActivity gold = Robolectric.buildActivity(GoldActivity.class).setup().get();
        TextView total = gold.findViewById(R.id.tv_gold_number);
        // The gold screen shows 500 once the paid top-up is counted.
        api.await(() -> "500".equals(total.getText().toString()));
    }

    @Test
    public void aTopUpIsCancelledAndDeletedFromItsDetail() {
        topUp();
        OrderManageActivity orders = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.lv_order_manage);
        api.await(() -> list.getAdapter().getCount() == 1);
        // Clicking the only order, a top-up, opens the recharge detail rather than the order
        // detail.
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(orders).getNextStartedActivity();
        assertEquals(RechargeDetailActivity.class.getName(), open.getComponent().getClassName());

        RechargeDetailActivity detail = Robolectric.buildActivity(RechargeDetailActivity.class, open).setup().get();
        api.settle();
        // the coins, in the view the screen binds by its number
        assertEquals("500", ((TextView) detail.findViewById(2131299115)).getText().toString());
        assertEquals("待支付", text(detail, R.id.tv_pay_state));
        detail.findViewById(R.id.tv_cancel).performClick();
        // Idling the looper lets the confirmation dialog appear before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        api.await(() -> "已取消".equals(text(detail, R.id.tv_pay_state)));
        detail.findViewById(R.id.tv_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        api.await(detail::isFinishing);
        // Deleting removes the order row from the store altogether.
        assertTrue(api.server().store().table("orders").isEmpty());
    }

    @Test
    public void coinsPayPartOfAnOrderAndComeBackWhenItIsCancelled() {
        // The agent starts with 200 coins.
        api.server().store().find("accounts", "username", "agent01").put("coin", 200);
        Intent intent = new Intent().putExtra("pid", "21").putExtra("month", 6)
                .putExtra("start", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        api.settle();
        ((ToggleButton) confirm.findViewById(R.id.tgbtn_order_confirm_gold_deduction)).setChecked(true);
        // 6 months at 90%: 1620; coins pay at most a tenth of it: 162 of the agent's 200
        assertEquals("162", text(confirm, R.id.tv_order_confirm_gold_deduction));
        // 1620 less the 162 paid in coins leaves 1458.0.
        assertEquals("1458.0", text(confirm, R.id.tv_order_confirm_actually_pay));
        confirm.findViewById(R.id.tv_order_confirm).performClick();
        api.await(confirm::isFinishing);
        String bid = shadowOf(confirm).getNextStartedActivity().getStringExtra("bid");
        // 200 less the 162 coins leaves 38, taken when the order is made, before any payment.
        assertEquals(38, api.server().store().find("accounts", "username", "agent01").getIntValue("coin"));

        // the detail's lines add up: 1800 less the months' 180 and the coins' 162; the package tops 5 houses
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("bid", bid)).setup().get();
        api.settle();
        assertEquals("待支付", text(detail, R.id.tv_order_detail_pay_state));
        assertEquals("1800.00", text(detail, R.id.tv_order_detail_price));
        assertEquals("180.00", text(detail, R.id.tv_order_detail_discount));
        assertEquals("162", text(detail, R.id.tv_order_detail_gold_deduction));
        assertEquals("1458.00", text(detail, R.id.tv_order_detail_actually_pay));
        // The detail also shows the 5 houses the package tops.
        assertEquals("5", text(detail, R.id.tv_order_detail_top_count));
        detail.findViewById(R.id.tv_order_detail_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        api.await(() -> "已取消".equals(text(detail, R.id.tv_order_detail_pay_state)));
        // Cancelling gives the 162 coins back, so the balance is again 200.
        assertEquals(200, api.server().store().find("accounts", "username", "agent01").getIntValue("coin"));
    }

    @Test
    public void aCouponChosenForTheOrderComesOffItsPrice() {
        // the agent holds 50 off from 300 (any package) and 100 off from 800 (VIP only)
        for (String couid : new String[]{"301", "302"}) {
            com.alibaba.fastjson.JSONObject held = new com.alibaba.fastjson.JSONObject();
            held.putAll(api.server().store().find("coupons", "couid", couid));
            held.put("uid", "1001");
            held.put("status", 1);
            api.server().store().table("user_coupons").add(held);
        }
        Intent intent = new Intent().putExtra("pid", "21").putExtra("month", 3)
                .putExtra("start", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        api.settle();
        // the best coupon is taken by itself
        assertEquals("省￥100元", text(confirm, R.id.tv_order_confirm_coupon));
        // With the 100-off coupon, the 900 price comes to 800.0.
        assertEquals("800.0", text(confirm, R.id.tv_order_confirm_actually_pay));

        confirm.findViewById(R.id.layout_order_confirm_coupon).performClick();
        // The coupon screen is started for a result, which the test hands back by hand below.
        ShadowActivity.IntentForResult choose = shadowOf(confirm).getNextStartedActivityForResult();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, choose.intent).setup().get();
        api.settle();
        // opened from the order, the screen shows my coupons (those the order can take)
        Fragment mineTab = null;
        // Keeps the last MyCouponFragment in the list; if there is none, mineTab stays null and
        // the next line throws.
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            mineTab = f instanceof MyCouponFragment ? f : mineTab;
        }
        ListView mine = mineTab.getView().findViewById(R.id.listview);
        api.await(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 2);
        // The two coupons can come back in either order, so the row holding 301 is looked up
        // first.
        int fifty = "301".equals(((CouponChildBean) ((CouponAdapter) mine.getAdapter()).getList().get(0)).getCouid()) ? 0 : 1;
        mine.getAdapter().getView(fifty, null, mine).findViewById(R.id.get).performClick();
        assertTrue(coupons.isFinishing());
        // Robolectric does not pass the result between separately built activities, so the
        // chooser's code and intent are handed to the confirm screen here.
        shadowOf(confirm).receiveResult(choose.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The 50-off coupon replaces the 100-off one: 900 less 50 is 850.0.
        assertEquals("850.0", text(confirm, R.id.tv_order_confirm_actually_pay));

        confirm.findViewById(R.id.tv_order_confirm).performClick();
        api.await(confirm::isFinishing);
        com.alibaba.fastjson.JSONObject order = api.server().store().table("orders").getJSONObject(0);
        assertEquals("301", order.getString("couponid"));
        assertEquals("850.00", order.getString("money"));
    }

    @Test
    public void scrollingToTheEndOfAFullPageOfOrdersLoadsTheNext() {
        String bid = topUp().getStringExtra("bid");
        com.alibaba.fastjson.JSONObject first = api.server().store().find("orders", "id", bid);
        // Eleven copies of the top-up, with ids and numbers ending in 01 to 011, make 12 orders in
        // all.
        for (int i = 1; i <= 11; i++) {
            com.alibaba.fastjson.JSONObject o = (com.alibaba.fastjson.JSONObject) first.clone();
            o.put("id", bid + "0" + i);
            o.put("ordnum", first.getString("ordnum") + "0" + i);
            api.server().store().table("orders").add(o);
        }
        OrderManageActivity orders = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.lv_order_manage);
        // Only a full first page of 10 loads at first.
        api.await(() -> list.getAdapter().getCount() == 10);
        Finger.phoneSize(list);
        // Selecting the last row and laying the list out again makes row 9 visible; the scroll
        // state then going idle is what asks for the next page.
        list.setSelection(9);
        Finger.phoneSize(list);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Footer rows are left out of the count, so this waits for all 12 orders.
        api.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);
    }

    @Test
    public void aTopUpCancelledEarlierShowsTheDayItWasCancelled() {
        String bid = topUp().getStringExtra("bid");
        com.alibaba.fastjson.JSONObject order = api.server().store().find("orders", "id", bid);
        // The order is set to cancelled, with a cancel time, straight in the store, so the screen
        // only shows what it reads from it.
        order.put("ordstat", "-1");
        order.put("udate", "2026-01-02 10:00:00");
        RechargeDetailActivity detail = Robolectric.buildActivity(RechargeDetailActivity.class, new Intent().putExtra("bid", bid)).setup().get();
        api.await(() -> "已取消".equals(text(detail, R.id.tv_pay_state)));
        assertEquals("2026-01-02 10:00:00", text(detail, R.id.tv_cancel_date));
    }
}
