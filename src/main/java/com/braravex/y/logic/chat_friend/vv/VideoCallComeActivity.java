/*
 * Runs the receiving side of an incoming video call from the friend whose UID comes in the
 * launching Intent. It shows that friend's avatar and nickname from the cached roster, plays a
 * ringing prompt and asks for camera and microphone permission. Three things end the screen: the
 * caller cancelling (through an observer that is registered only while resumed), a 30-second
 * timeout, or the user accepting or rejecting. Closing through finish() sends a reject to the
 * caller on a background task, while finishNotSendReject() closes without sending anything. Both
 * run _finish first to stop the timer and release the ringing player.
 */
package com.braravex.y.logic.chat_friend.vv;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.DelayedHandler;
import com.android.widget.DataLoadableActivity;
import com.android.widget.WidgetUtils;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.chat_friend.utils.MessageHelper;
import com.braravex.y.logic.qrcode.utils.StatusBarUtils;
import com.braravex.y.permission2.PermissionManager;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PromtHelper;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;

import java.text.MessageFormat;
import java.util.List;
import java.util.Observer;

/**
 * 音视频聊天时被叫方的提示界面UI的Activity实现.
 */
public class VideoCallComeActivity extends DataLoadableActivity {
    private static final String TAG = VideoCallComeActivity.class.getSimpleName();

    /** Activity跳转时传入的（我正在与之聊天的）好友的一个标识符（本项目推荐用user_uid）. */
    private String friendUIDForInit = null;

    private TextView viewFriendNickName = null;
    private TextView viewHint = null;
    private View btnAccept = null;
    private View btnReject = null;
    private ImageView viewAvatar = null;

    /**
     * Ringing player created in initViews and stopped by the accept task; _finish stops it,
     * releases it and nulls it, so a later _finish call skips it.
     */
    private MediaPlayer promtMp = null;

    /**
     * Runs when the caller withdraws the request, and closes through finishNotSendReject so no
     * reject goes back for a request that no longer stands.
     */
    private Observer videoCallComeObserver = (o, arg) -> {
        showHint($$(R.string.video_call_come_cancle_ask), false);
        finishNotSendReject();
    };

    /**
     * Waits 1000 * 30 = 30000 ms; if it fires before _finish stops it, the user sees a timeout
     * warning and the screen closes without sending a reject.
     */
    private DelayedHandler delayedHandler = new DelayedHandler(1000 * 30) {
        @Override
        protected void fireRun() {
            WidgetUtils.showToastLong(self(), $$(R.string.video_call_come_ask_time_out), WidgetUtils.ToastType.WARN);
            finishNotSendReject();
        }
    };

    /**
     * Data loading is not used on this screen; initViews turns off the automatic query with
     * setLoadDataOnCreate(false).
     */
    @Override
    protected DataFromServer queryData(String... params) {
        // 空实现
        return null;
    }

    @Override
    protected void refreshToView(Object o) {
        // 空实现
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause clears this registration, so cancel notices reach this screen only while it is
        // in the foreground.
        imc().getTransDataListener().setVideoCallComeObserver(videoCallComeObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        imc().getTransDataListener().setVideoCallComeObserver(null);
    }

    /**
     * Silent close, used after a cancel, a timeout or an accept, where a reject message would be
     * wrong.
     */
    public void finishNotSendReject() {
        _finish(true);
        super.finish();
    }

    @Override
    public void finish() {
        _finish(false);
        super.finish();
    }

    /**
     * Runs before super.finish so the timer cannot trigger a second close and the ringing stops as
     * the window goes. Each resource is nulled after cleanup, so a repeated call skips the work
     * that is already done.
     */
    public void _finish(boolean notSendReject) {
        if(delayedHandler != null) {
            delayedHandler.stop();
            delayedHandler = null;
        }

        // MediaPlayer.stop() throws IllegalStateException in states that do not allow stopping;
        // the exception is only logged, so the release below still runs.
        try {
            if(promtMp != null)
                promtMp.stop();
        }catch (Exception e) {
            Log.w(TAG, e);
        }
        if(promtMp != null) {
            promtMp.release();
            promtMp = null;
        }

        if(!notSendReject)
            this.fireReject();
    }

    /**
     * Sends the reject off the main thread, then shows on the main thread whether it went out,
     * where 0 means success and any other value means failure.
     */
    private void fireReject() {
        /*
         * 此接口需要在线程中执行
         */
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... arg0) {
                // The reject goes from the local user's UID to friendUIDForInit.
                return MessageHelper.sendVideoAndVoiceRequest$Reject_to$a(self(), friendUIDForInit, imc().getLocalUserInfo().getUser_uid());
            }

            protected void onPostExecute(Integer result) {
                if(result == 0) {
                    showHint($$(R.string.video_call_come_refuse_invite), false);
                } else {
                    showHint($$(R.string.video_call_come_send_refuse_failure), false);
                }
            }

        }.execute();
    }

    @Override
    protected void initDataFromIntent() {
        // Every later step uses this UID: the roster lookup, the ringing prompt, and the accept
        // and reject messages.
        this.friendUIDForInit = IntentFactory.parseVideoCallComeIntent(super.getIntent());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.video_call_come);
        StatusBarUtils.immersiveStatusBar(this, findViewById(R.id.toolbar), 0.2f);
        setTitle($$(R.string.video_call_come_asking));

        viewFriendNickName = findViewById(R.id.video_call_come_friendNickNameView);
        viewHint = (TextView)findViewById(R.id.video_call_come_hintView);
        btnAccept = findViewById(R.id.video_call_come_acceptBtn);
        btnReject = findViewById(R.id.video_call_come_rejectBtn);

        viewAvatar = (ImageView)findViewById(R.id.voipcall_avatarView);

        // When the friend has no cached roster entry, the avatar and nickname views keep their
        // layout defaults.
        RosterElementEntity friendInfo = imc().getFriendsListProvider().getFriendInfoByUid2(friendUIDForInit);
        if(friendInfo != null) {
            ImageCacheLoader.loadAvatarImgWithGlide(this, friendInfo.getUser_uid(), friendInfo.getUserAvatarFileName(),
                    viewAvatar, 25, R.drawable.default_avatar_yuan_50_3x, true, false);
            viewFriendNickName.setText(friendInfo.getNickname());
        }

        showHint($$(R.string.video_call_come_invite_to), false);

        promtMp = PromtHelper.callingPromt(this, friendUIDForInit);

        // 禁止自动调用子类的查询数据方法
        setLoadDataOnCreate(false);

        // 动态申请权限
        permissionCheck();
    }

    /**
     * needPlayEndAudio also plays the end prompt; every caller in this class passes false.
     */
    public void showHint(String hintStr, boolean needPlayEndAudio) {
        if(needPlayEndAudio) {
            PromtHelper.playendPromt(self());
        }
        this.viewHint.setText(hintStr);
    }

    @Override
    protected void initListeners() {
        // Accept stops the ringing in onPreExecute, starts the call in the background with the
        // roster nickname (or the raw UID when the friend has no roster entry), and then closes
        // without sending a reject.
        btnAccept.setOnClickListener((v) -> {
            new AsyncTask<Object, Integer, Integer>() {
                @Override
                protected void onPreExecute() {
                    // 通话开始后，立即将来电提示停止
                    try {
                        if (promtMp != null)
                            promtMp.stop();
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                }

                @Override
                protected Integer doInBackground(Object... arg0) {
                    RosterElementEntity ue = imc().getFriendsListProvider().getFriendInfoByUid2(friendUIDForInit);
                    // Long.parseLong throws NumberFormatException if friendUIDForInit is not a
                    // decimal number.
                    VVP2PProvider.startAVChat(self(), 2, Long.parseLong(friendUIDForInit) ,ue != null ? ue.getNickname() : friendUIDForInit );
                    return 0;
                }

                protected void onPostExecute(Integer result) {
                    if (result == 0) {
                        showHint($$(R.string.video_call_come_received), false);
                    } else {
                        showHint($$(R.string.video_call_come_receive_failure), false);
                    }

                    // 发送完成后再关闭本窗口
                    finishNotSendReject();
                }

            }.execute();
        });

        btnReject.setOnClickListener((v) -> {
            finish();
        });
    }

    /**
     * The granted callback does nothing. On denial, userObj is cast to a List<String> and
     * formatted into the warning, then the reject button is clicked, which closes through finish()
     * and so sends a reject.
     */
    private void permissionCheck() {
        PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(self(),
                (o, userObj) -> {
                }, (o, userObj) -> {
                    String msg= MessageFormat.format($$(R.string.rb_permission_fail_to_cancel),(List<String>)userObj);
                    Log.w(TAG, "[动态权限onDenied]" + msg);

                    WidgetUtils.showToastLong(self(), msg, WidgetUtils.ToastType.WARN);
                    btnReject.performClick();   //关闭
                });
    }

}
