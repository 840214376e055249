// Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg; the served one runs an Android
// ffmpeg binary through JNI that can't load on the JVM): a command is already running.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
