/*
 * Hosts five bottom tabs as fragments in one container, each under the tag main_page plus its
 * index, with one shown and the rest hidden. onCreate builds the pages by checking the home tab,
 * then registers with EventBus, watches the IM unread count, logs into IM, acts on the launching
 * intent's extras, offers an upgrade and checks for a saved crash. Each onResume recounts
 * uncontacted clues page by page into clueCount and then refreshes the message page. EventBus
 * events swap the home page kind, hide or show the tab bar and redo the IM login, while results
 * and back presses go through the current tab or depend on the bar's visibility.
 */
package com.ralsanex.esf.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.customer.bean.ClueBean;
import com.ralsanex.esf.customer.bean.ClueListBean;
import com.ralsanex.esf.customer.fragment.CustomerFragment;
import com.ralsanex.esf.home.bean.CheckVersionBean;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.home.fragment.HouseManagerFragment;
import com.ralsanex.esf.home.fragment.PassportHomeFragment;
import com.ralsanex.esf.im.LejuImHelper;
import com.ralsanex.esf.im.LjConversationActivity;
import com.ralsanex.esf.login.bean.UserBean;
import com.ralsanex.esf.mine.fragment.MineFragment;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.tools.fragment.ToolsFragment;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.dialog.DownloadDialog;
import com.ralsanex.esf.utils.event.BottomBarGoneEvent;
import com.ralsanex.esf.utils.event.BottomBarVisibleEvent;
import com.ralsanex.esf.utils.event.ChangeHomeEvent;
import com.ralsanex.esf.utils.event.HomeFinishEvent;
import com.ralsanex.esf.utils.event.ImReLoginEvent;
import com.ralsanex.esf.utils.event.MainBackPressedEvent;
import com.ralsanex.esf.utils.event.SwitchAccountEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.imkit.ImManager;
import com.ralsanex.library.utils.CrashHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * 主页: 底部五个标签(首页、房源、消息、工具、我的)切换五个页面。通行证用户(isPassport)的首页是
 * PassportHomeFragment, ChangeHomeEvent 换回经纪人首页。登录后在这里登录 IM; 启动时提示升级新版本,
 * 调试模式下显示上次的崩溃。
 */
public class MainActivity extends BasicActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Tab order here is the page index used in the fragment tags and in newPage: index 2 is the
     * message page that getClueCount looks up, and index 0 is the home page that ChangeHomeEvent
     * replaces.
     */
    private static final int[] TAB_IDS = {R.id.main_home, R.id.main_house, R.id.main_message, R.id.main_tools, R.id.my};
    /**
     * A page's tag is this prefix plus its index, e.g. main_page2 for the message tab, so an added
     * page can be found again.
     */
    private static final String PAGE_TAG = "main_page";

    /**
     * 未联系的线索数(weike/cluelist 里 is_contact 为 "0" 的), 消息页大于 0 时显示新线索红点
     */
    public int clueCount;

    private View layout_main_tab;
    private TextView tv_main_unread;
    /**
     * Chooses which home fragment newPage builds for index 0; it starts from the launch intent and
     * is changed by ChangeHomeEvent.
     */
    private boolean isPassport;
    /**
     * Index of the shown tab; it is -1 until showPage first runs, and while it is -1 currentPage
     * finds no fragment.
     */
    private int currentIndex = -1;
    /**
     * Time in ms of the back press that last showed the exit hint.
     */
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Read before any page is made, because newPage uses it for the home tab.
        isPassport = getIntent().getBooleanExtra("isPassport", false);
        layout_main_tab = findViewById(R.id.layout_main_tab);
        tv_main_unread = findViewById(R.id.tv_main_unread);
        RadioGroup rg_main_tab = findViewById(R.id.rg_main_tab);
        // The listener must be set before the home button is checked below, or that check would
        // not reach showPage and no page would be created.
        rg_main_tab.setOnCheckedChangeListener(this);
        // 选中首页时五个页面一起建立(首页在先: 其它页面读它加载的 HomePageFragment.userBean 等)
        ((RadioButton) findViewById(R.id.main_home)).setChecked(true);
        // Registration comes after the pages exist; a sticky HomeFinishEvent that was already
        // posted is delivered to its handler as soon as this registers.
        EventBus.getDefault().register(this);
        ImManager.getUnReadCountRouter().observe(this, count -> {
            // A null count counts as 0 and hides the badge; counts above 99 are capped, e.g. 150
            // shows 99+.
            int unread = count == null ? 0 : count;
            tv_main_unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            tv_main_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        });
        loginIm();
        // Launch extras are handled after the pages exist, because the CommunityDetail case checks
        // the house tab.
        handleIntent(getIntent());
        checkUpgrade();
        CrashHandler.getInstance().checkSubCrash(this);
    }

    /**
     * other/checkversion 给出比本机新的版本时提示升级: 下载安装包, 下载完交给系统安装
     */
    private void checkUpgrade() {
        // Upgrade info saved from other/checkversion; no dialog is shown when there is none, when
        // it has no download url, or when its version is not newer than the installed one.
        CheckVersionBean.AppCheckRes upgrade = AppContext.appCheckRes;
        if (upgrade == null || TextUtils.isEmpty(upgrade.getUrl()) || !isNewer(upgrade.getVersion(), Utils.getVersion(this))) {
            return;
        }
        // The confirm button starts the download; no listener is passed for the other button.
        alertUtils.showDialog_Cancel("发现新版本 " + upgrade.getVersion(), upgrade.getContent(), (dialog, which) ->
                new DownloadDialog(this, upgrade.getUrl(), new DownloadDialog.OnDownloadFinishListener() {
                    @Override
                    public void onDownloadFinish(File file) {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        // The file is handed over through the app's FileProvider authority,
                        // because recent Android versions refuse to pass a plain file URI to
                        // another app.
                        install.setDataAndType(FileProvider.getUriForFile(MainActivity.this, "com.ralsanex.esf.fileprovider", file),
                                "application/vnd.android.package-archive");
                        // The read flag lets the installer open the shared URI, and NEW_TASK lets
                        // it start in its own task.
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(install);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(String msg) {
                        showToast("下载失败 " + msg);
                    }
                }).show(), null, "立即更新", "以后再说");
    }

    /**
     * 版本号逐段按数字比较, 如 7.10.0 比 7.3.5 新
     */
    private static boolean isNewer(String version, String current) {
        // A missing server version becomes no parts, so every part compares as 0 and it is never
        // newer than the installed version.
        String[] a = TextUtils.isEmpty(version) ? new String[0] : version.split("\\.");
        String[] b = current.split("\\.");
        // Absent parts count as 0 and the first differing part decides, e.g. 8.1 against 8.1.2
        // compares 0 with 2 at the third part, so it is not newer.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Utils.parseInt(a[i], 0) : 0;
            int y = i < b.length ? Utils.parseInt(b[i], 0) : 0;
            if (x != y) {
                return x > y;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    /**
     * 线索数: 客户线索列表里未联系(is_contact "0")的条数, 逐页数到最后一页; count 是前几页数到的
     */
    private void getClueCount(int currentpage, int count) {
        // Pages are fetched one at a time, each request started from the previous reply, so the
        // count arrives only after the last page.
        RequestParams params = new RequestParams();
        params.put("currentpage", currentpage);
        params.put("pagesize", 20);
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("weike/cluelist"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String code, String message) {
                ClueListBean bean = JSONObject.parseObject(data, ClueListBean.class);
                // Starts from the count carried over from earlier pages; a page with no list adds
                // nothing.
                int uncontacted = count;
                if (bean.getList() != null) {
                    for (ClueBean clue : bean.getList()) {
                        uncontacted += "0".equals(clue.getIs_contact()) ? 1 : 0;
                    }
                }
                // More rows remain while the pages fetched so far, at 20 each, cover fewer than
                // total_rows; e.g. with 45 rows page 1 covers 20, page 2 covers 40, and page 3
                // covers 60 and ends the count. The 20 must match pagesize above.
                if (currentpage * 20 < bean.getTotal_rows()) {
                    getClueCount(currentpage + 1, uncontacted);
                    return;
                }
                // Set only after the last page is counted, so until then readers see the previous
                // total.
                clueCount = uncontacted;
                // 消息页启动时已建立: 线索数到了, 刷新它的新线索红点
                Fragment page = getSupportFragmentManager().findFragmentByTag(PAGE_TAG + 2);
                // A message page that is not resumed is left alone.
                if (page != null && page.isResumed()) {
                    ((CustomerFragment) page).onFragmentResume();
                }
            }

            // A failed page stops the count and leaves clueCount at its previous value.
            @Override
            public void requestFailure(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * 回到主页时重数线索(如从客户线索页联系过线索回来)
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Counting restarts from page 1 with a count of 0 on every resume.
        getClueCount(1, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the new extras, not the launch ones.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 推送、外链和开屏广告带来的去向: skipId 打开对应页面, imTargetId 打开会话, openUrl 打开网页,
     * from=CommunityDetail 转到房源页去推广。
     */
    private void handleIntent(Intent intent) {
        // Each extra is checked on its own, so one intent can open several screens at once.
        String skipId = intent.getStringExtra("skipId");
        if (!TextUtils.isEmpty(skipId)) {
            Intent skip = new Intent();
            // skipId is parsed as an int, with 0 as the fallback passed to parseInt, and mapped to
            // an activity class name.
            skip.setClassName(this, Utils.page2ActivityClass(Utils.parseInt(skipId, 0), this));
            startActivity(skip);
        }
        String imTargetId = intent.getStringExtra("imTargetId");
        if (!TextUtils.isEmpty(imTargetId)) {
            Intent im = new Intent(this, LjConversationActivity.class);
            im.putExtra("targetId", imTargetId);
            startActivity(im);
        }
        String openUrl = intent.getStringExtra("openUrl");
        if (!TextUtils.isEmpty(openUrl)) {
            Intent web = new Intent(this, WebViewActivity.class);
            web.putExtra("title", "");
            web.putExtra("url", openUrl);
            startActivity(web);
        }
        // Checking the house tab goes through onCheckedChanged, which shows that page.
        if ("CommunityDetail".equals(intent.getStringExtra("from"))) {
            ((RadioButton) findViewById(R.id.main_house)).setChecked(true);
        }
    }

    /**
     * 用登录时保存的 IM 账号登录, 失败时 LejuImHelper 每 2 秒重试
     */
    private void loginIm() {
        // Login needs both a logged-in user and a stored IM uid; otherwise nothing happens until
        // ImReLoginEvent or SwitchAccountEvent calls this again.
        String imUid = SharedPreferenceUtil.getString(this, "im_uid");
        if (AppContext.userbean != null && !TextUtils.isEmpty(imUid)) {
            LejuImHelper.loginIm(this, imUid, SharedPreferenceUtil.getString(this, "im_name"),
                    SharedPreferenceUtil.getString(this, "im_face"));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to its index in TAB_IDS; an id that is not in the list is
        // ignored.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showPage(i);
                return;
            }
        }
    }

    private Fragment newPage(int index) {
        switch (index) {
            case 0:
                // The home slot follows isPassport only when it is created, so changing the flag
                // alone does not replace a home page that already exists.
                return isPassport ? new PassportHomeFragment() : new HomePageFragment();
            case 1:
                return new HouseManagerFragment();
            case 2:
                return new CustomerFragment();
            case 3:
                return new ToolsFragment();
            default:
                // Any other index, which here means 4, builds the mine page.
                return new MineFragment();
        }
    }

    /**
     * 还没有的页面都建立(隐藏着的也建立: 工具页、消息页在建立时订阅 portal/info 到达的 HomeFinishEvent),
     * 只显示选中的一页
     */
    private void showPage(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every missing page is added in the same transaction, so the first call creates all five
        // pages.
        for (int i = 0; i < TAB_IDS.length; i++) {
            Fragment page = manager.findFragmentByTag(PAGE_TAG + i);
            if (page == null) {
                page = newPage(i);
                transaction.add(R.id.main_container, page, PAGE_TAG + i);
            }
            if (i == index) {
                transaction.show(page);
            } else {
                transaction.hide(page);
            }
        }
        // Committed at once so the pages can be found by tag as soon as this returns; allowing
        // state loss keeps a call made after state is saved from throwing.
        transaction.commitNowAllowingStateLoss();
        currentIndex = index;
    }

    private Fragment currentPage() {
        return getSupportFragmentManager().findFragmentByTag(PAGE_TAG + currentIndex);
    }

    /**
     * 通行证首页和经纪人首页互换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeHomeEvent event) {
        // The flag is set first, because the rebuilt home page reads it in newPage.
        isPassport = event.isPassport;
        FragmentManager manager = getSupportFragmentManager();
        Fragment home = manager.findFragmentByTag(PAGE_TAG + 0);
        if (home != null) {
            // Removing the old home page makes showPage add a new one of the new kind.
            manager.beginTransaction().remove(home).commitNowAllowingStateLoss();
        }
        // Checking a button that is already checked fires no change, so when home is current the
        // page is shown directly.
        if (currentIndex == 0) {
            showPage(0);
        } else {
            ((RadioButton) findViewById(R.id.main_home)).setChecked(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BottomBarGoneEvent event) {
        layout_main_tab.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BottomBarVisibleEvent event) {
        layout_main_tab.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImReLoginEvent event) {
        loginIm();
    }

    /**
     * 切换账号后: 新账号的 IM 账号同登录时一样取自它的账号信息(user/info 的 leju_uid、realname、
     * face_photo), 存好后用它登录 IM
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchAccountEvent event) {
        // On failure the stored IM account is left unchanged and no login is tried.
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("user/info"), new RequestParams(), new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String code, String message) {
                UserBean bean = JSONObject.parseObject(data, UserBean.class);
                // Saved before loginIm, which reads these same keys.
                SharedPreferenceUtil.saveString(MainActivity.this, "im_uid", bean.getLeju_uid());
                SharedPreferenceUtil.saveString(MainActivity.this, "im_name", bean.getRealname());
                SharedPreferenceUtil.saveString(MainActivity.this, "im_face", bean.getFace_photo());
                loginIm();
            }

            @Override
            public void requestFailure(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * 首页数据到了: 保存开屏广告, 下次启动由 WelcomeActivity 交给 StartAdActivity 显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(HomeFinishEvent event) {
        // The handler is sticky, so it also runs when the home data arrived before this activity
        // registered.
        if (AppContext.homebean != null && AppContext.homebean.getConfig() != null) {
            SharedPreferenceUtil.saveSerializable(this, "cacheAds", AppContext.homebean.getConfig().getAds());
        }
    }

    /**
     * 页面用 getActivity().startActivityForResult 打开的页面, 结果交回当前页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the shown tab receives the result; when no tab is shown, nothing is passed on.
        Fragment page = currentPage();
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 底部栏隐藏时(页面在多选状态)返回键交给页面退出多选; 否则两次返回退出程序
     */
    @Override
    public void onBackPressed() {
        // While the bar is hidden the press is consumed by posting MainBackPressedEvent, and it
        // never exits.
        if (layout_main_tab.getVisibility() != View.VISIBLE) {
            EventBus.getDefault().post(new MainBackPressedEvent());
            return;
        }
        // A second press within 2000 ms of the hint finishes the activity; e.g. presses at 0 and
        // 1500 ms exit, while presses at 0 and 2500 ms each show the hint.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            lastBackTime = System.currentTimeMillis();
            showToast("再按一次退出程序");
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so that no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
