/*
 * Static helpers that a chat list adapter calls while it binds rows. For each message, a layout is
 * picked by message type and by whether the message is the user's own. The helpers then show the
 * secondary upload status for image, voice, file and short-video messages, and fill the row's
 * content widgets from the message content string. The main shared state is the `Message` object's
 * secondary send status. Upload callbacks change it, and the next `getView` pass reads it back to
 * choose what to show. Image loads that finish asynchronously call `notifyDataSetChanged` on the
 * adapter so the list redraws with the new bitmap.
 */
package com.braravex.y.logic.chat_root;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.BitmapHelper;
import com.android.widget.AsyncBitmapLoader;
import com.android.widget.WidgetUtils;
import com.android.x.RoundedBitmapDrawableUtility;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.chat_friend.gift.GiftsProvider;
import com.braravex.y.logic.chat_friend.gift.model.Gift;
import com.braravex.y.logic.chat_friend.gift.model.GiftsMeta;
import com.braravex.y.logic.chat_root.face.EmojiUtil;
import com.braravex.y.logic.chat_root.model.ContactMeta;
import com.braravex.y.logic.chat_root.model.FileMeta;
import com.braravex.y.logic.chat_root.model.LocationMeta;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.chat_root.sendfile.SendFileHelper;
import com.braravex.y.logic.chat_root.sendimg.SendImageHelper;
import com.braravex.y.logic.chat_root.sendlocation.utils.LocationUtils;
import com.braravex.y.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.braravex.y.logic.chat_root.sendvoice.SendVoiceHelper;
import com.bumptech.glide.Glide;
import com.eva.epc.common.util.CommonUtils;
import com.x52im.rainbowchat.http.logic.dto.TimeToolKit;
import com.valvotra.htjxuser.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Holds only static methods and the log tag, so it is never instantiated for use; all row state
 * lives in the `Message` and the `ChattingListViewHolder` passed in.
 */
public class AbstractChattingListAdapterExt
{
	/**
	 * Log tag shared by every warning and debug line written from this class.
	 */
	private static final String TAG = "AbstractChattingListAdapterExt";
	
	/**
	 * 根据不同类型实例化一个对应的View实例.
	 * 
	 * @param inflaterForChattingListView
	 * @param messageType
	 *            消息类型
	 * @param isMine
	 *            true，表示是自己发出的消息内容；否则，是别人发过来的消息内容
	 * @return 实例化失败或类型未知时返回null
	 */
	static View inflateChattingListItemView(LayoutInflater inflaterForChattingListView, int messageType, boolean isMine)
	{
		// Stays null for an unknown type or when inflation throws, so callers must handle a null
		// row view.
		View view = null;
		
		// Type codes as used here are 0 text, 1 image, 2 voice, 3 sent gift, 4 requested gift, 5
		// file, 6 short video, 7 contact card, 8 location, 90 system notice and 91 revoked notice.
		// Types 0 to 8 pick a right layout for own messages and a left one otherwise.
		switch (messageType)
		{
			// 普通文本消息
			case 0:
			{
				try
				{
					// Inflating with a null parent returns the layout's root view unattached; the
					// list attaches it later.
					view = inflaterForChattingListView.inflate(
							isMine ? R.layout.chatting_list_item_right : R.layout.chatting_list_item_left
									, null);
				}
				catch (Exception e)
				{
					// Failure is only logged, and the method then returns null for this type.
					Log.w(TAG, e);
				}
				break;
			}
			// 图片消息
			case 1:
			{
				try
				{
					view = inflaterForChattingListView.inflate(
							isMine ? R.layout.chatting_list_item_right_image : R.layout.chatting_list_item_left_image
									, null);
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
				}
				break;
			}
			// 语音消息
			case 2:
			{
				try
				{
					view = inflaterForChattingListView.inflate(
							isMine ? R.layout.chatting_list_item_right_voice : R.layout.chatting_list_item_left_voice
									, null);
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
				}
				break;
			}
			// 送出的礼物消息
			case 3:
			{
				try
				{
					view = inflaterForChattingListView.inflate(
							isMine ? R.layout.chatting_list_item_right_gift4send: R.layout.chatting_list_item_left_gift4send
									, null);
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
				}
				break;
			}
			// 索取的礼物消息
			case 4:
			{
				try
				{
					view = inflaterForChattingListView.inflate(
							isMine ? R.layout.chatting_list_item_right_gift4get : R.layout.chatting_list_item_left_gift4get
									, null);
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
				}
				break;
			}
			// 文件消息
			case 5:
			{
				try
				{
					view = inflaterForChattingListView.inflate(
							isMine ? R.layout.chatting_list_item_right_file : R.layout.chatting_list_item_left_file
									, null);
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
				}
				break;
			}
			// 短视频消息
			case 6:
			{
				try
				{
					view = inflaterForChattingListView.inflate(
							isMine ? R.layout.chatting_list_item_right_shortvideo : R.layout.chatting_list_item_left_shortvideo
									, null);
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
				}
				break;
			}
			// 名片消息
			case 7:
			{
				try
				{
					view = inflaterForChattingListView.inflate(
							isMine ? R.layout.chatting_list_item_right_contact : R.layout.chatting_list_item_left_contact
									, null);
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
				}
				break;
			}
			// 位置消息
			case 8:
			{
				// The layout id is chosen before the try, but the result matches the other cases.
				int resId = isMine ? R.layout.chatting_list_item_right_location : R.layout.chatting_list_item_left_location;
				try
				{
					view = inflaterForChattingListView.inflate(resId, null);
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
				}
				break;
			}
			// 撤回提示
			case 91:
			{
				try
				{
					// Revoked and system notices have a single centred layout, so isMine is
					// ignored here.
					view = inflaterForChattingListView.inflate(R.layout.chatting_list_item_revoked, null);
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
				}
				break;
			}
			// 系统提示
			case 90:
			{
				try
				{
					view = inflaterForChattingListView.inflate(R.layout.chatting_list_item_systeminfo, null);
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
				}
				break;
			}
			default:
				// Any other type code falls through to the null return.
				break;
		}
		
		return view;
	}
	
	/**
	 * 处理发送图片、语音时它们各自相关的“2级进度”的显示等逻辑(在getView()方法中调用即可，本方法将自动处理各种状态)
	 * 
	 * @param context 上下文
	 * @param dr 消息实体
	 * @param tvSendstatusSencondaryLayout 2级进度显示相关UI布局容器
	 * @param tvSendstatusSencondaryHintView 2级进度提示UI组件
	 * @param msgMediaAndLaterUploadOKNotification 发送端专用：图片或语音文件上传成功后的通知接口，
	 *                     通知数据为{文件名, 消息指纹}
	 * @param fromType 消息类型：1 表示图片消息，2 表示语音消息
	 */
	static void processImageOrVoiceMessageOfSentForGetView(final Context context, final Message dr, final View tvSendstatusSencondaryLayout
								, final TextView tvSendstatusSencondaryHintView, final Observer msgMediaAndLaterUploadOKNotification, int fromType)
	{
		// Secondary status values handled here are 1 pending, 2 uploading, 3 done, 4 failed, and
		// 0, which hides the progress like 3. Because this runs on every `getView`, each rebind of
		// the row redraws from the stored status.
		switch (dr.getSendStatusSecondary())
		{
			// 正在后台上传（等待上传前的）准备中
			case 1:
			{
				// The pending hint is shown before the upload is started, so the row shows
				// feedback at once.
				setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true
						, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_pending));
				
				// The message text holds the local file name; when it is null, the pending hint is
				// shown but no upload starts.
				if(dr.getText() != null)
				{
					// The file name and fingerprint are copied into finals so the callback can
					// report them after this bind call has returned.
					final String imageOrVoiceFileName = dr.getText();
					final String fingerPring =  dr.getFingerPrintOfProtocal();
					
					// The callback moves the status from 1 to 2 when work starts, to 3 on success
					// and to 4 on failure, and the next bind draws from that value.
					Message.SendStatusSecondaryResult ssc = new Message.SendStatusSecondaryResult() {
						@Override
						public void processing()
						{
							// Once the status is 2, later rebinds take case 2, which only shows
							// the sending hint and starts nothing.
							dr.setSendStatusSecondary(2);
							setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true
									, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
						}
						@Override
						public void processFaild()
						{
							// Failure sets the secondary status to 4 and the main send status to 2
							// but does not touch the views. The failed hint appears when the row
							// is next bound through case 4.
							dr.setSendStatusSecondary(4);
							dr.setSendStatus(2);

						}

						@Override
						public void processOk()
						{
							// Success records status 3 and hides the progress UI straight away,
							// before notifying the observer.
							dr.setSendStatusSecondary(3);
							setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, false);

							if(msgMediaAndLaterUploadOKNotification != null)
							{
								// The observer gets a null Observable and an Object array of {file
								// name, fingerprint}, matching the Javadoc contract.
								msgMediaAndLaterUploadOKNotification.update(null, new Object[]{imageOrVoiceFileName, fingerPring});
							}
						}
					};
					// 图片消息：开始上传本地图片
					if(fromType == 1)
					{
						// fromType 1 starts an image upload and 2 a voice upload. Any other value
						// builds the callback but starts nothing, leaving the pending hint on
						// screen.
						SendImageHelper.processImageUpload(context, imageOrVoiceFileName, ssc, false);
					}
					// 语音消息：开始上传本地语音
					else if(fromType == 2)
					{
						SendVoiceHelper.processVoiceUpload(context, imageOrVoiceFileName, ssc, false);
					}
				}
			}
			break;
			// 正在后台上传中
			case 2:
			{
				// Only the hint is refreshed here; the upload itself was started by an earlier
				// pass through case 1.
				setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true
						, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
			}
			break;
			// 后台上传失败
			case 4:
			{
				// On failure the layout stays visible with the failed hint, unlike the file and
				// short-video helpers, which hide it.
				setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true
						, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));
			}
			break;
			case 0:
			// 后台上传完成
			case 3:
				// Passing no tip text hides the layout but leaves the hint text as it was.
				setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, false);
				break;
			default:
				// Unknown values leave the views untouched, so a recycled row may keep what it
				// last showed.
				break;
		}
	}

	/**
	 * 处理发送大文件内容时，2级的进度显示等逻辑（在getView()方法中调用即可，本方法将自动处理各种状态）
	 *
	 * @param dr 消息实体
	 * @param vh 它包含了聊天消息多种类型的UI显示组件
	 */
	static void processBigFileMessageOfSentForGetView(final Message dr, final ChattingListViewHolder vh)
	{
		// File uploads report progress through a progress bar, not a hint text.
		switch (dr.getSendStatusSecondary()
		)
		{
			// 正在后台上传（等待上传前的）准备中
			case 1:
			{
				// The pending state shows the layout but leaves the bar at whatever value it last
				// had.
				vh.evSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
			}
			break;
			// 正在后台上传中
			case 2:
			{
				vh.evSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
				// The bar is set from the progress stored on the message, which upload code
				// outside these helpers updates.
				vh.evProgressBar.setProgress(dr.getSendStatusSecondaryProgress());
			}
			break;
			// 后台上传完成
			case 3:
			{
				// Case 3 draws the final progress, then deliberately falls through to case 0 to
				// hide the layout.
				vh.evProgressBar.setProgress(dr.getSendStatusSecondaryProgress());
			}
			// 继续执行下面的隐藏逻辑
			case 0:
				vh.evSendstatusSencondaryLayout.setVisibility(View.GONE);
				// The stored progress is reset to 0 once the upload is done or idle, so a later
				// reuse starts from zero.
				dr.setSendStatusSecondaryProgress(0);
				break;
			// 后台上传失败
			case 4:
				// Failure hides the layout but keeps the stored progress value, unlike cases 0 and
				// 3.
				vh.evSendstatusSencondaryLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * 处理发送短视频文件内容时，2级的进度显示等逻辑（在getView()方法中调用即可，本方法将自动处理各种状态）
	 *
	 * @param dr 消息实体
	 * @param vh 它包含了聊天消息多种类型的UI显示组件
	 */
	static void processShortVideoMessageOfSentForGetView(final Message dr, final ChattingListViewHolder vh)
	{
		// Short-video uploads show progress as a text hint in the same layout fields used for
		// files.
		switch (dr.getSendStatusSecondary()
		)
		{
			// 正在后台上传（等待上传前的）准备中
			case 1:
			{
				vh.evSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
				// Pending shows the literal text "%0".
				vh.evSendstatusSencondaryHintView.setText("%0");
			}
			break;
			// 正在后台上传中
			case 2:
			{
				vh.evSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
				// The percent sign is placed before the number, e.g. a stored progress of 37 shows
				// "%37".
				vh.evSendstatusSencondaryHintView.setText("%"+dr.getSendStatusSecondaryProgress());
			}
			break;
			case 0:
			// 后台上传完成
			case 3:
				// Done or idle hides the layout and clears the hint text, so a reused row shows no
				// stale percentage.
				vh.evSendstatusSencondaryLayout.setVisibility(View.GONE);
				vh.evSendstatusSencondaryHintView.setText("");
				break;
			// 后台上传失败
			case 4:
				// Failure hides the layout but does not clear the hint text.
				vh.evSendstatusSencondaryLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * 显示/隐藏2级进度显示UI组件(主要用于聊天消息的图片、语音等发送时).
	 * 
	 * @param tvSendstatusSencondaryLayout 2级进度显示相关UI布局容器
	 * @param tvSendstatusSencondaryHintView 2级进度提示UI组件
	 * @param visible true表示要显示2级进度UI，否则隐藏（注：隐藏时将不占用布局空间）
	 */
	static void setVisibleForImageAndVoiceMessageSecondaryProgress(final View tvSendstatusSencondaryLayout
			, final TextView tvSendstatusSencondaryHintView, boolean visible)
	{
		// Passes a null tip text, so only the visibility changes and the current hint text is
		// kept.
		setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, visible, null);
	}
	/**
	 * 显示/隐藏2级进度显示UI组件(主要用于聊天消息的图片发送时).
	 * 
	 * @param tvSendstatusSencondaryLayout 2级进度显示相关UI布局容器
	 * @param tvSendstatusSencondaryHintView 2级进度提示UI组件
	 * @param visible true表示要显示2级进度UI，否则隐藏（注：隐藏时将不占用布局空间）
	 * @param tipText 要显示的提示文本，为null时不修改提示文本
	 */
	static void setVisibleForImageMessageSecondaryProgress(final View tvSendstatusSencondaryLayout
			, final TextView tvSendstatusSencondaryHintView, boolean visible, String tipText)
	{
		// Either view may be null, for layouts that lack these widgets; that part is then skipped.
		if(tvSendstatusSencondaryLayout != null)
		{
			if(visible)
			{
				tvSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				// GONE is used instead of INVISIBLE so the hidden layout takes no room in the row.
				tvSendstatusSencondaryLayout.setVisibility(View.GONE);
			}
		}
		// The hint text is replaced only when both the view and the text are non-null.
		if(tvSendstatusSencondaryHintView != null && tipText != null)
		{
			tvSendstatusSencondaryHintView.setText(tipText);
		}
	}
	
	/**
	 * 设置聊天消息的内容值（图片化、转用户友好文字显示化、表情化显示等各种转换呈现）
	 * 
	 * @param context
	 * @param listAdapter
	 * @param vh
	 * @param giftIdent 消息内容
	 * @param messageType 消息类型
	 * @param asyncLoader
	 * @param isMine true表示是自己发出的消息
	 */
	static void setChatMessageItemContentValue(final Context context
			, final BaseAdapter listAdapter, final ChattingListViewHolder vh
			, final String giftIdent, final int messageType
			, AsyncBitmapLoader asyncLoader, boolean isMine)
	{
		// 对于不同的消息类型来说要显示的内容来源可能千差万别哦^_^
		switch (messageType)
		{
	   		// 图片消息
	   		case 1:
	   		{
	   			// The content string is read per type: a file name for image and voice, a gift id
	   			// for gifts, JSON for file, short video, contact and location, and plain text
	   			// otherwise. A null image name leaves the view unchanged.
	   			if(giftIdent != null)
	   			{
	   				if(isMine)
	   				{
	   					// Own images load from the local file name with no URL. Received images
	   					// use a "th_" thumbnail: content "abc.jpg" is fetched from the URL built
	   					// for "th_abc.jpg" and cached under that same name.
	   					loadImageForMessage(context, listAdapter, (ImageView)vh.mvContent, null, giftIdent, asyncLoader);
	   				}
	   				else
	   					loadImageForMessage(context, listAdapter, (ImageView)vh.mvContent, SendImageHelper.getImageDownloadURL(context, "th_"+giftIdent, false), "th_"+giftIdent, asyncLoader);
	   			}
	   			break;
	   		}
	   		// 语音消息
	   		case 2:
	   		{
	   			// The duration in seconds is parsed from the voice file name and shown with a
	   			// double-quote suffix, e.g. 5 shows as 5''.
	   			if(giftIdent != null)
	   			{
		   			// 解析语音时长(该时长是从语音文件名中解析出来的)
		   			int _voiceDuration = SendVoiceHelper.getDurationFromVoiceFileName(giftIdent);
		   			((TextView)vh.mvContent).setText(String.valueOf(_voiceDuration) + "''");
	   			}
	   			break;
	   		}
	   		// 礼物消息
	   		case 3:
	   		case 4:
	   		{
	   			// If the gift metadata is already loaded, the gift is drawn now; otherwise an
	   			// async task loads it and the callback draws the gift.
	   			GiftsMeta gm = GiftsProvider.getIntance().getGiftsMeta(false);
	   			if(gm.isHasLoaded())
	   			{
	   				// An unknown gift id leaves the row's gift views unchanged when the metadata
	   				// is loaded.
	   				if(gm.getGift(giftIdent) != null)
	   				{
	   					// 显示此礼物消息之UI
	   					GiftsMeta.showGiftDrawable(context, (ImageView)vh.mvContent
	   							, gm.getGift(giftIdent).getRes_drawable_id());
	   					// 礼物的对白文字之UI显示（仅针对类型4的礼物消息）
	   					if(vh.evDialogueForGiftView != null && messageType == 4)
	   						vh.evDialogueForGiftView.setText(gm.getGift(giftIdent).getRes_dialogue());
                        // 礼物价格之UI显示（仅针对类型3的礼物消息）
                        if(vh.evPriceForSendView != null && messageType == 3)
                            vh.evPriceForSendView.setText(String.valueOf(gm.getGift(giftIdent).getPrice()));
	   				}
	   			}
	   			else
	   			{
		   			// Progress display is turned off for this background load; the observer
		   			// receives the loaded `GiftsMeta` as its data argument.
		   			new GiftsProvider.LoadGiftsMetaAsyncTask(context).setShowProgress(false).execute(gm, new Observer()
					{
						@Override
						public void update(Observable observable, Object data)
						{
				   			GiftsMeta gm = (GiftsMeta)data;

				   			// The gift is looked up again in the freshly loaded metadata; a
				   			// missing id is only logged.
				   			Gift gift = gm.getGift(giftIdent);
				   			if(gift != null)
				   			{
				   				// 显示此礼物消息之UI
					   			GiftsMeta.showGiftDrawable(context, (ImageView)vh.mvContent
					   					, gift.getRes_drawable_id());

					   			// 礼物的对白文字之UI显示（仅针对类型4的礼物消息）
						   		if(vh.evDialogueForGiftView != null && messageType == 4)
						   			vh.evDialogueForGiftView.setText(gift.getRes_dialogue());
						   		// 礼物价格之UI显示（仅针对类型3的礼物消息）
						   		if(vh.evPriceForSendView != null && messageType == 3)
						   			vh.evPriceForSendView.setText(String.valueOf(gift.getPrice()));
				   			}
				   			else
				   				Log.w(TAG, "gm.getGift(giftIdent) is null!!!!");
						} 
					});
	   			}
				// Type 4 rows show the gift's dialogue and type 3 rows show its price, each only
				// when the holder has that view.
				break;
	   		}
	   		// 文件消息
	   		case 5:
	   		{
	   			// 要发送的文件信息（含文件名）
	   			FileMeta fm = FileMeta.fromJSON(giftIdent);
		   		// `FileMeta` is parsed from the JSON content; a null result leaves the file row as
		   		// it was.
		   		if(fm != null)
		   		{
	   				String fileName = fm.getFileName();
	   				String fileMd5 = fm.getFileMd5();
		   			long fileLength = fm.getFileLength();
					
					((TextView)vh.mvContent).setText(fileName);
					// The byte length is formatted by `CommonUtils` with 2 as its second argument.
					vh.ev_chatcontent_filesize_forFile.setText(CommonUtils.getConvenientFileSize(fileLength, 2));
		   			// The file icon is chosen by `SendFileHelper` from the file name.
		   			Drawable fileIcon = context.getResources().getDrawable(SendFileHelper.getFileIconDrawableId(fileName));
					vh.ev_chatcontent_fileicon_forFile.setImageDrawable(fileIcon);
		   		}
	   			break;
	   		}
	   		// 短视频消息
	   		case 6:
	   		{
		   		// Short-video content is the same `FileMeta` JSON as file messages.
		   		FileMeta fm = FileMeta.fromJSON(giftIdent);
		   		if(fm != null)
		   		{
	   				String fileName = fm.getFileName();
	   				String fileMd5 = fm.getFileMd5();
		   			long fileLength = fm.getFileLength();
		   			
		   			// 显示时长信息（该时长信息是从短视频文件名中解析得来）
		   			if(fileName != null)
					{
		   				// The duration is parsed from the video file name with the voice helper
		   				// and formatted by `TimeToolKit` as minutes and seconds.
		   				int _duration = SendVoiceHelper.getDurationFromVoiceFileName(fileName);

		   				((TextView)vh.mvContent).setText(TimeToolKit.getMMSSFromSS(_duration));
					}
		   			
		   			// 要加载显示的“短视频缩略图”文件名
		   			String thumbFileName = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(fileName);
		   			// 本地发送的短视频不需要下载URL
		   			if(isMine)
		   			{
		   				// Own videos load the locally saved thumbnail by name with no URL.
		   				loadThumbImageForShortVideo(context, listAdapter, vh.ev_chatcontent_previewimg_forShorVideo, null
								, thumbFileName, asyncLoader);
		   			}
		   			else
		   			{
		   				// Received videos build the thumbnail URL from the thumbnail name and the
		   				// file MD5.
		   				String thumbDownloadURL = ReceivedShortVideoHelper.getShortVideoThumbDownloadURL(context, thumbFileName, fileMd5);
		   				loadThumbImageForShortVideo(context, listAdapter, vh.ev_chatcontent_previewimg_forShorVideo, thumbDownloadURL
		   						, thumbFileName, asyncLoader);
		   			}
		   			
		   		}
		   		break;
	   		}
	   		// 名片消息
	   		case 7:
	   		{
		   		// `ContactMeta` is parsed from JSON; a null result leaves the card unchanged.
		   		ContactMeta cm = ContactMeta.fromJSON(giftIdent);
		   		if(cm != null)
		   		{
		   			TextView ev_chatcontent_nickname_forContact = (TextView)vh.mvContent;
		   			TextView ev_chatcontent_desc_forContact = vh.ev_chatcontent_desc_forContact;
		   			ImageView ev_chatcontent_headicon_forContact = vh.ev_chatcontent_headicon_forContact;
	   				
	   				String uid = cm.getUid();
	   				String nickName = cm.getNickName();
	   				
	   				// An empty nickname shows a placeholder, and a null uid shows a placeholder
	   				// after "UID: ".
	   				ev_chatcontent_nickname_forContact.setText(
		   					CommonUtils.isStringEmpty(nickName)?"昵称未定义":nickName);
	   				ev_chatcontent_desc_forContact.setText("UID: "+(uid == null?"未定义":uid));
	   				// The uid is passed on even when null; the head-icon loader then only shows
	   				// the default icon.
	   				loadHeadIconForContact(context, uid, listAdapter, ev_chatcontent_headicon_forContact, asyncLoader);
	   			}
	   			break;
	   		}
	   		// 位置消息
	   		case 8:
	   		{
	   			// `LocationMeta` is parsed from JSON; a null result leaves the row unchanged.
	   			LocationMeta lm = LocationMeta.fromJSON(giftIdent);
	   			if(lm != null)
	   			{
	   				String locationTitle = lm.getLocationTitle();
	   				String locationContent = lm.getLocationContent();
	   				String prewviewImgFileName = lm.getPrewviewImgFileName();
	   				
	   				double longitude = lm.getLongitude(); // 经度
	   				double latitude = lm.getLatitude(); // 纬度
	   				
	   				((TextView)vh.mvContent).setText(
	   					CommonUtils.isStringEmpty(locationTitle, true)?
	   					context.getResources().getString(R.string.general_location_desc):locationTitle);
	   				// An empty address falls back to the coordinates, e.g. longitude 116.4 and
	   				// latitude 39.9 show as "经度:116.4 纬度:39.9".
	   				vh.ev_chatcontent_desc_forLocation.setText(
	   					CommonUtils.isStringEmpty(locationContent, true)?("经度:"+longitude+" 纬度:"+latitude):locationContent);
	   				
	   				// Own locations load the local preview image through the async loader, with no
	   				// URL and no rounding.
	   				if(isMine)
		   			{
	   					// 加载本地的位置预览图
	   					loadPreviewImgForLocation(context, listAdapter
	   							, vh.ev_chatcontent_previewimg_forLocation
	   							, null
	   							, prewviewImgFileName
	   							, asyncLoader);
		   			}
		   			else
		   			{
		   				// A received message without a preview file name builds the URL from the
		   				// coordinates; otherwise it builds the URL from the file name.
		   				String previewImageDownURL = CommonUtils.isStringEmpty(prewviewImgFileName)
		   					? LocationUtils.getPreviewImageDownloadURL2(context, longitude, latitude):LocationUtils.getPreviewImageDownloadURL(context, prewviewImgFileName, false);
		   				Log.d(TAG, "[AAAAAAAAAAAA]httpURL="+previewImageDownURL);

	   					// Received previews are loaded by Glide with the default location preview
	   					// as placeholder, not by the async loader.
	   					Glide.with(context).load(previewImageDownURL).placeholder(R.drawable.chatting_location_preview_default)
						.into(vh.ev_chatcontent_previewimg_forLocation);
		   			}
	   			}
	   			break;
	   		}
	   		// 普通文本消息及其它类型
	   		case 0:
	   		// Type 0 and any unlisted type run emoticon replacement on the content and set the
	   		// result on `mvContent` as a TextView.
	   		default:
	   		{
				// 进行表情解析
				SpannableString ss = EmojiUtil.replaceEmoticons(context, giftIdent, 50, 50, 0);
				((TextView)vh.mvContent).setText(ss);
	   		}
		}
	}
	
	/**
	 * 聊天内容时，图片消息的预览图异步加载逻辑.
	 * 
	 * @param context
	 * @param listAdapter
	 * @param viewAdavar 目标imageview
	 * @param imageUrl 完整的图片下载URL
	 * @param imageFileNameForLocal 此图片在本地的文件名
	 * @param asyncLoader
	 */
	private static void loadImageForMessage(final Context context, final BaseAdapter listAdapter
			, ImageView viewAdavar, String imageUrl, String imageFileNameForLocal, AsyncBitmapLoader asyncLoader)
	{
		// The loader returns a bitmap at once when it has one; otherwise it returns null and later
		// calls back. 450 by 450 is the requested size.
		Bitmap loadedImageBitmap = asyncLoader.loadBitmap(viewAdavar
					, imageUrl
					, imageFileNameForLocal 
					, new AsyncBitmapLoader.ImageCallBack() 
		{
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap)
			{
				// A late bitmap is rounded onto the view, then the whole list is refreshed so the
				// row redraws.
				toRound4ImageMessage(context, bitmap, imageView);
				// 刷新聊天item行
				listAdapter.notifyDataSetChanged();
			}
			@Override
			public void imageLoadFaild(ImageView imageView)
			{
				// On failure the rounded failure drawable is shown, without a list refresh.
				toRound4ImageMessage(context, R.drawable.chatting_send_pic_faild, imageView);
			}
		}
		// 期望加载的图片宽高
		, 450, 450);
		
		// 并没有异步加载采用默认图片
		if (loadedImageBitmap == null)
		{
			// A null return means the image is still pending, so the rounded default drawable
			// holds the place until the callback.
			toRound4ImageMessage(context, R.drawable.chatting_send_pic_defalt, viewAdavar);
		}
		// 否则直接使用异步加载的图片
		else
		{
			// A bitmap returned at once is rounded the same way as one delivered by the callback.
			toRound4ImageMessage(context, loadedImageBitmap, viewAdavar);
		}
	}

	/**
	 * 聊天内容时，短视频消息的缩略图异步加载逻辑.
	 *
	 * @param context
	 * @param listAdapter
	 * @param viewAdavar 目标imageview
	 * @param imageUrl 完整的图片下载URL
	 * @param imageFileNameForLocal 此图片在本地的文件名
	 * @param asyncLoader
	 */
	private static void loadThumbImageForShortVideo(final Context context, final BaseAdapter listAdapter
			, ImageView viewAdavar, String imageUrl, String imageFileNameForLocal, AsyncBitmapLoader asyncLoader)
	{
		// Short-video thumbnails use one drawable for both the default and failure cases, 14 dp
		// corners and a 1-width white border.
		loadImageForCommon(context, listAdapter, viewAdavar, imageUrl, imageFileNameForLocal, asyncLoader
				, R.drawable.common_default_short_video_thumb_120dp_3x
				, R.drawable.common_default_short_video_thumb_120dp_3x
				// 图片圆角大小（单位：dp）
				, 14
				// 边框线的宽度
				, 1
				// 边框线的颜色资源id
				, com.hjq.base.R.color.white);
	}

	/**
	 * 聊天内容时，位置消息的预览图异步加载逻辑.
	 *
	 * @param context
	 * @param listAdapter
	 * @param viewAdavar 目标imageview
	 * @param imageUrl 完整的图片下载URL
	 * @param imageFileNameForLocal 此图片在本地的文件名
	 * @param asyncLoader
	 */
	private static void loadPreviewImgForLocation(final Context context, final BaseAdapter listAdapter
			, ImageView viewAdavar
			, String imageUrl, String imageFileNameForLocal, AsyncBitmapLoader asyncLoader)
	{
		// Passing -1 for the radius, border width and border colour turns off rounding; -1 is not
		// passed for the images, so the default preview is still used.
		loadImageForCommon(context, listAdapter, viewAdavar, imageUrl, imageFileNameForLocal, asyncLoader
				, R.drawable.chatting_location_preview_default
				, R.drawable.chatting_location_preview_default
				// 不需要图片圆角处理
				, -1
				// 边框线的宽度，不需要
				, -1
				// 边框线的颜色，不需要
				, -1);
	}

	/**
	 * 聊天内容时，各类异步图片的（带或不带圆角）异步加载逻辑.
	 *
	 * @param context
	 * @param listAdapter
	 * @param view 目标imageview
	 * @param imageUrl 完整的图片下载URL（可以为null）
	 * @param imageFileNameForLocal 此图片在本地的文件名
	 * @param asyncLoader
	 * @param imgForDetault 当没有异步加载到图片时默认显示的图片资源id，为-1时不处理
	 * @param imgForFial 当图片异步下载失败时显示的图片资源id，为-1时不处理
	 * @param cornerRadius 图片圆角大小（单位：dp），为>0才生效，否则不处理成圆角图片
	 * @param borderWidth 边框线的宽度
	 * @param borderColor 边框线的颜色（它是资源id，而非最终真正的颜色值）
	 */
	private static void loadImageForCommon(final Context context, final BaseAdapter listAdapter
	   				, ImageView view, String imageUrl, String imageFileNameForLocal, AsyncBitmapLoader asyncLoader
			, int imgForDetault, final int imgForFial
			, final int cornerRadius, final int borderWidth, final int borderColor) {
		
		// Unlike the image-message loader, no target width and height are passed here.
		Bitmap loadedImageBitmap = asyncLoader.loadBitmap(view
					, imageUrl
					, imageFileNameForLocal 
					, new AsyncBitmapLoader.ImageCallBack() 
		{
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap)
			{
				// Rounding applies only for a positive radius, which is converted from dp to
				// pixels, e.g. 14 dp via `dip2px`.
				if(cornerRadius > 0){
					RoundedBitmapDrawableUtility.toRound(context, bitmap, imageView, WidgetUtils.dip2px(context, cornerRadius)
								, borderWidth, borderColor);
				}
				else
					imageView.setImageBitmap(bitmap);
				
				// 刷新整个列表
				listAdapter.notifyDataSetChanged();
			}
			@Override
			public void imageLoadFaild(ImageView imageView)
			{
				// A failure image id of -1 leaves the view showing whatever it had.
				if(imgForFial != -1){
					if(cornerRadius > 0){
						RoundedBitmapDrawableUtility.toRound(context, imgForFial, imageView, WidgetUtils.dip2px(context, cornerRadius)
								, borderWidth, borderColor);
					}
					else
						imageView.setImageResource(imgForFial);
				}
			}
		});
		
		// 并没有异步加载采用默认图片
		if (loadedImageBitmap == null)
		{
			// A default image id of -1 leaves the view's previous image in place while the load is
			// pending.
			if(imgForDetault != -1){
				if(cornerRadius > 0){
					RoundedBitmapDrawableUtility.toRound(context, imgForFial, view, WidgetUtils.dip2px(context, cornerRadius)
							, borderWidth, borderColor);
				}
				else
					view.setImageResource(imgForDetault);
			}
		}
		// 否则直接使用异步加载的图片
		else
		{
			// A bitmap available at once is drawn immediately, with or without rounding by the
			// same radius rule.
			if(cornerRadius > 0){
				RoundedBitmapDrawableUtility.toRound(context, loadedImageBitmap, view, WidgetUtils.dip2px(context, cornerRadius)
						, borderWidth, borderColor);
			}
			else
				view.setImageBitmap(loadedImageBitmap);
		}
	}

	private static void loadHeadIconForContact(final Context context, String uid
			, final BaseAdapter listAdapter, ImageView viewHeadIcon, AsyncBitmapLoader asyncLoader)
	{
		// A null icon view skips all work.
		if(viewHeadIcon != null)
		{
			//先释放请求，减小开销
			Glide.with(context).clear(viewHeadIcon);
			
			// 先设置默认头像
			viewHeadIcon.setImageResource(R.drawable.main_alarms_chat_message_icon);
			
			// With a null uid only the default icon is shown and nothing is requested.
			if (uid != null)
			{
				// The default icon is also passed as the fallback image, so a failed load keeps
				// the same look.
				ImageCacheLoader.loadAvatarImgWithGlide(context, uid, null, viewHeadIcon,
						0, R.drawable.main_alarms_chat_message_icon,
						true, false);
			}
		}
	}

	/**
	 * 专为消息的图片设置好圆角效果而造的方便方法.
	 */
	private static void toRound4ImageMessage(Context c, int drawableId, ImageView toIV)
	{
		// A drawable that cannot be turned into a bitmap leaves the view unchanged.
		Bitmap originalBm = BitmapHelper.drawableToBitmap(c, drawableId);
		if(originalBm != null)
			toRound4ImageMessage(c, originalBm, toIV);
	}
	
	/**
	 * 专为消息的图片设置好圆角效果而造的方便方法.
	 */
	private static void toRound4ImageMessage(Context c, Bitmap originalBm, ImageView toIV)
	{
		// Image messages get 14 dp corners and a 1-width white border, matching the short-video
		// thumbnails.
		RoundedBitmapDrawableUtility.toRound(c, originalBm, toIV, WidgetUtils.dip2px(c, 14.0F), 1, com.hjq.base.R.color.white);
	}
}
