/*
 * Searches the in-memory friend roster for the keyword as a case-insensitive substring of either
 * the nickname or the nickname-with-remark. Matches are bound into friend rows, and tapping a row
 * opens a one-to-one chat. "More" reopens the friends-only search with the current keyword, all
 * results shown and no autofocus.
 */
package com.braravex.y.logic.search.content;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.ArrayListObservable;
import com.braravex.y.logic.alarm.AlarmsFragment;
import com.braravex.y.logic.search.SearchFriendsActivity;
import com.braravex.y.logic.search.viewholder.FriendViewHolder;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class FriendsContent extends SearchableContent<RosterElementEntity, FriendViewHolder> {
	
	public static final String CATLOG = "好友";

	@Override
	public FriendViewHolder onCreateViewHolder(Fragment fg, ViewGroup viewGroup, int viewType) {
		// Inflates the same layout id that getViewType returns, so the row layout and the list
		// view type stay in step.
		View v = LayoutInflater.from(fg.getActivity()).inflate(getViewType(), viewGroup, false);
		return new FriendViewHolder(fg, v);
	}

	@Override
	public void onBind(Fragment fg, FriendViewHolder viewHolder, RosterElementEntity model, boolean isForSearchAll) {
		((FriendViewHolder)viewHolder).onBind(this.currentKeyword, model, isForSearchAll);
	}

	@Override
	public void doClickImpl(Fragment fg, FriendViewHolder viewHolder, View v, RosterElementEntity model) {
		// Passes no message fingerprint, so the chat opens without highlighting a message.
		AlarmsFragment.gotoSingleChattingActivity(fg.getActivity(), model.getUser_uid(), model.getNickNameWithRemark(), null);
	}
	
	@Override
	public void doClickMoreImpl(Fragment fg, View v) {
		Intent i = new Intent(fg.getActivity(), SearchFriendsActivity.class);
		// currentKeyword holds the keyword of the last doSearch call made through the base class.
		i.putExtra(SearchFriendsActivity.INTENT_KEY_KEYWORD, currentKeyword);
		// 显示所有结果
		i.putExtra(SearchFriendsActivity.INTENT_KEY_SHOWALLRESULT, true);
		// 不自动获取焦点
		i.putExtra(SearchFriendsActivity.INTENT_KEY_AUTOFOCUSSEARCHINPUTVIEW, false);
		fg.startActivity(i);
	}
	
	@Override
	public List<RosterElementEntity> doSearchImpl(String keyword, boolean isForSearchAll) {
		List<RosterElementEntity> result = new ArrayList<>();
		
		if(keyword != null) {
			// A null roster or a null data list leaves the result empty.
			ArrayListObservable<RosterElementEntity> rosterData = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getRosterData(null, false);
			if(rosterData != null && rosterData.getDataList() != null) {
				for(RosterElementEntity u : rosterData.getDataList()) {
					// Both sides are lowercased, so "Ann" matches the nickname "joanna". A null
					// entry is skipped because both flags evaluate to false.
					boolean nicknameMatches = u != null && u.getNickname() != null && u.getNickname().toLowerCase().contains(keyword.toLowerCase());
					boolean remarkMatches = u != null && u.getNickNameWithRemark() != null && u.getNickNameWithRemark().toLowerCase().contains(keyword.toLowerCase());
					if(nicknameMatches || remarkMatches)
						result.add(u);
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
		return R.layout.search_result_item_friend;
	}

}
