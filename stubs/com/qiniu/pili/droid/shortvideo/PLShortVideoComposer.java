// Stand-in for the Qiniu PLDroid short-video composer (com.qiniu.pili, not served). Video encoding
// is not rebuilt: composeImages writes the output file from its inputs (each picture's bytes, then
// the audio file's, one after another), on a worker thread, reporting progress per input and then
// success with the output path; a missing or unreadable input fails with ERROR_IO.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PLShortVideoComposer {
    public static final int ERROR_IO = 13;

    public PLShortVideoComposer(Context context) {
    }

    public boolean composeImages(final List<PLComposeItem> items, final String audioFile, boolean audioLoop,
                                 final String destFile, PLVideoEncodeSetting setting, final PLVideoSaveListener listener) {
        if (items == null || items.isEmpty() || TextUtils.isEmpty(destFile) || listener == null)
            return false;
        final List<String> inputs = new ArrayList<>();
        for (PLComposeItem item : items)
            inputs.add(item.getFilePath());
        if (!TextUtils.isEmpty(audioFile))
            inputs.add(audioFile);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dest = new File(destFile);
                if (dest.getParentFile() != null)
                    dest.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(dest)) {
                    byte[] buf = new byte[8192];
                    for (int i = 0; i < inputs.size(); i++) {
                        try (InputStream in = new FileInputStream(inputs.get(i))) {
                            for (int n; (n = in.read(buf)) > 0; )
                                out.write(buf, 0, n);
                        }
                        listener.onProgressUpdate((i + 1f) / inputs.size());
                    }
                } catch (IOException e) {
                    dest.delete();
                    listener.onSaveVideoFailed(ERROR_IO);
                    return;
                }
                listener.onSaveVideoSuccess(destFile);
            }
        }, "PLShortVideoComposer").start();
        return true;
    }
}
