/*
 * Stacks a video preview, a range label and a seek bar vertically to pick where a clip starts. The
 * seek bar's value is the start in milliseconds. The end is the start plus the shorter of maxTime
 * and maxDuration seconds, capped at the video's length. Once the video is prepared, its duration
 * sets the bar's range, and playback starts unless restoreState is set. nextStep checks the
 * selection against minTime and passes the start and end to the trim listener. onPause and destroy
 * forward lifecycle calls to the player.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.iknow.android.interfaces.OnTrimVideoListener;

import java.util.Locale;

/**
 * 视频截取: 上面播放视频, 下面拖动选择起点; 截取长度为视频剩余部分与最长时长中较短的一段
 * (时长单位: 秒)
 */
public class VideoTrimmerView extends LinearLayout {

    private final VideoView videoView;
    private final SeekBar startBar;
    private final TextView rangeTv;
    private OnTrimVideoListener onTrimVideoListener;
    /**
     * Limits in seconds. maxTime and maxDuration both cap the clip length in endMs, and
     * maxDuration also sets the seek bar's range.
     */
    private int maxTime = 600;
    private int minTime = 0;
    private int maxDuration = 600;
    /**
     * Video length in ms, 0 until the player is prepared.
     */
    private long videoDuration;
    /**
     * Selected start in ms, equal to the seek bar's progress.
     */
    private long startMs;
    private boolean restoreState;

    public VideoTrimmerView(Context context) {
        this(context, null);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        rangeTv = new TextView(context);
        rangeTv.setGravity(Gravity.CENTER);
        // Padding in raw pixels.
        rangeTv.setPadding(0, 16, 0, 16);
        addView(rangeTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        startBar = new SeekBar(context);
        addView(startBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        startBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as milliseconds, which is also the unit seekTo takes.
                startMs = progress;
                updateRange();
                // Only user drags seek the video. Programmatic changes just update the label.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        videoView.setOnPreparedListener(mp -> {
            videoDuration = mp.getDuration();
            // Limits the start so a full-length clip still fits. A 100 s video with maxDuration 60
            // gives a max of 40000 ms, and a video shorter than maxDuration gets a max of 0.
            startBar.setMax((int) Math.max(0, videoDuration - Math.min(videoDuration, maxDuration * 1000L)));
            updateRange();
            // When restoring, the player is not started automatically.
            if (!restoreState) {
                videoView.start();
            }
        });
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        this.onTrimVideoListener = onTrimVideoListener;
    }

    public void setVideoURI(Uri uri) {
        videoView.setVideoURI(uri);
    }

    public void setRestoreState(boolean restoreState) {
        this.restoreState = restoreState;
    }

    private long endMs() {
        // For example, a 30 s start with maxTime 15 and maxDuration 60 on a 40 s video gives
        // min(40000, 30000+15000) = 40000.
        return Math.min(videoDuration, startMs + Math.min(maxTime, maxDuration) * 1000L);
    }

    private void updateRange() {
        // Shows whole seconds, truncated.
        rangeTv.setText(String.format(Locale.CHINA, "截取 %d 秒 - %d 秒", startMs / 1000, endMs() / 1000));
    }

    /**
     * 截取所选一段; 短于最短时长时提示
     */
    public void nextStep() {
        long end = endMs();
        // Rejects clips shorter than minTime. For example, a 38 s start on a 40 s video leaves 2
        // s, which is refused when minTime is 3.
        if (end - startMs < minTime * 1000L) {
            Toast.makeText(getContext(), "视频不能短于" + minTime + "秒", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stops playback before handing the range to the listener.
        videoView.pause();
        if (onTrimVideoListener != null) {
            onTrimVideoListener.onStartTrim(startMs, end);
        }
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void destroy() {
        videoView.stopPlayback();
    }
}
