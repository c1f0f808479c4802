package com.android;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Observer;

/**
 * 本地音频（如语音留言）播放器：可选择扬声器或听筒播放，播放结束后通知观察者。
 */
public class VoicePlayer
{
	private final static String TAG = VoicePlayer.class.getSimpleName();

	protected Context context;
	/** true表示用扬声器播放，否则用听筒 */
	protected boolean useSpeeker = true;
	/** 播放完成后的观察者（update的参数均为null） */
	protected Observer obsAfterCompletion;

	private MediaPlayer player = null;

	public VoicePlayer(Context context, Observer obsAfterCompletion)
	{
		this(context, true, obsAfterCompletion);
	}

	public VoicePlayer(Context context, boolean useSpeeker, Observer obsAfterCompletion)
	{
		this.context = context;
		this.useSpeeker = useSpeeker;
		this.obsAfterCompletion = obsAfterCompletion;
	}

	/**
	 * 播放音频文件（正在播放的会先停止）。
	 *
	 * @return false表示无法播放
	 */
	public boolean play(String filePath)
	{
		stop();
		try
		{
			MediaPlayer mp = new MediaPlayer();
			player = mp;
			mp.setAudioAttributes(new AudioAttributes.Builder()
					.setUsage(useSpeeker ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION)
					.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
			mp.setDataSource(filePath);
			mp.setOnCompletionListener(m -> {
				stop();
				if(obsAfterCompletion != null)
					obsAfterCompletion.update(null, null);
			});
			mp.prepare();
			mp.start();
			player = mp;
			return true;
		}
		catch (Exception e)
		{
			Log.w(TAG, "无法播放" + filePath + "：" + e.getMessage());
			stop();
			return false;
		}
	}

	/**
	 * 停止播放。
	 */
	public void stop()
	{
		if(player != null)
		{
			try
			{
				player.stop();
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			player.release();
			player = null;
		}
	}
}
