/*
 * Drives the app's start under Robolectric against the server held by ApiServerRule: the welcome
 * screen and its consent dialog, login, the main screen and its tabs, a saved session, the upgrade
 * offer, the cached ad, the back key and signing out. Each test builds an activity, acts on its
 * views, and calls api.settle() or api.await(...) before it asserts, so the server's answers have
 * landed. Robolectric does not start the next activity by itself, so each step reads the intent
 * the shadow recorded and builds the next screen from it. print and collect write the visible
 * texts of a screen to standard output.
 */
package com.ralsanex.esf.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.home.bean.HomePageBean;
import com.ralsanex.esf.login.activity.LoginActivity;
import com.ralsanex.esf.login.db.DatabaseOpenHelper;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.event.BottomBarGoneEvent;
import com.ralsanex.esf.utils.event.BottomBarVisibleEvent;
import com.ralsanex.esf.utils.event.MainBackPressedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launcher, welcome, privacy
 * consent, sign-in with phone and password, the main screen and its home page; the routes of a
 * saved session, the upgrade to a newer version, the cached start-up ad, the main screen's back
 * key, signing out. It prints what each
 * screen shows, so it is also the README's start command:
 * {@code mvn -q test -Dtest=StartTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit needs a public rule field; JUnit makes a new test object, and so a new rule, for each
     * test method.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void launcherSignsInAndReachesTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted on the application shadow before WelcomeActivity is built,
        // so its first checks already see them. The tests that start at MainActivity or
        // StartAdActivity grant nothing.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        // the launcher opens the welcome screen; with no session it asks for consent, then logs in
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent is resolved from the manifest, so this checks that WelcomeActivity is
        // the launcher entry. The activity is then built with that same intent.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The rate table and the dialog are read only after settle, since both depend on the
        // server's answers to the start-up requests.
        api.settle();
        // the data update of other/checkversion rebuilt the loan rate table
        assertEquals(7, DatabaseOpenHelper.getHelper(app).getRateDataDao().queryForAll().size());
        // The consent dialog is a DialogFragment under the tag "dialog"; MainActivity's upgrade
        // offer uses the same tag.
        DialogFragment privacy = (DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("dialog");
        print("欢迎页 / 隐私政策", privacy.getDialog().getWindow().getDecorView());
        privacy.getDialog().findViewById(R.id.privacy_ok_tv).performClick();
        // No api.signIn() ran in this test, so after consent the welcome screen routes to login
        // rather than to the main screen.
        api.settle();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // can be read this way only once.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // sign in with the stand-in's account: phone and password
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        print("登录", login.getWindow().getDecorView());
        ((TabLayout) login.findViewById(R.id.login_tab)).getTabAt(1).select();
        ((EditText) login.findViewById(R.id.login_account_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("Agent1234");
        login.findViewById(R.id.cb_xieyi).performClick();
        login.findViewById(R.id.login_log).performClick();
        // The login screen finishing marks the end of the sign-in request. Only then has it
        // started MainActivity, whose intent is read next.
        api.await(login::isFinishing);
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // the main screen opens on the home page with the agent's figures from the server
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home page's figures come from the server, so the name is read only after settle.
        api.settle();
        print("主页 / 首页", main.getWindow().getDecorView());
        assertEquals("张明", ((TextView) main.findViewById(R.id.tv_home_customer_name)).getText().toString());

        // each of the five tabs opens its page; the message tab marks the agent's clues
        int[] tabs = {R.id.main_house, R.id.main_message, R.id.main_tools, R.id.my};
        // Index i maps to tag "main_page" + (i + 1): main_house is main_page1, main_message
        // main_page2, main_tools main_page3 and my main_page4. main_page0 is the home page shown
        // at start.
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).setChecked(true);
            api.settle();
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("main_page" + (i + 1)).isVisible());
            // After each switch the home page fragment must be hidden, not left visible beside the
            // new page.
            assertFalse(main.getSupportFragmentManager().findFragmentByTag("main_page0").isVisible());
            if (tabs[i] == R.id.main_message) {
                // clueCount is read straight from the activity field; 2 is what the server's data
                // gives this agent.
                assertEquals(2, main.clueCount);
                assertTrue(main.findViewById(R.id.iv_new_clue).isShown());
            }
        }
    }

    @Test
    public void aSavedSessionGoesStraightToTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // signIn leaves a saved session, so the welcome screen skips login after consent.
        api.signIn();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        api.settle();
        ((DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.privacy_ok_tv).performClick();
        api.settle();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // AppContext.userbean is the static user restored from the saved session.
        assertEquals("agent01", AppContext.userbean.getUsername());

        // the consent is asked once per version
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        api.settle();
        // A second welcome screen finds no consent dialog, since consent was given once already in
        // this test, and still routes to the main screen.
        assertNull(welcome.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // an account still to be bound to a phone goes back to login
        SharedPreferenceUtil.saveBoolean(app, "needBindPassport", true);
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        api.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsOfferedAndItsPackageGoesToTheInstaller() throws Exception {
        // The server's version is raised before any activity is built, so the first check-version
        // answer already carries the version the offer text names.
        api.server().store().object("version").getJSONObject("app_version").put("version", "7.4.0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        api.signIn();
        // The finally clears AppContext.appCheckRes, a static that outlives this test in the same
        // process and would otherwise bring the offer into later tests.
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            api.settle();
            ((DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
                    .findViewById(R.id.privacy_ok_tv).performClick();
            api.settle();
            // MainActivity is built from the intent the welcome screen started. The offer dialog
            // is looked up only after settle.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
            api.settle();
            DialogFragment offer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
            assertEquals("发现新版本 7.4.0", ((TextView) offer.getDialog().findViewById(R.id.tv_alert_dialog_message)).getText().toString());
            // the confirm word reads on its button
            TextView ok = offer.getDialog().findViewById(R.id.btn_alert_dialog_ok);
            // getCurrent() picks the background drawable of the button's present state, which the
            // cast requires to be a GradientDrawable. Its default colour is compared with the text
            // colour.
            assertNotEquals(ok.getCurrentTextColor(), ((GradientDrawable) ok.getBackground().getCurrent()).getColor().getDefaultColor());
            ok.performClick();
            // the package downloads, then the system installer is handed the file
            api.await(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The intent's data Uri is opened through the activity's content resolver. The bytes
            // read must equal the package body the server served for 7.4.0.
            try (InputStream apk = main.getContentResolver().openInputStream(install.getData())) {
                assertEquals("APK 7.4.0", new String(apk.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            AppContext.appCheckRes = null; // the offer is of this test's start only
        }
    }

    @Test
    public void backTwiceLeavesTheMainScreenUnlessAPageIsSelecting() {
        api.signIn();
        // Built straight from a default intent after signIn, without passing through the welcome
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        api.settle();
        // The listener collects MainBackPressedEvent posts. It stays registered only while the tab
        // bar is hidden, so it sees just the one back press made then.
        BackListener listener = new BackListener();
        EventBus.getDefault().register(listener);
        // With the tab bar hidden, a back press is posted on the event bus for the open page
        // instead of counting toward exit; the asserts that follow check both.
        EventBus.getDefault().post(new BottomBarGoneEvent());
        assertFalse(main.findViewById(R.id.layout_main_tab).isShown());
        main.onBackPressed();
        assertEquals(1, listener.posted.size());
        assertFalse(main.isFinishing());
        // Showing the bar again gives the back key back to the two-press exit.
        EventBus.getDefault().post(new BottomBarVisibleEvent());
        EventBus.getDefault().unregister(listener);

        // The first press only shows the toast. No time is advanced before the second press, which
        // finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCachedAdCountsDownIntoTheMainScreen() {
        // The ad is saved under "cacheAds" before StartAdActivity starts, and that is where the
        // screen gets its ad. sect 2 gives the two-second countdown shown as the 2 in the skip
        // label.
        HomePageBean.AdsBean ad = new HomePageBean.AdsBean();
        ad.setImg(api.server().baseUrl() + "files/ad.png");
        ad.setUrl("https://agent.example/ad");
        ad.setSect(2);
        SharedPreferenceUtil.saveSerializable(RuntimeEnvironment.getApplication(), "cacheAds", ad);
        StartAdActivity start = Robolectric.setupActivity(StartAdActivity.class);
        assertEquals("跳过 2", ((TextView) start.findViewById(R.id.start_ad_tv)).getText().toString());
        // idleFor moves the main looper's clock two seconds and runs what falls due, so the
        // countdown reaches zero and starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Without a tap, the openUrl extra is present but empty.
        assertEquals("", next.getStringExtra("openUrl"));

        // a tap on the ad opens the main screen with the ad's page
        start = Robolectric.setupActivity(StartAdActivity.class);
        // The tap comes on a new start screen whose countdown has not been advanced, so the click,
        // not the timer, starts the main screen with the ad's URL.
        start.findViewById(R.id.start_ad_iv).performClick();
        assertEquals("https://agent.example/ad", shadowOf(start).getNextStartedActivity().getStringExtra("openUrl"));
    }

    @Test
    public void signingOutReturnsToLogin() {
        api.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        api.settle();
        // logout is called with false. The await waits for the main screen to finish; after that
        // the login intent, the cleared static user and the empty saved token are checked.
        ApiUtils.logout(main, false);
        api.await(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppContext.userbean);
        assertTrue(TextUtils.isEmpty(SharedPreferenceUtil.getString(main, "token")));
    }

    public static class BackListener {
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void on(MainBackPressedEvent event) {
            posted.add(event);
        }
    }

    /** Prints the texts a screen shows, top to bottom. */
    static void print(String screen, View root) {
        // The block starts with "== " and the screen name; collect then appends one indented line
        // per text found.
        StringBuilder out = new StringBuilder("== ").append(screen).append('\n');
        collect(root, out);
        System.out.println(out);
    }

    /**
     * Walks the tree depth-first in child index order. A view that is not VISIBLE is skipped
     * together with its whole subtree. A TextView, EditText and buttons included, adds its text.
     * When the text is null or empty it adds its hint in brackets instead, and it adds nothing
     * when both are empty. An empty field with hint "name" prints "  [name]".
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append("  ").append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append("  [").append(hint).append("]\n");
            }
        }
        // Children are visited after the view's own text, so a group's texts follow it in
        // hierarchy order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theConsentIsAskedOnceMoreAfterARotation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The controller is kept so recreate() can destroy the activity and build a new one from
        // its saved state, as a rotation does.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        api.settle();
        WelcomeActivity welcome = controller.recreate().get();
        api.settle();
        // After the recreate, exactly one fragment is held: the consent dialog is neither lost nor
        // shown twice.
        assertEquals(1, welcome.getSupportFragmentManager().getFragments().size());
        ((DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.privacy_ok_tv).performClick();
        api.settle();
        // Consent on the recreated screen leads to login, as no session was signed in.
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
