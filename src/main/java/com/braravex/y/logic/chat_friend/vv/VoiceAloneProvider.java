/*
 * Sets up and tears down the local audio of a voice call for one Activity. init gets the
 * AudioManager and the shared VcController from VVP2PProvider, initialises the controller and
 * registers a headset-plug receiver. audioStart then opens the audio device and starts audio, and
 * release undoes init. init must run before audioStart; otherwise myController is still null, and
 * audioStart logs an error and returns false.
 */
package com.braravex.y.logic.chat_friend.vv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.vc.core.VcController;

/**
 * 语音通话单独页面所使用的逻辑实现类．
 */
public class VoiceAloneProvider {
    private static final String TAG = VoiceAloneProvider.class.getSimpleName();

    protected Activity parentActivity = null;

    protected AudioManager mAudioManager = null;
    protected VcController myController = null;

    private BroadcastsHandler mBoardcaseHandler = null;

    public VoiceAloneProvider(Activity context) {
        this.parentActivity = context;
    }

    protected void init() {
        this.mAudioManager = (AudioManager) parentActivity.getSystemService(Context.AUDIO_SERVICE);

        this.myController = VVP2PProvider.getInstance(parentActivity).getVcController();
        // The controller is initialised with the application context rather than the Activity.
        this.myController.init(parentActivity.getApplicationContext());

        // 注册耳机插拔广播
        mBoardcaseHandler = new BroadcastsHandler();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        parentActivity.registerReceiver(mBoardcaseHandler, intentFilter);
    }

    /**
     * The receiver is unregistered before mAudioManager is nulled, so a late headset broadcast
     * cannot reach a null manager. The speakerphone is turned back on as the final audio state. A
     * second call skips the receiver and audio manager steps but calls uninit again.
     */
    protected void release() {
        Log.i(TAG, "RealTimeVoiceProvider.release begin...");

        if (mBoardcaseHandler != null) {
            this.parentActivity.unregisterReceiver(mBoardcaseHandler);
            mBoardcaseHandler = null;
        }

        if (myController != null) {
            myController.uninit();
        }

        if (mAudioManager != null) {
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager = null;
        }

        Log.i(TAG, "RealTimeVoiceProvider.release end...");
    }

    /**
     * Returns the result of initAudio, which is opened with mode 0, or false when init has not
     * run.
     */
    protected boolean audioStart() {
        boolean startResult = false;

        if (myController != null) {
            // 初始化音频设备
            startResult = myController.initAudio(parentActivity.getApplicationContext(), 0);
            // 初始化成功后开始音频
            if (startResult) {
                myController.startAudio();
            }
        } else {
            Log.e(TAG, "audioStart fail,myController is null");
        }

        return startResult;
    }

    /**
     * Reads the state extra of the headset-plug broadcast, defaulting to 0: 1 (plugged in) turns
     * the speakerphone off, and any other value turns it on.
     */
    private class BroadcastsHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)) {
                int status = intent.getIntExtra("state", 0);
                if (status == 1) {
                    // 耳机插入时关闭扬声器
                    Log.d(TAG, "broadcasts speakerphone off");
                    mAudioManager.setSpeakerphoneOn(false);
                } else {
                    // 耳机拔出时打开扬声器
                    Log.d(TAG, "broadcasts speakerphone on");
                    mAudioManager.setSpeakerphoneOn(true);
                }
            }
        }
    }
}
