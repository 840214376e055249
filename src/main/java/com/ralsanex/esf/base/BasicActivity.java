/*
 * Base for activities that registers each instance in AppContext.activityStack for its lifetime.
 * It measures how long a page stays between onResume and onPause and reports that time under
 * getStatisticsKey. It also keeps a background flag that onStop sets and that start, resume and
 * pause clear. When an activity is recreated from saved state while HomePageFragment.userBean is
 * null, the whole app restarts at the welcome screen. Activity results are passed on to the share
 * helper, and a centred image toast is provided.
 */
package com.ralsanex.esf.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.home.activity.WelcomeActivity;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.log_statistics.StatisticsManager;
import com.ralsanex.esf.utils.AlertDialogUtils;
import com.ralsanex.esf.utils.Logger;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.UmengShareUtils;
import com.ralsanex.library.base.BaseActivity;

/**
 * Activity基类
 */
public abstract class BasicActivity extends BaseActivity implements DialogInterface.OnCancelListener {

    /**
     * Set in onResume and reset to 0 in onPause, which uses it to compute stayTime.
     */
    private long pageStartTime;  // 页面创建时间
    private long stayTime; // 页面停留时间
    public AlertDialogUtils alertUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pushed before reStartApp and super.onCreate, so an activity that triggers a restart is
        // still in the stack that finishAllActivity drains.
        AppContext.activityStack.push(this);
        alertUtils = new AlertDialogUtils(getSupportFragmentManager(), this);
        reStartApp(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    public void reStartApp(Bundle savedInstanceState) {
        // A saved bundle together with a null static user means the statics were lost while the
        // saved state survived. All activities are finished, WelcomeActivity is scheduled about
        // 100 ms later, and the process is killed so the app starts again from scratch.
        if (savedInstanceState != null && HomePageFragment.userBean == null) {
            Logger.d("=====>" + getClass());
            AppContext.finishAllActivity();
            Intent intent = new Intent(this, WelcomeActivity.class);
            // FLAG_CANCEL_CURRENT replaces any restart intent still pending under request code
            // 123456.
            PendingIntent restartIntent = PendingIntent.getActivity(this, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100L, restartIntent); // 100毫秒钟后重启应用
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    @Override
    protected void onDestroy() {
        closeLoadDialog();
        // remove does nothing if finishAllActivity has already popped this instance.
        AppContext.activityStack.remove(this);
        super.onDestroy();
    }

    private boolean isBackground = false;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        pageStartTime = System.currentTimeMillis();
        isBackground = false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // For example, onResume at 10000 ms and onPause at 13500 ms give a stayTime of 3500, which
        // integer division logs as 3 seconds.
        stayTime = System.currentTimeMillis() - pageStartTime;
        pageStartTime = 0;
        StatisticsManager.onStay(this, getStatisticsKey(), stayTime);
        Logger.d("----------" + getStatisticsKey() + "停留: " + stayTime / 1000 + "秒");
        // Pausing leaves the flag false. Only onStop sets it to true.
        isBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isBackground = true;
    }

    /**
     * 页面停留统计用的标识，子类可重写
     *
     * @return
     */
    protected String getStatisticsKey() {
        return getLocalClassName();//默认返回类名
    }

    /**
     * Does nothing by default. Subclasses override it to react when a dialog is cancelled.
     */
    public void onCancel(DialogInterface dialog) {

    }

    Toast mToast;

    public void showImgToast(String str, int id) {
        showImgToast(str, id, Toast.LENGTH_SHORT);
    }

    /**
     * 显示带图片的Toast
     *
     * @param str
     * @param id
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public void showImgToast(String str, int id, int duration) {
        View toast = View.inflate(this, R.layout.view_toast_img, null);
        TextView tv_toast = (TextView) toast.findViewById(R.id.tv_toast);
        ImageView iv_toast = (ImageView) toast.findViewById(R.id.iv_toast);
        iv_toast.setImageResource(id);
        tv_toast.setText(str);

        // A new Toast is built on each call, and mToast keeps only the latest one.
        mToast = new Toast(this);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(duration);
        mToast.setView(toast);
        mToast.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isBackground = false;
    }

    public boolean isBackground() {
        return isBackground;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, every result is also passed to a newly created UmengShareUtils.
        new UmengShareUtils(BasicActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
