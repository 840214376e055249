/*
 * Drives a camera recording screen that builds one video from one or more parts, recorded with
 * pauses and resumes in between. It then either returns the file to the calling screen or queues
 * it for upload. onCreate reads the intent extras, locks the orientation and works out the
 * minimum, maximum and warning durations. onStart and onConfigurationChanged start the camera
 * preview through initialize once camera and microphone permissions are held. Button clicks start,
 * pause, resume and finish recording. The recorder reports back through onRecordProgress, which
 * enforces the limits, and onRecordComplete, which passes the finished path to videoFinished.
 */
package com.ralsanex.esf.house.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.bean.WatermarkBean;
import com.ralsanex.esf.utils.Logger;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.TimeUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.video.ScreenOrientationUtil;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.esf.utils.video.WaterMarkUtils;
import com.ralsanex.esf.video_buy.activity.VideoUploadListActivity;
import com.ralsanex.esf.views.MagicProgressBar;
import com.ralsanex.szb.push.SZBCloudVideoView;
import com.ralsanex.szb.videoeditor.util.SZBVideoEditConstants;
import com.ralsanex.szb.videorecord.SZBUGCRecord;
import com.ralsanex.szb.videorecord.util.SZBRecordCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 视频录制 自定义UI activity
 * 包括横屏 竖屏录制
 */
public class VideoRecorderActivity extends TitleActivity implements ScreenOrientationUtil.Observer, SZBRecordCommon.ISZBVideoRecordListener, TextView.OnEditorActionListener {
    private int mRecordSpeed = 2;   // 视频录制速度 0.5/1/2/3
    private int mRecordResolution = 1; // 0：540p 分辨率 1：720p 分辨率 2：1080p 分辨率
    private int mBiteRate = 1500;    // 视频码率 kbps
    private int mFps = 15;    // 视频录制帧率
    private int mGop = 3;    // 视频录制关键帧间隔
    private int mAspectRatio = 0;   // 视频录制视频比例 0：3:4画面，1：9:16画面
    /**
     * Set by pauseRecord and cleared by resumeRecord and stopRecord; onStop pauses only when
     * recording is true and this is false.
     */
    private boolean mPause = false;
    private SZBUGCRecord mTXCameraRecord;
    /**
     * Guards initialize so a running preview is not reconfigured twice; onStop, onDestroy and
     * onConfigurationChanged clear it so the next initialize rebuilds the preview.
     */
    private boolean mStartPreview = false;
    /**
     * Both limits are overwritten in onCreate from the intent or the home config; initialize
     * passes them to the recorder, and onRecordProgress compares elapsed time against them.
     */
    private int  MAX_VIDEO_RECORD_TIME = 60 * 10 * 1000; //10分钟
    private int  MIN_VIDEO_RECORD_TIME = 60 * 1 * 1000; //1分种
    /**
     * Debounce interval for start and pause, 600 ms.
     */
    private static final int RECORD_CLICK_INTERVAL = 200 * 3;  // 录制按钮防抖间隔(毫秒)
    private static final String TIME_TEMPLATE = "yyyyMMddHHmmss";
    /**
     * Recomputed in onCreate as 80% of the maximum, so with the default 600000 ms it becomes
     * 480000 ms.
     */
    private int  TIPS_VIDEO_RECORD_TIME = 60 * 8 *1000;  // 8分钟
    private boolean cameraFront = false;      // 是否是前置 true是  false否
    private boolean flash = false;            // 闪光灯 true开 false灭
    private boolean recording = false;        // 是否在录制视频 true录制 false不录制
    private boolean mIsEncOrientationPort = false; // 横屏 竖屏转换录制状态
    /**
     * enoughMin is set once progress reaches MIN_VIDEO_RECORD_TIME and gates the finish button;
     * enoughMax is set at MAX_VIDEO_RECORD_TIME and blocks any further start or resume.
     */
    private boolean enoughMin = false, enoughMax = false;  // enoughMin true 大于等于最小
    /**
     * Mirrors the WeChat checkbox across layout rebuilds, because initUI inflates a fresh checkbox
     * and restores its state from here.
     */
    private boolean checked = true;         // 被选中status
    private long lastRecordClickTime;       // 上次点击开始/暂停的时间

    // control ui
    private RelativeLayout rl_container;
    private MagicProgressBar progressbar;
    private TextView tv_chronometer; // 录制时间
    private ImageView  iv_flash, iv_land_port, iv_chang_camera, iv_back, iv_finish; // 闪光灯、横竖屏切换、切换摄像头、返回键、完成
    private Button bt_start, bt_stop, bt_prepare;      // 开始、暂停、准备(点击它启动录制)
    private SZBCloudVideoView mVideoView;   // 视频窗口布局
    private Button btn_ok;
    private EditText et_wechat, et_title;
    private CheckBox cb_wechat;
    private LinearLayout ll_cb_wechat;
    /**
     * The "" defaults are replaced by getStringExtra, which yields null for a missing extra; the
     * code tests these values with TextUtils.isEmpty, which accepts null.
     */
    private String houseId = "", houseTitle = "";
    private String recordText = "", recordText_title = "";
    private String videoid = "";
    private boolean isCommunityVideo = false;
    private int requestedLand = 0; // 横竖屏模式 0默认横屏 1横屏 2竖屏
    private boolean isFromSection = false; // 是否从个评论进入
    private int limit_min = 0; // 最小录制时间
    private int limit_max = 0; // 最大录制时间
    /**
     * Becomes true only after the first successful startRecord, and makes onBackPressed ask for
     * confirmation instead of finishing at once.
     */
    private boolean isBeginning = false; // 是否开始录制
    private int mHomeOrientation = 1;// 0 = HOME键在左边，横屏 1：表示操作Home在右边 2：表示操作Home在下边 3：表示操作Home在上边
    private int mRenderRotation = 0;// 渲染角度
    private ScreenOrientationUtil instance;  // 获取手机横竖屏状态的工具类
    private TextView orientation_tv; // 录制中的提示文字
    private TextView tv_tips; // 录制前的提示文字
    private LinearLayout ll_record_head; // 录制视频顶部
    private RelativeLayout rl_bottom; // 房源描述和微信布局
    /**
     * title and wechat hold the text of the description and WeChat fields; they are saved before
     * an orientation switch and when the form is confirmed, then used by initUI and the watermark.
     */
    private String title = "";
    private String wechat = "";
    /**
     * Filled from the intent or the watermark response; setmWaterMarkLogo falls back to the
     * logged-in user's values when these are empty.
     */
    private String mobile = "";
    private String realname = "";
    /**
     * Created lazily by setmWaterMarkLogo or replaced by the server response in getAndSetMarkLogo.
     */
    private WatermarkBean watermarkBean;
    /**
     * When true, initUI shows the description/WeChat form and hides the recording header; btn_ok
     * clears it. With no extra, it equals !isCommunityVideo.
     */
    private  boolean notShow = false;     //是否显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the camera runs and hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Reads every extra up front; the min and max limits are whole seconds, converted to
        // milliseconds further down.
        requestedLand = getIntent().getIntExtra("requestedLand", requestedLand); // 横竖屏模式 0默认横屏 1横屏 2竖屏
        limit_min = getIntent().getIntExtra("limit_min", limit_min);
        limit_max = getIntent().getIntExtra("limit_max", limit_max);
        recordText = getIntent().getStringExtra("recordText");
        videoid = getIntent().getStringExtra("videoid");
        recordText_title = getIntent().getStringExtra("recordText_title");
        isFromSection = getIntent().getBooleanExtra("isFromSection", isFromSection);
        isCommunityVideo = getIntent().getBooleanExtra("isCommunityVideo", isCommunityVideo);
        houseId = getIntent().getStringExtra("houseId");
        houseTitle = getIntent().getStringExtra("houseTitle");
        title = getIntent().getStringExtra("title");
        wechat = getIntent().getStringExtra("wechat");
        mobile = getIntent().getStringExtra("mobile");
        realname = getIntent().getStringExtra("realname");
        // The extra is inverted, and its default is the community flag, so a community recording
        // without the extra starts with the form hidden.
        notShow=!getIntent().getBooleanExtra("notShow",isCommunityVideo);

        // 横竖屏模式
        switch (requestedLand) {
            // Modes 0 and 1 lock landscape and mode 2 locks portrait; any other value leaves
            // mIsEncOrientationPort false and requests no orientation.
            case 0:
            case 1:
                mIsEncOrientationPort = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                mIsEncOrientationPort = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }

        //设置当前窗口布局为activity_video_recorder_main.xml
        setContentView(R.layout.activity_video_recorder_main);
        // The observer registered here receives orientationChanged calls once onStart starts the
        // utility; onDestroy unregisters it.
        instance = ScreenOrientationUtil.getInstance();
        ScreenOrientationUtil.registerObserver(this);
        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        // In portrait the views are built here only when the device is already upright; otherwise
        // onConfigurationChanged builds them and attaches listeners.
        if (!mIsEncOrientationPort || getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            initUI();
            initListener();
        }
        // 获取录制视频的房源信息
        getAndSetMarkLogo();
        // 视频录制须知
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after creation. A section recording always shows the caller's tip
                // text. Community and house recordings show their config text only while the named
                // preference flag is unset and the text is non-empty, and they pass that same flag
                // name to the dialog.
                if (isFromSection){
                    Utils.showTipsDialog(VideoRecorderActivity.this, "", recordText_title, recordText, false, null);
                } else if (isCommunityVideo) {
                    if (!SharedPreferenceUtil.getBoolean(VideoRecorderActivity.this, "video_recorder_community") && !TextUtils.isEmpty(SharedPreferenceUtil.getString(VideoRecorderActivity.this, "video_tips_community"))) {
                        Utils.showTipsDialog(VideoRecorderActivity.this, "video_recorder_community", SharedPreferenceUtil.getString(VideoRecorderActivity.this, "video_tips_community"), null);
                    }
                } else {
                    if (!SharedPreferenceUtil.getBoolean(VideoRecorderActivity.this, "video_recorder_tips") && AppContext.homebean != null && AppContext.homebean.getConfig() != null && !TextUtils.isEmpty(AppContext.homebean.getConfig().getVedio_tips()) ) {
                        Utils.showTipsDialog(VideoRecorderActivity.this, "video_recorder_tips", AppContext.homebean.getConfig().getVedio_tips(), null);
                    }
                }
            }
        }, 300);

        // 最小和最大录制时间
        if (limit_min != 0 && limit_max != 0) {
            // Intent limits win only when both are non-zero; for example limit_min 30 and
            // limit_max 300 give 30000 ms and 300000 ms.
            MIN_VIDEO_RECORD_TIME = limit_min * 1000;
            MAX_VIDEO_RECORD_TIME = limit_max * 1000;
        } else if (AppContext.homebean != null) {
            // Otherwise the config strings are used in pairs, community or house, and only when
            // both are non-empty. They are parsed as whole seconds, so each must be a plain
            // integer string for Integer.parseInt.
            if (AppContext.homebean.getConfig() != null) {
                if (isCommunityVideo) {
                    if (!TextUtils.isEmpty(AppContext.homebean.getConfig().getVideo_home_min()) && !TextUtils.isEmpty(AppContext.homebean.getConfig().getVideo_home_max())) {
                        MIN_VIDEO_RECORD_TIME = Integer.parseInt(AppContext.homebean.getConfig().getVideo_home_min()) * 1000;
                        MAX_VIDEO_RECORD_TIME = Integer.parseInt(AppContext.homebean.getConfig().getVideo_home_max()) * 1000;
                    }
                } else {
                    if (!TextUtils.isEmpty(AppContext.homebean.getConfig().getVideo_house_min()) && !TextUtils.isEmpty(AppContext.homebean.getConfig().getVideo_house_max())) {
                        MIN_VIDEO_RECORD_TIME = Integer.parseInt(AppContext.homebean.getConfig().getVideo_house_min()) * 1000;
                        MAX_VIDEO_RECORD_TIME = Integer.parseInt(AppContext.homebean.getConfig().getVideo_house_max()) * 1000;
                    }
                }
            }
        }
        // Computed after the limits are final: a 300000 ms maximum gives 240000 ms, the point
        // where onRecordProgress shows the length warning.
        TIPS_VIDEO_RECORD_TIME = (int) (MAX_VIDEO_RECORD_TIME * 8 / 10.0);
    }

    /**
     * 初始化录制器并启动摄像头预览
     */
    private void initialize() {
        // onStart and the permission callback can both call this, so an already running preview is
        // left alone.
        if (mStartPreview) {
            return;
        }
        // A recorder that already exists is reused after its preview is stopped. A new one comes
        // from SZBUGCRecord.getInstance and gets this activity as listener.
        if (mTXCameraRecord != null) {
            mTXCameraRecord.stopCameraPreview();
        } else {
            mTXCameraRecord = SZBUGCRecord.getInstance(getApplicationContext());
            mTXCameraRecord.setVideoRecordListener(this);
        }
        // The durations passed here are the onCreate limits, so this must run after onCreate,
        // which onStart guarantees.
        SZBRecordCommon.SZBUGCCustomConfig encoderCustomConfig = new SZBRecordCommon.SZBUGCCustomConfig();
        encoderCustomConfig.videoResolution = mRecordResolution;
        encoderCustomConfig.maxDuration = MAX_VIDEO_RECORD_TIME;
        encoderCustomConfig.minDuration = MIN_VIDEO_RECORD_TIME;
        encoderCustomConfig.isFront = cameraFront;
        encoderCustomConfig.videoBitrate = mBiteRate;
        encoderCustomConfig.videoFps = mFps;
        encoderCustomConfig.videoGop = mGop;
        encoderCustomConfig.needEdit = false;

        // 横竖屏对应的预览方向
        if (mIsEncOrientationPort) {
            // Portrait uses home orientation 1 and landscape uses 0; the render rotation is 0 in
            // both cases.
            mHomeOrientation = 1;
            mRenderRotation = 0;
        } else {
            mHomeOrientation = 0;
            mRenderRotation = 0;
        }
        mTXCameraRecord.setHomeOrientation(mHomeOrientation);
        mTXCameraRecord.setRenderRotation(mRenderRotation);
        mTXCameraRecord.setRecordSpeed(mRecordSpeed);
        mTXCameraRecord.setAspectRatio(mAspectRatio);
        mTXCameraRecord.setBeauty(false); // 关闭美颜
        // 启动预览，传入摄像头View
        mTXCameraRecord.startCameraCustomPreview(encoderCustomConfig, mVideoView);
        // Set only after the preview call, so a new initialize is skipped until a lifecycle or
        // configuration callback clears the flag.
        mStartPreview = true;
    }

    /**
     * 添加视频水印
     */
    private void setmWaterMarkLogo() {

        // Watermarks are added only for section and community recordings; house recordings return
        // here.
        if (!isFromSection && !isCommunityVideo) {
            return;
        }
        if (watermarkBean == null) {
            watermarkBean = new WatermarkBean();
        }

        // The activity's latest fields overwrite whatever the server response put in the bean.
        watermarkBean.setTitle(title);
        watermarkBean.setWechat(wechat);
        watermarkBean.setMobile(mobile);
        watermarkBean.setRealname(realname);

        // 经纪人手机号 姓名 取用户信息
        if (AppContext.userbean != null) {
            // Intent or server values win; the user profile fills mobile and real name only when
            // those are empty.
            watermarkBean.setMobile(!TextUtils.isEmpty(mobile) ? mobile : AppContext.userbean.getMobile());
            watermarkBean.setRealname(!TextUtils.isEmpty(realname) ? realname : AppContext.userbean.getRealname());
        }

        // The rect position and width are fractions of the frame, and the bitmap canvas matches
        // the orientation: 540x960 portrait with the mark at y 0.9 and width 0.9, or 960x540
        // landscape at y 0.8 and width 0.6.
        SZBVideoEditConstants.SZBRect rect = new SZBVideoEditConstants.SZBRect();
        int width = 540;
        int height = 960;
        if (mIsEncOrientationPort) { // 竖屏
            rect.x = 0.0f;
            rect.y = 0.9f;
            rect.width = 0.9f;
            width = 540;
            height = 960;
        } else {
            rect.x = 0.0f;
            rect.y = 0.8f;
            rect.width = 0.6f;
            width = 960;
            height = 540;
        }
        Bitmap watermark =  WaterMarkUtils.getVideoWaterMark(this, watermarkBean, width, height);

        // 设置视频水印
        if (mTXCameraRecord != null) {
            // Skipped when the recorder is null. In normal use initialize has already created it
            // during onStart.
            mTXCameraRecord.setWatermark(watermark, rect);
        }
    }

    /**
     * 添加视频水印 获取和设置
     */
    private void getAndSetMarkLogo() {
        RequestParams params = new RequestParams();
        // No request is made without a house id or for section recordings, and the section path
        // keeps its intent-supplied watermark fields.
        if (TextUtils.isEmpty(houseId) || isFromSection) {
            return;
        }
        params.put("sinaid", houseId);
        HttpRequestUtil requestUtil = new HttpRequestUtil(this);
        requestUtil.doAsyncRequestGet(HttpConstant.getUrl("homeanchor/default"), params,
                new HttpRequestUtil.RequestCallBack() {

                    @Override
                    public void requestSuccess(String json, String code, String message) {
                        // The response replaces the bean and pre-fills the description and WeChat
                        // fields. mobile and realname are kept for setmWaterMarkLogo, which reads
                        // them later.
                        watermarkBean = JSON.parseObject(json, WatermarkBean.class);
                        // 默认中介栏 微信 填充数据
                        et_title.setText(watermarkBean.getTitle());
                        et_wechat.setText(watermarkBean.getWechat());
                        mobile = watermarkBean.getMobile();
                        realname = watermarkBean.getRealname();

                    }

                    @Override
                    public void requestFailure(int failureType, String msg) {
                        showToast(msg);
                    }
                }, false);
    }

    /**
     * Must run after initUI, because each call binds to the views that initUI just looked up; both
     * are re-run together on every configuration change.
     */
    private void initListener() {
        iv_flash.setOnClickListener(this);
        iv_land_port.setOnClickListener(this);
        iv_chang_camera.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_finish.setOnClickListener(this);
        bt_prepare.setOnClickListener(this);
        bt_start.setOnClickListener(this);
        bt_stop.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        ll_cb_wechat.setOnClickListener(this);
        // Both fields route editor actions to onEditorAction, which swallows Enter.
        et_wechat.setOnEditorActionListener(this);
        et_title.setOnEditorActionListener(this);
        et_wechat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are removed by splitting on " " and joining the pieces, so "ab c" becomes
                // "abc". The setText re-enters this watcher, but the new text has no space, so it
                // stops there. The cursor goes back to where the edit began.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    et_wechat.setText(str1);
                    et_wechat.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same space stripping as the WeChat field, applied to the description.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    et_title.setText(str1);
                    et_title.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initUI() {
        // The video view is looked up before the container is emptied, and the same instance is
        // passed to the preview in initialize.
        mVideoView = (SZBCloudVideoView) findViewById(com.ralsanex.imkit.R.id.video_view);
        mVideoView.enableHardwareDecode(true);
        // Earlier layout views are dropped so findViewById below resolves to the freshly inflated
        // landscape or portrait layout, not stale views.
        rl_container.removeAllViews();
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            rl_container.addView(View.inflate(this, R.layout.activity_video_recorder_land, null));
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            rl_container.addView(View.inflate(this, R.layout.activity_video_recorder_port, null));
        }
        iv_flash = (ImageView) findViewById(R.id.iv_flash);
        iv_land_port = (ImageView) findViewById(R.id.iv_land_port);
        iv_chang_camera = (ImageView) findViewById(R.id.iv_chang_camera);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        bt_start = (Button) findViewById(R.id.bt_start);
        bt_stop = (Button) findViewById(R.id.bt_stop);
        bt_prepare = (Button) findViewById(R.id.bt_prepare);
        tv_chronometer = (TextView) findViewById(R.id.tv_chronometer);
        orientation_tv = (TextView) findViewById(R.id.orientation_tv);
        progressbar = (MagicProgressBar) findViewById(R.id.progressbar);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        ll_record_head = (LinearLayout) findViewById(R.id.ll_record_head);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        et_title = (EditText) findViewById(R.id.et_title);
        et_wechat = (EditText) findViewById(R.id.et_wechat);
        cb_wechat = (CheckBox) findViewById(R.id.cb_wechat);
        ll_cb_wechat = (LinearLayout) findViewById(R.id.ll_cb_wechat);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        // The tip is always shown on a rebuild, and the header and form swap according to notShow.
        tv_tips.setVisibility(View.VISIBLE);
        ll_record_head.setVisibility(notShow ? View.GONE :View.VISIBLE);
        rl_bottom.setVisibility(notShow ? View.VISIBLE : View.GONE);

        // Restores the values saved in title, wechat and checked, because the inflated fields
        // start empty.
        et_title.setText(title);
        et_wechat.setText(wechat);
        cb_wechat.setChecked(checked);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While recording the layout is left as is. Otherwise the UI and listeners are rebuilt,
        // and the cleared mStartPreview lets initialize reconfigure the preview for the new
        // orientation once permissions are held.
        if (!recording) {
            initUI();
            initListener();
            mStartPreview = false;
            if (hasPermission())
                initialize();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 闪光灯
            case R.id.iv_flash:
                // Front camera disables the torch, so clicks are ignored; with the back camera the
                // icon and torch flip together with the flash flag.
                if (!cameraFront) { // 前置摄像头时 不能设置闪光灯
                    if (flash) {
                        iv_flash.setImageResource(R.mipmap.icon_flash_off);
                        mTXCameraRecord.toggleTorch(false);
                    } else {
                        iv_flash.setImageResource(R.mipmap.icon_flash);
                        mTXCameraRecord.toggleTorch(true);
                    }
                    flash = !flash;
                }
                break;
            // 横竖屏切换
            case R.id.iv_land_port:
                // Switching is allowed only in mode 0. The typed text and checkbox state are saved
                // first, because the orientation change makes onConfigurationChanged rebuild the
                // views.
                if (requestedLand != 0) {
                    showToast(getString(R.string.orientation_rule_tips));
                    return;
                }
                title = et_title.getText().toString();
                wechat = et_wechat.getText().toString();
                checked = cb_wechat.isChecked();
                Utils.hideInputMethod(et_wechat);
                Utils.hideInputMethod(et_title);
                mIsEncOrientationPort = !mIsEncOrientationPort;
                if (mIsEncOrientationPort){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                orientation_tv.setVisibility(View.GONE);
                break;
            // 切换摄像头
            case R.id.iv_chang_camera:
                // Each switch resets flash to off; the front camera disables the flash button and
                // the back camera enables it.
                cameraFront = !cameraFront;
                flash = false;
                if (cameraFront) {
                    iv_flash.setImageResource(R.mipmap.icon_flash_off);
                    iv_flash.setEnabled(false);
                } else {
                    iv_flash.setImageResource(R.mipmap.icon_flash);
                    iv_flash.setEnabled(true);
                }
                if (mTXCameraRecord != null) {
                    mTXCameraRecord.switchCamera(cameraFront);
                }
                break;
            case R.id.iv_back:
                // Recorded parts are logged as an exit after shooting and then deleted; an empty
                // part list is logged as an exit before shooting. Both paths finish the screen.
                if (mTXCameraRecord != null && mTXCameraRecord.getPartsManager().getPartsPathList().size() != 0) {
                    MobclickAgent.onEvent(this, "dianjipaishejieshufanhuikey");
                    if (mTXCameraRecord != null) {
                        mTXCameraRecord.getPartsManager().deleteAllParts();
                    }
                } else {
                    MobclickAgent.onEvent(this, "dianjipaisheqianfanhuikey");
                }
                finish();
                break;
            case R.id.iv_finish:
                MobclickAgent.onEvent(this, "paishejieshuduihaokey");
                // Finishing is refused until onRecordProgress has set enoughMin. After that
                // stopRecord runs, and the result arrives later in onRecordComplete.
                if (!enoughMin) {
                    showToast(getString(R.string.recorder_not_one_minute_camera));
                } else {
                    stopRecord();
                }
                break;
            case R.id.bt_prepare:   // 启动录制，继续执行开始录制
                // With enough storage the prepare button is hidden and the watermark built. The
                // case then falls through into bt_start, so the first press also starts recording.
                if (Utils.checkStorage(200)) {
                    bt_prepare.setVisibility(View.GONE);
                    setmWaterMarkLogo();
                } else {
                    showToast("手机存储空间不足");
                    return;
                }
            case R.id.bt_start:
                // Once the maximum has been reached, no start or resume is accepted.
                if (enoughMax) {
                    showToast(getString(R.string.recorder_max_length));
                    return;
                }

                // Presses within RECORD_CLICK_INTERVAL (600 ms) of the last start or pause are
                // ignored. With no parts recorded yet a new file is started; otherwise recording
                // resumes and the watermark is first rebuilt from the latest title and WeChat values.
                if (!recording) {
                    //录制防抖动
                    if (System.currentTimeMillis() - lastRecordClickTime <= RECORD_CLICK_INTERVAL) return;
                    // An empty part list means nothing has been recorded yet, so a new file is
                    // started; on failure startRecord shows the prepare button again and nothing
                    // here changes. The click time is stored after either outcome.
                    if (mTXCameraRecord.getPartsManager().getPartsPathList().size() == 0) {
                        if (startRecord()) {
                            setVisibility(4, tv_tips, bt_start, iv_back, iv_finish, bt_stop);
                            setStartSuccessView();
                        }
                    } else {
                        setmWaterMarkLogo();
                        resumeRecord();
                        setStartSuccessView();
                    }
                    lastRecordClickTime = System.currentTimeMillis();
                }
                break;
            case R.id.bt_stop:
                MobclickAgent.onEvent(this, "dianjipaishezhongzantingkey");
                // Pause uses the same 600 ms debounce and shares lastRecordClickTime with start,
                // so a quick start-then-pause is ignored. setVisibility(1, ...) hides pause and
                // shows start, back and finish.
                if (recording) {
                    //录制防抖动
                    if (System.currentTimeMillis() - lastRecordClickTime <= RECORD_CLICK_INTERVAL) return;
                    pauseRecord();
                    setVisibility(1, bt_stop, bt_start, iv_back, iv_finish);
                    lastRecordClickTime = System.currentTimeMillis();
                    recording = false;
                }
                break;
            case R.id.btn_ok:
                // The description is always required; WeChat is required only while its checkbox
                // is ticked.
                if (TextUtils.isEmpty(et_title.getText())){
                    showToast("描述不能为空");
                    return;
                }
                if (cb_wechat.isChecked() && TextUtils.isEmpty(et_wechat.getText())){
                    showToast("微信号不能为空");
                    return;
                }
                // Confirming hides the form and shows the recording header, and keeps the text for
                // the watermark and upload.
                notShow=false;
                ll_record_head.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(notShow ? View.VISIBLE : View.GONE);
                title = et_title.getText().toString();
                wechat = et_wechat.getText().toString();
                break;
            // The wrapping layout toggles both the stored flag and the checkbox, keeping them
            // equal.
            case R.id.ll_cb_wechat:
                checked = !checked;
                cb_wechat.setChecked(checked);
                break;
        }
        // Reached by every case that breaks rather than returns, so the parent class also sees
        // those clicks.
        super.onClick(view);
    }

    private void setStartSuccessView(){
        // Hides tips, start, back and finish and shows pause; hiding the orientation toggle stops
        // switching layouts mid-recording.
        setVisibility(4, tv_tips, bt_start, iv_back, iv_finish, bt_stop);
        if (progressbar.getVisibility() == View.GONE || progressbar.getVisibility() == View.INVISIBLE) {
            progressbar.setVisibility(View.VISIBLE);
        }
        if (iv_land_port.getVisibility() == View.VISIBLE){
            iv_land_port.setVisibility(View.GONE);
        }
        // recording turns true only here, after a successful start or resume.
        recording = true;
    }

    /**
     * 恢复录制
     */
    private void resumeRecord() {
        // Clears mPause before resuming, so onStop can pause again if the screen is left.
        mPause = false;
        if (mTXCameraRecord != null) {
            mTXCameraRecord.resumeRecord();
        }
    }

    /**
     * 返回视频
     */
    private void videoFinished(String path) {

        // Section recordings return the path with orientation code 1 (landscape) or 2 (portrait)
        // and finish without uploading.
        if (isFromSection) {
            Intent mIntent = new Intent();
            mIntent.putExtra("videoPath", path);
            mIntent.putExtra("requestedLand", !mIsEncOrientationPort ? 1 : 2); // 1横屏 2竖屏
            setResult(RESULT_OK, mIntent);
            finish();
        } else {
            // The duration comes from the recorded parts. Zero means nothing usable was merged, so
            // no upload is queued. Otherwise a community or house upload task is queued with
            // orientation code 2 for portrait and 1 for landscape.
            long duration = mTXCameraRecord.getPartsManager().getDuration();
            if (0 != duration) {
                if (isCommunityVideo) {
                    // 直接上传
                    VideoUpLoadManager.addCommunityTask(this, houseId, title, path, 0, duration, false, mIsEncOrientationPort ? 2 : 1, false, null, videoid, onStartCallBack);
                } else {
                    // 直接上传
                    VideoUpLoadManager.addHouseTask(this, houseId, houseTitle, path, 0, duration, false, mIsEncOrientationPort ? 2 : 1, false, onStartCallBack);
                }
            } else {
                showToast(getString(R.string.recorder_video_merge_file_empty));
            }
        }

        // Runs after every branch, so the part files are removed whether the video was returned,
        // queued or rejected.
        mTXCameraRecord.getPartsManager().deleteAllParts();
    }

    /**
     * 上传任务开始回调
     */
    Runnable onStartCallBack = new Runnable() {
        @Override
        public void run() {
            // Passed to the upload manager; when it runs, it opens the upload list and closes this
            // screen with RESULT_OK.
            startActivity(new Intent(VideoRecorderActivity.this, VideoUploadListActivity.class));
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // Before the first successful start, back simply closes the screen; afterwards it asks
        // before discarding parts.
        if (isBeginning) {
            showClose();
        } else {
            finish();
        }
    }

    /**
     * 是否返回
     */
    private void showClose() {
        // alertUtils comes from the parent class; if it is null, back does nothing at all.
        if (alertUtils == null)
            return;

        // The message depends on whether recording is live or paused. Confirming pauses any live
        // recording, deletes all parts and finishes; the second button leaves everything running.
        String tips = recording ? getString(R.string.recorder_keeping_cancel_tips) : getString(R.string.recorder_not_save_tips);
        alertUtils.showDialog_Cancel(tips, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (recording) {
                    pauseRecord();
                    recording = false;
                }

                if (mTXCameraRecord != null) {
                    mTXCameraRecord.getPartsManager().deleteAllParts();
                }

                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, getString(R.string.recorder_cancel_recorder), getString(R.string.recorder_keeping_recorder));

    }

    /**
     * 暂停录制
     */
    private void pauseRecord() {
        mPause = true;
        if (mTXCameraRecord != null) {
            mTXCameraRecord.pauseRecord();
        }
    }

    /**
     * 开始录制
     */
    private boolean startRecord() {
        // Normally created by initialize; this fallback gets the same instance source but sets no
        // listener until a successful start.
        if (mTXCameraRecord == null) {
            mTXCameraRecord = SZBUGCRecord.getInstance(getApplicationContext());
        }

        // 视频保存路径
        File file = new File(AppContext.getVideoFolderPath(), TimeUtil.getCurrentDate(TIME_TEMPLATE) + "fnj.mp4");
        String videoPath = file.getAbsolutePath();

        int result = mTXCameraRecord.startRecord(videoPath, null);
        // A non-zero code is shown to the user. The listener is detached, the recorder stopped and
        // the prepare button shown again so the user can retry; isBeginning stays false.
        if (result != 0) {
            showToast("录制失败，错误码：" + result);
            mTXCameraRecord.setVideoRecordListener(null);
            mTXCameraRecord.stopRecord();
            bt_prepare.setVisibility(View.VISIBLE);
            return false;
        } else {
            mTXCameraRecord.setVideoRecordListener(this);
            bt_prepare.setVisibility(View.GONE);
        }

        isBeginning = true;
        return true;
    }

    /**
     * 停止录制
     */
    private void stopRecord() {
        // Pauses are not undone here; the loading dialog stays up until onRecordComplete closes
        // it.
        if (mTXCameraRecord != null) {
            mTXCameraRecord.stopRecord();
        }
        mPause = false;

        // 加载稍等
        showLoadDialog();
    }

    /**
     * 在6.0中，规定了一系列的权限检查
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code used by hasPermission. Any denied permission returns without a
        // preview or a message. If grantResults is empty, the loop does not run and initialize is
        // still called.
        if (requestCode == 100) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            initialize();
        }
    }

    private boolean hasPermission() {
        // Before API 23 permissions are granted at install, so true is returned directly.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            // Missing camera or microphone permissions are requested together and false is
            // returned; initialize then runs from onRequestPermissionsResult once all are granted.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        100);
                return false;
            }
        }
        return true;
    }

    /**
     * 页面结束的时候，记得去掉SZBUGCRecord的监听器
     */
    @Override
    protected void onDestroy() {
        // Teardown order: stop the preview, detach the listener so no callbacks reach a destroyed
        // activity, delete unsaved parts, then release and drop the reference.
        if (mTXCameraRecord != null) {
            mTXCameraRecord.stopCameraPreview();
            mTXCameraRecord.setVideoRecordListener(null);
            mTXCameraRecord.getPartsManager().deleteAllParts();
            mTXCameraRecord.release();
            mTXCameraRecord = null;
            mStartPreview = false;
        }
        ScreenOrientationUtil.unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts orientation tracking; initialize starts the preview only when permissions are
        // held and no preview is running.
        instance.start(this);
        if (hasPermission())
            initialize();

    }

    @Override
    protected void onStop() {
        super.onStop();
        orientation_tv.setVisibility(View.GONE);
        instance.stop();
        // Leaving the screen pauses a live recording and restores the paused button layout; the
        // parts are kept, so the user can resume later.
        if (recording && !mPause) {
            pauseRecord();
            setVisibility(1, bt_stop, bt_start, iv_back, iv_finish);
            recording = false;
        }

        if (mTXCameraRecord != null) {
            mTXCameraRecord.stopCameraPreview();
            // Clearing the flag lets the next onStart rebuild the preview.
            mStartPreview = false;
        }
    }

    /**
     * 监听任何方向的变化
     *
     * @param mOrientation
     */
    @Override
    public void orientationChanged(int mOrientation) {
        // The hint is only relevant while recording. It is shown when the device is held across
        // the locked mode, for example turned upright during a landscape recording, and hidden
        // when the two match.
        if (!recording){
            return;
        }
        if (mIsEncOrientationPort) {
            if (instance.isPortrait()) {
                Utils.showAndHiddenAnimation(orientation_tv, false, 200);
            } else {
                Utils.showAndHiddenAnimation(orientation_tv, true, 200);
            }
        } else {
            if (instance.isPortrait()) {
                Utils.showAndHiddenAnimation(orientation_tv, true, 200);
            } else {
                Utils.showAndHiddenAnimation(orientation_tv, false, 200);
            }
        }
    }

    /**
     * 录制事件回调
     */
    @Override
    public void onRecordEvent(int event, Bundle param) {
        // Only the two failures named in these branches produce a toast; every other event code is
        // ignored.
        if (event == 3) { // 摄像头打开失败
            showToast("摄像头打开失败，请检查权限");
        } else if (event == 4) { // 麦克风打开失败
            showToast("麦克风打开失败，请检查权限");
        }
    }

    /**
     * 录制进度回调
     *
     * @param milliSecond 已录制时长
     */
    @Override
    public void onRecordProgress(long milliSecond) {
        // For example, with a 600000 ms maximum, 150000 ms gives 0.25 on the bar. 75400 ms rounds
        // to 75 s and shows "01:15".
        if (milliSecond > 0 && progressbar != null) {
            progressbar.setPercent(milliSecond / (float) MAX_VIDEO_RECORD_TIME);
            int time = Math.round((float) milliSecond / (float) 1000);
            tv_chronometer.setText(String.format(Locale.CHINA,"%02d:%02d", time / 60, time % 60));
        }
        if (milliSecond >= MIN_VIDEO_RECORD_TIME ) {
            // The finish button turns green once, on the first update at or past the minimum.
            if (!enoughMin) {
                iv_finish.setBackground(getResources().getDrawable(R.mipmap.btn_ok_green));
                enoughMin = true;
            }
            // The warning fires only for updates strictly between TIPS_VIDEO_RECORD_TIME and one
            // second later, for example between 480000 and 481000 ms. It also requires the minimum
            // to be met.
            if (TIPS_VIDEO_RECORD_TIME + 1000 > milliSecond && TIPS_VIDEO_RECORD_TIME < milliSecond) {
                showToast(getString(R.string.recorder_tips_length));
            }
        }
        // At the maximum, the recording flag is cleared, further starts are blocked and the paused
        // layout is restored. No stop is called here; the loading dialog shown is closed in
        // onRecordComplete.
        if (milliSecond >= MAX_VIDEO_RECORD_TIME && recording) {
            recording = false;
            enoughMax = true;
            showToast(getString(R.string.recorder_max_length));
            setVisibility(1, bt_stop, bt_start, iv_back, iv_finish);
            // 加载稍等
            showLoadDialog();
        }
    }

    /**
     * 显示加载层
     */
    @Override
    public void showLoadDialog() {
        // More than one part means the pieces must be merged, so the merge message is shown; zero
        // or one part shows the save message. With no recorder, no dialog appears.
        if (mTXCameraRecord != null) {
            if (mTXCameraRecord.getPartsManager().getPartsPathList().size() > 1) {
                showLoadDialog(getString(R.string.recorder_video_merge), false);
            } else {
                showLoadDialog(getString(R.string.recorder_video_save), false);
            }

        }
    }

    /**
     * 显示或隐藏
     *
     * @param size 隐藏集合中的前 size 个，显示后面的
     */
    public void setVisibility(int size, View... t) {
        // Hides the first size views and shows the rest; for example setVisibility(1, bt_stop,
        // bt_start, iv_back, iv_finish) hides pause and shows start, back and finish.
        List<View> list = new ArrayList<>(Arrays.asList(t));
        for (int i = 0; i < list.size(); i++) {
            if (i < size) {
                list.get(i).setVisibility(View.GONE);
            } else {
                list.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 录制完成回调
     */
    @Override
    public void onRecordComplete(SZBRecordCommon.SZBRecordResult result) {
        // 加载关闭
        closeLoadDialog();
        // Success requires the exact message "record success" and a non-empty path. Otherwise the
        // message is shown as the error and the pause button is disabled.
        if ("record success".equals(result.descMsg) && !TextUtils.isEmpty(result.videoPath)) {
            videoFinished(result.videoPath);
        } else {
            showToast("视频合并失败，错误码:" + result.descMsg);
            bt_stop.setEnabled(false);
        }
        Logger.println("onRecordComplete---path" + result.videoPath + "---descMsg" + result.descMsg);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter key events are consumed so neither field reacts to Enter. Editor actions that
        // arrive without a key event return false and keep the default handling.
        if (null != event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
        }
        return false;
    }
}
