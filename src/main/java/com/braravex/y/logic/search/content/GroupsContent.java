package com.braravex.y.logic.search.content;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.ArrayListObservable;
import com.braravex.y.logic.alarm.AlarmsFragment;
import com.braravex.y.logic.search.SearchGroupsActivity;
import com.braravex.y.logic.search.model.GroupContentDTO;
import com.braravex.y.logic.search.viewholder.GroupViewHolder;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the in-memory group list for the keyword as a case-insensitive substring of the group
 * name, and wraps each hit in a GroupContentDTO for a group row. Tapping a row opens the group
 * chat for that group's id. "More" reopens the groups-only search with the current keyword, all
 * results shown and no autofocus.
 */
public class GroupsContent extends SearchableContent<GroupContentDTO, GroupViewHolder> {
	
	public static final String CATLOG = "群组";

	@Override
	public GroupViewHolder onCreateViewHolder(Fragment fg, ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(fg.getActivity()).inflate(getViewType(), viewGroup, false);
		return new GroupViewHolder(fg, v);
	}

	@Override
	public void onBind(Fragment fg, GroupViewHolder viewHolder, GroupContentDTO model, boolean isForSearchAll) {
		((GroupViewHolder)viewHolder).onBind(this.currentKeyword, model, isForSearchAll);
	}
	
	@Override
	public void doClickImpl(Fragment fg, GroupViewHolder viewHolder, View v, GroupContentDTO model) {
		// The group entity taken from the DTO supplies both the id and the entity passed to the
		// chat screen.
		final GroupEntity group = model.getGroupInfo();
		AlarmsFragment.gotoGroupChattingActivity(fg.getActivity(), group.getG_id(), group, null);
	}
	
	@Override
	public void doClickMoreImpl(Fragment fg, View v) {
		Intent i = new Intent(fg.getActivity(), SearchGroupsActivity.class);
		i.putExtra(SearchGroupsActivity.INTENT_KEY_KEYWORD, currentKeyword);
		// 显示所有结果
		i.putExtra(SearchGroupsActivity.INTENT_KEY_SHOWALLRESULT, true);
		// 不自动获取焦点
		i.putExtra(SearchGroupsActivity.INTENT_KEY_AUTOFOCUSSEARCHINPUTVIEW, false);
		fg.startActivity(i);
	}
	
	@Override
	public List<GroupContentDTO> doSearchImpl(String keyword, boolean isForSearchAll) {
		List<GroupContentDTO> result = new ArrayList<>();
		
		if(keyword != null) {
			// A null group list or a null data list leaves the result empty.
			ArrayListObservable<GroupEntity> groupsData = MyApplication.getInstance2().getIMClientManager().getGroupsProvider().getGroupsListData(null, false);
			if(groupsData != null && groupsData.getDataList() != null) {
				for(GroupEntity g : groupsData.getDataList()) {
					// Only the name is compared, with both sides lowercased. For example, "dev"
					// matches "Dev Team", while null groups and unnamed groups never match.
					boolean nameMatches = g != null && g.getG_name() != null && g.getG_name().toLowerCase().contains(keyword.toLowerCase());
					if(nameMatches)
						result.add(new GroupContentDTO(g, 0));
				}
			}
		}
		
		// Never null; a null keyword yields an empty list.
		return result;
	}
	
	@Override
	public String getCategory() {
		return CATLOG;
	}

	@Override
	public int getViewType() {
		return R.layout.search_result_item_group;
	}

}
