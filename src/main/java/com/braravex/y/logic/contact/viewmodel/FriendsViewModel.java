/*
 * Builds the sorted friends list for the UI. A roster change triggers reloadFriendsData, which on
 * a background thread snapshots the roster, wraps and sorts each entry, and posts the list. A
 * separate live-status observer posts only the changed friend's uid, so one row can refresh. Both
 * observers are registered in the constructor and removed in onCleared.
 */
package com.braravex.y.logic.contact.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.ArrayListObservable;
import com.braravex.y.logic.contact.model.FriendItemValue;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import net.x52im.mobileimsdk.android.utils.MBThreadPoolExecutor;

/**
 * 朋友列表的数据源：全局好友数据变化时重新生成按字母分类排序的列表，好友上下线时通知界面刷新可见的item。
 */
public class FriendsViewModel extends ViewModel {
	private static final String TAG = FriendsViewModel.class.getSimpleName();

	/** 重新加载完成的好友列表 */
	private final MutableLiveData<List<FriendItemValue>> friendsDataReloadLiveData = new MutableLiveData<>();
	/** 某个好友的信息（如在线状态）变动，数据为其uid */
	private final MutableLiveData<String> friendsDataChangedLiveData = new MutableLiveData<>();

	/** 全局好友数据变动的观察者 */
	private final Observer rosterDatasObserver = (o, arg) -> reloadFriendsData();
	/** 好友上下线的观察者 */
	private final Observer liveStatusObserver = (o, arg) -> {
		// Notifications whose argument is not a RosterElementEntity are ignored.
		if (arg instanceof RosterElementEntity)
			friendsDataChangedLiveData.postValue(((RosterElementEntity) arg).getUser_uid());
	};

	/**
	 * Counts reload tasks that are queued but not yet started; each task decrements it as its
	 * first step.
	 */
	private final AtomicInteger loadingCount = new AtomicInteger(0);

	public FriendsViewModel() {
		ArrayListObservable<RosterElementEntity> roster = getRoster();
		if (roster != null)
			roster.addObserver(rosterDatasObserver);
		RosterElementEntity.addLiveStatusChangeObs(liveStatusObserver);
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		ArrayListObservable<RosterElementEntity> roster = getRoster();
		if (roster != null)
			roster.removeObserver(rosterDatasObserver);
		RosterElementEntity.removeLiveStatusChangeObs(liveStatusObserver);
	}

	private static ArrayListObservable<RosterElementEntity> getRoster() {
		try {
			// Any failure to reach the roster is logged and gives null, so callers skip the roster
			// instead of failing.
			return MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getRosterData(null, false);
		} catch (Exception e) {
			Log.w(TAG, e);
			return null;
		}
	}

	/**
	 * 在后台重新生成好友列表，完成后通过{@link #getFriendsDataReloadLiveData()}通知界面。
	 * 上次的加载尚未开始时，本次请求被忽略。
	 */
	public void reloadFriendsData() {
		// While a queued task has not started, a new request is dropped: that task reads the
		// roster only when it runs, so it still sees the latest data. Once the task starts, the
		// next request queues another run.
		if (loadingCount.get() > 0)
			return;
		loadingCount.incrementAndGet();
		MBThreadPoolExecutor.runInBackground(() -> {
			loadingCount.decrementAndGet();
			List<FriendItemValue> list = new ArrayList<>();
			ArrayListObservable<RosterElementEntity> roster = getRoster();
			if (roster != null) {
				// Iterates over a copy of the data list, so the loop works on a snapshot.
				for (RosterElementEntity ree : new ArrayList<>(roster.getDataList()))
					list.add(new FriendItemValue(ree));
			}
			Collections.sort(list);
			friendsDataReloadLiveData.postValue(list);
		});
	}

	public MutableLiveData<List<FriendItemValue>> getFriendsDataReloadLiveData() {
		return friendsDataReloadLiveData;
	}

	public MutableLiveData<String> getFriendsDataChangedLiveData() {
		return friendsDataChangedLiveData;
	}
}
