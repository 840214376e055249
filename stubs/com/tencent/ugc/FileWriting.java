// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): writing an output file from input
// files, for the editor, joiner and recorder stand-ins (no encoding: the bytes are copied).
package com.tencent.ugc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

final class FileWriting {
    private FileWriting() {
    }

    /** Writes out from the inputs one after another; the error, or null when done. */
    static String concat(List<String> inputs, String out, BooleanSupplier canceled, Consumer<Float> progress) {
        if (out == null)
            return "no output path";
        File dest = new File(out);
        if (dest.getParentFile() != null)
            dest.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(dest)) {
            byte[] buf = new byte[64 * 1024];
            for (int i = 0; i < inputs.size(); i++) {
                try (InputStream in = new FileInputStream(inputs.get(i))) {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        if (canceled.getAsBoolean())
                            return "canceled";
                        o.write(buf, 0, n);
                    }
                }
                progress.accept((i + 1f) / inputs.size());
            }
            return null;
        } catch (IOException e) {
            dest.delete();
            return e.getMessage();
        }
    }
}
