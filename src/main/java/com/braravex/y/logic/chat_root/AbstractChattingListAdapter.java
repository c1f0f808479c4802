/*
 * Base adapter for chat message lists. getView reuses a row only when its tag holds a view holder;
 * otherwise it inflates a layout by message type and direction. bindView then fills in the time,
 * avatar, name, highlight, content and send state, and wires the click handlers. onContentClick
 * acts on the message type: it plays voice, or opens the file viewer, short video, profile or
 * location screen. One shared MediaPlayer means at most one voice message plays at a time, and
 * tapping the one that is playing stops it. Subclasses supply the chat data, image or voice
 * sending after upload, and resend, and may override the bottom-scroll hook and nickname display.
 */
package com.braravex.y.logic.chat_root;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ArrayListObservable;
import com.android.widget.AsyncBitmapLoader;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.chat_root.model.ContactMeta;
import com.braravex.y.logic.chat_root.model.FileMeta;
import com.braravex.y.logic.chat_root.model.LocationMeta;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.chat_root.sendfile.ReceivedFileHelper;
import com.braravex.y.logic.chat_root.sendimg.SendImageHelper;
import com.braravex.y.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.braravex.y.logic.chat_root.sendvoice.SendVoiceHelper;
import com.braravex.y.network.http.async.QueryFriendInfo;
import com.braravex.y.utils.IntentFactory;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.http.logic.dto.TimeToolKit;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * 聊天界面消息列表的adapter基类（好友聊天、陌生人聊天、群聊共用）。
 * <p>
 * 每种消息类型的收、发两端各用一种item布局（见{@link ChattingListItemTypeManager}），
 * 内容的呈现由{@link AbstractChattingListAdapterExt}完成。
 */
public abstract class AbstractChattingListAdapter extends BaseAdapter {
	private static final String TAG = AbstractChattingListAdapter.class.getSimpleName();

	protected Context context = null;
	protected LayoutInflater layoutInflater = null;
	/** 聊天列表 */
	protected ListView listView = null;
	/** 单聊时对方的uid（群聊时为null） */
	protected String friendUID = null;
	/** true表示单聊（好友或陌生人），false表示群聊 */
	protected boolean singleChat = true;
	/** 列表数据 */
	protected ArrayList<Message> listData = new ArrayList<>();

	/** 图片类内容（聊天图片、短视频及位置预览图）的异步加载器，文件缓存在聊天图片目录 */
	protected AsyncBitmapLoader asyncLoader = null;
	/** 语音消息播放 */
	private MediaPlayer voicePlayer = null;
	/**
	 * Protocol fingerprint of the voice message now playing, or null when nothing plays.
	 * playOrStopVoice uses it to toggle.
	 */
	private String playingVoiceFp = null;

	public AbstractChattingListAdapter(Activity context, ListView listView, String friendUID, boolean singleChat) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.listView = listView;
		this.friendUID = friendUID;
		this.singleChat = singleChat;
		// Bitmaps loaded for rows are cached in the sent-picture directory.
		this.asyncLoader = new AsyncBitmapLoader(SendImageHelper.getSendPicSavedDirHasSlash());

		if (listView != null) {
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Fires onScrollToBottom only when scrolling has stopped and the last row is
					// visible, not on every scroll frame.
					if (scrollState == SCROLL_STATE_IDLE && isLastItemVisible())
						onScrollToBottom();
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
		}
	}

	/** 聊天记录数据（由聊天界面维护） */
	protected abstract ArrayListObservable<Message> getChattingDatas();

	/**
	 * 图片、语音文件上传完成后发出对应的消息。
	 *
	 * @param iOrVType 1 图片、2 语音
	 * @param outgoing true表示本人发出的消息
	 * @param fileName 文件名
	 * @param fingerPrint 消息指纹
	 */
	protected abstract void sendImageOrVoiceMessageAsyncImpl(int iOrVType, boolean outgoing, String fileName, String fingerPrint);

	/** 重发一条发送失败的消息 */
	protected abstract void reSendImpl(Message m);

	/** 列表滚动到了最底部（最后一条消息可见） */
	protected void onScrollToBottom() {
	}

	/** 是否在消息气泡上方显示发送者的昵称（群聊用） */
	protected boolean isShowNickName() {
		return false;
	}

	public void setListData(ArrayList<Message> listData) {
		// A null list is replaced with an empty one, so getCount and other readers never hit null.
		// A non-null list is stored by reference.
		this.listData = listData != null ? listData : new ArrayList<>();
	}

	public ArrayList<Message> getListData() {
		return listData;
	}

	public boolean checkIndexValid(int index) {
		return index >= 0 && index < listData.size();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an out-of-range position instead of throwing.
		return checkIndexValid(position) ? listData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Kept at 1 or more because ListView requires a positive number of view types.
		return Math.max(1, ChattingListItemTypeManager.getInstance().getViewTypeCount());
	}

	@Override
	public int getItemViewType(int position) {
		Message m = listData.get(position);
		// The type depends on both message type and direction, so a recycled row always has the
		// matching sent or received layout.
		return ChattingListItemTypeManager.getInstance().getItemViewType(m.getMsgType(), m.isOutgoing());
	}

	/**
	 * 滚动到最后一条消息。
	 */
	public void showLastItem() {
		if (listView != null && getCount() > 0)
			listView.setSelection(getCount() - 1);
	}

	/**
	 * 最后一条消息当前是否可见。
	 */
	public boolean isLastItemVisible() {
		// A missing list view or an empty list counts as being at the bottom.
		if (listView == null || getCount() == 0)
			return true;
		// For example, with 10 messages and last visible position 9, 9 >= 9 gives true.
		return listView.getLastVisiblePosition() >= getCount() - 1;
	}

	/**
	 * 聊天界面销毁时调用：停止语音播放。
	 */
	public void forParentDestraoy() {
		stopVoice();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Message m = listData.get(position);
		final int msgType = m.getMsgType();
		final boolean isMine = m.isOutgoing();

		ChattingListViewHolder vh;
		// The tag check makes sure a recycled view really holds a ViewHolder before it is cast.
		if (convertView == null || !(convertView.getTag() instanceof ChattingListViewHolder)) {
			convertView = AbstractChattingListAdapterExt.inflateChattingListItemView(layoutInflater, msgType, isMine);
			if (convertView == null) {
				// 未知的消息类型按文本消息显示
				convertView = AbstractChattingListAdapterExt.inflateChattingListItemView(layoutInflater, 0, isMine);
			}
			// The holder is built once per inflated row and stored in the tag, so each
			// findViewById runs only on inflation.
			vh = createViewHolder(convertView, isMine);
			convertView.setTag(vh);
		} else {
			vh = (ChattingListViewHolder) convertView.getTag();
		}

		bindView(vh, m, position);
		return convertView;
	}

	private ChattingListViewHolder createViewHolder(View v, boolean isMine) {
		ChattingListViewHolder vh = new ChattingListViewHolder();
		// isComMsg is 0 for the user's own messages and 1 for received ones.
		vh.isComMsg = isMine ? 0 : 1;
		vh.mvSendTime_v2020 = v.findViewById(R.id.chatting_list_item_dateView);
		vh.mvContent = v.findViewById(R.id.chatting_list_item_contentView);
		vh.mvContentMainLayout = v.findViewById(R.id.chatting_list_item_contentLL);
		vh.mvChatSendFaild = v.findViewById(R.id.chatting_list_item_sendFaildView);
		vh.mvUserHead = v.findViewById(R.id.chatting_list_item_headIconView);
		vh.mvUserName = v.findViewById(R.id.chatting_list_item_userNameView);
		vh.evSendstatusSencondaryLayout = v.findViewById(R.id.chatting_list_item_sendstatusSecondaryLL);
		vh.evSendstatusSencondaryHintView = v.findViewById(R.id.chatting_list_item_sendstatusSecondaryHintView);
		vh.evContent_playStatus = v.findViewById(R.id.chatting_list_item_playStatusView);
		vh.evProgressBar = v.findViewById(R.id.chatting_list_item_progressBar);
		vh.ev_chatcontent_previewimg_forShorVideo = v.findViewById(R.id.chatting_list_item_shortvideoPreviewView);
		vh.evGiftRotateEfectView = v.findViewById(R.id.chatting_list_item_giftRotateEfectView);
		vh.evDialogueForGiftView = v.findViewById(R.id.chatting_list_item_giftDialogueView);
		vh.evPriceForSendView = v.findViewById(R.id.chatting_list_item_giftPriceView);
		vh.ev_chatcontent_fileicon_forFile = v.findViewById(R.id.chatting_list_item_fileIconView);
		vh.ev_chatcontent_filesize_forFile = v.findViewById(R.id.chatting_list_item_fileSizeView);
		vh.ev_chatcontent_headicon_forContact = v.findViewById(R.id.chatting_list_item_contactHeadIconView);
		vh.ev_chatcontent_desc_forContact = v.findViewById(R.id.chatting_list_item_contactDescView);
		vh.ev_chatcontent_previewimg_forLocation = v.findViewById(R.id.chatting_list_item_locationPreviewView);
		vh.ev_chatcontent_desc_forLocation = v.findViewById(R.id.chatting_list_item_locationDescView);
		return vh;
	}

	private void bindView(final ChattingListViewHolder vh, final Message m, int position) {
		final int msgType = m.getMsgType();
		final boolean isMine = m.isOutgoing();

		// 时间
		if (vh.mvSendTime_v2020 != null) {
			// The first row always shows its time; other rows show it only when the message asks
			// for it.
			vh.mvSendTime_v2020.setVisibility(m.isShowTopTime() || position == 0 ? View.VISIBLE : View.GONE);
			vh.mvSendTime_v2020.setText(TimeToolKit.getTimeStringAutoShort2(TimeToolKit.getDateTime(m.getDate()), true, false));
		}

		// 系统通知、已撤回：只有文字内容
		if (msgType == 90 || msgType == 91) {
			if (vh.mvContent instanceof TextView)
				((TextView) vh.mvContent).setText(msgType == 91 ? revokedHint(m) : m.getText());
			// Returning here means system and revoked rows skip the avatar, name, send status and
			// content click handling.
			return;
		}

		// 头像和昵称
		final String senderUid = isMine ? m.getSenderId() : (singleChat ? friendUID : m.getSenderId());
		if (vh.mvUserHead != null) {
			// Own avatars pass a null file name. For incoming messages the name comes from the
			// friend list, and stays null if the sender is not a friend.
			String avatarFileName = null;
			if (!isMine) {
				RosterElementEntity ree = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getFriendInfoByUid2(senderUid);
				avatarFileName = ree != null ? ree.getUserAvatarFileName() : null;
			}
			ImageCacheLoader.loadAvatarImgWithGlide(context, senderUid, avatarFileName, vh.mvUserHead
					, 25, R.drawable.default_avatar_yuan_50_3x, false, false);
			vh.mvUserHead.setOnClickListener(v -> {
				if (senderUid != null && context instanceof Activity)
					QueryFriendInfo.gotoWatchUserInfo((Activity) context, senderUid, null);
			});
		}
		if (vh.mvUserName != null) {
			// The nickname shows only on incoming messages, and only when the subclass turns it
			// on.
			boolean show = !isMine && isShowNickName();
			vh.mvUserName.setVisibility(show ? View.VISIBLE : View.GONE);
			vh.mvUserName.setText(show ? m.getSenderDisplayName() : "");
		}

		// 一次性高亮
		if (vh.mvContentMainLayout != null)
			vh.mvContentMainLayout.setBackgroundColor(m.isHighlightOnce() ? Color.parseColor("#33FFC107") : Color.TRANSPARENT);

		// 内容
		if (vh.mvContent != null)
			AbstractChattingListAdapterExt.setChatMessageItemContentValue(context, this, vh, contentOf(m), msgType, asyncLoader, isMine);

		// 本人发出的消息的发送状态
		if (isMine) {
			// Own image (1) and voice (2) messages get a callback whose argument is an Object[] of
			// file name and fingerprint, which is used to send the message through
			// sendImageOrVoiceMessageAsyncImpl.
			if (msgType == 1 || msgType == 2) {
				AbstractChattingListAdapterExt.processImageOrVoiceMessageOfSentForGetView(context, m
						, vh.evSendstatusSencondaryLayout, vh.evSendstatusSencondaryHintView
						, (o, arg) -> {
							Object[] d = (Object[]) arg;
							sendImageOrVoiceMessageAsyncImpl(msgType, true, (String) d[0], (String) d[1]);
						}, msgType);
			} else if (msgType == 5 && vh.evSendstatusSencondaryLayout != null && vh.evProgressBar != null) {
				AbstractChattingListAdapterExt.processBigFileMessageOfSentForGetView(m, vh);
			} else if (msgType == 6 && vh.evSendstatusSencondaryLayout != null && vh.evSendstatusSencondaryHintView != null) {
				AbstractChattingListAdapterExt.processShortVideoMessageOfSentForGetView(m, vh);
			}
		} else if (vh.evSendstatusSencondaryLayout != null) {
			// Incoming rows always hide the secondary send-status area.
			vh.evSendstatusSencondaryLayout.setVisibility(View.GONE);
		}
		if (vh.mvChatSendFaild != null) {
			// Send status 2 shows the failure icon on own messages; tapping it asks for
			// confirmation before reSendImpl.
			vh.mvChatSendFaild.setVisibility(isMine && m.getSendStatus() == 2 ? View.VISIBLE : View.GONE);
			vh.mvChatSendFaild.setOnClickListener(v -> new AlertDialog.Builder(context)
					.setTitle(R.string.general_prompt)
					.setMessage("消息发送失败，要重新发送吗？")
					.setPositiveButton(R.string.general_yes, (dialog, which) -> reSendImpl(m))
					.setNegativeButton(R.string.general_no, null)
					.show());
		}

		// 内容的点击
		if (vh.mvContent != null)
			vh.mvContent.setOnClickListener(v -> onContentClick(m, vh));
	}

	/** 消息内容文本：文件、短视频、名片、位置消息的内容是json */
	private static String contentOf(Message m) {
		// Returns the raw text; for JSON-based types the parsing happens where the content is
		// used.
		return m.getText();
	}

	private String revokedHint(Message m) {
		if (m.isOutgoing())
			return "你撤回了一条消息";
		String name = m.getSenderDisplayName();
		// A null sender name falls back to a generic label; for example, sender "Tom" gives
		// "\"Tom\"撤回了一条消息".
		return "\"" + (name != null ? name : "对方") + "\"撤回了一条消息";
	}

	/**
	 * 消息内容被点击。
	 */
	protected void onContentClick(Message m, ChattingListViewHolder vh) {
		// Message types not listed here ignore clicks.
		switch (m.getMsgType()) {
			// 语音：播放（再次点击停止）
			case 2:
				playOrStopVoice(m);
				break;
			// 文件：进入文件查看（下载）界面
			case 5: {
				FileMeta fm = FileMeta.fromJSON(m.getText());
				if (fm != null) {
					// The local copy is used only for an own message whose file still exists.
					// Otherwise the viewer points at the received-files directory, with its last
					// flag set to true.
					boolean local = m.isOutgoing() && fm.getFilePath() != null && new File(fm.getFilePath()).exists();
					String dir = local ? new File(fm.getFilePath()).getParent() : ReceivedFileHelper.getReceivedFileSavedDir();
					context.startActivity(IntentFactory.createBigFileViewerIntent(context, fm.getFileName(), dir
							, fm.getFileMd5(), fm.getFileLength(), !local));
				}
				break;
			}
			// 短视频：交给系统播放器
			case 6: {
				FileMeta fm = FileMeta.fromJSON(m.getText());
				if (fm != null)
					openShortVideo(m, fm);
				break;
			}
			// 名片：查看用户资料
			case 7: {
				ContactMeta cm = ContactMeta.fromJSON(m.getText());
				if (cm != null && cm.getUid() != null && context instanceof Activity)
					QueryFriendInfo.gotoWatchUserInfo((Activity) context, cm.getUid(), null);
				break;
			}
			// 位置：查看位置
			case 8: {
				LocationMeta lm = LocationMeta.fromJSON(m.getText());
				if (lm != null)
					context.startActivity(IntentFactory.createViewLocationActivityIntent(context, lm));
				break;
			}
			default:
				break;
		}
	}

	private void openShortVideo(Message m, FileMeta fm) {
		String path = null;
		// Tries the path stored in the message, then the received short-video directory. If
		// neither file exists, the viewer opens on the received directory with its last flag set
		// to true.
		if (fm.getFilePath() != null && new File(fm.getFilePath()).exists())
			path = fm.getFilePath();
		else {
			String dir = ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash();
			if (dir != null && new File(dir + fm.getFileName()).exists())
				path = dir + fm.getFileName();
		}
		Intent i;
		if (path != null) {
			i = IntentFactory.createBigFileViewerIntent(context, fm.getFileName(), new File(path).getParent(), fm.getFileMd5(), fm.getFileLength(), false);
		} else {
			i = IntentFactory.createBigFileViewerIntent(context, fm.getFileName(), ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash()
					, fm.getFileMd5(), fm.getFileLength(), true);
		}
		context.startActivity(i);
	}

	private void playOrStopVoice(Message m) {
		String fp = m.getFingerPrintOfProtocal();
		// Worked out before stopVoice clears playingVoiceFp. Tapping A while A plays stops it and
		// returns; tapping B while A plays stops A and starts B.
		boolean wasPlayingThis = fp != null && fp.equals(playingVoiceFp);
		stopVoice();
		if (wasPlayingThis)
			return;

		String fileName = m.getText();
		String dir = SendVoiceHelper.getVoiceSavedDirHasSlash();
		// A local file in the voice directory comes first, then the download URL. If both are
		// unavailable, nothing plays.
		String source = (dir != null && new File(dir + fileName).exists()) ? dir + fileName
				: SendVoiceHelper.getVoiceDownloadURL(context, fileName);
		if (source == null)
			return;
		try {
			voicePlayer = new MediaPlayer();
			voicePlayer.setDataSource(source);
			voicePlayer.setOnCompletionListener(mp -> stopVoice());
			voicePlayer.setOnPreparedListener(mp -> {
				// Starts only if this player is still the current one, so a player that was
				// replaced before preparing finished never starts.
				if (mp == voicePlayer)
					mp.start();
			});
			voicePlayer.prepareAsync();
			// Recorded only after prepareAsync returns without throwing; the catch below resets
			// everything through stopVoice.
			playingVoiceFp = fp;
		} catch (Exception e) {
			Log.w(TAG, "语音播放失败：" + e.getMessage());
			stopVoice();
		}
	}

	private void stopVoice() {
		if (voicePlayer != null) {
			try {
				// stop can throw IllegalStateException in some player states. It is ignored so
				// that release still runs.
				voicePlayer.stop();
			} catch (Exception ignored) {
			}
			voicePlayer.release();
			voicePlayer = null;
		}
		playingVoiceFp = null;
	}
}
