/*
 * Exposes the global unread friend-request count to the UI. The constructor subscribes to the
 * provider, and each provider notification posts the current count to the LiveData. onCleared
 * unsubscribes.
 */
package com.braravex.y.logic.contact.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.braravex.y.cache.FriendsReqProvider;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.Observer;

/**
 * 未读的加好友请求数：全局未读数变化时通知界面。
 */
public class FriendsReqViewModel extends ViewModel {
	/** 未读数变动，数据为新的未读数 */
	private final MutableLiveData<Integer> unreadCountChangedLiveData = new MutableLiveData<>();

	/**
	 * The notification argument is ignored and the count is read again from the provider.
	 * postValue lets this run on any thread.
	 */
	private final Observer unreadCountObserver = (o, arg) -> unreadCountChangedLiveData.postValue(getUnreadCount());

	public FriendsReqViewModel() {
		FriendsReqProvider p = provider();
		if (p != null)
			p.addObserver(unreadCountObserver);
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		FriendsReqProvider p = provider();
		if (p != null)
			p.deleteObserver(unreadCountObserver);
	}

	/**
	 * Looked up on every call and may be null, which every caller checks; with no provider the
	 * count reads as 0.
	 */
	private static FriendsReqProvider provider() {
		return MyApplication.getInstance2().getIMClientManager().getFriendsReqProvider();
	}

	/**
	 * 当前的未读数。
	 */
	public int getUnreadCount() {
		FriendsReqProvider p = provider();
		return p != null ? p.getUnreadCount() : 0;
	}

	/**
	 * 重新通知一次当前的未读数。
	 */
	public void reloadUnreadCountData() {
		// Posts the count even when it has not changed, for a screen that needs the current value
		// again.
		unreadCountChangedLiveData.postValue(getUnreadCount());
	}

	/**
	 * 未读数清零（并通知界面）。
	 */
	public void clearUnreadCountData() {
		FriendsReqProvider p = provider();
		if (p != null)
			p.clearUnreadCount(true);
	}

	public MutableLiveData<Integer> getUnreadCountChangedLiveData() {
		return unreadCountChangedLiveData;
	}
}
