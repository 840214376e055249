package com.ralsanex.esf.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralsanex.esf.R;
import com.ralsanex.esf.login.activity.LoginActivity;
import com.ralsanex.esf.testing.ApiServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Member packages for sale, coupons, settings, prizes and messages through their screens (A13, A14).
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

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
        while (shadowOf(login.getApplication()).getNextStartedActivity() != null) ;
    }

    @Test
    public void packagesForSaleAreListed() {
        MemberUpgradeActivity upgrade = Robolectric.buildActivity(MemberUpgradeActivity.class).setup().get();
        ListView list = upgrade.findViewById(R.id.lv_member_upgrade);
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    @Test
    public void aClaimedCouponMovesIntoMyCoupons() {
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        api.settle();
        ListView offered = coupons.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
        api.await(() -> offered.getAdapter() != null && offered.getAdapter().getCount() == 3);
        offered.getAdapter().getView(0, null, offered).findViewById(R.id.get).performClick();
        api.settle();
        assertEquals(1, api.server().store().table("user_coupons").size());
        ((ViewPager) coupons.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        api.settle();
        ListView mine = coupons.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listview);
        api.await(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
    }

    @Test
    public void aSettingSavedIsReadBack() {
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        ToggleButton noImagesOnMobile = settings.findViewById(R.id.tgbtn_setting_2g3g);
        boolean before = noImagesOnMobile.isChecked();
        noImagesOnMobile.performClick();
        settings.finish();
        MineSettingActivity again = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        assertEquals(!before, ((ToggleButton) again.findViewById(R.id.tgbtn_setting_2g3g)).isChecked());
    }

    @Test
    public void prizesAreListed() {
        MineAwardActivity awards = Robolectric.buildActivity(MineAwardActivity.class).setup().get();
        ListView list = awards.findViewById(R.id.listview);
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.desc_tv);
        assertEquals("保温杯一个", name.getText().toString());
    }

    @Test
    public void systemMessagesListedAreRead() {
        MineMessageActivity messages = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.lv_mine_message);
        api.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        api.settle();
        for (Object n : api.server().store().table("notices")) {
            if ("sys".equals(((com.alibaba.fastjson.JSONObject) n).getString("msgtype"))) {
                assertTrue(((com.alibaba.fastjson.JSONObject) n).getBooleanValue("read"));
            }
        }
    }
}
