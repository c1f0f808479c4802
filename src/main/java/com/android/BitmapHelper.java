/*
 * Converts drawable resources to bitmaps, computes and applies aspect-preserving scale factors,
 * and writes bitmaps as JPEG files. The converting, scaling and saving methods log failures and
 * return null or false instead of throwing.
 */
package com.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Bitmap处理的便捷方法。
 */
public class BitmapHelper
{
	private final static String TAG = BitmapHelper.class.getSimpleName();

	/**
	 * 把drawable资源转成Bitmap（非位图的drawable按其固有尺寸绘制）。
	 *
	 * @return 失败时返回null
	 */
	public static Bitmap drawableToBitmap(Context context, int drawableResId)
	{
		try
		{
			Drawable d = ContextCompat.getDrawable(context, drawableResId);
			if(d == null)
				return null;
			// A BitmapDrawable's bitmap is returned without copying, so it is the same object the
			// drawable holds.
			if(d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null)
				return ((BitmapDrawable) d).getBitmap();

			// Drawables such as colors report -1 intrinsic size; clamping to 1 keeps createBitmap
			// from throwing on a zero or negative dimension.
			int w = Math.max(d.getIntrinsicWidth(), 1);
			int h = Math.max(d.getIntrinsicHeight(), 1);
			Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			d.setBounds(0, 0, w, h);
			d.draw(canvas);
			return bm;
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
			return null;
		}
	}

	/**
	 * 计算把图片缩小到不超过给定宽高所需的比例（保持宽高比）。
	 * 图片本就比给定宽高小时，结果大于1。
	 */
	public static float calculateBitmapDecreasePercent(Bitmap bm, int maxWidth, int maxHeight)
	{
		float w = bm.getWidth();
		float h = bm.getHeight();
		if(w <= 0 || h <= 0)
			return 1f;
		// Example: 2000x1000 into 800x600 gives min(0.4, 0.6) = 0.4, so 800x400; a 400x300 image
		// into 800x600 gives 2.0.
		return Math.min(maxWidth / w, maxHeight / h);
	}

	/**
	 * 按比例缩放图片。
	 *
	 * @param percent 缩放比例（如0.5为缩小一半）
	 * @param recycleOriginal 缩放后是否回收原图
	 * @return 失败时返回null
	 */
	public static Bitmap decreaseBitmapSize(Bitmap bm, float percent, boolean recycleOriginal)
	{
		try
		{
			// Math.round picks the nearest pixel: a 333-wide bitmap at 0.5 becomes 167.
			int w = Math.round(bm.getWidth() * percent);
			int h = Math.round(bm.getHeight() * percent);
			if(w <= 0 || h <= 0)
				return null;
			Bitmap ret = Bitmap.createScaledBitmap(bm, w, h, true);
			// createScaledBitmap may return the source itself when the size is unchanged, so
			// recycling happens only when a distinct bitmap was produced.
			if(recycleOriginal && ret != bm)
				bm.recycle();
			return ret;
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
			return null;
		}
	}

	/**
	 * 把图片以JPEG格式保存到文件。
	 *
	 * @param quality 压缩质量（0~100）
	 * @return true表示保存成功
	 */
	public static boolean saveBitmapToFile(Bitmap bm, int quality, File saveTo)
	{
		try(OutputStream out = new FileOutputStream(saveTo))
		{
			return bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		catch (Exception e)
		{
			Log.w(TAG, "图片保存到" + saveTo + "失败：" + e.getMessage(), e);
			return false;
		}
	}
}
