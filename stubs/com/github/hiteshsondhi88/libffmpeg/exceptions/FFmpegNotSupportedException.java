// Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg; the served one can't load on
// the JVM): the device can't run ffmpeg.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
