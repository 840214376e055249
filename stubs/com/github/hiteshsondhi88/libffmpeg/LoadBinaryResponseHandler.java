// Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg; the served one can't load on
// the JVM): callbacks of loading the ffmpeg binary.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
