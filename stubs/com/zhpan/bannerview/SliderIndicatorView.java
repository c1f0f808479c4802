/**
 * Part of the stand-in for BannerViewPager (not served on Maven Central): the default indicator,
 * one rounded slider per page, the current one in the checked width and color. The style and
 * slide mode numbers are accepted but every style is drawn this one way.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zhpan.bannerview.utils.BannerUtils;
import com.zhpan.indicator.base.BaseIndicatorView;

class SliderIndicatorView extends BaseIndicatorView {

    int normalColor = 0x88FFFFFF;
    int checkedColor = Color.WHITE;
    int normalWidth = BannerUtils.dp2px(8);
    int checkedWidth = BannerUtils.dp2px(8);
    int sliderHeight = BannerUtils.dp2px(8);
    int sliderGap = BannerUtils.dp2px(8);
    /** Negative means half the height, which makes round ends. */
    int sliderRadius = -1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    SliderIndicatorView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pages = getPageSize();
        int width = pages <= 0 ? 0 : checkedWidth + (pages - 1) * (normalWidth + sliderGap);
        setMeasuredDimension(width, sliderHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pages = getPageSize();
        if (pages <= 1) {
            return;
        }
        float radius = sliderRadius < 0 ? sliderHeight / 2f : sliderRadius;
        float left = 0;
        for (int i = 0; i < pages; i++) {
            boolean checked = i == getCurrentPosition();
            int width = checked ? checkedWidth : normalWidth;
            mPaint.setColor(checked ? checkedColor : normalColor);
            mRect.set(left, 0, left + width, sliderHeight);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            left += width + sliderGap;
        }
    }
}
