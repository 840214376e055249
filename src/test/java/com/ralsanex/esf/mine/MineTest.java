/*
 * Robolectric tests for the adapters and dialogs behind the Mine page. Each test builds a bare
 * Activity and hands its adapter or dialog hand-made beans, or beans parsed from JSON with
 * fastjson. It then reads the bound row views or dialog views back by resource id. The layout
 * helper gives RecyclerView and ListView a fixed size so that they create child rows before the
 * test inspects or taps them. The looper-based coin test relies on Robolectric's paused main
 * looper to step time forward by exact amounts.
 */
package com.ralsanex.esf.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.adapter.MemberAuthAdapter;
import com.ralsanex.esf.mine.adapter.MineListAdapter;
import com.ralsanex.esf.mine.adapter.MineMemberAdapter;
import com.ralsanex.esf.mine.adapter.PortMessageAdapter;
import com.ralsanex.esf.mine.bean.MineListBean;
import com.ralsanex.esf.mine.bean.MineMemberBean;
import com.ralsanex.esf.mine.bean.MineSysMessageBean;
import com.ralsanex.esf.utils.dialog.GoldCoinDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Mine page, messages and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Measures the view with EXACTLY specs and lays it out at 480×2000 px. Without a layout pass,
     * a RecyclerView or ListView has no child views, so getChildAt would return null. At 2000 px
     * tall, all three or four test rows fit on screen.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /** Menu rows of one type code form a group: a divider above the first row of each group only; a tap reaches the row's own listener. */
    @Test
    public void menuRowsGroupByTypeCodeAndCallTheirListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<MineListBean> tapped = new ArrayList<>();
        MineListAdapter.OnMineItemClickListener listener = new MineListAdapter.OnMineItemClickListener() {
            @Override
            public void onClick(MineListBean bean) {
                tapped.add(bean);
            }
        };
        // The type codes "0", "0", "7" form two groups. Row 0 opens group "0" and gets a divider.
        // Row 1 continues that group and gets none. Row 2 opens group "7" and gets a divider
        // again. Only row 1 sets the red dot.
        List<MineListBean> rows = Arrays.asList(
                MineListBean.builder("公司信息", "0", listener),
                MineListBean.builder("我的会员", "0", listener).setShowRedDot(true),
                MineListBean.builder("设置", "7", listener));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MineListAdapter(activity, rows));
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(480, 2000));
        activity.setContentView(root);
        layout(root);

        // One child per bean, which confirms the layout above bound every row.
        assertEquals(3, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_mine_top).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.item_mine_top).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.item_mine_top).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_mine_redIv).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.item_mine_redIv).getVisibility());

        // Tapping the third row's view must reach the listener passed to that row's builder.
        // assertSame checks that the listener receives that exact bean instance, not a copy.
        list.getChildAt(2).performClick();
        assertEquals(1, tapped.size());
        assertSame(rows.get(2), tapped.get(0));
    }

    /** Port messages to delete: a tapped row is picked only while the boxes show, select-all picks every one, hiding the boxes drops the picks. */
    @Test
    public void portMessagesPickedForDeletion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MineSysMessageBean> messages = new ArrayList<>();
        for (String id : new String[]{"11", "12", "13"}) {
            MineSysMessageBean m = new MineSysMessageBean();
            m.setId(id);
            m.setTitle("端口消息" + id);
            // cdate is a seconds-style timestamp. It is the same for every message, because this
            // test only looks at ids.
            m.setCdate(1700000000L);
            messages.add(m);
        }
        PortMessageAdapter adapter = new PortMessageAdapter(activity, messages);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);

        // A tap before the delete boxes are shown must pick nothing.
        list.getChildAt(1).performClick();
        assertTrue(adapter.GetCheckedList().isEmpty());

        // Turning the boxes on changes how rows bind. The list is laid out again so the tapped
        // child is a row rebuilt with its box showing.
        adapter.setDeleteCheckBoxShow(true);
        layout(list);
        list.getChildAt(1).performClick();
        // Row 1 holds id "12", so that single id is the whole pick list.
        assertEquals(Collections.singletonList("12"), adapter.GetCheckedList());

        // The order of the ids after select-all is not part of the contract. The list is sorted
        // before it is compared with all three ids.
        adapter.setSelectAll();
        List<String> all = adapter.GetCheckedList();
        Collections.sort(all);
        assertEquals(Arrays.asList("11", "12", "13"), all);

        // Hiding the boxes also clears the picks, so no earlier selection survives into the next
        // time the boxes are shown.
        adapter.setDeleteCheckBoxShow(false);
        assertTrue(adapter.GetCheckedList().isEmpty());
    }

    /** My packages (portal/package): a running VIP package shows its top-listed houses, a waiting one without them hides those rows. */
    @Test
    public void myPackagesShowTheirStateAndTopListedHouses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two packages are parsed from JSON. The first has is_dup "1", currentstatus "1", vcount
        // "5" and month "3". The second has is_dup "0", currentstatus "0", vcount "0" and up_count
        // "20".
        MineMemberBean packages = JSON.parseObject("{\"mypackage\":["
                + "{\"name\":\"VIP会员\",\"is_dup\":\"1\",\"currentstatus\":\"1\",\"vcount\":\"5\",\"up_count\":\"50\",\"total_count\":\"100\",\"month\":\"3\",\"start_date\":\"2026-01-01\",\"end_date\":\"2026-04-01\"},"
                + "{\"name\":\"标准套餐\",\"is_dup\":\"0\",\"currentstatus\":\"0\",\"vcount\":\"0\",\"up_count\":\"20\",\"total_count\":\"50\",\"month\":\"1\",\"start_date\":\"2026-04-01\",\"end_date\":\"2026-05-01\"}]}",
                MineMemberBean.class);
        ListView list = new ListView(activity);
        MineMemberAdapter adapter = new MineMemberAdapter(activity, packages.getMypackage());

        // getView is called with a null convertView, so the adapter must inflate a fresh row and
        // bind it from position 0 alone.
        View vip = adapter.getView(0, null, list);
        assertEquals("执行中", ((TextView) vip.findViewById(R.id.tv_item_member_state)).getText().toString());
        // month "3" becomes the text with 3 between the prefix and the unit, as asserted.
        assertEquals("服务时长3个月", ((TextView) vip.findViewById(R.id.tv_item_member_auth_service_time)).getText().toString());
        // The running package with vcount 5 shows the top-listed line, and the count 5 appears
        // inside its text.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.layout_item_member_auth_house_package_count).getVisibility());
        assertEquals("认证置顶房源：5套", ((TextView) vip.findViewById(R.id.item_member_auth_house_package_count)).getText().toString());

        View basic = adapter.getView(1, null, list);
        // currentstatus "0" is shown with the waiting label rather than the running one.
        assertEquals("待执行", ((TextView) basic.findViewById(R.id.tv_item_member_state)).getText().toString());
        // The package with is_dup "0" and vcount "0" hides the top-listed layout entirely. Its
        // up_count "20" is still shown as is.
        assertEquals(View.GONE, basic.findViewById(R.id.layout_item_member_auth_house_package_count).getVisibility());
        assertEquals("20", ((TextView) basic.findViewById(R.id.tv_item_member_package_up_house_count)).getText().toString());
    }

    /** Coins got by a task: the short "+n" shows a second after, for a second; the dialog's button closes it and goes on. */
    @Test
    public void coinsGotShowBrieflyOrInADialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // TYPE_ANIM with 5 coins takes no message, button text or listener, so all three are null.
        GoldCoinDialog brief = new GoldCoinDialog(activity, 5, GoldCoinDialog.TYPE_ANIM, null, null, null);
        brief.show();
        // show() does not display the brief dialog at once: it is not showing until the main
        // looper runs on.
        assertTrue(!brief.isShowing());
        // After 1000 ms of looper time, the dialog shows "+" followed by the count, here "+5".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(brief.isShowing());
        assertEquals("+5", ((TextView) brief.findViewById(R.id.number)).getText().toString());
        // After another 1000 ms it is gone again. That gives the one-second delay and the
        // one-second display the test name describes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(!brief.isShowing());

        final List<View> goOn = new ArrayList<>();
        // TYPE_DIALOG takes a message, a button label and a listener. All three are checked below.
        GoldCoinDialog dialog = new GoldCoinDialog(activity, 10, GoldCoinDialog.TYPE_DIALOG, "分享成功, 获得10金币", "去看看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOn.add(v);
            }
        });
        dialog.show();
        assertEquals("分享成功, 获得10金币", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Tapping the confirm button both closes the dialog and calls the listener. The listener
        // must run exactly once.
        dialog.findViewById(R.id.comfirm).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(1, goOn.size());
    }

    /** A member package row shows that package's state, counts, term and dates. */
    @Test
    public void memberAuthRowsShowTheirPackage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A single running package, with vcount "5", month "3" and its start and end dates, is fed
        // to MemberAuthAdapter.
        MineMemberBean packages = JSON.parseObject("{\"mypackage\":["
                + "{\"name\":\"VIP会员\",\"is_dup\":\"1\",\"currentstatus\":\"1\",\"vcount\":\"5\",\"month\":\"3\",\"start_date\":\"2026-01-01\",\"end_date\":\"2026-04-01\"}]}",
                MineMemberBean.class);
        // The row is built from position 0 with no recycled view, inside a throwaway ListView used
        // as the parent.
        View row = new MemberAuthAdapter(activity, packages.getMypackage()).getView(0, null, new ListView(activity));
        assertEquals("认证置顶房源：5套", ((TextView) row.findViewById(R.id.item_member_auth_house_package_count)).getText().toString());
        assertEquals("执行中", ((TextView) row.findViewById(R.id.item_member_auth_house_package_state)).getText().toString());
        assertEquals("服务时长3个月", ((TextView) row.findViewById(R.id.item_member_auth_house_package_deadline)).getText().toString());
        // The same vcount 5 is shown twice: inside the sentence of the count line, and bare in the
        // top field.
        assertEquals("5", ((TextView) row.findViewById(R.id.item_member_auth_house_package_top)).getText().toString());
        assertEquals("2026-01-01", ((TextView) row.findViewById(R.id.item_member_auth_house_package_begin)).getText().toString());
        // The dates are shown exactly as the JSON gives them, with no reformatting.
        assertEquals("2026-04-01", ((TextView) row.findViewById(R.id.item_member_auth_house_package_end)).getText().toString());
    }
}
