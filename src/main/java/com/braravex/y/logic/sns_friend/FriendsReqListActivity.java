/*
 * Shows the friend requests the local user received while offline and lets the user open one to
 * handle it. The base activity's queryData fetches the server result, and refreshToView parses it
 * into item values. It marks each request unread when it is newer than the stored read timestamp,
 * then updates the shared alarm and friend-request counters and saves a new read mark. Tapping an
 * item starts the processing screen for a result. When that screen returns OK, onActivityResult
 * removes every item of that user and lowers both counters once per removed item.
 */
package com.braravex.y.logic.sns_friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.widget.AListAdapter2;
import com.android.widget.DataLoadableActivity;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.sns_friend.model.FriendsReqItemValue;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.network.http.async.QueryOfflineFriendsReqAsync;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PreferencesToolkits;
import com.bumptech.glide.Glide;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;

/**
 * 好友请求/验证通知列表界面。
 */
public class FriendsReqListActivity extends DataLoadableActivity {
	/**
	 * Request code that onActivityResult checks to tell the processing screen's result apart from
	 * any other.
	 */
	public final static int REQUEST_CODE_FOR_PROCESS = 1;

	private final static String TAG = FriendsReqListActivity.class.getSimpleName();
	
	/**
	 * Placeholder shown in place of the list when the adapter holds no items; a tap on it opens
	 * the invite screen.
	 */
	private LinearLayout llNoAlarms = null;
	private ListView listView = null;
	private FriendsReqListAdapter listAdapter;
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		customeTitleBarResId = R.id.main_verification_reminders_list_titleBar;
		
		setContentView(R.layout.sns_friends_req_list_activity);
		
		llNoAlarms = (LinearLayout)this.findViewById(R.id.main_verification_reminders_list_noAlarmsLL);
		listView = (ListView)this.findViewById(R.id.main_verification_reminders_list_listView);
		listAdapter = new FriendsReqListAdapter(this);
		listView.setAdapter(listAdapter);

		// 设置标题栏显示内容
		this.setTitle(R.string.verification_reminders_title);
	}

	@Override
	protected void initListeners() {
		// The processing intent is built from the item's user info, so an item whose user info is
		// null gets a prompt dialog instead.
		listView.setOnItemClickListener((parent, view, position, id) ->
			{
				FriendsReqItemValue iv = listAdapter.getItem(position);

				if (iv.getUserInfo() != null) {
					Intent processIntent = IntentFactory.createFriendReqProcessIntent(FriendsReqListActivity.this,
							iv.getUserInfo());
					startActivityForResult(processIntent, REQUEST_CODE_FOR_PROCESS);
				} else {
					new AlertDialog.Builder(FriendsReqListActivity.this).setCancelable(false)
							.setTitle($$(R.string.general_prompt))
							.setMessage($$(R.string.verification_reminders_goto_friendinfo_invalid_data))
							.setPositiveButton($$(R.string.general_got_it), null).show();
				}
			});

		llNoAlarms.setOnClickListener((View v) ->
			{
				// 打开邀请好友界面
				startActivity(IntentFactory.createInviteFriendIntent(FriendsReqListActivity.this));
			});
	}

	@Override
	protected DataFromServer queryData(String... commands) {
		return QueryOfflineFriendsReqAsync.queryOfflineBeAddFriendsReq(this);
	}

	@Override
	protected void refreshToView(Object dataToView) {
		// A null result leaves the current list and all counters as they were.
		if (dataToView != null) {
			ArrayList<RosterElementEntity> reList = HttpRestHelper
					.parseGetOfflineAddFriendsReqFromServer((String) dataToView);
			ArrayList<FriendsReqItemValue> list = new ArrayList<>();

			if (reList.size() > 0) {
				// A request stamped later than this saved mark counts as unread: with a mark of
				// 1000, a request at 1500 is unread and one at 800 is read.
				long lastestTimeStamp = PreferencesToolkits.getHasReadLatestFriendReqTimestamp(MyApplication.getInstance2());
				for (RosterElementEntity rosterElementEntity : reList) {
					// The request time comes from the entity's ex10 field and the message from
					// ex1; a blank message falls back to a default string.
					long reqTimestamp = CommonUtils.getLongValue(rosterElementEntity.getEx10());
					String content = rosterElementEntity.getEx1();
					if (CommonUtils.isStringEmpty(content, true)) {
						content = $$(R.string.verification_reminders_list_item_content);
					}
					
					list.add(new FriendsReqItemValue(content, reqTimestamp, (reqTimestamp > lastestTimeStamp), rosterElementEntity));
				}

				// 将第一条好友请求合并添加到提醒列表中
				RosterElementEntity firstEntity = reList.get(0);
				long firstReqTimestamp = CommonUtils.getLongValue(firstEntity.getEx10());
				// The first element of the parsed list supplies the merged reminder's uid,
				// nickname and time. Its timestamp then becomes the new read mark, so on the next
				// load only requests stamped after it show as unread.
				MyApplication.getInstance(FriendsReqListActivity.this).getIMClientManager().getAlarmsProvider().addAddFriendReqMergeAlarm(firstEntity.getUser_uid(), firstEntity.getNickname(), firstReqTimestamp, 0, true, false);
				
				// 将未读数目标记为0
				MyApplication.getInstance(FriendsReqListActivity.this).getIMClientManager().getFriendsReqProvider().setUnreadCount(0, true);
				// 更新已读的最新好友请求时间戳
				PreferencesToolkits.setHasReadLatestFriendReqTimestamp(this, firstReqTimestamp);
			} else {
				// 重置提醒未读数和好友请求未读数
				MyApplication.getInstance(FriendsReqListActivity.this).getIMClientManager().getAlarmsProvider().resetAddFriendReqAlarmFlagNum();
				// With no pending requests, the reminder flag and the friend-request unread count
				// are both reset so no stale badge remains.
				MyApplication.getInstance(FriendsReqListActivity.this).getIMClientManager().getFriendsReqProvider().clearUnreadCount(true);
			}

			// Goes through the overridden notifyDataSetChanged, which also switches between the
			// list and the empty placeholder.
			listAdapter.setListData(list);
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 本界面简易的一个数据适配器。
	 */
	private class FriendsReqListAdapter extends AListAdapter2<FriendsReqItemValue>
	{
		public FriendsReqListAdapter(Activity context)
		{
			super(context, R.layout.sns_friends_req_list_item);
		}
		
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) 
		{
			// Rows are recycled: a view is inflated only when the list passes no convertView, and
			// every field below is set again on a reused view.
			final boolean createNewView = ((convertView == null) ? true : false);
			final FriendsReqItemValue bean = listData.get(position);

			convertView = (createNewView ? this.layoutInflater.inflate(this.itemResId, null) : convertView);
			
			TextView titleView = (TextView)convertView.findViewById(R.id.main_verification_reminders_list_item_titleView);
			TextView msgView = (TextView)convertView.findViewById(R.id.main_verification_reminders_list_item_msgView);
			TextView dateView = (TextView)convertView.findViewById(R.id.main_verification_reminders_list_item_dateView);
			ImageView iconView = (ImageView)convertView.findViewById(R.id.main_verification_reminders_list_item_iconView);

			ImageView arrowView = convertView.findViewById(R.id.multi_chatting_list_view_arrowIco);
			Button agreeBtn = convertView.findViewById(R.id.multi_chatting_list_view_agreeBtn);

			titleView.setText(bean.getUserInfo().getNickname());
			msgView.setText(bean.getContent());
			dateView.setText(bean.getDateHuman());

			// An unread request shows the agree button and hides the arrow and date; a read one
			// shows the arrow and date instead.
			if (bean.isUnread()) {
				agreeBtn.setVisibility(View.VISIBLE);
				arrowView.setVisibility(View.GONE);
				dateView.setVisibility(View.GONE);
			} else {
				agreeBtn.setVisibility(View.GONE);
				arrowView.setVisibility(View.VISIBLE);
				dateView.setVisibility(View.VISIBLE);
			}

			// Glide清除列表Item中的其他ImageView显示
			Glide.with((Context) context).clear(iconView);
			// Clearing any pending Glide load and setting the default avatar first keeps a
			// recycled row from showing, or later receiving, another user's image.
			iconView.setImageResource(R.drawable.default_avatar_yuan_50_3x);

			String userUid = null;
			String avatar = null;
			if (bean.getUserInfo() != null) {
				avatar = bean.getUserInfo().getUserAvatarFileName();
				userUid = bean.getUserInfo().getUser_uid();
			}
			if(!CommonUtils.isStringEmpty(avatar)) {
				ImageCacheLoader.loadAvatarImgWithGlide(context, userUid, avatar, iconView, 25, R.drawable.default_avatar_yuan_50_3x, false, false);
			}
			
			return convertView;
		}

		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
			
			// Runs after each data change, so the empty placeholder and the list are never visible
			// together.
			if(this.getCount() <= 0)
			{
				llNoAlarms.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			else
			{
				llNoAlarms.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 从列表中删除与指定用户相关的好友请求item。
	 *
	 * @param beAddedUserUid 对方的userUid
	 */
	private void clearAddFriendReqItems(String beAddedUserUid) {
		// 只要要添加的好友找到，就立即删除所有与之相关的添加消息item
		for (int i = listAdapter.getListData().size() - 1; i >= 0; i--) {
			// The loop walks from the last index down, so removing an item never shifts an
			// unvisited one. Each match lowers the alarm flag and the unread count by one, so two
			// removed items from one user lower both by two.
			FriendsReqItemValue item = listAdapter.getListData().get(i);
			if (item.getUserInfo() != null && item.getUserInfo().getUser_uid().equals(beAddedUserUid)) {
				// 删除此item
				listAdapter.removeItem(i);

				MyApplication.getInstance(FriendsReqListActivity.this).getIMClientManager().getAlarmsProvider().accumulateFlagNum(1, null, -1);
				MyApplication.getInstance2().getIMClientManager().getFriendsReqProvider().addUnreadCount(-1, true);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// 请求处理界面返回成功时，删除通知列表里与对方相关的item
		if (requestCode == REQUEST_CODE_FOR_PROCESS && resultCode == Activity.RESULT_OK) {
			// The processing screen returns the other user's uid under this extra key.
			String beAddedUserUidInProgress = intent.getStringExtra("__friendInfoForInit__");
			clearAddFriendReqItems(beAddedUserUidInProgress);
		}
	}
}
