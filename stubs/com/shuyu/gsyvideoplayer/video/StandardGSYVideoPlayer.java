// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer): a plain
// stand-in, since video playback is a renderer that is not rebuilt. It is a FrameLayout that
// shows the thumbnail, a start button and a fullscreen button, and keeps the url, the list
// position and the play state the app sets; it decodes and plays nothing, so it reports no
// player events. Written from the app's callers.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {

    private final FrameLayout thumbContainer;
    private final TextView startButton;
    private final TextView fullscreenButton;
    private String url;
    private int playPosition = -1;
    private boolean playing;
    private StandardVideoAllCallBack callBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        startButton = button(context, "播放", Gravity.CENTER);
        startButton.setOnClickListener(v -> startPlayLogic());
        fullscreenButton = button(context, "全屏", Gravity.END | Gravity.BOTTOM);
    }

    private TextView button(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x80000000);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        playing = false;
        return true;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void clearThumbImageView() {
        thumbContainer.removeAllViews();
    }

    public View getStartButton() {
        return startButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void startPlayLogic() {
        if (url == null) return;
        playing = true;
        startButton.setVisibility(View.INVISIBLE);
    }

    public void onVideoPause() {
        playing = false;
        startButton.setVisibility(View.VISIBLE);
    }

    public void onVideoResume() {
        if (url == null) return;
        playing = true;
        startButton.setVisibility(View.INVISIBLE);
    }

    public void release() {
        playing = false;
        startButton.setVisibility(View.VISIBLE);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** No fullscreen window is opened: the player stays where it is. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return this;
    }
}
