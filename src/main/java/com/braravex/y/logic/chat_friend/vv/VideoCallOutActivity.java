/*
 * Runs the calling side of an outgoing video call. On creation it shows the friend's avatar and
 * nickname, registers a P2P event listener, starts a ringing prompt and sends the call request on
 * a background task. The friend's answer arrives through videoCallOutObserver, which is registered
 * only while the screen is resumed: 0 means refused, 1 means accepted and starts the call, and
 * every answer closes the screen. A 30-second timer closes the screen if no answer comes. finish()
 * (the end button) also sends an abort to the friend, while finishNotSendReject() closes silently;
 * both run _finish to unregister the listener, stop the timer and release the player.
 */
package com.braravex.y.logic.chat_friend.vv;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.DelayedHandler;
import com.android.ObserverMain;
import com.android.widget.DataLoadableActivity;
import com.android.widget.WidgetUtils;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.chat_friend.utils.MessageHelper;
import com.braravex.y.logic.qrcode.utils.StatusBarUtils;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PromtHelper;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;

import java.text.MessageFormat;
import java.util.Observable;

import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;

/**
 * 音视频聊天时主叫方界面UI的Activity实现.
 */
public class VideoCallOutActivity extends DataLoadableActivity{
	private static final String TAG = VideoCallOutActivity.class.getSimpleName();

	/** Activity跳转时传入的（我正在与之聊天的）好友的UID. */
	private String friendUIDForInit = null;

	private TextView viewFriendNickName = null;
	private TextView viewHint = null;
	private View btnEnd = null;
	private ImageView viewAvatar = null;

	private MediaPlayer promtMp = null;

    /**
     * Takes the friend's answer as an Integer, and every branch ends in finishNotSendReject, so no
     * abort is sent once an answer has arrived.
     */
    private ObserverMain videoCallOutObserver = new ObserverMain() {
        @Override
        public void updateInMain(Observable o, Object arg) {
            // 来自服务器的"好友已明示是否接听"（接听:1/拒绝:0）通知
            int respone = (Integer) arg;

            // 好友主动拒绝视频请求时
            if (respone == 0) {
                showHint($$(R.string.video_call_out_invite_refused).toString(), true);
                // 提示用户
                WidgetUtils.showToast(VideoCallOutActivity.this, $$(R.string.video_call_out_invite_refused), WidgetUtils.ToastType.INFO);
            }

            // 好友接受视频请求时
            else if (respone == 1) {
                Log.d(TAG, "好友同意了你的视频请求！");
                // The UID must parse as a long; without a cached roster entry the UID stands in for the nickname.
                RosterElementEntity acceptUe = imc().getFriendsListProvider().getFriendInfoByUid2(friendUIDForInit);
                VVP2PProvider.acceptRequest(VideoCallOutActivity.this, 2, Long.parseLong(friendUIDForInit), acceptUe != null ? acceptUe.getNickname() : friendUIDForInit);
            } else {
                // Any value other than 0 or 1 is formatted into the unknown-answer toast through
                // MessageFormat.
                WidgetUtils.showToast(self(), MessageFormat.format($$(R.string.video_call_out_respone_unkown).toString(), respone));
            }

            // 视频聊天逻辑执行完成后将界面关闭
            finishNotSendReject();
        }
    };

    /**
     * Waits 1000 * 30 = 30000 ms for an answer; if it fires before _finish stops it, the user is
     * warned and the screen closes without sending an abort.
     */
    private DelayedHandler delayedHandler = new DelayedHandler(1000*30) {
        @Override
        protected void fireRun() {
            WidgetUtils.showToastLong(VideoCallOutActivity.this, $$(R.string.video_call_out_invite_time_out).toString(), WidgetUtils.ToastType.WARN);
            finishNotSendReject();
        }
    };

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
		// The observer is set and the P2P listener is told to forward events again; onPause
		// reverses both, so answers and P2P events reach this screen only while it is in the
		// foreground.
		imc().getTransDataListener().setVideoCallOutObserver(videoCallOutObserver);
		if(newVVReceiveEventListener !=null)
			newVVReceiveEventListener.setBack(false);


		super.onResume();
	}

	@Override
	protected void onPause() {
		imc().getTransDataListener().setVideoCallOutObserver(null);
		if(newVVReceiveEventListener !=null)
			newVVReceiveEventListener.setBack(true);
		super.onPause();
	}
	
	/**
	 * Silent close, used after an answer, a timeout or a failed request.
	 */
	public void finishNotSendReject() {
		_finish(true);
		super.finish();
	}
	
	@Override
	public void finish() {
		this._finish(false);
		super.finish();
	}
	
	/**
	 * Unregisters the P2P listener, stops the timer and releases the player, nulling each so a
	 * repeated call skips finished work. Release sits in finally, so it runs even when stop
	 * throws. An abort is sent only when notSendReject is false.
	 */
	public void _finish(boolean notSendReject) {
        VVP2PProvider.getInstance(this).getP2PController().unRegistryRequestEventListener(newVVReceiveEventListener);

		if(delayedHandler != null) {
			delayedHandler.stop();
			delayedHandler = null;
		}

		try {
			if (promtMp != null)
				promtMp.stop();
		} catch (Exception e) {
			Log.w(TAG, e);
		} finally {
			if (promtMp != null) {
				promtMp.release();
				promtMp = null;
			}
		}

		if(!notSendReject)
			this.fireEndCall();
	}

	@Override
	protected void initDataFromIntent() {
		// This UID drives the roster lookup, the ringing prompt and every message this screen
		// sends.
		this.friendUIDForInit = IntentFactory.parseVideoCallOutIntent(super.getIntent());
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.video_call_out);
		setTitle($$(R.string.video_call_out_inviting));
		StatusBarUtils.immersiveStatusBar(this, findViewById(R.id.toolbar), 0.2f);

		viewFriendNickName = (TextView)findViewById(R.id.video_call_out_friendNickNameView);
		viewHint = (TextView)findViewById(R.id.video_call_out_hintView);
		btnEnd = findViewById(R.id.video_call_out_endBtn);

		viewAvatar = (ImageView)findViewById(R.id.voipcall_avatarView);

		// 根据 UID 获取好友信息
        RosterElementEntity ue= imc().getFriendsListProvider().getFriendInfoByUid2(friendUIDForInit);
		if(ue != null){
            ImageCacheLoader.loadAvatarImgWithGlide(this, ue.getUser_uid(), ue.getUserAvatarFileName(),
                    viewAvatar, 25, R.drawable.default_avatar_yuan_50_3x, true, false);
			viewFriendNickName.setText(ue.getNickname());
		}


            // Registered before sendRequest starts its task, so P2P events that follow the request
            // can reach this listener; _finish unregisters it.
            newVVReceiveEventListener = new NewVVReceiveEventListener(this);
            VVP2PProvider.getInstance(this).getP2PController().registryRequestEventListener(newVVReceiveEventListener);

		promtMp = PromtHelper.callingPromt(this, friendUIDForInit);

		this.sendRequest();
		
		// 禁止自动调用子类的查询数据方法
		setLoadDataOnCreate(false);
	}
	
	public void showHint(String hintStr, boolean needPlayEndAudio) {
		if(needPlayEndAudio) {
			PromtHelper.playendPromt(VideoCallOutActivity.this);
		}
		this.viewHint.setText(hintStr);
	}
	
	/**
	 * Returns -1 without sending when the friend has no roster entry. Any nonzero result shows the
	 * failure hint and toast and closes through finishNotSendReject, so no abort follows a request
	 * that failed.
	 */
	private void sendRequest() {
		/*
		 * 此接口需要在线程中执行
		 */
		new AsyncTask<Object, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Object... params) {
                RosterElementEntity ue = imc().getFriendsListProvider().getFriendInfoByUid2(friendUIDForInit);
                if (ue == null)
                    return -1;
                // The request goes from the local user to the UID taken from the roster entry.
                return MessageHelper.sendVideoAndVoiceRequest$Requestting_from$a(self(), ue.getUser_uid(), imc().getLocalUserInfo().getUser_uid());
			}

			protected void onPostExecute(Integer result)
			{
				if(result == 0) {
					showHint($$(R.string.video_call_out_wait_respone), false);
				}
				else {
					showHint($$(R.string.video_call_out_send_invite_failure), false);
					WidgetUtils.showToast(self(), $$(R.string.video_call_out_send_invite_failure), WidgetUtils.ToastType.WARN);

					// 发送失败后关闭本窗口
					finishNotSendReject();
				}
			}

		}.execute();
	}
	
	/**
	 * Sends the abort off the main thread; 0 shows the cancelled hint, and any other value is
	 * logged and shown as a warning toast.
	 */
	private void fireEndCall() {
		/*
		 * 此接口需要在线程中执行
		 */
		new AsyncTask<Object, Integer, Integer>() {

			@Override
			protected Integer doInBackground(Object... params) {
                return MessageHelper.sendVideoAndVoiceRequest$Abort_from$a(self(), friendUIDForInit, imc().getLocalUserInfo().getUser_uid());
			}

			protected void onPostExecute(Integer result)
			{
				if(result == 0) {
					showHint($$(R.string.video_call_out_cancle_invite), false);
				}
				else {
					Log.w(VideoCallOutActivity.class.getSimpleName(), $$(R.string.video_call_out_send_cancle_failure).toString());
					WidgetUtils.showToast(VideoCallOutActivity.this, $$(R.string.video_call_out_send_cancle_failure), WidgetUtils.ToastType.WARN);
				}
			}

		}.execute();
	}

	@Override
	protected void initListeners() {
		btnEnd.setOnClickListener((v) -> finish());
	}


    /**
     * Stays null until initViews assigns it, which is why onResume and onPause check it before
     * use.
     */
    private NewVVReceiveEventListener newVVReceiveEventListener = null;

    /**
     * Turns each P2P event into a Message whose what is the event code and whose data Bundle holds
     * fromAccount and detail. While isBack is true (set in onPause), events are dropped rather
     * than queued.
     */
    public static class NewVVReceiveEventListener implements IReceiveEventListener {
        private boolean isBack = false;
        private Activity activity = null;
        private Handler handler = null;

        public NewVVReceiveEventListener(final Activity activity) {
            this.activity = activity;
            // The no-argument Handler binds to the Looper of the thread that runs this
            // constructor, so messages are handled there whichever thread calls onReceiveEvent.
            // Only the two codes below are handled, and only by logging; others fall through the
            // switch.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    msg.getData().getLong("fromAccount", 0L);

                    switch (msg.what){
                        //与对方的P2P连接失败
                        case -2: {
                            Log.d(TAG, "DEBUG: 与对方p2p连接失败!");
                            break;
                        }
                        //与对方的P2P连接成功
                        case 20: {
                            Log.d(TAG, "DEBUG: 与对方p2p连接成功!");
                            break;
                        }
                    }
                }
            };
        }

        @Override
        public void onReceiveEvent(int what, long fromAccount, byte[] detail) {
            if(!isBack) {
                Message msg = new Message();
                msg.what = what;
                Bundle b = new Bundle();
                b.putLong("fromAccount",fromAccount);
                b.putByteArray("detail",detail);
                msg.setData(b);
                handler.sendMessage(msg);
            }

        }

        public void setBack(boolean isBack){
            this.isBack = isBack;
        }
    }
}
