// Stand-in for the FFmpegAndroid sample app's DaggerDependencyModule
// (com.github.hiteshsondhi88.libffmpeg.sampleffmpeg): provides the FFmpeg (stand-in, see FFmpeg.java)
// instance for a context. Written from the app's callers.
package com.github.hiteshsondhi88.libffmpeg.sampleffmpeg;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

public class DaggerDependencyModule {

    private final Context context;

    public DaggerDependencyModule(Context context) {
        this.context = context;
    }

    public FFmpeg provideFFmpeg() {
        return FFmpeg.getInstance(context);
    }
}
