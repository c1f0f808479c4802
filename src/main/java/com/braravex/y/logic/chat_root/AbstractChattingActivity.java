/*
 * Base screen shared by the friend, guest and group chat screens, which branch on chatType 0, 1
 * and 2 and address the chat target through toId and toName. It keeps the screen awake while
 * resumed, registers two broadcast receivers in initViews and unregisters them in onDestroy. A
 * long press on a list row builds a floating menu at the last touch-down point, which
 * dispatchTouchEvent records. Its copy, revoke and delete actions are routed to per-chat-type
 * message helpers and providers. It also handles the highlight-once message passed in the Intent,
 * emoji input from the face board, and the results of the short video, contact and location
 * pickers. Subclasses refresh their list through notifyListDataSetChanged.
 */
package com.braravex.y.logic.chat_root;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.ToolKits;
import com.android.widget.DataLoadableActivity;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.Const;
import com.braravex.y.cache.GroupsProvider;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.cache.MessagesProvider;
import com.braravex.y.logic.chat_friend.utils.MessageHelper;
import com.braravex.y.logic.chat_group.utils.GMessageHelper;
import com.braravex.y.logic.chat_guest.utils.TMessageHelper;
import com.braravex.y.logic.chat_root.face.EmojiUtil;
import com.braravex.y.logic.chat_root.face.FaceBoardView;
import com.braravex.y.logic.chat_root.impl.MessageRevokingDialogProgess;
import com.braravex.y.logic.chat_root.impl.MessageRevokingManager;
import com.braravex.y.logic.chat_root.model.ContactMeta;
import com.braravex.y.logic.chat_root.model.FaceEntity;
import com.braravex.y.logic.chat_root.model.LocationMeta;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.chat_root.model.MessageExt;
import com.braravex.y.logic.chat_root.sendshortvideo.SendShortVideoProcessor;
import com.braravex.y.utils.BroadcastToolKits;
import com.bumptech.glide.Glide;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.RevokedMeta;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 聊天界面的基类。
 */
public abstract class AbstractChattingActivity extends DataLoadableActivity
{
	/**
	 * Tag used by every Log call in this class, including the receivers and lambdas.
	 */
	private final static String TAG = "AbstractChattingActivity";

	/**
	 * 高亮一次性消息的Intent参数key常量（其意义是：在本聊天界面打开的一瞬间，使参数fingerPrint对应的消息高亮显示一次且只一次哦）。
	 */
	public static final String INTENT_KEY_HIGHLIGHT_ONECE_MSG$FINGERPRINT = "__highlight_msg_fp__";

	/**
	 * Obtained in onCreate and used only to create wakeLock.
	 */
	private PowerManager powerManager = null;
	/**
	 * Full wake lock created in onCreate. It is acquired in onResume and released in onPause, so
	 * the screen is held on only while this chat screen is in the foreground. The acquire and
	 * release calls must stay paired, one for one.
	 */
	private PowerManager.WakeLock wakeLock = null;

	/** 消息长按菜单：复制文本id */
	protected final int CONTEXT_MENU_ID_COPY = 1;
	/** 消息长按菜单：消息撤回id */
	protected final int CONTEXT_MENU_ID_REVOKE = 2;
	/** 消息长按菜单：消息删除id */
	protected final int CONTEXT_MENU_ID_DELETE = 3;
	/** 消息长按菜单显示位置的屏幕坐标点 */
	protected Point floatMenuShowPoint = new Point();

	/** 聊天类型：0=好友聊天、1=访客聊天、2=群聊 */
	protected int chatType = -1;
	/** the user_uid/guest_uid/gid for server search current chat_object */
	protected String toId = null;
	/** 聊天对象的名称 */
	protected String toName = null;

	/**
	 * 消息"撤销"操作执行时显示的对话框。
	 */
	protected MessageRevokingDialogProgess messageRevokingDialogProgess = null;

	/**
	 * 一次性消息的指纹（用于比较指定消息是否被高亮显示一次且只一次）.
	 */
	protected String highlightOnceMsgFingerprint = null;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 获取设备信息
		powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// The tag string only labels the lock in system diagnostics. It has no effect on
		// behaviour.
		wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Rainbowchat:My Lock");
	}

	/**
	 * The highlight flag is cleared first, while toId and chatType still identify the
	 * conversation. Then both receivers registered in initBroadCastReciever are unregistered
	 * before the activity is torn down.
	 */
	@Override
	protected void onDestroy()
	{
		// ** 清除一次性消息高亮显示状态值（以确保以后进到本界面时不再高亮显示此消息）
		undoHighlightOnceMessage();

    	// # begin ###################################### 取消各种广播的监听
    	BroadcastToolKits.locationMsgPreviewImgUploaded_UNREGISTER(this, locationMsgPreviewImgUploadedBR);
    	BroadcastToolKits.revokeCMDRecieved_UNREGISTER(this, revokeCMDRecievedBR);
    	// # end ###################################### 取消各种广播的监听

		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Paired with the release in onPause. The Activity lifecycle always runs onPause after
		// each onResume.
		this.wakeLock.acquire();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Releases the lock taken in onResume, so a paused or backgrounded chat screen no longer
		// keeps the display on.
		this.wakeLock.release();
	}

	/**
	 * Yields null when the extra is absent. In that case doHighlightOnceMessage and
	 * undoHighlightOnceMessage only log and do nothing else.
	 */
	@Override
	protected void initDataFromIntent()
	{
		// 一次性消息高亮显示的指纹id
		this.highlightOnceMsgFingerprint = getIntent().getStringExtra(INTENT_KEY_HIGHLIGHT_ONECE_MSG$FINGERPRINT);
	}

	/**
	 * Automatic loading is switched off because queryData here returns nothing. Subclasses that
	 * override this need to call super, or the receivers are never registered and onDestroy's
	 * unregister calls get null.
	 */
	@Override()
	protected void initViews(Bundle savedInstanceState)
	{
		setLoadDataOnCreate(false);

    	// # begin ###################################### 各广播的监听
    	initBroadCastReciever();
    	// # end ###################################### 各广播的监听
	}

    /**
     * 聊天界面相关的广播接收器定义和广播观察者注册。
     */
	protected void initBroadCastReciever()
	{
		/**
		 * 位置消息预览图上传完成的广播接收器
		 */
    	BroadcastToolKits.locationMsgPreviewImgUploaded_REGISTER(this, locationMsgPreviewImgUploadedBR = new BroadcastReceiver()
    	{
			// The preview file name is only logged. Refreshing the list makes the visible rows
			// rebind, so location bubbles can pick up the saved map preview.
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String fname = intent.getStringExtra("fname");
				Log.i(TAG, "【聊天界面-收到位置消息地图预览图"+fname+"保存完成的通知！】");

				// 刷新ListView
				notifyListDataSetChanged();
			}
		});

		/**
		 * 撤回指令收到的广播接收器
		 */
		BroadcastToolKits.revokeCMDRecieved_REGISTER(this, revokeCMDRecievedBR = new BroadcastReceiver()
		{
			// Fires when a revoke command sent from here has been acknowledged. It closes the
			// "revoking" progress dialog and refreshes the list so the revoked bubble is redrawn.
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Both fingerprints are read, but only fpForMessage is used to close the dialog.
				// The command fingerprint is only logged.
				String fpForRevokeCMD = intent.getStringExtra("fp_for_revoke_cmd");
				String fpForMessage = intent.getStringExtra("fp_for_message");

				Log.i(TAG, "【消息撤回】收到 fpForMessage=" + fpForMessage + "、fpForRevokeCMD=" + fpForRevokeCMD + " 已通过QoS确认送达的广播通知！");

				// 当本地发出的撤回指令已被对方已确认收到，即表示对方聊天界面(即对方也会收到此广播)中的被撤回的消息内容已更新（已无法看到了）
				hideMessageRevokingProgess(false, fpForMessage);

				// 刷新ListView
				notifyListDataSetChanged();
			}
		});
	}

	/**
	 * 长按聊天列表时，显示的菜单的处理逻辑实现。
	 * <p>
	 * 此处隔离实现的好处是：子类无须再重复实现一遍类似的列表长按菜单效果的代码，这样提供了代码的复用率。
	 *
	 * @param parentActivity 父Activity的实例
	 * @param listView 要显示菜单的ListView对象实例
	 * @param listAdapter 要显示菜单的ListView对象的列表adapter
	 */
	protected void initListViewListenersImpl(final Activity parentActivity, ListView listView, AbstractChattingListAdapter listAdapter)
	{
		/**
		 * 长按listview中的某个item时，将弹出响应的菜单（比如“撤回消息”等）.
		 */
		listView.setOnItemLongClickListener((parent, view, listItemPosition, id) -> {
			// Positions the adapter rejects get no menu. The long press is still consumed by the
			// return below.
			if (listAdapter.checkIndexValid(listItemPosition)) {
				final Message message = (Message) listAdapter.getListData().get(listItemPosition);
				if (message != null) {
					ArrayList<MenuItem> menu = new ArrayList<>();
					// Only messages of type 0 offer copy, because the copy action puts
					// message.getText() on the clipboard.
					if (message.getMsgType() == 0) {
						menu.add(new MenuItem().setItem("复制内容").setItemActionId(CONTEXT_MENU_ID_COPY).setItemResId(R.drawable.chatting_popmenu_copy_ico));
					}
					// 聊天内容撤销时的菜单
					if (messageCanBeRevoke(message)) {
						// messageCanBeRevoke limits this item to outgoing, non-control messages
						// under two minutes old.
						menu.add(new MenuItem().setItem("撤回消息").setItemActionId(CONTEXT_MENU_ID_REVOKE).setItemResId(R.drawable.chatting_popmenu_revoke_ico));
					}
					// Control messages get no delete item. For a control message of another type
					// the menu can therefore end up empty.
					if (!message.isControl()) {
						menu.add(new MenuItem().setItem("删除消息").setItemActionId(CONTEXT_MENU_ID_DELETE).setItemResId(R.drawable.chatting_popmenu_delete_ico));
					}
					FloatMenu floatMenu = new FloatMenu(parentActivity, 118);
					floatMenu.items(menu);
					// The clicked position indexes the same menu list built above, so the action
					// id, not the position, picks the action. For an outgoing image message the
					// list is [revoke, delete], and position 0 means revoke.
					floatMenu.setOnItemClickListener((v, menuItemPosition) -> {
						MenuItem item = menu.get(menuItemPosition);
						if (item != null) {
							int menuItemActionId = item.getItemActionId();
							switch (menuItemActionId) {
								case CONTEXT_MENU_ID_COPY:
									ToolKits.copyTextToClipborad(parentActivity, message.getText());
									WidgetUtils.showToast(parentActivity, "复制成功", WidgetUtils.ToastType.OK);
									break;
								case CONTEXT_MENU_ID_REVOKE:
									// Uses the screen's own chatType, toId and toName, not values
									// taken from the message.
									doMessageRevoking(chatType, message, toId, toName);
									break;
								case CONTEXT_MENU_ID_DELETE:
									doMessageDelete(chatType, message.getFingerPrintOfProtocal(), toId);
									break;
							}
						}
					});
					// Shown at the raw screen point saved by dispatchTouchEvent on the last
					// ACTION_DOWN, which is where the finger pressed.
					floatMenu.show(floatMenuShowPoint);
				}
			}
			// Returning true marks the long press as handled, so the list does not also treat it
			// as a normal item click.
			return true;
		});
	}

	/**
	 * Connects the emoji board to the input box. A picked emoji is inserted as its description
	 * text covered by an image span. The board's backspace key is turned into real delete key
	 * events.
	 */
	protected void initFaceListenersImpl(final Activity parentActivity, final FaceBoardView faceBoardView, final EditText mMsg)
	{
		faceBoardView.setOnOperationListener(new FaceBoardView.FaceOnOperationListener()
		{

			@Override
			public void selectedIEmoji(FaceEntity iEmoji)
			{
				System.out.println("-----表情事件---好友聊天点击了iEmoji="+iEmoji.getDesc());

				// 点中的表情对应的字符png图片Drawable对象
				SpannableString ss = new SpannableString(iEmoji.getDesc());
				// Emoji image is 1.2 times the input text size. For example, a 40px text size
				// gives a 48px square image.
				int emojiSize = (int)(mMsg.getTextSize() * 1.2);
				Drawable d = EmojiUtil.getEmojiDrawableByDesc(parentActivity, iEmoji.getDesc(), emojiSize, emojiSize);
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
				// The span covers the whole description string. With EXCLUSIVE_EXCLUSIVE,
				// characters typed right before or after it are not drawn as part of the image.
				ss.setSpan(span, 0, iEmoji.getDesc().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// 将选中的表情显示到编辑框中
				int cursor = mMsg.getSelectionEnd();  //获取当前光标位置，即拼接点
				Editable obj = mMsg.getText();//先获取Edittext中的内容
				// Inserts at the cursor when it sits inside the text, and otherwise appends at the
				// end.
				if(cursor < obj.length())
					obj.insert(cursor, ss);
				else
					obj.append(ss);//在EditText光标所在处插入表情
				// After the text is re-set, the cursor is moved past the inserted emoji. For
				// example, a cursor at 3 with a 4-character description ends at 7.
				mMsg.setText(obj);
				mMsg.setSelection(cursor + ss.length());
			}

			@Override
			public void selectedBackSpaceInIEmoji()
			{
				System.out.println("-----表情事件---点击了模拟系统删除键");
				// A down and an up event for KEYCODE_DEL make the EditText handle this like the
				// delete key of a keyboard.
				mMsg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				mMsg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}
		});
	}

    /**
     * 显示"消息撤回"中的进度对话框.
     */
    protected void showMessageRevokingProgess(String fpForMessage)
    {
    	// Any earlier dialog is hidden and dropped first, so at most one revoking dialog is
    	// tracked at a time.
    	if(messageRevokingDialogProgess != null)
    	{
    		// 先恢复UI（以避免显示可能之前被设定的错误状态）
    		messageRevokingDialogProgess.hide(true, null);
    		messageRevokingDialogProgess = null;
    	}

    	// Pressing back on this dialog also closes the chat screen, unless it is already
    	// finishing.
    	messageRevokingDialogProgess = new MessageRevokingDialogProgess(this)
    	{
			@Override
			protected void backPressed()
			{
				super.backPressed();

				if(!AbstractChattingActivity.this.isFinishing())
					AbstractChattingActivity.this.finish();
			}
    	};
    	messageRevokingDialogProgess.show(fpForMessage);
    }

    /**
     * 隐藏"消息撤回"中的进度对话框.
     * 
     * @param forceHide 未使用
     * @param fpForMessage 被撤回消息的指纹
     * @see #showMessageRevokingProgess(String)
     */
    protected void hideMessageRevokingProgess(boolean forceHide, String fpForMessage)
    {
    	// Does nothing when no dialog is showing. The revoke receiver calls this for every
    	// acknowledged revoke.
    	if(messageRevokingDialogProgess != null)
    	{
    		messageRevokingDialogProgess.hide(false, fpForMessage);
    		messageRevokingDialogProgess = null;
    	}
    }

	/**
	 * 执行消息撤回操作.
	 * 
	 * @param chatType 聊天类型：0=好友聊天、1=访客聊天、2=群聊
	 * @param message 要撤回的消息对象
	 * @param toId 与chatType参数组合确定要撤回的消息是谁发给谁的（如果是好友消息则为好友的id或群聊id）
	 */
	protected void doMessageRevoking(int chatType, Message message, String toId, String toName)
	{
		// 该消息无法撤回
		if(message == null)
		{
			// A null message gets an error dialog, and nothing is sent.
			Log.w(TAG, "【消息撤回】doMessageRevoking中，message == null！");
			WidgetUtils.showWithDialog(this, $$(R.string.general_error), "无法撤回消息，请重启应用后再试！");
			return;
		}

		// 如果是群聊，则允许群主用户撤回任何消息（不受限于2分钟的时限）
		boolean isGroupOwner = chatType == 2
				&& GroupsProvider.isThisGroupOwner(toId);
		// 非群主时，执行超时检查（只允许撤销2分钟内的消息）
		if(!isGroupOwner && !messageIsNotTimeoutForRevoke(message))
		{
			// Reached when the user is not the group owner and the message is 120000 ms (two
			// minutes) old or more. The prompt is formatted with the number 2 to match that limit.
			WidgetUtils.showWithDialog(this, $$(R.string.general_prompt)
					, MessageFormat.format($$(R.string.chat_message_has_timeout_for_revoke), Integer.valueOf(2)));
			return;
		}
	
		// 显示“消息撤回中...”对话框
		// 目的要显示的地方在：
    	// 1）本界面显示，以避免用户因为未知原因导致超长时间接不到服务器的回应，从而出现什么都没发生的现象；show要在最前方
    	// 2）需要hide的地方在APP冲收到COMMAND_REVOKE指令时
     	String fpForMessage = (chatType == 2?message.getFingerPrintOfParent():message.getFingerPrintOfProtocal());
		// The dialog is shown before anything is sent, so the user sees progress even if the
		// server reply is slow. The revoke receiver hides it. Group chats identify the message by
		// its parent fingerprint and other chats by its protocol fingerprint.
		showMessageRevokingProgess(fpForMessage);
		
		// 点对点（单聊）、点对群（群聊）时的fpForRevokeCMD就是撤回指令本身的指纹
		RevokedMeta rm = MessageRevokingManager.constructRevokedMetaForOperator(
				fpForMessage
				, chatType == 2 && !message.isOutgoing()?message.getSenderId():null
				, chatType == 2 && !message.isOutgoing()?message.getSenderDisplayName():null
				);
		// error occur
		if(rm == null)
			return;

		// A fresh fingerprint for the revoke command itself, separate from the revoked message's
		// fingerprint. For group messages received from someone else, the metadata built above
		// also carries that sender's id and display name.
		String fpForRevokeCMD = Protocal.genFingerPrint();
		MessageRevokingManager.MessageBeRevoke messageBeRevoke = MessageRevokingManager.MessageBeRevoke.create(chatType, message);
		if(messageBeRevoke != null)
		{
			// The pending revoke is registered with the revoking manager under the command
			// fingerprint before the command is sent through the helper for the chat type.
			MyApplication.getInstance2().getIMClientManager().getMessageRevokingManager().revokeStart(fpForRevokeCMD, messageBeRevoke);
			
			// 单聊
			if(chatType == 0)
			{
				// 发送聊天内容撤回指令
				MessageHelper.sendRevokeMessageAsync(this, fpForRevokeCMD, toId, rm, null);
			}
			// 临时聊天
			else if(chatType == 1)
			{
				// 发送聊天内容撤回指令
				TMessageHelper.sendRevokeMessageAsync(this, fpForRevokeCMD, toId, toName, rm, null);
			}
			// 群聊
			else if(chatType == 2)
			{
				// 发送聊天内容撤回指令
				GMessageHelper.sendRevokeMessageAsync(this, fpForRevokeCMD, toId, rm, null);
			}
			else
			{
				// An unknown chatType is only logged here. No command is sent.
				Log.w(TAG, "【消息撤回】发送撤回指令，无效的chatType="+chatType);
			}
		}
		else
		{
			Log.w(TAG, "【消息撤回】撤回指令发出前MessageBeRevoke.create后，messageBeRevoke==null!");
			WidgetUtils.showWithDialog(this, $$(R.string.general_error), "无法撤回，请重启应用后再试！");
		}
	}

	/**
	 * 聊天会话界面中的导致消息删除处理。
	 * 
	 * @param chatType 聊天类型：0=好友聊天、1=访客聊天、2=群聊
	 * @param fpForMessage 要删除的消息指纹id
	 * @param forId 与chatType参数组合确定要删除的消息是谁发给谁的（如果是好友消息则为好友的id或群聊id）
	 */
	protected void doMessageDelete(final int chatType, final String fpForMessage, final String forId)
	{
		// Deletion runs only after the user confirms. The negative button has no listener, so it
		// just closes the dialog.
		new AlertDialog.Builder(this)
			  .setTitle(R.string.general_are_u_sure)
			  .setMessage(R.string.chat_message_delete_prompt)
			  .setPositiveButton(R.string.general_yes, (dialog, which) -> doMessageDeleteImpl(chatType, fpForMessage, forId))
			  .setNegativeButton(R.string.general_no, null)
			  .show();
	}
	
	/**
	 * 聊天会话界面中的导致消息删除的真实实现。
	 * 
	 * @param chatType 聊天类型：0=好友聊天、1=访客聊天、2=群聊
	 * @param fpForMessage 要删除的消息指纹id
	 * @param forId 与chatType参数组合确定要删除的消息是谁发给谁的（如果是好友消息则为好友的id或群聊id）
	 * @see AbstractChattingActivity#doMessageDelete(int, String, String)
	 */
	protected void doMessageDeleteImpl(int chatType, String fpForMessage, String forId)
	{
		// Friend and guest chats both delete through the shared messages provider, while group
		// chats use the group messages provider. An invalid chatType returns before any removal.
		MessagesProvider.RemoveResult rr = null;
		// 单聊
		if(chatType == 0)
			rr = MyApplication.getInstance2().getIMClientManager().getMessagesProvider().removeMessage(this, forId, fpForMessage, true);
		// 匿聊
		else if(chatType == 1)
			rr = MyApplication.getInstance2().getIMClientManager().getMessagesProvider().removeMessage(this, forId, fpForMessage, true);
		// 群聊
		else if(chatType == 2)
			rr = MyApplication.getInstance2().getIMClientManager().getGroupsMessagesProvider().removeMessage(this, forId, fpForMessage, true);
		else
		{
			Log.w(TAG, "无效的chatType="+chatType+"，doMessageDelete无法继续！");
			return;
		}
		
		// Message记录被真实删除了
		if(rr != null && rr.isDeletedSucess())
		{
			// 会话对应的消息表（Alarms表）类型
			int alarmId = (chatType == 0?4
					:(chatType == 1?8
					:(chatType == 2?9
							:-1)));


			Log.i(TAG, "》》》》》》》》》》》》result.isLast()="+rr.isLast());
			// When the newest message was deleted, the conversation row's preview text and time
			// are updated to the message before it. If there is none, they become an empty string
			// and 0.
			if(rr.isLast())
			{
				// 被删除的是会话中的最后一条消息时，消息表中显示的内容和时间改为其前一条消息的
				Message lastMsg = rr.getPreviousDeletedMessage();

				String tip = lastMsg!=null?MessageExt.parseMessageContentPreview(this, lastMsg.getText(), lastMsg.getMsgType()):"";
				long time = lastMsg!=null?lastMsg.getDate():0;

				// 执行dbUtils更新
				MyApplication.getInstance2().getIMClientManager().getAlarmsProvider().updateAlarmContentAndTime(alarmId, forId, tip, time, true);
			}
			else
			{
				// Deleting a message that showed the time header moves the header to the next
				// message. With A showing the time followed by B, deleting A makes B show it.
				Message deleted = rr.getDeletedMessage();
				Message behindDeleted = rr.getBehindDeletedMessage();

				// 被删除的消息显示着顶部时间时，改由其后一条消息显示时间
				if(deleted.isShowTopTime())
				{
					if(behindDeleted != null)
						behindDeleted.setShowTopTime(true);
				}
			}
		}
	}

	/**
	 * 将聊天记录中被设置为：一次性高亮显示标记的消息撤销掉。
	 */
	protected void undoHighlightOnceMessage()
	{
		// Exceptions are logged and swallowed, so onDestroy still goes on to unregister the
		// receivers.
		try
		{
			if(this.highlightOnceMsgFingerprint != null && toId != null)
			{
				Message msg = null;
				// Friend and guest chats share one provider, and group chats use the group
				// provider. A message that is not found is left alone.
				if(chatType == 0 || chatType == 1)
					msg = imc().getMessagesProvider().findMessageByFingerPrint(toId, this.highlightOnceMsgFingerprint);
				else if(chatType == 2)
					msg = imc().getGroupsMessagesProvider().findMessageByFingerPrint(toId, this.highlightOnceMsgFingerprint);
				else
				{
					Log.w(TAG, "无效的chatType="+chatType+"，undoHighlightOnceMessage无法继续！");
					return;
				}
				
				if(msg != null)
					msg.setHighlightOnce(false);
			}
			else
			{
				Log.w(TAG, "undoHighlightOnceMessage()时无法继续，无效的参数：chatType="+this.chatType+"，fpForMessage="+ this.highlightOnceMsgFingerprint +"，forId="+toId);
			}
		}
		catch (Exception e) {
			Log.w(TAG, e);
		}
	}

	/**
	 * 将chatType指定的某个会话的聊天记录中的指定消息设置为一次性的高亮显示.
	 * 
	 * @param listView 如果不为null，则listView.setSelection(TO-THE-INDEX-OF-THE-HIGHLIGHTED-MESSAGE)
	 * @return 根据fpForMessage参数是否找到并标记（设置）成功，true表示成功，否则false
	 */
	protected boolean doHighlightOnceMessage(ListView listView)
	{
		// Stays false unless the message is found and flagged.
		boolean r = false;
		try
		{
			if(this.highlightOnceMsgFingerprint != null && toId != null)
			{
				MessagesProvider.FindResult result = null;
				// The X lookup returns the message together with its list index, which is used to
				// scroll the list to it.
				if(chatType == 0 || chatType == 1)
					result = imc().getMessagesProvider().findMessageByFingerPrintX(toId, highlightOnceMsgFingerprint);
				else if(chatType == 2)
					result = imc().getGroupsMessagesProvider().findMessageByFingerPrintX(toId, highlightOnceMsgFingerprint);
				else
				{
					Log.w(TAG, "无效的chatType="+chatType+"，doHighlightOnceMessage无法继续！");
					return false;
				}
				
				if(result != null && result.getMessage() != null)
				{
					// 此消息气泡以高亮显示
					if(listView != null)
					{
						// Scrolls the given list to the found message so its highlighted bubble is
						// in view.
						listView.setSelection(result.getIndex());
					}
					
					// The flag is set before the refresh, so the adapter draws the highlight on
					// its next bind.
					result.getMessage().setHighlightOnce(true);
					
					notifyListDataSetChanged();

					r = true;
				}
			}
			else
			{
				Log.w(TAG, "doHighlightOnceMessage()时无法继续，无效的参数：chatType="+this.chatType+"，fpForMessage="+ this.highlightOnceMsgFingerprint +"，forId="+toId);
			}
		}
		catch (Exception e) {
			Log.w(TAG, e);
		}
		
		return r;
	}

	/**
	 * 当通过摄像头录制小视频成功后调用本方法。
	 */
	protected void onActivityResult_shortVideoRecordComplete(Intent data)
	{
		// A null result Intent means nothing was recorded, so only a warning is logged.
		if(data != null)
		{
			String _videoFileLocalPath = data.getStringExtra("path");
			// Duration is in milliseconds and defaults to 0. The max-time flag defaults to false
			// when the extra is missing.
			long _videoTime = data.getLongExtra("duration", 0);
			boolean _reachedMaxRecordTime = data.getBooleanExtra("reachedMaxRecordTime", false);
			Log.i(TAG, "【短视频录制完成回调】录制完成(时长："+_videoTime+"ms)，存放路径为："+_videoFileLocalPath);
			
			// 立即发送视频消息的具体实现
			new SendShortVideoProcessor(this, chatType == 0 ? Const.CHAT_TYPE_FREIDN$CHAT : (chatType == 1 ? Const.CHAT_TYPE_GUEST$CHAT : Const.CHAT_TYPE_GROUP$CHAT), toId, toName, _videoFileLocalPath, _videoTime, _reachedMaxRecordTime).doSend();
		}
		else
		{
			Log.w(TAG, "无效的回调数据，发送短视频没有继续！");
		}
	}
	
	/**
	 * 【通讯录用户选择对话框选择完成后执行的处理】
	 */
	protected void onActivityResult_contactSelectedComplete(Activity parentActivity, final AbstractChattingListAdapter listAdapter, Intent data)
	{
		if(data != null)
		{
			// Group and guest chats keep the screen's name and id. Friend chats replace them with
			// the roster's remark-aware nickname and uid.
			String finalToName = this.toName;
			String finalToId = this.toId;
			String toAvatarFileName = null;
			RosterElementEntity toFriendInfo = null;

			// 单聊
			if(this.chatType == 0)
			{
				// A friend who is no longer in the friend list gets nothing sent, and the method
				// returns without any message.
				toFriendInfo = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(this.toId);
				// 试图发送给一个已不在好友关系中的用户时，不允许发送
				if(toFriendInfo == null)
					return;
				finalToName = toFriendInfo.getNickNameWithRemark();
				finalToId = toFriendInfo.getUser_uid();
				toAvatarFileName = toFriendInfo != null ? toFriendInfo.getUserAvatarFileName() : null;
			}
			// 临时聊天
			else if(this.chatType == 1)
			{
				// Guest avatars come from the conversation row of type 8, the same type
				// doMessageDeleteImpl uses for guest chats.
				toAvatarFileName = MyApplication.getInstance2().getIMClientManager().getAlarmsProvider().getExtra1String(8, this.toId);
			}
			
			// 最终确认对话框中要显示的最终用户名
			final String finalToName2 = finalToName;
			// The picked contact card, sent to the current chat target once the user confirms.
			final ContactMeta response = (ContactMeta)data.getSerializableExtra("selected_user");
			showUserChooseResultConfirm(parentActivity, listAdapter, finalToName2, finalToId, toAvatarFileName, response, toFriendInfo);
		}	
	}
	
	private void showUserChooseResultConfirm(final Activity parentActivity, final AbstractChattingListAdapter listAdapter, final String finalToName2, final String finalToId, final String toAvatarFileName, final ContactMeta response, RosterElementEntity toFriendInfo)
	{
		new UserChooseResultConfirm(parentActivity, finalToName2, finalToId, response){
			@Override
			protected void loadHeadIcon(ImageView toImageView)
			{
				// Group chats show the group image. Other chats show the target's avatar.
				if(chatType == 2)
					ImageCacheLoader.loadGroupImgWithGlide(Glide.with(parentActivity), finalToId, toImageView, 0, true, -1);
				else
					ImageCacheLoader.loadAvatarImgWithGlide(parentActivity, finalToId, toAvatarFileName, toImageView, 25, R.drawable.default_avatar_yuan_50_3x, true, false);
			}

			@Override
			protected void doClickOK(final String toSayContent)
			{
				// 发生最终的消息通过Helper发送
				Observer fireMessage = new Observer() {
					@Override
					public void update(Observable o, Object arg)
					{
						// 如果有自己要发送的文本
						if(!CommonUtils.isStringEmpty(toSayContent, true))
						{
							// 单聊
							if(chatType == 0)
							{
								MessageHelper.sendPlainTextMessageAsync(parentActivity, finalToId, toSayContent, null);
							}
							// 临时聊天
							else if(chatType == 1)
							{
								TMessageHelper.sendPlainTextMessageAsync(parentActivity, finalToId, finalToName2, toSayContent, null);
							}
							// 群聊
							else if(chatType == 2)
							{
								GMessageHelper.sendPlainTextMessageAsync(parentActivity, finalToId, toSayContent, null);
							}		
						}
					}
				};

				// 发送选择的名片消息
				// 单聊
				if(chatType == 0)
				{
					MessageHelper.sendContactMessageAsync(parentActivity, finalToId, response, fireMessage);
				}
				// 临时聊天
				else if(chatType == 1)
				{
					TMessageHelper.sendContactMessageAsync(parentActivity, finalToId, finalToName2, response, fireMessage);
				}
				// 群聊
				else if(chatType == 2)
				{
					GMessageHelper.sendContactMessageAsync(parentActivity, finalToId, response, fireMessage);
				}
			}

			@Override
			protected void afterClickOK(EditText toSay)
			{
				// Closes the keyboard, then scrolls to the last item so the newly sent card is
				// visible.
				ToolKits.hideInputMethod(parentActivity, toSay);
				listAdapter.showLastItem();
			}
			
			@Override
			protected void doClickCancel(EditText toSay)
			{
				ToolKits.hideInputMethod(parentActivity, toSay);
			}
		};
	}
	
	protected void onActivityResult_locationSelectedComplete(Activity parentActivity, Intent data) 
	{
		if(data != null)
		{
			// 单聊
			if(chatType == 0)
			{
				// As with contact cards, a location is not sent to someone who is no longer a
				// friend.
				RosterElementEntity toFriendInfo = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(this.toId);
				// 试图发送给一个已不在好友关系中的用户时，不允许发送
				if(toFriendInfo == null)
					return;
			}
			
			// 构造要发送的位置消息body
			LocationMeta locationMeta = (LocationMeta) data.getSerializableExtra("selected_location");
			// A missing location extra shows a prompt instead of sending.
			if(locationMeta != null)
			{
				Log.d(TAG,"【好友聊天】马上发出位置消息指令：-> "+ locationMeta.getLocationTitle()+" ,"+ locationMeta.getLocationContent()+" ,经度："+locationMeta.getLongitude()+"，纬度："+locationMeta.getLatitude()+", 图片："+locationMeta.getPrewviewImgFileName());
			
				// 发送位置消息
				// 单聊
				if(chatType == 0)
				{
					MessageHelper.sendLocationMessageAsync(parentActivity, toId, locationMeta, null);
				}
				// 临时聊天
				else if(chatType == 1)
				{
					TMessageHelper.sendLocationMessageAsync(parentActivity, toId, toName, locationMeta, null);
				}
				// 群聊
				else if(chatType == 2)
				{
					GMessageHelper.sendLocationMessageAsync(parentActivity, toId, locationMeta, null);
				}		
			}
			else
			{
				WidgetUtils.showWithDialog(this, $$(R.string.general_prompt), $$(R.string.get_location_is_null));
			}   	
		}
	}

	/**
	 * Subclasses refresh their own list adapter. Both receivers and the highlight logic rely on
	 * this.
	 */
	protected abstract void notifyListDataSetChanged();

	/**
	 * Always returns null, because automatic loading is switched off in initViews.
	 */
	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView) {

	}

	/**
	 * Records where each touch begins before passing the event on, so that a later long press can
	 * open its menu at that point.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// 事件发生时，将其触摸的坐标保存下来，在显示菜单时用于菜单在屏幕中的锁定显示
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			floatMenuShowPoint.x = (int) (ev.getRawX());
			floatMenuShowPoint.y = (int) (ev.getRawY());
		}

		boolean b;
		try {
			// An exception thrown while dispatching the touch is logged, and the event is reported
			// as unhandled instead of crashing the screen.
			b = super.dispatchTouchEvent(ev);
		}
		catch (Exception e) {
			Log.w(TAG, e);
			b = false;
		}
		return b;
	}

	/**
	 * 判断聊天记录中的某条消息能否被撤回。
	 * <p>
	 * 能否被撤回的授权条件：本人发出的 && 2分钟内发出的。
	 */
	protected boolean messageCanBeRevoke(Message msg)
	{
		// Messages without a protocol fingerprint or marked as control messages can never be
		// revoked.
		if(msg != null && !msg.isControl() && msg.getFingerPrintOfProtocal() != null)
			return (msg.isOutgoing() && messageIsNotTimeoutForRevoke(msg));
		else
			return false;
	}

	/**
	 * 本地聊天界面是否为世界聊天。
	 *
	 * @return true表示是世界聊天否则不是
	 */
	protected boolean isWorldChat()
	{
		// 检查聊天界面的gid是否为世界聊天的特殊聊天id
		return GroupEntity.isWorldChat(this.toId);
	}

	/**
	 * 指定消息是否仍在可撤回的时限内。
	 *
	 * @return true表示可以，否则不行
	 */
	public static boolean messageIsNotTimeoutForRevoke(Message m)
	{
		// The time must be positive and less than 120000 ms old. A message sent at t is revocable
		// at t+119999 but not at t+120000, and a date of 0 is never revocable.
		long now = System.currentTimeMillis();
		// 有时间信息 && 两分钟内的消息才可以撤回
		return m.getDate() > 0 &&
				(now - m.getDate() < 120000L);
	}

	/** 消息撤回广播接收器 */
	protected BroadcastReceiver revokeCMDRecievedBR = null;

	/**
	 * Created and registered in initBroadCastReciever, and unregistered in onDestroy.
	 */
	private BroadcastReceiver locationMsgPreviewImgUploadedBR = null;
}
