/*
 * Shows a dialog where the user types a greeting for a friend request, then checks the request and
 * sends it. The constructor builds the form at once and puts the friend's nickname into the input
 * hint, so show() can be called right after construction. The positive button passes the typed
 * text to the subclass's sendRequest. sendAddFriendRequestWidthDialog connects sendRequest to
 * sendAddFriendRequest, which stops quietly on a null uid and with a toast on the local user's own
 * uid or an existing friend, shows a limit dialog when the roster is full, and otherwise sends the
 * request in a task and toasts the result.
 */
package com.braravex.y.logic.sns_friend.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.NewAsyncTask;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.logic.chat_friend.utils.MessageHelper;
import com.braravex.y.utils.ToolKits;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.text.MessageFormat;

/**
 * 好友添加请求UI封装。
 * 
 */
public abstract class SendFriendReqUIWrapper
{
	private Activity activity = null;
	private View layout = null;
	private TextView editSaySomething = null;
	// 对方昵称（用于输入框的提示文字）
	private String nickNameOfFriend = null;

	public SendFriendReqUIWrapper(Activity activity, String nickNameOfFriend)
	{
		this.activity = activity;
		this.nickNameOfFriend = nickNameOfFriend;

		// initViews reads nickNameOfFriend, so the nickname must be assigned before this call, and
		// layout and editSaySomething are ready before show() uses them.
		this.initViews();
	}

	private void initViews()
	{
		layout = activity.getLayoutInflater().inflate(R.layout.sns_friend_request_send_form, (ViewGroup)activity.findViewById(R.id.sns_friend_request_send_form_LL));
		editSaySomething = layout.findViewById(R.id.sns_friend_request_send_form_editSaySomthing);
		// MessageFormat puts the nickname into the template's first argument slot, if the template
		// has one.
		editSaySomething.setHint(MessageFormat.format(activity.getString(R.string.sns_friend_request_send_form_request_saysomething_hint), nickNameOfFriend));
	}

	public void show()
	{
		// Each call builds a new dialog around the one layout view. The positive button passes the
		// field text through String.valueOf, so an empty field gives an empty string. The negative
		// button only dismisses.
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.sns_friend_request_send_form_title))
				.setView(layout)
				.setPositiveButton(activity.getString(R.string.sns_friend_request_send_form_submit_btn_txt)
						, (dialog, which) -> sendRequest(String.valueOf(editSaySomething.getText())))
				.setNegativeButton(activity.getString(R.string.general_cancel)
						, (dialog, which) -> dialog.dismiss())
				.show();
	}

	/**
	 * Called from the positive button with the text the user typed; the subclass decides how the
	 * request is delivered.
	 */
	abstract protected void sendRequest(String saySomething);

	/**
	 * Shows the form and, on submit, runs sendAddFriendRequest with the typed greeting and the
	 * given limit.
	 */
	public static void sendAddFriendRequestWidthDialog(final Activity activity, final String friendUserUid, final String friendUserNickName, final int maxFriend)
	{
		new SendFriendReqUIWrapper(activity, friendUserNickName)
		{
			@Override
			protected void sendRequest(String saySomething)
			{
				sendAddFriendRequest(activity, friendUserUid, friendUserNickName, maxFriend, saySomething);
			}
		}.show();
	}

	/**
	 * The checks run in order: null uid, own uid, already a friend, roster full. The server call
	 * is made only when all of them pass. A maxFriend of zero or less turns the limit off; with
	 * maxFriend 50 and 50 roster entries, the limit dialog is shown and nothing is sent.
	 */
	public static void sendAddFriendRequest(final Activity activity, final String friendUserUid, final String friendUserNickName, int maxFriend, final String saySomethingToHim)
	{
		// A null uid returns without showing any message.
		if(friendUserUid == null)
			return;

		// 不能加自己为好友
		if (friendUserUid.equals(MyApplication.getInstance(activity).getIMClientManager().getLocalUserInfo().getUser_uid()))
		{
			WidgetUtils.showToastLong(activity, activity.getString(R.string.sns_friend_info_form_add_self_tip), WidgetUtils.ToastType.WARN);
			return;
		}

		// 此人已经是你的好友了
		if (MyApplication.getInstance(activity).getIMClientManager().getFriendsListProvider().isUserInRoster2(friendUserUid))
		{
			WidgetUtils.showToastLong(activity, MessageFormat.format(activity.getString(R.string.sns_friend_info_form_has_friend_tip), friendUserNickName), WidgetUtils.ToastType.WARN);
			return;
		}
		// 检查用户是否在已有好友列表超出了最大可以添加的限制数
		if (maxFriend > 0 && MyApplication.getInstance(activity).getIMClientManager().getFriendsListProvider().size() >= maxFriend)
		{
			// The OK button has a null listener, so it only closes the dialog, and this branch
			// sends nothing.
			new AlertDialog.Builder(activity)
					.setTitle(MessageFormat.format(activity.getString(R.string.sns_friend_info_form_info_more_than_one_hint_title), maxFriend))
					.setMessage(MessageFormat.format(activity.getString(R.string.sns_friend_info_form_info_more_than_one_hint_msg), maxFriend))
					.setPositiveButton(R.string.general_ok, null)
					.show();
		}
		// 向服务器发送加好友请求
		else
		{
			// The server call is placed in doInBackground, and the result toast is shown from
			// onPostExecute.
			NewAsyncTask<Object, Integer, Integer> addFriendTask = new NewAsyncTask<Object, Integer, Integer>()
			{
				@Override
				protected Integer doInBackground(Object... params)
				{
					return MessageHelper.sendAddFriendRequestToServerMessage(activity, friendUserUid, saySomethingToHim);
				}

				@Override
				protected void onPostExecute(Integer returnCode)
				{
					// Only a return code of 0 counts as success; any other code shows the failure
					// toast.
					if (returnCode == 0)
						ToolKits.showCommonTosat(activity, true, R.string.sns_friend_info_form_request_success, 0);
					else
						ToolKits.showCommonTosat(activity, false, R.string.sns_friend_info_form_request_fialure, 0);
				}
			};
			addFriendTask.execute();
		}
	}

}
