/*
 * Takes the result of a file picker, turns it into a local file path and routes it to the video,
 * image or plain-file sender, and also starts chunked uploads of large files. The picker result
 * arrives either as a list of paths or as a content Uri. Uri content and picked images are first
 * copied to an app-owned location, the Uri copy running in a background task. Each successful path
 * then ends in sendFileImpl, which picks the sender by extension. processBigFileUpload asks the
 * server what it already holds for a file's MD5, then reports success, resumes from the server's
 * chunk, or starts at chunk 1 through the shared upload manager, while the nested listener mirrors
 * progress onto the chat message.
 */
package com.braravex.y.logic.chat_root.sendfile;

import com.braravex.y.IMClientManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.AndriodVersion;
import com.android.FileHelperQ;
import com.android.ToolKits;
import com.android.widget.DataLoadingAsyncTask2;
import com.android.widget.WidgetUtils;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.chat_root.sendimg.SendImageWrapper;
import com.braravex.y.logic.chat_root.sendshortvideo.SendShortVideoProcessor;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.network.http.bigfile.BigFileUploadManager;
import com.braravex.y.network.http.bigfile.BigFileUploadTask;
import com.braravex.y.network.http.bigfile.BigFileUploadTaskListener;
import com.braravex.y.utils.IntentFactory;
import com.eva.epc.common.file.FileHelper;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.io.File;
import java.util.List;
import java.util.Observer;

/**
 * 文件发送入口帮助类.
 */
public class SendFileHelper
{
	/**
	 * Log tag made of the simple class name plus whatever AndriodVersion.QFlag() appends; it is
	 * shared by every log call here, including those inside the nested listener.
	 */
	public static final String TAG = SendFileHelper.class.getSimpleName() + AndriodVersion.QFlag();

	/**
	 * 打开文件选择界面（LFilePicker，单选模式），以便从中选择要发送的文件.
	 * 选择结果将通过 {@link #onParantActivityResult(Activity, int, int, Intent, String, String, String)} 处理.
	 * @param ac
	 */
	public static void openFileChooser(Activity ac)
	{
		// Single-selection mode means the result is expected to carry one entry in its "paths"
		// list, which is why the callback reads only index 0. The picker opens in the
		// received-files directory. The callback never compares requestCode, so the caller must
		// route only this request to it.
		new LFilePicker().withActivity(ac).withRequestCode(1004).withMutilyMode(false)
				.withMyDefualtDir(ReceivedFileHelper.getReceivedFileSavedDir()).start();
	}
	
	/**
	 * 上述 {@link #openFileChooser(Activity)}方法的回调，用于当用户选择了要发送的文件后用的.
	 * 
	 * @param parentActivity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param usedFor
	 * 		来自对应的的“used”参数，目前仅用于跳转到图片发送预览界面后用于判断“哪个聊天界面”需要直接发送
	 * 		可空，为空时表示无需使用
	 * @param toId
	 * @param toName
	 */
	public static void onParantActivityResult(Activity parentActivity, int requestCode, int resultCode, Intent data, String usedFor, String toId, String toName)
	{
		// Any result other than RESULT_OK only logs the three arguments and sends nothing.
		if(resultCode == Activity.RESULT_OK)
		{
			// 文件选择界面返回的是文件路径列表
			if(data == null || !"1".equals(data.getStringExtra("used")))
			{
				// The path-list branch runs when the intent's "used" extra is not "1". A null
				// intent also lands here and only logs a warning, while "used" equal to "1" goes
				// to the Uri branch below.
				if(data != null)
				{
					List<String> dataList = data.getStringArrayListExtra("paths");
					// A missing or empty list silently does nothing, and only the first path is
					// used.
					if(dataList != null && dataList.size() > 0)
					{
						String selectFile = dataList.get(0);
						Log.i(TAG, "【文件选择(<Android Q)】选中了发送的文件"+selectFile);
						
						// A blank path stops with an error dialog before any file name is derived
						// from it.
						if(CommonUtils.isStringEmpty(selectFile, true)) {
							WidgetUtils.showWithDialog(parentActivity
									, parentActivity.getResources().getString(R.string.general_error)
									, "无效的文件路径，本次发送未能继续！");
							return;
						}
						
						// 此文件的名称
						final String fileName = FileHelper.getFileName(selectFile);
						
						// 特殊处理：如果是图片文件，则还要额外的复制操作
						if (isImageFile(fileName))
						{
							// 图片发送时的本地临时存储路径
							String copyToFileFullPath = SendImageWrapper.createTempImageFileLocation();
							
							// 空间不足或权限问题
							if(copyToFileFullPath == null) {
								// A null temp location means no image slot could be created, so
								// the send stops with a warning toast.
								WidgetUtils.showToast(parentActivity
		    		     				, parentActivity.getString(R.string.chat_sendpic_image_sdcar_error)
		    		     				, WidgetUtils.ToastType.WARN);
								
								return;
							}
							
							// copyResult stays false when copyFile throws, so an exception ends in
							// the same failure toast as a false return.
							boolean copyResult = false;
							try
							{
								copyResult = FileHelper.copyFile(new File(selectFile), new File(copyToFileFullPath));
							}
							catch (Exception e)
							{
								Log.e(TAG, e.getMessage(), e);
							}
							
							if(copyResult)
							{
								Log.i(TAG, "【文件选择(<Android Q)】此次选择的文件是图片，它的原始路径是：" + selectFile
										+ "，已成功复制到图片消息的临时处理路径：" + copyToFileFullPath 
										+ "。即将进入图片消息的完整处理和发送逻辑。。。。");
								
								// From here the copy, not the picked original, is what gets sent.
								selectFile = copyToFileFullPath;
								
								sendFileImpl(parentActivity, usedFor, toId, toName, selectFile);
							}
							else
							{
								WidgetUtils.showToast(parentActivity
									, parentActivity.getString(R.string.chat_sendpic_image_sdcar_error) + "[copy faild!]"
									, WidgetUtils.ToastType.WARN);
							}
						}
						else
						{
							// Files that are not images are sent straight from the picked path,
							// without copying.
							sendFileImpl(parentActivity, usedFor, toId, toName, selectFile);
						}
					}
				}
				else
				{
					Log.w(TAG, "没有选中有效的文件路径，发送没有继续！");
				}
			}
			// 返回的是Uri
			else if(data.getData() != null)
			{
				Uri uri = null;
				// On KitKat and later, the read and write grant bits present in the returned
				// intent's flags are persisted so access to the Uri outlives this callback; all
				// other flag bits are masked off. Older versions just take the Uri.
				if(AndriodVersion.isAndroidKitKat_greater$equal())
				{
					uri = data.getData();
					int takeFlags = data.getFlags()
	                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					parentActivity.getContentResolver().takePersistableUriPermission(uri, takeFlags);
				}
				else
				{
					uri = data.getData();
				}
				
				// Name, type, size and last-modified time are resolved from the Uri; a null result
				// only logs.
				FileHelperQ.FileInfo fileInfo = FileHelperQ.getFileInfoByUri(parentActivity, uri);
				if (fileInfo != null)
				{
					Log.i(TAG, "通过Uri获取到了文件信息了，name=" + fileInfo.getName() + "、type=" +fileInfo.getType()
							+ "、size=" + fileInfo.getSize() + "、lastModified=" + fileInfo.getLastModified());
					
					// A blank name or a non-positive size stops here with an error dialog before
					// the size limit is checked.
					if(CommonUtils.isStringEmpty(fileInfo.getName(), true) || fileInfo.getSize() <= 0) {
						WidgetUtils.showWithDialog(parentActivity
								, parentActivity.getResources().getString(R.string.general_error)
								, "无效的文件名或大小，本次发送未能继续！");
						return;
					}
					
					// 文件大小上限为26214400字节
					if(fileInfo.getSize() > 26214400L || fileInfo.getSize() <= 0) {
						Log.w(TAG, "【SendFile】要发送的文件["+(uri)+"]大小非法，(MAX=26214400字节)，本地发送没有继续！");
						WidgetUtils.showWithDialog(parentActivity, "文件超限提示"
								, "Uri指向的文件过大，当前允许最大发送"+CommonUtils.getConvenientFileSize(26214400.0, 0)+"，本次发送已取消！");
						return;
					}
					
					// 读取文件数据是耗时操作，异步任务去做，并等待复制完成后，再发送
					try
					{
						// finalUri is the value handed to execute and arrives in doInBackground as
						// params[0]. fileInfo and the method parameters are captured by the
						// anonymous task.
						Uri finalUri = uri;
						// The copy runs off the UI thread. The task returns the destination path
						// on success or null on any failure, and onPostExecuteImpl turns that
						// result into a send or a toast.
						new DataLoadingAsyncTask2<Uri, Integer, String>(parentActivity, "文件读取中，请稍候..")
						{
							@Override
							protected String doInBackground(Uri... params)
							{
								try
								{
									// 此文件的名称
									final String fileName = new File(fileInfo.getName()).getName();
									// new File(name).getName() keeps only the last path segment of
									// the reported name, so separators in it add no directories to
									// the destination path. Blank, "." and ".." are rejected
									// because they name no file.
									if(CommonUtils.isStringEmpty(fileName, true) || ".".equals(fileName) || "..".equals(fileName))
									{
										Log.w(TAG, "Uri文件["+params[0]+"]的文件名无效：" + fileInfo.getName());
										return null;
									}
									// 后台处理copy完成后的文件全路径（包括文件名在内）
									String copyToFileFullPath = ReceivedFileHelper.getReceivedFileSavedDirHasSlash() + fileName;
									// 特殊处理：如果是图片文件，则通过本地的“图片消息发送功能”来实现，此处需要指定文件复制到的位置
									if (isImageFile(fileName))
									{
										// 图片发送时的本地临时存储路径
										copyToFileFullPath = SendImageWrapper.createTempImageFileLocation();
									}
									
									// 空间不足或权限问题
									if(copyToFileFullPath == null) {
										// Only the image branch can yield null here, when
										// createTempImageFileLocation fails; other files always
										// get a path built by concatenation onto the
										// received-files directory.
										WidgetUtils.showToast(parentActivity
				    		     				, parentActivity.getString(R.string.chat_sendpic_image_sdcar_error)
				    		     				, WidgetUtils.ToastType.WARN);
										
										return null;
									}
									
									// 文件复制的目标
									File copyToFile = new File(copyToFileFullPath);
									
									// 判断文件是否已存在于私有目录，条件为“文件存在 && 文件大小一致”
									boolean isExistedInPrivateDir = copyToFile.isFile() && copyToFile.exists()
											&& fileInfo.getSize() == copyToFile.length();
									// A destination that is a regular file with the same length as
									// the Uri content is reused as the copy; modification times
									// are only logged, never compared. Example: an earlier
									// 2,048-byte copy matches a 2,048-byte source and skips
									// copying, while a same-named file of another length triggers
									// a fresh copy to that path.
									Log.i(TAG, "Uri文件["+params[0]+"]的是否已存在于私有目录？【"+isExistedInPrivateDir+"】，fileInfo.getSize()="+fileInfo.getSize()+"/copyToFile.length()="+copyToFile.length()
												+ "、fileInfo.getLastModified()="+fileInfo.getLastModified()+"/copyToFile.lastModified()="+copyToFile.lastModified());
									
									// 原源文件在私有目录不存在，则需要拷贝一份
									if(!isExistedInPrivateDir)
									{
										Log.i(TAG, "Uri文件["+params[0]+"]需要复制，复制马上开始。。。。");
										
										long time1 = System.currentTimeMillis();
										// time1 only feeds the elapsed time logged on success.
										boolean copyOK = FileHelperQ.copyFile(params[0], copyToFile);
										
										if(copyOK)
										{
											// 复制完成了，就可以进入发送流程了
											Log.i(TAG, "Uri文件["+params[0]+"]复制到私有目录完成【成功】，总耗时"+(System.currentTimeMillis()-time1)+"毫秒，复制后的位置是："+copyToFileFullPath);
											return copyToFileFullPath;
										}
										else
										{
											// A failed copy falls through to the final return
											// null.
											Log.i(TAG, "Uri文件["+params[0]+"]复制到私有目录完成【失败】!");
										}
									}
									// 原源文件已在私有目录，直接进入发送流程
									else
									{
										Log.i(TAG, "Uri文件["+params[0]+"]无需复制，直接进入发送流程！");
										// Returning the existing path skips the copy entirely.
										return copyToFileFullPath;
									}
								}
								catch (Exception e2)
								{
									// Any exception in the background work is logged and also ends
									// in a null result.
									Log.w(TAG, e2);
								}
								
								return null;
							}
							
							@Override
							protected void onPostExecuteImpl(Object result)
							{
								// A null or non-String result means a name was rejected, no image
								// slot was found, or the copy failed. The toast uses context, a
								// member inherited by the anonymous task, rather than
								// parentActivity.
								if(parentActivity != null)
								{
									if(result != null && result instanceof String)
									{
										final String  copyToFileFullPath = (String)result;
										// copy完后就直接进入发送流程
										sendFileImpl(parentActivity, usedFor, toId, toName, copyToFileFullPath);
									}
									else
									{
										Log.w(TAG, "文件复制完成，但完成后的copyToPath==null，有可能是复制失败了！");
										WidgetUtils.showToast(context
							    		     				, "Uri文件数据读取失败，发送已被取消！"
							    		     				, WidgetUtils.ToastType.WARN);
									}
								}
							}
						}.execute(finalUri);
					}
					catch (Exception e)
					{
						// Only exceptions raised while building or starting the task reach here;
						// failures during the copy are handled inside the task.
						Log.w(TAG, e);
						WidgetUtils.showWithDialog(parentActivity
								, parentActivity.getResources().getString(R.string.general_error)
								, "Uri文件数据准备时出现异常，本次发送已取消！");
						return;
					}
				}
				else
				{
					Log.w(TAG, "通过Uri获取到的Uri信息为null，发送没有继续！");
				}
			}
		}
		else
		{
			Log.d(TAG, "【SendFile】requestCode = " + requestCode);
			Log.d(TAG, "【SendFile】resultCode = " + resultCode);
			Log.d(TAG, "【SendFile】data = " + data);
		}
	}
	
	/**
	 * 往某个UID（成员）发送某个文件：视频文件走短视频发送，图片文件走图片预览发送，其它走普通文件发送.
	 * 
	 * @param parentActivity
	 * @param usedFor
	 * 		来自对应的的“used”参数，目前仅用于跳转到图片发送预览界面后用于判断“哪个聊天界面”需要直接发送
	 * 		可空，为空时表示无需使用
	 * @param toId 为目前“chatWith”，为“uid”或“gid”，不能为空
	 * @param toName
	 * @param fullPathOnDevice
	 *            将要发送的文件的在本机位置的全路径
	 */
	private static void sendFileImpl(final Activity parentActivity, String usedFor, String toId, String toName, String fullPathOnDevice)
	{
		// A null path only logs a warning and sends nothing.
		if(fullPathOnDevice != null)
		{
			// The extension picks the route. Video goes to SendShortVideoProcessor, images open
			// the preview-and-send screen instead of sending here, and everything else goes to
			// SendFileProcessor.
			String fileName = FileHelper.getFileName(fullPathOnDevice);
			 
			if(isVideoFile(fileName))
			{
				// The duration is read from the file itself before the processor is built; the two
				// trailing false flags are passed as they stand.
				long duration = ToolKits.getVideoDuration(fullPathOnDevice);
				SendShortVideoProcessor sendShortVideoProcessor = new SendShortVideoProcessor(parentActivity, usedFor, toId, toName, fullPathOnDevice
						, duration, false, false);
				sendShortVideoProcessor.doSend();
			}
			else if(isImageFile(fileName))
			{
				// The preview screen receives the path, the target id and usedFor; toName is not
				// passed on this route.
				parentActivity.startActivity(IntentFactory.createPreviewAndSendActivityIntent(parentActivity
						, 0, fullPathOnDevice, toId, usedFor));
			}
			else
			{
				SendFileProcessor sendFileProcessor = new SendFileProcessor(parentActivity, usedFor, toId, toName
						, fullPathOnDevice);
				sendFileProcessor.doSend();
			}
		}
		else
		{
			Log.w(TAG, "无效的参数，filePath==null！");
		}
	}
	
	/**
	 * 大文件上传处理方法.
	 *
	 * @param context cxt
	 * @param fileName file-name
	 * @param filePath 大文件的完整路径
	 * @param fileMd5 将用来存储到上传记录对应的标识一条文件上传记录唯一性的id
	 * @param cme
	 * @param observerForFileUploadProcessOK
	 */
	public static void processBigFileUpload(Context context, final String fileName, final String filePath, final String fileMd5, final Message cme
			, final Observer observerForFileUploadProcessOK)
	{
		// The listener is built first so that every early exit below can report failure through
		// utl.onError, which marks the chat message as failed. Its success hook forwards to the
		// caller's observer with null arguments.
		BigFileUploadTaskListener utl = new BigFileUploadTaskListenerForChat(context, cme)
		{
			@Override
			protected void notificateFileUploadedSucessObserver()
			{
				if (observerForFileUploadProcessOK != null)
					observerForFileUploadProcessOK.update(null, null);
			}
		};

		// A null manager ends the call with onError and a dialog asking the user to restart the
		// app.
		BigFileUploadManager um = MyApplication.getInstance(context).getIMClientManager().getBigFileUploadManager();
		if(um != null)
		{
			// 判重：如果已存在同样的文件上传任务，则本次上传取消
			if(um.isUploading(fileMd5))
			{
				// fileMd5 is the task id, so a second request for the same content while one is in
				// flight is refused through onError.
				Log.w(TAG, "【大文件上传】要上传大文件：" + filePath + "， 已存在相同的上传任务，本次任务没有继续！");
				utl.onError(fileName, fileMd5, filePath, -1, -1, -1);
				return;
			}
			
			// Path, name and MD5 must all be non-null. The -1 arguments to onError fill its code
			// and chunk slots.
			if(filePath != null && fileName != null && fileMd5 != null)
			{
				// The local user's uid is required for the server query; without a local user the
				// upload is refused.
				final RosterElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
				if(localUser != null)
				{
					// 要执行的任务（此处将决策好是要续传文件还是从头上传）
					new AsyncTask<String, Integer, DataFromServer>()
					{
						// The resume-info query is a network call, so it runs in doInBackground;
						// the decision on how to upload is made in onPostExecute on the main
						// thread.
						@Override
						protected DataFromServer doInBackground(String... strings)
						{
							// 从http服务器查询此文件的断点续传信息
							DataFromServer queryResult = HttpRestHelper.queryBigFileInfoFromServer(fileMd5, localUser.getUser_uid(), 0);
							return queryResult;
						}

						@Override
						protected void onPostExecute(DataFromServer dfs)
						{
							// A null result or an unsuccessful response counts as a failed query
							// and ends with onError.
							boolean queryBreakpointContinuinglySuccess = dfs != null && dfs.isSuccess();
							if(queryBreakpointContinuinglySuccess)
							{
								if(dfs.getReturnValue() != null)
								{
									// 根据服务端返回的续传信息才决定从哪里上传或者是无需上传和从头上传
									JSONObject ret = HttpRestHelper.parseBigFileInfoFromServer((String) dfs.getReturnValue());
									// retCode selects the branch. "2" resumes from the server's
									// chunk, "1" means the server already has the file, and any
									// other value, including null, uploads from chunk 1.
									String retCodeProtocal = ret.getString("retCode");
									String chunkCountInServerProtocal = ret.getString("chunkCount");
									
									Log.w(TAG, "【大文件上传】从服务端查询该文件的断点续传信息成功返回，数据结果：retCode=" + retCodeProtocal 
											+ ", chunkCountInServer=" + chunkCountInServerProtocal 
											+ "（filePath=" + filePath 
											+ ", fileName=" + fileName 
											+ ", fileMd5=" + fileMd5 + "）");
									
									// 从断点续传逻辑（retCode为"2"）
									if("2".equals(retCodeProtocal))
									{
										// The server's chunkCount string is converted by
										// CommonUtils.getIntValue and passed to setChunck
										// unchanged, so a server value of "5" starts the task at
										// chunk 5.
										int chunkCount2Start = CommonUtils.getIntValue(chunkCountInServerProtocal, 1);
										Log.i(TAG, "【大文件上传】大文件："+filePath+"的第"+chunkCountInServerProtocal+"块已经上传，本次将从第"+chunkCount2Start+"块续传。。。");

										// 大文件上传任务准备（继续上次的任务）
										if(um != null)
										{
											Log.i(TAG, "【大文件上传】要上传的大文件路径是：" + filePath + "， 上传马上开始.......");

											// The task uses fileMd5 both as its id and as its MD5,
											// posts to the BigFileUploader path under the HTTP
											// root URL, and reports through utl. addUploadTask
											// hands it to the shared manager.
											BigFileUploadTask.Builder builder = new BigFileUploadTask.Builder();
											builder.setFileName(fileName);
											builder.setId(fileMd5);
											builder.setUrl(IMClientManager.getHttpServerRootURL() + "BigFileUploader");
											builder.setFilePath(filePath);
											// 设置好起始上传块位置
											builder.setChunck(chunkCount2Start);
											// 设置好文件的md5值
											builder.setFileMd5(fileMd5);
											builder.setListener(utl);

											um.addUploadTask(builder.build());
										}
										else
										{
											Log.w(TAG, "【大文件上传】UploadManager不能是null，本次上传取消!");
											utl.onError(fileName, fileMd5, filePath, -1, -1, -1);
										}
									}
									// 文件已存在于服务器（retCode为"1"），无需重复上传
									else if("1".equals(retCodeProtocal))
									{
										// Nothing is uploaded. onUploadSuccess with -1 chunk
										// values sets the message to the finished state at 100%
										// and fires the caller's observer.
										Log.i(TAG, "【大文件上传】大文件："+filePath+"已经存在于服务器，本次不需要重复上传文件了！【END】");
										// 显示为发送成功
										utl.onUploadSuccess(fileName, fileMd5, filePath, -1, -1);
									}
									// 从头开始逻辑
									else
									{
										Log.d(TAG, "【大文件上传】大文件："+filePath+"从未上传过，本次将从第"+1+"块开始从头上传。。。。。。");
										
										// 大文件上传任务准备（从头开始）
										if(um != null)
										{
											Log.i(TAG, "【大文件上传】要上传的大文件路径是：" + filePath + "， 上传马上开始.......");

											// This task matches the resume branch except that the
											// start chunk is fixed at 1.
											BigFileUploadTask.Builder builder = new BigFileUploadTask.Builder();
											builder.setFileName(fileName);
											builder.setId(fileMd5);
											builder.setUrl(IMClientManager.getHttpServerRootURL() + "BigFileUploader");
											builder.setFilePath(filePath);
											// 因无需续传，所以起始块位置为1
											builder.setChunck(1);
											// 设置好文件的md5值
											builder.setFileMd5(fileMd5);
											builder.setListener(utl);

											um.addUploadTask(builder.build());
										}
										else
										{
											Log.w(TAG, "【大文件上传】UploadManager不能是null，本次上传取消!");
											utl.onError(fileName, fileMd5, filePath, -1, -1, -1);
										}
									}
								}
								else
								{
									Log.w(TAG, "【大文件上传】从服务端查询该文件的断点续传信息成功返回了，但返回结果为空，，本次任务没有继续！（filePath=" + filePath 
											+ ", fileName=" + fileName 
											+ ", fileMd5=" + fileMd5 + "）");
									// A successful response with no return value is treated like a
									// failed query.
									utl.onError(fileName, fileMd5, filePath, -1, -1, -1);
								}
							}
							// 从服务端查询文件续传信息失败，则本次上传操作没有继续
							else
							{
								Log.w(TAG, "【大文件上传】从服务端查询该文件的信息失败了，原因是："+(dfs != null ? dfs.getReturnValue() : null)+"，本次任务没有继续！（filePath=" + filePath 
										+ ", fileName=" + fileName 
										+ ", fileMd5=" + fileMd5 + "）");
								utl.onError(fileName, fileMd5, filePath, -1, -1, -1);
							}
						}
					}.execute();
				}
				else
				{
					Log.w(TAG, "【大文件上传】上传大文件时，localUser不应为null，本次上传取消!");
					utl.onError(fileName, fileMd5, filePath, -1, -1, -1);
				}
			}
			else
			{
				Log.w(TAG, "【大文件上传】相关参数不能为空，本次上传取消（filePath=" + filePath 
						+ ", fileName=" + fileName 
						+ ", fileMd5=" + fileMd5 + "）!");
				utl.onError(fileName, fileMd5, filePath, -1, -1, -1);
			}
		}
		else
		{
			utl.onError(fileName, fileMd5, filePath, -1, -1, -1);
			WidgetUtils.showWithDialog(context, "提示", "文件上传失败，请重启APP后再试！");
		}
	}
	
	/**
	 * 根据文件后缀名取得对应的文件图标.
	 * @param fileName
	 * @return 文件图标的resource id号
	 */
	public static int getFileIconDrawableId(String fileName)
	{
		// Lower-casing makes the match case-insensitive, so "Report.XLSX" gets the Excel icon. A
		// null extension matches nothing and falls through to the unknown icon.
		String fileEx = FileHelper.getFileExName(fileName);
		
		fileEx = fileEx != null ? fileEx.toLowerCase() : null;
		
		if ("xls".equals(fileEx) || "xlsx".equals(fileEx))
		{
			return R.drawable.file_type_excel;
		}
		else if ("gif".equals(fileEx))
		{
			return R.drawable.file_type_gif;
		}
		else if ("html".equals(fileEx) || "htm".equals(fileEx))
		{
			return R.drawable.file_type_html;
		}
		else if ("jpg".equals(fileEx) || "jpeg".equals(fileEx))
		{
			return R.drawable.file_type_jpg;
		}
		else if ("mp4".equals(fileEx))
		{
			return R.drawable.file_type_mp4;
		}
		else if ("pdf".equals(fileEx))
		{
			return R.drawable.file_type_pdf;
		}
		else if ("png".equals(fileEx))
		{
			return R.drawable.file_type_png;
		}
		else if ("ppt".equals(fileEx) || "pptx".equals(fileEx))
		{
			return R.drawable.file_type_ppt;
		}
		else if ("rar".equals(fileEx))
		{
			return R.drawable.file_type_rar;
		}
		else if ("txt".equals(fileEx))
		{
			return R.drawable.file_type_txt;
		}
		else if ("apk".equals(fileEx))
		{
			return R.drawable.file_type_apk;
		}
		else if ("doc".equals(fileEx) || "docx".equals(fileEx))
		{
			return R.drawable.file_type_word;
		}
		else if ("zip".equals(fileEx) || "7z".equals(fileEx) || "gz".equals(fileEx) || "tar".equals(fileEx))
		{
			return R.drawable.file_type_zip;
		}
		else
		{
			return R.drawable.file_type_unknow;
		}
	}
	
	/**
	 * 判断给定的文件名是否是一个（可作为图片发送功能的）图片文件（后缀名，根据本系统发送图片功能支持的图片后缀覆盖范围，定义为：.gif .jpg .jpeg .png）.
	 * 
	 * @param fileName 用来判断的文件名字
	 * @return
	 */
	public static boolean isImageFile(String fileName)
	{
		// A null name returns false. gif, jpg, jpeg and png count as images in any letter case, so
		// "PHOTO.JPG" is true and "photo.webp" is false.
		boolean isImageFile = false;
		if(fileName != null)
		{
			String fileEx = FileHelper.getFileExName(fileName);
			fileEx = fileEx != null ? fileEx.toLowerCase() : null;
			
			isImageFile = ("gif".equals(fileEx)
						|| "jpg".equals(fileEx)
						|| "jpeg".equals(fileEx)
						|| "png".equals(fileEx));
		}
		
		return isImageFile;
	}
	
	/**
	 * 判断给定的文件名是否是一个视频文件（后缀名，根据本系统发送短视频文件功能支持的视频后缀覆盖范围，定义为：.mpg/.mpeg/.3gp/.mp4/.avi/.mpe）.
	 * 
	 * @param fileName 用来判断的文件名字
	 * @return true表示本文件名是符合本系统要求的视频文件格式，否则不作为可发送的视频文件处理
	 */
	public static boolean isVideoFile(String fileName)
	{
		// A null name returns false. mpg, mpeg, 3gp, mp4, avi and mpe count as video in any case,
		// so "clip.MOV" is false and sendFileImpl sends it as a plain file.
		boolean isVideoFile = false;
		if(fileName != null)
		{
			String fileEx = FileHelper.getFileExName(fileName);
			fileEx = fileEx != null ? fileEx.toLowerCase() : null;
			
			isVideoFile = ("mpg".equals(fileEx)
						|| "mpeg".equals(fileEx)
						|| "3gp".equals(fileEx)
						|| "mp4".equals(fileEx)
						|| "avi".equals(fileEx)
						|| "mpe".equals(fileEx));
		}
		
		return isVideoFile;
	}
	
	/**
	 * Maps upload callbacks onto the send-status fields of one chat Message and tells the upload
	 * manager's status observer after each change. Subclasses supply the hook for overall success.
	 */
	private static abstract class BigFileUploadTaskListenerForChat implements BigFileUploadTaskListener
	{
		/**
		 * Used only to reach the application's upload manager when notifying the status observer.
		 */
		private Context context = null;
		/**
		 * The message whose status these callbacks update; every callback except onPause writes to
		 * it, so it must be non-null.
		 */
		private Message entityInChatListView = null;
		
		public BigFileUploadTaskListenerForChat(Context context, Message entityInChatListView)
		{
			this.context = context;
			this.entityInChatListView = entityInChatListView;
		}
		
		@Override
		public void onUploading(String fileName, String md5, String filePath, int percent, int chunck, int chuncks)
		{
			// chunck-1 is what gets logged, so chunk 3 of 10 appears as 2/10.
			Log.w(TAG, "【大文件上传-onUploading-["+(chunck-1)+"/"+chuncks+"]-%" + percent+"】"+fileName+",上传进度："+percent);

			// Each progress callback sets secondary status 2 and the current percent before
			// notifying.
			entityInChatListView.setSendStatusSecondary(2);
			entityInChatListView.setSendStatusSecondaryProgress(percent);
			notificateStatusChangedObserver(fileName, md5, filePath);
		}

		@Override
		public void onUploadSuccess(String fileName, String md5, final String filePath, int chunck, int chuncks)
		{
			Log.w(TAG, "【大文件上传-onUploadSuccess】"+fileName+", chunk/chunks="+(chunck-1)+"/"+chuncks);

			// On success, status 3 and 100% are set and the status observer is told before the
			// subclass hook runs.
			entityInChatListView.setSendStatusSecondary(3);
			entityInChatListView.setSendStatusSecondaryProgress(100);
			notificateStatusChangedObserver(fileName, md5, filePath);

			notificateFileUploadedSucessObserver();
			
			Log.e(TAG, "TODO 【大文件上传成功了，该向对方发送文件消息了！！！！！！】");
		}

		@Override
		public void onError(String fileName, String md5, String filePath, int errorCode, int chunck, int chuncks)
		{
			Log.w(TAG, "【大文件上传-onError】errorCode="+errorCode+",file="+fileName+", chunk/chunks="+(chunck-1)+"/"+chuncks);
			
			// Errors set secondary status 4 and main send status 2; progress keeps its last value.
			entityInChatListView.setSendStatusSecondary(4);
			entityInChatListView.setSendStatus(2);
			notificateStatusChangedObserver(fileName, md5, filePath);
		}
		
		@Override
		public void onPause(String fileName, String md5, String filePath, int chunck, int chuncks)
		{
			// Pause only logs, and the message status stays unchanged.
			Log.w(TAG, "【大文件上传-onPause】"+fileName+", chunk/chunks="+(chunck-1)+"/"+chuncks);
		}
		
		/**
		 * 通知文件上传状态变化的观察者.
		 * 
		 * @param fileName
		 * @param md5
		 * @param filePath
		 */
		private void notificateStatusChangedObserver(String fileName, String md5, String filePath)
		{
			// The manager is looked up on every call rather than held. With no manager or no
			// observer, the change is not broadcast; otherwise the observer gets fileName, md5 and
			// filePath as an Object array with a null Observable.
			BigFileUploadManager um = MyApplication.getInstance(context).getIMClientManager().getBigFileUploadManager();
			Observer ob = um != null ? um.getFileStatusChangedObserver() : null;
			if(ob != null)
				ob.update(null, new Object[]{fileName, md5, filePath});
		}
		
		/**
		 * Called by onUploadSuccess after the status observer; processBigFileUpload implements it
		 * to notify the caller's observer.
		 */
		protected abstract void notificateFileUploadedSucessObserver();
	}
}
