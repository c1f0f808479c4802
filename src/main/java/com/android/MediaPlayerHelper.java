/*
 * Keeps one MediaPlayer at a time in a process-wide singleton built on the application context.
 * play releases any current player before creating and starting a new one, and a completion
 * listener releases finished players. Reads and writes of player happen under the instance lock.
 */
package com.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 播放短提示音（res/raw中的音频）：同一时刻只播放一个，新的提示音会停止上一个。
 */
public class MediaPlayerHelper
{
	private final static String TAG = MediaPlayerHelper.class.getSimpleName();

	private static MediaPlayerHelper instance = null;

	private final Context context;
	private MediaPlayer player = null;

	private MediaPlayerHelper(Context context)
	{
		// The application context is kept so the singleton does not hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	public synchronized static MediaPlayerHelper getInstance(Context context)
	{
		if(instance == null)
			instance = new MediaPlayerHelper(context);
		return instance;
	}

	/**
	 * 播放指定的raw音频资源。
	 */
	public synchronized void play(int rawResId)
	{
		release();
		try
		{
			player = MediaPlayer.create(context, rawResId);
			if(player == null)
			{
				Log.w(TAG, "无法播放音频资源" + rawResId);
				return;
			}
			final MediaPlayer mp = player;
			mp.setOnCompletionListener(m -> {
				synchronized (MediaPlayerHelper.this)
				{
					// The check skips clearing when a newer play call has already replaced the
					// field; the finished player m is released either way.
					if(player == m)
						player = null;
				}
				m.release();
			});
			mp.start();
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
			release();
		}
	}

	/**
	 * 创建一个已准备好的播放器（用于循环播放等需要调用者自行控制的场景，调用者负责stop和release）。
	 *
	 * @return 无法创建时返回null
	 */
	public MediaPlayer createMediaPlayer(int rawResId)
	{
		return MediaPlayer.create(context, rawResId);
	}

	private void release()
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
