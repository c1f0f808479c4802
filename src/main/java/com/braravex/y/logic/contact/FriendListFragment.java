/*
 * Shows the user's friends in a RecyclerView with three fixed header rows and one footer row, fed
 * by two activity-scoped ViewModels. initViews builds the views and adapter first, then initDatas
 * subscribes to the ViewModels' LiveData: reload results replace the adapter's users, friend
 * changes redraw visible rows, and unread request counts rewrite header 0. Reloads are requested
 * from onResume and whenever the fragment becomes visible. An optional letter index bar scrolls
 * the list by category, and a gifts popup created on demand follows the fragment's view lifecycle
 * and activity results with request code 1003.
 */
package com.braravex.y.logic.contact;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.widget.DataLoadableFragment;
import com.android.widget.LetterIndexBar;
import com.braravex.y.logic.chat_friend.gift.GiftsToolsPopupWindow;
import com.braravex.y.logic.chat_friend.utils.ObserverFactory;
import com.braravex.y.logic.contact.model.FooterItemValue;
import com.braravex.y.logic.contact.model.FriendItemValue;
import com.braravex.y.logic.contact.model.FriendRequestHeaderItemValue;
import com.braravex.y.logic.contact.model.HeaderItemValue;
import com.braravex.y.logic.contact.viewholder.foot.FooterItemViewHolder;
import com.braravex.y.logic.contact.viewholder.foot.FriendCountItemViewHolder;
import com.braravex.y.logic.contact.viewholder.head.AddFriendItemViewHolder;
import com.braravex.y.logic.contact.viewholder.head.FriendRequestItemViewHolder;
import com.braravex.y.logic.contact.viewholder.head.GroupItemViewHolder;
import com.braravex.y.logic.contact.viewholder.head.HeaderItemViewHolder;
import com.braravex.y.logic.contact.viewmodel.FriendsReqViewModel;
import com.braravex.y.logic.contact.viewmodel.FriendsViewModel;
import com.braravex.y.network.http.async.QueryFriendInfo;
import com.braravex.y.utils.IntentFactory;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.List;
import java.util.Observer;

/**
 * 朋友列表界面Fragment。
 * 
 */
public class FriendListFragment extends DataLoadableFragment 
	implements LetterIndexBar.OnLetterIndexSlectionListener, FriendListAdapter.OnItemClickListener
{
	private final static String TAG = "FriendListFragment";

	/**
	 * 朋友列表adapter.
	 */
	private FriendListAdapter listAdapter4Friends;
	/**
	 * 数据源ViewModel：朋友列表.
	 */
	private FriendsViewModel viewModel4Friends;
	/**
	 * 数据源ViewModel：好友验证申请.
	 */
	private FriendsReqViewModel viewModel4FriendsReq;

	//朋友的列表页面相关变量start
	/**
	 * 朋友列表数据的RecyclerView显示实例.
	 */
	private RecyclerView recyclerView4Friends;
	/**
	 * 朋友列表Adapter的LayoutManager.
	 */
	private LinearLayoutManager layoutManager;
	/**
	 * 列表右侧的字母索引选择条.
	 */
	private LetterIndexBar viewLetterIndexBar;
	/**
	 * 用户"选中"右侧字母索引时出现的字母索引提示面板（也即放大后的字母）.
	 */
	private TextView viewLetter4CurrentIndex;
	/**
	 * 是否显示列表右侧字母索引，默认为false不显示.
	 */
	private boolean showLetterIndexBar;
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//礼物控件相关变量start
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private GiftsToolsPopupWindow giftsToolsPopupWindow=null;
	/**
	 * Registered with the app-wide transfer-data listener in initSubViews; onDestroyView
	 * unregisters it by passing null rather than this reference.
	 */
	private Observer receivedGiftObserverForCommonUI = null;
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//生命周期相关重载
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		//界面对用户可见时刷新数据
		if(listAdapter4Friends != null && isVisibleToUser)
		{
			// The adapter is non-null only after initSubViews has run, and by then the ViewModels
			// are in use, so a visibility hint that arrives before the view is built is ignored.
			Log.i(TAG, "@@@@ AA-setUserVisibleHint已被调用，马上开始 reloadFriendsData()、reloadUnreadCountData()... "+System.currentTimeMillis());
			viewModel4Friends.reloadFriendsData();
			viewModel4FriendsReq.reloadUnreadCountData();
		}
	}
	
	/**
	 * Both ViewModels are scoped to the host activity, so they outlive this fragment's view and
	 * are shared with anything else in the activity that asks for the same classes; initViews and
	 * the reload calls dereference them, so they must be fetched first.
	 */
	@Override
	public void onCreateAfter()
	{
		//获得朋友列表相关ViewModel实例
		viewModel4Friends = ViewModelProviders.of(getActivity()).get(FriendsViewModel.class);
		viewModel4FriendsReq = ViewModelProviders.of(getActivity()).get(FriendsReqViewModel.class);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		Log.i(TAG, "@@@@ AA-onResume已被调用，马上开始 reloadFriendsData()、reloadUnreadCountData()... "+System.currentTimeMillis());
		// Reloading on every resume means that returning from a profile or request screen shows
		// current data; the results arrive through the observers registered in initDatas.
		viewModel4Friends.reloadFriendsData();
		viewModel4FriendsReq.reloadUnreadCountData();
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		
		//取消礼物观察者的设置
		MyApplication.getInstance2().getIMClientManager().getTransDataListener().setReceivedGiftObserverForCommonUI(null);
		
		// This pairs with the forParentResume calls made when the popup is created or the view is
		// rebuilt; the popup field itself survives into the next view.
		if(giftsToolsPopupWindow != null)
			giftsToolsPopupWindow.forParentPause();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1003 is forwarded to the gifts popup, and only if it has been created;
		// other results go no further than the superclass.
		super.onActivityResult(requestCode, resultCode, data);
		
		//礼物控件相关
		if(requestCode == 1003){
			if(giftsToolsPopupWindow != null)
				giftsToolsPopupWindow.forParentAvtivityResult();
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//界面生命周期相关重载
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container)
	{
		// The order matters: initSubViews finds its children through contentView, so the base view
		// must exist, and initDatas's observers use the adapter and layout manager that
		// initSubViews creates.
		View view = super.initViews(inflater, container);

		//朋友模块本身的子view初始化
		initSubViews();

		//朋友模块数据相关的初始化
		initDatas();

		return view;
	}

	private void initSubViews()
	{
		recyclerView4Friends = (RecyclerView) contentView.findViewById(R.id.usersRecyclerView);        
		viewLetterIndexBar = (LetterIndexBar) contentView.findViewById(R.id.quickIndexBar);
		viewLetter4CurrentIndex = (TextView) contentView.findViewById(R.id.indexLetterTextView);

		listAdapter4Friends = onCreateUserListAdapter();
		// The fragment handles header, footer and friend clicks itself; see onHeaderItemClick for
		// how header indexes map to screens.
		listAdapter4Friends.setOnItemClickListener(this);
		
		//初始化addHeader
		initHeaderViewHolders();
        //初始化addFooter
		initFooterViewHolders();
		
		// Headers and the footer are added before the adapter is attached, so the first layout
		// pass already includes them.
		recyclerView4Friends.setAdapter(listAdapter4Friends);

		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView4Friends.setLayoutManager(layoutManager);
		
		// This applies a flag that showLetterIndexBar may have stored before the view existed.
		if (showLetterIndexBar)
		{
			viewLetterIndexBar.setVisibility(View.VISIBLE);
			viewLetterIndexBar.setOnLetterIndexSelectionListener(this);
		} else
		{
			viewLetterIndexBar.setVisibility(View.GONE);	
		}
		
		
		//礼物控件观察者初始化、验证和设置
		receivedGiftObserverForCommonUI = new ObserverFactory.ReceivedGiftObserverForCommonUI(getActivity());
		MyApplication.getInstance2().getIMClientManager().getTransDataListener().setReceivedGiftObserverForCommonUI(receivedGiftObserverForCommonUI);
		
		// This resumes a popup left over from an earlier view of this fragment; on first creation
		// the field is still null.
		if( giftsToolsPopupWindow != null)
			giftsToolsPopupWindow.forParentResume();
	}
	
	/**
	 * All three observers are bound to getViewLifecycleOwner, so they stop when the view is
	 * destroyed, and a rebuilt view registers fresh ones without duplicates.
	 */
	private void initDatas()
	{
		//界面数据刷新（reload）完成的结果观察者事件
		viewModel4Friends.getFriendsDataReloadLiveData().observe(getViewLifecycleOwner(), userInfos -> {
			//显示正常内容部分
			showContent();
			//列表数据刷新
			listAdapter4Friends.setUsers(userInfos);

			Log.i(TAG, "@@@@【FriendListFragment】收到reload完成的postValue！");
		});

		//朋友信息变动（通常需要刷新列表中可见的item）事件观察者
		viewModel4Friends.getFriendsDataChangedLiveData().observe(getViewLifecycleOwner(), friendUid -> {
			//刷新列表中可见的item
			notifyVisibleDataSetChanged(layoutManager, listAdapter4Friends);
			
			Log.i(TAG, "@@@@【FriendListFragment】收到dataChanged完成的postValue！");
		});
		
		//未读好友申请变动事件观察者
		viewModel4FriendsReq.getUnreadCountChangedLiveData().observe(getViewLifecycleOwner(), unreadreqCount -> {
			//仅是变更了header里面朋友请求的数量，而不是更改了好友数据里面的数据
			listAdapter4Friends.updateHeader(0, new FriendRequestHeaderItemValue((unreadreqCount)));
			// Header 0 is the friend-request row added first in initHeaderViewHolders, and headers
			// occupy the first adapter positions, so header index 0 is also adapter position 0.
			listAdapter4Friends.notifyItemChanged(0);
			
			Log.i(TAG, "@@@@【FriendListFragment】收到unreadreqCount变动的postValue！");
		});
	}
	
	protected FriendListAdapter onCreateUserListAdapter()
	{
		// Subclasses may return a different adapter; initSubViews sets this fragment as its click
		// listener right after.
		return new FriendListAdapter(this);
	}
	
	/**
	 * 初始化朋友列表Header
	 */
	public void initHeaderViewHolders() {
        // The order fixes the header indexes: 0 is friend requests (rewritten by the unread-count
        // observer), 1 is add friend and 2 is groups, matching onHeaderItemClick. The first count
        // is read directly from the request ViewModel, before any LiveData update.
        addHeaderViewHolder(FriendRequestItemViewHolder.class, R.layout.contact_item_header_friendreq, new FriendRequestHeaderItemValue(viewModel4FriendsReq.getUnreadCount()));
        addHeaderViewHolder(AddFriendItemViewHolder.class, R.layout.contact_item_header_addfriend, new HeaderItemValue());
        addHeaderViewHolder(GroupItemViewHolder.class, R.layout.contact_item_header_groups, new HeaderItemValue());
    }
	
	/**
	 * 初始化朋友列表页脚Footer
	 */
	public void initFooterViewHolders() {
        // The single footer gets an empty FooterItemValue, and onFooterItemClick ignores its
        // clicks.
        addFooterViewHolder(FriendCountItemViewHolder.class, R.layout.contact_item_footer, new FooterItemValue());
    }
	
	/**
	 * 添加Header
	 */
	protected void addHeaderViewHolder(Class<? extends HeaderItemViewHolder> clazz, int rid, HeaderItemValue value) {
	    // This is valid only after onCreateUserListAdapter has set listAdapter4Friends; earlier
	    // calls hit a null adapter.
	    listAdapter4Friends.addHeaderViewHolder(clazz, rid, value);
	}
	
	/**
	 * 添加Footer
	 */
	protected void addFooterViewHolder(Class<? extends FooterItemViewHolder> clazz, int rid, FooterItemValue value) {
	    listAdapter4Friends.addFooterViewHolder(clazz, rid, value);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//礼物控件相关 start
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void showGiftsToolsPopupWindow()
	{
		// The popup is created on first use and resumed once then; later calls reuse it.
		if(giftsToolsPopupWindow == null){
			giftsToolsPopupWindow = new GiftsToolsPopupWindow(true, this.getActivity(), null);
			giftsToolsPopupWindow.forParentResume();
		}

		// Gift data is reloaded every time the popup is shown, which is then anchored to the
		// fragment's root view at bottom centre with no offset.
		giftsToolsPopupWindow.loadGiftsData();
		giftsToolsPopupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//礼物控件相关 end
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onLetterIndexSelected(String letter) {
		viewLetter4CurrentIndex.setVisibility(View.VISIBLE);
		viewLetter4CurrentIndex.setText(letter);

		// users holds only friend rows, so every scroll target below adds headerCount() to turn a
		// user index into an adapter position.
		List<FriendItemValue> users = listAdapter4Friends.getUsers();
		// With no friends the enlarged letter still appears, but the list stays where it is.
		if (users != null && !users.isEmpty()) {
			// "↑" jumps to the very top (the first header), and "☆" jumps to the first friend row
			// just after the headers.
			if ("↑".equalsIgnoreCase(letter)) {
				layoutManager.scrollToPositionWithOffset(0, 0);
			} else if ("☆".equalsIgnoreCase(letter)){
				layoutManager.scrollToPositionWithOffset(listAdapter4Friends.headerCount(), 0);
			} else if("#".equalsIgnoreCase(letter)){
				// "#" needs an exact category match; if no friend is filed under "#", the list
				// does not move.
				for (int i = 0; i < users.size(); i++) {
					if (users.get(i).getCategory().equals("#")) {
						layoutManager.scrollToPositionWithOffset(i + listAdapter4Friends.headerCount(), 0);
						return;
					}
				}
			}else {
				// Any other letter scrolls to the first friend whose category compares at or after
				// it. For example, with categories A, A, C and 3 headers, selecting B stops at i=2
				// and scrolls to position 5. If every category sorts before the letter, nothing
				// scrolls.
				for (int i = 0; i < users.size(); i++) {
					if (users.get(i).getCategory().compareTo(letter) >= 0) {
						layoutManager.scrollToPositionWithOffset(i + listAdapter4Friends.headerCount(), 0);
						return;
					}
				}
			}
		}
	}

	@Override
	public void onLetterIndexUnselected() {
		viewLetter4CurrentIndex.setVisibility(View.GONE);
	}

	//若创建该Fragment时要不要显示右侧列表字母索引选择条，请在创建后再调用如下set方法进行设置
	public FriendListFragment showLetterIndexBar(boolean show)
	{
		// The flag is stored for initSubViews when this is called before the view exists, which is
		// how FriendListActivity uses it; if the bar already exists, the change is applied at
		// once.
		this.showLetterIndexBar = show;

		if (viewLetterIndexBar != null)
		{
			viewLetterIndexBar.setVisibility(show?View.VISIBLE:View.GONE);
			viewLetterIndexBar.setOnLetterIndexSelectionListener(this);

			viewLetterIndexBar.invalidate();
		}

		// Returning this lets the call chain onto the constructor, as in FriendListActivity.
		return this;
	}
	
	/**
	 * Both views come from initSubViews, so calling this before the view is built fails on null
	 * fields.
	 */
	public void clearLetterIndexSelected()
	{
		viewLetter4CurrentIndex.setVisibility(View.GONE);
		viewLetterIndexBar.resetTouchIndex();
	}

	@Override
	protected int contentLayout()
	{
		// This layout must contain usersRecyclerView, quickIndexBar and indexLetterTextView, which
		// initSubViews looks up.
		return R.layout.contact_list_fragment;
	}

	@Override
	public void onFriendItemClick(FriendItemValue userInfo) {
	    // This opens the profile screen for the clicked friend's uid, passing null as the third
	    // argument.
	    QueryFriendInfo.gotoWatchUserInfo(getActivity(), userInfo.getFriendInfo().getUser_uid(), null);
	}
	
	@Override
    public void onFooterItemClick(int index) {

    }
	
	@Override
    public void onHeaderItemClick(int index) {
	    Log.i(TAG, "点击了头item，index="+index+"!!!!!!!");
	    
	    // index is the header's position in the order set by initHeaderViewHolders; any other
	    // index does nothing.
	    if (index == 0) {//验证提醒
	        startActivity(IntentFactory.createVerificationRemindersActivityIntent(getActivity()));
        } else if(index == 1) {//添加朋友
            startActivity(IntentFactory.createFindFriendIntent(getActivity()));
        } else if(index == 2) {//群组
            startActivity(IntentFactory.createGroupsIntent(getContext(), false));
        }
    }
}
