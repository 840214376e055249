// Stand-in for the Wangsu WCS upload SDK (com.chinanetcenter.wcs, not served; the code calls the
// SDK's minified names): c.a(key, context, token, file, params, callback) uploads a file, and
// c.a(context, key) cancels the upload of that key. No cloud storage here: the upload copies the
// file into the folder that system property esf.wcs.dir names (default <tmp>/wcs) under a fresh
// name, on a worker thread, and answers {"url": <the copy's file: URL>} on the main thread. An
// empty token, an unreadable file or a cancel answers the error set.
package com.chinanetcenter.wcs.android.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chinanetcenter.wcs.android.c.i;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class c {
    private static final Set<String> canceled = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void a(Context context, String key) {
        canceled.add(key);
    }

    public static void a(final String key, Context context, final String token, final File file,
                         Map<String, String> params, final i callback) {
        canceled.remove(key);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    fail(callback, "invalid token");
                    return;
                }
                String name = file.getName();
                File dir = new File(System.getProperty("esf.wcs.dir", new File(System.getProperty("java.io.tmpdir"), "wcs").getPath()));
                final File copy = new File(dir, UUID.randomUUID() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ""));
                final long total = file.length();
                try {
                    dir.mkdirs();
                    try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                        byte[] buf = new byte[64 * 1024];
                        long done = 0;
                        for (int n; (n = in.read(buf)) > 0; ) {
                            if (canceled.remove(key))
                                throw new InterruptedException("canceled");
                            out.write(buf, 0, n);
                            done += n;
                            final long loaded = done;
                            main.post(() -> callback.a(loaded, total));
                        }
                    }
                    final JSONObject response = new JSONObject().put("url", copy.toURI().toString());
                    main.post(() -> callback.a(response));
                } catch (Exception e) {
                    copy.delete();
                    fail(callback, e.getMessage());
                }
            }
        }, "wcs-upload").start();
    }

    private static void fail(final i callback, String error) {
        final HashSet<String> errors = new HashSet<>(Collections.singleton(String.valueOf(error)));
        main.post(() -> callback.a(errors));
    }
}
