/*
 * Draws a horizontal strip of dark segments, one per PromptItem, each with a centred white title,
 * plus a triangular arrow. Segments are separated by 1 px dividers, and only the outer corners are
 * rounded. The arrow sits above the strip for the BOTTOM_ locations and below it otherwise.
 * setProperty must be called before the view draws with items, because onDraw and both arrow
 * methods read the property. setContentArray measures each title in advance. Each onDraw records
 * the segment rectangles, and onTouchEvent tests them on ACTION_UP to report the tapped index.
 */
package com.ralsanex.imkit.widget.prompt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PromptView extends View {

    private Paint mPaint;

    /**
     * Segment, arrow and divider sizes are raw pixels and are used unscaled for measuring and
     * drawing.
     */
    private int mSingleWidth = 180;

    private int mSingleHeight = 90;

    private int bg_color = Color.rgb(76, 76, 76), line_color = Color.rgb(235, 235, 235);

    /**
     * Corner radius, applied only to the first and last segments.
     */
    private int round = 10;

    private float mLineWidth = 1;

    private int mArrowWidth = 45;

    private int mArrowHeight = 20;

    private List<PromptItem> promptItems = new ArrayList<>();

    /**
     * Title bounds, index-aligned with promptItems, whose widths centre each title horizontally.
     */
    private List<Rect> textRectList = new ArrayList<>();

    /**
     * Hit rectangles as last drawn; cleared on every onDraw, so a tap before the first draw
     * matches nothing.
     */
    private List<RectF> rectFList = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    private PromptProperty property;

    public PromptView(Context context) {
        super(context);
        init();
    }

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PromptView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true); //抗锯齿
        mPaint.setStyle(Paint.Style.FILL); // 填充
        // Text size must be set here, before setContentArray measures titles with this paint.
        mPaint.setTextSize(40);
    }

    public void setProperty(PromptProperty property) {
        this.property = property;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is derived from the item count: 3 items give 180 * 3 + 2 * 1 = 542 wide and
        // 90 + 20 = 110 high. It is zero wide while the list is empty.
        setMeasuredDimension((int) (mSingleWidth * promptItems.size() + mLineWidth * Math.max(promptItems.size() - 1, 0)), mSingleHeight + mArrowHeight);
    }


    /**
     * 设置显示数据
     * @param promptItems 数据
     */
    public void setContentArray(List<PromptItem> promptItems) {
        // The list is kept by reference, and the bounds below are computed only at this call.
        this.promptItems = promptItems;
        textRectList.clear();
        for (int i = 0; i < promptItems.size(); i++) {
            //此时需要计算出border_text的x和y
            Rect textRect = new Rect();
            String title = promptItems.get(i).getTitle();
            mPaint.getTextBounds(title, 0, title.length(), textRect);
            textRectList.add(textRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rectFList.clear();
        if (promptItems.isEmpty()) {
            return;
        }

        // Only the three BOTTOM_ locations put the arrow on top; every other location draws it
        // underneath.
        boolean isBottom;
        switch (property.getPromptLocation()) {
            case BOTTOM_CENTER:
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
                isBottom = true;
                break;
            default:
                isBottom = false;
                break;
        }

        if (isBottom) {
            drawUpArrow(canvas);
        } else {
            drawDownArrow(canvas);
        }

        for (int index = 0; index < promptItems.size(); index++) {
            drawPromptRect(canvas, index, promptItems.size(), isBottom);
        }
    }

    /**
     * 绘制说明框
     *
     * @param canvas
     * @param index              当前序号
     * @param size               边框数量
     * @param drawUpRoundRectRad 箭头是否在上方（说明框需下移箭头的高度）
     */
    private void drawPromptRect(Canvas canvas, int index, int size, boolean drawUpRoundRectRad) {
        mPaint.setColor(bg_color);
        RectF roundRectF = new RectF();
        // Each segment starts after the previous segments and their dividers: index 2 spans x 362
        // to 542.
        roundRectF.left = mSingleWidth * index + index * mLineWidth;
        roundRectF.top = drawUpRoundRectRad ? mArrowHeight : 0;
        roundRectF.right = roundRectF.left + mSingleWidth;
        roundRectF.bottom = roundRectF.top + mSingleHeight;


        //绘制边框
        if (index == 0 || index == (size - 1)) {
            canvas.drawRoundRect(roundRectF, round, round, mPaint);
            //只有一个元素的时候不需要绘制右下角的右上角的圆角弧度了
            if (size != 1) {
                if (index == 0) {
                    canvas.drawRect(roundRectF.right - round, roundRectF.top, roundRectF.right, roundRectF.bottom, mPaint);
                } else if (index == (size - 1)) {
                    canvas.drawRect(roundRectF.left, roundRectF.top, roundRectF.left + round, roundRectF.bottom, mPaint);
                }
            }

        } else {
            canvas.drawRect(roundRectF, mPaint);
        }
        rectFList.add(roundRectF);

        //绘制文本内容
        //此时计算出来的左下角坐标值即为我们最终需要的bottom值
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        //此时重新计算baseline的值.因为我们只需要知道文本的bottom值即可,而且后面画线的话也会用上(top,bottom)值
        int baseLine = (getMeasuredHeight() - (drawUpRoundRectRad ? -mArrowHeight : mArrowHeight)) / 2       //上半部分的中心线.先确定这个baseLine的位置
                + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;        //让文本的中心线,和上半部分的中心线重合,前提是x轴和y轴的交点重合-0点重合.即descent-ascent的中心线

        mPaint.setColor(Color.WHITE);
        // Text is centred horizontally using the stored bounds. baseLine puts the text's middle on
        // the segment's middle line: a measured height of 110 gives (110+20)/2=65 when the arrow
        // is above (segment spans 20 to 110), and (110-20)/2=45 when it is below (segment spans 0
        // to 90).
        canvas.drawText(promptItems.get(index).getTitle(), roundRectF.left + (roundRectF.right - roundRectF.left - textRectList
                .get(index).width()) / 2f, baseLine, mPaint);

        //当前view是最后一个时，不需要绘制右边的分割线
        if (index == promptItems.size() - 1)
            return;

        //绘制分割线
        RectF splitRect = new RectF();
        // The divider fills the mLineWidth gap that the left-edge formula leaves between segments.
        splitRect.left = roundRectF.right;
        splitRect.top = roundRectF.top;
        splitRect.right = splitRect.left + mLineWidth;
        splitRect.bottom = roundRectF.bottom;

        mPaint.setColor(line_color);
        canvas.drawRect(splitRect, mPaint);
    }

    /**
     * 向下的箭头
     *
     * @param canvas
     */
    private void drawDownArrow(Canvas canvas) {
        // offset is negative when the strip is wider than the source view.
        int offset = property.getSrcViewWidth() - this.getWidth();
        boolean isLeft = property.getPromptLocation() == PromptLocation.BOTTOM_LEFT ||
                property.getPromptLocation() == PromptLocation.TOP_LEFT;

        //绘制向下倒的三角形
        mPaint.setColor(bg_color);
        Path pathDown = new Path();

        int startX;
        //如果View在L和R显示时，三角偏移
        if (getWidth() > property.getSrcViewWidth()) {
            // The arrow shifts by half the width difference: left for the LEFT locations and right
            // for any other. With width 542 and source 200, startX is 77 for a LEFT location, with
            // its tip at 99, and 419 otherwise; when the strip is not wider, startX is centred at
            // 248.
            startX = (getWidth() - mArrowWidth + (isLeft ? offset : -offset)) / 2;
        } else {
            startX = (getWidth() - mArrowWidth) / 2;
        }

        // The base lies on the bottom edge of the segments (y 90), and the tip points down to y
        // 110.
        pathDown.moveTo(startX, mSingleHeight);
        pathDown.lineTo(startX + mArrowWidth / 2, mSingleHeight + mArrowHeight);
        pathDown.lineTo(startX + mArrowWidth, mSingleHeight);
        canvas.drawPath(pathDown, mPaint);
    }

    private void drawUpArrow(Canvas canvas) {

        int offset = property.getSrcViewWidth() - this.getWidth();
        boolean isLeft = property.getPromptLocation() == PromptLocation.BOTTOM_LEFT ||
                property.getPromptLocation() == PromptLocation.TOP_LEFT;

        //绘制向上的三角形
        mPaint.setColor(bg_color);
        Path pathUp = new Path();

        // Uses the same startX rule as drawDownArrow.
        int startX;
        //如果View在L和R显示时，三角偏移
        if (getWidth() > property.getSrcViewWidth()) {
            startX = (getWidth() - mArrowWidth + (isLeft ? offset : -offset)) / 2;
        } else {
            startX = (getWidth() - mArrowWidth) / 2;
        }

        // The base lies on the top edge of the segments (y 20), and the tip points up to y 0.
        pathUp.moveTo(startX, mArrowHeight);
        pathUp.lineTo(startX + mArrowWidth / 2, 0);
        pathUp.lineTo(startX + mArrowWidth, mArrowHeight);
        canvas.drawPath(pathUp, mPaint);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so DOWN is consumed and the later UP arrives here; only UP
        // acts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                // rectFList order matches item order, so i is the item index; the strict
                // comparisons exclude taps exactly on an edge.
                for (int i = 0; i < rectFList.size(); i++) {
                    RectF rect = rectFList.get(i);
                    if (event.getX() > rect.left && event.getX() < rect.right && event.getY() > rect.top && event.getY() < rect.bottom) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(i);
                            return true;
                        }
                    }
                }
                break;
        }
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
