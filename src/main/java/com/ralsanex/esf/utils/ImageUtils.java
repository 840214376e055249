/*
 * Wraps the picture selector, uCrop, BitmapFactory and MediaStore for choosing, compressing,
 * cropping, splitting and saving images and for reading video frames. Selector results are
 * converted to MediaEntity before they reach the caller. The thread-based helpers do their work on
 * a new thread and post the result back through a Handler on the main looper, so their listeners
 * run on the main thread. Context arguments to the selector and crop methods are cast to Activity,
 * so they must be one.
 */
package com.ralsanex.esf.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具: 选择图片/视频、压缩、裁剪、保存到相册、切图
 */
public class ImageUtils {

    /**
     * 压缩后图片的最长边
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Shared by the background helpers to deliver their callbacks on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnSelectResultCallback {
        void onSelectSuccess(List<MediaEntity> mediaList);
    }

    public interface OnCompressImageListener {
        void onCompressSuccess(File file);

        void onCompressFail();
    }

    public interface OnGetVideoThumbnailListener {
        void onGetVideoThumbnail(Bitmap bitmap);

        void onGetVideoThumbnailFail();
    }

    public interface OnSplitImageListener {
        void onSplit(List<String> imgList);
    }

    /**
     * 选图片
     */
    public static void showImageSelector(Context context, int maxNum, boolean isCrop, boolean isCamera, OnSelectResultCallback callback) {
        // Images only, nothing preselected, and no selector-side compression.
        showMediaSelector(context, PictureMimeType.ofImage(), new ArrayList<>(), maxNum, isCrop, isCamera, false, callback);
    }

    public static void showMediaSelector(Context context, int mimeType, int maxNum, boolean isCrop, boolean isCamera, OnSelectResultCallback callback) {
        showMediaSelector(context, mimeType, new ArrayList<>(), maxNum, isCrop, isCamera, false, callback);
    }

    public static void showMediaSelector(Context context, int mimeType, List<MediaEntity> selected, int maxNum, boolean isCrop, boolean isCamera, OnSelectResultCallback callback) {
        showMediaSelector(context, mimeType, selected, maxNum, isCrop, isCamera, false, callback);
    }

    /**
     * @param mimeType PictureMimeType.ofImage() / ofVideo()
     * @param selected 已选中的(再次打开时保持选中)
     */
    public static void showMediaSelector(Context context, int mimeType, List<MediaEntity> selected, int maxNum, boolean isCrop,
                                         boolean isCamera, boolean isCompress, final OnSelectResultCallback callback) {
        // Entities without a LocalMedia are skipped, since the selector can only preselect
        // LocalMedia items.
        List<LocalMedia> selectedMedia = new ArrayList<>();
        if (selected != null) {
            for (MediaEntity entity : selected) {
                if (entity.getLocalMedia() != null) {
                    selectedMedia.add(entity.getLocalMedia());
                }
            }
        }
        // The cast means context must be an Activity; GlideEngine loads every thumbnail and
        // preview in the picker.
        PictureSelectionModel model = PictureSelector.create((Activity) context).openGallery(mimeType)
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxNum)
                .isCamera(isCamera)
                .isEnableCrop(isCrop)
                .isCompress(isCompress)
                .selectionData(selectedMedia);
        // The callback gets a fresh list of MediaEntity in selector order; cancelling calls
        // nothing, so the caller receives no notification.
        model.forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                List<MediaEntity> list = new ArrayList<>();
                for (LocalMedia media : result) {
                    list.add(new MediaEntity(media));
                }
                if (callback != null) {
                    callback.onSelectSuccess(list);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 裁成正方形, 结果在 onActivityResult(requestCode) 返回
     */
    public static void cropSquareImage(Context context, String srcPath, String outPath, int requestCode) {
        // Both paths become file Uris; the 1:1 ratio fixes the crop frame, and start launches
        // uCrop from the activity so the result comes back with requestCode.
        UCrop.of(Uri.fromFile(new File(srcPath)), Uri.fromFile(new File(outPath)))
                .withAspectRatio(1, 1)
                .start((Activity) context, requestCode);
    }

    /**
     * 压缩图片: 最长边不超过 MAX_SIDE, jpg 质量 80, 写入临时文件
     *
     * @return 压缩后的文件, 读不出图片时为原文件
     */
    public static File compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubling keeps inSampleSize a power of two: a 4000x3000 image gives 4000, 2000, then
        // 1000, so sample 4 decodes about 1000x750. An unreadable file reports -1 sizes, leaving
        // sample at 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // If decoding fails, the original path is handed back unchanged.
        if (bitmap == null) {
            return new File(path);
        }
        try {
            // createTempFile puts the result in the default temporary directory under a unique
            // name.
            File file = File.createTempFile("compress", ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            // The bitmap is recycled once written, as only the file is returned.
            bitmap.recycle();
            return file;
        } catch (IOException e) {
            // A write failure also falls back to the original file.
            return new File(path);
        }
    }

    public static void compressImage(final String path, final OnCompressImageListener listener) {
        new Thread(() -> {
            // Runs the blocking version off the main thread.
            final File file = compressImage(path);
            mainHandler.post(() -> {
                // Because the blocking version falls back to the original path, success is
                // reported whenever that file exists; failure means even the source file is
                // missing.
                if (file.exists()) {
                    listener.onCompressSuccess(file);
                } else {
                    listener.onCompressFail();
                }
            });
        }).start();
    }

    /**
     * 把图片切成 n×n 块, 回调各块文件路径(从左到右、从上到下)
     */
    public static void splitImage(final String path, final int n, final OnSplitImageListener listener) {
        new Thread(() -> {
            final List<String> list = new ArrayList<>();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                // Integer division drops any remainder: a 1000-pixel-wide image split 3 ways gives
                // 333-pixel pieces, and the last column of pixels is left out.
                int w = bitmap.getWidth() / n;
                int h = bitmap.getHeight() / n;
                for (int row = 0; row < n; row++) {
                    for (int col = 0; col < n; col++) {
                        Bitmap piece = Bitmap.createBitmap(bitmap, col * w, row * h, w, h);
                        File file = saveImage(piece);
                        // A piece that fails to save still adds an empty string, keeping n×n
                        // entries so positions match the grid.
                        list.add(file == null ? "" : file.getPath());
                    }
                }
            }
            // An undecodable image posts an empty list.
            mainHandler.post(() -> listener.onSplit(list));
        }).start();
    }

    /**
     * 保存为临时 jpg 文件
     */
    public static File saveImage(Bitmap bitmap) {
        try {
            // Full quality 100, unlike compressImage's 80; returns null on an I/O failure.
            File file = File.createTempFile("img", ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static void save2Gallery(Context context, String path) {
        // Nothing is saved when the path cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            save2Gallery(context, bitmap);
        }
    }

    public static void save2Gallery(Context context, Bitmap bitmap) {
        // Inserted through MediaStore with a time-based title and an empty description.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "IMG_" + System.currentTimeMillis(), "");
    }

    public static void saveBmp2Gallery(Context context, Bitmap bitmap) {
        // Same as save2Gallery with a bitmap.
        save2Gallery(context, bitmap);
    }

    public static void getVideoThumbnail(final String path, final OnGetVideoThumbnailListener listener) {
        new Thread(() -> {
            Bitmap bitmap = null;
            // Any failure in setting the source or grabbing a frame leaves bitmap null and ends in
            // the fail callback.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                // Without a time argument the retriever picks a representative frame.
                bitmap = retriever.getFrameAtTime();
            } catch (Exception ignored) {
            } finally {
                try {
                    // Released in finally so the retriever is freed whether or not a frame was
                    // read.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> {
                if (result != null) {
                    listener.onGetVideoThumbnail(result);
                } else {
                    listener.onGetVideoThumbnailFail();
                }
            });
        }).start();
    }

    public static void displayVideoThumbnail(Context context, String path, ImageView imageView) {
        // Glide is given a file Uri and decodes a still frame from the local video itself.
        Glide.with(context).load(Uri.fromFile(new File(path))).into(imageView);
    }
}
