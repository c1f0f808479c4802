package com.braravex.y.cache;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.ArrayListObservable;
import com.braravex.y.logic.alarm.model.AlarmDto;
import com.braravex.y.logic.chat_root.model.MessageExt;
import com.braravex.y.sqlite.AlarmsHistoryTable;
import com.eva.epc.common.util.CommonUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.MsgBody4Group;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

/**
 * 首页“消息”列表（alarms，即最近会话）的数据管理者：内存中的会话列表及其本地记录（{@link AlarmsHistoryTable}）。
 * <p>
 * 会话类型（alarmType）：1 加好友请求（多个请求合并为一条）、2 加好友被拒、4 好友聊天、6 帮助、7 问答、
 * 8 陌生人聊天、9 群聊。6和7是系统默认会话，不允许删除。
 * 世界频道的消息不进入会话列表，而是单独保存在{@link #getBBSAlarmData()}中。
 * <p>
 * 列表排序：置顶的会话在前，其余按时间倒序。列表数据变化时通知{@link #getAlarmsData()}的观察者。
 */
public class AlarmsProvider
{
	private static final String TAG = AlarmsProvider.class.getSimpleName();

	/** 合并后的“加好友请求”会话使用的固定dataId */
	private static final String ADD_FRIEND_REQ_DATA_ID = "0";

	private Context context = null;

	/** 会话列表数据 */
	private ArrayListObservable<AlarmDto> alarmsData = new ArrayListObservable<AlarmDto>();
	/** 会话列表是为哪个本地用户加载的（用户切换后需重新加载） */
	private String loadedForUid = null;

	/** 世界频道（BBS）的消息提醒 */
	private BBSAlarmDto bbsAlarmData = new BBSAlarmDto();

	public AlarmsProvider(Context context)
	{
		this.context = context;
	}

	//------------------------------------------------------------------------------------ 静态便捷方法

	/**
	 * 本人给好友发出消息后，更新该好友的会话（不增加未读数）。
	 */
	public static void addChatMsgAlarmForLocal(Activity context, int msgType, String friendUid, String friendNickName, String message)
	{
		AlarmsProvider ap = MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider();
		if (ap != null)
			ap.addChatMessageAlarm(context, friendUid, friendNickName, MessageExt.parseMessageContentPreview(context, message, msgType), 0);
	}

	/**
	 * 本人给陌生人发出消息后，更新该陌生人的会话（不增加未读数）。
	 */
	public static void addATempChatMsgAlarmForLocal(Activity context, int msgType, String uid, String nickName, String message)
	{
		AlarmsProvider ap = MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider();
		if (ap != null)
			ap.addATempChatMsgAlarm(context, msgType, uid, nickName, message, 0, 0);
	}

	/**
	 * 本人在群里发出消息后，更新该群的会话（不增加未读数）。
	 */
	public static void addAGroupChatMsgAlarmForLocal(Activity context, int msgType, String gid, String gname, String message)
	{
		AlarmsProvider ap = MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider();
		if (ap != null)
			ap.addAGroupChatMsgAlarm(msgType, gid, gname, null, message, 0, 0);
	}

	/**
	 * 立即设置（或取消）某个会话的置顶。会话尚不存在而要置顶时，先以title为标题建立一个空会话。
	 */
	public static void doSetAlwaysTopNow(Context context, boolean alwaysTop, int alarmType, String dataId, String title)
	{
		AlarmsProvider ap = MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider();
		if (ap == null)
			return;

		AlarmDto amd = ap.getAlarmDto(alarmType, dataId);
		if (amd == null && alwaysTop)
			amd = ap.addOrUpdateAlarm(alarmType, dataId, title, "", System.currentTimeMillis(), 0, false, false);
		if (amd != null)
			ap.setAlwaysTop(context, alwaysTop, amd);
	}

	/**
	 * 清除某个会话的聊天记录（内存中的消息列表，以及可选的本地记录）。
	 *
	 * @param alarmType 会话类型：4 好友聊天、8 陌生人聊天、9 群聊
	 * @param alsoWorkDB true表示同时删除本地数据库中的聊天记录
	 * @param sendNotifyToObserves true表示删除后通知消息列表的观察者
	 */
	public static void clearHistoryMessages(Context context, int alarmType, String dataId, boolean alsoWorkDB, boolean sendNotifyToObserves)
	{
		if (alarmType == 4 || alarmType == 8)
		{
			MessagesProvider mp = MyApplication.getInstance(context).getIMClientManager().getMessagesProvider();
			if (mp != null)
				mp.removeMessages(context, dataId, alsoWorkDB, sendNotifyToObserves);
		}
		else if (alarmType == 9)
		{
			GroupsMessagesProvider gmp = MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider();
			if (gmp != null)
				gmp.removeMessages(context, dataId, alsoWorkDB, sendNotifyToObserves);
		}
	}

	/**
	 * 是否系统默认会话（帮助、问答），这类会话不允许删除。
	 */
	public static boolean isSystemDefineAlarm(int alarmType)
	{
		return alarmType == 6 || alarmType == 7;
	}

	//------------------------------------------------------------------------------------ 数据读取

	/**
	 * 会话列表数据（首次读取时从本地记录加载）。
	 */
	public ArrayListObservable<AlarmDto> getAlarmsData()
	{
		String localUid = getLocalUid();
		if (localUid != null && !localUid.equals(loadedForUid))
		{
			loadedForUid = localUid;
			loadHistory();
		}
		return alarmsData;
	}

	/**
	 * 世界频道（BBS）的消息提醒数据。
	 */
	public BBSAlarmDto getBBSAlarmData()
	{
		return bbsAlarmData;
	}

	/**
	 * 查找指定会话。
	 *
	 * @param dataId 为null时返回该类型的第一个会话
	 * @return 不存在时返回null
	 */
	public AlarmDto getAlarmDto(int alarmType, String dataId)
	{
		int index = getAlarmIndex(alarmType, dataId);
		return index == -1 ? null : alarmsData.get(index);
	}

	/**
	 * 指定会话在列表中的索引。
	 *
	 * @param dataId 为null时返回该类型的第一个会话
	 * @return 不存在时返回-1
	 */
	public int getAlarmIndex(int alarmType, String dataId)
	{
		ArrayList<AlarmDto> list = getAlarmsData().getDataList();
		for (int i = 0; i < list.size(); i++)
		{
			AlarmDto amd = list.get(i);
			if (amd.getAlarmType() == alarmType && (dataId == null || dataId.equals(amd.getDataId())))
				return i;
		}
		return -1;
	}

	/**
	 * 指定会话的扩展字段1（陌生人会话中为对方的头像文件名）。
	 */
	public String getExtra1String(int alarmType, String dataId)
	{
		AlarmDto amd = getAlarmDto(alarmType, dataId);
		return amd != null ? amd.getExtraString1() : null;
	}

	/**
	 * 与某人的单聊（好友聊天或陌生人聊天）会话是否已置顶。
	 */
	public boolean isAlwaysTop4Single(String uid)
	{
		AlarmDto amd = getAlarmDto(4, uid);
		if (amd == null)
			amd = getAlarmDto(8, uid);
		return amd != null && amd.isAlwaysTop();
	}

	/**
	 * 所有会话（含世界频道）的未读数之和。
	 */
	public int getTotalFlagNum()
	{
		int total = CommonUtils.getIntValue(bbsAlarmData.getFlagNum(), 0);
		for (AlarmDto amd : getAlarmsData().getDataList())
			total += CommonUtils.getIntValue(amd.getFlagNum(), 0);
		return total;
	}

	//------------------------------------------------------------------------------------ 会话的添加和更新

	/**
	 * 收到（或本人发出）好友聊天消息后更新该好友的会话。
	 *
	 * @param messageContentPreview 消息内容的预览文字
	 * @param unreadCount 要增加的未读数
	 */
	public void addChatMessageAlarm(Context context, String friendUid, String friendNickName, String messageContentPreview, int unreadCount)
	{
		addOrUpdateAlarm(4, friendUid, friendNickName, messageContentPreview, System.currentTimeMillis(), unreadCount, true, true);
	}

	/**
	 * 收到（或本人发出）陌生人聊天消息后更新该陌生人的会话。
	 *
	 * @param time 消息时间，小于等于0时取当前时间
	 * @param unreadCount 要增加的未读数
	 */
	public void addATempChatMsgAlarm(Context context, int msgType, String uid, String nickName, String message, long time, int unreadCount)
	{
		addOrUpdateAlarm(8, uid, nickName, MessageExt.parseMessageContentPreview(context, message, msgType)
				, time <= 0 ? System.currentTimeMillis() : time, unreadCount, true, true);
	}

	/**
	 * 收到（或本人发出）群聊消息后更新该群的会话。
	 *
	 * @param senderNickName 发送者昵称（显示在内容前面），本人发出或系统通知时为null
	 * @param time 消息时间，小于等于0时取当前时间
	 * @param unreadCount 要增加的未读数
	 */
	public void addAGroupChatMsgAlarm(int msgType, String gid, String gname, String senderNickName, String message, long time, int unreadCount)
	{
		String preview = MessageExt.parseMessageContentPreview(context, message, msgType);
		if (msgType != 90 && msgType != 91 && !CommonUtils.isStringEmpty(senderNickName, true))
			preview = senderNickName + ": " + preview;
		addOrUpdateAlarm(9, gid, gname, preview, time <= 0 ? System.currentTimeMillis() : time, unreadCount, true, true);
	}

	/**
	 * 收到世界频道的消息后更新世界频道的提醒。
	 *
	 * @param unreadCount 要增加的未读数
	 */
	public void setBBSMsgAlarm(MsgBody4Group msgBody, int unreadCount)
	{
		String preview = MessageExt.parseMessageContentPreview(context, msgBody.getM(), msgBody.getTy());
		if (msgBody.getTy() != 90 && msgBody.getTy() != 91 && !CommonUtils.isStringEmpty(msgBody.getNickName(), true))
			preview = msgBody.getNickName() + ": " + preview;

		bbsAlarmData.setAlarmType(9);
		bbsAlarmData.setDataId(msgBody.getT());
		bbsAlarmData.setTitle(GroupsProvider.getDefaultWordChatEntity().getG_name());
		bbsAlarmData.setAlarmContent(preview);
		bbsAlarmData.setDate(System.currentTimeMillis());
		bbsAlarmData.setFlagNum(String.valueOf(CommonUtils.getIntValue(bbsAlarmData.getFlagNum(), 0) + unreadCount));
		bbsAlarmData.notifyChanged();
	}

	/**
	 * 加好友请求的会话（所有请求合并为一条，显示最新的请求者）。
	 *
	 * @param time 最新请求的时间，小于等于0时取当前时间
	 * @param unreadCount 未读数
	 * @param notifyObserver true表示通知列表的观察者
	 * @param accumulate true表示在原未读数上增加unreadCount，false表示未读数直接设为unreadCount
	 */
	public void addAddFriendReqMergeAlarm(String uid, String nickName, long time, int unreadCount, boolean notifyObserver, boolean accumulate)
	{
		addOrUpdateAlarm(1, ADD_FRIEND_REQ_DATA_ID, "好友请求", "\"" + nickName + "\"(" + uid + ")请求加你为好友"
				, time <= 0 ? System.currentTimeMillis() : time, unreadCount, accumulate, notifyObserver);
	}

	/**
	 * 加好友请求被对方拒绝的会话。
	 */
	public void addAddFriendBeRejectAlarm(String uid, String nickName)
	{
		addOrUpdateAlarm(2, uid, nickName, "拒绝了你的加好友请求", System.currentTimeMillis(), 1, true, true);
	}

	/**
	 * 新好友添加成功后，为其建立会话。
	 */
	public void addChatMsgAlarmForAddSuccess(Context context, String friendUid, String friendNickName)
	{
		addOrUpdateAlarm(4, friendUid, friendNickName, "你们已经是好友了，开始聊天吧！", System.currentTimeMillis(), 0, true, true);
	}

	/**
	 * 更新会话的标题（显示名称）。
	 */
	public void updateAlarmTitle(int alarmType, String dataId, String title, boolean notifyObserver)
	{
		AlarmDto amd = getAlarmDto(alarmType, dataId);
		if (amd != null)
		{
			amd.setTitle(title);
			saveUpdate(amd);
			if (notifyObserver)
				notifyChanged(amd);
		}
	}

	/**
	 * 更新会话的标题和扩展字段1（陌生人会话中为对方的头像文件名，只保存在内存中）。
	 */
	public void updateAlarmTitleAndExtra1(int alarmType, String dataId, String title, String extraString1, boolean notifyObserver)
	{
		AlarmDto amd = getAlarmDto(alarmType, dataId);
		if (amd != null)
		{
			amd.setTitle(title);
			amd.setExtraString1(extraString1);
			saveUpdate(amd);
			if (notifyObserver)
				notifyChanged(amd);
		}
	}

	/**
	 * 更新会话的内容和时间（如删除了最后一条消息、清空了聊天记录后）。
	 *
	 * @param content 为null时内容置空
	 * @param time 小于0时不改变时间
	 */
	public void updateAlarmContentAndTime(int alarmType, String dataId, String content, long time, boolean notifyObserver)
	{
		AlarmDto amd = getAlarmDto(alarmType, dataId);
		if (amd != null)
		{
			amd.setAlarmContent(content == null ? "" : content);
			if (time >= 0)
				amd.setDate(time);
			saveUpdate(amd);
			sortAlarms();
			if (notifyObserver)
				notifyChanged(amd);
		}
	}

	//------------------------------------------------------------------------------------ 未读数

	/**
	 * 设置会话的未读数。
	 */
	public void resetFlagNum(int alarmType, String dataId, int flagNum, boolean notifyObserver)
	{
		AlarmDto amd = getAlarmDto(alarmType, dataId);
		if (amd != null && CommonUtils.getIntValue(amd.getFlagNum(), 0) != flagNum)
		{
			amd.setFlagNum(String.valueOf(flagNum));
			saveUpdate(amd);
			if (notifyObserver)
				notifyChanged(amd);
		}
	}

	/**
	 * 在会话的未读数上增加delta（可为负，结果不小于0）。
	 *
	 * @param dataId 为null时作用于该类型的第一个会话
	 */
	public void accumulateFlagNum(int alarmType, String dataId, int delta)
	{
		AlarmDto amd = getAlarmDto(alarmType, dataId);
		if (amd != null)
		{
			amd.setFlagNum(String.valueOf(Math.max(0, CommonUtils.getIntValue(amd.getFlagNum(), 0) + delta)));
			saveUpdate(amd);
			notifyChanged(amd);
		}
	}

	/**
	 * 加好友请求会话的未读数清零。
	 */
	public void resetAddFriendReqAlarmFlagNum()
	{
		resetFlagNum(1, ADD_FRIEND_REQ_DATA_ID, 0, true);
	}

	/**
	 * 将会话设为已读（未读数清零）或未读（未读数为1）。
	 */
	public void setupReadOrUnread(Context context, AlarmDto amd, boolean read)
	{
		if (amd != null)
		{
			amd.setFlagNum(read ? "0" : "1");
			saveUpdate(amd);
		}
	}

	/**
	 * 清除所有会话（含世界频道）的未读数。
	 */
	public void clearAllUnread()
	{
		for (AlarmDto amd : getAlarmsData().getDataList())
			amd.setFlagNum("0");

		AlarmsHistoryTable table = null;
		try
		{
			table = AlarmsHistoryTable.getInstance(context);
			table.open();
			table.clearAllUnread();
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		finally
		{
			if (table != null)
				table.close();
		}

		bbsAlarmData.resetFlagNum(true);
		notifyChanged(null);
	}

	//------------------------------------------------------------------------------------ 置顶和删除

	/**
	 * 设置或取消会话的置顶。
	 */
	public void setAlwaysTop(Context context, boolean alwaysTop, AlarmDto amd)
	{
		if (amd == null)
			return;

		amd.setAlwaysTop(alwaysTop);
		AlarmsHistoryTable table = null;
		try
		{
			table = AlarmsHistoryTable.getInstance(this.context);
			table.open();
			table.updateAlwaysTop(amd);
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		finally
		{
			if (table != null)
				table.close();
		}

		sortAlarms();
		notifyChanged(amd);
	}

	/**
	 * 删除会话，连同其本地记录和该会话的聊天记录。
	 *
	 * @param index 会话在列表中的索引
	 * @param notifyObserver true表示通知列表的观察者
	 */
	public void removeAlarm(Context context, int index, boolean notifyObserver)
	{
		removeAlarm(context, index, true, true, notifyObserver);
	}

	/**
	 * 删除会话。
	 *
	 * @param index 会话在列表中的索引（无效时什么也不做）
	 * @param alsoWorkDB true表示同时删除会话的本地记录
	 * @param alsoClearHistoryMessages true表示同时删除该会话的聊天记录（内存和本地）
	 * @param notifyObserver true表示通知列表的观察者
	 */
	public void removeAlarm(Context context, int index, boolean alsoWorkDB, boolean alsoClearHistoryMessages, boolean notifyObserver)
	{
		ArrayList<AlarmDto> list = getAlarmsData().getDataList();
		if (index < 0 || index >= list.size())
		{
			Log.w(TAG, "removeAlarm时，无效的index=" + index);
			return;
		}

		AlarmDto amd = alarmsData.remove(index, notifyObserver);
		if (amd == null)
			return;

		if (alsoWorkDB)
		{
			AlarmsHistoryTable table = null;
			try
			{
				table = AlarmsHistoryTable.getInstance(this.context);
				table.open();
				table.deleteHistory(amd.getAlarmType(), amd.getDataId());
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				if (table != null)
					table.close();
			}
		}

		if (alsoClearHistoryMessages)
			clearHistoryMessages(context, amd.getAlarmType(), amd.getDataId(), true, true);
	}

	//------------------------------------------------------------------------------------ 内部实现

	/**
	 * 添加或更新一个会话：已存在时更新其标题、内容、时间和未读数，否则新建。
	 *
	 * @param accumulate true表示在原未读数上增加flagNum，false表示未读数直接设为flagNum
	 * @return 本会话，未登录时为null
	 */
	private AlarmDto addOrUpdateAlarm(int alarmType, String dataId, String title, String content, long date
			, int flagNum, boolean accumulate, boolean notifyObserver)
	{
		if (getLocalUid() == null)
		{
			Log.w(TAG, "未登录，会话(alarmType=" + alarmType + ", dataId=" + dataId + ")没有保存！");
			return null;
		}

		AlarmDto amd = getAlarmDto(alarmType, dataId);
		boolean isNew = amd == null;
		if (isNew)
		{
			amd = new AlarmDto();
			amd.setAlarmType(alarmType);
			amd.setDataId(dataId);
			amd.setFlagNum("0");
		}

		if (title != null)
			amd.setTitle(title);
		amd.setAlarmContent(content);
		amd.setDate(date);
		int oldFlagNum = CommonUtils.getIntValue(amd.getFlagNum(), 0);
		amd.setFlagNum(String.valueOf(Math.max(0, accumulate ? oldFlagNum + flagNum : flagNum)));

		if (isNew)
		{
			alarmsData.getDataList().add(amd);
			saveNew(amd);
		}
		else
			saveUpdate(amd);

		sortAlarms();
		if (notifyObserver)
		{
			if (isNew)
				alarmsData.notifyObservers(new ArrayListObservable.UpdateDataToObserver<AlarmDto>(ArrayListObservable.UpdateTypeToObserver.add, amd));
			else
				notifyChanged(amd);
		}
		return amd;
	}

	/**
	 * 从本地记录加载会话列表。本用户还没有任何记录时，建立帮助和问答两个系统默认会话。
	 */
	private void loadHistory()
	{
		ArrayList<AlarmDto> list = alarmsData.getDataList();
		list.clear();

		AlarmsHistoryTable table = null;
		try
		{
			table = AlarmsHistoryTable.getInstance(context);
			table.open();
			list.addAll(table.findHistory(AlarmsHistoryTable.FindHistotyType.IncludeAll));
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		finally
		{
			if (table != null)
				table.close();
		}

		if (list.isEmpty())
		{
			long now = System.currentTimeMillis();
			addOrUpdateAlarm(6, "0", "使用帮助", "快速了解如何使用", now - 1, 0, false, false);
			addOrUpdateAlarm(7, "0", context.getString(R.string.main_alarms_list_view_qna_title), "常见问题解答", now - 2, 0, false, false);
		}

		sortAlarms();
		Log.i(TAG, "会话列表加载完成，共" + list.size() + "条。");
		notifyChanged(null);
	}

	private void saveNew(AlarmDto amd)
	{
		AlarmsHistoryTable table = null;
		try
		{
			table = AlarmsHistoryTable.getInstance(context);
			table.open();
			table.insertHistory(amd);
			if (amd.isAlwaysTop())
				table.updateAlwaysTop(amd);
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		finally
		{
			if (table != null)
				table.close();
		}
	}

	private void saveUpdate(AlarmDto amd)
	{
		AlarmsHistoryTable table = null;
		try
		{
			table = AlarmsHistoryTable.getInstance(context);
			table.open();
			table.updateHistory(amd);
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		finally
		{
			if (table != null)
				table.close();
		}
	}

	/**
	 * 置顶的会话在前，其余按时间倒序（排序是稳定的）。
	 */
	private void sortAlarms()
	{
		Collections.sort(alarmsData.getDataList(), (a, b) -> {
			if (a.isAlwaysTop() != b.isAlwaysTop())
				return a.isAlwaysTop() ? -1 : 1;
			return Long.compare(b.getDate(), a.getDate());
		});
	}

	private void notifyChanged(AlarmDto changed)
	{
		alarmsData.notifyObservers(new ArrayListObservable.UpdateDataToObserver<AlarmDto>(ArrayListObservable.UpdateTypeToObserver.unknow, changed));
	}

	private String getLocalUid()
	{
		RosterElementEntity u = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		return u == null ? null : u.getUser_uid();
	}

	/**
	 * 世界频道（BBS）的消息提醒：只保存在内存中，数据变化时通知其观察者（通知参数为本对象）。
	 */
	public static class BBSAlarmDto extends AlarmDto
	{
		private final Observable observable = new Observable()
		{
			@Override
			public void notifyObservers(Object arg)
			{
				setChanged();
				super.notifyObservers(arg);
			}
		};

		public void addObserver(Observer o)
		{
			observable.addObserver(o);
		}

		public void deleteObserver(Observer o)
		{
			observable.deleteObserver(o);
		}

		/**
		 * 未读数清零。
		 *
		 * @param notifyObserver true表示通知观察者
		 */
		public void resetFlagNum(boolean notifyObserver)
		{
			setFlagNum("0");
			if (notifyObserver)
				notifyChanged();
		}

		void notifyChanged()
		{
			observable.notifyObservers(this);
		}
	}
}
