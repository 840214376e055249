/*
 * Records voice messages with one shared MediaRecorder into AMR files in the cache directory, then
 * sends or discards them. startRecord tears down any earlier recording and starts a new one.
 * willCancelRecord and continueRecord only flip the cancel flag while the button is held.
 * stopRecord reads the elapsed time and the flag, closes the recorder, and then deletes the file,
 * rejects a recording that is too short, or sends a VoiceMessage to the stored target id. If
 * startRecord fails, recorder is null, so a later stopRecord does nothing.
 */
package com.ralsanex.imkit.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.message.VoiceMessage;
import com.ralsanex.imlib.common.IMLog;

import java.io.File;

/**
 * Records one voice message while the voice button is held and sends it to the conversation when
 * released; a drag upwards marks it for cancel.
 */
public class AudioRecordManager {

    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    /**
     * Limit in seconds; it caps the recorder and the duration sent with the message.
     */
    private final int maxVoiceDuration = 60;
    private MediaRecorder recorder;
    private File voiceFile;
    private String targetId;
    private Context context;
    private long startTime;
    private boolean cancel;

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public int getMaxVoiceDuration() {
        return maxVoiceDuration;
    }

    public void startRecord(Context context, View rootView, String targetId) {
        destroyRecord();
        // The application context is kept so the later Toast does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.targetId = targetId;
        cancel = false;
        // The millisecond timestamp gives each recording its own file name.
        voiceFile = new File(context.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // 60 s × 1000 = 60000 ms, after which the recorder stops writing by itself.
            recorder.setMaxDuration(maxVoiceDuration * 1000);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // The start time is taken only after start succeeds, and stopRecord measures the
            // duration from it.
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            IMLog.e("AudioRecordManager", "startRecord", e);
            // On failure the recorder is torn down and left null, so stopRecord will send nothing.
            destroyRecord();
        }
    }

    public void willCancelRecord() {
        cancel = true;
    }

    public void continueRecord() {
        cancel = false;
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        // Whole seconds, truncated and capped: 900 ms gives 0, which counts as too short, and 75 s
        // gives min(60, 75) = 60.
        int duration = (int) Math.min(maxVoiceDuration, (SystemClock.elapsedRealtime() - startTime) / 1000);
        File file = voiceFile;
        boolean send = !cancel;
        // The recorder is stopped before the file is used, so the file is complete when it is sent
        // or deleted.
        destroyRecord();
        if (!send) {
            file.delete();
        } else if (duration < 1) {
            file.delete();
            Toast.makeText(context, "说话时间太短", Toast.LENGTH_SHORT).show();
        } else {
            VoiceMessage message = VoiceMessage.obtain(duration);
            message.setLocalFileUri(file.getAbsolutePath());
            ImManager.sendMessage(targetId, message);
        }
    }

    public void destroyRecord() {
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when nothing usable was recorded; release must
                // still run, so the exception is swallowed.
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
    }
}
