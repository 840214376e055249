/*
 * Debug screen for switching the server environment and the logging flag, both held in static
 * AppConfig fields. It can also open the HTTP record list, show the last saved crash, and restart
 * the app. ButterKnife binds the views after addView supplies the layout. initView then sets the
 * radio buttons from AppConfig and installs listeners that write choices back at once. The
 * environment choice is saved to SharedPreferences only when restart is tapped.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppConfig;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.library.utils.CrashHandler;

public class MineDebugActivity extends TitleActivity{
    @BindView(R.id.rb_network_in_debug)
    RadioButton rbNetworkInDebug;
    @BindView(R.id.rb_network_out_debug)
    RadioButton rbNetworkOutDebug;
    @BindView(R.id.rb_network_release)
    RadioButton rbNetworkRelease;
    @BindView(R.id.rb_logger_debug)
    RadioButton rbLoggerDebug;
    @BindView(R.id.rb_logger_release)
    RadioButton rbLoggerRelease;
    @BindView(R.id.tv_logger)
    TextView tvLogger;
    @BindView(R.id.tv_crash_logger)
    TextView tvCrashLogger;
    @BindView(R.id.btn_restart)
    Button btn_restart;
    @BindView(R.id.rg_network)
    RadioGroup rgNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_mine_debug);
        setTitle("调试工具");
        // Binding must follow addView, because MineDebugActivity_ViewBinding looks the views up
        // under the window's decor view.
        ButterKnife.bind(this);
        initView();
    }

    protected void initView() {
        tvLogger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineDebugActivity.this, HttpRecordActivity.class));
            }
        });
        // Only rbLoggerDebug has a listener below, so AppConfig.DEBUG follows that button's
        // checked state.
        rbLoggerRelease.setChecked(!AppConfig.DEBUG);
        rbLoggerDebug.setChecked(AppConfig.DEBUG);
        // Mapping: in-debug → 1, out-debug → 2, release → 0. The listener is set before the
        // initial check below, so restoring the selection writes the same URL_TYPE back. Any other
        // URL_TYPE leaves no button checked.
        rgNetwork.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.rb_network_in_debug) {
                AppConfig.URL_TYPE = 1;
            } else if (i == R.id.rb_network_out_debug) {
                AppConfig.URL_TYPE = 2;
            } else if (i == R.id.rb_network_release) {
                AppConfig.URL_TYPE = 0;
            }
        });
        if (AppConfig.URL_TYPE == 1){
            rbNetworkInDebug.setChecked(true);
        } else  if (AppConfig.URL_TYPE == 2){
            rbNetworkOutDebug.setChecked(true);
        } else  if (AppConfig.URL_TYPE == 0){
            rbNetworkRelease.setChecked(true);
        }
        rbLoggerDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                AppConfig.DEBUG = isCheck;
            }
        });
        // The last crash is read from the key CrashHandler saves it under. The crash link is shown
        // only when such an entry exists.
        final CrashHandler.CrashEntity crashEntity = (CrashHandler.CrashEntity)
                SharedPreferenceUtil.getSerializable(MineDebugActivity.this, CrashHandler.key);
        if (crashEntity != null){
            tvCrashLogger.setVisibility(View.VISIBLE);
            tvCrashLogger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashHandler.getInstance().showCrashEntity(MineDebugActivity.this,crashEntity);
                }
            });

        }
    }


    @OnClick(R.id.btn_restart)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_restart:
                // Saves the chosen URL_TYPE under "URL_IS_DEBUG" and drops the cached
                // HomePageFragment.userBean before restarting, so the app starts fresh.
                SharedPreferenceUtil.saveInt(MineDebugActivity.this, "URL_IS_DEBUG", AppConfig.URL_TYPE);
                HomePageFragment.userBean = null;
                reStartApp(new Bundle());
                break;
        }
    }
}
