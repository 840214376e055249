/*
 * Drives the Mine tab of the main screen under Robolectric, against the local API server rule.
 * Before each test it signs in, builds the main activity, taps the tab and lets pending calls
 * settle, so every test starts with the tab's fragment already filled. The tests read the agent's
 * fields from that fragment. They walk from the gold mall into its entries and the coin tasks, and
 * count taps on the title to reach the debug screen. They also push a thread crash through the
 * app's crash handler to see it on a fresh start and on the debug screen. Coins are checked by
 * reading the server's store back.
 */
package com.ralsanex.esf.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.DialogFragment;

import com.ralsanex.esf.R;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.mine.activity.GoldShopActivity;
import com.ralsanex.esf.mine.activity.MakeGoldActivity;
import com.ralsanex.esf.mine.activity.MineDebugActivity;
import com.ralsanex.esf.mine.activity.MineHousePromotionActivity;
import com.ralsanex.esf.share.activity.UmengShareActivity;
import com.ralsanex.esf.video_buy.activity.VideoPromotionActivity;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.testing.Finger;
import com.ralsanex.library.base.BaseAppManager;
import com.ralsanex.library.utils.CrashHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Mine tab: the agent's page from user/info, and the hidden debug screen behind four
 * taps on its title, with the last crash (also shown at the next start in debug mode).
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * The rule's server answers the requests the screens make; its store is what the coin check
     * reads.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private MainActivity main;

    @Before
    public void openTheMineTab() {
        // Signing in comes before the activity is built so that the first requests already carry a
        // session.
        api.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling after setup lets the first responses reach the views; the second settle after
        // the tab click covers the loads the tab starts itself.
        api.settle();
        main.findViewById(R.id.my).performClick();
        api.settle();
    }

    /**
     * Looks the tab up by the tag the main activity gives it; it is only there once openTheMineTab
     * has clicked the tab.
     */
    private MineFragment mine() {
        return (MineFragment) main.getSupportFragmentManager().findFragmentByTag("main_page4");
    }

    @Test
    public void showsTheAgent() {
        TextView name = mine().getView().findViewById(R.id.tv_user_name);
        assertEquals("张明", name.getText().toString());
        TextView counselor = mine().getView().findViewById(R.id.tv_user_counselor_phone);
        assertEquals("4000000000", counselor.getText().toString());
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so two calls in a row read
     * two successive starts; with nothing started, the null intent throws.
     */
    private static String started(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theGoldMallShowsItsEntriesAndAShareTaskSharesTheShopForCoins() {
        RecyclerView menu = mine().getView().findViewById(R.id.mine_menu_rv);
        // Robolectric lays nothing out by itself, so the menu is measured and laid out at a fixed
        // 1080 by 8000 pixels to turn its rows into children the loop can find.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 8000);
        // Clicks every row labelled as the gold mall; if none matches, no intent is queued and
        // building the shop below fails.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("金币商城".equals(((TextView) menu.getChildAt(i).findViewById(R.id.item_mine_tv)).getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }
        // The shop is built from the intent the main activity queued, so it gets the same extras.
        GoldShopActivity shop = Robolectric.buildActivity(GoldShopActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        api.settle();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.goods_layout).getVisibility());
        // the entries, one under the other, open their pages when a finger taps them
        ListView entries = shop.findViewById(R.id.lv_shop_rule);
        Finger.phoneSize(entries);
        // Second child of the second entry's row; each assertion below takes its start off the
        // queue, so the two taps are checked one after the other.
        Finger.tap(((ViewGroup) entries.getChildAt(1).findViewById(R.id.ll_list)).getChildAt(1));
        assertEquals(VideoPromotionActivity.class.getName(), started(shop));
        Finger.tap(((ViewGroup) entries.getChildAt(2).findViewById(R.id.ll_list)).getChildAt(0));
        assertEquals(MineHousePromotionActivity.class.getName(), started(shop));

        // The first entry is taken from the adapter rather than the laid-out list, and its button
        // starts the tasks screen.
        entries.getAdapter().getView(0, null, entries).findViewById(R.id.ll_go_make_gold).performClick();
        MakeGoldActivity tasks = Robolectric.buildActivity(MakeGoldActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        api.settle();
        // the shop-share task: the share page opens and the shop goes to the moments, for its coins
        ListView list = tasks.findViewById(R.id.lv_mine_get_gold);
        // Position and id 3 pick the fourth task in the list, the shop share.
        list.performItemClick(null, 3, 3);
        assertEquals(UmengShareActivity.class.getName(), started(tasks));
        api.settle();
        // After the share settles, the server has credited account 1001 with 5 coins.
        assertEquals(5, api.server().store().find("accounts", "uid", "1001").getIntValue("coin"));
    }

    @Test
    public void fourTapsOnTheTitleOpenTheDebugScreen() {
        TextView title = mine().getView().findViewById(R.id.title_tv);
        // Three taps start nothing, which shows that the debug screen needs a fourth.
        for (int i = 0; i < 3; i++) {
            title.performClick();
        }
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        title.performClick();
        assertEquals(MineDebugActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCrashShowsAtTheNextStartAndOnTheDebugScreen() throws Exception {
        // a thread dies: the app's crash handler keeps it (then hands it on to the handler before it)
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A do-nothing default handler stands behind the crash handler, so the exception handed on
        // does not end the run; the old one is put back after the join.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        CrashHandler.getInstance().init(main.getApplication());
        Thread dying = new Thread(() -> {
            throw new IllegalStateException("房源列表为空");
        });
        dying.start();
        // Joining waits until the thread has died, so the crash is recorded before the next start
        // reads it.
        dying.join();
        Thread.setDefaultUncaughtExceptionHandler(before);

        // the next start in debug mode shows it
        BaseAppManager.config.setDebug(true);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        api.settle();
        DialogFragment shown = (DialogFragment) next.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(((TextView) shown.getDialog().findViewById(R.id.tv_alert_dialog_message)).getText().toString().contains("房源列表为空"));
        // and so does the debug screen's crash link
        TextView title = mine().getView().findViewById(R.id.title_tv);
        for (int i = 0; i < 4; i++) {
            title.performClick();
        }
        MineDebugActivity debug = Robolectric.buildActivity(MineDebugActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The crash link on the debug screen shows only because a crash was recorded above.
        assertTrue(debug.findViewById(R.id.tv_crash_logger).isShown());
    }
}
