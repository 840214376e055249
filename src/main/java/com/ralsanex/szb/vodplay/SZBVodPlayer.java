/*
 * Wraps a Tencent VOD player, reporting each start to StatisticsUtil and translating the player's
 * numeric events into calls on this package's listener interfaces. The constructor creates the
 * inner player and registers this object as its VOD listener, so play events and network status
 * arrive in onPlayEvent and onNetStatus. setConfig copies SZBVodPlayConfig fields into a new
 * player config, and setPlayerView attaches the rendering view. Most other methods pass straight
 * through to the inner player. Events reach either listener interface only after
 * setVodPlayListener has stored a non-null listener.
 */
package com.ralsanex.szb.vodplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.ralsanex.szb.push.pushview.LEJUCloudVideoView;
import com.ralsanex.szb.util.StatisticsUtil;
import com.ralsanex.szb.vodplay.impl.ISZBVodFileldPlayListener;
import com.ralsanex.szb.vodplay.impl.ISZBVodPlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXBitrateItem;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 第三方播放器
 */
public class SZBVodPlayer implements ITXVodPlayListener{

    private static final String TAG = "SZBVodPlayer";

    /**
     * Values callers can pass as videoType to startPlay, which forwards it to
     * StatisticsUtil.videoReport.
     */
    public static final int LIVE_VIDEO = 1;
    public static final int ONLINE_VIDEO = 2;
    public static final int LOCAL_VIDEO = 3;

    TXVodPlayer mPlayer;

    /**
     * The config last given to setConfig, kept as passed; the inner player gets a separate config
     * built from it.
     */
    SZBVodPlayConfig mConfig;
    ISZBVodPlayListener mVodPlayListener;

    ISZBSnapshotListener mSnapshotListener;
    ISZBVodFileldPlayListener mFileldPlayListener;

    LEJUCloudVideoView mSZBCloudVideoView;
    private Context mContext;

    /**
     * Extends the Tencent snapshot callback so snapshot can hand a listener straight to the inner
     * player.
     */
    public interface ISZBSnapshotListener extends TXLivePlayer.ITXSnapshotListener
    {
        @Override
        void onSnapshot(Bitmap bmp);
    }

    public SZBVodPlayer(Context context) {
        mContext = context;
        mPlayer = new TXVodPlayer(mContext);
        mVodPlayListener = null;
        // Without this registration the inner player would not call onPlayEvent or onNetStatus, so
        // no listener would see any event.
        mPlayer.setVodListener(this);
    }

    public void setConfig(SZBVodPlayConfig config){
        mConfig = config;

        // A new TXVodPlayConfig is built on each call from the nine copied fields, so settings
        // from an earlier call are not kept. A null config throws NullPointerException at the
        // first field read.
        TXVodPlayConfig MConfig = new TXVodPlayConfig();

        MConfig.setConnectRetryCount(config.mConnectRetryCount);   //播放器触发自动重连的最大次数
        MConfig.setCacheFolderPath(config.mCacheFolderPath);    //播放器缓存目录
        MConfig.setConnectRetryInterval(config.mConnectRetryInterval);  //播放器触发自动重连的间隔时间
        MConfig.setEnableAccurateSeek(config.enableAccurateSeek);   //是否精确 seek
        MConfig.setHeaders(config.mHeaders);    //设置自定义请求header
        MConfig.setMaxCacheItems(config.mMaxCacheItems);  //最大缓存个数
        MConfig.setPlayerType(config.mPlayerType);     // 播放器的类型。
        MConfig.setTimeout(config.mTimeout);    //播放器网络超时时间
        MConfig.setAutoRotate(config.autoRotate);   //是否自动旋转

        mPlayer.setConfig(MConfig);
    }

    public void setPlayerView(LEJUCloudVideoView cloudVideoView){
        mSZBCloudVideoView = cloudVideoView;
        mPlayer.setPlayerView(mSZBCloudVideoView);
    }

    /**
     * Reports the video to StatisticsUtil before starting, then returns the inner player's
     * startPlay result unchanged.
     */
    public int startPlay(String playUrl, String videoId, int videoType){
        StatisticsUtil.videoReport(videoId, playUrl, videoType);
        return mPlayer.startPlay(playUrl);
    }

    public int startPlay(SZBPlayerAuthBuilder param, boolean removeCDNUrlSign, int videoType) {
        TXPlayerAuthBuilder authBuilder = new TXPlayerAuthBuilder();
        // The app id in param is ignored; removeCDNUrlSign alone chooses between the two fixed ids
        // below.
        if(removeCDNUrlSign){
            authBuilder.setAppId(1254945907);
        }else {
            authBuilder.setAppId(1253473436);
        }
        authBuilder.setExper(param.exper);
        authBuilder.setFileId(param.fileId);
        authBuilder.setHttps(param.isHttps);
        authBuilder.setSign(param.sign);
        authBuilder.setTimeout(param.timeout);
        authBuilder.setUs(param.us);

        // Only the file id is known here, so the report passes an empty URL.
        StatisticsUtil.videoReport(param.fileId, "", videoType);
        return mPlayer.startPlay(authBuilder);
    }

    public int stopPlay(boolean clearLastImg){
        return mPlayer.stopPlay(clearLastImg);
    }
    public boolean isPlaying(){
        return mPlayer.isPlaying();
    }
    public void pause(){
        mPlayer.pause();
    }

    public void resume(){
        mPlayer.resume();
    }
    public void seek(int time){
        mPlayer.seek(time);
    }
    public void seek(float time){
        mPlayer.seek(time);
    }

    public float getCurrentPlaybackTime(){
        return mPlayer.getCurrentPlaybackTime();
    }

    public float getBufferDuration(){
        return mPlayer.getBufferDuration();
    }

    public float getDuration(){
        return mPlayer.getDuration();
    }

    public void setRenderMode(int mode){
        mPlayer.setRenderMode(mode);
    }

    public void setRenderRotation(int rotate){
        mPlayer.setRenderRotation(rotate);
    }

    public void setMute(boolean mute){
        mPlayer.setMute(mute);
    }

    public void setAutoPlay(boolean AutoPlay){
        mPlayer.setAutoPlay(AutoPlay);
    }

    public void setRate(float fRate){
        mPlayer.setRate(fRate);
    }

    public int getBitrateIndex(){
        return mPlayer.getBitrateIndex();
    }

    public void setBitrateIndex(int index){
        mPlayer.setBitrateIndex(index);
    }

    /**
     * Converts the given player's bitrate list into SZBBitrateItem copies in the same order.
     * onPlayEvent passes the player that raised the event rather than mPlayer.
     */
    public ArrayList<SZBBitrateItem> getSupportedBitrates(TXVodPlayer player){
        ArrayList<TXBitrateItem> list = player.getSupportedBitrates();
        ArrayList<SZBBitrateItem> Mlist = new ArrayList<>();
        for(int i=0; i<list.size(); i++){
            SZBBitrateItem item = new SZBBitrateItem();
            item.bitrate = list.get(i).bitrate;
            item.height = list.get(i).height;
            item.width = list.get(i).width;
            item.index = list.get(i).index;
            Mlist.add(item);
        }
        return Mlist;
    }

    public void snapshot(ISZBSnapshotListener listener){
        mPlayer.snapshot(listener);
    }

    public void setToken(String token){
        mPlayer.setToken(token);
    }

    /**
     * Maps numeric event codes to listener callbacks; a code not listed produces no callback
     * unless it is negative.
     */
    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        Log.d(TAG, "receive event: " + event + ", " + bundle.getString("EVT_MSG"));
        // The log line runs first. Everything below, including the ISZBVodFileldPlayListener
        // cases, is skipped when no ISZBVodPlayListener is set.
        if (mVodPlayListener == null) {
            return;
        }
        if (event == 2004) {
            ArrayList<SZBBitrateItem> list = getSupportedBitrates(txVodPlayer);
            // Sorted ascending by bitrate through SZBBitrateItem.compareTo before being handed to
            // playBegin.
            Collections.sort(list);
            mVodPlayListener.playBegin(list);
        }
        else if (event == 2005) {
            int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS");
            int duration = bundle.getInt("EVT_PLAY_DURATION_MS");

            int playable = bundle.getInt("EVT_PLAYABLE_DURATION_MS");

            // Adding 350 before integer division rounds progress up once its millisecond remainder
            // reaches 650: 1649 ms gives 1999/1000 = 1 s, and 1650 ms gives 2 s. Duration and
            // playable time are truncated, so 1999 ms gives 1 s.
            mVodPlayListener.playProgress((progress + 350) / 1000, duration / 1000, playable / 1000);
        }
        else if (event == 2006 || event == -2303) {
            mVodPlayListener.playEnd();
        }
        else if (event == -2301 ) {
            mVodPlayListener.playErrNetDisconnect();
        }
        else if (event == 2105 ) {
            mVodPlayListener.playWarningVideoPlayLag();
        }
        else if (event == 2007 ) {
            mVodPlayListener.playLoading();
        }
        else if (event == 2003) {
            mVodPlayListener.playRcvFirstIFrame();
        }
        else if (event == 2009) {
            mVodPlayListener.playChangeResolution();
        }
        else if (event == 2011) {
            mVodPlayListener.playChangeRoation();
        }
        else if (event == 2103){
            mVodPlayListener.playWarningReconnect();
        }
        else if(event == -2306){
            if(mFileldPlayListener != null){
                mFileldPlayListener.getPlayinfoFail();
            }
        }
        else if(event == 2010){
            if(mFileldPlayListener != null){
                mFileldPlayListener.getPlayInfoSucc();
                // The success callback fires before the cover URL, play URL and duration are
                // delivered. Duration is read from EVT_PLAY_DURATION, not the _MS key used for
                // progress.
                String coverUrl = bundle.getString("EVT_PLAY_COVER_URL");
                String playUrl = bundle.getString("EVT_PLAY_URL");
                int duration = bundle.getInt("EVT_PLAY_DURATION");

                mFileldPlayListener.onPlayCoverUrl(coverUrl);
                mFileldPlayListener.onPlayUrl(playUrl);
                mFileldPlayListener.onPlayDuration(duration);

            }
        }
        // 其余错误事件都按断网处理
        if (event < 0 && event != -2301 && event != -2303) {
            // Reached for every negative code except -2301 and -2303, which already got their own
            // callback above. -2306 therefore gets both its file-info callback and this one.
            Log.i(TAG, bundle.getString("EVT_MSG"));
            mVodPlayListener.playErrNetDisconnect();
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
        // Forwards network statistics unchanged, or drops them when no listener is set.
        if (mVodPlayListener != null) {
            mVodPlayListener.onNetStatus(bundle);
        }
    }

    public ISZBVodPlayListener getVodPlayListener() {
        return mVodPlayListener;
    }

    public void setVodPlayListener(ISZBVodPlayListener mVodPlayListener) {
        this.mVodPlayListener = mVodPlayListener;
    }

    public ISZBSnapshotListener getSnapshotListener() {
        return mSnapshotListener;
    }

    /**
     * Stored only for getSnapshotListener; snapshot uses the listener passed to it instead.
     */
    public void setSnapshotListener(ISZBSnapshotListener mSnapshotListener) {
        this.mSnapshotListener = mSnapshotListener;
    }

    public ISZBVodFileldPlayListener getmFileldPlayListener() {
        return mFileldPlayListener;
    }

    /**
     * Receives the file-info events handled in onPlayEvent, which are delivered only while an
     * ISZBVodPlayListener is also set.
     */
    public void setmFileldPlayListener(ISZBVodFileldPlayListener mFileldPlayListener) {
        this.mFileldPlayListener = mFileldPlayListener;
    }
}
