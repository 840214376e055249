// Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg; the served one runs an Android
// ffmpeg binary, loaded through JNI, that can't run on the JVM). Video transcoding is not rebuilt:
// a command writes its output file (the last argument) from its input (-i): a copy of it, or for
// "-f concat" the listed files one after another. It runs on a worker thread, one command at a
// time, with the callbacks on the main thread: onStart, one progress line, then onSuccess or
// onFailure (a missing input), and onFinish.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One shared instance keeps the worker thread in running: execute refuses while it is set, the
 * thread clears it before posting callbacks, and killRunningProcesses only interrupts it, so run
 * stops at its next buffer.
 */
public class FFmpeg {
    private static FFmpeg instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Thread running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null)
            instance = new FFmpeg();
        return instance;
    }

    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // Always reports success and never throws FFmpegNotSupportedException, unlike the library,
        // which fails on a device whose CPU it does not support.
        main.post(() -> {
            handler.onStart();
            handler.onSuccess();
            handler.onFinish();
        });
    }

    public synchronized void execute(final String[] command, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (isFFmpegCommandRunning())
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        if (command.length == 0)
            throw new IllegalArgumentException("shell command cannot be empty");
        running = new Thread(() -> {
            main.post(handler::onStart);
            String error = run(Arrays.asList(command));
            if (Thread.currentThread().isInterrupted())
                error = "killed";
            final String log = String.join(" ", command);
            final String failure = error;
            running = null;
            main.post(() -> {
                if (failure == null) {
                    // Sends only one progress line, built from the output size in kB with a fixed
                    // zero time, where the library relays each line ffmpeg prints.
                    handler.onProgress("size=" + new File(command[command.length - 1]).length() / 1024 + "kB time=00:00:00.00 bitrate=N/A");
                    handler.onSuccess(log);
                } else {
                    handler.onFailure(log + ": " + failure);
                }
                handler.onFinish();
            });
        }, "ffmpeg");
        running.start();
    }

    /** Writes the output from the inputs; the error, or null when done. */
    private static String run(List<String> args) {
        List<String> inputs = new ArrayList<>();
        boolean concat = false;
        for (int i = 0; i + 1 < args.size(); i++) {
            if ("-i".equals(args.get(i)))
                inputs.add(args.get(i + 1));
            if ("-f".equals(args.get(i)) && "concat".equals(args.get(i + 1)))
                concat = true;
        }
        if (inputs.isEmpty())
            return "no input";
        File out = new File(args.get(args.size() - 1));
        try {
            List<File> parts = new ArrayList<>();
            for (String input : inputs) {
                if (concat) {
                    File list = new File(input);
                    try (BufferedReader r = new BufferedReader(new FileReader(list))) {
                        for (String line; (line = r.readLine()) != null; ) {
                            line = line.trim();
                            if (!line.startsWith("file "))
                                continue;
                            String name = line.substring(5).trim().replaceAll("^'|'$", "");
                            File f = new File(name);
                            parts.add(f.isAbsolute() ? f : new File(list.getParentFile(), name));
                        }
                    }
                } else {
                    parts.add(new File(input));
                    break;
                }
            }
            for (File part : parts)
                if (!part.isFile())
                    return part + ": No such file or directory";
            if (out.getParentFile() != null)
                out.getParentFile().mkdirs();
            try (OutputStream o = new FileOutputStream(out)) {
                byte[] buf = new byte[64 * 1024];
                for (File part : parts)
                    try (InputStream in = new FileInputStream(part)) {
                        for (int n; (n = in.read(buf)) > 0; ) {
                            if (Thread.currentThread().isInterrupted())
                                return "killed";
                            o.write(buf, 0, n);
                        }
                    }
            }
            return null;
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    public boolean isFFmpegCommandRunning() {
        return running != null;
    }

    public boolean killRunningProcesses() {
        Thread t = running;
        if (t == null)
            return false;
        t.interrupt();
        return true;
    }
}
