/*
 * Shows one group's profile from the GroupEntity passed in the intent, with actions that open
 * other pages or leave the group. showGroup rebuilds the whole content from groupInfo. The member,
 * invite and transfer pages return through onActivityResult, which merges their result into
 * groupInfo and rebuilds the page. Owners get transfer and dissolve, other members get quit; both
 * paths go through confirmQuit and doQuit. doQuit sends one delete-or-quit request naming only the
 * local user, removes the group from the local cache, and closes with RESULT_CODE_QUIT_GROUP. The
 * world chat group shows only enter, members and QR code.
 */
package com.braravex.y.logic.sns_group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.android.widget.CustomeTitleBar;
import com.android.widget.DataLoadingAsyncTask;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.cache.GroupsProvider;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.utils.IntentFactory;
import com.bumptech.glide.Glide;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;

/**
 * 群资料：群名、群号、群主、人数、创建时间；可进入群聊、查看群成员和群二维码、邀请好友入群，
 * 群主可转让群主、解散该群，非群主可退出该群。
 * 退出或解散群后以结果码2001关闭（打开本界面的群聊界面随之关闭）。
 */
public class GroupInfoActivity extends ActivityRoot {
	/** 结果码：已退出该群 */
	public static final int RESULT_CODE_QUIT_GROUP = 2001;
	/** 请求码：群成员、邀请好友入群、转让群主（返回后刷新本页） */
	private static final int REQUEST_CODE_GROUP_CHANGE = 1;

	/**
	 * Data behind the page; replaced or updated by the results of the member, invite and transfer
	 * pages.
	 */
	private GroupEntity groupInfo = null;
	/**
	 * Container that showGroup fills. It is set only when groupInfo is present, so showGroup never
	 * runs on a null group.
	 */
	private LinearLayout root = null;

	@Override
	protected void initDataFromIntent() {
		groupInfo = (GroupEntity) IntentFactory.parseGroupInfoIntent(getIntent()).get(0);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// This is a local variable; it is copied into the field only after the null check below.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = WidgetUtils.dip2px(this, 16);
		root.setPadding(pad, pad, pad, pad);
		// 标题栏在最上方，内容在其下
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		CustomeTitleBar titleBar = new CustomeTitleBar(this);
		titleBar.setId(View.generateViewId());
		customeTitleBarResId = titleBar.getId();
		page.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		page.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(page);
		setTitle("群资料");

		// Without group data the page shows an invalid-data notice and offers no actions.
		if (groupInfo == null) {
			TextView tv = new TextView(this);
			tv.setText($$(R.string.general_invalid_data));
			root.addView(tv);
			return;
		}

		this.root = root;
		showGroup();
	}

	/** 群资料页的内容（打开时、本页的操作返回后按群的最新资料重建）。 */
	private void showGroup() {
		// Clears the previous rows so a rebuild after a result does not repeat them.
		root.removeAllViews();
		int size = WidgetUtils.dip2px(this, 64);
		ImageView avatar = new ImageView(this);
		root.addView(avatar, new LinearLayout.LayoutParams(size, size));
		ImageCacheLoader.loadGroupImgWithGlide(Glide.with(this), groupInfo.getG_id(), avatar, 7, false, R.drawable.groupchat_groups_icon_default);

		addLine(root, "群名称：" + groupInfo.getG_name());
		addLine(root, "群号：" + groupInfo.getG_id());
		// A missing owner name, member count or creation time shows as empty text instead of null.
		addLine(root, "群主：" + (groupInfo.getG_owner_name() == null ? "" : groupInfo.getG_owner_name()));
		addLine(root, "群人数：" + (groupInfo.getG_member_count() == null ? "" : groupInfo.getG_member_count()));
		addLine(root, "创建时间：" + (groupInfo.getCreate_time() == null ? "" : groupInfo.getCreate_time()));

		// Ownership is read from the local group cache, not from groupInfo, and decides which
		// management buttons appear.
		final boolean isOwner = GroupsProvider.isThisGroupOwner(groupInfo.getG_id());
		addButton(root, "进入群聊", () -> {
			startActivity(IntentFactory.createGroupChatIntent(this, groupInfo.getG_id(), groupInfo.getG_name()));
			// This page finishes after starting the chat, so going back skips it.
			finish();
		});
		addButton(root, "群成员", () -> startActivityForResult(IntentFactory.createGroupMemberActivityIntent(this
				, GroupMemberActivity.USED_FOR_VIEW_OR_MANAGER_MEMBERS, groupInfo.getG_id(), isOwner, null), REQUEST_CODE_GROUP_CHANGE));
		addButton(root, "群二维码", () -> startActivity(IntentFactory.createQRCodeGenerateGroupIntent(this, groupInfo.getG_id())));
		// For the world chat group the page stops here, so invite, transfer and quit or dissolve
		// are never offered.
		if (GroupEntity.isWorldChat(groupInfo.getG_id()))
			return;
		addButton(root, "邀请好友入群", () -> startActivityForResult(IntentFactory.createGroupMemberActivityIntent(this
				, GroupMemberActivity.USED_FOR_INVITE_MEMBERS, groupInfo.getG_id(), isOwner, null), REQUEST_CODE_GROUP_CHANGE));
		if (isOwner) {
			// Transfer always passes true as the owner flag, because this button exists only for
			// owners.
			addButton(root, "转让群主", () -> startActivityForResult(IntentFactory.createGroupMemberActivityIntent(this
					, GroupMemberActivity.USED_FOR_TRANSFER, groupInfo.getG_id(), true, null), REQUEST_CODE_GROUP_CHANGE));
			addButton(root, "解散该群", () -> confirmQuit("解散后所有成员都将被移出此群，确定要解散该群吗？", "已解散该群"));
		} else
			addButton(root, "退出该群", () -> confirmQuit("退出后将不再接收此群的消息，确定要退出该群吗？", "已退出该群"));
	}

	/** 删除、邀请群成员后返回最新的群人数，转让群主后返回转让后的群资料。 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return with data from a page started under REQUEST_CODE_GROUP_CHANGE
		// changes the page.
		if (requestCode != REQUEST_CODE_GROUP_CHANGE || resultCode != RESULT_OK || data == null)
			return;
		GroupEntity updated = (GroupEntity) data.getSerializableExtra("__updatedGroupInfo__");
		// After a transfer the whole group comes back and replaces groupInfo.
		if (updated != null)
			groupInfo = updated;
		String memberCount = data.getStringExtra("__currentGroupMemberCount__");
		// The count is applied after any replacement, so it always lands on the object now shown.
		if (memberCount != null)
			groupInfo.setG_member_count(memberCount);
		showGroup();
	}

	private void addLine(LinearLayout root, String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setPadding(0, WidgetUtils.dip2px(this, 6), 0, 0);
		root.addView(tv);
	}

	private void addButton(LinearLayout root, String text, Runnable r) {
		Button b = new Button(this);
		b.setText(text);
		b.setOnClickListener(v -> r.run());
		root.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** 退出该群（群主退出即解散该群）。 */
	private void confirmQuit(String message, String doneMessage) {
		// Dissolve and quit share this dialog and differ only in their texts; choosing No does
		// nothing.
		new AlertDialog.Builder(this)
				.setTitle(R.string.general_are_u_sure)
				.setMessage(message)
				.setPositiveButton(R.string.general_yes, (dialog, which) -> doQuit(doneMessage))
				.setNegativeButton(R.string.general_no, null)
				.show();
	}

	private void doQuit(String doneMessage) {
		// With no logged-in user, nothing is sent.
		final RosterElementEntity me = lu();
		if (me == null)
			return;
		new DataLoadingAsyncTask<Object, Integer, DataFromServer>(this, $$(R.string.general_submitting)) {
			@Override
			protected DataFromServer doInBackground(Object... params) {
				// Each member entry is [g_id, uid, nickname]; this list holds only the local user.
				ArrayList<ArrayList> members = new ArrayList<>();
				ArrayList<String> m = new ArrayList<>();
				m.add(groupInfo.getG_id());
				m.add(me.getUser_uid());
				m.add(me.getNickname());
				members.add(m);
				return HttpRestHelper.submitDeleteOrQuitGroupToServer(me.getUser_uid(), me.getNickname(), groupInfo.getG_id(), members);
			}

			@Override
			protected void onPostExecuteImpl(Object result) {
				// The group is removed from the local cache when a provider exists.
				GroupsProvider gp = imc().getGroupsProvider();
				if (gp != null)
					gp.remove(groupInfo.getG_id());
				WidgetUtils.showToast(GroupInfoActivity.this, doneMessage, WidgetUtils.ToastType.OK);
				// Result code 2001 tells the caller that the group is gone for this user.
				setResult(RESULT_CODE_QUIT_GROUP);
				finish();
			}
		}.execute();
	}
}
