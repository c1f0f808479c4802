package com.braravex.y.cache;

import android.content.Context;
import android.util.Log;

import com.android.ArrayListObservable;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.sqlite.GroupChatHistoryTable;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;

/**
 * 负责群聊消息数据的缓存管理（以群id为key），本地记录保存在{@link GroupChatHistoryTable}中。
 */
public class GroupsMessagesProvider extends MessagesProvider
{
	private static final String TAG = GroupsMessagesProvider.class.getSimpleName();

	/**
	 * 根据父指纹（群消息的原始指纹）查找群里的某条消息。
	 *
	 * @param gid 群id
	 * @param fingerPrintOfParent 父指纹
	 * @return 内存缓存中找不到时返回null
	 */
	public Message findMessageByParentFingerPrint(String gid, String fingerPrintOfParent)
	{
		if (fingerPrintOfParent != null)
		{
			ArrayListObservable<Message> alo = allFriendsMessages.get(gid);
			if (alo != null)
			{
				for (Message m : alo.getDataList())
				{
					if (fingerPrintOfParent.equals(m.getFingerPrintOfParent()))
						return m;
				}
			}
		}
		return null;
	}

	@Override
	protected void saveHistory(Context ctx, String gid, Message m)
	{
		RosterElementEntity user = MyApplication.getInstance(ctx).getIMClientManager().getLocalUserInfo();
		if (user == null)
			return;

		GroupChatHistoryTable chats = null;
		try
		{
			chats = GroupChatHistoryTable.getInstance(ctx);
			chats.open();
			chats.insertHistory(user.getUser_uid(), gid, m);
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		finally
		{
			if (chats != null)
				chats.close();
		}
	}

	@Override
	protected void loadHistory(Context ctx, ArrayListObservable<Message> messageArray, String gid)
	{
		if (messageArray == null)
			return;

		RosterElementEntity user = MyApplication.getInstance(ctx).getIMClientManager().getLocalUserInfo();
		if (user == null)
			return;

		GroupChatHistoryTable chats = null;
		try
		{
			chats = GroupChatHistoryTable.getInstance(ctx);
			chats.open();

			long afRow = chats.deleteOldHistory(user.getUser_uid(), gid);
			Log.i(TAG, "删除群" + gid + "的超出存储期限的老聊天消息完成，影响的行数为：" + afRow);

			// 查询结果按时间降序，依次插到列表头部后即为升序
			ArrayList<Message> oldHistory = chats.findHistory(user.getUser_uid(), gid);
			for (int i = oldHistory.size() - 1; i >= 0; i--)
				setMessageShowTopTime(oldHistory.get(i), i == oldHistory.size() - 1 ? null : oldHistory.get(i + 1));
			for (Message m : oldHistory)
				messageArray.add(0, m, false);

			Log.i(TAG, "群" + gid + "的本地历史记录读取完成，读取的行数为：" + oldHistory.size());
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		finally
		{
			if (chats != null)
				chats.close();
		}
	}

	@Override
	protected void deleteHistory(Context ctx, String gid)
	{
		RosterElementEntity user = MyApplication.getInstance(ctx).getIMClientManager().getLocalUserInfo();
		if (user == null || gid == null)
			return;

		GroupChatHistoryTable chats = null;
		try
		{
			chats = GroupChatHistoryTable.getInstance(ctx);
			chats.open();
			chats.deleteHistory(user.getUser_uid(), gid);
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		finally
		{
			if (chats != null)
				chats.close();
		}
	}

	@Override
	protected void deleteHistoryWithFp(Context ctx, String fpForMessage)
	{
		RosterElementEntity user = MyApplication.getInstance(ctx).getIMClientManager().getLocalUserInfo();
		if (user == null || fpForMessage == null)
			return;

		GroupChatHistoryTable chats = null;
		try
		{
			chats = GroupChatHistoryTable.getInstance(ctx);
			chats.open();
			chats.deleteHistoryWithFp(user.getUser_uid(), fpForMessage);
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		finally
		{
			if (chats != null)
				chats.close();
		}
	}
}
