// Stand-in for PdfViewPager (es.voghdev.pdfviewpager.library.RemotePDFViewPager): an androidx
// ViewPager that downloads a PDF with OkHttp (served 3.14.9) into the app's cache folder, under
// the file name of its url, and tells the listener its progress and the outcome on the main
// thread; the caller then sets a PDFPagerAdapter on it. Written from the app's callers.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RemotePDFViewPager extends ViewPager {

    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        File destination = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(pdfUrl));
        Thread worker = new Thread(() -> download(pdfUrl, destination, listener), "RemotePDFViewPager");
        worker.setDaemon(true);
        worker.start();
    }

    private static void download(String url, File destination, DownloadFile.Listener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
            ResponseBody body = response.body();
            int total = (int) body.contentLength();
            int done = 0, reported = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int progress = done;
                    // told about once per percent
                    if (total > 0 && (progress - reported) * 100L >= total) {
                        reported = progress;
                        main.post(() -> listener.onProgressUpdate(progress, total));
                    }
                }
            }
            main.post(() -> listener.onSuccess(url, destination.getAbsolutePath()));
        } catch (Exception e) {
            main.post(() -> listener.onFailure(e));
        }
    }
}
