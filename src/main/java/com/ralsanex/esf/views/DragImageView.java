/*
 * An image view that the user can drag inside its parent, with its position clamped to the
 * parent's bounds minus optional margins. onMeasure caches the parent size and the largest x and y
 * once, setMrgin tightens those limits, and onTouchEvent moves the view with setX and setY. Once a
 * gesture becomes a drag, it stops reaching the normal click handling.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

public class DragImageView extends AppCompatImageView {
    /**
     * maxX and maxY are the largest x and y that keep the view inside its parent; lastX and lastY
     * hold the last raw touch point.
     */
    private float maxX, maxY, lastX, lastY;
    private boolean isDrag; // 判断是否在拖动
    private int parentWidth, parentHeight; // 父控件宽高
    private float left, top, right, bottom; // 凸显出父控件或滑出父控件多少
    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent size is kept only once both values are positive; until the parent has been
        // laid out, it is read again on each measure.
        if(parentWidth > 0 && parentHeight > 0){
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if(parent != null){
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();
            // Example: a 1080-pixel-wide parent and a 200-pixel-wide view give maxX 880.
            maxX = parentWidth - getWidth();
            maxY = parentHeight - getHeight();
        }
    }

    /**
     * Subtracts right and bottom from the cached limits, and each call subtracts again; call it
     * after the first measure, or onMeasure overwrites the result. With right 20, the 880 limit
     * becomes 860. left and top become the smallest x and y.
     */
    public void setMrgin(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        maxX -= this.right;
        maxY -= this.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // Moves under 2 pixels on both axes are ignored without updating lastX and lastY,
                // so small movements add up until one passes the threshold.
                if (Math.abs(dx) < 2 && Math.abs(dy) < 2) {
                    break;
                }
                if (!isDrag) {
                    // On the first real move, the base view gets a copy of the event as
                    // ACTION_CANCEL, which drops its pressed state.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                isDrag = true;
                float x = getX();
                float y = getY();
                float nx = x + dx;
                float ny = y + dy;
                // Keeps x within left to maxX and y within top to maxY.
                if(nx < left){
                    nx = left;
                }else if(nx > maxX) {
                    nx = maxX;
                }
                if(ny < top){
                    ny = top;
                }else if(ny > maxY){
                    ny = maxY;
                }
                setX(nx);
                setY(ny);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        // Once dragged, super gets a cancel and never sees the rest of the gesture, so lifting
        // the finger after a drag does not fire a click.
        if (isDrag || super.onTouchEvent(event)) {
            return true;
        } else {
            return false;
        }
    }
}
