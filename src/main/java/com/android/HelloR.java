/*
 * Resolves a drawable id by loading the nested class <package>.R$drawable through reflection and
 * reading the named static int field; setDefaultRClassPath must be called first.
 */
package com.android;

/**
 * 通过资源名反射取得R类中的资源id（如礼物图标按名称取drawable）。
 */
public class HelloR
{
	private String rClassPackage = null;

	/**
	 * 设置R类所在的包名（如"com.valvotra.htjxuser"）。
	 */
	public void setDefaultRClassPath(String rClassPackage)
	{
		this.rClassPackage = rClassPackage;
	}

	/**
	 * 取得名为name的drawable资源id。
	 *
	 * @throws Exception R类或该资源不存在时
	 */
	public int drawable(String name) throws Exception
	{
		return Class.forName(rClassPackage + ".R$drawable").getField(name).getInt(null);
	}
}
