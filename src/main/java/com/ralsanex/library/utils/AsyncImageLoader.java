/*
 * Loads network, file and cached images into ImageViews or bitmap callbacks through Glide. Each
 * loader keeps a Context and one set of request options, with a fit-center transform and the app's
 * default image as placeholder and error. Listener variants report start, failure and completion
 * to an ImageLoadingListener subclass. Cache helpers read a file from Glide's photo cache
 * directory, clear the disk cache on a worker thread, and measure the default internal cache
 * folder.
 */
package com.ralsanex.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;
import com.ralsanex.library.base.BaseAppManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class AsyncImageLoader {

    private Context context;
    /**
     * The default request options used by the methods that take no options argument.
     */
    private RequestOptions options;

    public AsyncImageLoader(Context context) {
        this.context = context;
        if (options == null)
            options = buildOption();
    }

    /**
     * Builds a fresh option set each call, so callers can change the result without affecting
     * other requests.
     */
    public static RequestOptions buildOption() {
        return new RequestOptions()
                .fitCenter()
                .placeholder(BaseAppManager.config.getDefImageId())
                .error(BaseAppManager.config.getDefImageId());
    }

    private RequestBuilder builder(String url, RequestOptions options) {
        return Glide.with(context)
                .load(url)
                .apply(options);
    }

    private RequestBuilder builder(String url) {
        return builder(url, options);
    }

    /**
     * Only the placeholder changes; a failed load still shows the app's default image.
     */
    public AsyncImageLoader(Context context, @DrawableRes int defIcon) {
        this(context);
        options = options.placeholder(defIcon);
    }

    /**
     * Creates a new loader each call. An Activity is replaced by the application context, so Glide
     * ties these requests to the application lifecycle instead of the Activity's.
     */
    public static AsyncImageLoader getInstance(Context ctx) {
        Context context = ctx instanceof Activity ? ctx.getApplicationContext() : ctx;
        return new AsyncImageLoader(context);
    }

    public void displayImage(String url, ImageView imageView) {
        // An empty URL sets the default image directly and starts no Glide request.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(BaseAppManager.config.getDefImageId());
        } else {
            builder(url).into(imageView);
        }
    }

    /**
     * The given options replace the loader's defaults entirely, including the placeholder and
     * error image.
     */
    public void displayImage(String url, ImageView view, RequestOptions options) {
        builder(url, options).into(view);
    }

    public void loadImage(String uri, ImageLoadingListener listener) {
        loadImage(uri, options, listener);
    }

    /**
     * The listener's view argument is always null. A failure with no exception reports an empty
     * message. Both callbacks return false so Glide still delivers the result to the target.
     */
    public void loadImage(final String uri, RequestOptions options, final ImageLoadingListener listener) {
        if (listener != null)
            listener.onLoadingStarted(uri, null);
        // Into a target, not a future: Glide then calls the listener on the main thread, where
        // the callers touch their views.
        Glide.with(context)
                .asBitmap()
                .load(uri).apply(options).addListener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (listener != null)
                    listener.onLoadingFailed(uri, null, e != null ? e.getMessage() : "");
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null)
                    listener.onLoadingComplete(uri, null, resource);
                return false;
            }
        }).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

    }

    /**
     * Same callbacks as loadImage, but the bitmap is also set into the view using the loader's
     * default options.
     */
    public void displayImage(final String uri, final ImageView view, final ImageLoadingListener listener) {
        if (listener != null)
            listener.onLoadingStarted(uri, null);
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options).addListener(new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (listener != null)
                    listener.onLoadingFailed(uri, null, e != null ? e.getMessage() : "");
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null)
                    listener.onLoadingComplete(uri, null, resource);
                return false;
            }
        }).into(view);
    }

    public void displayImage(String url, ImageView imageView, @DrawableRes int loadDefImage) {
        // Uses the given drawable for both placeholder and error instead of the app default.
        builder(url, buildOption().error(loadDefImage).placeholder(loadDefImage)).into(imageView);
    }

    public void displayImageFromSDcard(String uri, ImageView view) {
        builder("file://" + uri).into(view);
    }

    public Bitmap getCacheImage(String uri) {
        // Opens a disk LRU cache over Glide's photo cache directory with a 250 MB limit
        // (262,144,000 bytes). The lookup and decode run on the calling thread.
        DiskCache cache = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(context), 1024 * 1024 * 250);
        // The key is built from the uri and an empty signature; if no entry exists under it, the
        // method returns null.
        Key key = new OriginalKey(uri, EmptySignature.obtain());
        File file = cache.get(key);
        if (file != null) {
            return BitmapFactory.decodeFile(file.getPath());
        }
        return null;
    }

    public void clearCache(Runnable finishCallBack) {
        new Thread(() -> {
            // Glide requires clearing the disk cache off the main thread. The callback is then
            // posted back to the main looper.
            Glide.get(context).clearDiskCache();
            if (finishCallBack != null)
                new Handler(context.getMainLooper()).post(finishCallBack);
        }).start();
    }

    public long getCacheSize() {
        // Measures Glide's default internal disk cache folder under the app cache directory.
        File ImgageFile = new File(context.getCacheDir() + "/" + InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR);
        return FileUtils.getFolderSize(ImgageFile);
    }

    /**
     * A cache key built from an id string and a signature key. equals and hashCode use both
     * fields.
     */
    public static class OriginalKey implements Key {

        private final String id;
        private final Key signature;

        OriginalKey(String id, Key signature) {
            this.id = id;
            this.signature = signature;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass()) return false;

            OriginalKey that = (OriginalKey) o;

            return id.equals(that.id) && signature.equals(that.signature);

        }

        @Override
        public int hashCode() {
            int result = id.hashCode();
            result = 31 * result + signature.hashCode();
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            try {
                messageDigest.update(id.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            signature.updateDiskCacheKey(messageDigest);
        }
    }

    /**
     * Only the completion callback is required; the start and failure callbacks do nothing unless
     * overridden.
     */
    public abstract static class ImageLoadingListener {

        public void onLoadingStarted(String imageUri, View view) {
        }

        public void onLoadingFailed(String imageUri, View view, String errorMsg) {
        }

        public abstract void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }
}
