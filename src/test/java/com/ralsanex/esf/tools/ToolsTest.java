/*
 * Exercises the Tools tab's screens against the API server that ApiServerRule starts, signed in
 * through the rule before each test. The mortgage calculator's down-payment, term and rate pickers
 * feed the result and monthly-plan screens, whose figures are checked against worked loan
 * arithmetic. The statistics and workload screens show counts seeded in the server's store, and
 * the two photo albums list, upload and delete rows of its "album" table. The refresh-plan screens
 * save and cancel a plan and the houses hosted in it. Screens are chained by hand: the intent one
 * screen started builds the next screen, and answers are handed back with receiveResult.
 */
package com.ralsanex.esf.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.home.activity.WelcomeActivity;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.tools.activity.CalculatorResultActivity;
import com.ralsanex.esf.tools.activity.ClickNumStatisticsActivity;
import com.ralsanex.esf.tools.activity.CommercialLoanRateActivity;
import com.ralsanex.esf.tools.activity.FirstPayActivity;
import com.ralsanex.esf.tools.activity.LoadImgActivity;
import com.ralsanex.esf.tools.activity.LoancalculatoActivity;
import com.ralsanex.esf.tools.activity.MyPhotoActivity;
import com.ralsanex.esf.tools.activity.RefreshCollocationActivity;
import com.ralsanex.esf.tools.activity.RepaymentDetaileActivity;
import com.ralsanex.esf.tools.activity.StatisticsActivity;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.tools.activity.WorkAnaliseActivity;
import com.ralsanex.esf.trust_flush.TrustFlushActivity;
import com.ralsanex.esf.trust_flush.TrustFlushManagerActivity;
import com.ralsanex.esf.utils.imagebrowse.ImagesDirActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The Tools tab, the loan calculator and its help page, the statistics, the photo album, the
 * hosted refresh plan and the houses chosen for it (with their rows) through their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void signIn() {
        // ApiServerRule.signIn drains the screens the sign-in started. So getNextStartedActivity
        // in these tests returns only intents that the test's own screens started.
        api.signIn();
    }

    @Test
    public void theToolsTabOpensTheCalculatorAndShowsTheRefreshEntryToAPlanUser() {
        // The main screen makes several calls when it starts, and switching tabs makes more, so
        // each step is settled before views are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        api.settle();
        main.findViewById(R.id.main_tools).performClick();
        api.settle();
        View trustFlush = main.findViewById(R.id.fragment_tools_trust_flush);
        // The refresh entry is shown to the seed's agent, who uses a refresh plan.
        assertEquals(View.VISIBLE, trustFlush.getVisibility());
        main.findViewById(R.id.fragment_tools_calRela).performClick();
        // The calculator tile starts LoancalculatoActivity. Only the intent is checked here; the
        // screen itself is not built.
        assertEquals(LoancalculatoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A 100 万 house, 30% down: 30 万 from the fund at 3.25% over 30 years and 40 万 commercial at
     * 4.9% over the years given, through the calculator's screens.
     */
    private Intent computeCombinedLoan(int commercialYears) {
        // The total is typed in 万, so "100" stands for a 1,000,000 yuan house.
        LoancalculatoActivity calc = Robolectric.buildActivity(LoancalculatoActivity.class).setup().get();
        ((EditText) calc.findViewById(R.id.loancalculatoActivity_totalEdt)).setText("100");
        calc.findViewById(R.id.loancalculatoActivity_relFirst).performClick();
        Intent toFirstPay = shadowOf(calc).getNextStartedActivity();
        FirstPayActivity firstPay = Robolectric.buildActivity(FirstPayActivity.class, toFirstPay).setup().get();
        ListView rates = firstPay.findViewById(R.id.firstPay_lv);
        // Row 2 of the down-payment list answers numberv "30", meaning 30% down.
        shadowOf(rates).performItemClick(2);
        assertEquals("30", shadowOf(firstPay).getResultIntent().getStringExtra("numberv"));
        // The answer goes back with result code 2, the code the calculator accepts for a down
        // payment. The loan total shown next proves it was taken.
        shadowOf(calc).receiveResult(toFirstPay, 2, shadowOf(firstPay).getResultIntent());
        // 100 万 less 30% down leaves a 70 万 loan.
        assertEquals("贷款总额70万", text(calc, R.id.loancalculatoActivity_loanTotal));
        ((EditText) calc.findViewById(R.id.loancalculatoActivity_loadEdt)).setText("30");
        // The wheel's answer is its label and a zero-based index: index 29 is the 30th option, 30
        // years.
        calc.onWheelSelect(R.id.loancalculatoActivity_yearrel, "30年360期", 29, null, 0, null, 0);
        // The label is built as years and months: 20 gives "20年240期" at index 19.
        calc.onWheelSelect(R.id.loancalculatoActivity_tradeLoanrel, commercialYears + "年" + commercialYears * 12 + "期", commercialYears - 1, null, 0, null, 0);
        calc.findViewById(R.id.loancalculatoActivity_calBtn).performClick();
        // The compute button starts the result screen. Its intent carries the figures and builds
        // that screen in the tests.
        Intent result = shadowOf(calc).getNextStartedActivity();
        assertEquals(CalculatorResultActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The result screen's equal-principal tab opened, and from it the monthly plan. */
    private RepaymentDetaileActivity openPlan(CalculatorResultActivity shown) {
        // Clicking the equal-principal tab starts a request, so the looper is settled before the
        // plan button is clicked.
        shown.findViewById(R.id.calculator_result_equlesjinrel).performClick();
        api.settle();
        shown.findViewById(R.id.view_equlsebenJinrel).performClick();
        return Robolectric.buildActivity(RepaymentDetaileActivity.class, shadowOf(shown).getNextStartedActivity()).setup().get();
    }

    /** Month n of the plan (list row: a title row a year, then 12 months): its payment. */
    private static String planMonth(RepaymentDetaileActivity plan, int n) {
        ListView list = plan.findViewById(R.id.AllBrand_Expand);
        // Each year's 12 months follow a title row, so month n sits at row n + (n−1)/12. Month 1
        // is row 1, month 13 is row 14, and month 241 is row 261, after 20 full years of 13 rows.
        View row = list.getAdapter().getView(n + (n - 1) / 12, null, list);
        return ((TextView) row.findViewById(R.id.item_yuegong)).getText().toString();
    }

    @Test
    public void aCombinedLoanWithOneTermShowsBothRepaymentKindsAndItsMonthlyPlan() {
        CalculatorResultActivity shown = Robolectric.buildActivity(CalculatorResultActivity.class, computeCombinedLoan(30)).setup().get();
        api.settle();
        // equal instalment: 2122.91 (commercial) + 1305.62 (fund) a month; interest 360 x 3428.53 - 700000
        assertEquals("3428.53元/月", text(shown, R.id.view_equlsexi_monthTv));
        assertTrue(shown.findViewById(R.id.view_equlsexi_monthTv).isShown());
        // The interest comes to 534,270.8 yuan and is shown in whole 万.
        assertEquals("53万元", text(shown, R.id.view_equlsexi_LixiTv));
        RepaymentDetaileActivity plan = openPlan(shown);
        // equal principal: 700000/360 + 400000 x 0.049/12 + 300000 x 0.0325/12, then 6.79 less a month
        assertEquals("4390.28元/月", text(shown, R.id.view_equlsejin_monthTv));
        // Each month repays 700000/360 of principal, so interest falls by 400000/360 × 0.049/12 ≈
        // 4.54 plus 300000/360 × 0.0325/12 ≈ 2.26, which is 6.79 yuan.
        assertEquals("6.79元", text(shown, R.id.view_equlsereduce_monthTv));
        // 30 years give 30 title rows and 360 month rows.
        assertEquals(30 * 13, ((ListView) plan.findViewById(R.id.AllBrand_Expand)).getAdapter().getCount());
        // the first month: 2445 interest + 1944 principal
        assertEquals("4389", planMonth(plan, 1));
    }

    @Test
    public void aShorterCommercialTermShowsTheSharedAndTheRemainingPayments() {
        CalculatorResultActivity shown = Robolectric.buildActivity(CalculatorResultActivity.class, computeCombinedLoan(20)).setup().get();
        api.settle();
        // equal instalment: the single monthly figure is hidden; 20 years of 2617.78 (commercial,
        // 240 months) + 1305.62 (fund, 360 months), then 10 years of the fund alone
        assertFalse(shown.findViewById(R.id.view_equlsexi_monthTv).isShown());
        assertEquals("前20年月供", text(shown, R.id.view_equlsexi_first));
        // 2617.78 + 1305.62 = 3923.40, shown without its trailing zero.
        assertEquals("3923.4元/月", text(shown, R.id.view_equlsexi_firstshiwuTv));
        assertEquals("后10年月供", text(shown, R.id.view_equlsexi_last));
        assertEquals("1305.62元/月", text(shown, R.id.view_equlsexi_lastshiwuTv));
        // 240 × 2617.78 + 360 × 1305.62 − 700000 = 398,290.4 yuan, shown as 39万.
        assertEquals("39万元", text(shown, R.id.view_equlsexi_LixiTv));
        RepaymentDetaileActivity plan = openPlan(shown);
        // equal principal: 1666.67 + 1633.33 (commercial) + 833.33 + 812.50 (fund) the first month;
        // month 241, the fund alone: 833.33 + 812.50 x 120/360
        assertEquals("4945.83元/月", text(shown, R.id.view_equlsejin_monthTv));
        // Month 241 is the first month after the 20-year commercial loan has ended.
        assertEquals("第241月月供", text(shown, R.id.view_equlsedyyg));
        assertEquals("1104.17元/月", text(shown, R.id.view_equlseyiliujiu_monthTv));
        // the plan's whole-yuan figures: 2445 interest + 1666 + 833 principal, then 270 + 833
        assertEquals("4944", planMonth(plan, 1));
        // Month 241 is reached through the title-row offset, at row 261 of the plan.
        assertEquals("1103", planMonth(plan, 241));
    }

    @Test
    public void aCommercialOnlyAndAFundOnlyLoanUseTheirOwnRates() {
        LoancalculatoActivity calc = Robolectric.buildActivity(LoancalculatoActivity.class).setup().get();
        ((EditText) calc.findViewById(R.id.loancalculatoActivity_totalEdt)).setText("100");
        calc.findViewById(R.id.loancalculatoActivity_relFirst).performClick();
        Intent toFirstPay = shadowOf(calc).getNextStartedActivity();
        // The down-payment answer is built by hand with the extras FirstPayActivity returns, so no
        // picker screen is needed here.
        shadowOf(calc).receiveResult(toFirstPay, 2, new Intent().putExtra("value", "三成").putExtra("numberv", "30").putExtra("selectPosition", 2));
        calc.onWheelSelect(R.id.loancalculatoActivity_yearrel, "30年360期", 29, null, 0, null, 0);
        calc.onWheelSelect(R.id.loancalculatoActivity_tradeLoanrel, "30年360期", 29, null, 0, null, 0);

        ((EditText) calc.findViewById(R.id.loancalculatoActivity_loadEdt)).setText("0");
        assertEquals("70.0", ((EditText) calc.findViewById(R.id.loancalculatoActivity_tradeLoanEdt)).getText().toString());
        calc.findViewById(R.id.loancalculatoActivity_calBtn).performClick();
        // 700000 commercial at 4.9% over 360 months costs 3715.09 a month.
        assertEquals("3715.09", shadowOf(calc).getNextStartedActivity().getStringExtra("monthHuan"));

        ((EditText) calc.findViewById(R.id.loancalculatoActivity_tradeLoanEdt)).setText("0");
        calc.findViewById(R.id.loancalculatoActivity_calBtn).performClick();
        assertEquals("3046.44", shadowOf(calc).getNextStartedActivity().getStringExtra("monthHuan"));
    }

    @Test
    public void aRatePickedFromTheTableOrTypedPricesTheCommercialLoan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The welcome screen's start-up calls run first. After them the calculator's base-rate
        // line reads 3.1% and 3.95%, not the 4.9% and 3.25% the other tests price with.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        api.settle();
        LoancalculatoActivity calc = Robolectric.buildActivity(LoancalculatoActivity.class).setup().get();
        ((EditText) calc.findViewById(R.id.loancalculatoActivity_totalEdt)).setText("100");
        calc.findViewById(R.id.loancalculatoActivity_relFirst).performClick();
        Intent toFirstPay = shadowOf(calc).getNextStartedActivity();
        shadowOf(calc).receiveResult(toFirstPay, 2, new Intent().putExtra("value", "三成").putExtra("numberv", "30").putExtra("selectPosition", 2));
        calc.onWheelSelect(R.id.loancalculatoActivity_yearrel, "30年360期", 29, null, 0, null, 0);
        calc.onWheelSelect(R.id.loancalculatoActivity_tradeLoanrel, "30年360期", 29, null, 0, null, 0);
        ((EditText) calc.findViewById(R.id.loancalculatoActivity_loadEdt)).setText("0");

        calc.findViewById(R.id.loancalculatoActivity_tradeLoanraterel).performClick();
        Intent toRates = shadowOf(calc).getNextStartedActivity();
        CommercialLoanRateActivity rates = Robolectric.buildActivity(CommercialLoanRateActivity.class, toRates).setup().get();
        ListView table = rates.findViewById(R.id.commercialLoanRateActivity_lv);
        // The rate table offers seven rows.
        assertEquals(7, table.getAdapter().getCount());
        // Row 1 is 85% of the base rate: 4.9 × 0.85 = 4.165, shown as 4.17%. The screen answers
        // with result code 4.
        shadowOf(table).performItemClick(1);
        assertEquals(4, shadowOf(rates).getResultCode());
        shadowOf(calc).receiveResult(toRates, 4, shadowOf(rates).getResultIntent());
        assertEquals("基准利率8.5折(4.17%)", text(calc, R.id.loancalculatoActivity_tradeLoanSizeTv));
        assertEquals("贷款基准利率: 公积金3.1%, 商业3.95%", text(calc, R.id.loancalculato_gjj_sy));
        calc.findViewById(R.id.loancalculatoActivity_calBtn).performClick();
        // 70 万 commercial at 4.17% over 360 months
        assertEquals("3410.87", shadowOf(calc).getNextStartedActivity().getStringExtra("monthHuan"));

        calc.findViewById(R.id.loancalculatoActivity_tradeLoanraterel).performClick();
        toRates = shadowOf(calc).getNextStartedActivity();
        rates = Robolectric.buildActivity(CommercialLoanRateActivity.class, toRates).setup().get();
        ((EditText) rates.findViewById(R.id.et_percent)).setText("4.3");
        // A typed rate is handed back when the screen is left with back, not through a table row.
        // The calculator then shows just "(4.3%)".
        rates.onBackPressed();
        shadowOf(calc).receiveResult(toRates, 4, shadowOf(rates).getResultIntent());
        assertEquals("(4.3%)", text(calc, R.id.loancalculatoActivity_tradeLoanSizeTv));
        calc.findViewById(R.id.loancalculatoActivity_calBtn).performClick();
        // The result screen is built straight from the compute intent, with no settle, since only
        // its first figure is read.
        CalculatorResultActivity shown = Robolectric.buildActivity(CalculatorResultActivity.class, shadowOf(calc).getNextStartedActivity()).setup().get();
        // 700000 x r(1+r)^360 / ((1+r)^360 - 1), r = 0.043/12 (at 4% it would be 3341.91)
        assertEquals("3464.1元/月", text(shown, R.id.view_equlsexi_monthTv));
    }

    @Test
    public void aTotalWithAFractionKeepsItInTheLoanAndItsMonthlyPlanOpens() {
        LoancalculatoActivity calc = Robolectric.buildActivity(LoancalculatoActivity.class).setup().get();
        ((EditText) calc.findViewById(R.id.loancalculatoActivity_totalEdt)).setText("95.5");
        // 30% down, rounded up to 29 万
        assertEquals("贷款总额66.5万", text(calc, R.id.loancalculatoActivity_loanTotal));
        calc.onWheelSelect(R.id.loancalculatoActivity_yearrel, "30年360期", 29, null, 0, null, 0);
        calc.onWheelSelect(R.id.loancalculatoActivity_tradeLoanrel, "30年360期", 29, null, 0, null, 0);
        calc.findViewById(R.id.loancalculatoActivity_calBtn).performClick();
        CalculatorResultActivity shown = Robolectric.buildActivity(CalculatorResultActivity.class, shadowOf(calc).getNextStartedActivity()).setup().get();
        api.settle();
        RepaymentDetaileActivity plan = openPlan(shown);
        // A loan with a fraction still yields the full 30 × 13 rows, so its plan opens.
        assertEquals(30 * 13, ((ListView) plan.findViewById(R.id.AllBrand_Expand)).getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aDownPaymentPickedOnALowerRowReopensItsScreen() {
        LoancalculatoActivity calc = Robolectric.buildActivity(LoancalculatoActivity.class).setup().get();
        ((EditText) calc.findViewById(R.id.loancalculatoActivity_totalEdt)).setText("100");
        calc.findViewById(R.id.loancalculatoActivity_relFirst).performClick();
        Intent toFirstPay = shadowOf(calc).getNextStartedActivity();
        FirstPayActivity firstPay = Robolectric.buildActivity(FirstPayActivity.class, toFirstPay).setup().get();
        // Row 8 leaves a 10 万 loan on a 100 万 house, as the next assertion shows.
        shadowOf((ListView) firstPay.findViewById(R.id.firstPay_lv)).performItemClick(8);
        shadowOf(calc).receiveResult(toFirstPay, 2, shadowOf(firstPay).getResultIntent());
        assertEquals("贷款总额10万", text(calc, R.id.loancalculatoActivity_loanTotal));
        calc.findViewById(R.id.loancalculatoActivity_relFirst).performClick();
        FirstPayActivity again = Robolectric.buildActivity(FirstPayActivity.class, shadowOf(calc).getNextStartedActivity()).setup().get();
        // The reopened picker is handed the calculator's new intent. After the looper's due tasks
        // run it must still be open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isFinishing());
    }

    @Test
    public void theRateTableShowsTheServersRatesWhenNoneAreStored() {
        // No welcome screen has run in this test, so no rates are stored yet, and the rate table
        // has to fetch them.
        LoancalculatoActivity calc = Robolectric.buildActivity(LoancalculatoActivity.class).setup().get();
        calc.findViewById(R.id.loancalculatoActivity_tradeLoanraterel).performClick();
        CommercialLoanRateActivity rates = Robolectric.buildActivity(CommercialLoanRateActivity.class, shadowOf(calc).getNextStartedActivity()).setup().get();
        // The seven rows appear only after the server's answer has been handled.
        api.settle();
        assertEquals(7, ((ListView) rates.findViewById(R.id.commercialLoanRateActivity_lv)).getAdapter().getCount());
    }

    @Test
    public void theCalculatorsHelpShowsItsPage() throws Exception {
        LoancalculatoActivity calc = Robolectric.buildActivity(LoancalculatoActivity.class).setup().get();
        // title_right1 opens the help page in WebViewActivity.
        calc.findViewById(R.id.title_right1).performClick();
        WebViewActivity help = Robolectric.buildActivity(WebViewActivity.class, shadowOf(calc).getNextStartedActivity()).setup().get();
        // The page is loaded from the app's assets, not from the server.
        String url = shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/help.html", url);
        try (InputStream page = help.getAssets().open("help.html")) {
            // The asset must carry the equal-principal formula the calculator uses.
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("第n期还款额 = 第n期利息 + 贷款本金 ÷ 还款月数"));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics, as a phone lays the figures out
    public void clickStatisticsSumThePageViewsByPeriod() {
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        statistics.findViewById(R.id.statistics_clickNumAnaliseRel).performClick();
        ClickNumStatisticsActivity stats = Robolectric.buildActivity(ClickNumStatisticsActivity.class,
                shadowOf(statistics).getNextStartedActivity()).setup().get();
        TextView yesterday = stats.findViewById(R.id.click_num_yesterdaytotal);
        // Yesterday's total of 42 is the PC count of 12 plus the mobile count of 30.
        api.await(() -> "42".equals(yesterday.getText().toString()));
        assertEquals("12", ((TextView) stats.findViewById(R.id.click_num_yesterdaypc)).getText().toString());
        assertEquals("30", ((TextView) stats.findViewById(R.id.click_num_yesterdayyidong)).getText().toString());
        // the last of the 15 figures, at the phone screen's foot, is brought into view whole
        TextView last = stats.findViewById(R.id.click_num_lastmonthyidong);
        // A user scrolls the last figure into view. The looper then runs the scroll's due tasks
        // before the visible part is measured.
        last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // The figure is whole on the screen when its visible height covers its text layout and
        // both paddings.
        assertTrue(last.getGlobalVisibleRect(shown)
                && shown.height() >= last.getLayout().getHeight() + last.getTotalPaddingTop() + last.getTotalPaddingBottom());
    }

    @Test
    public void theWorkloadCountsTodaysRefreshes() {
        JSONObject used = new JSONObject();
        // The refresh count is keyed by uid and today's date in the device's default time zone,
        // for agent 1001.
        used.put("key", "1001/" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        used.put("count", 3);
        api.server().store().table("house_refreshes").add(used);
        WorkAnaliseActivity work = Robolectric.buildActivity(WorkAnaliseActivity.class).setup().get();
        api.settle();
        TextView flushed = work.findViewById(R.id.flush_total_tv);
        // The seeded count of 3 must appear before the slash on the workload screen.
        api.await(() -> flushed != null && "3/3".equals(flushed.getText().toString()));
    }

    /** A picture saved today in the agent's album. */
    private void albumPhoto(String md5) {
        JSONObject upload = new JSONObject();
        // The upload's url points at the server's files path, under the picture's md5.
        upload.put("url", api.server().baseUrl() + "files/" + md5 + ".jpg");
        upload.put("md5", md5);
        api.server().store().table("uploads").add(upload);
        JSONObject photo = new JSONObject();
        photo.put("uid", "1001");
        photo.put("md5", md5);
        photo.put("url", upload.getString("url"));
        photo.put("large", upload.getString("url"));
        // The photo is dated today, so every photo seeded in one test falls on the same day.
        photo.put("day", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        // cdate is in whole seconds since the epoch.
        photo.put("cdate", String.valueOf(System.currentTimeMillis() / 1000));
        api.server().store().table("album").add(photo);
    }

    @Test
    public void aSavedPhotoIsListed() {
        albumPhoto("m1");
        MyPhotoActivity album = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        ListView list = album.findViewById(R.id.photo_listview);
        // The album lists one row per day, so one photo gives one row.
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void twoPicturesPickedFromTheGalleryLandInTheAlbum() throws Exception {
        MyPhotoActivity album = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        api.settle();
        album.findViewById(R.id.tv_pic).performClick();
        // The gallery is built from this intent only after the pictures exist, so they are there
        // when it loads.
        Intent toGallery = shadowOf(album).getNextStartedActivity();
        // two pictures in the phone's gallery (Robolectric's media store names their files)
        for (int i = 0; i < 2; i++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, "gallery" + i + ".jpg");
            // Robolectric's media store gives each row a file path but writes no file. So the file
            // is created at that path with a few bytes for the upload to read.
            Uri picture = album.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            try (Cursor file = album.getContentResolver().query(picture, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                file.moveToFirst();
                File path = new File(file.getString(0));
                path.getParentFile().mkdirs();
                Files.write(path.toPath(), ("jpeg-bytes" + i).getBytes("UTF-8"));
            }
        }
        ImagesDirActivity gallery = Robolectric.buildActivity(ImagesDirActivity.class, toGallery).setup().get();
        ViewGroup page = gallery.findViewById(R.id.container);
        // The picture grid is the last child of the gallery page's container.
        GridView grid = (GridView) page.getChildAt(page.getChildCount() - 1);
        // Both pictures are picked before the confirm click starts the uploads.
        shadowOf(grid).performItemClick(0);
        shadowOf(grid).performItemClick(1);
        gallery.findViewById(R.id.title_right).performClick();
        api.await(gallery::isFinishing);
        // Each of the two picked pictures adds an album row.
        assertEquals(2, api.server().store().table("album").size());
        // the album reloads a second after the gallery's uploads are done
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = album.findViewById(R.id.photo_listview);
        // The two pictures share today's date, so they fill one day row.
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void theOlderAlbumDeletesThePicturesPicked() {
        albumPhoto("m1");
        albumPhoto("m2");
        LoadImgActivity album = Robolectric.buildActivity(LoadImgActivity.class).setup().get();
        ListView list = album.findViewById(R.id.loadimg_listview);
        // m1 and m2 share today's date, so they form one day row whose grid holds both.
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        GridView grid = list.getAdapter().getView(0, null, list).findViewById(R.id.item_noslidegridview);
        assertEquals(2, grid.getAdapter().getCount());
        // newest first: the first picture is m2
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo).performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.loadimg_delLinear).getVisibility());
        album.findViewById(R.id.loadimg_delpicturebtn).performClick();
        // The delete bar hides once the server has answered the delete.
        api.await(() -> View.GONE == album.findViewById(R.id.loadimg_delLinear).getVisibility());
        assertEquals(1, api.server().store().table("album").size());
        assertEquals("m1", api.server().store().table("album").getJSONObject(0).getString("md5"));
        // The list reloads after the delete, leaving one picture in the day's grid.
        api.await(() -> ((GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_noslidegridview)).getAdapter().getCount() == 1);
    }

    @Test
    public void theOlderAlbumUploadsAPhotoTakenAndListsIt() throws Exception {
        LoadImgActivity album = Robolectric.buildActivity(LoadImgActivity.class).setup().get();
        api.settle();
        album.findViewById(R.id.loadimg_takephotobtn).performClick();
        Intent camera = shadowOf(album).getNextStartedActivity();
        // The camera intent names its output file in EXTRA_OUTPUT. Writing bytes there stands for
        // the shot the camera app would save.
        File shot = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(shot.toPath(), "jpeg-bytes".getBytes("UTF-8"));
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, new Intent());
        ListView list = album.findViewById(R.id.loadimg_listview);
        // RESULT_OK starts the upload. The row appears once the upload and the reload are done.
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(1, api.server().store().table("album").size());
    }

    @Test
    public void aRefreshPlanIsSetAndCancelled() {
        JSONObject pack = new JSONObject();
        pack.put("lastdays", "30");
        pack.put("ref_count", "10");
        // A package with days and refresh count is added to agent 1001's account, so the plan
        // screen has a package to plan with.
        api.server().store().find("accounts", "uid", "1001").getJSONArray("packages").add(pack);

        RefreshCollocationActivity plan = Robolectric.buildActivity(RefreshCollocationActivity.class).setup().get();
        api.settle();
        // The picker's answer, whose last value "4" reaches the days of the saved plan's first
        // plan_time entry.
        plan.onWheelSelect(R.id.rl_ll_add, "8", 0, "10", 2, null, 0, "4", null);
        ((EditText) plan.findViewById(R.id.tv_manage_days)).setText("7");
        plan.findViewById(R.id.tv_save).performClick();
        api.await(plan::isFinishing);
        JSONObject saved = api.server().store().find("plans", "uid", "1001");
        assertEquals("7", saved.getString("days"));
        assertEquals("4", saved.getJSONArray("plan_time").getJSONObject(0).getString("days"));

        RefreshCollocationActivity again = Robolectric.buildActivity(RefreshCollocationActivity.class).setup().get();
        api.settle();
        // The cancel button is shown once the agent has a saved plan.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_cancel).getVisibility());
        again.findViewById(R.id.tv_cancel).performClick();
        // The confirmation dialog comes only after the cancel click's request has been answered,
        // so the looper is settled before its OK button is clicked.
        api.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        api.await(again::isFinishing);
        // Cancelling removes the agent's plan row from the store.
        assertTrue(api.server().store().find("plans", "uid", "1001") == null);
    }

    @Test
    public void housesChosenForHostingGoIntoThePlan() {
        JSONObject pack = new JSONObject();
        pack.put("lastdays", "30");
        pack.put("ref_count", "10");
        api.server().store().find("accounts", "uid", "1001").getJSONArray("packages").add(pack);
        // The plan screen is opened first and stays open while the hosting choice is made. Its
        // later save carries the chosen house.
        RefreshCollocationActivity plan = Robolectric.buildActivity(RefreshCollocationActivity.class).setup().get();
        api.settle();

        TrustFlushActivity choose = Robolectric.buildActivity(TrustFlushActivity.class).setup().get();
        ListView houses = choose.findViewById(R.id.listview);
        // The seed holds one sale house, h1, for this agent.
        api.await(() -> houses.getAdapter() != null && houses.getAdapter().getCount() == 1);
        choose.findViewById(R.id.all_check).performClick();
        choose.findViewById(R.id.comfirm).performClick();
        // Confirming closes the choice screen without waiting for a request.
        assertTrue(choose.isFinishing());
        // the hosted houses' rows show their rooms and area
        plan.findViewById(R.id.tv_manage).performClick();
        TrustFlushManagerActivity hosted = Robolectric.buildActivity(TrustFlushManagerActivity.class, shadowOf(plan).getNextStartedActivity()).setup().get();
        ListView rows = hosted.findViewById(R.id.listview);
        api.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The row joins rooms and area with two spaces.
        assertEquals("3室2厅  120平", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_house_type)).getText().toString());

        plan.onWheelSelect(R.id.rl_ll_add, "8", 0, "10", 2, null, 0, "4", null);
        ((EditText) plan.findViewById(R.id.tv_manage_days)).setText("7");
        plan.findViewById(R.id.tv_save).performClick();
        api.await(plan::isFinishing);
        // The saved plan's house_ids holds the house chosen on the hosting screen.
        assertEquals("h1", api.server().store().find("plans", "uid", "1001").getString("house_ids"));
    }

    /** Picks the option at position in the hosting screen's filter column (rb1 to rb4). */
    private static void pickFilter(TrustFlushActivity choose, int column, int position) {
        // Clicking a filter column opens a popup window whose content holds the options' list.
        choose.findViewById(column).performClick();
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // The option's view is freshly built by the adapter, so clicking it works through the
        // view's own click listener, not the list's item click.
        options.getAdapter().getView(position, null, options).performClick();
    }

    @Test
    public void aFilterWithNoHousesEmptiesTheHostingChoice() {
        TrustFlushActivity choose = Robolectric.buildActivity(TrustFlushActivity.class).setup().get();
        ListView houses = choose.findViewById(R.id.listview);
        api.await(() -> houses.getAdapter() != null && houses.getAdapter().getCount() == 1);
        choose.findViewById(R.id.all_check).performClick();
        // The confirm button counts the chosen houses in brackets.
        assertEquals("确定 (1)", text(choose, R.id.comfirm));
        // two rooms: the sale house h1 has three
        pickFilter(choose, R.id.rb2, 2);
        // No house matches the two-room filter, so the list empties.
        api.await(() -> houses.getAdapter().getCount() == 0);
        // The count disappears from the confirm button, so the choice was emptied along with the
        // list.
        assertEquals("确定", text(choose, R.id.comfirm));
    }

    @Test
    public void theRentTabOffersTheRentCommunities() {
        TrustFlushActivity choose = Robolectric.buildActivity(TrustFlushActivity.class).setup().get();
        ListView houses = choose.findViewById(R.id.listview);
        api.await(() -> houses.getAdapter() != null && houses.getAdapter().getCount() == 1);
        choose.findViewById(R.id.rb_trust_flush_rent).performClick();
        // The rent tab's data arrives through requests, so the looper is settled before the filter
        // is opened.
        api.settle();
        pickFilter(choose, R.id.rb1, 1);
        // The picked option's name replaces the column's label.
        assertEquals("中关村小区", text(choose, R.id.rb1));
    }
}
