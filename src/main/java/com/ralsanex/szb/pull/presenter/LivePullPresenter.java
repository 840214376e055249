/*
 * Connects a Tencent TXLivePlayer to an attached view and an event listener. attachView stores the
 * view and context, creates the player once and registers a call-state listener; detachView drops
 * the references and unregisters that listener. onPlayEvent logs each player event to the view's
 * video view and turns each known numeric code into the matching ILEJUBackEvent call. onNetStatus
 * logs periodic statistics the same way, chooses a render rotation and sends a summary string to
 * the listener. The call-state listener mutes the player during a ringing or active call and
 * unmutes it when the line goes idle. checkPlayUrl turns mPlayUrl and mIsLivePlay into a player
 * play type.
 */
package com.ralsanex.szb.pull.presenter;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralsanex.szb.pull.impl.ILEJUBackEvent;
import com.ralsanex.szb.pull.impl.ILivePullView;
import com.ralsanex.szb.pull.impl.PullViewListener;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;

public class LivePullPresenter<V extends ILivePullView> implements ITXLivePlayListener, PullViewListener {

    private boolean isShowPullLog = false;
    private Context context;
    private TXLivePlayer txLivePlay;
    private TXLivePlayConfig txlivePlayConfig;

    private V view;
    private ILEJUBackEvent ilejubackEvent;

    boolean isStartplay = false;

    private int mPlayType = 0;
    /**
     * Play type that checkPlayUrl picks from the URL's scheme and extension; every failing path
     * returns before assigning it, so it keeps its old value.
     */
    private int mUrlPlayType = 0;

    /**
     * Chooses the branch of checkPlayUrl: live accepts rtmp or http(s) with .flv, on-demand
     * accepts http(s) with .flv, .m3u8 or .mp4.
     */
    protected boolean mIsLivePlay; // 直播 或者 点播 类型
    private String mPlayUrl;//播放地址


    private long mTrackingTouchTS = 0;
    private boolean mStartSeek = false;
    private boolean mVideoPause = false;

    /**
     * Order matters: the view and context must be stored before init, which reads the view for the
     * player's context and the context for the telephony service.
     */
    public void attachView(V view, Context context) {
        this.view = view;
        this.context = context;
        init();
        initPull();
    }

    /**
     * Clears the view and the listener and ends the call-state registration. The player stays as
     * it is.
     */
    public void detachView() {
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE unregisters the same listener instance that init registered, so
            // call-state muting stops after detach.
            tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
        this.view = null;
        this.ilejubackEvent = null;
    }

    private void init() {
        // The player and its config are built only on the first attach and reused on later ones,
        // while the call-state listener is registered again on every attach.
        if (txLivePlay == null) {
            txLivePlay = new TXLivePlayer(view.getLEJUCloudVideoViewContext());

            //创建 config 对象，用于配置比如缓存类型，缓存大小等播放相关参数
            txlivePlayConfig = new TXLivePlayConfig();

            txLivePlay.setConfig(txlivePlayConfig);
        }
        // 添加通话监听
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void initPull() {
    }

    public void setIlejubackEventLstener(ILEJUBackEvent ilejubackEvent) {
        this.ilejubackEvent = ilejubackEvent;
    }


    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Every event, including codes the switch does not handle, is first passed with its bundle
        // to the video view's log overlay.
        if (view.getTXCloudVideoView() != null) {
            view.getTXCloudVideoView().setLogText(null, param, event);
        }

        // When no listener is set, for example after detachView, events are only logged and not
        // forwarded.
        if (ilejubackEvent == null) {
            return;
        }

        // 腾讯云播放器事件码
        switch (event) {
            case 2001:
                ilejubackEvent.playConnectSucc();
                break;
            case 2002:
                ilejubackEvent.playRtmpStreamBegin();
                break;
            case 2003:
                ilejubackEvent.playRcvFirstIFrame();
                break;
            case 2004:
                ilejubackEvent.playBegin();
                break;
            case 2005:
                ilejubackEvent.playProgress();
                break;
            case 2006:
                ilejubackEvent.playEnd();
                break;
            case 2007:
                ilejubackEvent.playLoading();
                break;
            // The only negative code handled here; it is forwarded as a network-disconnect error.
            case -2301:
                ilejubackEvent.playErrNetDisconnect();
                break;
            // 视频播放异常情况================================================
            case 2101:
                ilejubackEvent.playWarningVideoDecodeFail();
                break;
            case 2102:
                ilejubackEvent.playWarningAudioDecodeFail();
                break;
            case 2103:
                ilejubackEvent.playWarningReconnect();
                break;
            case 2104:
                ilejubackEvent.playWarningRecvDataLag();
                break;
            case 2105:
                ilejubackEvent.playWarningVideoPlayLag();
                break;
            case 3001:
                ilejubackEvent.playWarningDNSFail();
                break;
            case 3002:
                ilejubackEvent.playWarningServerConnFail();
                break;
            case 3003:
                ilejubackEvent.playWarningShakeFail();
                break;
            case 2106:
                ilejubackEvent.playWarningHwAccelerationFail();
                break;
            case 2107:
                ilejubackEvent.playWarningVideoDisconTinuity();
                break;


        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        if (view.getTXCloudVideoView() != null) {
            view.getTXCloudVideoView().setLogText(status, null, 0);
        }
        // Bundle.getInt yields 0 for a missing key, so a status without size info has equal width
        // and height and takes the 0-degree branch.
        int width = status.getInt("VIDEO_WIDTH");
        int height = status.getInt("VIDEO_HEIGHT");
        // 宽度大于高度的视频横屏展示，这里自动旋转角度
        if (width > height) {
            if (txLivePlay != null) {
                txLivePlay.setRenderRotation(270);
            }
        } else {
            if (txLivePlay != null) {
                txLivePlay.setRenderRotation(0);
            }
        }

        if (ilejubackEvent != null) {
            int netspeed = status.getInt("NET_SPEED");
            int ARA = status.getInt("AUDIO_BITRATE");
            int VRA = status.getInt("VIDEO_BITRATE");
            int netJitter = status.getInt("NET_JITTER");
            int cacheSize = status.getInt("CACHE_SIZE");

            // The statistics are flattened into one pipe-separated string; speed 800, audio 64,
            // video 700, jitter 5 and cache 300 give
            // pushKB:800Kbps|audio:64Kbps|video:700Kbps|netJitter:5|cacheSize:300.
            ilejubackEvent.pullNetStatus("pushKB:" + netspeed + "Kbps" + "|audio:" + ARA + "Kbps" +
                    "|video:" + VRA + "Kbps" + "|netJitter:" + netJitter + "|cacheSize:" + cacheSize);
        }

        // Logged on every status callback, whether or not a listener is attached.
        Log.d("TXLivePlayer", "Current status, CPU:" + status.getString("CPU_USAGE") +
                ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") +
                ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + status.getInt("VIDEO_FPS") +
                ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps");
    }

    /**
     * Kept in a field so that init and detachView register and unregister the same instance; each
     * branch skips the player when it is null.
     */
    final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                // Idle always unmutes, so a mute set through setMute elsewhere is also cleared
                // when a call ends.
                case TelephonyManager.CALL_STATE_IDLE:           // 挂断
                    if (txLivePlay != null)
                        txLivePlay.setMute(false);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:        //拨打或通话中
                    if (txLivePlay != null)
                        txLivePlay.setMute(true);
                    break;
                // Ringing mutes just like an active call, so sound stops before the call is
                // answered.
                case TelephonyManager.CALL_STATE_RINGING:        //来电响铃
                    if (txLivePlay != null)
                        txLivePlay.setMute(true);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public boolean isPlay() {
        // Requires attachView to have run, since the player is only created in init.
        return txLivePlay.isPlaying();
    }

    @Override
    public void videoPlayEnd() {

    }

    @Override
    public void startPlay() {

    }

    @Override
    public void pausePlay() {

    }

    @Override
    public void stopPlayer() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void resetLoad() {

    }

    @Override
    public void setPlayerURL(String mediaSrcFilePath, boolean isLive) {
    }

    @Override
    public void restartPlay(String httpSrc) {

    }

    @Override
    public long getVpDuration() {
        return 0;
    }

    @Override
    public void startTrackingTouch() {
        mStartSeek = true;
    }

    @Override
    public void onStopTrackingTouch(int progress) {

    }

    @Override
    public void seekTo(int progress) {

    }

    /**
     * 不同播放方式输入地址的合法性检查
     *
     * @return 合法性
     */
    private boolean checkPlayUrl() {
        //TODO:这段代码中的错误提示字符串，建议您把它们定义到string资源中，方便管理和国际化翻译
        if (TextUtils.isEmpty(mPlayUrl) || (!mPlayUrl.startsWith("http://") && !mPlayUrl.startsWith("https://") && !mPlayUrl.startsWith("rtmp://"))) {
            // First check: rejects empty URLs and any scheme other than http, https or rtmp,
            // before the live or on-demand rules apply.
            Toast.makeText(context, "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mIsLivePlay) {
            // For live play, rtmp needs no extension check and http(s) must contain .flv; an rtmp
            // URL that contains .flv still gets the RTMP type because the rtmp test comes first.
            if (mPlayUrl.startsWith("rtmp://")) {
                mUrlPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
            } else if ((mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://")) && mPlayUrl.contains(".flv")) {
                mUrlPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
            } else {
                Toast.makeText(context, "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            // On-demand play rejects rtmp outright, then tests extensions in the order .flv,
            // .m3u8, .mp4, so a URL containing both .flv and .m3u8 gets the FLV type.
            if (!mPlayUrl.startsWith("http://") && !mPlayUrl.startsWith("https://")) {
                Toast.makeText(context, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
                return false;
            } else if (mPlayUrl.contains(".flv")) {
                mUrlPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
            } else if (mPlayUrl.contains(".m3u8")) {
                mUrlPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
            } else if (mPlayUrl.toLowerCase().contains(".mp4")) {
                mUrlPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
            } else {
                Toast.makeText(context, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }


}
