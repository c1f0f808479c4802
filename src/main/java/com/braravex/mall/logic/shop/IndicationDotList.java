/*
 * Draws count dots in a row, 14dp apart with a 3dp radius, centred in the view. The dot at index
 * is white and the others are gray. Both setters call invalidate to redraw.
 */
package com.braravex.mall.logic.shop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片轮播下方的圆点指示器：共count个点，第index个为选中状态。
 */
public class IndicationDotList extends View {
	private int count = 0;
	private int index = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndicationDotList(Context context) {
		super(context);
	}

	public IndicationDotList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		this.count = Math.max(0, count);
		// Moves the selection back to the first dot if it would fall outside the new count.
		if (index >= this.count)
			index = 0;
		invalidate();
	}

	public void setIndex(int index) {
		this.index = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// The view asks for 14dp per dot and 12dp of height; 5 dots at density 2 ask for 140 x 24
		// px, which the parent's specs can then limit.
		int w = (int) (count * 14 * d);
		int h = (int) (12 * d);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count <= 0)
			return;
		float d = getResources().getDisplayMetrics().density;
		float step = 14 * d, r = 3 * d;
		// The first dot's centre is the left margin plus half a step. Width 200 with 5 dots at
		// density 2 (step 28) gives (200 - 140) / 2 + 14 = 44.
		float start = (getWidth() - step * count) / 2 + step / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == index ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(start + i * step, cy, r, paint);
		}
	}
}
