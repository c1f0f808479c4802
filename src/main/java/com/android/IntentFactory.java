/*
 * Builds a home-screen intent and a parameter-carrying intent for image viewing screens, plus a
 * parser that reads the same extras back in a fixed order into a list. The extra keys written by
 * the builder and read by the parser must stay identical, and the list order is the contract
 * callers index into.
 */
package com.android;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 通用界面的Intent构造和解析方法。
 */
public class IntentFactory
{
	/**
	 * 模拟按下手机HOME键（回到桌面）的Intent。
	 */
	public static Intent createPrssedHomeKeyIntent()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// setFlags replaces any flags rather than adding; NEW_TASK allows the start from a
		// non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * 图片查看（预览）类界面的Intent，参数依次放入intent，由{@link #parseImageViewActivityIntent(Intent)}按相同顺序取出。
	 *
	 * @param imageDataType 图片数据的类型（0表示imageDataSrc是本地文件路径）
	 * @param imageDataSrc 图片数据（路径等）
	 * @param targetActivity 要打开的界面
	 * @param intValue1 由目标界面解释的整数参数（不用时为-1）
	 * @param intValue2 同上
	 * @param extra1 由目标界面解释的文本参数（可为null），extra2~extra6同此
	 */
	public static Intent createImageViewActivityIntent(Context thisActivity, int imageDataType, String imageDataSrc
			, Class<?> targetActivity, int intValue1, int intValue2
			, String extra1, String extra2, String extra3, String extra4, String extra5, String extra6)
	{
		Intent intent = new Intent(thisActivity, targetActivity);
		intent.putExtra("__imageDataType__", imageDataType);
		intent.putExtra("__imageDataSrc__", imageDataSrc);
		intent.putExtra("__intValue1__", intValue1);
		intent.putExtra("__intValue2__", intValue2);
		intent.putExtra("__extra1__", extra1);
		intent.putExtra("__extra2__", extra2);
		intent.putExtra("__extra3__", extra3);
		intent.putExtra("__extra4__", extra4);
		intent.putExtra("__extra5__", extra5);
		intent.putExtra("__extra6__", extra6);
		return intent;
	}

	/**
	 * 解析{@link #createImageViewActivityIntent}的参数。
	 *
	 * @return 依次为：imageDataType(Integer)、imageDataSrc、intValue1(Integer)、intValue2(Integer)、extra1~extra6
	 */
	public static ArrayList<Object> parseImageViewActivityIntent(Intent intent)
	{
		ArrayList<Object> ret = new ArrayList<Object>();
		// Missing extras fall back to 0 for the data type and -1 for the two integers, the
		// documented unused value; missing strings come back null.
		ret.add(intent.getIntExtra("__imageDataType__", 0));
		ret.add(intent.getStringExtra("__imageDataSrc__"));
		ret.add(intent.getIntExtra("__intValue1__", -1));
		ret.add(intent.getIntExtra("__intValue2__", -1));
		ret.add(intent.getStringExtra("__extra1__"));
		ret.add(intent.getStringExtra("__extra2__"));
		ret.add(intent.getStringExtra("__extra3__"));
		ret.add(intent.getStringExtra("__extra4__"));
		ret.add(intent.getStringExtra("__extra5__"));
		ret.add(intent.getStringExtra("__extra6__"));
		return ret;
	}
}
