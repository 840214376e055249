/*
 * Plays a local video given by path and, on request, uploads it and links the result to a house.
 * onCreate reads houseId, videoPath and isClose from the intent, picks the orientation flag from
 * the file's dimensions and wires the controls. The upload button starts a chain of callbacks:
 * getUpToken fetches a token, upVideoPost sends the file with it, and bindVideo posts the returned
 * url with houseId and land. isUpVideo is shared across that chain so a second press cannot start
 * another run, and every failure branch clears it again.
 */
package com.ralsanex.esf.house.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.LiveStartResultBean;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.LiveChangeEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashSet;

public class VideoUpLoadActivity extends TitleActivity {
    private static String UP_VEDIO_TAG = "VideoUpLoadActivity";

    private ImageView title_left;
    private String houseId;
    private ImageView iv_play_pause;
    private ImageView iv_cover;
    /**
     * Empty until the upload success handler stores the url it receives; bindVideo refuses to send
     * while it is still empty.
     */
    private String video_url = "";
    private RelativeLayout mLinearVideo;
    private Button bt_video_up;
    /**
     * Set true when the token request starts and false again on every failure path and after a
     * successful bind; while it is true the upload button only shows a toast.
     */
    private boolean isUpVideo = false;
    private VideoView mVideoView;

    private String videoPath;
    /**
     * When true, leaving by back also posts a LiveChangeEvent, the same event a successful bind
     * posts.
     */
    private boolean isClose = false;
    /**
     * Orientation flag sent to savelive: 1 when the video is wider than tall, 2 otherwise, square
     * videos included.
     */
    private int land = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_up);

        houseId = getIntent().getStringExtra("houseId");
        videoPath = getIntent().getStringExtra("videoPath");
        isClose = getIntent().getBooleanExtra("isClose", isClose);
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(houseId)) {//缺少参数时不初始化播放界面
            return;
        }
        // Both dimensions come back as strings, and Integer.parseInt throws NumberFormatException
        // if either is not a plain integer. For 1920 by 1080 land becomes 1; for 1080 by 1920 or
        // 720 by 720 it stays 2.
        String width = Utils.getPlayTime("width", videoPath);
        String height = Utils.getPlayTime("height", videoPath);
        if (Integer.parseInt(width) > Integer.parseInt(height)) { //横屏
            land = 1;
        } else {
            land = 2;
        }
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        title_left = (ImageView) findViewById(R.id.title_left);
        iv_play_pause = (ImageView) findViewById(R.id.iv_play_pause);
        mLinearVideo = (RelativeLayout) findViewById(R.id.layout_surface_view);
        mVideoView = (VideoView) findViewById(R.id.video_loader);
        bt_video_up = (Button) findViewById(R.id.bt_video_up);

        // Tapping the video area toggles playback: pausing hides the cover image and shows the
        // play icon, and resuming hides the play icon.
        mLinearVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    iv_cover.setVisibility(View.GONE);
                    iv_play_pause.setVisibility(View.VISIBLE);
                    mVideoView.pause();
                } else {
                    iv_play_pause.setVisibility(View.GONE);
                    mVideoView.start();
                }
            }
        });
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bt_video_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpVideo) {
                    showToast("正在上传视频，请勿操作!");
                    return;
                }
                getUpToken();
            }
        });
        // The view is resized only here, once the player reports the video's real dimensions.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoPrepared(mp);
            }
        });
        // Playback starts at once and the delayed task pauses it after 400 ms and shows the play
        // icon, so the screen opens paused near the start instead of playing through.
        mVideoView.setVideoURI(Uri.parse(videoPath));
        mVideoView.requestFocus();
        mVideoView.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_play_pause.setVisibility(View.VISIBLE);
                mVideoView.pause();
            }
        }, 400);
    }

    /**
     * Scales the view to the largest size that keeps the video's aspect ratio and fits the
     * container. A 1920 by 1080 video (ratio 1.78) in a 1080 by 1920 container (0.56) is the wider
     * one, so it gets width 1080 and height 1080 / 1.78 = 607. A 720 by 1280 video (0.56) in a
     * 1080 by 1080 container (1.0) gets height 1080 and width 0.56 * 1080 = 607.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        ViewGroup.LayoutParams videoParams = mVideoView.getLayoutParams();
        int videoWidth = mp.getVideoWidth();//获取视屏的宽
        int videoHeight = mp.getVideoHeight();// 获得视频的高
        float videoProportion = (float) videoWidth / (float) videoHeight;//得到视频显示比例
        int width = mLinearVideo.getWidth();//获取容器的宽
        int height = mLinearVideo.getHeight();//获取容器的高
        float windowProportion = (float) width / (float) height;//得到容器显示比例
        if (videoProportion > windowProportion) {
            videoParams.width = width;
            videoParams.height = (int) ((float) width / videoProportion);
        } else {
            videoParams.width = (int) (videoProportion * (float) height);
            videoParams.height = height;
        }
        mVideoView.setLayoutParams(videoParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 缺少参数时视图未初始化
        if (mVideoView == null) {
            return;
        }
        iv_play_pause.setVisibility(View.VISIBLE);
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finishes the screen, first posting LiveChangeEvent when the caller asked for it through
     * isClose.
     */
    @Override
    public void onBackPressed() {
        if (isClose) {
            EventBus.getDefault().post(new LiveChangeEvent());
        }
        finish();
    }

    /**
     * Last step of the upload chain, reached from the upload success handler once video_url holds
     * the returned url.
     */
    private void bindVideo() {
        RequestParams rq = new RequestParams();
        // If either value is missing nothing is sent; the flag is cleared and the button text
        // offers a retry.
        if (TextUtils.isEmpty(houseId) || TextUtils.isEmpty(video_url)) {
            showToast("参数不完整");
            isUpVideo = false;
            bt_video_up.setText("重新上传");
            return;
        }
        rq.put("houseid", houseId);
        rq.put("video_url", video_url);
        rq.put("land", land);
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("ulive/savelive"), rq, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                bt_video_up.setText("正在绑定视频");
            }

            @Override
            public void requestSuccess(String response, String status, String message) {
                bt_video_up.setText("绑定成功");
                try {
                    LiveStartResultBean liveResultBean = JSON.parseObject(response, LiveStartResultBean.class);
                    // A null parsed bean counts as a failed bind; a parse exception clears the
                    // flag and shows a toast.
                    if (liveResultBean == null) {
                        isUpVideo = false;
                        bt_video_up.setText("绑定失败");
                        return;
                    }
                    // On success, listeners get a LiveChangeEvent and the screen closes.
                    EventBus.getDefault().post(new LiveChangeEvent());
                    finish();
                    isUpVideo = false;
                } catch (Exception e) {
                    isUpVideo = false;
                    e.printStackTrace();
                    showToast(getString(R.string.live_data_error));
                }
            }

            @Override
            public void requestFailure(int statusCode, String message) {
                isUpVideo = false;
                showToast(message);
                bt_video_up.setText("绑定失败");

            }

            @Override
            public void requestEnd() {

            }
        });
    }

    /**
     * First step of the upload chain, asking the server for an upload token for this house. The
     * key is a generated name, the current time in milliseconds between a fixed prefix and .mp4,
     * encoded in Base64. With Base64.DEFAULT the encoded text ends with a line break.
     */
    private void getUpToken() {
        RequestParams rq = new RequestParams();
        String fileName = "leju_android" + System.currentTimeMillis() + ".mp4";
        String encodedKey = new String(Base64.encode(fileName.getBytes(), Base64.DEFAULT));
        rq.put("houseid", houseId);
        rq.put("key", encodedKey);
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("other/filuptoken"), rq, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                // The busy flag is raised here, when the request starts, not when the button is
                // pressed.
                isUpVideo = true;
            }

            @Override
            public void requestSuccess(String response, String status, String message) {
                try {
                    LiveStartResultBean liveResultBean = JSON.parseObject(response, LiveStartResultBean.class);
                    if (liveResultBean == null) {
                        isUpVideo = false;
                        bt_video_up.setText("重新上传");
                        return;
                    }
                    final String token = liveResultBean.getToken();
                    // A missing bean or an empty token stops the chain and offers a retry; only a
                    // non-empty token leads on to the upload.
                    if (TextUtils.isEmpty(token)) {
                        isUpVideo = false;
                        bt_video_up.setText("重新上传");
                        return;
                    }
                    upVideoPost(token);
                } catch (Exception e) {
                    e.printStackTrace();
                    isUpVideo = false;
                    showToast(getString(R.string.live_data_error));
                }
            }

            @Override
            public void requestFailure(int statusCode, String message) {
                bt_video_up.setText("重新上传");
                isUpVideo = false;
                showToast(message);
            }

            @Override
            public void requestEnd() {
            }
        });
    }

    /**
     * Uploads the video under the token to the file cloud, then binds the returned url to the
     * house (savelive).
     */
    private void upVideoPost(String token) {
        // The three handlers below share one name and are told apart by their parameter types: a
        // JSON object, a set of error strings, and two progress counts.
        com.chinanetcenter.wcs.android.a.c.a(videoPath, this, token, new File(videoPath), null, new com.chinanetcenter.wcs.android.c.i() {
            @Override
            public void a(org.json.JSONObject response) {
                // optString gives an empty string when the response has no url, and bindVideo then
                // refuses to send.
                video_url = response.optString("url");
                bindVideo();
            }

            @Override
            public void a(HashSet<String> error) {
                isUpVideo = false;
                bt_video_up.setText("重新上传");
                // A null error set leaves only the failure text.
                showToast("上传失败" + (error == null ? "" : error.toString()));
            }

            @Override
            public void a(long loaded, long total) {
                // Shows the percentage done, capped at 100. For 512 of 2048 this is 25%. With a
                // total of 0 the double division gives NaN or Infinity, which casts to 0 or
                // Integer.MAX_VALUE, and the cap turns the latter into 100.
                bt_video_up.setText("上传中" + Math.min(100, (int) ((double) loaded / total * 100)) + "%");
            }
        });
    }
}
