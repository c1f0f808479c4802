/*
 * Shows a selectable list of users for one group, in one of four modes chosen by the intent:
 * building a new group from the local friend list, viewing members or (for the owner) removing
 * them, inviting friends who are not yet members, and choosing a new owner. initDataFromIntent
 * sets the mode, and initViews derives the title, button and checkbox behaviour from it. queryData
 * fetches the rows, locally for creation and from the server otherwise, and refreshToView turns
 * them into GroupMemberEntity rows held in staticListData and shown by the adapter. Row clicks
 * flip each entity's selected flag, and every adapter refresh recomputes the title-bar button from
 * the selected count. The button starts one of two async tasks, which on success update the cached
 * group data, add a local system message, set a result and close the screen.
 */
package com.braravex.y.logic.sns_group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ArrayListObservable;
import com.android.widget.AListAdapter2;
import com.android.widget.DataLoadableActivity;
import com.android.widget.DataLoadingAsyncTask;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.cache.GroupsProvider;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.chat_group.utils.GChatDataHelper;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.network.http.async.QueryFriendInfo;
import com.braravex.y.utils.IntentFactory;
import com.bumptech.glide.Glide;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.x52im.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;

/**
 * 群成员界面（创建群、查看群成员、群主管理群成员、邀请入群、转让群主）。
 */
public class GroupMemberActivity extends DataLoadableActivity
{
	private static final String TAG = GroupMemberActivity.class.getSimpleName();
	
	/**
	 * Empty-state container shown instead of the list whenever the adapter holds no rows; the
	 * adapter's notifyDataSetChanged swaps the two.
	 */
	private ViewGroup addGroupLL = null;
	private ListView groupListView = null;

	/**
	 * Right-hand title-bar button; its label, enabled state and action all depend on
	 * usedForForInit and on how many rows are selected.
	 */
	private Button btnOK = null;
	private GroupMemberListAdapter groupListAdapter = null;

	/**
	 * Row list shared with the adapter: createListData hands over this same list, and
	 * refreshToView replaces it and passes the new one to setListData.
	 */
	private ArrayList<GroupMemberEntity> staticListData = null;

	/**
	 * 【本参数可能的值】
	 * 值0：创建群；
	 * 值1：查看群成员/管理群（当值为1时，isGroupOwnerForInit参数就起作用了，代表是管理群还是单纯的查看群成员）；
	 * 值2：群邀请；
	 * 值3：选择新的“群主”；
	 * */
	private int usedForForInit = -1;

	/**
	 * Mode values for usedForForInit; the starting value -1 matches none of them, so no mode
	 * branch runs until the intent has been read.
	 */
	public final static int USED_FOR_CREATE_GROUP = 0;
	public final static int USED_FOR_VIEW_OR_MANAGER_MEMBERS = 1;
	public final static int USED_FOR_INVITE_MEMBERS = 2;
	public final static int USED_FOR_TRANSFER = 3;

	/** 要查看/管理的群的ID */
	private String gidForInit = null;
	/** true表示当前用户是群主（可管理群），否则是只读群信息 */
	private boolean isGroupOwnerForInit = false;
	/** 默认选中的用户（只有创建群聊时此参数才有效），本参数可能为null，如果不为null则其列表界面就将
	 * 本uid对应的好友默认选中，否则列表界面将无默认选中好友 */
	private String defaultSelectedUidForInit = null;

	/** 是否显示第一列的“checkbox”列 */
	private boolean showCheckBox = true;
	/** 是否是只能进行选择一个的模式（否则可以选择多个），目前此模式只用于“转让群主” */
	private boolean singleSelection = false;

	/**
	 * Reads four positional values parsed from the launching intent; indexes 0 to 3 must keep the
	 * order mode, gid, owner flag, default-selected uid, or the casts below fail or mix up fields.
	 */
	@Override
	protected void initDataFromIntent()
	{
		ArrayList<Object> intentValues = IntentFactory.parseGroupMemberActivityIntent(getIntent());

		// 第一个整型参数：本页面的使用场景
		this.usedForForInit = (Integer) intentValues.get(0);
		// 第二个参数
		this.gidForInit = (String)intentValues.get(1);
		// 第三个参数（只有本参数为true时才可进行“群管理”操作，否则为只读）
		this.isGroupOwnerForInit = (Boolean)intentValues.get(2);
		// 第四个参数
		this.defaultSelectedUidForInit = (String)intentValues.get(3);

		Log.w(TAG, "【群成员查看】Intent传进来的参数：usedForForInit="+usedForForInit+", gidForInit="+ gidForInit + ", isGroupOwnerForInit="+isGroupOwnerForInit);
	}

	@Override
	protected void onResume()
	{
		// Refreshing here also re-runs the empty-view check and the button update in the adapter's
		// notifyDataSetChanged, so changes made while another screen was on top show at once.
		super.onResume();

		// 确保返回本界面时数据的变化立即可见
		groupListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		customeTitleBarResId = R.id.groupchat_groupmember_list_view_titleBar;
		
		this.setContentView(R.layout.groupchat_groupmember_list);

		this.addGroupLL = (ViewGroup) this.findViewById(R.id.groupchat_groupmember_list_view_addGroupLL);

		this.btnOK = this.getCustomeTitleBar().getRightGeneralButton();
		btnOK.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// The style helper always makes the button visible, so the view-only branch below must run
		// after it to hide the button again.
		setTextButtonStyleForTitle(this, this.btnOK);
		// Starts disabled; the disabled path also picks the label, "删除" for an owner managing
		// members and "确定" otherwise, so the mode fields must already hold the intent values here.
		_setOkButtonEnable(false);

		this.groupListView = (ListView) findViewById(R.id.groupchat_groupmember_list_listView);
		// ** Android上的标准数据呈现框架：
		// ** 用本类做为数据列表的UI适配器，需要显示的数据集合就是：listData，而且界面上的点击事件会自动更新此集合的元素
		// ** 而<呈现数据的UI表格>发生变化后直接调用notifyDataSetChanged()就会把最新数据显示出来了
		// ** 哪里改了数据：就在哪里直接调用notifyDataSetChanged()就可以

		if(this.staticListData == null)
			this.staticListData = new ArrayList<GroupMemberEntity>();
		// createListData returns staticListData, which is why the list is made non-null before the
		// adapter is built.
		this.groupListAdapter = new GroupMemberListAdapter(this);
		this.groupListView.setAdapter(this.groupListAdapter);

		// Only the create and view/manage modes set button visibility and checkbox display here;
		// invite and transfer keep the defaults, with showCheckBox true and the button made
		// visible above.
		if(USED_FOR_CREATE_GROUP == usedForForInit)
		{
			this.setTitle("创建群聊");
			this.btnOK.setVisibility(View.VISIBLE);
			this.showCheckBox = true;
		}
		else if(USED_FOR_VIEW_OR_MANAGER_MEMBERS == usedForForInit)
		{
			if(!isGroupOwnerForInit)
			{
				this.setTitle("查看群员");
				this.btnOK.setVisibility(View.GONE);
				this.showCheckBox = false;
			}
			else
			{
				this.setTitle("管理群员");
				this.btnOK.setVisibility(View.VISIBLE);
				this.showCheckBox = true;
			}
		}
		else if(USED_FOR_INVITE_MEMBERS == usedForForInit)
		{
			this.setTitle("邀请入群");
		}
		else if(USED_FOR_TRANSFER == usedForForInit)
		{
			this.setTitle("选择新群主");
			// Transfer is the only mode with single selection, so there a click clears every other
			// row before selecting one.
			this.singleSelection = true;
		}
	}

	@Override
	protected void initListeners()
	{
		// The action depends on the mode: create needs at least one selected friend, and deletion
		// runs only for the owner with a non-empty selection, while invite and transfer submit
		// directly; in every mode the button is enabled only while something is selected.
		this.btnOK.setOnClickListener((view) ->
		{
			if (usedForForInit == USED_FOR_CREATE_GROUP)
			{
				if (getSelectedItems().size() > 0)
				{
					new SubmitCreateGroupAsyncTask().execute();
				}
				else
				{
					WidgetUtils.showToast(GroupMemberActivity.this, "请选择要加入群聊的好友！", WidgetUtils.ToastType.WARN);
				}
			}
			else if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS)
			{
				// 仅群主本人才有权利删除群成员
				if (isGroupOwnerForInit)
				{
					// Each selected row becomes a three-element list of group id, user uid and
					// nickname, the form the delete and invite requests take.
					ArrayList<ArrayList> _items = getSelectedItemsSimple();
					if (_items == null || _items.size() <= 0)
					{
						return;
					}

					// 提交"删除群成员"请求给服务器
					new OperationsAsyncTask().execute(OperationsAsyncTask.SYS_ACTION_DELETE_CODE, _items);
				}
			}
			else if (usedForForInit == USED_FOR_INVITE_MEMBERS)
			{
				new OperationsAsyncTask().execute(OperationsAsyncTask.SYS_ACTION_INVITE_CODE, getSelectedItemsSimple());
			}
			else if (usedForForInit == USED_FOR_TRANSFER)
			{
				// Transfer passes only the action code; the task reads the chosen member itself
				// through getSingleSelectedUser.
				new OperationsAsyncTask().execute(OperationsAsyncTask.SYS_ACTION_TRANSFER);
			}
		});
	}

	/**
	 * Returns the first selected row in list order, or null with no selection; in transfer mode
	 * single selection keeps this to at most one row.
	 */
	private GroupMemberEntity getSingleSelectedUser()
	{
		for(GroupMemberEntity rowData : this.groupListAdapter.getListData())
		{
			if(rowData.isSelected())
				return rowData;
		}
		return null;
	}

	/**
	 * Builds one [g_id, user_uid, nickname] list per selected row, in list order; an empty result
	 * means nothing is selected.
	 */
	private ArrayList<ArrayList> getSelectedItemsSimple()
	{
		ArrayList<ArrayList> items = new ArrayList<ArrayList>();

		for(GroupMemberEntity rowData : this.groupListAdapter.getListData())
		{
			if(rowData.isSelected())
			{
				ArrayList<String> g = new ArrayList<String>();
				g.add(rowData.getG_id());
				g.add(rowData.getUser_uid());
				g.add(rowData.getNickname());
				items.add(g);
			}
		}

		return items;
	}

	/**
	 * Returns a new list of the selected entities themselves, used for the create request and for
	 * the local system messages after a delete or invite.
	 */
	private ArrayList<GroupMemberEntity> getSelectedItems()
	{
		ArrayList<GroupMemberEntity> items = new ArrayList<GroupMemberEntity>();

		for(GroupMemberEntity rowData : this.groupListAdapter.getListData())
		{
			if(rowData.isSelected())
				items.add(rowData);
		}

		return items;
	}

	/**
	 * Counts selected rows; it runs on every adapter refresh to drive the OK button.
	 */
	public int getSelectedCount()
	{
		int count = 0;
		for(GroupMemberEntity rowData : this.groupListAdapter.getListData())
		{
			if(rowData.isSelected())
			count++;
		}
		return count;
	}

	/**
	 * Disables the button and restores its label without a count.
	 */
	private void _resetOkButton()
	{
		setTextButtonEnableForTitle(this, this.btnOK, false);
		// 仅群主本人才有权利删除该成员
		if(usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS && isGroupOwnerForInit)
			this.btnOK.setText("删除");
		else
			this.btnOK.setText("确定");
	}
	private void _setOkButtonEnable(boolean setToEnable)
	{
		if(setToEnable)
			setTextButtonEnableForTitle(this, btnOK, true);
		else
			_resetOkButton();
	}

	/**
	 * Example: an owner managing members with two rows ticked sees "删除(2)", and invite with three
	 * sees "确定(3)"; transfer shows plain "确定" because only one row can be chosen. A count of zero
	 * falls back to the disabled reset.
	 */
	private void setOkButtonForSelected(int selectedCount)
	{
		if(selectedCount > 0)
		{
			_setOkButtonEnable(true);
			// 仅群主本人才有权利删除该成员
			if(usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS && isGroupOwnerForInit)
				this.btnOK.setText("删除(" + selectedCount + ")");
			else if(usedForForInit == USED_FOR_TRANSFER)
				this.btnOK.setText("确定");
			else
				this.btnOK.setText("确定(" + selectedCount + ")");
		}
		else
			_setOkButtonEnable(false);
	}

	@Override
	protected DataFromServer queryData(String... args)
	{
		// Create mode builds its rows from the locally cached friend list and reports success
		// without a request; the other three modes all fetch the group's member list from the
		// server, and refreshToView turns that raw result into rows.
		DataFromServer dfsOfConfig = new DataFromServer();
		// 创建群（其群成员来源于好友列表）
		if(usedForForInit == USED_FOR_CREATE_GROUP)
		{
			dfsOfConfig.setSuccess(true);
			//----------------------------------------------
			// 这部分数据从本地摘取即可
			ArrayList<GroupMemberEntity> returnList = new ArrayList<GroupMemberEntity>();

			ArrayListObservable<RosterElementEntity> rosterArrayList = imc().getFriendsListProvider().getRosterData(this, false);
			// A missing or empty roster yields an empty list, which brings up the empty-state
			// view.
			if(rosterArrayList != null && rosterArrayList.getDataList().size() > 0)
			{
				for(RosterElementEntity ree : rosterArrayList.getDataList())
				{
					GroupMemberEntity gme = constructFromRosterElement(ree);
					if(gme != null)
					{
						// 如果本次传入的默认用户的uid和本成员uid相同，则本成员应该默认选中并且不被允许取消选中
						if(this.defaultSelectedUidForInit != null && this.defaultSelectedUidForInit.equals(gme.getUser_uid()))
						{
							// The friend passed in as the default is pre-ticked and locked: its
							// checkbox is disabled, and row clicks on it are ignored through
							// isEditable.
							gme.setSelected(true);
							// 不可取消选中
							gme.setEditable(false);
						}

						returnList.add(gme);
					}
				}
			}

			dfsOfConfig.setReturnValue(returnList);
		}
		// 查看群成员或管理群
		else if(usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS)
		{
			dfsOfConfig = HttpRestHelper.submitGetGroupMembersListFromServer(gidForInit);
		}
		// 群邀请
		else if(usedForForInit == USED_FOR_INVITE_MEMBERS)
		{
			// 邀请好友入群要求服务器要查询一下，因为本成员列表中可能有已经在群中的好友，
			// 那么这部分好友就要加以屏蔽，不让其此次出现在“邀请好友进入本群”列表中，也不允许邀请一个已经在本群的好友
			dfsOfConfig = HttpRestHelper.submitGetGroupMembersListFromServer(gidForInit);
		}
		else if(usedForForInit == USED_FOR_TRANSFER)
		{
			dfsOfConfig = HttpRestHelper.submitGetGroupMembersListFromServer(gidForInit);
		}

		return dfsOfConfig;
	}

	/**
	 * dataToView is what queryData returned: a ready list in create mode, and in the other modes
	 * the server's member-list string, which is parsed here.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void refreshToView(Object dataToView)
	{
		// 创建群（其群成员来源于好友列表）
		if(usedForForInit == USED_FOR_CREATE_GROUP)
		{
			staticListData = (ArrayList<GroupMemberEntity>)dataToView;
		}
		// 查看群成员
		else if(usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS)
		{
			// A null result leaves the previous rows in place.
			if(dataToView!= null)
				staticListData = HttpRestHelper.parseGetGroupMembersListFromServer((String)dataToView);
		}
		// 邀请好友进入本群
		else if(usedForForInit == USED_FOR_INVITE_MEMBERS)
		{
			// Invite mode shows only friends whose uid matches no current member.
			ArrayList<GroupMemberEntity> geShouldBeShownList = new ArrayList<GroupMemberEntity>();
			if(dataToView!= null)
			{
				// 本群的成员列表
				ArrayList<GroupMemberEntity> gemOfGroup = HttpRestHelper.parseGetGroupMembersListFromServer((String)dataToView);
				// 本人的好友列表
				ArrayListObservable<RosterElementEntity> rosterAO = (MyApplication.getInstance(this)).getIMClientManager().getFriendsListProvider().getRosterData(this, false);

				// For each friend the inner loop breaks on the first uid match, and a friend is
				// added only when the loop reaches the last member index without breaking.
				// Example: with members A, B, C, friend D misses at indexes 0, 1 and 2, so it is
				// added at index 2 (size-1); friend B breaks at index 1 and is left out.
				for(RosterElementEntity friend : rosterAO.getDataList())
				{
					// 遍历每个好友看看他是否已经在群成员中
					int fi = 0;
					// 逐个检查好友是否已经在群成员列表中
					for(GroupMemberEntity member : gemOfGroup)
					{
						// 用户ID字符串相同，就证明本次邀请的好友在本群已经存在，那么此次就不能再次邀请其进入本群
						boolean matchedResult = friend.getUser_uid().equals(member.getUser_uid());
						if(matchedResult)
						{
							Log.i(TAG, "[i="+fi+"]A正在匹配friend.getUser_uid()="+friend.getUser_uid()+"，member.getUser_uid()="+member.getUser_uid()+"，"+" 匹配了吗？"+matchedResult);
							break;
						}

						Log.i(TAG, "[i="+fi+"]B正在匹配friend.getUser_uid()="+friend.getUser_uid()+"，member.getUser_uid()="+member.getUser_uid()+"，"+" 匹配了吗？"+matchedResult);

						// The match test runs before this check, so reaching it on the last index
						// means no member matched.
						if(fi == (gemOfGroup.size() - 1))
						{
							// 把本次适合邀请的作为后续界面数据呈现的数据来源
							GroupMemberEntity newMember = constructFromRosterElement(friend);
							if(newMember != null)
								geShouldBeShownList.add(newMember);
						}

						fi++;
					}
				}
			}
			staticListData = geShouldBeShownList;
		}
		else if(usedForForInit == USED_FOR_TRANSFER)
		{
			// Transfer mode drops the local user from the candidates so the owner cannot pick
			// themself; if no local user is known or the parsed list is empty, staticListData is
			// left unchanged.
			RosterElementEntity myselfAsFriend = (MyApplication.getInstance(this)).getIMClientManager().getLocalUserInfo();
			if(myselfAsFriend != null){
				ArrayList<GroupMemberEntity> groupMemberList = HttpRestHelper.parseGetGroupMembersListFromServer((String)dataToView);
				if(groupMemberList.size() > 0)
				{
					// 再次确保，需要移走“本人”这个人
					int myArrIndex = -1;
					for(int i = 0; i < groupMemberList.size(); i++)
					{
						if(myselfAsFriend.getUser_uid().equals(groupMemberList.get(i).getUser_uid())){
							myArrIndex = i;
							break;
						}
					}
					if(myArrIndex != -1)
						groupMemberList.remove(myArrIndex);

					staticListData = groupMemberList;
				}
			}
		}

		// Every mode ends here, so the adapter refresh also updates the empty view and the button
		// state.
		groupListAdapter.setListData(staticListData);
		groupListAdapter.notifyDataSetChanged();
	}

	/**
	 * Copies uid, nickname and avatar from a friend entry into a new unselected row tagged with
	 * the current gid; a null entry gives null, which callers skip.
	 */
	private GroupMemberEntity constructFromRosterElement(RosterElementEntity re)
	{
		if(re != null)
		{
			GroupMemberEntity gme = new GroupMemberEntity();
			gme.setG_id(gidForInit);
			gme.setUser_uid(re.getUser_uid());
			gme.setNickname(re.getNickname());
			gme.setSelected(false);
			gme.setUserAvatarFileName(re.getUserAvatarFileName());
			return gme;
		}
		return null;
	}

	/**
	 * Renders each GroupMemberEntity row and owns the click logic; selection lives on the
	 * entities, so redraws and the OK button read it back from listData.
	 */
	private class GroupMemberListAdapter extends AListAdapter2<GroupMemberEntity>
	{
		public GroupMemberListAdapter(Activity context)
		{
			// 所使用的ListView条目UI布局为R.layout.groupchat_groupmember_list_item .
			super(context, R.layout.groupchat_groupmember_list_item);
		}

		@Override
		protected ArrayList<GroupMemberEntity> createListData()
		{
			// Returns the activity's list itself, so the activity and the adapter work on the same
			// row objects.
			return GroupMemberActivity.this.staticListData;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final int pos = position;
			// Only freshly inflated views get listeners; recycled views keep theirs in the view
			// tags and are given the new row further down.
			final boolean needInit = convertView == null;

			//## 数据行内容实体对象
			GroupMemberEntity rowData = (GroupMemberEntity) listData.get(pos);

			// 优化：convertView参数就是一个被缓冲起来的View，如果它第一次为null，
			// 则需要手工去创建一个新的View，调用inflater.inflate，
			// 而如果它不等于null，就可以什么都不用干就拿去直接渲染了，因为它上一次的内容
			// 已经在第一次渲染到屏幕上了，它就是屏幕上的一块图形内存区域而不会自动被释放
			View convertV = convertView == null?layoutInflater.inflate(itemResId, null):convertView;

			// 需要增加点击事件的容器（本View因列表的ItemView显示高度问题，无法做成Button/CheckBox等标准UI）
			ViewGroup contentLL = (ViewGroup) convertV.findViewById(R.id.groupchat_groupmember_list_item_contentLL);

			TextView nameView = (TextView) convertV.findViewById(R.id.groupchat_groupmember_list_item_nameView);
			TextView idView = (TextView) convertV.findViewById(R.id.groupchat_groupmember_list_item_idView);
			CheckBox selectedCb = (CheckBox) convertV.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
			ImageView iamgeView = (ImageView) convertV.findViewById(R.id.groupchat_groupmember_list_item_imageView);
			TextView ownerFlagView = (TextView) convertV.findViewById(R.id.groupchat_groupmember_list_item_ownerFlagView);
			TextView myFlagView = (TextView) convertV.findViewById(R.id.groupchat_groupmember_list_item_myselfFlagView);

			// An owner managing members never sees a checkbox on their own row, because they
			// cannot remove themself.
			if(GroupMemberActivity.this.showCheckBox)
			{
				// 本人群主时不能删除自已时的"checkbox"设为不可见
				if(isGroupOwnerCanNotDeleteHimself(rowData))
					selectedCb.setVisibility(View.GONE);
				else
					selectedCb.setVisibility(View.VISIBLE);
			}
			else
				selectedCb.setVisibility(View.GONE);

			// 仅当本条目可被选（编辑）时，checkbox才可用
			selectedCb.setEnabled(rowData.isEditable());

			// 判断是否是群主，如果是则显示群主的标识
			GroupEntity ge = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);
			// The owner badge needs the group in the local cache; without it no row shows the
			// badge.
			if(ge != null)
			{
				if(rowData.getUser_uid().equals(ge.getG_owner_user_uid()))
					ownerFlagView.setVisibility(View.VISIBLE);
				else
					ownerFlagView.setVisibility(View.GONE);
			}
			else
			{
				ownerFlagView.setVisibility(View.GONE);
			}

			// 判断是否是自已，如果是则显示“[自已]”的标识
			myFlagView.setVisibility(isMyself(rowData) ? View.VISIBLE : View.GONE);
			
			// ## 以下内容只需要生成 Item 一次即可
			// ## 为了达到ListView的最高效渲染，getView方法应该始终遵循这段代码的写法
			if (needInit)
			{
				// 当前列表模式允许勾选时
				if(GroupMemberActivity.this.showCheckBox)
				{
					// The listener type depends on showCheckBox, which only changes in initViews,
					// so the tag type fixed here stays valid for every later reuse; with
					// checkboxes a row click toggles selection, and without them it opens user
					// details.
					ContentOnClickListener contentOnClickListener = new ContentOnClickListener();
					contentLL.setOnClickListener(contentOnClickListener); // 第一次生成我们把监听对象new出来后附着在item的容器（这样就避免了每次重用此视图时重复new了 ^_^ ）
					contentLL.setTag(contentOnClickListener); // 看清楚我们这里利用了数据容器View，把新生成的事件对象附着在了View上（这是个好技巧，最佳技巧之一，为了搞懂他请往下看 ^_^ ）
				}
				// 不允许勾选时，点击了条目就进入用户明细界面
				else
				{
					HeadIconOnClickListener headIconOnClickListener = new HeadIconOnClickListener();
					contentLL.setOnClickListener(headIconOnClickListener);
					contentLL.setTag(headIconOnClickListener);
				}

				// 头像点击事件：进入用户明细界面
				HeadIconOnClickListener headIconOnClickListener = new HeadIconOnClickListener();
				// In every mode, a click on the avatar opens user details.
				iamgeView.setOnClickListener(headIconOnClickListener);
				iamgeView.setTag(headIconOnClickListener);
			}

			//** 以下代码动态设置了listitem上各个UI控件的显示内容
			nameView.setText(GroupsProvider.getNickNameInGroup(rowData.getNickname(), rowData.getNickname_ingroup()));
			idView.setText("ID：" + rowData.getUser_uid());
			selectedCb.setChecked(rowData.isSelected());

			// 优化头像刷新：先清除旧的加载再显示默认头像
			Glide.with((Context) context).clear(iamgeView);
			iamgeView.setImageResource(R.drawable.default_avatar_yuan_50_3x);
			if (!CommonUtils.isStringEmpty(rowData.getUserAvatarFileName(), true))
			{
				ImageCacheLoader.loadAvatarImgWithGlide(context, rowData.getUser_uid(), rowData.getUserAvatarFileName(), iamgeView, 25, R.drawable.default_avatar_yuan_50_3x, false, false);
			}

			// Rebinding the row on each call keeps recycled listeners acting on the row now shown;
			// the cast matches the listener chosen when the view was first built.
			if(GroupMemberActivity.this.showCheckBox)
				((ContentOnClickListener)contentLL.getTag()).setContentData(rowData);
			else
				((HeadIconOnClickListener)contentLL.getTag()).setContentData(rowData);
			((HeadIconOnClickListener)iamgeView.getTag()).setContentData(rowData);

			return convertV;
		}

		// 如果本人是群主且是从群成员列表中进入时，群主自身是不能被删除的，否则可删除
		private boolean isGroupOwnerCanNotDeleteHimself(GroupMemberEntity rowData)
		{
			// True only in view/manage mode, for the owner, on their own row; it is used both to
			// hide the checkbox and to ignore clicks.
			return USED_FOR_VIEW_OR_MANAGER_MEMBERS == usedForForInit && isGroupOwnerForInit && isMyself(rowData);
		}

		// 判断本条数据是否是本人
		private boolean isMyself(GroupMemberEntity rowData)
		{
			RosterElementEntity myselfAsFriend = (MyApplication.getInstance(GroupMemberActivity.this)).getIMClientManager().getLocalUserInfo();
			// False when the local user is unknown or the row is null.
			return myselfAsFriend != null && rowData != null && rowData.getUser_uid().equals(myselfAsFriend.getUser_uid());
		}

		/**
		 * Every refresh, whether from clicks, onResume or new data, swaps the empty-state view and
		 * the list by row count and re-derives the OK button from the selected count.
		 */
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
			
			if(this.getListData().size() > 0)
			{
				GroupMemberActivity.this.addGroupLL.setVisibility(View.GONE);
				GroupMemberActivity.this.groupListView.setVisibility(View.VISIBLE);
			}
			else
			{
				GroupMemberActivity.this.addGroupLL.setVisibility(View.VISIBLE);
				GroupMemberActivity.this.groupListView.setVisibility(View.GONE);
			}
			
			GroupMemberActivity.this.setOkButtonForSelected(GroupMemberActivity.this.getSelectedCount());
		}

		/**
		 * Clears selection on every row; single-selection mode calls it before ticking the clicked
		 * row.
		 */
		private void deSelectedAll()
		{
			for(GroupMemberEntity item : getListData())
			{
				item.setSelected(false);
			}
		}

		/**
		 * 条目点击监听器：本监听器只处理点击条目时的逻辑，即条目选中状态的切换
		 */
		private class ContentOnClickListener implements View.OnClickListener
		{
			/**
			 * Row currently bound to this reused view, set on every getView.
			 */
			private GroupMemberEntity contentData = null;

			public void setContentData(GroupMemberEntity contentData)
			{
				this.contentData = contentData;
			}

			@Override
			public void onClick(View view)
			{
				// Clicks are ignored until a row is bound, for locked rows, and for the owner's
				// own row in manage mode.
				if(contentData == null)
					return;

				if(!contentData.isEditable())
					return;

				// 如果本人是群主且是从群成员列表中进入时，群主自已是不能被删除的
				if(isGroupOwnerCanNotDeleteHimself(contentData))
					return;

				// 单选模式，需要先把之前已经选中的全都去掉
				if(GroupMemberActivity.this.singleSelection)
				{
					// In single mode, clicking the row that is already selected keeps it selected
					// instead of toggling it off, so a click never drops the selection to zero.
					deSelectedAll();
					contentData.setSelected(true);
				}
				else
				{
					contentData.setSelected(!contentData.isSelected());
				}

				// Redraws the checkboxes and recomputes the OK button label and enabled state.
				notifyDataSetChanged();
			}
		}

		/** 头像点击监听器：本监听器只处理点击头像时的逻辑，即打开用户明细界面 */
		private class HeadIconOnClickListener implements View.OnClickListener
		{
			private GroupMemberEntity contentData = null;

			public void setContentData(GroupMemberEntity contentData)
			{
				this.contentData = contentData;
			}
			
			@Override
			public void onClick(View view)
			{
				if(contentData == null)
					return;
				
				// Rows without a uid cannot open a detail screen.
				if(contentData.getUser_uid() == null)
					return;
				
				// 点击头像时，进入用户明细界面吧
				QueryFriendInfo.gotoWatchUserInfo(GroupMemberActivity.this.self(), contentData.getUser_uid(), null);
			}
		}
	}
	
	/**
	 * 点击“确定/删除”按钮时调用的异步任务：向服务器提交删除群成员、邀请入群或转让群主的请求。
	 *
	 */
	protected class OperationsAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
	{
		/**
		 * Action codes passed as the first execute argument; for delete and invite the second
		 * argument is the list from getSelectedItemsSimple.
		 */
		private static final int SYS_ACTION_DELETE_CODE = 1;
		private static final int SYS_ACTION_INVITE_CODE = 2;
		private static final int SYS_ACTION_TRANSFER = 3;

		private int sysActionConst = 0;

		private Object[] params = null;
		private RosterElementEntity localUser = null;
		
		public OperationsAsyncTask()
		{
			super(GroupMemberActivity.this, GroupMemberActivity.this.$$(R.string.general_submitting));

			// The local user is captured when the task is built, before doInBackground runs.
			localUser = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getLocalUserInfo();
		}
		
		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			this.params = params;

			// The action is kept on the task so onPostExecuteImpl can pick its follow-up work.
			this.sysActionConst = (int)params[0];

			// 本操作是“删除群成员”的操作
			if(this.sysActionConst == SYS_ACTION_DELETE_CODE)
			{
				// 从本地集合拿到本次“删除群成员”时所选中的成员集合
				if(localUser != null)
				{
					return HttpRestHelper.submitDeleteOrQuitGroupToServer(localUser.getUser_uid()
							, GroupsProvider.getMyNickNameInGroupEx(context, gidForInit)
							, GroupMemberActivity.this.gidForInit
							, (ArrayList<ArrayList>)params[1]);
				}
			}
			// 本操作是“（群邀请）添加新的群成员”的操作
			else if(this.sysActionConst == SYS_ACTION_INVITE_CODE)
			{
				if(localUser != null)
				{
					return HttpRestHelper.submitInviteToGroupToServer("0"
							, localUser.getUser_uid()
							, GroupsProvider.getMyNickNameInGroupEx(context, gidForInit)
							, GroupMemberActivity.this.gidForInit
							, (ArrayList<ArrayList>)params[1]);
				}
			}
			// 本次是“转让群主”操作
			else if(this.sysActionConst == SYS_ACTION_TRANSFER)
			{
				// 从本地集合拿到本次“转让群主”时所选中的成员
				GroupMemberEntity gme = getSingleSelectedUser();

				GroupEntity group = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getGroupInfoByGid(GroupMemberActivity.this.gidForInit);
				Log.i(TAG, "【转让群主-DEBUG-A】gme="+gme+", ge="+group+", GroupsProvider.sie="+MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().size());
				// The request is sent only when a member is selected and the group is in the local
				// cache.
				if(gme != null && group != null)
				{
                    Log.e(TAG, "【转让群主-DEBUG-B】HTTP请求已经提交了！！！");

					return HttpRestHelper.submitTransferGroupToServer(localUser.getUser_uid()
						, gme.getUser_uid()
						, GroupsProvider.getNickNameInGroup(gme.getNickname(), gme.getNickname_ingroup())
						, GroupMemberActivity.this.gidForInit);
				}
			}

			// Fallback for an unknown action, a missing local user, or a missing transfer target
			// or group: a result marked as failed.
			DataFromServer d = new DataFromServer();
			d.setSuccess(false);
			return d;
		}

		@Override
		protected void onPostExecuteImpl(Object jsonObject)
		{
			// The result arrives as a string code: "1" means success, and for transfer "2" and "3"
			// select specific failure messages.
			String serverResultCode = (String)jsonObject;
			boolean updateSucess = "1".equals(serverResultCode);

			String sucessMessage = updateSucess?GroupMemberActivity.this.$$(R.string.user_info_update_success):GroupMemberActivity.this.$$(R.string.general_faild);

            Log.e(TAG, "【转让群主-DEBUG-C】进onPostExecuteImpl里了，updateSucess="+updateSucess+"， result="+jsonObject);


            // 群数据修改后的后事处理
			if(updateSucess)
			{
				// 删除群成员操作成功后要执行的后续操作
				if(this.sysActionConst == SYS_ACTION_DELETE_CODE)
				{
					// 拿到界面上所选中的需要删除的成员，并转成集合
					ArrayList<GroupMemberEntity> memberList = getSelectedItems();

					// 因为前面的提交成功了，但“群成员数”的前端界面显示数据也需要调整一下
					GroupMemberActivity.updateCurrentGroupMemberGroupAfterSubmit(GroupMemberActivity.this, GroupMemberActivity.this.gidForInit, -memberList.size());
					// 拿到本地内存中代表本群的数据实体
					GroupEntity ee = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(GroupMemberActivity.this.gidForInit);
					// The count change uses the selection still on screen, which the request was
					// built from. Example: with five members and two removed, the stored count
					// becomes three.
					if(ee != null)
					{
						// 在聊天界面，给本地模拟了一条成功的系统消息
						GChatDataHelper.addSystenInfo_removeMembersSucessForLocalUser(GroupMemberActivity.this, memberList, GroupMemberActivity.this.gidForInit, ee.getG_name());
						// 主动刷新本地缓存中的群头像update时间戳
						(MyApplication.getInstance(context)).getIMClientManager().getGroupsProvider().refreshGroupImageUpdateTimestamp(ee);
					}
				}
				// 转让群主成功后要执行的后续操作
				else if(this.sysActionConst == SYS_ACTION_TRANSFER)
				{
					// 从本地集合拿到本次“转让群主”时所选中的成员
					GroupMemberEntity gme = getSingleSelectedUser();

					Log.e(TAG, "【转让群主-DEBUG-D】transferTo="+gme);

					if(gme != null)
					{
						// 本地群主转让
						GroupEntity ge = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(GroupMemberActivity.this.gidForInit);

                        Log.e(TAG, "【转让群主-DEBUG-E】ge="+ge);

						if(ge != null)
						{
							// Updates the cached group in place so other readers see the new
							// owner; the same entity is returned to the caller through the result
							// intent.
							ge.setG_owner_user_uid(gme.getUser_uid());
							ge.setG_owner_name(GroupsProvider.getNickNameInGroup(gme.getNickname(), gme.getNickname_ingroup()));
							// 操作成功了，本人已不再是群主
							isGroupOwnerForInit = false;
							// 在聊天界面，给本地模拟了一条成功的系统消息
							GChatDataHelper.addSystenInfo_transferSucessForLocalUser(GroupMemberActivity.this, ge.getG_owner_name(), GroupMemberActivity.this.gidForInit, ge.getG_name());
							// 将“转让群主”后的最新群数据实体返回给调用者以便界面更新
							Intent resultData = new Intent();
							resultData.putExtra("__updatedGroupInfo__", ge);
							GroupMemberActivity.this.setResult(RESULT_OK, resultData);
							// 返回到上级界面
							activityFinish();

                            Log.e(TAG, "【转让群主-DEBUG-F】activityFinish了！");
						}
					}
				}
				// 群邀请操作成功后要执行的后续操作
				else if(this.sysActionConst == SYS_ACTION_INVITE_CODE)
				{
					// 拿到界面上所选中的需要邀请的成员，并转成集合
					ArrayList<GroupMemberEntity> memberList = getSelectedItems();

					// 因为前面的提交成功了，但“群成员数”的前端界面显示数据也需要调整一下
					GroupMemberActivity.updateCurrentGroupMemberGroupAfterSubmit(GroupMemberActivity.this, GroupMemberActivity.this.gidForInit, memberList.size());
					// 拿到本地内存中代表本群的数据实体
					GroupEntity ee = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(GroupMemberActivity.this.gidForInit);
					if(ee != null)
					{
						// 在聊天界面，给本地模拟了一条成功的系统消息
						GChatDataHelper.addSystenInfo_inviteMembersSucessForLocalUser(GroupMemberActivity.this, memberList, GroupMemberActivity.this.gidForInit, ee.getG_name());
						// 主动刷新本地缓存中的群头像update时间戳
						(MyApplication.getInstance(context)).getIMClientManager().getGroupsProvider().refreshGroupImageUpdateTimestamp(ee);
					}

					// Only invite replaces the generic success text; delete and transfer show the
					// user_info_update_success string.
					sucessMessage = "邀请成功！";
				}
			}
			else
			{
				// Any other failure code keeps the generic failure text.
				if(this.sysActionConst == SYS_ACTION_TRANSFER)
				{
					if("2".equals(serverResultCode))
					{
						sucessMessage = "您已不是群主，本次转让失败！";
					}
					else if("3".equals(serverResultCode))
					{
						GroupMemberEntity gme = getSingleSelectedUser();
						if(gme != null)
							sucessMessage = GroupsProvider.getNickNameInGroup(gme.getNickname(), gme.getNickname_ingroup())+"不在群内，本次转让失败！";
					}
				}
			}

			// On success the screen closes after the toast; on failure it stays open so the
			// selection can be changed and sent again.
			if(updateSucess)
			{
				WidgetUtils.showToast(GroupMemberActivity.this, sucessMessage, WidgetUtils.ToastType.OK);
				// 返回到上级界面
				activityFinish();
			}
			else
			{
				WidgetUtils.showToast(GroupMemberActivity.this, sucessMessage, WidgetUtils.ToastType.WARN);
			}
		}

		private void activityFinish()
		{
			GroupMemberActivity.this.finish();
		}
	};
	
	/**
	 * 点击“确定”按钮时调用的异步任务：向服务器提交“创建群”请求。
	 *
	 */
	private class SubmitCreateGroupAsyncTask extends DataLoadingAsyncTask<String, Integer, DataFromServer>
	{
		/**
		 * Captured at task creation; doInBackground reads its uid.
		 */
		private RosterElementEntity localUser = null;
		
		public SubmitCreateGroupAsyncTask()
		{
			super(GroupMemberActivity.this, GroupMemberActivity.this.$$(R.string.general_submitting));
			
			localUser = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getLocalUserInfo();
		}
		
		@Override
		protected DataFromServer doInBackground(String... params)
		{
			// The member list sent includes the local user, added by
			// constructMembersForCreateGroup(true).
			return HttpRestHelper.submitCreateGroupToServer(localUser.getUser_uid(), GroupsProvider.getMyNickNameInGroupEx(context, gidForInit), constructMembersForCreateGroup(true));
		}
		
		@Override
		protected void onPostExecuteImpl(Object param)
		{
			if(param != null)
			{
				// A null result leaves the screen open with no message; a result that does not
				// parse into a group shows an error dialog and stops.
				GroupEntity newGroup = HttpRestHelper.parseCreateGroupFromServer((String) param);
				if(newGroup == null)
				{
					new AlertDialog.Builder(GroupMemberActivity.this)
							.setTitle(R.string.general_error)
							.setMessage("建群失败，请稍后再试！")
							.setPositiveButton(R.string.general_ok, null)
							.setNegativeButton(R.string.general_cancel, null)
							.show();
					return;
				}

				// 将服务器上刚创建的群添加到内存中
				(MyApplication.getInstance(GroupMemberActivity.this)).getIMClientManager().getGroupsProvider().putGroup(newGroup);
				
				// 创建群成功时弹出提示
				WidgetUtils.showToast(GroupMemberActivity.this, "建群成功了！", WidgetUtils.ToastType.OK);
				// 在聊天界面，给本地模拟“添加群成员”的系统消息
				GChatDataHelper.addSystenInfo_inviteMembersSucessForLocalUser(GroupMemberActivity.this, constructMembersForCreateGroup(false), newGroup.getG_id(), newGroup.getG_name());
				// 进入群聊界面
				startActivity(IntentFactory.createGroupChatIntent(GroupMemberActivity.this, newGroup.getG_id(), newGroup.getG_name()));
				// 创建群成功了，照例结束本群成员选择界面
				GroupMemberActivity.this.setResult(RESULT_OK);
				GroupMemberActivity.this.finish();
			}
		}

		private ArrayList<GroupMemberEntity> constructMembersForCreateGroup(boolean containMyself)
		{
			// getSelectedItems returns a new list on each call, so adding the local user does not
			// touch the adapter rows; the local user is added only when at least one friend is
			// selected, and the post-create system message uses the list without them.
			ArrayList<GroupMemberEntity> user = getSelectedItems();

			if(containMyself)
			{
				// 建群时把本人也拉入群
				if(localUser != null && user.size() > 0)
				{
					GroupMemberEntity gme = new GroupMemberEntity();
					gme.setNickname(GroupsProvider.getMyNickNameInGroupEx(context, gidForInit));
					gme.setUser_uid(localUser.getUser_uid());
					gme.setUserAvatarFileName(localUser.getUserAvatarFileName());
					user.add(gme);
				}
			}

			return user;
		}
	}

	/**
	 * 设置文字按钮在TitleBar上的显示样式（主要是设置大小和外距即可）。
	 *
	 * @param ac 上下文
	 * @param btn 目标按钮 */
	public static void setTextButtonStyleForTitle(Context ac, final Button btn)
	{
		// 本按钮已提供，在此就是设置其尺寸即可
		if(btn != null)
		{
			// Forces the button visible even if it was hidden, then applies a 15dp right margin, a
			// 32dp height and 10dp side padding.
			btn.setVisibility(View.VISIBLE);
			// 设置文字按钮在TitleBar上的显示样式
			WidgetUtils.setMargins(btn, 0, 0, WidgetUtils.dip2px(ac, 15), 0);
			WidgetUtils.setHeight(btn, WidgetUtils.dip2px(ac, 32));
			// 文字在32dp高的按钮中完整显示，左右留白
			btn.setPadding(WidgetUtils.dip2px(ac, 10), 0, WidgetUtils.dip2px(ac, 10), 0);
		}
	}
		
	/**
	 * 设置右边按钮在TitleBar上的可用与不可用状态。
	 * 
	 * @param ac 上下文
	 * @param okbtn 目标按钮
	 * @param setToEnable true表示设为可用，否则设为不可用
	 */
	public static void setTextButtonEnableForTitle(Context ac, final Button okbtn, boolean setToEnable)
	{
		// A null button is ignored.
		if(okbtn == null)
			return;

		// The two states differ in background, text colour and enabled flag, so the disabled look
		// also blocks clicks.
		if(setToEnable)
		{
            okbtn.setBackgroundResource(R.drawable.common_btn_red_2018);
			okbtn.setTextColor(ac.getResources().getColor(com.hjq.base.R.color.white));
			okbtn.setEnabled(true);
		}
		else
		{
            okbtn.setBackgroundResource(R.drawable.common_btn_red_2018_transparent);
			okbtn.setTextColor(ac.getResources().getColor(R.color.white_50transparent));
			okbtn.setEnabled(false);
		}
	}

	/**
	 * 删除群成员、邀请群成员后更新本地缓存中的“群成员数”，并将最新的群成员数作为结果返回给调用者界面。
	 * @param ac 调用本update方法的上下文Activity实例对象
	 * @param currentGid 当前群id
	 * @param agreement 本参数表示呈现的群成员数加上/减去多少，负数为减，正数为加
	 */
	public static void updateCurrentGroupMemberGroupAfterSubmit(Activity ac, String currentGid, int agreement)
	{
		// 因为前面的提交成功了，但“群成员数”的前端界面显示数据也需要调整一下
		GroupEntity ge = (MyApplication.getInstance2()).getIMClientManager().getGroupsProvider().getGroupInfoByGid(currentGid);
		if(ge != null)
		{
			// Reads the cached count with 1 passed as the default, applies the change, and never
			// stores less than 1. Example: "5" with -2 gives "3", and "2" with -4 gives -2, which
			// is stored as "1".
			int currentCount = CommonUtils.getIntValue(ge.getG_member_count(), 1);
			currentCount += agreement;
			String resultLatestMemberCount = "" + (currentCount < 1 ? 1 : currentCount);
			// 把内存中的数据立即改变了，这样能省去重新查询的操作
			ge.setG_member_count(resultLatestMemberCount);

			// The new count is returned to the calling screen as a result extra; when the group is
			// not cached, neither the count nor the result is set.
			Intent result = new Intent();
			result.putExtra("__currentGroupMemberCount__", resultLatestMemberCount);
			ac.setResult(RESULT_OK, result);
		}
	}
}
