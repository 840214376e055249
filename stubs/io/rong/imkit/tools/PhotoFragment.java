// Stand-in for RongCloud IM 2.x (io.rong, not served). RongCloud's servers are not here: a plain
// stand-in that keeps what this process sends in memory (no delivery anywhere): a full-screen picture of an
// image message: the local copy, else the remote one fetched into the cache on a worker thread;
// the listener hears the file's URI or the error on the main thread.
package io.rong.imkit.tools;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class PhotoFragment extends Fragment {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ImageView image;

    public interface PhotoDownloadListener {
        void onDownloaded(Uri uri);

        void onDownloadError();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        image = new ImageView(inflater.getContext());
        return image;
    }

    public void initPhoto(Message message, final PhotoDownloadListener listener) {
        final ImageMessage content = (ImageMessage) message.getContent();
        if (content.getLocalUri() != null && "file".equals(content.getLocalUri().getScheme())) {
            show(content.getLocalUri(), listener);
            return;
        }
        final Uri remote = content.getRemoteUri();
        final File cacheDir = getContext() != null ? getContext().getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        new Thread(() -> {
            File file = new File(cacheDir, "rong_image_" + message.getMessageId() + "_" + Math.abs(String.valueOf(remote).hashCode()));
            try (InputStream in = new URL(String.valueOf(remote)).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; )
                    out.write(buf, 0, n);
            } catch (Exception e) {
                file.delete();
                main.post(() -> {
                    if (listener != null)
                        listener.onDownloadError();
                });
                return;
            }
            main.post(() -> show(Uri.fromFile(file), listener));
        }, "PhotoFragment").start();
    }

    private void show(Uri uri, PhotoDownloadListener listener) {
        if (image != null)
            image.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        if (listener != null)
            listener.onDownloaded(uri);
    }
}
