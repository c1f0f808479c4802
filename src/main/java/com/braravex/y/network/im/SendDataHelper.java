package com.braravex.y.network.im;

import android.content.Context;
import android.util.Log;

import net.x52im.mobileimsdk.android.core.LocalDataSender;

/**
 * 通过IM长连接发送数据的统一入口。
 * <p>
 * 返回码为0表示数据已成功交给网络层发出，其它值表示失败（201 未登录、202 网络写出错、203 SDK未初始化等，
 * 见{@link LocalDataSender}）。要求QoS的数据在未收到服务端应答时由SDK自动重发，最终结果通过
 * {@link MessageQoSListener}通知。本方法可在任意线程调用。
 */
public class SendDataHelper
{
	private static final String TAG = SendDataHelper.class.getSimpleName();

	/**
	 * 发送数据（指纹由SDK自动生成）。
	 *
	 * @param toUid 接收者uid，"0"表示发给服务端
	 * @param message 数据内容（通常为json）
	 * @param QoS true表示需要服务端的送达应答
	 * @param typeu 数据类型（业务协议号）
	 * @return 0表示发送成功
	 */
	public static int sendMessageImpl(Context context, String toUid, String message, boolean QoS, int typeu)
	{
		return sendMessageImpl(context, toUid, message, QoS, null, typeu);
	}

	/**
	 * 发送数据。
	 *
	 * @param toUid 接收者uid，"0"表示发给服务端
	 * @param message 数据内容（通常为json）
	 * @param QoS true表示需要服务端的送达应答
	 * @param fingerPrint 数据的指纹（与本地保存的消息一致，以便收到应答时找到对应消息），为null时自动生成
	 * @param typeu 数据类型（业务协议号）
	 * @return 0表示发送成功
	 */
	public static int sendMessageImpl(Context context, String toUid, String message, boolean QoS, String fingerPrint, int typeu)
	{
		int code = LocalDataSender.getInstance().sendCommonData(message, toUid, QoS, fingerPrint, typeu);
		if (code == 0)
			Log.d(TAG, "[typeu=" + typeu + "]数据已发往" + toUid + "，fingerPrint=" + fingerPrint);
		else
			Log.w(TAG, "[typeu=" + typeu + "]数据发往" + toUid + "失败，错误码：" + code);
		return code;
	}
}
