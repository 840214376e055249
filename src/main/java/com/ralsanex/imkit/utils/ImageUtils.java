/*
 * Downscales, compresses, rotates, watermarks and saves bitmaps. compressImage first reads only
 * the image bounds and picks a sample size with calculateInSampleSize. It then decodes the image
 * at that reduced size, measures a full-quality JPEG and derives a lower quality aimed at about
 * MAX_SIZE_KB. It hands the bitmap to getSmallBitmap, which writes it into the app's files
 * directory and recycles it; the listener variant runs the same work in an AsyncTask. saveBitmap
 * writes into shared storage, going through saveSignImage and MediaStore on Android Q and later,
 * and otherwise writing a file directly and notifying the media scanner.
 */
package com.ralsanex.imkit.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Expects options already filled by a bounds-only decode; returns 1 when the image fits both
     * limits, so no downsampling happens.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRation = Math.round((float) height / (float) reqHeight);
            int widthRation = Math.round((float) width / (float) reqWidth);
            // Takes the smaller rounded ratio so neither side drops below its limit by much.
            // Example: 3000x4000 against 640x960 gives width ratio round(4.69)=5 and height ratio
            // round(4.17)=4, so the result is 4.
            inSampleSize = heightRation < widthRation ? heightRation : widthRation;
        }
        return inSampleSize;
    }

    /**
     * Callbacks arrive through onPostExecute, on the main thread, with exactly one of the two
     * methods called per task.
     */
    public interface OnCompressImageListener {
        void onCompressSuccess(File compressedImage);

        void onCompressFail();
    }

    /**
     * Wraps the synchronous compressImage so the decoding and file writing run off the main
     * thread.
     */
    private static class CompressImageTask extends AsyncTask<Void, Void, File> {
        private final Context context;
        private final String imagePath;
        private final OnCompressImageListener listener;

        public CompressImageTask(Context context, String imagePath, OnCompressImageListener listener) {
            this.context = context;
            this.imagePath = imagePath;
            this.listener = listener;
        }

        @Override
        protected File doInBackground(Void... params) {
            return compressImage(context, imagePath);
        }

        /**
         * A null file means compressImage caught an error, so it is reported as a failure; with no
         * listener the result is dropped.
         */
        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (listener != null) {
                if (file != null) {
                    listener.onCompressSuccess(file);
                } else {
                    listener.onCompressFail();
                }
            }
        }
    }

    /**
     * Target bounds for the sampled decode and the approximate size budget in kilobytes used to
     * pick the JPEG quality.
     */
    private static final int MAX_WIDTH = 640;
    private static final int MAX_HEIGHT = 960;
    private static final int MAX_SIZE_KB = 200;

    /**
     * Starts the background compression and returns at once; the result only reaches the caller
     * through the listener.
     */
    public static void compressImage(Context context, String imagePath, OnCompressImageListener listener) {
        CompressImageTask task = new CompressImageTask(context, imagePath, listener);
        task.execute();
    }

    public static File compressImage(Context context, String imagePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Bounds-only decode: fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        try {
            // If the file cannot be decoded, bm is null and the following compress throws; the
            // catch below turns that into a null return.
            Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The quality-100 JPEG is written only to measure its size in KB; baos is reset right
            // after because the real output goes to a file.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            //初始大小
            int len = baos.toByteArray().length / 1024;
            baos.reset();

            //按比例计算压缩质量
            int size = (int) ((MAX_SIZE_KB / (float) len) * 100);

            // Quality is the budget scaled by the measured size. Example: an 800 KB image gives
            // (200/800)*100 = 25, while a 150 KB image gives 133 and falls through to quality 100.
            // If len is 0, the float division gives infinity, which casts to Integer.MAX_VALUE and
            // also selects 100.
            if (size < 100) {
                // 把质量压缩到少于原size
                return getSmallBitmap(context, bm, size);
            }
            return getSmallBitmap(context, bm, 100);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes bm as a JPEG at the given quality (0 to 100) and recycles it, so the caller must not
     * use bm afterwards. Returns null on any write error.
     */
    public static File getSmallBitmap(Context context, Bitmap bm, int size) {
        String path = context.getFilesDir().getPath();
        if (path == null) {
            return null;
        }
        // The file name is the current time in milliseconds, so two calls within the same
        // millisecond produce the same name.
        String imagePath = path + File.separator + System.currentTimeMillis() + ".jpg";
        File file = new File(imagePath);
        try {

            FileOutputStream out = new FileOutputStream(file);

            // The inner finally closes the stream even when compress throws, before the outer
            // catch returns null.
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, size, out);
            } finally {
                out.close();
            }
            if(!bm.isRecycled()){
                bm.recycle();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns a new bitmap rotated by the given degrees with filtering on; the rotation is about
     * the origin, and createBitmap sizes the result to the rotated bounds.
     */
    public static android.graphics.Bitmap rotateBitmap(android.graphics.Bitmap origin, int rotate) {
        Matrix m = new Matrix();
        m.postRotate(rotate);
        return android.graphics.Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
                origin.getHeight(), m, true);
    }

    /**
     * Decodes with a sample size derived from the source width alone; the height is not
     * considered.
     */
    public static android.graphics.Bitmap scaleBitmap(String sourcePath, int maxSize) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        //横向缩放倍数
        int scaleX = options.outWidth / (maxSize / 10);
        //不足10取10
        if (scaleX % 10 != 0) {
            // Rounds the tenth-scale ratio up to the next multiple of 10. Example: width 1600 with
            // maxSize 500 gives 1600/50 = 32, which becomes 42 and then 4. Width 1500 gives
            // exactly 30 and then 3.
            scaleX += 10;
        }
        scaleX = scaleX / 10;
        // A source narrower than maxSize/10 yields 0, so the sample size is clamped to 1 to mean
        // full resolution.
        options.inSampleSize = scaleX > 0 ? scaleX : 1;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(sourcePath, options);
    }

    /**
     * Returns a new ARGB_8888 bitmap and leaves src unchanged. The watermark and the title are
     * each drawn only when present.
     */
    public static android.graphics.Bitmap watermarkBitmap(Bitmap src, Bitmap watermark, String title) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);//创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);//在0，0坐标开始画入src

        Paint paint = new Paint();
        // Alpha 50 out of 255 makes the watermark mostly transparent; it is drawn unscaled, 10 px
        // from the top-left corner.
        if(watermark!=null){
            int ww = watermark.getWidth();
            int wh = watermark.getHeight();
            paint.setAlpha(50);//这里是透明度，自己调节哈
            //在src的左上角画入水印
            cv.drawBitmap(watermark, 10, 10, paint);
        }

        if (!TextUtils.isEmpty(title)) {
            Typeface font = Typeface.create("宋体", Typeface.BOLD);
            TextPaint pain1 = new TextPaint();
            pain1.setColor(Color.RED);
            pain1.setTypeface(font);
            pain1.setTextSize(22);
            // StaticLayout wraps the title to the full bitmap width, so long titles break onto
            // several lines instead of being clipped on the right.
            StaticLayout layout = new StaticLayout(title, pain1, w,
                    Layout.Alignment.ALIGN_NORMAL, 1F, 0.0F, true);
            // The translate shifts the text origin to (20, 20); it comes after the watermark draw,
            // so the watermark position is unaffected.
            cv.translate(20, 20);//从20，20开始画
            layout.draw(cv);
        }

        cv.save();//保存
        cv.restore();//恢复
        return newb;
    }

    /**
     * Saves a lossless PNG into the app's files directory, named by the current time in
     * milliseconds.
     */
    public static File saveImage(Context context, Bitmap bmp) {
        File saveFile = new File(context.getFilesDir() + File.separator + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream stream = new FileOutputStream(saveFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            return saveFile;

        } catch (IOException e) {
            // Removes the partly written file so a failed save leaves nothing behind, then returns
            // null.
            saveFile.delete();
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Saves to the public gallery and reports success; the file name comes from formatting the
     * current time with a pattern that embeds the current uid.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        //uid_年-月-日_时:分:秒

        String name = StringUtils.dateFormat(System.currentTimeMillis(), ImCore.getUid()+"_yyyy-MM-dd_HH:mm:ss");

        // Two specific brand strings send the file to DCIM/Camera, and every other brand sends it
        // to DCIM.
        String brand = Build.BRAND;
        String save_path;
        if (brand.equals("xiaomi")) {
            save_path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" +name;
        }else if (brand.equalsIgnoreCase("Huawei")) {
            save_path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" +name;
        } else  {
            save_path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/"+name;
        }
        // On Q and later, direct paths to external storage are not used and saving goes through
        // MediaStore. True is returned without checking whether that write succeeded.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveSignImage(context,name,bitmap);
            return true;
        }
        Log.v("saveBitmap brand", "" + brand);
        File f = new File(save_path);
        // Deletes any existing file with the same name first, so the new image replaces it.
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                // A false return from compress means nothing usable was written; the finally block
                // still closes the stream.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    return false;
                }
                out.flush();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", "FileNotFoundException:" + e.getMessage().toString());
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            Log.e("IOException", "IOException:" + e.getMessage().toString());
            e.printStackTrace();
            return false;
        }
        // Asks the media scanner to index the new file so it appears in gallery apps; this runs
        // only after a successful write.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + save_path)));
        return true;
    }
    /**
     * 保存图片
     */
    public static void saveSignImage(Context mContext, String name, Bitmap bitmap) {
        // Any failure, including a failed insert or write, is swallowed silently, so the caller
        // gets no signal.
        try {
            // 首先保存图片
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            // RELATIVE_PATH exists only from Q onward; on older versions the path goes into the
            // DATA column.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
            } else {
                values.put(MediaStore.Images.Media.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");

            // Creates the MediaStore row first; the returned Uri is then opened for writing the
            // JPEG bytes.
            Uri insertUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (insertUri != null) {
                OutputStream os = mContext.getContentResolver().openOutputStream(insertUri);
                if (os != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    os.flush();
                    os.close();
                }
            }
        } catch (Exception e) {
        }
    }
}
