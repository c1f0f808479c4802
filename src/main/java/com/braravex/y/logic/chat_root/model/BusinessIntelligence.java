package com.braravex.y.logic.chat_root.model;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 业务智能数据：登录时随登录请求提交的终端设备信息（以json形式提交，便于服务端做版本升级、设备统计等）。
 */
public class BusinessIntelligence
{
	/** 设备厂商 */
	private String manufacturer;
	/** 设备型号 */
	private String model;
	/** 系统版本名，如“13” */
	private String osVersion;
	/** 系统API级别 */
	private int sdkInt;
	/** 屏幕宽（像素） */
	private int screenWidth;
	/** 屏幕高（像素） */
	private int screenHeight;
	/** 屏幕密度 */
	private float density;
	/** 系统语言，如“zh-CN” */
	private String language;

	public BusinessIntelligence(Context context)
	{
		this.manufacturer = Build.MANUFACTURER;
		this.model = Build.MODEL;
		this.osVersion = Build.VERSION.RELEASE;
		this.sdkInt = Build.VERSION.SDK_INT;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		this.density = dm.density;

		Locale l = Locale.getDefault();
		this.language = l.getLanguage() + (l.getCountry().length() > 0 ? "-" + l.getCountry() : "");
	}

	public String getManufacturer()
	{
		return manufacturer;
	}

	public String getModel()
	{
		return model;
	}

	public String getOsVersion()
	{
		return osVersion;
	}

	public int getSdkInt()
	{
		return sdkInt;
	}

	public int getScreenWidth()
	{
		return screenWidth;
	}

	public int getScreenHeight()
	{
		return screenHeight;
	}

	public float getDensity()
	{
		return density;
	}

	public String getLanguage()
	{
		return language;
	}
}
