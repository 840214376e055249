/*
 * Plays the video whose path arrives in the "videoPath" extra and closes when tapped or when
 * playback completes. Playback starts once the view is prepared, pauses in onPause and restarts in
 * onResume. An error or destroy stops playback, and the error listener returns true so the error
 * counts as handled.
 */
package com.ralsanex.esf.image_tools.activity

import android.net.Uri
import android.os.Bundle
import com.ralsanex.esf.R
import com.ralsanex.esf.base.BasicActivity
import kotlinx.android.synthetic.main.activity_video_play.*

/**
 * @desc 视屏预览界面
 */
class VideoPlayActivity : BasicActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)
        initVideo()
    }
    fun initVideo() {
        layout_root.setOnClickListener {
            finish()
        }
        video_view.setOnPreparedListener { video_view.start() }//播放
        video_view.setOnCompletionListener { finish() }//播放完成
        video_view.setOnErrorListener { _, _, _ ->
            stopPlaybackVideo()
            true
        }
        // The listeners are set before the URI so the prepared listener is in place when loading
        // finishes.
        video_view.setVideoURI(Uri.parse("${intent.getStringExtra("videoPath")}"))
    }
     override  fun onResume() {
        super.onResume()
        if (!video_view.isPlaying) {
            video_view.start()
        }
    }
    override fun onPause() {
        super.onPause()
        if (video_view.canPause()) {
            video_view.pause()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        stopPlaybackVideo()
    }
    fun stopPlaybackVideo() {
        // This can run twice, from the error listener and from onDestroy; any exception is only
        // printed.
        try {
            video_view.stopPlayback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
