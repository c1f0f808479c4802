/*
 * Draws a page indicator for a banner. It shows a translucent rounded bar across the bottom, a
 * dark circle on its left holding the current page number counted from 1, and the total page count
 * to the right of the bar's center. The view always measures as a square of twice
 * largeCircleRadius, and it draws nothing when there is one page or fewer.
 */
package com.valvotra.htjxuser.w.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zhpan.bannerview.utils.BannerUtils;
import com.zhpan.indicator.base.BaseIndicatorView;

public class FigureIndicatorView extends BaseIndicatorView {

    /**
     * Defaults are converted from dp to pixels once, when the view is created.
     */
    private int largeCircleRadius = BannerUtils.dp2px(20);
    private int smallCircleRadius = BannerUtils.dp2px(10);
    private int largeRectangleCornerRadius = BannerUtils.dp2px(10);
    private int largeCircleBackgroundColor = Color.parseColor("#88FF5252");
    private int smallCircleBackgroundColor = Color.BLACK;
    private int textColor = Color.WHITE;
    private int textSize1 = BannerUtils.dp2px(11);
    private int textSize2 = BannerUtils.dp2px(10);
    private Paint mPaint;

    public FigureIndicatorView(Context context) {
        this(context, null);
    }

    public FigureIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FigureIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size the parent computed; with defaults the view is 40dp by 40dp.
        setMeasuredDimension(largeCircleRadius * 2, largeCircleRadius * 2);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getPageSize() > 1) {
            //绘制圆角矩形
            mPaint.setColor(largeCircleBackgroundColor);
            // The bar fills the full width and the bottom largeCircleRadius pixels; with defaults
            // it spans 20dp to 40dp vertically.
            RectF bounds = new RectF(0, getHeight() - largeCircleRadius, getWidth(), getHeight());
            canvas.drawRoundRect(bounds, largeRectangleCornerRadius, largeRectangleCornerRadius, mPaint);

            //绘制小圆
            mPaint.setColor(smallCircleBackgroundColor);
            // With defaults the center is at (10dp, 30dp) and the radius is 10dp, so the circle
            // exactly fills the bar's height at the left end.
            float cx = getWidth() / 4f;
            float cy = getHeight() - smallCircleRadius;
            canvas.drawCircle(cx, cy, smallCircleRadius, mPaint);

            //绘制上面的数字
            mPaint.setColor(textColor);
            mPaint.setTextSize(textSize1);
            String text = String.valueOf(getCurrentPosition() + 1);
            float textWidth = (int) mPaint.measureText(text);
            float x = cx - textWidth / 2;
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the text is centered vertically on cy.
            float y = cy - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(text, x, (int) y, mPaint);

            //绘制下面的数字
            mPaint.setColor(textColor);
            mPaint.setTextSize(textSize2);
            text = String.valueOf(getPageSize());
            textWidth = (int) mPaint.measureText(text);
            // The total starts one text width to the right of the bar's center, not centered on
            // it.
            x = (int) (bounds.centerX() + textWidth);
            y = (int) (bounds.centerY() - (mPaint.descent() + mPaint.ascent()) / 2);
            canvas.drawText(text, x, y, mPaint);
        }
    }


    /**
     * Read in onMeasure and onDraw, so the new value shows at the next measure or draw pass.
     */
    public void setLargeCircleRadius(int largeCircleRadius) {
        this.largeCircleRadius = largeCircleRadius;
    }

    public void setSmallCircleRadius(int smallCircleRadius) {
        this.smallCircleRadius = smallCircleRadius;
    }

    public void setLargeRectangleCornerRadius(int largeRectangleCornerRadius) {
        this.largeRectangleCornerRadius = largeRectangleCornerRadius;
    }

    public void setLargeCircleBackgroundColor(int largeCircleBackgroundColor) {
        this.largeCircleBackgroundColor = largeCircleBackgroundColor;
    }

    public void setSmallCircleBackgroundColor(int smallCircleBackgroundColor) {
        this.smallCircleBackgroundColor = smallCircleBackgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
