// Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg; the served one can't load on
// the JVM): callbacks of one ffmpeg command.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
