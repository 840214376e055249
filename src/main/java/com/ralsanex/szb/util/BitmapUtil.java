/*
 * Sizes bitmap decodes in two passes. A bounds-only decode reads an image's pixel size without
 * allocating pixels, calculateInSampleSize turns that size into an integer downscale factor, and
 * decodeSampledBitmapFromFile runs both passes against a drawable resource.
 */
package com.ralsanex.szb.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {
    public static void checkArgs(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path,options);

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        String imageType = options.outMimeType;
    }

    /**
     * Returns the smaller of the rounded height and width ratios. For example, a 3000 high by 4000
     * wide image against a 1000x1000 request gives ratios 3 and 4, so 3. An image already within
     * both limits gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth,int reqHeight){
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        int inSampleSize = 1;

        if (outHeight > reqHeight || outWidth > reqWidth) {
            final int heigthRatio = Math.round((float)outHeight / (float)reqHeight);
            final int widthRatio = Math.round((float)outWidth / (float)reqWidth);
            inSampleSize = heigthRatio < widthRatio ? heigthRatio:widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromFile(Resources res, int resId, int reqWidth,
                                                     int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // This has to run between the two decodes, because it reads the outWidth and outHeight
        // that the bounds pass filled in.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Reset this so the second decode allocates and returns pixels; while it stays true the
        // decoder returns null.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
