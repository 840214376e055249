/*
 * Drives the signed-in agent's own-account screens against the API server that ApiServerRule
 * starts fresh for each test. Every test begins with a sign-in through the login screen. It then
 * edits the passport profile, changes the account mobile or the passport mobile with SMS codes
 * read back from the server's store, or switches to a second account of the same phone. Outcomes
 * are checked on the screens, in the store's tables and, for the switch, on an IM server that
 * reports which uid is online.
 */
package com.ralsanex.esf.passport.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.login.activity.ChangePassportActivity;
import com.ralsanex.esf.login.activity.LoginActivity;
import com.ralsanex.esf.mine.activity.MineAccountActivity;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.imkit.ImManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.im.ImServer;

/**
 * The signed-in agent's account: passport profile, account and passport mobile, switching
 * between the accounts of one phone.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportTest {

    /**
     * The passport mobile the seed's agent signs in with. The profile shows it masked as
     * 138****0001, and the store finds the agent's account row by it under "pmobile".
     */
    private static final String PHONE = "13800000001";

    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Runs before every test, so each test starts with a signed-in agent on a fresh server.
     */
    @Before
    public void signIn() {
        // Unlike ApiServerRule.signIn, this sign-in leaves the screens it starts in Robolectric's
        // record of started activities. That is why aMobileChangedOnTheProfileIsKept has to skip
        // past them before it finds its own intent.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TabLayout) login.findViewById(R.id.login_tab)).getTabAt(1).select();
        type(login, R.id.login_account_et, PHONE);
        type(login, R.id.login_pwd_et, "Agent1234");
        // The cb_xieyi box is ticked before the login click, as a user would tick it before
        // signing in.
        login.findViewById(R.id.cb_xieyi).performClick();
        login.findViewById(R.id.login_log).performClick();
        // The login screen finishes only once the sign-in answer has come back through the main
        // looper.
        api.await(login::isFinishing);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The dialog appears only after a request's answer has run on the main looper. So this waits
     * until the latest dialog is showing and holds btn_alert_dialog_ok, and only then clicks that
     * button. It fails after the rule's 10 s timeout if no such dialog comes.
     */
    private void clickDialogOk() {
        api.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
    }

    @Test
    public void editsThePassportProfile() {
        InformationEditActivity edit = Robolectric.setupActivity(InformationEditActivity.class);
        // The profile screen makes several calls when it starts, with no single effect to wait
        // for, so the looper is settled rather than awaited.
        api.settle();
        assertEquals("张明", ((TextView) edit.findViewById(R.id.tv_name)).getText().toString());
        // The mobile is shown with its middle four digits masked: 13800000001 becomes 138****0001.
        assertEquals("138****0001", ((TextView) edit.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("朝阳－望京", ((TextView) edit.findViewById(R.id.tv_district)).getText().toString());
        type(edit, R.id.et_user_code, "A007");
        // title_right saves the profile. The screen finishes once the server has answered the
        // save.
        edit.title_right.performClick();
        api.await(edit::isFinishing);
        // The typed user code must reach the account row that the passport mobile finds in the
        // store.
        assertEquals("A007", api.server().store().find("accounts", "pmobile", PHONE).getString("usercode"));
    }

    @Test
    public void theProfileMobileRowOpensTheMobileChange() {
        InformationEditActivity edit = Robolectric.setupActivity(InformationEditActivity.class);
        api.settle();
        edit.findViewById(R.id.layout_mobile).performClick();
        // The mobile row starts ChangeMobileActivity for a result. Its answer comes back under
        // this request code, which aMobileChangedOnTheProfileIsKept relies on.
        ShadowActivity.IntentForResult change = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(ChangeMobileActivity.class.getName(), change.intent.getComponent().getClassName());
        assertEquals(101, change.requestCode);
    }

    @Test
    public void changesTheAccountMobileAfterCheckingTheOldOne() {
        // The change screen gets the current mobile as the "mobile" extra. It works in two steps
        // on the same controls: first the old mobile's code is checked, then a new mobile and its
        // own code are entered.
        ChangeMobileActivity change = Robolectric.buildActivity(ChangeMobileActivity.class,
                new Intent().putExtra("mobile", PHONE)).setup().get();
        change.findViewById(R.id.tv_get_code).performClick();
        // A non-null lastCode means the server has received the send-code request for that number.
        api.await(() -> api.server().store().lastCode(PHONE) != null);
        type(change, R.id.et_code, api.server().store().lastCode(PHONE));
        change.findViewById(R.id.tv_enter).performClick();
        // The new-mobile fields are shown only after the old mobile's code has been accepted.
        api.await(() -> change.findViewById(R.id.layout_new_mobile).isShown());
        type(change, R.id.et_new_mobile, "13900000007");
        change.findViewById(R.id.tv_get_code).performClick();
        api.await(() -> api.server().store().lastCode("13900000007") != null);
        type(change, R.id.et_code, api.server().store().lastCode("13900000007"));
        // setText does not move focus under Robolectric. The focus is therefore placed on the code
        // field, where a user's typing would leave it, before the second enter click.
        shadowOf(change).setCurrentFocus(change.findViewById(R.id.et_code));
        change.findViewById(R.id.tv_enter).performClick();
        api.await(change::isFinishing);
        // On success the screen finishes with RESULT_OK and hands the new mobile back under
        // "mobile".
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("13900000007", shadowOf(change).getResultIntent().getStringExtra("mobile"));
    }

    @Test
    public void aMobileChangedOnTheProfileIsKept() {
        InformationEditActivity edit = Robolectric.setupActivity(InformationEditActivity.class);
        api.settle();
        edit.findViewById(R.id.layout_mobile).performClick();
        Intent change;
        // The sign-in's started screens come first in the record. Intents are taken one by one
        // until the ChangeMobileActivity intent is found, because receiveResult needs that exact
        // intent.
        do {
            change = shadowOf(edit).getNextStartedActivityForResult().intent; // the sign-in's first
        } while (!ChangeMobileActivity.class.getName().equals(change.getComponent().getClassName()));
        // the change screen checked the new mobile's code and answers it
        shadowOf(edit).receiveResult(change, Activity.RESULT_OK, new Intent().putExtra("mobile", "13900000007"));
        // Saving sends the mobile received from the change screen. A freshly opened profile then
        // shows it masked from the server's data, which proves it was stored.
        edit.title_right.performClick();
        api.await(edit::isFinishing);
        InformationEditActivity again = Robolectric.setupActivity(InformationEditActivity.class);
        api.settle();
        assertEquals("139****0007", ((TextView) again.findViewById(R.id.tv_mobile)).getText().toString());
    }

    @Test
    public void changesThePassportMobile() {
        // This screen changes the passport mobile, the "pmobile" of the account whose username is
        // agent01.
        ChangePassportActivity change = Robolectric.setupActivity(ChangePassportActivity.class);
        type(change, R.id.et_mobile, "13900000006");
        change.findViewById(R.id.tv_get_code).performClick();
        api.await(() -> api.server().store().lastCode("13900000006") != null);
        type(change, R.id.et_code, api.server().store().lastCode("13900000006"));
        change.findViewById(R.id.tv_submit).performClick();
        // Submitting brings up a confirmation dialog only after the server's answer. The result
        // code is read only after its OK button has been clicked.
        clickDialogOk();
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("13900000006", api.server().store().find("accounts", "username", "agent01").getString("pmobile"));
    }

    @Test
    public void switchesToAnotherAccountOfThePhone() {
        // A second account is made by cloning agent01's row and changing its uid, leju_uid and
        // username. It shares agent01's pmobile, so the phone now has two accounts to switch
        // between.
        JSONObject second = (JSONObject) api.server().store().find("accounts", "username", "agent01").clone();
        second.put("uid", "1009");
        second.put("leju_uid", "1009");
        second.put("username", "agent09");
        api.server().store().table("accounts").add(second);
        // The IM server is stopped in the finally block, so a failed assertion does not leave it
        // running for the next test.
        ImServer im = ImServer.start(0);
        try {
            // the main screen logs the IM in as the signed-in agent01
            Robolectric.setupActivity(MainActivity.class);
            // Uid 1001 is agent01. Waiting until it is online proves the main screen's IM login is
            // done before the switch.
            api.await(() -> im.isOnline("1001"));
            MineAccountActivity accounts = Robolectric.setupActivity(MineAccountActivity.class);
            api.settle();
            ListView list = accounts.findViewById(R.id.lv_mine_accounts);
            // Both accounts of the phone are listed. The clone is at position 1.
            assertEquals(2, list.getAdapter().getCount());
            list.performItemClick(null, 1, 1);
            clickDialogOk();
            api.await(accounts::isFinishing);
            assertEquals("agent09", AppContext.userbean.getUsername());
            // After the switch, the token kept in shared preferences must be the one the new user
            // got.
            assertEquals(AppContext.userbean.getToken(), SharedPreferenceUtil.getString(accounts, "token"));
            // after the switch the IM is agent09's
            api.await(() -> im.isOnline("1009") && !im.isOnline("1001"));
        } finally {
            // ImManager is reached through getInstance, so it outlives this test's Application.
            // Logging it out here keeps agent09's IM session out of later tests.
            ImManager.getInstance().logout();
            im.stop();
        }
    }
}
