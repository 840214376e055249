/*
 * Renders the list item for data type "2" as an inline video player. createViewHolder inflates the
 * layout and binds the player. bindView sizes the player, loads the video and thumbnail, and
 * installs callbacks. The callbacks and the holder's startPlay, pause and resume share the holder
 * flags isPlaying, isFull, playFinish and onPause. Inline playback is muted and fullscreen
 * playback is not; the flags record which state the player is in so each callback can restore the
 * right mute setting.
 */
package com.ralsanex.esf.circle.baseData.providers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.baseData.BaseDataItemProvider;
import com.ralsanex.esf.circle.baseData.BaseDataItemViewHolder;
import com.ralsanex.esf.circle.baseData.BaseDataOption;
import com.ralsanex.esf.circle.baseData.BaseDataProviderTag;
import com.ralsanex.esf.circle.baseData.bean.VideoDataBean;
import com.ralsanex.esf.utils.DisplayUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.video.SimpleStandardVideoCallBack;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The tag value ties this provider to items whose type is "2".
 */
@BaseDataProviderTag(type = "2")
public class VideoDataProviders extends BaseDataItemProvider<VideoDataBean, VideoDataProviders.ViewHolder> {

    /**
     * Both sizes are computed once per provider instance, on the first bind, and reused for every
     * later row; zero means not yet computed.
     */
    private int playerHeight = 0;
    private int playerWidth = 0;

    @Override
    public View bindView(final Context context, int position, final VideoDataBean dataBean, final ViewHolder viewHolder, BaseDataOption option) {
        // Width is the screen width less 20dp. Height keeps a 16:9 ratio. The division runs before
        // the multiply, so the remainder is dropped: a width of 1020 gives 1020/16 = 63, and 63*9
        // = 567.
        if (playerWidth == 0) {
            playerWidth = DisplayUtils.getScreenWidth(context) - Utils.dp2px(context, 20);
            playerHeight = (playerWidth / 16) * 9;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(playerWidth, playerHeight);
        // Set on every bind, because a recycled holder may carry params from another row.
        viewHolder.videoItemPlayer.setLayoutParams(layoutParams);
        VideoDataBean.VideoBean video;
        if ((video = dataBean.getVideo()) != null) {
            if (!TextUtils.isEmpty(video.getVideo_url())) {
                viewHolder.videoItemPlayer.setUp(video.getVideo_url(), true, "");
                // The old thumbnail is cleared before the new image loads, so a reused holder does
                // not briefly show the previous row's picture.
                viewHolder.videoItemPlayer.clearThumbImageView();
                if (!TextUtils.isEmpty(video.getImg_url())) {
                    // The thumbnail arrives later through the listener. It is wrapped in a fresh
                    // ImageView and handed to the player, and only when an image URL is present.
                    AsyncImageLoader.getInstance(context).loadImage(video.getImg_url(), new AsyncImageLoader.ImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ImageView thumbView = new ImageView(context);
                            thumbView.setImageBitmap(loadedImage);
                            viewHolder.videoItemPlayer.setThumbImageView(thumbView);
                        }
                    });
                }
            }
            // Fullscreen is only wired up when the bean has a video object; rows without one keep
            // whatever listener they had before.
            viewHolder.videoItemPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.videoItemPlayer.startWindowFullscreen(context, false, true);
                }
            });

        }
        // Stores the adapter position in the player so getPosition on the holder can report which
        // row is playing.
        viewHolder.videoItemPlayer.setPlayPosition(position);
        // Each callback first calls the base implementation, then updates the holder flags and the
        // global mute state. The rule is: muted while playing inline, unmuted in fullscreen, and
        // unmuted once playback stops or completes.
        viewHolder.videoItemPlayer.setStandardVideoAllCallBack(new SimpleStandardVideoCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                viewHolder.isPlaying = true;
                // Entering fullscreen before prepare finishes must not be overridden with mute.
                if (!viewHolder.isFull) {
                    GSYVideoManager.instance().setNeedMute(true);
                }
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                viewHolder.isPlaying = false;
                // Both completion and a user stop count as finished playback, so both set
                // playFinish and lift the mute.
                viewHolder.playFinish = true;
                GSYVideoManager.instance().setNeedMute(false);
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                viewHolder.isPlaying = false;
                viewHolder.playFinish = true;
                GSYVideoManager.instance().setNeedMute(false);
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url, objects);
                viewHolder.isPlaying = true;
                if (!viewHolder.isFull) {
                    GSYVideoManager.instance().setNeedMute(true);
                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                viewHolder.isFull = true;
                GSYVideoManager.instance().setNeedMute(false);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                viewHolder.isFull = false;
                // Mute is restored on leaving fullscreen only if playback is still going; a paused
                // or finished video stays unmuted.
                if (viewHolder.isPlaying) {
                    GSYVideoManager.instance().setNeedMute(true);
                }
            }
        });
        return viewHolder.getView();
    }

    @Override
    public ViewHolder createViewHolder(Context context) {
        return new ViewHolder(View.inflate(context, R.layout.item_data_video, null));
    }

    /**
     * Holds the bound player plus the playback flags that the callbacks in bindView and the
     * methods below read and write.
     */
    public static class ViewHolder extends BaseDataItemViewHolder {
        @BindView(R.id.video_item_player)
        public StandardGSYVideoPlayer videoItemPlayer;
        public boolean isPlaying = false;
        public boolean playFinish = false;
        public boolean onPause = false;
        public boolean isFull = false;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Releases any earlier playback before starting, so the player begins from a clean state.
         * After 300 ms the start button is hidden, giving the start logic time to show its own
         * controls first.
         */
        public void startPlay() {
            isPlaying = true;
            videoItemPlayer.release();
            videoItemPlayer.startPlayLogic();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoItemPlayer.getStartButton().setVisibility(View.INVISIBLE);
                }
            }, 300);
        }

        /**
         * pause and resume work as a pair through onPause: resume does nothing unless a pause
         * actually happened while playing, so calling either twice has no extra effect.
         */
        public void pause() {
            if (isPlaying) {
                videoItemPlayer.onVideoPause();
                isPlaying = false;
                onPause = true;
            }
        }

        public void resume() {
            if (onPause) {
                videoItemPlayer.onVideoResume();
                isPlaying = true;
                onPause = false;
            }
        }

        /**
         * Returns the position stored by setPlayPosition during the last bind.
         */
        public int getPosition() {
            return videoItemPlayer.getPlayPosition();
        }
    }

}
