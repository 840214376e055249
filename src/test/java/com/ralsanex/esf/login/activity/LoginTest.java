/*
 * Drives the sign-in and account screens under Robolectric against the fake server held by the
 * ApiServerRule. Each test reaches that server through api.server().store() to read the SMS codes
 * it recorded and to read or change stored accounts. A test builds its activity, fills fields with
 * type, clicks views by id and then checks toasts, the tips dialog, started activities or the
 * store. A step that calls the server is followed by api.await with a condition on the resulting
 * screen or store state, so the next step acts on the handled reply. Screens started by another
 * screen are rebuilt from the recorded intent, and their results are passed back by hand with
 * receiveResult.
 */
package com.ralsanex.esf.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.ralsanex.esf.R;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.home.dialog.LoginTipsDialog;
import com.ralsanex.esf.login.bean.SelectCityBean;
import com.ralsanex.esf.passport.activity.ChangeMobileActivity;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.tools.activity.WebViewPayActivity;
import com.ralsanex.esf.utils.SharedPreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Sign-in and account: the login modes and where a number or an account without a passport
 * is sent, the refused fields, registration with its city and district, password reset and change,
 * binding a mobile, scan login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Phone of the passport account the tests sign in with; the store keeps its codes under this
     * number, and the reset test finds its account through the pmobile field.
     */
    private static final String PHONE = "13800000001";

    /**
     * A JUnit rule field must be public; it gives each test api.server(), api.await and
     * api.settle.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Casts the view with the given id to EditText, so a view of another type fails the test with
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Whether the tips dialog on top starts with the text. */
    private static boolean tips(String text) {
        // The type and isShowing checks come before the title is read, so a dismissed or different
        // dialog gives false rather than a stale match or a failed cast.
        return ShadowDialog.getLatestDialog() instanceof LoginTipsDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString().startsWith(text);
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start;
        // with nothing started it returns null and getComponent throws NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void emptyOrWrongFieldsAreRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_log).performClick();
        // An empty account is refused without any request, so the toast is asserted at once with
        // no await.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Seven digits are present but not a valid mobile, which gives the second toast.
        type(login, R.id.login_account_et, "1380000");
        login.findViewById(R.id.login_log).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        ((TabLayout) login.findViewById(R.id.login_tab)).getTabAt(1).select();
        type(login, R.id.login_account_et, PHONE);
        type(login, R.id.login_pwd_et, "Agent1234");
        login.findViewById(R.id.login_log).performClick();
        // With a valid number and password on tab 1 but the agreement box unticked, the refusal
        // expected is the agreement toast.
        api.await(() -> "请阅读并勾选用户服务协议".equals(ShadowToast.getTextOfLatestToast()));
        // Ticking the agreement lets the request reach the server, which answers the wrong
        // password with 密码错误 while the screen stays open.
        login.findViewById(R.id.cb_xieyi).performClick();
        type(login, R.id.login_pwd_et, "wrong");
        login.findViewById(R.id.login_log).performClick();
        api.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void numbersAndAccountsWithoutAPassportAreSentElsewhere() {
        // a number with no agent account is offered the registration page
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // This number has no account in the store, so asking for a code brings up the tips dialog.
        type(login, R.id.login_account_et, "13900000001");
        login.findViewById(R.id.tv_get_code).performClick();
        api.await(() -> tips("您当前没有经纪人账号"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button).performClick();
        api.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The tips dialog's tv_button opens the register page in WebViewPayActivity with a url
        // under the fake server's base url.
        assertTrue(started(login, WebViewPayActivity.class).getStringExtra("url").startsWith(api.server().baseUrl() + "static/register"));

        // the number of an old account without a passport goes to the old-account password login
        type(login, R.id.login_account_et, "13800000002");
        // 13800000002 is oldagent's mobile, the account with puid 0 in this store; its tips button
        // switches to tab 1 and shows tv_new_login.
        login.findViewById(R.id.tv_get_code).performClick();
        api.await(() -> tips("您当前手机号已注册"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button).performClick();
        assertEquals(1, ((TabLayout) login.findViewById(R.id.login_tab)).getSelectedTabPosition());
        assertTrue(login.findViewById(R.id.tv_new_login).isShown());

        // once every old account is bound to a passport, the old-account sign-in is refused
        api.server().store().find("accounts", "username", "oldagent").put("puid", 5002);
        type(login, R.id.login_account_et, "oldagent");
        type(login, R.id.login_pwd_et, "old-password");
        login.findViewById(R.id.cb_xieyi).performClick();
        login.findViewById(R.id.login_log).performClick();
        api.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void signsInWithAnSmsCode() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_account_et, PHONE);
        login.findViewById(R.id.tv_get_code).performClick();
        // The code is read back from the store, so the test must wait until the server has
        // recorded one for this number before typing it.
        api.await(() -> api.server().store().lastCode(PHONE) != null);
        type(login, R.id.login_pwd_et, api.server().store().lastCode(PHONE));
        login.findViewById(R.id.cb_xieyi).performClick();
        login.findViewById(R.id.login_log).performClick();
        api.await(login::isFinishing);
        started(login, MainActivity.class);
        // After MainActivity starts, the test expects shared preferences to hold im_uid 1001 for
        // this account.
        assertEquals("1001", SharedPreferenceUtil.getString(login, "im_uid"));
    }

    @Test
    public void signsInWithThePassportAloneIntoThePassportHome() {
        PassportLoginActivity login = Robolectric.setupActivity(PassportLoginActivity.class);
        type(login, R.id.edt_passport, PHONE);
        login.findViewById(R.id.login_passport).performClick();
        // With the box unticked the click is refused with the agreement toast even though no code
        // has been typed yet.
        assertEquals("请阅读并勾选用户协议", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_get_code).performClick();
        api.await(() -> api.server().store().lastCode(PHONE) != null);
        type(login, R.id.edt_verify_code, api.server().store().lastCode(PHONE));
        login.findViewById(R.id.cb_xieyi).performClick();
        login.findViewById(R.id.login_passport).performClick();
        api.await(login::isFinishing);
        // getBooleanExtra defaults to false, so a MainActivity start without isPassport fails the
        // assertion.
        assertTrue(started(login, MainActivity.class).getBooleanExtra("isPassport", false));
    }

    @Test
    public void oldAccountSignsInThenBindsAMobile() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TabLayout) login.findViewById(R.id.login_tab)).getTabAt(1).select();
        // tv_old_login switches tab 1 to the old-account form; signing in as oldagent then starts
        // ChangeMobileActivity with isLoginBind set.
        login.findViewById(R.id.tv_old_login).performClick();
        type(login, R.id.login_account_et, "oldagent");
        type(login, R.id.login_pwd_et, "old-password");
        login.findViewById(R.id.cb_xieyi).performClick();
        login.findViewById(R.id.login_log).performClick();
        api.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = started(login, ChangeMobileActivity.class);
        assertTrue(bind.getBooleanExtra("isLoginBind", false));

        // The bind screen is built from the very intent LoginActivity started, so its extras reach
        // it; needBindPassport must already be set in shared preferences.
        ChangeMobileActivity change = Robolectric.buildActivity(ChangeMobileActivity.class, bind).setup().get();
        assertTrue(SharedPreferenceUtil.getBoolean(change, "needBindPassport"));
        type(change, R.id.et_new_mobile, "13900000009");
        change.findViewById(R.id.tv_get_code).performClick();
        api.await(() -> api.server().store().lastCode("13900000009") != null);
        type(change, R.id.et_code, api.server().store().lastCode("13900000009"));
        type(change, R.id.et_new_pwd, "Bind1234");
        type(change, R.id.et_confirm_pwd, "Bind9999");
        change.findViewById(R.id.tv_enter).performClick();
        // The mismatched confirmation is refused on the device, so the toast is checked without
        // waiting.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_confirm_pwd, "Bind1234");
        change.findViewById(R.id.tv_enter).performClick();
        api.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The success dialog's tv_button leads to MainActivity and clears needBindPassport; the
        // store then holds the new number as oldagent's pmobile.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button).performClick();
        started(change, MainActivity.class);
        assertFalse(SharedPreferenceUtil.getBoolean(change, "needBindPassport"));
        assertEquals("13900000009", api.server().store().find("accounts", "username", "oldagent").getString("pmobile"));
    }

    @Test
    public void resetsAForgottenPassword() {
        ResetPwdActivity reset = Robolectric.setupActivity(ResetPwdActivity.class);
        type(reset, R.id.et_mobile, PHONE);
        reset.findViewById(R.id.tv_get_code).performClick();
        api.await(() -> api.server().store().lastCode(PHONE) != null);
        type(reset, R.id.et_code, api.server().store().lastCode(PHONE));
        type(reset, R.id.et_new_pwd, "New12345");
        type(reset, R.id.et_confirm_pwd, "New12345");
        reset.findViewById(R.id.tv_submit).performClick();
        api.await(reset::isFinishing);
        // The account is looked up by pmobile, so the new password proves the reset reached the
        // server record for this phone.
        assertEquals("New12345", api.server().store().find("accounts", "pmobile", PHONE).getString("password"));
    }

    @Test
    public void changesThePasswordWithTheOldOne() {
        signIn(true);
        // Signs in as oldagent first; the extras then name the same account, its mobile and city,
        // with puid 0.
        Intent intent = new Intent().putExtra("citycode", "bj").putExtra("mobile", "13800000002")
                .putExtra("username", "oldagent").putExtra("puid", 0);
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
        type(change, R.id.et_original_pwd, "old-password");
        type(change, R.id.et_new_pwd, "New12345");
        type(change, R.id.et_confirm_pwd, "New1234");
        change.findViewById(R.id.tv_submit).performClick();
        // New1234 differs from New12345 by one character, so the mismatch toast appears before any
        // request.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_confirm_pwd, "New12345");
        change.findViewById(R.id.tv_submit).performClick();
        api.await(change::isFinishing);
        // On success the screen finishes and asks the user to log in again.
        assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOldFindPasswordNeedsAnAccount() {
        FindPwdActivity find = Robolectric.setupActivity(FindPwdActivity.class);
        find.findViewById(R.id.tv_next).performClick();
        // An empty account is refused locally; oldagent then reaches the server, which refuses it
        // with a hint to use the bound mobile.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(find, R.id.et_name, "oldagent");
        find.findViewById(R.id.tv_next).performClick();
        api.await(() -> "请使用绑定的手机号找回密码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(find.isFinishing());
    }

    @Test
    public void registersAnAgentInAPickedCityAndDistrict() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // Called before the click so requests made while the screen starts are handled; the city
        // list checked below travels in the started intent's cityList extra.
        api.settle();
        register.findViewById(R.id.rl_district).performClick();
        Intent cities = started(register, CityListActivity.class);
        CityListActivity cityList = Robolectric.buildActivity(CityListActivity.class, cities).setup().get();
        ListView list = cityList.findViewById(R.id.listview);
        assertEquals("北京", ((SelectCityBean) ((ArrayList<?>) cities.getSerializableExtra("cityList")).get(0)).getName());
        // The click goes to tv_city inside row 1's view, which starts DistrictListActivity.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_city).performClick();
        Intent districts = started(cityList, DistrictListActivity.class);
        DistrictListActivity districtList = Robolectric.buildActivity(DistrictListActivity.class, districts).setup().get();
        api.settle();
        ListView left = districtList.findViewById(R.id.listview1);
        ((RadioButton) left.getAdapter().getView(1, null, left)).setChecked(true);
        ListView right = districtList.findViewById(R.id.listview2);
        right.performItemClick(null, 0, 0);
        Intent picked = shadowOf(districtList).getResultIntent();
        assertEquals("海淀", picked.getStringExtra("district"));
        assertEquals("中关村", picked.getStringExtra("block"));
        // Results are delivered by hand from the innermost screen outwards, first the district
        // result to the city list, then the city list's own result to the register screen, which
        // shows city, district and block joined.
        shadowOf(cityList).receiveResult(districts, Activity.RESULT_OK, picked);
        shadowOf(register).receiveResult(cities, Activity.RESULT_OK, shadowOf(cityList).getResultIntent());
        assertEquals("北京市海淀中关村", ((TextView) register.findViewById(R.id.tv_district)).getText().toString());

        type(register, R.id.et_phone_number, "13900000008");
        register.findViewById(R.id.tv_send_message).performClick();
        // The no-argument lastCode reads the most recent code in the store, which here is the one
        // sent to 13900000008.
        api.await(() -> api.server().store().lastCode() != null);
        type(register, R.id.et_get_message, api.server().store().lastCode());
        register.findViewById(R.id.tv_next).performClick();
        api.await(() -> shadowOf(register).peekNextStartedActivity() != null);
        RegisterNextActivity next = Robolectric.buildActivity(RegisterNextActivity.class,
                started(register, RegisterNextActivity.class)).setup().get();
        type(next, R.id.et_username, "newagent1");
        type(next, R.id.et_password, "Agent5678");
        type(next, R.id.et_password_again, "Agent5678");
        type(next, R.id.et_realname, "王芳");
        next.findViewById(R.id.cb_agree).performClick();
        next.findViewById(R.id.tv_finish).performClick();
        // Finishing shows an alert whose OK button leads to MainActivity, and the stored account
        // keeps the district picked above.
        clickDialogOk();
        started(next, MainActivity.class);
        JSONObject account = api.server().store().find("accounts", "username", "newagent1");
        assertEquals("海淀", account.getString("district"));
    }

    @Test
    public void confirmsAScanLogin() {
        // Signs in with the passport phone before the scan screen opens with uuid-1 as its result
        // extra.
        signIn(false);
        ScanNextActivity scan = Robolectric.buildActivity(ScanNextActivity.class,
                new Intent().putExtra("result", "uuid-1")).setup().get();
        scan.findViewById(R.id.tv_sure_login).performClick();
        api.await(scan::isFinishing);
        // Confirming the code finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // a code is good for one login
        ScanNextActivity again = Robolectric.buildActivity(ScanNextActivity.class,
                new Intent().putExtra("result", "uuid-1")).setup().get();
        again.findViewById(R.id.tv_sure_login).performClick();
        // The second confirmation of uuid-1 puts the expired text in scan_tv, hides the cancel
        // view and leaves the screen open.
        api.await(() -> "二维码已失效,请重新扫描".equals(((TextView) again.findViewById(R.id.scan_tv)).getText().toString()));
        assertFalse(again.findViewById(R.id.tv_cancle).isShown());
        assertFalse(again.isFinishing());
    }

    /** Signs in on the login screen: with the passport phone, or with the old account. */
    private void signIn(boolean oldAccount) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TabLayout) login.findViewById(R.id.login_tab)).getTabAt(1).select();
        // Tab 1 is the password mode; for the old account tv_old_login switches to the old-account
        // form first.
        if (oldAccount) {
            login.findViewById(R.id.tv_old_login).performClick();
        }
        type(login, R.id.login_account_et, oldAccount ? "oldagent" : PHONE);
        type(login, R.id.login_pwd_et, oldAccount ? "old-password" : "Agent1234");
        login.findViewById(R.id.cb_xieyi).performClick();
        login.findViewById(R.id.login_log).performClick();
        // peekNextStartedActivity leaves the started intent in place, so a caller could still read
        // it with started.
        api.await(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    private void clickDialogOk() {
        // A showing dialog is not enough, since the latest one may lack btn_alert_dialog_ok; the
        // wait lasts until the OK button exists.
        api.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
    }
}
