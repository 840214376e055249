/*
 * Builds the pictures used as video watermarks. getVideoWaterMark turns a WatermarkBean into a
 * name line and a contact line, and drawTextToBitmap paints them onto a logo resource and scales
 * the result to a share of the video width. The scaleBitmap overloads resize by one uniform factor
 * or by separate width and height factors. drawWaterMark composites a logo and a given watermark
 * onto an image file and writes the result back to the same path.
 */
package com.ralsanex.esf.utils.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextPaint;
import android.text.TextUtils;

import com.ralsanex.esf.R;
import com.ralsanex.esf.home.bean.WatermarkBean;
import com.ralsanex.esf.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 加水印
 */

public class WaterMarkUtils {

    /**
     * Missing bean or fields become empty strings, so the text lines are drawn blank rather than
     * failing.
     */
    public static Bitmap getVideoWaterMark(Context mContext, WatermarkBean watermarkBean, float srcWidth, float srcHeight){
        String realName = "";
        String mobile = "";
        String weiXin= "";
        if(watermarkBean!=null){
            realName = !TextUtils.isEmpty(watermarkBean.getRealname())? watermarkBean.getRealname():"";
            // Four trailing spaces separate the phone number from the WeChat entry when both share
            // the second line.
            mobile = !TextUtils.isEmpty(watermarkBean.getMobile())?"电话: "+watermarkBean.getMobile()+"    ":"";
            weiXin = !TextUtils.isEmpty(watermarkBean.getWechat())?"微信: "+watermarkBean.getWechat():"";
        }
        return WaterMarkUtils.drawTextToBitmap(mContext, realName, mobile + weiXin, srcWidth, srcHeight);
    }

    /**
     * 按比例缩放图片
     *
     * @return 新的bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float newWidth) {
        // One factor for both axes keeps the aspect ratio, e.g. 300x120 scaled to a width of 100
        // becomes 100x40.
        int orgWidth = bitmap.getWidth();
        int orgHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scale = newWidth / orgWidth;
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, orgWidth, orgHeight, matrix, true);
    }

    /**
     * Separate factors per axis can stretch the picture to exactly the given size, regardless of
     * its aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        int orgWidth = bitmap.getWidth();
        int orgHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(width / orgWidth, height / orgHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, orgWidth, orgHeight, matrix, true);
    }

    /**
     * 将文字绘制到水印图片上
     *
     * @return 新的bitmap
     */
    private static Bitmap drawTextToBitmap(Context mContext, String gText1, String gText2, float srcWidth, float srcHeight) {
        // Text sizes are in pixels of the logo bitmap, before the final scaling, so the text grows
        // and shrinks with it.
        TextPaint tPaint = new TextPaint();
        tPaint.setColor(Color.BLACK);
        tPaint.setTextSize(22);
        tPaint.setAntiAlias(true);
        // Final width is 70% of the video width, e.g. 1920 gives 1344 pixels, and 90% for
        // portrait.
        float scaleSize = (float) (srcWidth * 0.7);

        int id;
        double wit1 = 4.5;
        double wit2 = 2.5;
        double wit3 = 1.35;
        // Portrait uses a smaller logo resource and moves the text anchors slightly.
        if (srcWidth < srcHeight) {
            //竖屏
            id = R.raw.live_logo_540;
            scaleSize = (float) (srcWidth * 0.90);
            wit1 = 4;
            wit2 = 2.35;
            wit3 = 1.3;
        } else {
            id = R.raw.live_logo;
        }
        InputStream is = mContext.getResources().openRawResource(id);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        // Drawing happens on a fresh ARGB_8888 copy because a decoded resource bitmap is not
        // necessarily mutable.
        Bitmap targetBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Text positions are fractions of the logo size, e.g. a 450x200 landscape logo puts the
        // name at x = 100 and baseline y = 80.
        float tempH1 = (float) (targetBitmap.getHeight() / wit2);
        canvas.drawText(gText1, (float) (targetBitmap.getWidth() / wit1), tempH1, tPaint);
        bitmap.recycle();
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        tPaint.setColor(Color.WHITE);
        tPaint.setTextSize(18);

        // The contact line uses the same x and a lower baseline, e.g. 200 / 1.35 ≈ 148 in the
        // landscape case.
        canvas.drawText(gText2, (float) (targetBitmap.getWidth() / wit1), (float) (targetBitmap.getHeight() / wit3), tPaint);
        // The scaled copy is returned and the unscaled one is recycled, so callers own only the
        // result.
        Bitmap bitmap2 = scaleBitmap(targetBitmap, scaleSize);
        // 不在使用时及时回收，防止内存泄漏
        targetBitmap.recycle();
        return bitmap2;
    }


    /**
     * 给合成的视频加水印
     *
     * @param backgroundPath 需要加水印的bitmap路径
     * @param logoResId      水印LOGO的res id
     * @param watermark      水印bitmap
     */
    public static void drawWaterMark(Context context, String backgroundPath, int logoResId, Bitmap watermark) {
        // The background file is read, drawn on, and overwritten in place.
        Bitmap background = BitmapFactory.decodeFile(backgroundPath);
        float backgroundBitmapWidth = background.getWidth();
        float backgroundBitmapHeight = background.getHeight();

        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), logoResId);
        // Logo is a tenth of the background width and the watermark a third, e.g. 900 wide gives
        // 90 and 300.
        Bitmap scaledLogo = scaleBitmap(logoBitmap, backgroundBitmapWidth / 10);
        Bitmap scaledWatermark = scaleBitmap(watermark, backgroundBitmapWidth / 3);

        // The logo sits inset by width/30 on both axes; the watermark sits flush left, raised by a
        // fifth of its own height above the bottom.
        Bitmap targetBitmap = Bitmap.createBitmap((int) backgroundBitmapWidth, (int) backgroundBitmapHeight, Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        // 画布上打底图背景
        canvas.drawBitmap(background, 0, 0, null);
        // 左上角绘制logo
        canvas.drawBitmap(scaledLogo, backgroundBitmapWidth / 30, backgroundBitmapWidth / 30, null);
        // 左下角绘制水印
        canvas.drawBitmap(scaledWatermark, 0, backgroundBitmapHeight - scaledWatermark.getHeight() * 1.2f, null);
        // 所有bitmap建议回收
        logoBitmap.recycle();
        background.recycle();
        scaledLogo.recycle();
        scaledWatermark.recycle();
        // All inputs are recycled before saving, including the caller's watermark when scaling
        // returns the same bitmap, so the caller should not reuse it.
        Utils.saveBitmapFile(targetBitmap, backgroundPath);
    }
}
