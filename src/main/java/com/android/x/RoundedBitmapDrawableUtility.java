/*
 * Draws a bitmap onto a new ARGB_8888 bitmap of the same size with rounded corners and an optional
 * stroke border, then shows the result in the ImageView. The resource overload first turns the
 * drawable into a bitmap through BitmapHelper and passes it to the bitmap overload. When that
 * conversion gives null, the plain resource is shown instead.
 */
package com.android.x;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.android.BitmapHelper;

/**
 * 把图片处理成圆角（可带边框线）后显示在ImageView中。
 */
public class RoundedBitmapDrawableUtility
{
	/**
	 * @param drawableResId 图片的drawable资源
	 * @see #toRound(Context, Bitmap, ImageView, int, int, int)
	 */
	public static void toRound(Context context, int drawableResId, ImageView view, int cornerRadius, int borderWidth, int borderColorResId)
	{
		Bitmap bm = BitmapHelper.drawableToBitmap(context, drawableResId);
		// When the drawable can't be converted, the view still shows the image, only without
		// rounding or a border.
		if(bm != null)
			toRound(context, bm, view, cornerRadius, borderWidth, borderColorResId);
		else
			view.setImageResource(drawableResId);
	}

	/**
	 * 把图片处理成圆角后显示。
	 *
	 * @param cornerRadius 圆角半径（像素）
	 * @param borderWidth 边框线宽（像素），&lt;=0表示没有边框
	 * @param borderColorResId 边框线颜色的资源id，-1表示没有边框
	 */
	public static void toRound(Context context, Bitmap bitmap, ImageView view, int cornerRadius, int borderWidth, int borderColorResId)
	{
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// CLAMP tiling with a rect the exact size of the bitmap maps the source pixels one to one
		// into the round rect, and the corners outside the curve stay transparent.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		RectF rect = new RectF(0, 0, w, h);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

		// Both checks must pass: a width of 0 or less, or a color id of -1, skips the border.
		if(borderWidth > 0 && borderColorResId != -1)
		{
			Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(borderWidth);
			border.setColor(ContextCompat.getColor(context, borderColorResId));
			// A stroke is centred on its path, so insetting the rect by half the width keeps the
			// whole border inside the bitmap. For example, width 4 on a 100x100 bitmap draws on
			// (2,2)-(98,98) and covers pixels 0 to 4 along each edge.
			float half = borderWidth / 2f;
			canvas.drawRoundRect(new RectF(half, half, w - half, h - half), cornerRadius, cornerRadius, border);
		}

		view.setImageBitmap(out);
	}
}
