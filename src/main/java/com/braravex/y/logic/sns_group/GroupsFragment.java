/*
 * Shows the user's groups in a RecyclerView fed by a GroupsViewModel. The view model is fetched in
 * onCreateAfter. A reload is requested in onResume and whenever the fragment becomes visible. The
 * LiveData observer set up in initDatas passes each result to the adapter and leaves the loading
 * state. Tapping a row opens that group's chat. When the list is empty, an add-group row is shown
 * that starts group creation with request code 1014, and an OK result refreshes the shown rows.
 * getGroupAvatarDownloadURL builds an avatar URL from the server root, the local uid and a group
 * id.
 */
package com.braravex.y.logic.sns_group;

import com.braravex.y.IMClientManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.widget.ARecyclerViewAdapter;
import com.android.widget.DataLoadableFragment;
import com.braravex.y.cache.GroupsProvider;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.sns_group.viewmodel.GroupsViewModel;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PreferencesToolkits;
import com.bumptech.glide.Glide;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

public class GroupsFragment extends DataLoadableFragment{
    private static final String TAG = "GroupsFragment";

    private ViewGroup addGroupLL = null;
    private RecyclerView groupListView;
    private LinearLayoutManager layoutManager = null;
    private GroupsListAdapter groupListAdapter;
    private GroupsViewModel viewModel4Groups;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter check skips calls that arrive before initViews has run; only becoming
        // visible reloads, and hiding does nothing.
        if(groupListAdapter != null && isVisibleToUser) {
            Log.i(TAG, "@@@@2 AA-setUserVisibleHint已被调用，马上开始 loadGroupsData... "+System.currentTimeMillis());
            viewModel4Groups.loadGroupsData();
        }
    }

    /**
     * The view model is scoped to the activity, so other fragments of the same activity that ask
     * for GroupsViewModel get the same instance and the same LiveData.
     */
    @Override
    public void onCreateAfter() {
        // 拿到本Fragment依赖的ViewModel实例
        viewModel4Groups = ViewModelProviders.of(getActivity()).get(GroupsViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "@@@@2 AA-onResume已被调用，马上开始 loadGroupsData... "+System.currentTimeMillis());
        // A reload is requested on every resume, and each result the observer receives replaces
        // the list shown.
        viewModel4Groups.loadGroupsData();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container) {
        View layout = super.initViews(inflater, container);
        addGroupLL = (ViewGroup) layout.findViewById(R.id.groupchat_groups_list_view_addGroupLL);
        // The adapter must exist before initDatas, because the observer registered there writes
        // into it.
        initRecyclerView(layout);

        initDatas();

        return layout;
    }


    @Override
    protected int contentLayout() {
        return R.layout.groupchat_groups_fragment;
    }

    @Override
    protected void initListeners() {
        // No default member uid is passed when creating from this row.
        addGroupLL.setOnClickListener((e)-> {
            gotoCreateGroup(getActivity(), null);
        });
    }

    private void initRecyclerView(View view){
        groupListView = (RecyclerView) view.findViewById(R.id.groupchat_groups_list_listView);
        // This tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of itself on updates.
        groupListView.setHasFixedSize(true);

        // 自定义的分隔线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(c(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(c(), R.drawable.groupchat_groups_listview_divider));
        groupListView.addItemDecoration(dividerItemDecoration);
        layoutManager = new LinearLayoutManager(c());
        groupListView.setLayoutManager(layoutManager);

        // The listener receives the row position and looks the entity up in the adapter's current
        // list. A null entry is ignored; otherwise the group chat opens with the group's id and
        // name.
        groupListAdapter = new GroupsListAdapter(a(), (int index) -> {
            GroupEntity gi = (GroupEntity)groupListAdapter.getListData().get(index);
            if(gi != null)
            {
                Intent intent = IntentFactory.createGroupChatIntent(getActivity(), gi.getG_id(), gi.getG_name());
                startActivity(intent);
            }
        });
        groupListView.setAdapter(groupListAdapter);
    }

    private void initDatas(){
        // Bound to this fragment's view lifecycle. A null value keeps the old list but still
        // refreshes and leaves the loading state.
        viewModel4Groups.getGroupsLiveData().observe(getViewLifecycleOwner(), (data)->{
            if(data != null) {
                groupListAdapter.setListData(data);
            }
            groupListAdapter.notifyDataSetChanged();

            showContent();
            Log.i(TAG, "@@@@2【GroupsFragment】收到reload完成的postValue！");
        });
    }	
    
    private class GroupsListAdapter extends ARecyclerViewAdapter<GroupEntity>
	{
		public GroupsListAdapter(Activity context, OnItemClickListener onItemClickListener)
		{
			super(context, R.layout.groupchat_groups_fragment_list_item, onItemClickListener);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// itemResId and layoutInflater come from the base adapter, which is built with the
			// item layout passed in the constructor.
			final View view = layoutInflater.inflate(itemResId, parent, false);
			return new LinearViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
		{
			super.onBindViewHolder(holder, position);

			final LinearViewHolder h = (LinearViewHolder) holder;
			final GroupEntity gr = listData.get(position);

			h.viewGroupName.setText(gr.getG_name());
			// For example, a member count of 12 is shown as "(12人)".
			h.viewMemberCount.setText("(" + gr.getG_member_count() + "人)");
			// INVISIBLE rather than GONE keeps the icon's space, so rows have the same layout
			// whether or not the user owns the group.
			h.viewOwnerIcon.setVisibility(GroupsProvider.isGroupOwner(gr.getG_owner_user_uid()) ? View.VISIBLE : View.INVISIBLE);
			h.viewCreateTime.setText("创建于：" + gr.getCreate_time());
			// Groups whose message tone is off show the silent icon, and the rest hide it.
			boolean chatMsgToneOpen = PreferencesToolkits.isChatMsgToneOpen(GroupsFragment.this.getActivity(), gr.getG_id());
			if (chatMsgToneOpen)
				h.viewSilentIcon.setVisibility(View.GONE);
			else
				h.viewSilentIcon.setVisibility(View.VISIBLE);
			// Any earlier Glide request on this recycled view is cleared and the default icon is
			// set first, so a row does not show another group's image while loading; a group with
			// a null id keeps the default.
			Glide.with((Context) this.context).clear(h.viewGroupIcon);
			h.viewGroupIcon.setImageResource(R.drawable.groupchat_groups_icon_default);
			if (gr.getG_id() != null)
			{
				ImageCacheLoader.loadGroupImgWithGlide(Glide.with(getContext()), gr.getG_id(), h.viewGroupIcon, 7, false, -1);
			}

		}

		@Override
		protected void dataSetChanged()
		{
			// An empty list hides the RecyclerView and shows the add-group row instead: zero
			// groups gives addGroupLL VISIBLE and the list GONE, and one or more gives the
			// reverse.
			boolean dataValidate = getListData().size() > 0;
			addGroupLL.setVisibility(dataValidate ? View.GONE : View.VISIBLE);
			groupListView.setVisibility(dataValidate ? View.VISIBLE : View.GONE);
		}
	}

	private class LinearViewHolder extends RecyclerView.ViewHolder
	{
		ViewGroup layoutOfGotochat = null;
		TextView viewGroupName = null;
		TextView viewCreateTime = null;
		TextView viewMemberCount = null;
		ImageView viewGroupIcon = null;
		ImageView viewOwnerIcon = null;
		ImageView viewSilentIcon = null;

		public LinearViewHolder(View itemView)
		{
			super(itemView);

			layoutOfGotochat = itemView.findViewById(R.id.groupchat_groups_list_item_contentLL);
			viewGroupName = itemView.findViewById(R.id.groupchat_groups_list_item_nameView);
			viewMemberCount = itemView.findViewById(R.id.groupchat_groups_list_item_membernumView);
			viewGroupIcon = itemView.findViewById(R.id.groupchat_groups_list_item_imageView);
			viewOwnerIcon = itemView.findViewById(R.id.groupchat_groups_list_item_ownerView);

			viewCreateTime = itemView.findViewById(R.id.groupchat_groups_list_item_createTimeView);
			viewSilentIcon = itemView.findViewById(R.id.groupchat_groups_list_item_silentIconView);
		}
	}

    /**
     * Opens the member selection screen with the given default uid under request code 1014, the
     * code checked in onActivityResult.
     */
    public static void gotoCreateGroup(Activity activity, String defaultSelectedUid){
        // 请求码1014：建群完成后在onActivityResult中刷新列表
        activity.startActivityForResult(IntentFactory.createGroupMemberActivityIntent(
                activity, 0,
                null, true, defaultSelectedUid), 1014);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1014:
                if(resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK refreshes; any other result code leaves the list as it is.
                    notifyVisibleDataSetChanged(layoutManager, groupListAdapter);
                }
                break;
            default:
                Log.d(TAG, "!!! onActivityResult-> requestCode="+requestCode);
                break;
        }
    }

    /**
	 * 返回指定群的头像下载链接（本地用户信息不存在时返回null）。
	 * 
	 * @param gid
	 *            群id
	 * @return 头像下载链接
	 */
	public static String getGroupAvatarDownloadURL(String gid)
	{
		// Returns null when there is no local user info. Otherwise it returns the server root plus
		// BinaryDownloader with the local uid and a file name of the gid plus ".jpg"; for example,
		// gid 123 gives file_name=123.jpg.
		return MyApplication.getInstance2().getIMClientManager().getLocalUserInfo() == null ?
				null :
				IMClientManager.getHttpServerRootURL() + "BinaryDownloader?action=gavartar_d&user_uid="
						+ MyApplication.getInstance2().getIMClientManager().getLocalUserInfo().getUser_uid()
						+ "&file_name=" + gid + ".jpg";
	}
}
