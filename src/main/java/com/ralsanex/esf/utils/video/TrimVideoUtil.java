/*
 * Static entry points for the local video list and a single video's duration, both delegating to
 * a_2.
 */
package com.ralsanex.esf.utils.video;

import android.content.Context;

import com.iknow.android.b.a_2;
import com.iknow.android.models.VideoInfo;

import java.util.ArrayList;

/**
 * 本地视频: 列表与时长
 */
public class TrimVideoUtil {

    /**
     * 设备上的全部视频, 新的在前
     */
    public static ArrayList<VideoInfo> getAllVideoFiles(Context context) {
        return a_2.a(context);
    }

    /**
     * 视频时长(秒), 读不到时为 0
     */
    public static int getVideoTime(String path) {
        // The cast to int drops any fraction of the returned value.
        return (int) a_2.b(path);
    }
}
