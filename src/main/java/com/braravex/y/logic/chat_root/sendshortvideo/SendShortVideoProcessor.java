/*
 * Sends a recorded short video into a friend, guest or group chat, chosen by comparing usedFor
 * with the Const chat-type constants. doSend checks the path and, if needConfirm is set, asks the
 * user first. doSendImpl then runs beforeSend, hashes the file off the UI thread and renames it
 * from its duration and MD5. It skips content whose MD5 is already uploading, saves a first-frame
 * thumbnail, and hands off to doSendLogic. doSendLogic stores the outgoing message and starts the
 * upload with an observer that sends the chat message. The instance fields are set once in the
 * constructor and only read afterwards.
 */
package com.braravex.y.logic.chat_root.sendshortvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.BitmapHelper;
import com.android.ToolKits;
import com.android.widget.DataLoadingAsyncTask;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.Const;
import com.braravex.y.logic.chat_friend.utils.ChatDataHelper;
import com.braravex.y.logic.chat_friend.utils.MessageHelper;
import com.braravex.y.logic.chat_group.utils.GChatDataHelper;
import com.braravex.y.logic.chat_group.utils.GMessageHelper;
import com.braravex.y.logic.chat_guest.utils.TChatDataHelper;
import com.braravex.y.logic.chat_guest.utils.TMessageHelper;
import com.braravex.y.logic.chat_root.model.FileMeta;
import com.braravex.y.logic.chat_root.model.MessageExt;
import com.braravex.y.network.http.bigfile.BigFileUploadManager;
import com.eva.epc.common.file.FileHelper;
import com.eva.epc.common.util.CommonUtils;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 各场景下的短视频发送统一处理类。
 */
public class SendShortVideoProcessor
{
	private static final String TAG = SendShortVideoProcessor.class.getSimpleName();
	
	private Context context = null;
	/**
	 * Matched against the friend, guest and group constants; if none match, doSendLogic passes a
	 * null message entity and its observer sends nothing.
	 */
	private String usedFor = "";
	private String toId = null;
	private String toName = null;
	private String originalPath = null;
	/**
	 * Milliseconds, as beforeSend divides it by 1000 to get whole seconds.
	 */
	private long originalDuration = 0;
	/**
	 * Only changes the wording of the confirmation message, not whether or how the video is sent.
	 */
	private boolean reachedMaxRecordTime = false;
	private boolean needConfirm = true;

	
	/**
	 * Same as the full constructor with needConfirm set to true, so the user is always asked
	 * before sending.
	 */
	public SendShortVideoProcessor(Context context, String usedFor, String toId, String toName, String fullShortVideoPath, long duration, boolean reachedMaxRecordTime)
	{
		this(context, usedFor, toId, toName, fullShortVideoPath, duration, reachedMaxRecordTime, true);
	}
	
	public SendShortVideoProcessor(Context context, String usedFor, String toId, String toName, String fullShortVideoPath, long duration, boolean reachedMaxRecordTime, boolean needConfirm)
	{
		this.context = context;
		this.usedFor = usedFor;
		this.toId = toId;
		this.toName = toName;
		this.originalPath = fullShortVideoPath;
		this.originalDuration = duration;
		this.reachedMaxRecordTime = reachedMaxRecordTime;
		this.needConfirm = needConfirm;
	}
	
	/**
	 * Entry point: a null path or a missing or directory file ends here with a dialog, and nothing
	 * is deleted or sent.
	 */
	public void doSend()
	{
		if(this.originalPath != null)
		{
			File videoFile = new File(this.originalPath);
			// 要发送的视频文件存在时继续发送
			if(videoFile.exists() && !videoFile.isDirectory())
			{
				// Human-readable size with two decimals, shown in the confirmation text.
				String videoFileSize = CommonUtils.getConvenientFileSize(videoFile.length(), 2);
				String alertMsg = reachedMaxRecordTime ? 
						("当前录制已达最大允许的10秒时长（视频文件大小为："+videoFileSize+"），是否发送该短视频消息？") :
						("视频文件大小为："+videoFileSize+"，是否发送该短视频消息？");

				// 是否需要先询问用户再发送
				if(this.needConfirm)
				{
					// The dialog cannot be dismissed by back or outside taps, so the user must
					// pick send or cancel.
					new AlertDialog.Builder(this.context)
						.setTitle(context.getResources().getString(R.string.short_video_recording_complete_alert_title))
						.setMessage(alertMsg)
						.setPositiveButton(context.getResources().getString(R.string.general_ok), (dialog, which) ->
						{
							doSendImpl();
						})
						.setNeutralButton(context.getResources().getString(R.string.general_cancel), (dialog, which) ->
						{
							// Cancelling deletes the recording, so a rejected video does not stay
							// on storage.
							FileHelper.deleteFile(originalPath);
						})
						.setCancelable(false)
						.show();
				}
				else
				{
					doSendImpl();
				}
			}
			else
			{
				WidgetUtils.showWithDialog(this.context, "友情提示", "要发送的短视频不存在，请稍后再试！");
			}
		}
		else
		{
			WidgetUtils.showWithDialog(this.context, "友情提示", "无效的参数，短视频发送没有继续！");
		}
	}
	
	/**
	 * Repeats the stricter checks in beforeSend (size, duration) before the MD5 of the whole file,
	 * which can be up to 50MB, is computed in the background task.
	 */
	private void doSendImpl()
	{
		if(beforeSend())
		{
			new DataLoadingAsyncTask<String,Integer,String>(this.context, "视频准备中，请稍候..")
			{
				@Override
				protected String doInBackground(String... params)
				{
					try
					{
						return ToolKits.getFileMD5(SendShortVideoProcessor.this.originalPath);
					}
					catch (Exception e)
					{
						Log.w(TAG, e);
					}
					// A null result from a failed hash makes onPostExecuteImpl show the warning
					// toast and stop.
					return null;
				}

				@Override
				protected void onPostExecuteImpl(Object result)
				{
					if(result != null && result instanceof String)
					{
						String fileMD5 = (String)result;
						// Naming the file from duration plus MD5 gives identical content the same
						// name; renameUseMD5 deletes the recording itself on failure, so it is
						// gone either way.
						File f = renameUseMD5(new File(originalPath), fileMD5, originalDuration);
						
						if(f == null)
						{
							Log.e(TAG, "【SendShortVideo】要发送的短视频重命名失败！");
							WidgetUtils.showToast(this.context, "短视频文件重命名失败，请检查SD卡，发送已被取消！", WidgetUtils.ToastType.INFO);
						}
						else
						{
							Log.d(TAG, "【SendShortVideo】要发送的短视频文件重命名完成.");
							
							String shortVideoFileName = f.getName();
							long shortVideoFileLength = f.length();
							String shortVideoFileFullPath = f.getAbsolutePath();
							
							// The MD5 is the upload key, so the same video content already in
							// progress is refused, not queued twice.
							BigFileUploadManager bomMgr = MyApplication.getInstance2().getIMClientManager().getBigFileUploadManager();
							// 相同文件正在上传中时不再重复发送
							if(bomMgr != null && bomMgr.isUploading(fileMD5))
							{
								Log.d(TAG, "【短视频上传】要上传的短视频："+shortVideoFileFullPath+"， 已存在相同的上传任务，本次任务没有继续！");
								WidgetUtils.showToast(this.context, "文件"+shortVideoFileName+"已经在发送中，无需重复发送！", WidgetUtils.ToastType.INFO);
								return;
							}
							
							try {
								// 上传前先生成并保存首帧预览图，以便本地预览
								Bitmap bigShortVideoFirstFrame = ToolKits.getFirstFrameForVideo(shortVideoFileFullPath);
								if(bigShortVideoFirstFrame != null)
								{
									// Scale factor so the first frame fits a 160dp by 160dp box.
									float decreaseToPercent = BitmapHelper.calculateBitmapDecreasePercent(bigShortVideoFirstFrame, WidgetUtils.dip2px(MyApplication.getInstance2(), 160.0F),
														WidgetUtils.dip2px(MyApplication.getInstance2(), 160.0F));
									// 此处的判断是为了避免当图片太小时，decreaseToPercent计算结果>1，导致方法decreaseBitmapSizeByPercent()中断（不然因0宽或0高而导致异常）
									decreaseToPercent = (decreaseToPercent < 1 ? decreaseToPercent : 0.6f);

									Log.d(TAG, "【短视频首帧图缩小比例计算完成】decreaseToPercent=> "+decreaseToPercent);
									// Thumbnail failures below are only logged; the video is still
									// sent even without a preview image.
									Bitmap firstFrameThumb = BitmapHelper.decreaseBitmapSize(bigShortVideoFirstFrame, decreaseToPercent, true);
									if(firstFrameThumb != null)
									{
										// The thumbnail name comes from the renamed video file
										// name and goes in the received-video preview directory,
										// so the same helper can find it later.
										String filePathToBeSaved = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(shortVideoFileName);
										File firstFrameSaveToFile = new File(ReceivedShortVideoHelper.getReceivedShortVideoPreviewSavedDirHasSlash()+filePathToBeSaved);
										if(!firstFrameSaveToFile.getParentFile().exists())				// 保证保存目录一定要存在
											firstFrameSaveToFile.getParentFile().mkdirs();
										// JPEG-style quality value of 75 out of 100 for the saved
										// thumbnail.
										if(BitmapHelper.saveBitmapToFile(firstFrameThumb
												, 75
												, firstFrameSaveToFile))
											Log.i(TAG, "【短视频上传-首帧预览图生成】首帧保存文件成功【OK】（位置："+firstFrameSaveToFile.getAbsolutePath()+"）");
									}
									else
										Log.w(TAG, "【短视频上传-首帧预览图生成】视频"+shortVideoFileFullPath+"的首帧图片尺寸压缩失败了，结果为null，本次首帧处理提前结束！");
								}
								else
								{
									Log.w(TAG, "【短视频上传-首帧预览图生成】视频"+shortVideoFileFullPath+"的首帧预览图保存失败！");
								}
							}
							catch (OutOfMemoryError e)
							{
								Log.w(TAG, "【短视频上传-首帧预览图生成】视频"+shortVideoFileFullPath+"的首帧图片尺寸压缩时OOM了", e);
							}
							catch(Exception e)
							{
								Log.w(TAG, "【短视频上传-首帧预览图生成】视频"+shortVideoFileFullPath+"的首帧生成过程中出错了，原因："+e.getMessage(), e);
							}

							// Reached whether or not the thumbnail was saved.
							SendShortVideoProcessor.doSendLogic(context, toId, toName, usedFor, shortVideoFileFullPath, fileMD5);
						}
					}
					else
						WidgetUtils.showToast(this.context, "短视频的MD5码计算失败，发送已被取消！", WidgetUtils.ToastType.WARN);
				}
			}.execute();
		}
	}

	/**
	 * Static, so it can run with just a path and MD5. The context must be an Activity, because the
	 * observer casts it. The local message row and the network message share one fingerprint,
	 * which ties the two together.
	 */
	public static void doSendLogic(final Context context, final String _toId, final String _toName, final String _usedFor, final String fileWhitFullPath, final String md5)
	{
		final File f = new File(fileWhitFullPath);
		final String shortVideoFileName = f.getName();
		final long shortVideoFileLength = f.length();
		// Generated once and used both for the stored outgoing message and for the message sent
		// later.
		final String fingerPrint = Protocal.genFingerPrint();
		// This FileMeta keeps the local path, for the locally stored message entity.
		final FileMeta fm = new FileMeta(shortVideoFileName, md5, shortVideoFileLength, fileWhitFullPath);
		SendShortVideoHelper.processShortVideoUpload(context, shortVideoFileName, fileWhitFullPath, md5
				, Const.CHAT_TYPE_FREIDN$CHAT.equals(_usedFor)?ChatDataHelper.addChatMessageData_outgoing(context, _toId, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fm, fingerPrint))
						: (Const.CHAT_TYPE_GUEST$CHAT.equals(_usedFor)? TChatDataHelper.addChatMessageData_outgoing(context, _toId, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fm, fingerPrint))
						: (Const.CHAT_TYPE_GROUP$CHAT.equals(_usedFor)? GChatDataHelper.addChatMessageData_outgoing(context, _toId, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fm, fingerPrint)): null))
				, new Observer()
				{
					@Override
					public void update(Observable o, Object arg)
					{
						// 每次发送都新建独立的FileMeta对象（不带本地路径）
						FileMeta fmm = new FileMeta(shortVideoFileName, md5, shortVideoFileLength, null);
						
						if(Const.CHAT_TYPE_FREIDN$CHAT.equals(_usedFor))
						{
							MessageHelper.sendShortVideoMessageAsync((Activity)context, _toId, fmm, fingerPrint, null);
						}
						else if(Const.CHAT_TYPE_GUEST$CHAT.equals(_usedFor))
						{
							// Only the guest sender also takes the recipient name.
							TMessageHelper.sendShortVideoMessageAsync((Activity)context, _toId, _toName, fmm, fingerPrint, null);
						}
						else if(Const.CHAT_TYPE_GROUP$CHAT.equals(_usedFor))
						{
							GMessageHelper.sendShortVideoMessageAsync((Activity)context, _toId, fmm, fingerPrint, null);
						}
					}
				});
	}
	
	/**
	 * Returns true only when all four checks pass. Each failure shows its own toast or dialog and
	 * returns false. Any exception along the way, such as one from building the File, gives the
	 * generic failure toast and false.
	 */
	public boolean beforeSend()
	{
		boolean res = false;
		try
		{
			File f = new File(this.originalPath);
			// Step 1.文件存在性的判断
			if(this.originalPath == null || !f.exists())
			{
				Log.w(TAG, "【SendShortVideo】要发送的短视频文件"+this.originalPath+"不存在，本地发送没有继续！");
				WidgetUtils.showToast(this.context, "短视频文件不存在，发送已被取消！", WidgetUtils.ToastType.WARN);
				return false;
			}
			
			// Step 2.文件是否为文件夹的判断
			if(f.isDirectory())
			{
				Log.w(TAG, "【SendShortVideo】要发送的"+this.originalPath+"不是文件，本地发送没有继续！");
				WidgetUtils.showToast(this.context, "不是文件，发送已被取消！", WidgetUtils.ToastType.WARN);
				return false;
			}
			// Step 3.文件长度合法性判断（最大50MB，且不能为空文件）
			if(f.length() > 52428800L || f.length() <= 0L)
			{
				Log.w(TAG, "【SendShortVideo】要发送的短视频文件"+this.originalPath+"大小非法，(MAX=52428800字节)，本地发送没有继续！");
				WidgetUtils.showWithDialog(this.context, "文件超限提示", "文件过大，当前允许最大发送"+CommonUtils.getConvenientFileSize(52428800.0, 0)+"的短视频，本次发送已取消！");
				return false;
			}
			// Step 4.时长不足1秒的不允许发送
			if(this.originalDuration / 1000L < 1L)
			{
				Log.w(TAG, "【SendShortVideo】要发送的短视频文件"+this.originalPath+"时长太短duration="+this.originalDuration+"毫秒(MIN=1秒)，本地发送没有继续！");
				WidgetUtils.showToast(this.context, "视频时间太短，发送已被取消！", WidgetUtils.ToastType.INFO);
				return false;
			}
			
			/* 走到这里说明合法性检查通过 */
			res = true;		
		}
		catch (Exception e)
		{
			Log.e(TAG, "【SendShortVideo】短视频文件发送前的检查过程中出错了！", e);
			WidgetUtils.showToast(this.context, "短视频文件发送失败，请重试！", WidgetUtils.ToastType.INFO);
		}
		
		return res;
	}
	
	/**
	 * 用文件的md5码和视频时长重命名指定的短视频临时文件。
	 * 
	 * @param tempFileSavedPath 临时文件的保存路径
	 * @param fileMd5 临时文件的md5码
	 * @param durationOfVideo 视频时长
	 * @return 重命名后的文件对象
	 */
	public static File renameUseMD5(File tempFileSavedPath, String fileMd5, long durationOfVideo)
	{
		File res = null;
		if(fileMd5 != null)
		{
			try
			{
				// 以时长和MD5码构造新文件名
				String newFileName = ReceivedShortVideoHelper.constructShortVideoFileName(durationOfVideo, fileMd5);
				try
				{
					// The new file is in the same directory as the temp file, so the rename only
					// changes the name.
					res = new File(tempFileSavedPath.getParent()+"/"+newFileName);
					if(tempFileSavedPath.renameTo(res))
						return res;
				}
				catch (Exception eee)
				{
					Log.e(TAG, "【SendShortVideo】将临时文件"+tempFileSavedPath+"重命名失败了，上传将不能继续！", eee);
				}
				
				// 重命名失败时清理目标文件和临时文件
				try
				{
					// Deletion errors are ignored; the null result is what tells the caller the
					// send was cancelled.
					res.delete();
					tempFileSavedPath.delete();
				}
				catch (Exception eee){}
				res = null;
			}
			catch (Exception e)
			{
				Log.e(TAG, "【SendShortVideo】重命名短视频文临时文件的逻辑中出错了，" + e.getMessage()+"，上传将不能继续！", e);
			}
		}
		return res;
	}
}
