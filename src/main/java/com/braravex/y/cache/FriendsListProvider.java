package com.braravex.y.cache;

import android.content.Context;
import android.util.Log;

import com.android.ArrayListObservable;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.network.http.async.RefreshRosterAsync;
import com.braravex.y.utils.ToolKits;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;

/**
 * 好友列表（roster）数据Provider类：内存中的好友列表，每次登录（含断线重连）成功后从服务端刷新。
 */
public class FriendsListProvider
{
	private static final String TAG = FriendsListProvider.class.getSimpleName();

	/** 好友列表数据容器 */
	private ArrayListObservable<RosterElementEntity> rosterData = null;

	public FriendsListProvider()
	{
		rosterData = new ArrayListObservable<RosterElementEntity>();
	}

	/**
	 * 同步方式从服务端查询本人的好友列表。
	 *
	 * @return 查询结果，其返回值为好友列表的json
	 */
	public static DataFromServer getRosterDatasFromServer(Context context)
	{
		// 请求前本地必须有了相应的用户信息
		RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if (localUserInfo == null)
		{
			ToolKits.fetalErrorAlert(context);
			return DataFromServer.createDefaultFailed();
		}
		return HttpRestHelper.submitGetRosterToServer(localUserInfo.getUser_uid());
	}

	/**
	 * 同步方式从服务端刷新好友列表（会阻塞调用线程）。
	 *
	 * @return true表示刷新成功
	 */
	public boolean refreshRosterSync(Context context)
	{
		DataFromServer dfs = getRosterDatasFromServer(context);
		boolean result = dfs != null && dfs.isSuccess();
		if (result)
			putFriends(HttpRestHelper.parseGetRosterFromServer((String) dfs.getReturnValue()));
		return result;
	}

	/**
	 * 异步方式从服务端刷新好友列表。
	 */
	public void refreshRosterAsync(Context context)
	{
		new RefreshRosterAsync(context)
		{
			@Override
			protected void postData(ArrayList<RosterElementEntity> dataList)
			{
				FriendsListProvider.this.putFriends(dataList);
			}
		}.execute();
	}

	/**
	 * 好友列表数据。
	 *
	 * @param force true表示先从服务端同步刷新（会阻塞调用线程），否则直接返回内存中的数据
	 */
	public ArrayListObservable<RosterElementEntity> getRosterData(Context context, boolean force)
	{
		if (force)
			refreshRosterSync(context);
		return rosterData;
	}

	/**
	 * 用从服务端取得的好友列表替换内存中的列表，并通知观察者。
	 */
	public void putFriends(ArrayList<RosterElementEntity> newDatas)
	{
		rosterData.putDataList(newDatas, true);
	}

	/**
	 * 加入一个好友（已在列表中时用新的信息替换），并通知观察者。
	 */
	public void putFriend(RosterElementEntity friend)
	{
		if (friend == null)
			return;

		int index = getIndex(friend.getUser_uid());
		if (index != -1)
		{
			rosterData.getDataList().set(index, friend);
			rosterData.notifyObservers(new ArrayListObservable.UpdateDataToObserver<RosterElementEntity>(ArrayListObservable.UpdateTypeToObserver.unknow, friend));
		}
		else
			rosterData.add(friend);
	}

	/**
	 * 从好友列表（内存）中删除指定好友，并通知观察者。
	 *
	 * @return true表示删除成功，好友不在列表中时为false
	 */
	public boolean remove(String uid)
	{
		int index = getIndex(uid);
		return index != -1 && rosterData.remove(index, true) != null;
	}

	/**
	 * 在好友列表中查找好友（找不到时记一条日志）。
	 *
	 * @return 不是好友时返回null
	 */
	public RosterElementEntity getFriendInfoByUid(String uid)
	{
		RosterElementEntity ree = getFriendInfoByUid2(uid);
		if (ree == null)
			Log.d(TAG, "uid=" + uid + "不在好友列表中。");
		return ree;
	}

	/**
	 * 在好友列表中查找好友。
	 *
	 * @return 不是好友时返回null
	 */
	public RosterElementEntity getFriendInfoByUid2(String uid)
	{
		int index = getIndex(uid);
		return index == -1 ? null : rosterData.get(index);
	}

	/**
	 * 是否本人的好友。
	 */
	public boolean isUserInRoster(String uid)
	{
		return getFriendInfoByUid(uid) != null;
	}

	/**
	 * 是否本人的好友（不记日志）。
	 */
	public boolean isUserInRoster2(String uid)
	{
		return getIndex(uid) != -1;
	}

	/**
	 * 将所有好友设为离线（如与IM服务器的连接断开时）。
	 */
	public void offlineAll()
	{
		for (RosterElementEntity ree : rosterData.getDataList())
			ree.offline();
	}

	/**
	 * 好友数。
	 */
	public int size()
	{
		return rosterData.getDataList().size();
	}

	private int getIndex(String uid)
	{
		if (uid != null)
		{
			ArrayList<RosterElementEntity> list = rosterData.getDataList();
			for (int i = 0; i < list.size(); i++)
			{
				if (uid.equals(list.get(i).getUser_uid()))
					return i;
			}
		}
		return -1;
	}
}
