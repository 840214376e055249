/*
 * Wraps a short-video upload that can first build a titles clip from the start of the video, with
 * a watermark and a background track, and join it in front of the full video. It then requests an
 * upload signature over HTTP and publishes the file with TXUGCPublish, passing progress and
 * results to an ISZBVideoPublishListener. The class is its own callback for the editor, the
 * joiner, the HTTP request and the publisher, so each stage starts the next from its completion
 * callback. The paths, signature URL and compression level live in instance fields that later
 * callbacks read, so a second publish started before the first ends overwrites them. setListener
 * must be called before publishing, because it is what registers this object with the publisher.
 */
package com.ralsanex.szb.videoupload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ralsanex.szb.Constant;
import com.ralsanex.szb.SZBLiveInit;
import com.ralsanex.szb.push.utils.HttpUtil;
import com.ralsanex.szb.util.StatisticsUtil;
import com.ralsanex.szb.videoupload.impl.ISZBVideoPublishListener;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;
import com.tencent.ugc.TXVideoJoiner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯短视频上传 工具
 */

public class SZBUGCPublish implements HttpUtil.ConnectListener, TXUGCPublishTypeDef.ITXVideoPublishListener, TXVideoEditer.TXVideoGenerateListener, TXVideoJoiner.TXVideoJoinerListener {
    private static final String TAG = "SZBUGCPublish";
    /**
     * Created anew by each createVideoTitles call, and released and set to null on a rejected
     * video, when generation completes, or on cancel.
     */
    private TXVideoEditer mTXVideoEditer;
    /**
     * Directory under external storage, set in createVideoTitles and reused by the join for the
     * joined file.
     */
    private String outputPath;
    private static final long COVER_TIME = 500000;
    //传入封面进行上传。
    private String coverPath;
    // 上传路径
    private String videoPath;
    // 签名请求地址，为空时使用默认签名接口
    private String signUrl;
    /**
     * Exists only if the constructor got a non-null context; cancel sets it to null and nothing
     * recreates it, so later signature responses on this instance stop before publishing.
     */
    private TXUGCPublish txugcPublish = null;
    private String mUserID = null;
    private ISZBVideoPublishListener mListener;
    private Context mContext;
    /**
     * Taken from the signature response; used as the upload file name and copied into the result
     * handed to the listener.
     */
    private String videoId;
    /**
     * mVideoOutputPath is the titles clip, deleted after the join; mVideoJoinOutputPath is the
     * joined file, which replaces videoPath for the upload.
     */
    private String mVideoOutputPath, mVideoJoinOutputPath;
    private TXVideoJoiner mTXVideoJoiner;
    /**
     * Passed as the end of a cut range that starts at 0, so it sets the titles length in the
     * editor's time unit.
     */
    public long videoTitlesTime = 2 * 1000;

    /**
     * Kept in a field because the join runs later from onGenerateComplete and must use the same
     * level chosen for the titles.
     */
    int videoCompressed = 0;// 片头与视频拼接时使用的压缩等级

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public SZBUGCPublish(Context context) {
        // With a null context no publisher is created and the fields stay null.
        if (context != null) {
            mContext = context;
            txugcPublish = new TXUGCPublish(context);
        }
    }

    // 设置片头时长
    public void setVideoTitlesTime(long videoTitlesTime) {
        this.videoTitlesTime = videoTitlesTime;
    }

    /**
     * 设置上传监听
     *
     * @param listener 监听
     */

    public void setListener(ISZBVideoPublishListener listener) {
        mListener = listener;
        // Routes upload progress and results through onPublishProgress and onPublishComplete,
        // which add statistics and the videoId before calling mListener.
        txugcPublish.setListener(this);
    }

    /**
     * 上传签名请求
     */
    private void getFileSign(HttpUtil.ConnectListener listener) {
        // The default signature request sends partner and biz form fields to the fixed endpoint.
        String args = "partner=" + Constant.PARTNER_ID
                + "&biz=" + Constant.BIZ_SHORTVIDEO;
        HttpUtil.sendPost(Constant.HttpUrl.GET_FILE_SIGN, args, listener);
    }

    /**
     * Sends an empty body; a null or empty url falls back to the default endpoint, but without the
     * partner and biz fields.
     */
    private void getFileSign(String url, HttpUtil.ConnectListener listener) {
        if (TextUtils.isEmpty(url)) {
            HttpUtil.sendPost(Constant.HttpUrl.GET_FILE_SIGN, "", listener);
        } else {
            HttpUtil.sendPost(url, "", listener);
        }
    }

    /**
     * 上传视频
     *
     * @param videoPath 视频地址
     * @param coverPath 封面地址
     */
    public void publishVideo(String videoPath, String coverPath, Bitmap bitmapWater) {
        // Clears any URL left by an earlier call, so onJoinComplete uses the default signature
        // request.
        this.signUrl = null;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        createVideoTitles(bitmapWater, videoPath, 0, videoTitlesTime);
    }

    public void publishVideo(String url, String videoPath, String coverPath, Bitmap bitmapWater) {
        // Kept so that onJoinComplete requests the signature from this URL once the join finishes.
        this.signUrl = url;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        createVideoTitles(bitmapWater, videoPath, 0, videoTitlesTime);
    }

    /**
     * 上传视频
     *
     * @param videoPath 要上传视频地址
     * @param coverPath 封面地址
     */
    public void publishVideo(String url, String videoPath, String coverPath) {
        // Skips the titles stage: the given file is uploaded unchanged once the signature arrives.
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        getFileSign(url, this);
    }

    /**
     * 上传视频
     *
     * @param videoPath 要上传视频地址
     * @param coverPath 封面地址
     */
    public void publishVideo(String videoPath, String coverPath) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        getFileSign(this);
    }

    /**
     * Delegates to HttpManager and touches none of the video upload state.
     */
    public void uploadPic(String url, HttpUtil.ConnectListener listener) {
        HttpManager.INSTANCE.getPicSign(url, listener);
    }

    /**
     * 生成片头
     *
     * @param bitmapWater 生成水印
     * @param videoPath   视频地址
     * @param startTime   开始区间
     * @param endTime     结束区间
     */
    public void createVideoTitles(Bitmap bitmapWater, String videoPath, long startTime, long endTime) {
        // Builds a titles clip from the first part of the video with the watermark and background
        // track. Completion goes to onGenerateComplete, which joins it in front of the full video,
        // and then onJoinComplete uploads the result, or reports a failed join to the listener.
        mTXVideoEditer = new TXVideoEditer(mContext);
        try {
            int ret = mTXVideoEditer.setVideoPath(videoPath);
            // These editor return codes end the run: the error goes to the listener, the editor is
            // released, and nothing is generated.
            if (ret == -1001 || ret == -1003) {
                if (mListener != null) {
                    mListener.onPublishError(10001, "本机型暂不支持此视频格式");
                }
                mTXVideoEditer.release();
                mTXVideoEditer = null;
                return;
            }
            if (ret == -1002) {
                if (mListener != null) {
                    mListener.onPublishError(10002, "视频分辨率太高，需要进行转码，否则可能造成卡顿或音画不同步");
                }
                mTXVideoEditer.release();
                mTXVideoEditer = null;
                return;
            }

            TXVideoEditConstants.TXRect rect = new TXVideoEditConstants.TXRect();
            rect.x = 0;
            rect.y = 0;
            rect.width = 1;
            mTXVideoEditer.setWaterMark(bitmapWater, rect);
            // publishVideo passes 0 and videoTitlesTime, so only the opening stretch of the source
            // becomes the titles clip.
            mTXVideoEditer.setCutFromTime(startTime, endTime);

            // Created if missing; it holds the background track, the titles clip and the joined
            // video.
            outputPath = Environment.getExternalStorageDirectory() + File.separator + "szbvideo";
            File file = new File(outputPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String path = outputPath + File.separator + "sound.mp3";
            // SZBLiveInit.initRes is called only when sound.mp3 is missing, before setBGM reads
            // that path.
            if (!new File(path).exists()) {
                SZBLiveInit.initRes();
            }
            // 按视频短边选择压缩等级
            videoCompressed = 3;
            TXVideoEditConstants.TXVideoInfo videoInfo = TXVideoInfoReader.getInstance().getVideoFileInfo(videoPath);
            if (videoInfo != null) {
                int height = videoInfo.width >= videoInfo.height ? videoInfo.height : videoInfo.width;
                if (height <= 360) {
                    videoCompressed = 0;
                } else if (height > 360 && height <= 490) {
                    videoCompressed = 1;
                } else if (height > 490 && height <= 600) {
                    videoCompressed = 2;
                }
            }

            // Background track at full volume with the source audio muted, so the titles carry
            // only the track.
            mTXVideoEditer.setBGM(path);
            mTXVideoEditer.setBGMVolume(1.0f);
            mTXVideoEditer.setVideoVolume(0.0f);
            long time = System.currentTimeMillis();
            // 视频保存路径
            mVideoOutputPath = file + "/SZBVideoTitles_" + time + ".mp4";
            mTXVideoEditer.setVideoGenerateListener(this);
            // Runs asynchronously; the outcome arrives at onGenerateComplete, which starts the
            // join.
            mTXVideoEditer.generateVideo(videoCompressed, mVideoOutputPath);
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onPublishError(10000, "create video titles error!");
            }
        }
    }

    // 片头生成完毕后与视频拼接
    private void joinVideoTitlesAndVideo(int videoCompressed) {
        try {
            mTXVideoJoiner = new TXVideoJoiner(mContext);
            List<String> list = new ArrayList<>();
            // List order sets play order: the titles clip first, then the original video.
            list.add(mVideoOutputPath);
            list.add(videoPath);
            mTXVideoJoiner.setVideoPathList(list);

            long time = System.currentTimeMillis();
            mVideoJoinOutputPath = outputPath + File.separator + "SZBVideo_" + time + ".mp4";
            mTXVideoJoiner.setVideoJoinerListener(this);
            // Asynchronous; progress goes to onJoinProgress and the outcome to onJoinComplete.
            mTXVideoJoiner.joinVideo(videoCompressed, mVideoJoinOutputPath);
            Log.e(TAG, mVideoOutputPath + "=====");
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onPublishError(10000, "join video error!");
            }
        }
    }

    // 删除片头
    private void deletVideoTitles() {
        // Removes only the titles clip; the original and joined files stay on disk.
        File file = new File(mVideoOutputPath);
        Log.e(TAG, mVideoOutputPath + "=====");
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onGenerateProgress(float progress) {
        Log.e(TAG, "onGenerateProgress:" + progress);
    }

    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
        Log.e(TAG, "onGenerateComplete..... descMsg :" + result.descMsg);
        // A nonzero generate code is only sent to statistics; the join still runs on whatever was
        // written.
        if (result != null && result.retCode != 0) {
            StatisticsUtil.upLoadSatisticsEvent("editor", StatisticsUtil.getJsonStr(result.retCode + "", result.descMsg));
        }
        // 只释放编辑器，保留上传对象供后续发布使用
        if (null != mTXVideoEditer) {
            mTXVideoEditer.release();
            mTXVideoEditer = null;
        }
        // 拼接片头与视频
        joinVideoTitlesAndVideo(videoCompressed);
    }

    @Override
    public void onJoinProgress(float progress) {
        Log.e(TAG, "onJoinProgress" + progress);
        if (mListener != null) {
            // Join progress goes to its own listener method, separate from upload progress.
            mListener.onJoinVideoTitlesProgress(progress);
        }
    }

    @Override
    public void onJoinComplete(TXVideoEditConstants.TXJoinerResult result) {
        // A nonzero join retCode goes to statistics and to the listener as a publish error; the
        // titles clip is still deleted, and nothing is uploaded.
        if (result != null && result.retCode != 0) {
            StatisticsUtil.upLoadSatisticsEvent("joiner", StatisticsUtil.getJsonStr(result.retCode + "", result.descMsg));
            deletVideoTitles();
            if (mListener != null) {
                mListener.onPublishError(result.retCode, result.descMsg);
            }
            return;
        }
        // videoPath must point at the joined file before the signature request, because onSuccess
        // uploads whatever videoPath holds.
        videoPath = mVideoJoinOutputPath;
        deletVideoTitles();
        // A URL kept by the four-argument publishVideo selects the custom signature endpoint.
        if (signUrl != null) {
            getFileSign(signUrl, this);
        } else {
            getFileSign(this);
        }
    }

    /**
     * 网络请求成功
     *
     * @param msg 返回内容
     */
    @Override
    public void onSuccess(String msg) {
        try {
            Log.e("CCCCCC", msg);
            JSONObject object = new JSONObject(msg);
            // A missing code counts as 0, so it is treated as success.
            int code = object.optInt("code", 0);
            if (code == 0) {
                JSONObject data = object.optJSONObject("data");
                String signature = data.optString("sign");
                // Stored before the cancel check, so it is set even when the upload is skipped.
                videoId = data.optString("videoId");
                if (txugcPublish == null) {
                    // cancelled while the signature was on its way: the publisher is gone
                    return;
                }
                if (!TextUtils.isEmpty(signature)) {// 获取到了签名,发布视频信息
                    TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                    param.coverPath = coverPath;
                    param.signature = signature;
                    param.videoPath = videoPath;
                    // Resume is enabled and the signature's videoId becomes the uploaded file
                    // name.
                    param.enableResume = true;
                    param.fileName = videoId;
                    // 上传视频
                    int ret = txugcPublish.publishVideo(param);
                    Log.e(TAG, "publishVideo onSuccess......." + ret);
                } else {
                    if (mListener != null) {
                        StatisticsUtil.upLoadSatisticsEvent("publish", StatisticsUtil.getJsonStr("10000", "get signature error!"));
                        mListener.onPublishError(10000, "get signature error!");
                    }
                }
            } else {
                if (mListener != null) {
                    // A nonzero code forwards the response's errorCode, or 0 if absent, and its
                    // msg; statistics are sent only when a listener is set.
                    int errorCode = object.optInt("errorCode", 0);
                    String s = object.optString("msg");
                    StatisticsUtil.upLoadSatisticsEvent("publish", StatisticsUtil.getJsonStr("" + errorCode, s));
                    mListener.onPublishError(errorCode, s);
                    Log.e(TAG, "publishVideo onSuccess......." + errorCode);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON in the signature response is reported as code 10000.
            if (null != mListener) {
                mListener.onPublishError(10000, "get signature parse error! ");
            }
            Log.e(TAG, "publishVideo onSuccess.......get signature parse error!");
            e.printStackTrace();
        }
    }

    /**
     * 网络请求失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public void onError(final int code, final String msg) {
        Log.d(TAG, "onError:get signature error! ---code:" + code + "--- msg:" + msg);
        StatisticsUtil.upLoadSatisticsEvent("publish", StatisticsUtil.getJsonStr(code + "", msg));
        if (null != mListener) {
            // HTTP failures keep their own code, with the code and message also folded into the
            // text.
            mListener.onPublishError(code, "get signature error! ---code:" + code + "--- msg:" + msg);
        }
    }

    @Override
    public void onPublishProgress(final long uploadBytes, final long totalBytes) {
        Log.d(TAG, "onPublishProgress:" + uploadBytes + "===" + totalBytes);
        if (mListener != null) {
            mListener.onPublishProgress(uploadBytes, totalBytes);
        }
    }

    /**
     * ugc上传结果通知
     */
    @Override
    public void onPublishComplete(final TXUGCPublishTypeDef.TXPublishResult result) {
        // Failures are sent to statistics, but the listener still gets the result with its
        // retCode.
        if (result != null && result.retCode != 0) {
            StatisticsUtil.upLoadSatisticsEvent("publish", StatisticsUtil.getJsonStr(result.retCode + "", result.descMsg));
        }
        if (mListener != null) {
            Log.d(TAG, "onPublishComplete:" + result.coverURL + "===" + result.videoURL + "===" + result.descMsg);
            // 腾讯云返回数据
            SZBPublishResult tPublishResult = new SZBPublishResult();
            if (null != result) {
                tPublishResult.coverURL = result.coverURL;
                tPublishResult.descMsg = result.descMsg;
                tPublishResult.retCode = result.retCode;
                // videoId comes from the signature response, not from the upload result.
                tPublishResult.videoId = videoId;
                tPublishResult.videoURL = result.videoURL;
            }
            mListener.onPublishComplete(tPublishResult);
        }
    }


    /**
     * Listener-facing copy of the publisher's result plus the videoId; a retCode of 0 means
     * success.
     */
    public static final class SZBPublishResult {
        /**
         * 错误码，成功为0
         */
        public int retCode;

        /**
         * 错误信息描述
         */
        public String descMsg;

        /**
         * 视频ID
         */
        public String videoId;

        /**
         * 点播平台返回的视频文件URL
         */
        public String videoURL;

        /**
         * 点播平台返回的封面URL
         */
        public String coverURL;
    }

    /**
     * 上传取消
     */
    public void cancel() {
        // Stops the upload and releases the editor; with the publisher null, a signature response
        // that arrives later returns without uploading.
        Log.d(TAG, "cancel");
        if (null != txugcPublish) {
            txugcPublish.canclePublish();
            txugcPublish = null;
        }
        if (null != mTXVideoEditer) {
            mTXVideoEditer.release();
            mTXVideoEditer = null;
        }
    }

}
