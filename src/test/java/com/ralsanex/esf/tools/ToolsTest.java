package com.ralsanex.esf.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.ralsanex.esf.R;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.login.activity.LoginActivity;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.tools.activity.CalculatorResultActivity;
import com.ralsanex.esf.tools.activity.ClickNumStatisticsActivity;
import com.ralsanex.esf.tools.activity.FirstPayActivity;
import com.ralsanex.esf.tools.activity.LoadImgActivity;
import com.ralsanex.esf.tools.activity.LoancalculatoActivity;
import com.ralsanex.esf.tools.activity.MyPhotoActivity;
import com.ralsanex.esf.tools.activity.RefreshCollocationActivity;
import com.ralsanex.esf.tools.activity.RepaymentDetaileActivity;
import com.ralsanex.esf.tools.activity.WorkAnaliseActivity;
import com.ralsanex.esf.trust_flush.TrustFlushActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Tools tab, the loan calculator, the statistics, the photo album, the hosted refresh plan
 * and the houses chosen for it through their screens (A15).
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void signIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TabLayout) login.findViewById(R.id.login_tab)).getTabAt(1).select();
        ((EditText) login.findViewById(R.id.login_account_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("Agent1234");
        login.findViewById(R.id.cb_xieyi).performClick();
        login.findViewById(R.id.login_log).performClick();
        api.await(login::isFinishing);
        // the main screen that the sign-in opens is not under test here
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void theToolsTabOpensTheCalculatorAndShowsTheRefreshEntryToAPlanUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        api.settle();
        main.findViewById(R.id.main_tools).performClick();
        api.settle();
        View trustFlush = main.findViewById(R.id.fragment_tools_trust_flush);
        assertEquals(View.VISIBLE, trustFlush.getVisibility());
        main.findViewById(R.id.fragment_tools_calRela).performClick();
        assertEquals(LoancalculatoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A 100 万 house, 30% down: 30 万 from the fund at 3.25% and 40 万 commercial at 4.9%, 30 years. */
    private Intent computeCombinedLoan() {
        LoancalculatoActivity calc = Robolectric.buildActivity(LoancalculatoActivity.class).setup().get();
        ((EditText) calc.findViewById(R.id.loancalculatoActivity_totalEdt)).setText("100");
        calc.findViewById(R.id.loancalculatoActivity_relFirst).performClick();
        Intent toFirstPay = shadowOf(calc).getNextStartedActivity();
        FirstPayActivity firstPay = Robolectric.buildActivity(FirstPayActivity.class, toFirstPay).setup().get();
        ListView rates = firstPay.findViewById(R.id.firstPay_lv);
        shadowOf(rates).performItemClick(2);
        assertEquals("30", shadowOf(firstPay).getResultIntent().getStringExtra("numberv"));
        shadowOf(calc).receiveResult(toFirstPay, 2, shadowOf(firstPay).getResultIntent());
        assertEquals("贷款总额70万", ((TextView) calc.findViewById(R.id.loancalculatoActivity_loanTotal)).getText().toString());
        ((EditText) calc.findViewById(R.id.loancalculatoActivity_loadEdt)).setText("30");
        calc.onWheelSelect(R.id.loancalculatoActivity_yearrel, "30年360期", 29, null, 0, null, 0);
        calc.findViewById(R.id.loancalculatoActivity_calBtn).performClick();
        Intent result = shadowOf(calc).getNextStartedActivity();
        assertEquals(CalculatorResultActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    @Test
    public void aCombinedLoanGivesItsEqualInstalmentAndEqualPrincipalPayments() {
        Intent result = computeCombinedLoan();
        // equal instalment: 2122.91 (commercial) + 1305.62 (fund) a month
        assertEquals("3428.53", result.getStringExtra("monthHuan"));
        assertEquals("53", result.getStringExtra("totalLixi"));
        // equal principal: the first month 4390.28, then 6.79 less each month
        assertEquals("4390.28", result.getStringExtra("firstHuan"));
        assertEquals("6.79", result.getStringExtra("oneMonth"));

        CalculatorResultActivity shown = Robolectric.buildActivity(CalculatorResultActivity.class, result).setup().get();
        api.settle();
        assertEquals("3428.53元/月", ((TextView) shown.findViewById(R.id.view_equlsexi_monthTv)).getText().toString());
    }

    @Test
    public void aCommercialOnlyAndAFundOnlyLoanUseTheirOwnRates() {
        LoancalculatoActivity calc = Robolectric.buildActivity(LoancalculatoActivity.class).setup().get();
        ((EditText) calc.findViewById(R.id.loancalculatoActivity_totalEdt)).setText("100");
        calc.findViewById(R.id.loancalculatoActivity_relFirst).performClick();
        Intent toFirstPay = shadowOf(calc).getNextStartedActivity();
        shadowOf(calc).receiveResult(toFirstPay, 2, new Intent().putExtra("value", "三成").putExtra("numberv", "30").putExtra("selectPosition", 2));
        calc.onWheelSelect(R.id.loancalculatoActivity_yearrel, "30年360期", 29, null, 0, null, 0);

        ((EditText) calc.findViewById(R.id.loancalculatoActivity_loadEdt)).setText("0");
        assertEquals("70.0", ((EditText) calc.findViewById(R.id.loancalculatoActivity_tradeLoanEdt)).getText().toString());
        calc.findViewById(R.id.loancalculatoActivity_calBtn).performClick();
        assertEquals("3715.09", shadowOf(calc).getNextStartedActivity().getStringExtra("monthHuan"));

        ((EditText) calc.findViewById(R.id.loancalculatoActivity_tradeLoanEdt)).setText("0");
        calc.findViewById(R.id.loancalculatoActivity_calBtn).performClick();
        assertEquals("3046.44", shadowOf(calc).getNextStartedActivity().getStringExtra("monthHuan"));
    }

    @Test
    public void aShorterCommercialTermGivesTheSharedAndTheRemainingMonthlyPayments() {
        LoancalculatoActivity calc = Robolectric.buildActivity(LoancalculatoActivity.class).setup().get();
        ((EditText) calc.findViewById(R.id.loancalculatoActivity_totalEdt)).setText("100");
        calc.findViewById(R.id.loancalculatoActivity_relFirst).performClick();
        Intent toFirstPay = shadowOf(calc).getNextStartedActivity();
        shadowOf(calc).receiveResult(toFirstPay, 2, new Intent().putExtra("value", "三成").putExtra("numberv", "30").putExtra("selectPosition", 2));
        ((EditText) calc.findViewById(R.id.loancalculatoActivity_loadEdt)).setText("30");
        calc.onWheelSelect(R.id.loancalculatoActivity_yearrel, "30年360期", 29, null, 0, null, 0);
        calc.onWheelSelect(R.id.loancalculatoActivity_tradeLoanrel, "20年240期", 19, null, 0, null, 0);
        calc.findViewById(R.id.loancalculatoActivity_calBtn).performClick();
        Intent result = shadowOf(calc).getNextStartedActivity();
        // the first 20 years: 2617.78 (commercial, 240 months) + 1305.62 (fund, 360 months)
        assertEquals("3923.4", result.getStringExtra("gg_money"));
        // then the fund alone
        assertEquals("1305.62", result.getStringExtra("bgg_money"));
        assertEquals("39", result.getStringExtra("gg_btzlx"));
    }

    @Test
    public void theRepaymentPlanListsEveryMonthOfEveryYear() {
        CalculatorResultActivity shown = Robolectric.buildActivity(CalculatorResultActivity.class, computeCombinedLoan()).setup().get();
        shown.findViewById(R.id.calculator_result_equlesjinrel).performClick();
        api.settle();
        shown.findViewById(R.id.view_equlsebenJinrel).performClick();
        Intent toPlan = shadowOf(shown).getNextStartedActivity();
        RepaymentDetaileActivity plan = Robolectric.buildActivity(RepaymentDetaileActivity.class, toPlan).setup().get();
        ListView list = plan.findViewById(R.id.AllBrand_Expand);
        assertEquals(30 * 13, list.getAdapter().getCount());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("1月(第1期)", ((TextView) first.findViewById(R.id.item_qishu)).getText().toString());
        // the first month: 2445 interest + 1944 principal
        assertEquals("4389", ((TextView) first.findViewById(R.id.item_yuegong)).getText().toString());
    }

    @Test
    public void clickStatisticsSumThePageViewsByPeriod() {
        ClickNumStatisticsActivity stats = Robolectric.buildActivity(ClickNumStatisticsActivity.class).setup().get();
        TextView yesterday = stats.findViewById(R.id.click_num_yesterdaytotal);
        api.await(() -> "42".equals(yesterday.getText().toString()));
        assertEquals("12", ((TextView) stats.findViewById(R.id.click_num_yesterdaypc)).getText().toString());
        assertEquals("30", ((TextView) stats.findViewById(R.id.click_num_yesterdayyidong)).getText().toString());
    }

    @Test
    public void theWorkloadCountsTodaysRefreshes() {
        JSONObject used = new JSONObject();
        used.put("key", "1001/" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        used.put("count", 3);
        api.server().store().table("house_refreshes").add(used);
        WorkAnaliseActivity work = Robolectric.buildActivity(WorkAnaliseActivity.class).setup().get();
        api.settle();
        TextView flushed = work.findViewById(R.id.flush_total_tv);
        api.await(() -> flushed != null && "3/3".equals(flushed.getText().toString()));
    }

    /** A picture saved today in the agent's album. */
    private void albumPhoto(String md5) {
        JSONObject upload = new JSONObject();
        upload.put("url", api.server().baseUrl() + "files/" + md5 + ".jpg");
        upload.put("md5", md5);
        api.server().store().table("uploads").add(upload);
        JSONObject photo = new JSONObject();
        photo.put("uid", "1001");
        photo.put("md5", md5);
        photo.put("url", upload.getString("url"));
        photo.put("large", upload.getString("url"));
        photo.put("day", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        photo.put("cdate", String.valueOf(System.currentTimeMillis() / 1000));
        api.server().store().table("album").add(photo);
    }

    @Test
    public void aSavedPhotoIsListed() {
        albumPhoto("m1");
        MyPhotoActivity album = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        ListView list = album.findViewById(R.id.photo_listview);
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void theOlderAlbumDeletesThePicturesPicked() {
        albumPhoto("m1");
        albumPhoto("m2");
        LoadImgActivity album = Robolectric.buildActivity(LoadImgActivity.class).setup().get();
        ListView list = album.findViewById(R.id.loadimg_listview);
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        GridView grid = list.getAdapter().getView(0, null, list).findViewById(R.id.item_noslidegridview);
        assertEquals(2, grid.getAdapter().getCount());
        // newest first: the first picture is m2
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo).performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.loadimg_delLinear).getVisibility());
        album.findViewById(R.id.loadimg_delpicturebtn).performClick();
        api.await(() -> View.GONE == album.findViewById(R.id.loadimg_delLinear).getVisibility());
        assertEquals(1, api.server().store().table("album").size());
        assertEquals("m1", api.server().store().table("album").getJSONObject(0).getString("md5"));
        api.await(() -> ((GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_noslidegridview)).getAdapter().getCount() == 1);
    }

    @Test
    public void aRefreshPlanIsSetAndCancelled() {
        JSONObject pack = new JSONObject();
        pack.put("lastdays", "30");
        pack.put("ref_count", "10");
        api.server().store().find("accounts", "uid", "1001").getJSONArray("packages").add(pack);

        RefreshCollocationActivity plan = Robolectric.buildActivity(RefreshCollocationActivity.class).setup().get();
        api.settle();
        plan.onWheelSelect(R.id.rl_ll_add, "8", 0, "10", 2, null, 0, "4", null);
        ((EditText) plan.findViewById(R.id.tv_manage_days)).setText("7");
        plan.findViewById(R.id.tv_save).performClick();
        api.await(plan::isFinishing);
        JSONObject saved = api.server().store().find("plans", "uid", "1001");
        assertEquals("7", saved.getString("days"));
        assertEquals("4", saved.getJSONArray("plan_time").getJSONObject(0).getString("days"));

        RefreshCollocationActivity again = Robolectric.buildActivity(RefreshCollocationActivity.class).setup().get();
        api.settle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_cancel).getVisibility());
        again.findViewById(R.id.tv_cancel).performClick();
        api.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        api.await(again::isFinishing);
        assertTrue(api.server().store().find("plans", "uid", "1001") == null);
    }

    @Test
    public void housesChosenForHostingGoIntoThePlan() {
        JSONObject pack = new JSONObject();
        pack.put("lastdays", "30");
        pack.put("ref_count", "10");
        api.server().store().find("accounts", "uid", "1001").getJSONArray("packages").add(pack);
        RefreshCollocationActivity plan = Robolectric.buildActivity(RefreshCollocationActivity.class).setup().get();
        api.settle();

        TrustFlushActivity choose = Robolectric.buildActivity(TrustFlushActivity.class).setup().get();
        ListView houses = choose.findViewById(R.id.listview);
        api.await(() -> houses.getAdapter() != null && houses.getAdapter().getCount() == 1);
        choose.findViewById(R.id.all_check).performClick();
        choose.findViewById(R.id.comfirm).performClick();
        assertTrue(choose.isFinishing());

        plan.onWheelSelect(R.id.rl_ll_add, "8", 0, "10", 2, null, 0, "4", null);
        ((EditText) plan.findViewById(R.id.tv_manage_days)).setText("7");
        plan.findViewById(R.id.tv_save).performClick();
        api.await(plan::isFinishing);
        assertEquals("h1", api.server().store().find("plans", "uid", "1001").getString("house_ids"));
    }
}
