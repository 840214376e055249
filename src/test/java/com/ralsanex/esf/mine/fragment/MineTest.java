package com.ralsanex.esf.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ralsanex.esf.R;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.login.activity.LoginActivity;
import com.ralsanex.esf.mine.activity.MineDebugActivity;
import com.ralsanex.esf.testing.ApiServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Mine tab (A14): the agent's page from user/info, and the hidden debug screen behind four
 * taps on its title.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private MainActivity main;

    @Before
    public void openTheMineTab() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TabLayout) login.findViewById(R.id.login_tab)).getTabAt(1).select();
        ((EditText) login.findViewById(R.id.login_account_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("Agent1234");
        login.findViewById(R.id.cb_xieyi).performClick();
        login.findViewById(R.id.login_log).performClick();
        api.await(login::isFinishing);
        while (shadowOf(login.getApplication()).getNextStartedActivity() != null) ;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        api.settle();
        main.findViewById(R.id.my).performClick();
        api.settle();
    }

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

    @Test
    public void fourTapsOnTheTitleOpenTheDebugScreen() {
        TextView title = mine().getView().findViewById(R.id.title_tv);
        for (int i = 0; i < 3; i++) {
            title.performClick();
        }
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        title.performClick();
        assertEquals(MineDebugActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
