/*
 * One eagerly created loader that sends every request through Glide. The ImageEngine overrides and
 * the Uri overload load straight into the given ImageView. The callback overloads load a Bitmap
 * into a CustomTarget and report success or failure, and the overload that takes an ImageView and
 * a callback wraps the OnResultCallback one. Glide.with(context) ties each request to that
 * context's lifecycle.
 */
package com.ralsanex.imlib.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.OnResultCallback;

/**
 * IM 的图片加载（Glide），也作为图片选择器的加载引擎。
 */
public class ImImageLoader implements ImageEngine {
    /**
     * Created when the class loads, so getInstance never returns null and all callers share one
     * object.
     */
    private static final ImImageLoader instance = new ImImageLoader();

    public static ImImageLoader getInstance() {
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public void loadImage(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // asGif makes Glide decode the source as an animated GIF.
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public void loadCircleCropImage(Context context, String url, ImageView imageView, int placeholder) {
        // The same resource serves as the placeholder while loading and as the image shown on
        // failure, and the result is cropped to a circle.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    public void loadImage(Context context, String url, final OnResultCallback<Bitmap> callback) {
        // With no size given, the CustomTarget asks for the bitmap at its original size, and Glide
        // delivers the result on the main thread.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Failures use the one-argument ImError, so the code is -1 and the message is
                // fixed whatever Glide reported.
                callback.onError(ImError.obtain("图片加载失败"));
            }

            // This target keeps no reference to the bitmap, so there is nothing to release when
            // Glide clears it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Shows the picture in imageView and tells the callback whether it came.
     */
    public void loadImage(Context context, String url, final OnResultCallback<Bitmap> callback, ImageView imageView) {
        loadImage(context, url, new OnResultCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The view is filled before the caller's callback runs, so the callback sees it
                // already showing the bitmap.
                imageView.setImageBitmap(bitmap);
                callback.onSuccess(bitmap);
            }

            @Override
            public void onError(ImError imError) {
                callback.onError(imError);
            }
        });
    }

    /**
     * Follows the same loading path as the OnResultCallback overload, but failures reach the
     * listener as a plain message string instead of an ImError.
     */
    public void loadImage(Context context, String url, final OnRequestListener<Bitmap> listener) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onFailure("图片加载失败");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
