/*
 * Bridges the IM client's alarm (conversation list) provider, its BBS alarm data and the
 * network-status listener into three LiveData streams for the UI. The constructor registers three
 * java.util.Observer lambdas, and onCleared removes them, so the registration lasts as long as the
 * ViewModel. Every publish uses postValue, so any thread may trigger it, and the UI receives
 * values on the main thread. The list stream carries whatever the provider's getDataList returns.
 * loadAlarmsDataOnce seeds all three streams the first time the screen asks.
 */
package com.braravex.y.logic.alarm.impl;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.ArrayListObservable;
import com.braravex.y.IMClientManager;
import com.braravex.y.cache.AlarmsProvider;
import com.braravex.y.logic.alarm.model.AlarmDto;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.List;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

import net.x52im.mobileimsdk.android.utils.MBThreadPoolExecutor;

/**
 * 首页"消息"（alarms）的数据源：会话列表变动、网络连接状态变化、世界频道（BBS）提醒变动时通知界面。
 */
public class AlarmsViewModel extends ViewModel {
	private static final String TAG = AlarmsViewModel.class.getSimpleName();

	/** 会话列表已变动（数据即全局会话列表） */
	private final MutableLiveData<List<AlarmDto>> alarmsLiveData = new MutableLiveData<>();
	/** 与IM服务器的连接状态已变化，数据为是否已连接 */
	private final MutableLiveData<Boolean> netConnectionChangeLiveData = new MutableLiveData<>();
	/** 世界频道的提醒已变动 */
	private final MutableLiveData<AlarmsProvider.BBSAlarmDto> bbsAlarmLiveData = new MutableLiveData<>();

	/**
	 * Ignores the notification payload and re-reads the whole list from the provider each time.
	 */
	private final Observer alarmsDatasObserver = (o, arg) -> postAlarms();
	/**
	 * Queries the SDK for the connection state again instead of reading it from the payload.
	 */
	private final Observer networkStatusObserver = (o, arg) -> netConnectionChangeLiveData.postValue(isConnected());
	/**
	 * Casts the payload directly, so the BBS notifier must pass a BBSAlarmDto or null, or a
	 * ClassCastException is thrown on the notifying thread.
	 */
	private final Observer bbsAlarmObserver = (o, arg) -> bbsAlarmLiveData.postValue((AlarmsProvider.BBSAlarmDto) arg);

	/** 首次加载是否已执行 */
	private final AtomicBoolean loadedOnce = new AtomicBoolean(false);

	public AlarmsViewModel() {
		IMClientManager imc = imc();
		// If the IM client manager is not available yet (imc() logged and returned null), no
		// observers are attached and the streams stay empty until a load call.
		if (imc != null && imc.getAlarmsProvider() != null) {
			imc.getAlarmsProvider().getAlarmsData().addObserver(alarmsDatasObserver);
			imc.getAlarmsProvider().getBBSAlarmData().addObserver(bbsAlarmObserver);
		}
		// onCleared passes null to this same setter to detach the network observer again.
		if (imc != null && imc.getBaseEventListener() != null)
			imc.getBaseEventListener().setNetworkStatusObserver(networkStatusObserver);
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		IMClientManager imc = imc();
		if (imc != null && imc.getAlarmsProvider() != null) {
			// The list container uses removeObserver and the BBS data uses deleteObserver; both
			// must mirror the constructor's adds so the providers stop calling into a cleared
			// ViewModel.
			imc.getAlarmsProvider().getAlarmsData().removeObserver(alarmsDatasObserver);
			imc.getAlarmsProvider().getBBSAlarmData().deleteObserver(bbsAlarmObserver);
		}
		if (imc != null && imc.getBaseEventListener() != null)
			imc.getBaseEventListener().setNetworkStatusObserver(null);
	}

	/**
	 * Any exception from the application singleton lookup is logged and turned into null, and
	 * every caller in this class checks for that null.
	 */
	private static IMClientManager imc() {
		try {
			return MyApplication.getInstance2().getIMClientManager();
		} catch (Exception e) {
			Log.w(TAG, e);
			return null;
		}
	}

	private static boolean isConnected() {
		return net.x52im.mobileimsdk.android.ClientCoreSDK.getInstance().isConnectedToServer();
	}

	private void postAlarms() {
		IMClientManager imc = imc();
		if (imc != null && imc.getAlarmsProvider() != null)
			alarmsLiveData.postValue(imc.getAlarmsProvider().getAlarmsData().getDataList());
	}

	/**
	 * 在后台读取会话列表（首次读取时从本地记录加载），完成后通知界面。
	 */
	public void loadAlarmsData() {
		// Does the read off the calling thread; postValue then delivers the list to observers on
		// the main thread.
		MBThreadPoolExecutor.runInBackground(this::postAlarms);
	}

	/**
	 * 只在第一次调用时加载会话列表，并同时通知一次连接状态和世界频道提醒。
	 */
	public void loadAlarmsDataOnce() {
		// compareAndSet lets only the first caller run the seeding, even if two threads race.
		// Later calls do nothing, so use loadAlarmsData to refresh.
		if (loadedOnce.compareAndSet(false, true)) {
			loadAlarmsData();
			// Posted right away because the network observer only fires when notified, so a screen
			// opened with no state change would otherwise get no value.
			netConnectionChangeLiveData.postValue(isConnected());
			IMClientManager imc = imc();
			if (imc != null && imc.getAlarmsProvider() != null)
				bbsAlarmLiveData.postValue(imc.getAlarmsProvider().getBBSAlarmData());
		}
	}

	/**
	 * 清除所有会话（含世界频道）的未读标记。
	 */
	public void clearAllAlarmsAndBBSUnread() {
		IMClientManager imc = imc();
		if (imc != null && imc.getAlarmsProvider() != null) {
			imc.getAlarmsProvider().clearAllUnread();
			// Re-posts the list at once after clearing, so the badges drop without waiting for a
			// provider notification.
			postAlarms();
		}
	}

	public MutableLiveData<List<AlarmDto>> getAlarmsLiveData() {
		return alarmsLiveData;
	}

	public MutableLiveData<Boolean> getNetConnectionChangeLiveData() {
		return netConnectionChangeLiveData;
	}

	public MutableLiveData<AlarmsProvider.BBSAlarmDto> getBbsAlarmLiveData() {
		return bbsAlarmLiveData;
	}
}
