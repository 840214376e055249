/*
 * Turns a recorded video into an upload-ready MP4 by building FFmpeg command lines and running
 * them through one shared FFmpeg object. compressVideo probes the source, picks stream copy or
 * re-encoding with a scaled size, capped bitrate, 15 fps and an overlay picture, then starts the
 * command. For community videos the success handler runs addVideoAd, which chains cutVideo, a
 * second compressVideo pass, and mergeVideo to put a two-second intro clip in front. Progress is
 * tracked in fields shared by every command, so a new compressVideo call resets the expected
 * duration for whatever runs next.
 */
package com.ralsanex.esf.utils.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.github.hiteshsondhi88.libffmpeg.sampleffmpeg.DaggerDependencyModule;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.home.bean.WatermarkBean;
import com.ralsanex.esf.utils.Logger;
import com.ralsanex.esf.utils.TimeUtil;
import com.ralsanex.esf.utils.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 视频处理工具类
 * 压缩（大小、码率、帧率）---- 剪切视频 ---- 加片头 --- 加水印
 */

public class VideoCompress {

    private final String TAG = "VideoCompress";

    /**
     * Created on the first getInstance call with that call's context; later calls get the same
     * object and their context is ignored.
     */
    private static VideoCompress instance;

    //标准大小 960p
    private final float standardSize = 960f;

    //标准视频码率
    private final int standardBitRate = 1024000;

    //标准视频帧率
    private final int standardFramRate = 15;

    /**
     * Shared by every command this class starts; cancel, and the already-running check in the exec
     * helpers, both act on it.
     */
    private FFmpeg ffmpeg;

    private Context mContext;

    /**
     * Length in seconds of the intro clip cut by addVideoAd; getFrameAtTime also shifts its
     * timestamp forward by this many seconds.
     */
    private int AdSecond = 2; // 视频广告(专题贴片视频) 时长

    /**
     * Offset into the source video where the intro clip starts, so the default clip spans seconds
     * 7 to 9.
     */
    private int startSecond = 7; // 视频广告从几秒开始抽取

    /**
     * compressVideo overwrites this flag with isCommunity on every call. The success handler
     * reads a copy taken when the call was made.
     */
    private boolean needVideoAd = true; // 是否需要视频水印

    /**
     * Set once the intro clip has been re-encoded, then read by the merge callbacks to build the
     * list and delete the clip afterwards.
     */
    private String adVideoPath; //片头文件路径

    /**
     * A single fixed file that initWaterMark rewrites on each call, so the overlay input of a
     * command is whatever picture was saved last.
     */
    private String watermarkPath; //水印文件路径

    /**
     * An outFileKey equal to this marks the intro clip itself: it gets a full-frame overlay at
     * 0:0, muted audio, no forwarded progress, and no further intro added.
     */
    private final String adFileKey = "ad_watermark"; //监控专题中贴片视频本身不需要增加水印或贴片

    //进度控制
    private float totalMs;
    /**
     * Playback position, in milliseconds, parsed from FFmpeg's time= output and compared with
     * totalMs to get a percentage.
     */
    private float curMs;
    /**
     * Last percentage passed to a callback; it is not reset between commands, so a new command
     * that reaches the same value first stays silent until the value changes.
     */
    private int lastProgress = -1;


    /**
     * The FFmpeg binary is loaded here, so isSupport reflects the load result only after this
     * constructor has run.
     */
    private VideoCompress(Context context) {
        this.mContext = context;
        ffmpeg = new DaggerDependencyModule(context).provideFFmpeg();
        loadFFMpegBinary();
    }

    /**
     * Cleared when loading the binary fails or the device is reported unsupported; nothing here
     * sets it back to true.
     */
    private boolean isSupport = true;

    public boolean isSupport() {
        return isSupport ;
    }

    public static VideoCompress getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCompress(context);
        }
        return instance;
    }

    /**
     * 执行视频剪切命令
     *
     * @param inFilePath  需要剪切的文件
     * @param outFilePath 压缩后输出的文件路径
     */
    public void cutVideo(String inFilePath, String outFilePath, long startTime, long endTime, final CompressCallBack callBack) {
        // Cuts with stream copy, so no re-encoding happens; times are in milliseconds and
        // integer-divided to whole seconds, e.g. 7000 to 9000 gives -ss 7 -t 2.
        String startStr = " -ss ";
        String durationStr = " -t ";
        String movStr = " -movflags faststart -y ";

        String fromTime = startTime / 1000 + "";
        String toTime = (endTime - startTime) / 1000 + "";

        // The command is later split on single spaces, so the paths must contain no spaces.
        String cmdStr = "-i " + inFilePath + " -vcodec copy -acodec copy" + startStr + fromTime + durationStr + toTime + movStr + outFilePath;
        execFFmpegBinarySimple(cmdStr.split(" "), cmdStr, outFilePath, callBack);
    }

    /**
     * 获取指定时间点的视频帧
     *
     * @param inFilePath
     * @param timeUs
     */
    public void getFrameAtTime(String inFilePath, long timeUs, CompressCallBack callBack) {
        // The output name is the current time to the second, so two grabs within the same second
        // overwrite one file.
        String outFileString = AppContext.getImageFolderPath() + DateFormat.format("yyyy-MM-dd-HH-mm-ss", new Date()) + ".jpg";
        StringBuilder fMpeg = new StringBuilder();
        fMpeg.append("-i ").append(inFilePath);
        // The time is shifted by AdSecond seconds before integer division, e.g. 5000 becomes (5000
        // + 2000) / 1000 = 7 seconds.
        fMpeg.append(" -y -f image2 -ss ").append((timeUs + AdSecond * 1000) / 1000);
        fMpeg.append(" -vframes 1 ").append(outFileString);
        execFFmpegBinarySimple(fMpeg.toString().split(" "), fMpeg.toString(), outFileString, callBack);
    }

    /**
     * 视频压缩处理 提交上传
     *
     * @param filePath   需要压缩的文件
     * @param startTime  剪切文件开始时间
     * @param endTime    截取字段结束时间
     * @param isVideoRecord 是否为小视频视频
     * @param callBack   压缩结果不管成功失败都执行回调
     */
    public void compressVideo(final String filePath, final String outFileKey, long startTime, long endTime,
                              WatermarkBean watermarkBean, boolean isVideoRecord, boolean isCommunity,
                              final CompressCallBack callBack) {
        // With no callback there is nobody to report to, so nothing runs at all.
        if (callBack == null) {
            return;
        }
        // The command string is split on spaces into arguments, so a space in the path would break
        // it into separate arguments.
        if (filePath.contains(" ")) {
            Toast.makeText(mContext, "文件名中不能含有空格!", 1).show();
            callBack.onFailure("路径中含有空格");
            return;
        }

        //是否需要视频广告
        this.needVideoAd = isCommunity;
        // Copied into a local because the nested compressVideo call in addVideoAd overwrites the
        // field before this call's success handler may run.
        final boolean callNeedsVideoAd = isCommunity;

        String outFilePath = AppContext.getVideoFolderPath() + outFileKey + ".mp4";

        long duration = endTime - startTime;
        // Progress for this command is measured against the trimmed length in milliseconds, not
        // the source length.
        totalMs = duration;

        //获取src视频文件大小、方向、码率和宽高
        float srcWidth;  //原始宽度
        float srcHeight; //原始高度
        long srcBitRate; //原始码率
        boolean isBitRate; //判断是否需要压缩码率

        // Any parse failure here, or a zero duration making the division throw, falls through to
        // the catch and its default values.
        try {
            srcWidth = Float.parseFloat(Utils.getPlayTime("width", filePath));  //原始宽度
            srcHeight = Float.parseFloat(Utils.getPlayTime("height", filePath)); //原始高度
            srcBitRate = Long.parseLong(Utils.getPlayTime("bit", filePath)); //原始码率
            long srcDuration = Long.parseLong(Utils.getPlayTime("duration", filePath));
            // Bytes of the file per unit of the probed duration; above 175 the source is treated
            // as needing bitrate reduction.
            long averageBitRate = new File(filePath).length() / srcDuration;

            //文件大小与时长之比超过175时才需要压缩码率
            isBitRate = averageBitRate > 175;
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback assumes a 960x540 landscape source at the standard bitrate and forces
            // re-encoding.
            srcWidth = standardSize;
            srcHeight = standardSize * 9 / 16;
            srcBitRate = standardBitRate;
            isBitRate = true;
        }
        //码率不超过标准码率
        if (srcBitRate > standardBitRate) {
            // Caps the target bitrate, e.g. a 4,000,000 source is encoded at 1,024,000, while a
            // lower source bitrate is kept as is.
            srcBitRate = standardBitRate;
        }
        //当小视频时，不需要压缩码率
        if (isVideoRecord) {
            // Short recorded clips keep their bitrate; they are re-encoded only if isCommunity is
            // set.
            isBitRate = false;
        }

        //分辨率方向
        String videoOrientation = Utils.getPlayTime("rotation", filePath);

        String cmdStr;

        String startStr = " -ss ";
        String durationStr = " -t ";
        String movStr = " -movflags faststart -y ";

        String fromTime = startTime / 1000 + "";
        String toTime = (endTime - startTime) / 1000 + "";

        String cmdSrc = "-i " + filePath; //源文件
        String cmdEnd = startStr + fromTime + durationStr + toTime + movStr + outFilePath; //截取为及输出文件路径

        String dstSize;
        String cmdMid;

        int s_h_percent;

        // For 90 or 270 degree rotation the probed width and height are swapped, so the rest of
        // the method works on the upright frame.
        if ("90".equals(videoOrientation) || "270".equals(videoOrientation)) {
            s_h_percent = 30;
            float temp = srcWidth;
            srcWidth = srcHeight;
            srcHeight = temp;
        } else {
            s_h_percent = 30;
        }

        //当不做处理的时候，采用copy方式
        if (needVideoAd || isCommunity || isBitRate) {
            // Gap around the overlay is the shorter side over 30, e.g. 1080 / 30 = 36 pixels,
            // taken from the source size before scaling.
            float paddingLength = srcWidth > srcHeight ? srcHeight / s_h_percent : srcWidth / s_h_percent; //四周间隔距离

            if (isCommunity) {
                // Called before the resolution step, so the watermark is sized to the source
                // frame, not the scaled output.
                initWaterMark(watermarkBean, srcWidth, srcHeight, outFileKey);
            }

            float aspectRatio = srcWidth / srcHeight;

            // 是否需要进行分辨率调整
            if (srcWidth > standardSize + 20 && srcHeight > standardSize + 20) {
                if (srcWidth > srcHeight) {
                    srcWidth = standardSize;
                    srcHeight = standardSize / aspectRatio;
                } else {
                    srcHeight = standardSize;
                    srcWidth = standardSize * aspectRatio;
                }
            } else if (srcWidth > srcHeight && srcWidth > standardSize + 20) {
                srcWidth = standardSize;
                srcHeight = standardSize / aspectRatio;
            } else if (srcHeight > srcWidth && srcHeight > standardSize + 20) {
                srcHeight = standardSize;
                srcWidth = standardSize * aspectRatio;
            }

            // Sizes are truncated to whole pixels for the -s argument.
            dstSize = (int) srcWidth + "x" + (int) srcHeight;

            //视频广告和水印水印不能同时打开
            int padding = (int) paddingLength;
            //水印放在左下角
            String adParam = " -i " + watermarkPath + " -filter_complex overlay=" + padding + ":main_h-overlay_h-" + padding;
            String audioParam;

            // Every re-encode uses the capped bitrate and a fixed 15 fps, whatever the source
            // frame rate.
            int iBitRate = (int) srcBitRate;
            StringBuilder bitRateStr = new StringBuilder();
            bitRateStr.append(" -b:v ").append(iBitRate);
            bitRateStr.append(" -r ").append(standardFramRate);

            //片头水印,需要将原视频添加广告和水印并转码
            if (adFileKey.equals(outFileKey)) {
                //片头视频添加 水印
                adParam = " -i " + watermarkPath + " -filter_complex overlay=0:0";

                //广告视频，不需要声音
                audioParam = " -vol 0";
            } else {
                // Audio of the main video is copied unchanged; only the intro clip is muted.
                audioParam = " -acodec copy";
            }

            // E.g. a 1920x1080 source gives " -acodec copy -b:v 1024000 -r 15 -s 960x540 -aspect
            // 1.7777778 -preset veryfast".
            cmdMid = audioParam +
                    bitRateStr.toString() +
                    " -s " + dstSize +
                    " -aspect " + aspectRatio +
                    " -preset veryfast";

            // Only community videos get the second input and the overlay filter; other re-encodes
            // only scale and change bitrate.
            if (isCommunity) {
                // 专题视频
                cmdStr = cmdSrc + adParam + cmdMid + cmdEnd;
            } else {
                //小视频
                cmdStr = cmdSrc + cmdMid + cmdEnd;
            }
        } else {
            // Reached only when isCommunity is false and the bitrate needs no reduction, so the
            // trim is done by stream copy.
            cmdStr = cmdSrc + " -vcodec copy -acodec copy" + cmdEnd;
        }
        // The wrapper decides whether the intro step follows; the caller's callback only sees the
        // final result.
        execFFmpegBinary(cmdStr.split(" "), cmdStr, outFilePath, new CompressCallBack() {
            @Override
            public void onSuccess(String path) {
                // The intro clip's own pass uses adFileKey, so it finishes here instead of
                // recursing into addVideoAd again.
                if (callNeedsVideoAd && !adFileKey.equals(outFileKey)) {
                    //添加 片头
                    addVideoAd(filePath, path, callBack);
                } else {
                    callBack.onSuccess(path);
                }
            }

            @Override
            public void onFailure(String log) {
                callBack.onFailure(log);
            }

            @Override
            public void onProgress(int progress) {
                // The intro clip's progress is hidden so the caller's percentage does not jump
                // back during the intro step.
                if (!adFileKey.equals(outFileKey)) {
                    callBack.onProgress(progress);
                }
            }
        });
    }

    /**
     * 合并视频
     *
     * @param videoPathList
     */
    public void mergeVideo(List<String> videoPathList, final CompressCallBack callBack) {
        if (callBack == null) {
            return;
        }
        // A null or empty list fails at once, and a single file is returned as is without running
        // FFmpeg.
        if (videoPathList == null || videoPathList.size() == 0) {
            callBack.onFailure("合并视频文件未找到");
            return;
        }
        if (videoPathList.size() == 1) {
            callBack.onSuccess(videoPathList.get(0));
            return;
        }

        //创建合并文件txt
        //format:  file 'path'
        File txtFile = new File(AppContext.getVideoFolderPath() + "filelist.txt");
        // The list file has a fixed name, so it is rebuilt from scratch on each merge.
        if (txtFile.exists()) {
            txtFile.delete();
        }

        try {
            if (txtFile.createNewFile()) {
                OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(txtFile));
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

                for (String videoPath : videoPathList) {
                    // Entries are written relative to the video folder, which is where the list
                    // file lives, so FFmpeg's concat demuxer resolves them against that folder.
                    bufferedWriter.write("file '" + videoPath.replace(AppContext.getVideoFolderPath(), "") + "'");
                    bufferedWriter.newLine();
                    bufferedWriter.flush();
                }
                fileWriter.close();
                bufferedWriter.close();

                // Output is named by the current time to the second with a merge suffix, and
                // streams are copied rather than re-encoded.
                String outFile = AppContext.getVideoFolderPath() + TimeUtil.getCurrentDate("yyyyMMddHHmmss") + "merge.mp4";
                String cmdStr = "-f concat -i " + txtFile.getAbsolutePath() + " -c copy -movflags faststart " + outFile;
                execFFmpegBinary(cmdStr.split(" "), cmdStr, outFile, callBack);
            } else {
                callBack.onFailure("合并文件失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            callBack.onFailure("合并文件失败");
        }
    }

    /**
     * 中断命令
     */
    public void cancel(String outFileKey) {
        // Stops any running command and deletes the partial output named by outFileKey, even if no
        // command was running.
        if (ffmpeg.isFFmpegCommandRunning()) {
            ffmpeg.killRunningProcesses();
        }
        clearVideoCache(outFileKey);
    }

    /**
     * 判断是否有命令正在执行
     *
     * @return true：有命令正在执行
     */
    public static boolean haveRunningCommand(Context sContext) {
        // Asks the FFmpeg object supplied by the dependency module for the given context, without
        // needing the singleton.
        FFmpeg mFFmpeg = new DaggerDependencyModule(sContext).provideFFmpeg();
        return mFFmpeg.isFFmpegCommandRunning();
    }


    /**
     * 执行ffMpeg命令
     *
     * @param command    执行命令
     * @param callBack   执行结果回调接口
     */
    private void execFFmpegBinary(final String[] command, final String cmdStr, final String outPath, final CompressCallBack callBack) {
        // Reports the output path on success, and the command text plus FFmpeg's log on failure,
        // so the failing arguments are visible.
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String log) {
                    Logger.d("VideoCompressFAILED : " + log);
                    callBack.onFailure(cmdStr + "\n" + log);
                }

                @Override
                public void onSuccess(String message) {
                    callBack.onSuccess(outPath);
                }

                @Override
                public void onProgress(String message) {
                    // Only lines carrying a time= field are used for progress; all other output is
                    // ignored.
                    if (!message.contains("time=")) {
                        return;
                    }
                    Logger.d("VideoCompressprogress : " + message);

                    try {
                        // 进度计算
                        String time = message.split("time=")[1].substring(0, 11);
                        String[] timeArr = time.split(":");

                        curMs = (Float.parseFloat(timeArr[0]) * 3600 + Float.parseFloat(timeArr[1]) * 60 + Float.parseFloat(timeArr[2])) * 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With totalMs of 120000 the example gives 52; mergeVideo does not set
                    // totalMs, so its progress uses the duration of the latest compressVideo call.
                    int progress = (int) (curMs / totalMs * 100);
                    // Capped at 99 so this handler never reports 100 while a command is still
                    // running.
                    if (progress > 99) {
                        progress = 99;
                    }
                    Logger.d("------视频处理中 ------ ; %" + progress);

                    if (progress != lastProgress) {
                        callBack.onProgress(progress);
                        lastProgress = progress;
                    }
                }

                @Override
                public void onStart() {
                    Logger.d("VideoCompressStarted command : ffmpeg " + cmdStr);
                }

                @Override
                public void onFinish() {
                    Logger.d("VideoCompressFinished command : ffmpeg " + cmdStr);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            // A second command while one is running fails immediately through the callback instead
            // of being queued.
            callBack.onFailure(e.getMessage());
        }
    }

    /**
     * 执行ffMpeg命令，只回调成功和失败
     *
     * @param command    执行命令
     * @param callBack   执行结果回调接口
     */
    private void execFFmpegBinarySimple(final String[] command, final String cmdStr, final String filePath, final CompressCallBack callBack) {
        // Unlike execFFmpegBinary this reports no progress and accepts a null callback.
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String log) {
                    if (callBack != null) {
                        callBack.onFailure(cmdStr + "\n" + log);
                    }
                }

                @Override
                public void onSuccess(String message) {
                    if (callBack != null) {
                        callBack.onSuccess(filePath);
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onFailure(e.getMessage());
            }
        }
    }

    /**
     * 添加 片头
     *
     * @param filePath       截取片头的源文件
     * @param resizeFilePath
     * @param callBack
     */
    private void addVideoAd(final String filePath, final String resizeFilePath, final CompressCallBack callBack) {
        //截取片头
        String adFilePath = AppContext.getVideoFolderPath() + TimeUtil.getCurrentDate("yyyyMMddHHmmss") + "cut.mp4";
        // Intro chain: cut seconds 7 to 9 of the source, re-encode that clip with the intro
        // overlay and muted audio, then merge it in front of the main video; any failure along the
        // way still reports success with the main video.
        cutVideo(filePath, adFilePath, startSecond * 1000, (startSecond + AdSecond) * 1000, new CompressCallBack() {
            @Override
            public void onSuccess(String filePath) {
                //为片头加水印
                compressVideo(adFilePath, adFileKey, 0, AdSecond * 1000, null, false, true, new CompressCallBack() {
                    @Override
                    public void onSuccess(String filePath) {
                        // The re-encoded clip sits at the video folder under the adFileKey name,
                        // and the raw cut file is no longer needed.
                        adVideoPath = filePath;
                        //删除原始片头文件
                        Utils.deleteFile(adFilePath);
                        List<String> videoPathList = new ArrayList<>();
                        videoPathList.add(adVideoPath);
                        videoPathList.add(resizeFilePath);
                        //合并视频
                        mergeVideo(videoPathList, new CompressCallBack() {
                            @Override
                            public void onSuccess(String filePath) {
                                // Both inputs are deleted only after the caller has the merged
                                // path.
                                callBack.onSuccess(filePath);
                                //删除原始文件
                                Utils.deleteFile(resizeFilePath);
                                //删除片头文件
                                Utils.deleteFile(adVideoPath);
                            }

                            @Override
                            public void onFailure(String log) {
                                // On merge failure the caller gets the main video without an
                                // intro, reported as success.
                                callBack.onSuccess(resizeFilePath);
                            }

                            @Override
                            public void onProgress(int progress) {
                                // Merge progress is reported as 100, so the caller's progress
                                // stays at 100 during the merge.
                                callBack.onProgress(100);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String log) {
                        // Failure to re-encode the intro also falls back to the main video as a
                        // success.
                        callBack.onSuccess(resizeFilePath);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }

            @Override
            public void onFailure(String log) {
                // Failure to cut the intro falls back to the main video as a success.
                callBack.onSuccess(resizeFilePath);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * load FFmpeg binary
     */
    private void loadFFMpegBinary() {
        try {
            // Only a load failure is handled; a successful load changes nothing.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    isSupport = false;
                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
            isSupport = false;
        }
    }

    /**
     * 清理缓存文件
     */
    public void clearVideoCache(final String outFileKey) {
        // run() is called directly, so the delete happens on the caller's thread before this
        // method returns.
        new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(outFileKey)) {
                        String outFilePath = AppContext.getVideoFolderPath() + outFileKey + ".mp4";
                        File outFile = new File(outFilePath);
                        if (outFile.exists()) {
                            outFile.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.run();
    }


    /**
     * 加水印
     *
     * @param srcWidth
     * @param srcHeight
     */
    public void initWaterMark(WatermarkBean watermarkBean, float srcWidth, float srcHeight, String outFileKey) {
        // Every watermark, intro or contact card, is written to this one file, which the next
        // command reads as its overlay input.
        watermarkPath = AppContext.getVideoFolderPath() + "leju_watermark.png";

        if (adFileKey.equals(outFileKey)) {
            int adResId;
            // The landscape or portrait artwork is chosen by comparing the upright source sides.
            if (srcWidth > srcHeight) {
                //横屏
                adResId = R.raw.ad_1920_1080;
            } else {
                //竖屏
                adResId = R.raw.ad_1080_1920;
            }

            InputStream is = mContext.getResources().openRawResource(adResId);
            Bitmap bitmap = BitmapFactory.decodeStream(is);

            // Stretched to exactly the source frame size, so the 0:0 overlay covers the whole
            // intro frame.
            Utils.saveBitmapFile(WaterMarkUtils.scaleBitmap(bitmap, srcWidth, srcHeight), watermarkPath);
            // 不在使用时及时回收，防止内存泄漏
            bitmap.recycle();
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            //直播水印
            Bitmap bitmap = WaterMarkUtils.getVideoWaterMark(mContext, watermarkBean, srcWidth, srcHeight);
            // Contact-card watermark built from the bean, sized relative to the source width.
            Utils.saveBitmapFile(bitmap, watermarkPath);
        }
    }

}
