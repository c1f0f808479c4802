/*
 * Base for main-screen activities. It binds the IM background service for the activity's lifetime
 * and routes incoming video and real-time voice chat requests to this screen. onCreate starts the
 * binding, and each onResume installs the two request observers on the IM client's data listener.
 * onDestroy removes the observers and unbinds, so they stay installed from the first resume until
 * destruction. onActivityResult also handles the result of a QR scan that returns request code
 * 1016.
 */
package com.valvotra.htjxuser.w.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.braravex.y.logic.chat_friend.utils.ObserverFactory;
import com.braravex.y.logic.main.LoginActivity;
import com.braravex.y.logic.main.mainimpl.AbstractMainActivity;
import com.braravex.y.logic.qrcode.QRCodeScanActivity;
import com.braravex.y.service.GeniusService;
import com.king.zxing.CameraScan;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.Observer;

/**
 * 主界面父类Activity：绑定IM服务，并注册视频/实时语音聊天请求观察者。
 */
public abstract class AbstractAppMainActivity extends AppActivityRoot {
    /**
     * The tag is taken from AbstractMainActivity, not this class, so log lines from here appear
     * under that class's name.
     */
    private static final String TAG = AbstractMainActivity.class.getSimpleName();
    //通过onServiceConnected和onServiceDisconnected方法获取服务实例，而无需在客户端实例化
    private GeniusService boundService;

    private Observer viodeoChatRequestObserver = new ObserverFactory.ViodeoChatRequestObserver(this);
    private Observer realTimeVoiceChatRequestForNotIntChatUIObserver = new ObserverFactory.RealTimeVoiceChatRequestForNotIntChatUIObserver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doBindService();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not just once, so the observers are installed again after any
        // change made while this activity was paused.
        initObservers();
        super.onResume();
    }

    /**
     * 用于二维码扫描使用的接收回来结果的方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results without data are ignored. Only request code 1016 is handled:
        // the decoded text is logged and passed to QRCodeScanActivity for processing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1016:
                    String resultQRCodeScanDate = CameraScan.parseScanResult(data);
                    Log.v(TAG, "2维码扫码结果：" + resultQRCodeScanDate);
                    QRCodeScanActivity.processQRCodeScanResult(this, resultQRCodeScanDate);
                    break;
                default:
                    break;
            }
        }
    }

    private void initObservers() {
        imc().getTransDataListener().setViodeoChatRequestObserver(viodeoChatRequestObserver);
        imc().getTransDataListener().setRealTimeVoiceChatRequestForNotIntChatUIObserver(realTimeVoiceChatRequestForNotIntChatUIObserver);
    }

    //-------------------------观察者通用处理 - 开始
    private void clearObservers() {
        // Setting both observers to null stops chat requests that arrive after destruction from
        // reaching this finished activity.
        imc().getTransDataListener().setViodeoChatRequestObserver(null);
        imc().getTransDataListener().setRealTimeVoiceChatRequestForNotIntChatUIObserver(null);
    }
    //-------------------------观察者通用处理 - 结束

    /**
     * APP异常现场检查。
     * <p>
     * <b>返回值：</b>true表示检测到APP异常退出现场并直接进行了异常恢复处理，可以在当前调用此行为的Activity中停止后续自定义逻辑，
     * false表示检测正常，即不需要进行异常恢复处理
     * </p>
     *
     * @return boolean true表示检测到APP异常退出现场并直接进行了异常恢复处理，
     * false表示检测正常，即不需要进行异常恢复处理
     */
    private boolean appHearthCheckInvalid() {
        // A flag value of -1 triggers recovery: the app's launcher intent is started, the app
        // exits through LoginActivity.systemExit, this activity finishes and the method returns
        // true. Any exception along the way, including one from a null launcher intent, is logged
        // and the method returns false.
        try {
            String className = getClass().getSimpleName();
            if (MyApplication.appHearthCheckFlag == -1) {
                Log.w(TAG, "【APP异常现场检查-主】已在" + className + "中检测到APP异常现场，马上进入异常重启逻辑（即接力跳转到闪屏入口界面【第2/2步】）。。。");

                // 获取上下文
                Context appContext = MyApplication.getInstance2();
                // 获取包管理器
                PackageManager pm = appContext.getPackageManager();
                // 使用包管理器获取应用的启动器，相当于用户点击应用图标时启动的 Intent
                Intent intent = pm.getLaunchIntentForPackage(appContext.getPackageName());
                // 清除当前任务栈，并在新的任务栈中启动应用
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starting from the application context rather than an activity is why
                // FLAG_ACTIVITY_NEW_TASK is set above; Android rejects such a start without it.
                appContext.startActivity(intent);
                LoginActivity.systemExit(appContext, false);

                //走到这步说明检测到异常现场并进行了直接恢复
                finish();
                return true;
            } else {
                //否则现场正常，啥也不需要干
                Log.d(TAG, "【APP异常现场检查-主】在" + className + "中未检测到APP异常现场，什么也不需要做！（MyApplication.appHearthCheckFlag=" + MyApplication.appHearthCheckFlag + "）");
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return false;
    }

    /**
     * Establishes a connection with the service.
     */
    protected void doBindService() {
        // Binds through the application context so that doUnbindService can unbind through the
        // same context, and BIND_AUTO_CREATE creates the service if it is not running. The
        // connection is asynchronous, so boundService is null until onServiceConnected runs.
        getApplicationContext().bindService(new Intent(getApplicationContext(),
                GeniusService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds the Service
     */
    protected void doUnbindService() {
        // unbindService throws when this connection is not currently bound, for example on a
        // second unbind, so the exception is logged rather than crashing onDestroy.
        try {
            getApplicationContext().unbindService(serviceConnection);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            boundService = ((GeniusService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been unexpectedly disconnected.
            boundService = null;
        }
    };

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy？");
        clearObservers();
        doUnbindService();
        super.onDestroy();
    }
}
