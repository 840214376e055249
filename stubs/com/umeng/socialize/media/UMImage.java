// Stand-in for Umeng share (com.umeng.socialize, not served): an image to share, from a URL or
// path, a file, a bitmap or a resource.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class UMImage {
    private final Context context;
    private String url;
    private File file;
    private Bitmap bitmap;
    private int resId;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public UMImage(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** The image as a bitmap (a URL is fetched in the calling thread); null when it can't be read. */
    public Bitmap asBitmap() {
        if (bitmap != null)
            return bitmap;
        if (file != null)
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        if (resId != 0)
            return BitmapFactory.decodeResource(context.getResources(), resId);
        if (url == null)
            return null;
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            return BitmapFactory.decodeFile(url);
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
