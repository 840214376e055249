/*
 * Shows the device's videos grouped by creation day and hands a chosen clip on to TrimmerActivity.
 * onCreate reads the house or community extras and the allowed duration range, then initView finds
 * the views and initData builds rows of up to three videos per day for VideoSelectListAdapter. A
 * tap on a video checks its format and length before starting the trimmer with request code 100. A
 * successful trim result closes this screen with RESULT_OK.
 */
package com.ralsanex.esf.video_buy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iknow.android.models.VideoInfo;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.activity.TrimmerActivity;
import com.ralsanex.esf.utils.video.TrimVideoUtil;
import com.ralsanex.esf.video_buy.adapter.VideoSelectListAdapter;
import com.ralsanex.esf.video_buy.bean.VideoCreateBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择视频界面
 */
public class VideoSelectActivity extends TitleActivity {
    private ListView video_select_listview;
    private VideoSelectListAdapter adapter;
    private List<VideoInfo> videoList = new ArrayList<VideoInfo>();
    /**
     * Distinct formatted creation dates, in the order their first video appears; each becomes one
     * or more rows.
     */
    private List<String> listCreateTime = new ArrayList<String>();
    /**
     * Rows handed to the adapter; each holds up to three videos of a single day.
     */
    private List<VideoCreateBean> videoCreatList = new ArrayList<VideoCreateBean>();
    private String videoPath;
    private String houseId;
    private String houseTitle;
    private TextView tv_no_data;
    private boolean isCommunityVideo;
    private String defaultTitle;
    private String videoid;
    /**
     * Duration bounds chosen in onCreate; the tap handler checks only the minimum, and the maximum
     * appears only in the rejection message.
     */
    private int min_time_frame;
    private int max_time_frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_video_select, null));
        setTitle("选择视频");
        houseId = getIntent().getStringExtra("houseId");
        houseTitle = getIntent().getStringExtra("houseTitle");
        isCommunityVideo = getIntent().getBooleanExtra("isCommunityVideo", false);
        defaultTitle = getIntent().getStringExtra("defaultTitle");
        videoid = getIntent().getStringExtra("videoid");

        // Community videos use the home limits and house videos the house limits. An empty config
        // value falls back to 60 for the minimum and 600 for the maximum, and a non-numeric value
        // makes Integer.valueOf throw.
        if (isCommunityVideo) {
            min_time_frame = TextUtils.isEmpty(AppContext.homebean.getConfig().getVideo_home_min())?60:Integer.valueOf(AppContext.homebean.getConfig().getVideo_home_min());
            max_time_frame = TextUtils.isEmpty(AppContext.homebean.getConfig().getVideo_home_max())?600:Integer.valueOf(AppContext.homebean.getConfig().getVideo_home_max());
        }else{
            min_time_frame = TextUtils.isEmpty(AppContext.homebean.getConfig().getVideo_house_min())?60:Integer.valueOf(AppContext.homebean.getConfig().getVideo_house_min());
            max_time_frame = TextUtils.isEmpty(AppContext.homebean.getConfig().getVideo_house_max())?600:Integer.valueOf(AppContext.homebean.getConfig().getVideo_house_max());
        }
        // initView must run first because initData writes to tv_no_data and the list view.
        initView();
        initData();


    }

    private void initView() {
        video_select_listview = (ListView) findViewById(R.id.video_select_listview);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }

    private void initData() {
        videoList = TrimVideoUtil.getAllVideoFiles(VideoSelectActivity.this);
        // Collects each distinct day once, keeping first-seen order, so days follow the order in
        // which TrimVideoUtil lists the files.
        for (VideoInfo videoInfo : videoList) {
            if (!listCreateTime.contains(formatDate(videoInfo.getCreateTime()))) {
                listCreateTime.add(formatDate(videoInfo.getCreateTime()));
            }
        }
        for (int i = 0; i < listCreateTime.size(); i++) {
            VideoCreateBean createBean = new VideoCreateBean();
            // A day equal to today's date is labelled 今天 instead of the date. Today's date comes
            // from the current time in seconds, to match formatDate's input.
            if (listCreateTime.get(i).equals(formatDate(String.valueOf(System.currentTimeMillis() / 1000)))) {
                createBean.setCreateTime("今天");
            } else {
                createBean.setCreateTime(listCreateTime.get(i));
            }
            List<VideoCreateBean.VideoBean> videoBeanList = new ArrayList<>();
            for (int j = 0; j < videoList.size(); j++) {
                VideoInfo videoInfo = videoList.get(j);
                if (listCreateTime.get(i).equals(formatDate(videoInfo.getCreateTime()))) {
                    // When the current row already holds three videos of this day, it is stored
                    // and a fresh bean starts. That continuation bean never gets a create time, so
                    // only the day's first row carries the label; seven videos on one day give
                    // rows of 3, 3 and 1.
                    if (videoBeanList.size() == 3) {
                        createBean.setList(videoBeanList);
                        videoCreatList.add(createBean);
                        createBean = new VideoCreateBean();
                        videoBeanList = new ArrayList<>();
                    }

                    VideoCreateBean.VideoBean videoBean = new VideoCreateBean.VideoBean();
                    videoBean.setDuration(videoInfo.getDuration());
                    videoBean.setVideoName(videoInfo.getVideoName());
                    videoBean.setVideoPath(videoInfo.getVideoPath());
                    videoBeanList.add(videoBean);
                }
            }
            // Stores the leftover row. Rows are flushed at three and every listed day has at least
            // one match, so it holds one to three videos.
            if (videoBeanList.size() <= 3) {
                createBean.setList(videoBeanList);
                videoCreatList.add(createBean);
            }
        }

        adapter = new VideoSelectListAdapter(VideoSelectActivity.this, videoCreatList);
        // The empty-state text shows only when no videos produced a row.
        if (videoCreatList == null || videoCreatList.size() == 0) {
            tv_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
        video_select_listview.setAdapter(adapter);
        adapter.setOnItemClickListner(new VideoSelectListAdapter.OnGridViewItemClickListner() {
            @Override
            public void gridViewItemClickListner(VideoCreateBean.VideoBean videoBean) {
                videoPath = videoBean.getVideoPath();
                // Only paths ending in .mp4, in any letter case, are accepted.
                if (!videoPath.toLowerCase().endsWith(".mp4")) {
                    showToast("只支持mp4视频格式上传");
                    return;
                } else {
                    try {
                        // A time of zero or less is treated as a broken video. getVideoTime is
                        // called twice, once here and once for the minimum check.
                        if (TrimVideoUtil.getVideoTime(videoPath) > 0) {
                            // Rejects clips shorter than min_time_frame minus one, so with the
                            // default 60 a value of 59 passes and anything below it is refused.
                            if (TrimVideoUtil.getVideoTime(videoPath) < (min_time_frame -1)) {
                                // A minimum below 60 is shown in seconds, otherwise in whole
                                // minutes by integer division, so 90 reads as 1分钟. The maximum is
                                // always shown in minutes, so 600 reads as 10分钟.
                                String s = min_time_frame < 60 ? min_time_frame+"秒" : min_time_frame/60+"分钟";
                                String s1 = max_time_frame/60+"分钟";
                                showToast("该视频小于" + s + ",只支持"+s+"-"+s1+"内的视频");
                                return;
                            }
                        } else {
                            showToast("视频错误");
                            return;
                        }
                        // Forwards the incoming extras and the chosen path; request code 100 is
                        // the one onActivityResult reacts to.
                        Intent intent = new Intent(VideoSelectActivity.this, TrimmerActivity.class);
                        intent.putExtra("houseId", houseId);
                        intent.putExtra("houseTitle", houseTitle);
                        intent.putExtra("path", videoPath);
                        intent.putExtra("isCommunityVideo", isCommunityVideo);
                        intent.putExtra("defaultTitle", defaultTitle);
                        intent.putExtra("videoid", videoid);
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        showToast("无效视频");
                        return;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 100 closes this screen, and it passes RESULT_OK on to the
        // activity that opened this one.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Turns a creation time in seconds, given as a decimal string, into a yyyy年MM月dd日 date in the
     * default time zone. The value is parsed as an int and multiplied by 1000L to get
     * milliseconds, and non-numeric input throws NumberFormatException.
     */
    private String formatDate(String create_time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        return formatter.format(new Date(Integer.valueOf(create_time) * 1000L));
    }
}
