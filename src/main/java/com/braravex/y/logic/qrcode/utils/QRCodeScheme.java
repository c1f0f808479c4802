/*
 * Builds and splits the text stored inside the app's QR codes. Each payload is a scheme prefix
 * ending in '/' followed by the data. The construct methods concatenate the two. parseCodeData
 * splits at the last '/', so the scheme it returns keeps the slash and can be compared with the
 * constants, either through isAddUserQRCode/isJoinGroupQRCode or in a switch. QRCodeData carries
 * the two parts, with setters that return the object for chaining.
 */
package com.braravex.y.logic.qrcode.utils;

import android.util.Log;

/**
 * 二维码编解码协议.<br>
 * 注意：
 * 1）：为了保证二维码尺寸最小化，请所有二维码的scheme（协议头）字串尽可能短！
 * 2）：所有合法二维码的content必须包含以下协议头（后面要跟要编码的数据data）
 */
public class QRCodeScheme
{
	private final static String TAG = "QRCodeScheme";
			
	/**
	 * uid添加好友的二维码scheme.
	 */
	public final static String QR_CODE_SCHEME_ADD_USER = "52im_rainbowchat://add_user/";
	/**
	 * 群聊相关二维码scheme，可通过此协议加入某个群聊.
	 */
	public final static String QR_CODE_PSCHEME_JOIN_GROUP = "52im_rainbowchat://join_group/";
	
	/**
	 * 是否是添加好友的二维码.
	 * 
	 * @param scheme 本参数必须是本类的某个静态常量
	 * @return true表示本二维码表示的是添加好友的信息，否则不是
	 */
	public static boolean isAddUserQRCode(String scheme)
	{
		return QR_CODE_SCHEME_ADD_USER.equals(scheme);
	}
	
	/**
	 * 是否是加入群聊的二维码.
	 * 
	 * @param scheme scheme 本参数必须是本类的某个静态常量
	 * @return true表示本二维码表示的是通过扫码加入某群聊的信息，否则不是
	 */
	public static boolean isJoinGroupQRCode(String scheme)
	{
		return QR_CODE_PSCHEME_JOIN_GROUP.equals(scheme);
	}
	
	/**
	 * 获得将要生成二维码的字串。
	 * 
	 * @param scheme 本参数必须是本类的某个静态常量
	 * @param data 编码的目标数据
	 * @return 将要最终转换成要生成二维码的字串
	 */
	public static String constructCodeStr(String scheme, String data)
	{
		return scheme+data;
	}
	
	/**
	 * 构造加好友二维码生成要编码的字串。
	 * 
	 * @param uid 对应用户的uid
	 */
	public static String constructAddUserCodeStr(String uid)
	{
		return constructCodeStr(QR_CODE_SCHEME_ADD_USER, uid);
	}
	
	/**
	 * 构造加入群聊二维码生成要编码的字串。
	 * 
	 * @param gid 对应群组的id
	 * @param uid 发召时本群成员的uid
	 */
	public static String constructJoinGroupCodeStr(String gid, String uid)
	{
		// The group payload joins the two ids with '_', e.g. gid "1001" and uid "400070" give data
		// "1001_400070".
		return constructCodeStr(QR_CODE_PSCHEME_JOIN_GROUP, gid+"_"+uid);
	}
	
	/***
	 * 解析二维码content，以得到scheme和value.
	 * 
	 * @param qrcodeStr 要解析的二维码字串
	 * @return 返回一条二维码原始字串qrcodeStr的解析结果值
	 */
	public static QRCodeData parseCodeData(String qrcodeStr)
	{
		// Returned even for null input, in which case both fields stay null.
		QRCodeData data = new QRCodeData();
		if(qrcodeStr != null)
		{
			try
			{
				// Everything up to and including the last '/' is the scheme. Given
				// QR_CODE_SCHEME_ADD_USER + "400070", the scheme equals the constant and the value
				// is "400070".
				String scheme = qrcodeStr.substring(0, qrcodeStr.lastIndexOf("/")+1);
				// With no '/' at all, lastIndexOf gives -1, so the scheme becomes "" and the value
				// is the whole string.
				String value = qrcodeStr.substring(qrcodeStr.lastIndexOf("/")+1);
				
				data.setScheme(scheme).setValue(value);
			}
			catch (Exception e)
			{
				Log.w(TAG, "无效的qrcodeStr="+qrcodeStr);
			}
		}
		
		return data;
	}
	
	/**
	 * 二维码解析后的解析结果值：schme和value字段.
	 */
	public static class QRCodeData
	{
		/**
		 * 二维码原始字串刘解析后的scheme.
		 */
		private String scheme = null;
		/**
		 * 二维码原始字串刘解析后的value.
		 */
		private String value = null;
		
		public String getScheme()
		{
			return scheme;
		}
		
		public QRCodeData setScheme(String scheme)
		{
			this.scheme = scheme;
			return this;
		}
		
		public String getValue()
		{
			return value;
		}
		
		public QRCodeData setValue(String value)
		{
			this.value = value;
			return this;
		}
	}
}
