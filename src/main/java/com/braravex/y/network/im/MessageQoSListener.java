/*
 * Receives the IM SDK's delivery results and applies them to outgoing messages held locally. Each
 * fingerprint, whether lost or acknowledged, is looked up in both the one-to-one and the group
 * message provider's ghost map, so one path serves both kinds of chat. It is also handed to the
 * revoke manager whenever one exists.
 */
package com.braravex.y.network.im;

import android.content.Context;
import android.util.Log;

import com.braravex.y.IMClientManager;
import com.braravex.y.cache.MessagesProvider;
import com.braravex.y.logic.chat_root.impl.MessageRevokingManager;
import com.braravex.y.logic.chat_root.model.Message;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;

import net.x52im.mobileimsdk.android.event.MessageQoSEvent;
import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 消息送达（QoS）结果的监听器。
 * <p>
 * 本人发出的聊天消息在收到服务端应答前保存在各消息Provider的“ghost”列表中：收到应答时消息标记为
 * 已送达（sendStatus=1），重发后仍无应答时标记为发送失败（sendStatus=2），随后从ghost列表移除并
 * 通知聊天界面刷新。消息撤回指令的结果交给{@link MessageRevokingManager}处理。
 */
public class MessageQoSListener implements MessageQoSEvent
{
	private static final String TAG = MessageQoSListener.class.getSimpleName();

	/**
	 * Used only to reach the application instance on each callback.
	 */
	private Context context;

	public MessageQoSListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void messagesLost(ArrayList<Protocal> lostMessages)
	{
		if (lostMessages == null)
			return;

		IMClientManager imc = MyApplication.getInstance(context).getIMClientManager();
		// Every lost fingerprint is marked failed in both providers and reported to the revoke
		// manager; an empty list does nothing.
		for (Protocal p : lostMessages)
		{
			String fp = p.getFp();
			Log.w(TAG, "【QoS】typeu=" + p.getTypeu() + "、发往" + p.getTo() + "的数据(fp=" + fp + ")未能送达！");

			// 单聊、临时聊天的消息
			markSendStatus(imc.getMessagesProvider(), fp, false);
			// 群聊的消息
			markSendStatus(imc.getGroupsMessagesProvider(), fp, false);

			// 消息撤回指令
			MessageRevokingManager rm = imc.getMessageRevokingManager();
			if (rm != null)
				rm.revokeFaild(fp);
		}
	}

	@Override
	public void messagesBeReceived(String theFingerPrint)
	{
		if (theFingerPrint == null)
			return;

		IMClientManager imc = MyApplication.getInstance(context).getIMClientManager();
		Log.d(TAG, "【QoS】数据(fp=" + theFingerPrint + ")已被服务端收到。");

		markSendStatus(imc.getMessagesProvider(), theFingerPrint, true);
		markSendStatus(imc.getGroupsMessagesProvider(), theFingerPrint, true);

		MessageRevokingManager rm = imc.getMessageRevokingManager();
		if (rm != null)
			rm.revokeSucess(context, theFingerPrint);
	}

	/**
	 * 更新ghost列表中对应消息的发送状态，并将其移出ghost列表。
	 *
	 * @param received true表示已送达，false表示发送失败
	 */
	private void markSendStatus(MessagesProvider provider, String fp, boolean received)
	{
		if (provider == null)
			return;

		Message m = provider.getAllFriendsMessagesGhostForNoReceived().get(fp);
		if (m != null)
		{
			// The status is set on the stored Message before the provider's received or failed
			// handler runs; a fingerprint absent from the ghost map changes nothing and triggers
			// no refresh.
			m.setSendStatus(received ? 1 : 2);
			if (received)
				provider.friendReceivedMessage(fp);
			else
				provider.sendToFriendFaild(fp);
			// 聊天界面根据新的发送状态刷新
			provider.notifyAllObserver();
		}
	}
}
