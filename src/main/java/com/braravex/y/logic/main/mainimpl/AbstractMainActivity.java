/*
 * Base activity for the main screens. On create it runs an app health check, registers with
 * AppManager and binds GeniusService. On each resume it installs two chat-request observers on the
 * shared transfer-data listener, and on destroy it reverses these steps. A static owner field
 * records which instance last installed the observers, so a destroyed instance clears them only if
 * no newer instance has taken over. Scan results that come back under request code 1016 are handed
 * to QRCodeScanActivity.
 */
package com.braravex.y.logic.main.mainimpl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.AppManager;
import com.android.widget.ActivityRoot;
import com.braravex.y.logic.chat_friend.utils.ObserverFactory;
import com.braravex.y.logic.main.LoginActivity;
import com.braravex.y.logic.qrcode.QRCodeScanActivity;
import com.braravex.y.service.GeniusService;
import com.king.zxing.CameraScan;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.Observer;

/**
 * APP应用主Activity的各基类中的抽象基类，主要处理IMView相关公用事务。
 */
public class AbstractMainActivity extends ActivityRoot {
	private final static String TAG = AbstractMainActivity.class.getSimpleName();
	
	// (视频)聊天请求通知观察者
	private Observer viodeoChatRequestObserver = new ObserverFactory.ViodeoChatRequestObserver(AbstractMainActivity.this);
	// (实时)语音请求通知观察者
	private Observer realTimeVoiceChatRequestForNotIntChatUIObserver = new ObserverFactory.RealTimeVoiceChatRequestForNotIntChatUIObserver(AbstractMainActivity.this);
	// 当前已注册UI观察者的Activity实例
	private static AbstractMainActivity observersOwner;
	
	// 后台通信服务的绑定相关字段
	private GeniusService boundService;
	private ServiceConnection serviceConnection = new ServiceConnection() {
		// 每次绑定
		public void onServiceConnected(ComponentName className, IBinder service) {
			// boundService stays null until this callback arrives some time after bindService, and
			// is set back to null on disconnect.
			boundService = ((GeniusService.LocalBinder) service).getService();
		}
		// 每次解绑
		public void onServiceDisconnected(ComponentName className) {
			boundService = null;
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // When the check returns true the activity has already called finish, so registration and
        // service binding are skipped.
        if(appHearthCheckInvalid()) {
        	return;
		}
        
		AppManager.getAppManager().addActivity(this);

		// 绑定后台通信服务
		doBindService();
    }

    @Override
    protected void onResume() {
    	// 初始化UI观念者
    	initObservers();
    	super.onResume();
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			// Only OK results with data under request code 1016 are parsed as QR scan results; all
			// other results are ignored here.
			if (data != null && requestCode == 1016) {
				String result = CameraScan.parseScanResult(data);
				Log.v(TAG, "2维码扫码结果：" + result);
				QRCodeScanActivity.processQRCodeScanResult(this, result);
			}
		}
	}
    
	/**
	 * 初始化各种UI观察者，以便一旦收到相应的数据立即刷新UI。
	 */
	private void initObservers() {
		observersOwner = this;
		// (视频)聊天请求通知观察者
		imc().getTransDataListener().setViodeoChatRequestObserver(viodeoChatRequestObserver);
		// 在并没有打开联天界面的情况语音请求通知的观察者
		imc().getTransDataListener().setRealTimeVoiceChatRequestForNotIntChatUIObserver(realTimeVoiceChatRequestForNotIntChatUIObserver);
	}

	/**
	 * 清除各种UI观察者。
	 */
	private void clearObservers() {
		// If another instance resumed later and took ownership, this one returns without touching
		// the observers, so it does not remove that instance's registrations.
		if(observersOwner != this) {
			return;
		}
		observersOwner = null;
		// 释放UI观念者
		imc().getTransDataListener().setViodeoChatRequestObserver(null);
		imc().getTransDataListener().setRealTimeVoiceChatRequestForNotIntChatUIObserver(null);
	}

	/**
	 * 【APP异常现场检查-主】检查当前App是否处于异常现场。
	 * 在本Activity创建时，检查MyApplication.appHearthCheckFlag，
	 * 如果是异常现场，立即终止本Activity并尝试重新加载App入口界面。
	 *
	 * @return true表示App处于异常现场（即启动被拒，立即终止Activity的运行）, false表示未检测到异常现场（即可正常加载本Activity继续运行）
	 */
	private boolean appHearthCheckInvalid() {
		try {
			String thisActivityClassName = this.getClass().getSimpleName();

			// A flag value of -1 marks the abnormal state; any other value lets the activity load
			// normally.
			if(MyApplication.appHearthCheckFlag == -1) {
				Log.w(TAG, "【APP异常现场检查-主】已在"+thisActivityClassName+"中检测到APP异常现场，马上进入异常重启逻辑（即接力跳转到闪屏入口界面【第2/2步】）。。。");

				// 【APP异常现场检查-主】【第 2/2 步】 跳转回首页，即正常的闪屏入口界面
				Context appContext = MyApplication.getInstance2();
				Intent i = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
				// NEW_TASK is required because the launch intent is started from the application
				// context rather than from an activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				appContext.startActivity(i);

				LoginActivity.systemExit(appContext, false);

				// 结束本Activity
				this.finish();

				return true;
			} else {
				Log.d(TAG, "【APP异常现场检查-主】在"+thisActivityClassName+"中未检测到APP异常现场，什么也不需要做！（MyApplication.appHearthCheckFlag="+MyApplication.appHearthCheckFlag+"）");
				return false;
			}
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		// Reached only when the check throws; the activity then carries on as if no abnormal state
		// was found.
		return false;
	}

	/**
	 * 绑定后台服务。
	 */
	protected void doBindService() {
		// Binds through the application context, so doUnbindService must unbind with the same
		// context and the same connection object.
		getApplicationContext().bindService(new Intent(getApplicationContext(), GeniusService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 解绑后台服务。
	 */
	protected void doUnbindService() {
		try {
			// unbindService throws for a connection that was never bound, for example when
			// onCreate returned early; the exception is logged and ignored.
			getApplicationContext().unbindService(serviceConnection);
		} catch (Exception e) {
			Log.w(TAG, e);
		}
	}

	@Override
    protected void onDestroy() {
		Log.i(TAG, "onDestroy？");
		// 清除UI观察者
		clearObservers();

		// 解绑后台服务
		doUnbindService();

		AppManager.getAppManager().removeActivity(this);

		super.onDestroy();
    }
}
