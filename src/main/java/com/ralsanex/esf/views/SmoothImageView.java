/*
 * Animates the image between a thumbnail's on-screen rectangle and its own full bounds, using view
 * scale, translation and alpha. setOriginalInfo must first be given the thumbnail's size and
 * position. originalTransform turns those into the scale and offset that shrink this view onto
 * that rectangle. transformIn jumps to the shrunken state and animates back to identity, while
 * transformOut animates from the current state to it. Each reports its mode to the listener when
 * its animation ends.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 从缩略图位置放大到全屏(transformIn)、再缩回去(transformOut)的图片
 */
public class SmoothImageView extends AppCompatImageView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    /**
     * Length of both animations, in milliseconds.
     */
    private static final int DURATION = 300;

    private int originalWidth;
    private int originalHeight;
    private int originalLocationX;
    private int originalLocationY;
    private TransformListener transformListener;

    public interface TransformListener {
        /**
         * @param mode STATE_TRANSFORM_IN 或 STATE_TRANSFORM_OUT
         */
        void onTransformComplete(int mode, View view);
    }

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 缩略图在屏幕上的大小和位置
     */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalLocationX = locationX;
        originalLocationY = locationY;
    }

    public void setOnTransformListener(TransformListener transformListener) {
        this.transformListener = transformListener;
    }

    public void transformIn() {
        // Posted so the view has been laid out and has a size before the start state is computed.
        post(() -> {
            applyOriginal();
            animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).alpha(1f).setDuration(DURATION)
                    .withEndAction(() -> complete(STATE_TRANSFORM_IN)).start();
        });
    }

    public void transformOut() {
        // Animates from the view's current values to the thumbnail state while fading out.
        float[] target = originalTransform();
        animate().scaleX(target[0]).scaleY(target[1]).translationX(target[2]).translationY(target[3]).alpha(0f)
                .setDuration(DURATION).withEndAction(() -> complete(STATE_TRANSFORM_OUT)).start();
    }

    private void applyOriginal() {
        float[] t = originalTransform();
        setScaleX(t[0]);
        setScaleY(t[1]);
        setTranslationX(t[2]);
        setTranslationY(t[3]);
        // Starts half transparent and fades to full opacity as it grows.
        setAlpha(0.5f);
    }

    /**
     * @return 缩到缩略图位置所需的 scaleX, scaleY, translationX, translationY
     */
    private float[] originalTransform() {
        // Falls back to the parent's size when this view has no width yet, otherwise uses 0.
        int width = getWidth() > 0 ? getWidth() : ((View) getParent() instanceof ViewGroup ? ((View) getParent()).getWidth() : 0);
        int height = getHeight() > 0 ? getHeight() : ((View) getParent() instanceof ViewGroup ? ((View) getParent()).getHeight() : 0);
        // Any zero size returns the identity transform, so there is no movement and no division by
        // zero.
        if (width == 0 || height == 0 || originalWidth == 0 || originalHeight == 0) {
            return new float[]{1f, 1f, 0f, 0f};
        }
        // Scale ratios. For example, a 200x150 thumbnail in a 1080x1920 view gives 0.185 and
        // 0.078.
        float sx = (float) originalWidth / width;
        float sy = (float) originalHeight / height;
        // Scaling pivots on the centre by default, so the translation shifts the view's centre
        // onto the thumbnail's centre. For example, x=100 with the sizes above gives 100+100-540 =
        // -340.
        float tx = originalLocationX + originalWidth / 2f - width / 2f;
        float ty = originalLocationY + originalHeight / 2f - height / 2f;
        return new float[]{sx, sy, tx, ty};
    }

    private void complete(int mode) {
        if (transformListener != null) {
            transformListener.onTransformComplete(mode, this);
        }
    }
}
