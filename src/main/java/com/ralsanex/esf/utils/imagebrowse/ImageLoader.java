/*
 * Thin wrapper that forwards image display calls to AsyncImageLoader for code still written
 * against this class.
 */
package com.ralsanex.esf.utils.imagebrowse;

import android.content.Context;
import android.widget.ImageView;

import com.ralsanex.library.utils.AsyncImageLoader;

/**
 * 网络图片加载(旧写法), 同 AsyncImageLoader
 */
public class ImageLoader {

    private final AsyncImageLoader loader;

    private ImageLoader(Context context) {
        loader = AsyncImageLoader.getInstance(context);
    }

    /**
     * Each call builds a new wrapper. displayImage and load forward the same call, so either name
     * gives the same result.
     */
    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    public void displayImage(String url, ImageView imageView) {
        loader.displayImage(url, imageView);
    }

    public void load(String url, ImageView imageView) {
        loader.displayImage(url, imageView);
    }
}
