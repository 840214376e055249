/*
 * Combines a Tencent live player and a Tencent on-demand player in one FrameLayout, with a bottom
 * controller, a title bar, a resolution panel and a vertical volume bar. startPlayer checks the
 * network and the URL. For a live id it fetches a clip list and may loop those clips in the
 * on-demand player while the live player connects, then hides the clip once the live player
 * reports its stream or first frame; a non-live URL plays directly in the on-demand player. Player
 * events drive the overlay, the status-listener callbacks and the StatisticsUtil reports, and a
 * delayed handler message hides the controller 4000 ms after the last reset. init registers a
 * phone-state listener that onDestroyView unregisters after stopping both players.
 */
package com.ralsanex.szb.pull;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralsanex.szb.Constant;
import com.ralsanex.szb.R;
import com.ralsanex.szb.pull.bean.ADVBean;
import com.ralsanex.szb.pull.impl.ICommercePlayStatusListener;
import com.ralsanex.szb.pull.impl.ICommercePlayerClickListener;
import com.ralsanex.szb.pull.impl.ISZBSeekBarListener;
import com.ralsanex.szb.pull.impl.MediaControlImpl;
import com.ralsanex.szb.pull.pullview.VerticalSeekBar;
import com.ralsanex.szb.pull.pullview._ResolutionPanel;
import com.ralsanex.szb.push.utils.HttpUtil;
import com.ralsanex.szb.push.utils.NetUtil;
import com.ralsanex.szb.util.StatisticsUtil;
import com.ralsanex.szb.util.VolumeChangeObserver;
import com.ralsanex.szb.util._MediaController;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯云直播播放器view
 */

public class SZBCommercePlayerView extends FrameLayout implements ISZBSeekBarListener, View.OnClickListener {

    /**
     * Loading overlay with the status image and text; play-start events hide it, and buffering and
     * disconnect events show it again.
     */
    private FrameLayout prepareFl;
    private TXCloudVideoView livePlayerView;
    private TXCloudVideoView advPlayerView;
    /**
     * Plays both the promo clips and, for a non-live startPlayer call, the main video, rendering
     * into advPlayerView.
     */
    private TXVodPlayer advPlayer;
    /**
     * Replaced by a new instance on every initLivePlayerView call, while livePlayerConfig survives
     * the replacement.
     */
    private TXLivePlayer livePlayer;
    private TXVodPlayConfig advPlayerConfig;
    private TXLivePlayConfig livePlayerConfig;
    private TextView descTv;
    private TextView titleTv;
    private Context mContext;
    /**
     * Read only by the touch listener; with the initial SHRINK value, touches on the video are not
     * consumed.
     */
    private _MediaController.PageType mCurrPageType = _MediaController.PageType.SHRINK;
    private LinearLayout titleLl;
    private VerticalSeekBar vSb;
    private _MediaController mediaController;
    private _ResolutionPanel rp;
    private ICommercePlayerClickListener iCommercePlayerClickListener;
    /**
     * Rebuilt from each ad response; advPosition indexes it and wraps to 0 after the last entry.
     */
    private List<ADVBean> advList = new ArrayList<>();
    private ImageView advPicIv;
    /**
     * Created on the thread that builds the view, so the network callbacks post through it to
     * touch views on that thread; mHandler is the separate hide-timer handler.
     */
    private Handler handler = new Handler();
    private int advPosition = 0;
    /**
     * Toggled by showControllerView; the live player's play-start event hides it.
     */
    private RelativeLayout screenView;

    public SZBCommercePlayerView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SZBCommercePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SZBCommercePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Shown when the clip is paused from the controller; tapping it resumes the on-demand player.
     */
    private LinearLayout pauseLl;

    private ImageView prepareIv;

    /**
     * Only the pause overlay and the title bar are wired to this listener in init. The overlay
     * resumes advPlayer directly instead of going through goOnPlay, so it sets the play state and
     * restarts the hide timer itself. The title bar forwards to close() only when a click listener
     * has been set.
     */
    @Override
    public void onClick(View v) {
        if (v == pauseLl) {
            pauseLl.setVisibility(GONE);
            advPlayer.resume();
            mediaController.setPlayState(_MediaController.PlayState.PLAY);
            resetHideTimer();
        } else if (v == titleLl) {
            if (iCommercePlayerClickListener != null) {
                iCommercePlayerClickListener.close();
            }
        }
    }

    /**
     * Sent with every statistics report and with the ad and stream-state requests; startPlayer
     * sets it.
     */
    private String livingId;
    /** 竖向的seekBar*/
    private LinearLayout verticalSb;

    private AudioManager mAudioManager;

    private MyHandler mHandler;
    /**
     * Holds the view only weakly, so a pending hide message does not keep it alive; a message that
     * arrives after the view is gone is dropped. It handles only MSG_HIDE_CONTROLLER, which calls
     * showOrHideController(false), and that call hides whatever is showing but never shows
     * anything.
     */
    private static class MyHandler extends Handler{
        private final WeakReference<SZBCommercePlayerView> mPlayer;
        public MyHandler(SZBCommercePlayerView vodPlayer) {
            mPlayer = new WeakReference<SZBCommercePlayerView>(vodPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            SZBCommercePlayerView player = mPlayer.get();
            if(player == null) return;

            switch (msg.what) {
                case MSG_HIDE_CONTROLLER:
                    player.showOrHideController(false);
                    break;
            }
        }
    }
    private static final int MSG_HIDE_CONTROLLER = 10;
    /**
     * Views are looked up first because the player setup methods bind players to advPlayerView and
     * livePlayerView. The controller listeners use mHandler only when clicked, so creating it
     * afterwards is enough. The volume bar's listener is attached before updateCurrentVolume, so
     * the mSettingVolume guard is already in place when the initial progress is written.
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_commerce_player_view, this);
        livePlayerView =  view.findViewById(R.id.player_view);
        advPlayerView =  view.findViewById(R.id.adv_player_view);
        advPlayerView.setOnTouchListener(mOnTouchVideoListener);
        prepareFl = view.findViewById(R.id.prepare_fl);
        prepareIv = view.findViewById(R.id.prepare_iv);
        descTv = view.findViewById(R.id.tv_desc);
        advPicIv = view.findViewById(R.id.adv_pic_iv);
        titleLl = view.findViewById(R.id.title_ll);
        titleLl.setOnClickListener(this);
        titleTv = view.findViewById(R.id.title);
        verticalSb = view.findViewById(R.id.vertical_sb_ll);
        vSb = view.findViewById(R.id.vertical_sb);
        mediaController = view.findViewById(R.id.media_controller);
        rp = view.findViewById(R.id.rp);
        pauseLl = view.findViewById(R.id.pause_ll);
        pauseLl.setOnClickListener(this);
        screenView = findViewById(R.id.screen_view);
        initADVPlayerView();
        initLivePlayerView();
        initMediaController();
        initResolutionPanel();//初始化清晰度面板
        initVoiceSeekBarChangeListener();
        // This registration must be paired with onDestroyView, which unregisters the same listener
        // with LISTEN_NONE.
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        mHandler = new MyHandler(this);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        //得到当前声音
        updateCurrentVolume();
    }

    public void setTitle(String title){
        titleTv.setText(title);
    }

    /**
     * Shows or hides the whole screen_view container; the live player's play-start event calls it
     * with false.
     */
    public void showControllerView(boolean is){
        screenView.setVisibility(is? VISIBLE : GONE);
    }
    /**
     * 设置音量的拖动事件
     */
    private void initVoiceSeekBarChangeListener() {
        // Every accepted change sets the system music volume and sends click report code 3, under
        // the promo scene when isGuangGao is true and under SCENE_DIAN_BO otherwise.
        vSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("test", "progress:" + progress + "fromUser:" + fromUser);
                // This fires for programmatic changes too, not only drags; updateCurrentVolume's
                // own change is skipped.
                if (mSettingVolume) return;
                updateVolumeProgress(progress);
                StatisticsUtil.reportClickEvent(isGuangGao ? SCENE_XUAN_CHUAN_PIAN : SCENE_DIAN_BO, livingId, 3);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 初始化清晰度面板
     */
    private void initResolutionPanel() {
        // The tag goes straight to the on-demand player as its bitrate index; tag 0 gets the first
        // label and every other tag gets the second. The live stream is not affected.
        rp.setDefintionChangeListener(new _ResolutionPanel.DefinitionChangeListener() {
            @Override
            public void definitionChange(int tag) {
                advPlayer.setBitrateIndex(tag);
                mediaController.setResolutionTxt(tag == 0 ? "标清" : "高清");
            }


        });
    }

    private void initMediaController() {
        mediaController.setMediaControl(new MediaControlImpl() {

            // Acts only while the clip view exists and is visible, so taps do nothing during live
            // playback. Pausing shows the overlay, keeps the controller visible and reports code
            // 1. Resuming hides the overlay, restarts the hide countdown and reports code 2.
            @Override
            public void onPlayTurn() {
                if (advPlayerView == null) {
                    return;
                }
                if (advPlayerView.getVisibility() != VISIBLE) {
                    return;
                }

                if (advPlayer.isPlaying()) {
                    pauseLl.setVisibility(VISIBLE);
                    pausePlay(advPlayer,true);
                    StatisticsUtil.reportClickEvent(isGuangGao ? SCENE_XUAN_CHUAN_PIAN : SCENE_DIAN_BO, livingId, 1);
                } else {
                    pauseLl.setVisibility(GONE);
                    goOnPlay(advPlayer);
                    StatisticsUtil.reportClickEvent(isGuangGao ? SCENE_XUAN_CHUAN_PIAN : SCENE_DIAN_BO, livingId, 2);
                }
            }

            @Override
            public void onScreenTurn() {
                if (iCommercePlayerClickListener != null) {
                    iCommercePlayerClickListener.onScreenTurn();
                }
            }

            // This handler and onVoiceTurn both cancel the pending hide, so the controller stays
            // up while a panel is open; the next showOrHideController call closes the open panel
            // before it touches the controller.
            @Override
            public void onResolutionTurn() {
                mHandler.removeMessages(MSG_HIDE_CONTROLLER);
                if (rp.getVisibility() == VISIBLE) {
                    rp.setVisibility(GONE);
                } else {
                    rp.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onProgressTurn(_MediaController.ProgressState state, int progress) {

            }



            @Override
            public void onVoiceTurn() {
                mHandler.removeMessages(MSG_HIDE_CONTROLLER);
                if(verticalSb.getVisibility()==GONE){
                    verticalSb.setVisibility(VISIBLE);
                }else{
                    verticalSb.setVisibility(GONE);
                }
            }

            @Override
            public void onDanMuTurn() {
                if (iCommercePlayerClickListener != null) {
                    iCommercePlayerClickListener.onDanMuTurn();
                }
            }

            @Override
            public void alwaysShowController() {

            }
        });

    }

    public void setCommercePlayerClickListener(ICommercePlayerClickListener ICommercePlayerClickListener) {
        this.iCommercePlayerClickListener = ICommercePlayerClickListener;
    }

    /**
     * Works as a layered back step: an open volume bar or resolution panel is closed and nothing
     * else changes. Otherwise a visible controller slides out and becomes GONE when the animation
     * ends, while a hidden one is shown only when isShow is true, which also restarts the hide
     * timer. The title bar toggles the same way but on its own, so with both hidden and isShow
     * false the call does nothing.
     */
    public void showOrHideController(boolean isShow) {
        if (verticalSb.getVisibility()== VISIBLE) {
            verticalSb.setVisibility(GONE);
            return;
        }
        if (rp.getVisibility() == VISIBLE) {
            rp.setVisibility(GONE);
            return;
        }
        if (mediaController.getVisibility() == VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim._anim_exit_from_bottom);
            // Visibility changes only in onAnimationEnd, so the view stays on screen while the
            // exit animation plays.
            animation.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mediaController.setVisibility(GONE);
                }
            });
            mediaController.startAnimation(animation);
        } else if (isShow) {
            mediaController.setVisibility(VISIBLE);
            mediaController.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim._anim_enter_from_bottom);
            mediaController.startAnimation(animation);
            resetHideTimer();
        }
        if (titleLl.getVisibility() == VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim._anim_exit_from_top);
            animation.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    titleLl.setVisibility(GONE);
                }
            });
            titleLl.startAnimation(animation);
        } else if (isShow) {
            titleLl.setVisibility(VISIBLE);
            titleLl.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim._anim_enter_from_top);
            titleLl.startAnimation(animation);
        }
    }

    /**
     * Empty listener, so the animation listeners above need to override only onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Scene codes for the first argument of the StatisticsUtil reports; the code sent depends on
     * live versus on-demand playback and on isGuangGao or aSwitch.
     */
    public static final int SCENE_DIAN_BO = 1;
    public static final int SCENE_ZHI_BO = 2;
    public static final int SCENE_XUAN_CHUAN_PIAN = 3;
    public static final int SCENE_TU_PIAN_GUANG_GAO = 4;
    public static final int SCENE_SHI_PIN_GUANG_GAO = 5;
    public static final int PLAY_MODE_AUTO = 0;
    public static final int PLAY_MODE_TOP_SPEED = 1;
    public static final int PLAY_MODE_SMOOTH = 2;
    public static final int RENDER_ROTATION_PORTRAIT = 0;

    /**
     * Requires init to have run, since it writes livePlayerConfig and reapplies it to livePlayer.
     * AUTO lets the cache float between 1 and 5 seconds, TOP_SPEED pins both bounds at 1, and
     * SMOOTH turns adjustment off with a fixed cache of 5. Any other value leaves the config
     * unchanged but still reapplies it.
     */
    public void setPlayMode(int playMode) {
        if (playMode == PLAY_MODE_AUTO) {
            livePlayerConfig.setAutoAdjustCacheTime(true);
            livePlayerConfig.setMinAutoAdjustCacheTime(1.0f);
            livePlayerConfig.setMaxAutoAdjustCacheTime(5.0f);
        } else if (playMode == PLAY_MODE_TOP_SPEED) {
            livePlayerConfig.setAutoAdjustCacheTime(true);
            livePlayerConfig.setMinAutoAdjustCacheTime(1.0f);
            livePlayerConfig.setMaxAutoAdjustCacheTime(1.0f);
        } else if (playMode == PLAY_MODE_SMOOTH) {
            livePlayerConfig.setAutoAdjustCacheTime(false);
            livePlayerConfig.setCacheTime(5);
        }
        livePlayer.setConfig(livePlayerConfig);
    }

    /**
     * Detaching the old listener before stopping keeps the discarded player's events out of
     * itxLivePlayListener. The config object is created once and reused, so every new player gets
     * the retry settings and any earlier setPlayMode values. Retries use Integer.MAX_VALUE as the
     * count, spaced 3000 ms apart.
     */
    private void initLivePlayerView() {
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(true);
        }
        //创建player对象
        livePlayer = new TXLivePlayer(mContext);

        if (livePlayerConfig == null) {
            livePlayerConfig = new TXLivePlayConfig();
        }

        livePlayerConfig.setConnectRetryCount(Integer.MAX_VALUE);
        livePlayerConfig.setConnectRetryInterval(3000);
        livePlayer.setConfig(livePlayerConfig);
        livePlayer.setPlayerView(livePlayerView);
        livePlayer.setPlayListener(itxLivePlayListener);
    }

    /**
     * 更新进度条
     */
    private void updatePlayProgress() {
        if (advPlayerView != null && advPlayerView.getVisibility() == VISIBLE) {
            int duration = (int) (advPlayer.getDuration() * 1000);
            int currentPlaybackTime = (int) (advPlayer.getCurrentPlaybackTime() * 1000);
            int progressBarBufferingTime = (int) (advPlayer.getBufferDuration() * 1000);
            if (duration > 0) {
                int p = currentPlaybackTime * 100 / duration;
                int sp = progressBarBufferingTime * 100 / duration;
                mediaController.setProgressBar(p, sp);
            }
        } else {
            if (duration > 0) {
                int p = progress * 100 / duration;
                mediaController.setProgressBar(progress, p);
            }
        }
    }

    /**
     * Both branches hand the controller milliseconds: the clip's float seconds are scaled, and the
     * live listener's whole seconds are multiplied by 1000, so 42 becomes 42000.
     */
    private void updatePlayTime() {
        int currentPlaybackTime;
        int duration;
        if (advPlayerView != null && advPlayerView.getVisibility() == VISIBLE) {
            duration = (int) (advPlayer.getDuration() * 1000);
            currentPlaybackTime = (int) (advPlayer.getCurrentPlaybackTime() * 1000);
        } else {
            duration = this.duration * 1000;
            currentPlaybackTime = this.progress * 1000;
        }
        mediaController.setPlayProgressTxt(currentPlaybackTime, duration);
    }

    /**
     * 暂停播放
     */
    public void pausePlay(Object player,boolean isShow) {
        if(player instanceof TXVodPlayer){
            ((TXVodPlayer) player).pause();
        }else{
            ((TXLivePlayer) player).pause();
        }
        mediaController.setPlayState(_MediaController.PlayState.PAUSE);
        stopHideTimer(isShow);
    }

    /**
     * Same rule on the player type; resuming restarts the 4000 ms hide countdown.
     */
    public void goOnPlay(Object player) {
        if(player instanceof TXVodPlayer){
            ((TXVodPlayer) player).resume();
        }else{
            ((TXLivePlayer) player).resume();
        }
        mediaController.setPlayState(_MediaController.PlayState.PLAY);
        resetHideTimer();
    }

    /**
     * Cancels a pending hide and sets the controller's visibility at once, with no slide
     * animation.
     */
    private void stopHideTimer(boolean isShow) {
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        mediaController.clearAnimation();
        mediaController.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Holds the isLiving argument; checkPlayUrl uses it to choose between the live and the
     * on-demand URL rules.
     */
    private boolean mPlaying = true;
    /**
     * Set by checkPlayUrl and passed to livePlayer.startPlay; the on-demand path does not read it.
     */
    private int mUrlPlayType = 0;

    /**
     * With no network it shows the error state and stops. A URL that fails checkPlayUrl returns
     * quietly after the SDK report, with no error shown. For a live id, only showADV starts the
     * live player, so a response without success true leaves it idle. Non-live input plays the URL
     * in the on-demand player and clears isGuangGao.
     */
    public void startPlayer(final String playUrl, final String livingId, boolean isLiving) {
        if(!NetUtil.isNetworkConnected(mContext)){
            loadingError();
            return;
        }
        mPlayUrl = playUrl;
        mPlaying = isLiving;
        this.livingId = livingId;
        StatisticsUtil.reportSDKEvent(isLiving ? SCENE_ZHI_BO : SCENE_DIAN_BO, livingId);

        if (!checkPlayUrl()) return;

        if (isLiving) {
            HttpUtil.sendGet(Constant.HttpUrl.GET_ADV +"?videoId="+livingId, "", new HttpUtil.ConnectListener() {
                @Override
                public void onSuccess(String s) {
                    // An empty body is ignored. If data or dataList is missing, the catch below
                    // shows the load error, and neither the ad nor the live stream is
                    // started.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optBoolean("success")) {
                                JSONObject object = jsonObject.optJSONObject("data");
                                // Stored before the list is parsed; it later decides whether
                                // finished clips loop and which scene the on-demand events report.
                                aSwitch = object.optInt("switch");
                                int state = object.optInt("state");
                                JSONArray array = object.optJSONArray("dataList");
                                advList.clear();
                                advPosition = 0;
                                for (int i = 0; i < array.length(); i++) {
                                    ADVBean advBean = new ADVBean();
                                    JSONObject object1 = array.getJSONObject(i);
                                    advBean.videoId = object1.optString("videoId");
                                    advBean.partnerId = object1.optString("partnerId");
                                    advBean.title = object1.optString("title");
                                    advBean.subTitle = object1.optString("subTitle");
                                    advBean.description = object1.optString("description");
                                    advBean.status = object1.optString("status");
                                    advBean.fileId = object1.optString("fileId");
                                    advBean.fileUrl = object1.optString("fileUrl");
                                    advBean.createTime = object1.optString("createTime");
                                    advBean.updateTime = object1.optString("updateTime");
                                    advBean.coverUrl = object1.optString("coverUrl");
                                    // Entries are appended to advList, which is cleared before
                                    // the loop.
                                    advList.add(advBean);
                                }
                                // Passes the stream state and whether switch equals 1; showADV
                                // picks the overlay and also starts the live player.
                                showADV(state, aSwitch==1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadingError();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingError();
                        }
                    });
                }
            });
        } else {
            // With isGuangGao cleared, the controller's click reports use SCENE_DIAN_BO for this
            // playback.
            isGuangGao = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    advPlayer.startPlay(playUrl);
                    resetHideTimer();
                    mediaController.setPlayState(_MediaController.PlayState.PLAY);
                }
            });
        }
    }

    /**
     * Touches views directly, which is why the network callbacks post it through handler. It swaps
     * only the status image and text and leaves the overlay's visibility to callers.
     */
    private void loadingError() {
        prepareIv.setImageResource(R.drawable.net_error);
        descTv.setText("加载失败，请检查网络或者刷新直播间");
    }

    /**
     * States 0 and -1 take the not-started branch. There, need false or an empty list shows a
     * static image; otherwise the spinner starts, isGuangGao is set and advList at advPosition
     * plays. Any other state shows the loading text and spinner. In every case the live player is
     * started too, and its stream events later stop and hide the clip.
     */
    private void showADV(final int state, final boolean need) {
        if (state == 0 || state == -1) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(!need || advList.size() ==0){
                        descTv.setText("直播尚未开始，敬请期待 ");
                        prepareIv.clearAnimation();
                        prepareIv.setImageResource(R.drawable.live_no_start);
                    }else{
                        descTv.setText("直播尚未开始，即将播放宣传片");
                        prepareIv.setImageResource(R.drawable.prepare_pic);
                        imgAnimation(prepareIv);
                        isGuangGao = true;
                        startADVPlayer();
                    }
                }
            });
        } else {
            living();
        }
        startLivePlayer();
    }

    private void startLivePlayer() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This builds a new TXLivePlayer each time and stops the previous one, so the live
                // player is replaced on every start. The config is kept, so settings from an
                // earlier setPlayMode call carry over.
                initLivePlayerView();
                livePlayer.startPlay(mPlayUrl, mUrlPlayType);
                mediaController.setPlayState(_MediaController.PlayState.PLAY);
            }
        });
    }

    /**
     * Changes only the status text and spinner; showADV starts the live player itself.
     */
    private void living() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                descTv.setText("直播即将开始，正在加载...");
                prepareIv.setImageResource(R.drawable.prepare_pic);
                imgAnimation(prepareIv);

            }
        });
    }

    /**
     * False until the first startADVPlayer call, so the first clip starts without the controller
     * popping up and later clips bring it up.
     */
    boolean isFirst = false;

    public boolean isAutoHideController() {
        return mAutoHideController;
    }

    /**
     * Spins the view from 0 to 359 degrees every 2000 ms, forever, at a linear rate; showADV stops
     * it with clearAnimation before showing the static image.
     */
    private void imgAnimation(View view) {
        Animation animation = new RotateAnimation(0, 359, Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);

        //旋转持续的时间
        animation.setDuration(2000);

        //设置旋转的重复次数
        animation.setRepeatCount(-1);

        //结束后保持最终状态
        animation.setFillAfter(true);
        view.setAnimation(animation);
        view.startAnimation(animation);
    }

    /**
     * Does nothing when advPosition is past the end of advList. With three clips, the first call
     * plays index 0 without the controller; after the end event moves the loop to index 1, the
     * next call also runs showOrHideController(true).
     */
    private void startADVPlayer() {
        if (advList.size() > advPosition) {
            ADVBean advBean = advList.get(advPosition);
            prepareFl.setVisibility(VISIBLE);
            titleTv.setText(advBean.title);
            advPlayer.startPlay(advBean.fileUrl);
            if (isFirst) {
                showOrHideController(true);
            }
            isFirst = true;
            mediaController.setPlayState(_MediaController.PlayState.PLAY);
        }
    }

    /**
     * The switch field of the last ad response, 0 until one arrives. While it is 1, the end event
     * loops clips, and the start, loading and end events skip the status listener.
     */
    private int aSwitch = 0;

    /**
     * Bitrate index 1 is the default here and matches what any resolution-panel tag other than 0
     * selects.
     */
    private void initADVPlayerView() {
        advPlayer = new TXVodPlayer(mContext);
        //默认码率
        advPlayer.setBitrateIndex(1);
        advPlayerConfig = new TXVodPlayConfig();
        advPlayer.setConfig(advPlayerConfig);
        advPlayer.setRenderMode(1);
        advPlayer.setPlayerView(advPlayerView);
        advPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
                // The status listener and the SCENE_DIAN_BO report apply only when aSwitch is 0;
                // with 1, the same start is reported under the promo scene. Each start also arms
                // the 30-second report timer.
                if (i == 2004) {            //开始播放
                    advPicIv.setVisibility(GONE);
                    prepareFl.setVisibility(GONE);
                    resetHideTimer();
                    if (mPlayStatusListener != null && aSwitch == 0) {
                        mPlayStatusListener.playBegin();
                    }
                    if (aSwitch == 0) {
                        StatisticsUtil.reportPlayEvent(SCENE_DIAN_BO, livingId, STATE_QING_QIU_BO_FANG, null, flag++);
                        reportLiveTime(SCENE_DIAN_BO);
                    } else {
                        StatisticsUtil.reportPlayEvent(SCENE_XUAN_CHUAN_PIAN, livingId, STATE_QING_QIU_BO_FANG, null, flag++);
                        reportLiveTime(SCENE_XUAN_CHUAN_PIAN);
                    }
                } else if (i == 2006) {     //播放结束
                    mHandler.removeMessages(MSG_HIDE_CONTROLLER);
                    //重新开始播放
                    if (aSwitch == 1) {
                        // A single clip replays; several advance by one and wrap, so size 3 at
                        // position 2 goes to 3 and then back to 0. startLivePlayer posts a fresh
                        // live connection attempt with every clip change.
                        if(advList.size() != 1 && advPosition <advList.size()){
                            advPosition++;
                        }
                        if (advPosition >= advList.size()) {
                            advPosition = 0;
                        }
                        startLivePlayer();
                        startADVPlayer();
                        StatisticsUtil.reportPlayEvent(SCENE_XUAN_CHUAN_PIAN, livingId, STATE_JIE_SHU, null, flag++);
                    }
                    // The playEnd callback and its report both sit inside the listener check, so
                    // with no status listener nothing is reported here.
                    if (mPlayStatusListener != null && aSwitch == 0) {
                        mPlayStatusListener.playEnd();
                        StatisticsUtil.reportPlayEvent(SCENE_DIAN_BO, livingId, STATE_JIE_SHU, null, flag++);
                    }
                } else if (i == 2007) {     //加载中
                    prepareFl.setVisibility(VISIBLE);
                    if (mPlayStatusListener != null && aSwitch == 0) {
                        mPlayStatusListener.playLoading();
                    }
                } else if (i == 2014) {     //加载结束
                    prepareFl.setVisibility(GONE);
                    if (mPlayStatusListener != null && aSwitch == 0) {
                        mPlayStatusListener.playLoadingEnd();
                    }
                } else if (i == -2301) {    //网络断连
                    // Shows the overlay and the error text; no retry is made here.
                    prepareFl.setVisibility(VISIBLE);
                    loadingError();
                    if (mPlayStatusListener != null && aSwitch == 0) {
                        mPlayStatusListener.playDisconnect();
                    }
                }else if (i == 2005) {      //播放进度
                    // The on-demand SDK reports milliseconds here, unlike the whole seconds the
                    // live listener stores.
                    int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS");
                    int duration = bundle.getInt("EVT_PLAY_DURATION_MS");
                    int playableDuration = bundle.getInt("EVT_PLAYABLE_DURATION_MS");//缓冲时长
                    Log.e("test", "progress:" + progress + "duration:" + duration + "playable:" + playableDuration);

                        mediaController.setPlayProgressTxt(progress,duration);//当前播放进度

                    if (duration <= 0) {
                        return;
                    }

                    // 350 ms is added to the position before scaling, so progress 9650 of 20000
                    // gives (9650+350)*100/20000 = 50, and 15000 buffered gives 75. The time text
                    // above is updated even when duration is 0, but the bar is not.
                    int p = (progress + 350) * 100/ duration;
                    int sp = playableDuration*100 / duration;
                    mediaController.setProgressBar(p, sp);

                    // The listener receives percentages here, while the live listener passes raw
                    // seconds to the same playProgress method.
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playProgress(p,sp);
                    }
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });

    }

    /**
     * Rotates only the live view: RENDER_ROTATION_PORTRAIT gives 0 degrees and any other value
     * gives 270.
     */
    public void setRenderRotation(int rotation) {
        if (rotation == RENDER_ROTATION_PORTRAIT) {
            livePlayerView.setRenderRotation(0);
        } else {
            livePlayerView.setRenderRotation(270);
        }
    }

    /**
     * Cancels the pending report timer, fixes the controller to a visible paused state with no
     * hide message pending, stops each player before destroying its view, and finally unregisters
     * the phone listener.
     */
    public void onDestroyView() {
        cancelReportTime();
        mediaController.setPlayState(_MediaController.PlayState.PAUSE);
        stopHideTimer(true);
        stopUpdateTimer();
        advPlayer.stopPlay(true);
        advPlayerView.onDestroy();
        livePlayer.stopPlay(true);
        livePlayerView.onDestroy();
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
    }

    private void stopUpdateTimer() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
    }

    /**
     * 校验播放地址并确定播放类型
     */
    private boolean checkPlayUrl() {
        if ((TextUtils.isEmpty(mPlayUrl) || (!mPlayUrl.startsWith("http://") && !mPlayUrl.startsWith("https://") && !mPlayUrl.startsWith("rtmp://")))) {
            return false;
        }
        if (mPlaying) {
            if (mPlayUrl.startsWith("rtmp://")) {
                mUrlPlayType = 0;
            } else if ((mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://")) && mPlayUrl.contains(".flv")) {
                mUrlPlayType = 1;
            } else {
                //链接不合法
                return false;
            }
        } else {
            if ((mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://"))) {
                if (mPlayUrl.contains(".flv")) {
                    mUrlPlayType = 2;
                } else if (mPlayUrl.contains(".m3u8")) {
                    mUrlPlayType = 3;
                } else if (mPlayUrl.toLowerCase().contains(".mp4")) {
                    mUrlPlayType = 4;
                } else {
                    //链接不合法
                    return false;
                }
            } else {
                //链接不合法
                return false;
            }
        }
        return true;
    }

    /**
     * Sequence number sent with play reports. Start and end events send it and then increment it,
     * while the 30-second report sends the current value unchanged.
     */
    private int flag = 1;

    /**
     * One-shot Timer that sends one playing-state report for the given scene 30000 ms later, on
     * the timer's own thread. Each call stores a new Timer in timer, so cancelReportTime cancels
     * the one stored last.
     */
    private void reportLiveTime(final int type) {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                StatisticsUtil.reportPlayEvent(type, livingId, STATE_BO_FANG_ZHONG, null, flag);
            }
        }, 1000 * 30);
    }

    Timer timer = null;

    /**
     * The field is left set; a repeated Timer.cancel has no further effect.
     */
    private void cancelReportTime() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void showLog(boolean bShowLog) {
        livePlayerView.showLog(bShowLog);
    }

    /**
     * 播放 URL
     */
    private String mPlayUrl;
    private Timer mUpdateTimer;

    /**
     * Pauses whichever players exist without touching the controller state or the hide timer,
     * unlike pausePlay.
     */
    public void pause() {
        if (livePlayer != null) {
            livePlayer.pause();
        }
        if (advPlayer != null) {
            advPlayer.pause();
        }
    }

    public void resume() {
        if (livePlayer != null) {
            livePlayer.resume();
        }
        if (advPlayer != null) {
            advPlayer.resume();
        }
    }

    /**
     * Stops only the live player, detaching its listener first so the stop produces no callbacks;
     * the on-demand player keeps its state.
     */
    public void stopPlay(boolean clearLastPic) {
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(clearLastPic);
        }
    }

    /**
     * Requires init to have run, since both players are used without null checks.
     */
    public void setMute(boolean isMute){
        advPlayer.setMute(isMute);
        livePlayer.setMute(isMute);
    }

    public void setMediaController(MediaControlImpl mediaControl) {

    }

    /**
     * Reports only the live player, not the clip player.
     */
    public boolean isPlay() {
        return livePlayer.isPlaying();
    }

    private ICommercePlayStatusListener mPlayStatusListener;

    public void setPlayStatusListener(ICommercePlayStatusListener PlayStatusListener) {
        this.mPlayStatusListener = PlayStatusListener;
    }

    /**
     * Whole seconds from the live listener's progress event; updatePlayTime and updatePlayProgress
     * read them.
     */
    private int progress;
    private int duration;
    /**
     * Ringing and off-hook both mute only the players that are playing at that moment, and idle
     * unmutes only the playing ones. A player paused during the call keeps whatever mute state it
     * had, and idle overrides an earlier setMute(true) on a playing player.
     */
    final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK: // 接听来电
                    if (advPlayer != null && advPlayer.isPlaying()) {
                        advPlayer.setMute(true);
                    }

                    if (livePlayer != null && livePlayer.isPlaying()) {
                        livePlayer.setMute(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:// 响铃

                    if (advPlayer != null && advPlayer.isPlaying()) {
                        advPlayer.setMute(true);
                    }
                    if (livePlayer != null && livePlayer.isPlaying()) {
                        livePlayer.setMute(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE: // 通话结束
                    if (advPlayer != null && advPlayer.isPlaying()) {
                        advPlayer.setMute(false);
                    }
                    if (livePlayer != null && livePlayer.isPlaying()) {
                        livePlayer.setMute(false);
                    }
                    break;
            }
        }
    };

    /**
     * State codes for StatisticsUtil.reportPlayEvent: start and end events send 1 and 4, and the
     * 30-second timer sends 2.
     */
    public static final int STATE_QING_QIU_BO_FANG = 1;
    public static final int STATE_BO_FANG_ZHONG = 2;
    public static final int STATE_ZHAN_TING = 3;
    public static final int STATE_JIE_SHU = 4;
    /**
     * Set by showADV when it starts a clip and cleared by a non-live startPlayer; it picks the
     * scene in the controller and volume click reports.
     */
    private boolean isGuangGao = false;

    /**
     * Events 2002 and 2004 both take over from the clip: they hide the clip view and overlay and
     * stop the on-demand player. 2004 also hides screen_view, reports the live start and arms the
     * 30-second timer. -2301 stops the live player and destroys its view; most other codes are
     * forwarded one-to-one to the status listener.
     */
    ITXLivePlayListener itxLivePlayListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int i, Bundle bundle) {
            Log.e("SZBCommercePlayerVeiw", "i:" + i);
            switch (i) {
                case 2001:                   //已经连接服务器
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playConnectSucc();
                    }
                    break;
                case 2002:         //已经连接服务器，开始拉流(仅播放RTMP地址时会有)
                    advPlayerView.setVisibility(GONE);
                    prepareFl.setVisibility(GONE);
                    titleLl.setVisibility(GONE);
                    advPlayer.stopPlay(true);
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playRtmpStreamBegin();
                    }
                    break;
                case 2003:        //网络接收到首个可渲染的视频数据包(IDR)
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playRcvFirstIFrame();
                    }
                    break;
                case 2004:     //视频播放开始
                    advPlayerView.setVisibility(GONE);
                    prepareFl.setVisibility(GONE);
                    advPlayer.stopPlay(true);
                    showControllerView(false);
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playBegin();
                    }
                    StatisticsUtil.reportPlayEvent(SCENE_ZHI_BO, livingId, STATE_QING_QIU_BO_FANG, null, flag++);
                    reportLiveTime(SCENE_ZHI_BO);
                    break;
                case 2005:   //视频播放进度，会通知当前进度时间，单位为秒
                    // During a drag, progress is not even stored. After a release, events inside
                    // the 500 ms window are dropped and each accepted event moves the window: a
                    // release at t=1000 drops an event at 1300, accepts 1600 and then drops 1900.
                    // The fields are stored before the time check.
                    if (mStartSeek) return;
                    progress = bundle.getInt("EVT_PLAY_PROGRESS");
                    duration = bundle.getInt("EVT_PLAY_DURATION");

                    // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
                    long curTS = System.currentTimeMillis();
                    if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                        return;
                    }
                    mTrackingTouchTS = curTS;

                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playProgress(progress, duration);
                    }
                    break;
                case 2006:        //视频播放结束
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playEnd();
                    }
                    break;
                case 2007:    //视频加载中
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playLoading();
                    }
                    break;
                case -2301:   //网络断连，且经多次重连亦不能恢复，更多重试请自行重启播放
                    livePlayer.stopPlay(true);
                    livePlayerView.onDestroy();
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playErrNetDisconnect();
                    }
                    break;
                case 2101:   //当前视频帧解码失败
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playWarningVideoDecodeFail();
                    }
                    break;
                case 2102:   //当前音频帧解码失败
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playWarningAudioDecodeFail();
                    }
                    break;
                case 2103:          //网络断连, 已启动自动重连
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playWarningReconnect();
                    }
                    break;
                case 2104: //网络来包不稳：可能是下行带宽不足，或由于主播上行带宽不足造成
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playWarningRecvDataLag();
                    }
                    break;
                case 2105: //当前视频播放出现卡顿
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playWarningVideoPlayLag();
                    }
                    break;
                case 2106: // 硬解启动失败，采用软解
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playWarningHwAccelerationFail();
                    }
                    break;
                case 2107: //当前视频帧不连续，可能丢帧
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playWarningVideoDisconTinuity();
                    }
                    break;
                case 3001:    //DNS解析失败
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playWarningDNSFail();
                    }
                    break;
                case 3002:    //服务器连接失败
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playWarningServerConnFail();
                    }
                    break;
                case 3003: //RTMP连接失败：握手或鉴权失败，这个需要关注
                    if (mPlayStatusListener != null) {
                        mPlayStatusListener.playWarningShakeFail();
                    }
                    break;
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {
            // Passes every status bundle to the live view's log text.
            livePlayerView.setLogText(bundle, null, 0);
        }
    };

    private boolean mStartSeek = false;
    private long mTrackingTouchTS = 0;

    /**
     * Called by the seek bar when a drag begins; while mStartSeek is true, live progress events
     * are ignored entirely.
     */
    @Override
    public void startTrackingTouch() {
        mStartSeek = true;
    }

    /**
     * Stamps the release time that opens the 500 ms window in the live progress handler.
     */
    @Override
    public void onStopTrackingTouch() {
        mTrackingTouchTS = System.currentTimeMillis();
        mStartSeek = false;
    }

    /**
     * A touch down on the clip view restarts the hide timer and calls showOrHideController(true),
     * so a tap on a visible controller hides it. The event is consumed only when mCurrPageType is
     * EXPAND; otherwise it passes on.
     */
    private OnTouchListener mOnTouchVideoListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    resetHideTimer();
                    showOrHideController(true);
                    break;
            }
            if (mCurrPageType != _MediaController.PageType.EXPAND) {
                return false;
            }
            return true;
        }
    };
    /**
     * Read through isAutoHideController by resetHideTimer; when false, no hide is scheduled.
     */
    private boolean mAutoHideController = true;
    private VolumeChangeObserver volumeChangeObserver;

    /**
     * Removing the old message first restarts the count from the latest call instead of stacking
     * messages, so calls at 0 and 3000 ms hide the controller at 7000 ms.
     */
    private void resetHideTimer() {
        if (!isAutoHideController()) return;
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 4000);
    }

    /**
     * True only while updateCurrentVolume writes the bar.
     */
    private boolean mSettingVolume = false;

    private void updateCurrentVolume() {
        //得到当前的媒体音量
        int curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // For example, volume 9 of a maximum of 15 gives 0.6, which becomes progress 60 on a bar
        // whose maximum is 100. setProgress also fires onProgressChanged with fromUser false,
        // which is ignored there.
        float p = ((float) curVolume / (float) maxVolume);

        int progress = (int) (vSb.getMax() * p);

        Log.e("test", "curVolume:" + curVolume + "maxVolume:" + maxVolume + "percentage:" + p + "progress:" + progress);
        // The flag can be cleared right after setProgress because the change callback runs inside
        // that call on the UI thread.
        mSettingVolume = true;
        vSb.setProgress(progress);
        mSettingVolume = false;
    }

    /**
     * Maps the bar position to the music stream's scale and truncates: with a bar maximum of 100
     * and a stream maximum of 15, progress 60 gives 9 and 99 gives 14. A ratio outside 0 to 1 is
     * ignored, and flags 0 changes the volume without showing system volume UI.
     */
    private void updateVolumeProgress(int progress) {
        float percentage = (float) progress / (float) vSb.getMax();

        Log.e("test", "percentage:" + percentage);

        if ((percentage < 0) || (percentage > 1)) {
            return;
        }

        if (mAudioManager != null) {
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int streamVolume = (int) (percentage * maxVolume);
            Log.e("test", "newVolume:" + streamVolume);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
        }
    }

    /**
     * POSTs the id and starts a fresh live player only when apistatus is 1 and result.state is 1.
     * Any other reply, a request error or a JSON parse failure does nothing.
     */
    private void checkStreamingStatus(){
        HttpUtil.sendPost(Constant.HttpUrl.GET_LIVING_STREAMING_STATE, "videoId=" + livingId, new HttpUtil.ConnectListener() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int apistatus = jsonObject.optInt("apistatus");
                        if (apistatus == 1) {
                            JSONObject result = jsonObject.optJSONObject("result");
                            // The liveId value is read and then discarded.
                            result.optString("liveId");
                            int state = result.optInt("state");
                            if (state == 1) {
                                startLivePlayer();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }
}
