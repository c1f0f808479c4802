package com.braravex.y.cache;

import android.content.Context;
import android.util.Log;

import com.android.ArrayListObservable;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.network.http.async.RefreshGroupsAsync;
import com.braravex.y.utils.ToolKits;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;

/**
 * 群聊列表（群组列表）数据Provider类，封装有群组列表数据的各种操作方法。
 */
public class GroupsProvider {
	/**
	 * Log tag shared by the instance methods and by the static helpers.
	 */
	private static final String TAG = "GroupsProvider";
	
	/** 用于保存群组列表的实际数据容器 */
	private ArrayListObservable<GroupEntity> groupsListData = null;

	/**
	 * The container is created here and never reassigned, so the null checks in the lookup methods
	 * below never find it null.
	 */
	public GroupsProvider() {
		groupsListData = new ArrayListObservable<GroupEntity>();
	}

	/**
	 * 更新一个群信息实体对象。更新依据是：参数里的群id能在本地列表中找到相应群时候，就更新它。
	 *
	 * @param newGe 新的群信息实体
	 */
	public void updateGroup(GroupEntity newGe){
		// A null entity or a gid that is not cached is ignored. Nothing is inserted and observers
		// are not notified.
		if(newGe != null){
			GroupEntity rawGe = this.getGroupInfoByGid(newGe.getG_id());
			if(rawGe != null){
				// 注意：本处直接取引用来执行数据更新，由于groupsListData持有的其实就是对象的直接引用，
				// 所以本处的更新会在引用这个集合的所有地方看到效果
				rawGe.update(newGe);
			}
		}
	}

	/**
	 * 添加指定群的信息到集合中。
	 *
	 * @param index 插入的位置
	 * @param groupEntity 群信息对象
	 */
	public void putGroup(int index, GroupEntity groupEntity){
		// 已存在该群时，替换该群当前所在位置的旧数据
		if(this.isInGroupList(groupEntity.getG_id()))
		{
			int existIndex = this.getIndex(groupEntity.getG_id());
			groupsListData.remove(existIndex, false);
			groupsListData.add(existIndex, groupEntity);
		}
		else
		{
			groupsListData.add(index, groupEntity);
		}
	}

	/**
	 * 添加指定群的信息到集合中（新的群信息会被添加到集合首部）。
	 *
	 * @param groupEntity 群信息对象
	 * @see #putGroup(int, GroupEntity)
	 */
	public void putGroup(GroupEntity groupEntity){
		// New groups go to the head of the list.
		this.putGroup(0, groupEntity);
	}

	/**
	 * 添加一个群列表到本地缓存中并通知观察者数据已改变（一般用于从服务端返回本人所有群
	 * 信息的场景通知列表刷新）。
	 *
	 * @param newDatas
	 * @see #putGroup(int, GroupEntity)
	 * @see #putGroup(GroupEntity)
	 */
	public void putGroups(ArrayList<GroupEntity> newDatas){
		this.groupsListData.putDataList(newDatas, false);
		// Observers are notified only when the list is non-empty after the merge. The event
		// carries just the last element as an add, not the whole list.
		if(this.groupsListData.getDataList().size()> 0){
			GroupEntity lastObj = this.groupsListData.get(this.groupsListData.getDataList().size()-1);
			// 通知观察者有新更新来了
			ArrayListObservable.UpdateDataToObserver<GroupEntity> o = new ArrayListObservable.UpdateDataToObserver<GroupEntity>(ArrayListObservable.UpdateTypeToObserver.add, lastObj);
			this.groupsListData.notifyObservers(o);
		}
	}

	/**
	 * 从本地群列表（内存缓存）中删除指定群，成功删除后将自动通知观察者。
	 *
	 * @param index 欲删除的指定群的索引
	 * @return 成功删除返回true，否则是false
	 * @see #getIndex(String)
	 * @see #getIndex(GroupEntity)
	 * @see #checkIndexValid(int)
	 */
	public boolean remove(int index){
		// This overload always notifies observers on a successful removal.
		return remove(index, true);
	}

	/**
	 * 从本地群列表（内存缓存）中删除指定群。
	 *
	 * @param index 欲删除的指定群的索引
	 * @param notifyObserver 删除成功时，是否通知本数据的观察者
	 * @return 成功删除返回true，否则是false
	 * @see #getIndex(GroupEntity)
	 * @see #checkIndexValid(int)
	 */
	public boolean remove(int index, boolean notifyObserver){
		// The index check runs first, so an out-of-range index, including the -1 that getIndex
		// returns for an unknown gid, yields false without touching the list.
		return (this.checkIndexValid(index)&& this.groupsListData.remove(index, notifyObserver)!=null);
	}

	/**
	 * 从本地群列表（内存缓存）中删除指定群，成功删除后将自动通知观察者。
	 * <p>
	 * <b>注意：</b>删除操作只从本地缓存中删除。</p>
	 *
	 * @param gid 欲删除的指定群的gid
	 * @return 成功删除返回true，否则是false
	 * @see #getIndex(String)
	 * @see #checkIndexValid(int)
	 */
	public boolean remove(String gid){
		// An unknown gid resolves to -1 here, so the call returns false.
		return this.remove(this.getIndex(gid), true);
	}

	/**
	 * 从本地群列表（内存缓存）中删除指定群。
	 * <p>
	 * <b>注意：</b>删除操作只从本地缓存中删除。</p>
	 *
	 * @param gid 欲删除的指定群的gid
	 * @param notifyObserver 删除成功时，是否通知本数据的观察者
	 * @return 成功删除返回true，否则是false
	 * @see #getIndex(String)
	 * @see #checkIndexValid(int)
	 */
	public boolean remove(String gid, boolean notifyObserver){
		int index = this.getIndex(gid);
		return this.remove(index, notifyObserver);
	}

	/**
	 * 根据本地群列表（内存缓存中的）中的指定的gid进行查询，以查看该gid是否存在。
	 *
	 * @param gid 群id
	 * @return true是在列表中的，否则是false
	 */
	public boolean isInGroupList(String gid){
		// Every cached entity must have a non-null g_id, or the equals call below throws. A null
		// gid simply matches nothing.
		if(this.groupsListData != null)
		{
			for(GroupEntity ge : this.groupsListData.getDataList())
			{
				// 找到该gid对应的群
				if(ge.getG_id().equals(gid))
					return true;
			}
		}

		// 查不到就返回false
		return false;
	}

	/**
	 * 根据本地群列表（内存缓存中的）中的指定的gid进行查询，以查看该gid群是否存在
	 * 列表中，如果存在，则返回它的GroupEntity对象，否则返回null。
	 *
	 * @param gid 群id
	 * @return 本地群列表中存在时候返回本对象引用，否则返回null
	 */
	public GroupEntity getGroupInfoByGid(String gid){
		if(this.groupsListData != null)
		{
			// Returns the live cached object, not a copy. Mutating it changes what every holder of
			// this list sees.
			for(GroupEntity ge : this.groupsListData.getDataList())
			{
				// 找到该gid对应的群信息并返回
				if(ge.getG_id().equals(gid))
					return ge;
			}
		}

		// 查不到就返回空
		return null;
	}
	
	/**
	 * 返回本地群列表（内存缓存中的）中指定gid的索引。
	 * <p>
	 * 如果要查询的群不在缓存中，则返回值是-1。
	 * 
	 * @param gid 要查询的群gid
	 * @return 存在返回索引，否则返回-1
	 */
	public int getIndex(String gid){
		// The -1 sentinel is returned when nothing matches. On duplicate gids the first position
		// wins.
		int index = -1;
		if(this.groupsListData != null)
		{
			for(int i = 0; i< this.groupsListData.getDataList().size() ; i++)
			{
				GroupEntity ge = this.groupsListData.get(i);
	
				if(ge.getG_id().equals(gid))
				{
					index = i;
					break;
				}
			}
		}
		
		return index;
	}
	
	/**
	 * 返回本地群列表(内存缓存)中指定群的索引。
	 * <p>
	 * 如果要查询的群不在缓存中，则返回值是-1。
	 * 
	 * @param groupEntity 要查询的群对象
	 * @return 存在返回索引，否则返回-1
	 */
	public int getIndex(GroupEntity groupEntity){
		// The argument must not be null. Only its gid is compared, not the object identity.
		return this.getIndex(groupEntity.getG_id());
	}

	/**
	 * 判断指定的索引值在本地群列表缓存中是否是一个可用index。
	 *
	 * @param index 索引值
	 * @return 存在返回true，否则返回false
	 */
	public boolean checkIndexValid(int index){
		// Valid range is 0 to size-1. On an empty list this upper bound is -1, so every index is
		// rejected.
		if(index< 0|| index> (this.groupsListData.getDataList().size() - 1))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * 获取群列表大小。
	 *
	 * @return 群列表大小
	 */
	public int size(){
		return this.groupsListData.getDataList().size();
	}

	/**
	 * 同步方式获取群列表（通过服务端，查询本人可以有权限查看的所有群/组）。
	 *
	 * @param context
	 * @return true表示加载数据并成功填充了新的数据源，否则失败
	 */
	public boolean refreshGroupsListSync(Context context){
		// The request runs on the calling thread, so this blocks until the server answers.
		final DataFromServer dfs = getGroupsListFromServer(context);
		// On a null or unsuccessful response the cache is left unchanged and false is returned.
		boolean result = dfs != null && dfs.isSuccess();
		if(result){
			//parse data from server to global data object
			String retValue = (String)dfs.getReturnValue();
			ArrayList<GroupEntity> groupsList = HttpRestHelper.parseGetGroupsListFromServer(retValue);
			this.putGroups(groupsList);
		}
		return result;
	}

	/**
	 * 异步方式从服务端获取群列表（通过服务端，查询本人可以有权限查看的所有群/组）。
	 *
	 * @param context
	 */
	public void refreshGroupsListAsync(Context context){
		// Results from the background task are merged through putGroups, so observers get the same
		// single add event as with the synchronous path.
		RefreshGroupsAsync asy = new RefreshGroupsAsync(context){
			@Override
			protected void postData(ArrayList<GroupEntity> newDatas) {
				GroupsProvider.this.putGroups(newDatas);
			}
		};
		asy.execute(new String[0]);
	}

	/**
	 * 直接数据集的形式获取本地群列表数据。
	 * <p>
	 * <b>注意：</b><tt>force</tt>参数值设定为true时本方法将变成一个同步方法，请注意UI的卡顿哦。</p>
	 *
	 * @param force 该参数设定为true时表示将从服务端强制重新获取最新的群数据，否则直接从内存缓存中返回
	 * @param context 上下文对象
	 * @return 群列表数据
	 * @see #putGroup(GroupEntity)
	 * @see #refreshGroupsListAsync(Context)
	 */
	public ArrayListObservable<GroupEntity> getGroupsListData(Context context, boolean force){
		// The refresh result is ignored. If it fails, the current cached list is still returned.
		if(force)
			refreshGroupsListSync(context);
		return groupsListData;
	}

	/**
	 * 获得用于显示的世界频道详情信息
	 *
	 * @return
	 */
	public static GroupEntity getDefaultWordChatEntity() {
		// A new entity is built on each call with the fixed gid "-1". It is never added to the
		// cached list.
		GroupEntity entity = new GroupEntity();
		entity.setG_id("-1");
		entity.setG_name("世界频道");

		return entity;
	}

	/**
	 * 同步方式（通过服务端，查询本人可以有权限查看的所有群/组）。
	 *
	 * @param context
	 * @return 查询结果对象，里面包含了群列表/组等数据
	 */
	public static DataFromServer getGroupsListFromServer(Context context){
		// 请求前本地必须有了相应的用户信息哦
		RosterElementEntity localUserInfo = MyApplication.getInstance(context)
				.getIMClientManager().getLocalUserInfo();
		// Without a logged-in user no request is sent. The user is alerted and a failed result is
		// returned instead.
		if(localUserInfo == null){
			ToolKits.fetalErrorAlert(context);
			return DataFromServer.createDefaultFailed();
		}

		return HttpRestHelper.submitGetGroupsListFromServer(localUserInfo.getUser_uid());
	}

	/**
	 * 判断本人是否是指定gid群的群主。
	 * 注意：本方法是直接从本地群列表中查找相应群的，因此，调用本方
	 * 法时，必须确保本人的本地群列表已经合法，否则本方法很可能就返回了错误结果！
	 * 
	 * @param gid 指定的群gid
	 * @return true表示本人是群主，否则不是群主
	 */
	public static boolean isThisGroupOwner(String gid){
		// This relies only on the cached list. A gid that is not cached is reported as not owned.
		GroupEntity groupEntity = MyApplication.getInstance2().getIMClientManager()
			.getGroupsProvider().getGroupInfoByGid(gid);
		if(groupEntity != null){
			return isGroupOwner(groupEntity.getG_owner_user_uid());
		}
		return false;
	}
	
	/**
	 * 判断指定的群主uid是否是本人的uid。
	 * 
	 * @param ownerUid 群主uid
	 * @return true表示是本人，否则不是
	 */
	public static boolean isGroupOwner(String ownerUid){
		// The local user info is not null-checked here, so this must only be called while a user
		// is logged in. A null ownerUid gives false.
		return MyApplication.getInstance2().getIMClientManager().getLocalUserInfo().getUser_uid().equals(ownerUid);
	}

	/**
	 * 获得本人在群里的昵称。<b>本方法是直接从本地群列表中找到该群，
	 * 然后再从找到的该群信息中取本人在此群的群昵称，而不向服务端发起查询请求！</b>
	 * 
	 * @param context 上下文
	 * @param gid 需查询数据的群的gid
	 * @return 本人在该群中的群昵称
	 */
	public static String getMyNickNameInGroupEx(Context context, String gid){
		// Stays null if the lookup throws, so callers must handle a null nickname.
		String dfNickName = null;
		
		try
		{
			GroupEntity ngei = MyApplication.getInstance2().getIMClientManager()
					.getGroupsProvider().getGroupInfoByGid(gid);
			if(ngei != null){
				dfNickName = getMyNickNameInGroup(context, ngei.getNickname_ingroup());
			}
			else{
				// A group that is not cached falls back to the personal nickname.
				dfNickName = getMyNickNameInGroup(context, null);
			}
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}

		return dfNickName;
	}

	/**
	 * 获得本人在群里的昵称（无群昵称时使用本人的个人昵称）。
	 *
	 * @param context
	 * @param dfNickName 本人在此群内的群昵称
	 * @return 本人在该群中的群昵称
	 */
	public static String getMyNickNameInGroup(Context context, String dfNickName){
		if(!CommonUtils.isStringEmpty(dfNickName, true))
			return dfNickName;
		
		RosterElementEntity myuie = MyApplication.getInstance(context)
			.getIMClientManager().getLocalUserInfo();
		// Returns an empty string rather than null when no local user is known.
		return myuie != null ? myuie.getNickname() : "";
	}

	/**
	 * 获得群里的用户昵称（如果该用户有群昵称，则返回群昵称，否则返回个人昵称）。
	 *
	 * @param uNickName 默认昵称（用于用户无群昵称时）
	 * @param uGroupNickName 用户在此群内的群昵称
	 * @return 用户在该群中的昵称
	 */
	public static String getNickNameInGroup(String uNickName, String uGroupNickName) {
		// An empty group nickname falls back to uNickName, which may itself be null.
		if (!CommonUtils.isStringEmpty(uGroupNickName, true)) {
			return uGroupNickName;
		}
		return uNickName;
	}

	public void refreshGroupImageUpdateTimestamp(String gid){
		// A null gid is skipped. An unknown gid reaches the overload as null and is skipped there.
		if(gid != null){
			this.refreshGroupImageUpdateTimestamp(this.getGroupInfoByGid(gid));
		}
	}

	public void refreshGroupImageUpdateTimestamp(GroupEntity ge){
		if(ge != null){
			// This value serves as the Glide signature for the group image, so bumping it forces
			// the next load to bypass the old cached image.
			ge.setGroupImageUpdateTimestamp(System.currentTimeMillis());
			Log.v(TAG, "注意：正在刷新群id="+ge.getG_id()+", gname="+ge.getG_name()+" 的GroupImageUpdateTimestamp！");
		}
	}

	public String getGroupImageUpdateTimestampS(String gid){
		GroupEntity ge = this.getGroupInfoByGid(gid);
		// A missing group or a timestamp of 0 or less yields null, which means no signature and
		// indefinite reuse of the cached image.
		return (ge != null && ge.getGroupImageUpdateTimestamp() > 0) ? String.valueOf(ge.getGroupImageUpdateTimestamp()) : null;
	}
}
