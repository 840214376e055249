/*
 * Runs one end-to-end chat under Robolectric against an IM server started once for the class and
 * an API server from ApiServerRule. The agent is signed in to both before the chat screen opens.
 * Calls must follow the screen's own order: sign in, log in to IM, open the chat, then use the bar
 * and the plugin board. Each outgoing message is waited for by polling the main looper until the
 * local message store shows it as SENT. The test logs out of IM at the end.
 */
package com.ralsanex.esf.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralratra.chat.EIMManager;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.login.bean.UserBean;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.message.TextMessage;
import com.ralsanex.imlib.core.ImDataManager;
import com.ralsanex.imlib.model.Message;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

import standin.im.ImServer;

/**
 * Chatting with a customer through the app's chat screen: the peer's name from im/users is the title, a
 * quick reply picked from the input bar's reply popup and a sale listing picked from the plugin
 * board (a house card) go out through the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the IM core is set up once per process, as the app does.
@org.robolectric.annotation.Config(instrumentedPackages = "com.ralsanex.esf.im")
public class ConversationTest {
    /**
     * Started before the class's only test and stopped after it.
     */
    private static ImServer im;

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @BeforeClass
    public static void startIm() {
        im = ImServer.start(0);
    }

    @AfterClass
    public static void stopIm() {
        im.stop();
    }

    /**
     * Polls condition until it holds and fails once 15000 ms of wall-clock time have passed. Each
     * round idles the main looper so that posted callbacks run, then sleeps 20 ms so that other
     * threads can progress. An interrupt during the sleep becomes an AssertionError.
     */
    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void sendsAQuickReplyToTheCustomer() {
        Application app = RuntimeEnvironment.getApplication();
        // Signs agent01 in directly on the API store, then copies its token, ptoken and user
        // fields into preferences and AppContext.userbean, so the screens below find a signed-in
        // agent without a login screen.
        JSONObject view = api.server().store().signIn(api.server().store().find("accounts", "username", "agent01"));
        SharedPreferenceUtil.saveString(app, "token", view.getString("token"));
        SharedPreferenceUtil.saveString(app, "ptoken", view.getString("ptoken"));
        AppContext.userbean = JSONObject.parseObject(view.toJSONString(), UserBean.class);
        LejuImHelper.loginIm(app, "agent1001", "张明", "");
        // Both sides must agree: the server sees agent1001 online and the client reports itself
        // logged in.
        waitFor("the agent on the IM server", () -> im.isOnline("agent1001") && EIMManager.INST.getLoginState());

        // targetId c9001 names the peer; the title is awaited through the api rule because it is
        // filled from a server answer.
        Intent intent = new Intent(app, LjConversationActivity.class).putExtra("targetId", "c9001");
        LjConversationActivity chat = Robolectric.buildActivity(LjConversationActivity.class, intent).setup().get();
        api.await(() -> "孙先生".equals(((TextView) chat.findViewById(R.id.title_textview)).getText().toString()));

        RecyclerView bar = chat.findViewById(R.id.im_ext_bar_rv);
        // The bar binds its holders over later layout passes, so position 0 is polled for rather
        // than read at once.
        waitFor("the reply plugin in the bar", () -> bar.findViewHolderForAdapterPosition(0) != null);
        bar.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_extension_bar_item_iv).performClick();
        // The reply popup is found through the shadow application, which keeps the most recently
        // shown PopupWindow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        ListView replies = popup.getContentView().findViewById(R.id.lv_auto_response);
        assertEquals(3, replies.getAdapter().getCount());
        // Clicking row 1, the second of the three replies, sends it; the wait below accepts only a
        // TextMessage with exactly that text and SENT status.
        replies.performItemClick(replies.getAdapter().getView(1, null, replies), 1, 1);
        waitFor("the quick reply acknowledged by the server", () -> {
            for (Message m : ImDataManager.getMessageData("c9001")) {
                if (m.getContent() instanceof TextMessage && m.getSentStatus() == Message.SentStatus.SENT
                        && "我这还有其他的房源您考虑吗？".equals(((TextMessage) m.getContent()).getContent())) {
                    return true;
                }
            }
            return false;
        });

        // a sale listing from the plugin board goes out as a house card
        chat.findViewById(R.id.im_ext_plugin_toggle).performClick();
        // The board's first child is taken as the plugin grid, whose items are IPluginModule
        // entries.
        android.widget.GridView board = (android.widget.GridView) ((android.view.ViewGroup) chat.findViewById(R.id.im_ext_board)).getChildAt(0);
        // sell ends as the index of the last entry whose title matches, or -1 if none does.
        int sell = -1;
        for (int i = 0; i < board.getAdapter().getCount(); i++) {
            if ("出售房源".equals(((com.ralsanex.imkit.plugin.IPluginModule) board.getAdapter().getItem(i)).obtainTitle(app))) {
                sell = i;
            }
        }
        board.performItemClick(null, sell, sell);
        // The plugin starts the house picker for a result; the shadow hands back that intent, so
        // the picker is built from it and its result delivered by hand.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(com.ralsanex.esf.house.activity.SelectHouseActivity.class.getName(), picker.intent.getComponent().getClassName());
        com.ralsanex.esf.house.activity.SelectHouseActivity pick = Robolectric.buildActivity(com.ralsanex.esf.house.activity.SelectHouseActivity.class, picker.intent).setup().get();
        // settle is called before row 0 is read so that the picker's list has been filled.
        api.settle();
        ListView houses = pick.findViewById(R.id.listview);
        // Ticking the first house's checkbox and pressing enter makes the picker set its result,
        // which receiveResult passes to the chat as if the picker had returned.
        houses.getAdapter().getView(0, null, houses).findViewById(com.ralratra.chat.R.id.checkbox).performClick();
        pick.findViewById(R.id.tv_enter).performClick();
        shadowOf(chat).receiveResult(picker.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        waitFor("the house card acknowledged by the server", () -> {
            for (Message m : ImDataManager.getMessageData("c9001")) {
                if (m.getContent() instanceof com.ralsanex.esf.im.message.HouseDetailMessage && m.getSentStatus() == Message.SentStatus.SENT) {
                    return true;
                }
            }
            return false;
        });
        // The card view exists only once the conversation list binds the new message, hence a
        // second wait after the SENT one.
        RecyclerView rv = chat.findViewById(R.id.conversation_rv);
        waitFor("the house card in the chat", () -> rv.findViewById(R.id.item_house_message_title) != null);
        // a tap on the card opens the house's page
        View card = rv.findViewById(R.id.item_house_message_title);
        // Climbs from the title to the nearest ancestor with a click listener, which is the view
        // that handles taps on the card.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        while (shadowOf(app).getNextStartedActivity() != null) ;
        card.performClick();
        // The page url is the API server's base url plus house/h1, h1 being the house picked
        // above.
        assertEquals(api.server().baseUrl() + "house/h1", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        // Logs the agent out so that the IM state, set up once per process, does not stay logged
        // in after the test.
        ImManager.getInstance().logout();
    }
}
