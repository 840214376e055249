/*
 * Lets the signed-in user switch to another account from the user list returned by the server.
 * onCreate builds the layout, shows the current phone number and requests user info; the success
 * callback stores the returned user_list in mData and binds it to the list view. Tapping a row
 * compares its username with the current one. For a different row the user confirms, then logout
 * posts to the logout endpoint and, on success, copies that row's token, username and city code
 * into AppContext.userbean and shared preferences, posts a SwitchAccountEvent and closes the
 * screen.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.adapter.AccountAdapter;
import com.ralsanex.esf.mine.bean.MineAccountBean;
import com.ralsanex.esf.mine.bean.MineInfoBean;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.event.SwitchAccountEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MineAccountActivity extends TitleActivity {


    /**
     * Stays null until the info request succeeds; the click listener reads it by position, which
     * lines up with the rows because the adapter is built from this same list.
     */
    private ArrayList<MineAccountBean> mData;
    private ListView lv_mine_accounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_mine_account, null));
        setTitle("账号切换");
        initView();
        // Runs after initView so lv_mine_accounts is already found when the asynchronous success
        // callback sets its adapter.
        getData();
    }

    private void initView() {
        TextView tv_account_phone = (TextView) findViewById(R.id.tv_account_phone);
        tv_account_phone.setText(AppContext.userbean.getPmobile());

        lv_mine_accounts = (ListView) findViewById(R.id.lv_mine_accounts);
        lv_mine_accounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                final MineAccountBean item = mData.get(position);
                // Tapping the active account only shows a toast, so no request is sent and no
                // state changes.
                if (AppContext.userbean.getUsername().equals(item.getUsername())) {
                    showToast("当前已登录此账号");
                } else {
                    alertUtils.showDialog_Cancel("确定切换账号吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout(MineAccountActivity.this, item);
                        }
                    });
                }

            }
        });
    }

    //获取数据
    private void getData() {
        RequestParams params = new RequestParams();
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("user/info"),
                params, new HttpRequestUtil.RequestCallBack() {

                    @Override
                    public void requestSuccess(String result, String desc, String lastupdate) {
                        MineInfoBean userBean = JSONObject.parseObject(result, MineInfoBean.class);
                        // If parsing yields null or no user_list, no adapter is set and mData
                        // keeps its previous value.
                        if (userBean != null && userBean.getUser_list() != null) {
                            mData = userBean.getUser_list();
                            lv_mine_accounts.setAdapter(new AccountAdapter(MineAccountActivity.this, mData));
                        }
                    }

                    @Override
                    public void requestFailure(int errorType, String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * The logout request carries no parameters; the switch itself happens locally by swapping in
     * the chosen row's token and username rather than through a new login.
     */
    private void logout(final Context context, final MineAccountBean item) {
        showLoadDialog("正在切换,请稍后...");
        RequestParams params = new RequestParams();
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(context);
        httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("user/loginout"),
                params, new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String result, String errno, String msg) {
                        closeLoadDialog();
                        VideoUpLoadManager.stop(context);
                        // Both city code fields take the chosen account's city code; the same
                        // value is mirrored into the "citycode" and "imcitycode" preferences
                        // below.
                        AppContext.cityCode = item.getCitycode();
                        AppContext.ImCityCode = item.getCitycode();

                        AppContext.userbean.setCitycode(item.getCitycode());
                        AppContext.userbean.setToken(item.getToken());
                        AppContext.userbean.setUsername(item.getUsername());
                        // In-memory fields are persisted under the keys token, namestr, citycode
                        // and imcitycode; the whole userbean is serialized last so it already
                        // holds the three fields just set.
                        SharedPreferenceUtil.saveString(context, "token", item.getToken());
                        SharedPreferenceUtil.saveString(context, "namestr", item.getUsername());
                        SharedPreferenceUtil.saveString(context, "citycode", item.getCitycode());
                        SharedPreferenceUtil.saveString(context, "imcitycode", item.getCitycode());
                        SharedPreferenceUtil.saveSerializable(context, "userbean", AppContext.userbean);
                        showToast("切换成功");

                        // Subscribers are notified only after every field and preference is
                        // updated, and the screen then closes.
                        EventBus.getDefault().post(new SwitchAccountEvent());

                        finish();
                    }

                    @Override
                    public void requestFailure(int errorType, String msg) {
                        // On failure nothing is changed, so the old account stays active and the
                        // screen stays open.
                        closeLoadDialog();
                        showToast("切换失败");
                    }
                });
    }

}
