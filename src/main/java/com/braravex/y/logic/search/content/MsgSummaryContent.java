/*
 * Searches stored chat history for conversations with messages containing the keyword, giving one
 * summary row per conversation. If a summary has exactly one matching message, a tap jumps
 * straight into that chat and highlights the message by fingerprint. Otherwise the tap opens the
 * per-conversation detail search with the same keyword. toChattingPage is shared with
 * MsgDetailContent, and the detail Intent carries the summary under the "msgSummarySS" extra that
 * SearchMsgsDetailActivity reads.
 */
package com.braravex.y.logic.search.content;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.braravex.y.logic.alarm.AlarmsFragment;
import com.braravex.y.logic.search.SearchMsgSummaryActivity;
import com.braravex.y.logic.search.SearchMsgsDetailActivity;
import com.braravex.y.logic.search.model.MsgSummaryContentDTO;
import com.braravex.y.logic.search.viewholder.MsgSummaryViewHolder;
import com.braravex.y.sqlite.ChatHistoryTable;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class MsgSummaryContent extends SearchableContent<MsgSummaryContentDTO, MsgSummaryViewHolder> {
	private static final String TAG = "MsgSummaryContent";

	public static final String CATLOG = "聊天记录";
	
	@Override
	public MsgSummaryViewHolder onCreateViewHolder(Fragment fg, ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(fg.getActivity()).inflate(getViewType(), viewGroup, false);
		return new MsgSummaryViewHolder(fg, v);
	}

	@Override
	public void onBind(Fragment fg, MsgSummaryViewHolder viewHolder, MsgSummaryContentDTO model, boolean isForSearchAll) {
		((MsgSummaryViewHolder)viewHolder).onBind(this.currentKeyword, model, isForSearchAll);
	}
	
	@Override
	public void doClickImpl(Fragment fg, MsgSummaryViewHolder viewHolder, View v, MsgSummaryContentDTO model) {
		if(model != null) {
			// For example, a result count of 1 opens the chat directly, while a count of 3 opens
			// the detail list.
			if(model.getResultCount() == 1)
				toChattingPage(fg.getActivity(), model, model.getFp());
			else
				fg.startActivity(createSearhMsgDetailIntent(fg.getActivity(), this.currentKeyword, model));
		}
	}
	
	@Override
	public void doClickMoreImpl(Fragment fg, View v) {
		Intent i = new Intent(fg.getActivity(), SearchMsgSummaryActivity.class);
		i.putExtra(SearchMsgSummaryActivity.INTENT_KEY_KEYWORD, currentKeyword);
		// 显示所有结果
		i.putExtra(SearchMsgSummaryActivity.INTENT_KEY_SHOWALLRESULT, true);
		// 不自动获取焦点
		i.putExtra(SearchMsgSummaryActivity.INTENT_KEY_AUTOFOCUSSEARCHINPUTVIEW, false);
		fg.startActivity(i);
	}

	@Override
	public List<MsgSummaryContentDTO> doSearchImpl(String keyword, boolean isForSearchAll) {
		List<MsgSummaryContentDTO> result = new ArrayList<>();
		
		ChatHistoryTable table = null;
		
		// Same open, query, close-in-finally pattern as the detail search; any failure is logged
		// and an empty list is returned.
		try{
			table = ChatHistoryTable.getInstance(MyApplication.getInstance2());
			table.open();
			
			result = table.searchMessagesSummery(keyword, isForSearchAll ? 0 : 4);
		}catch(Exception e){
			Log.w(TAG, e);
		}finally{
			try{
				if(table != null)
					table.close();
			}catch(Exception e){}
		}
		
		return result;
	}

	@Override
	public String getCategory() {
		return CATLOG;
	}
	
	@Override
	public int getViewType() {
		return R.layout.search_result_item_message_summary;
	}
	
	public static Intent createSearhMsgDetailIntent(Context context, String keyword, MsgSummaryContentDTO model){
		Intent i = new Intent(context, SearchMsgsDetailActivity.class);
		i.putExtra(SearchMsgsDetailActivity.INTENT_KEY_KEYWORD, keyword);
		// The detail screen is always opened with all results shown and without focusing the
		// input.
		i.putExtra(SearchMsgsDetailActivity.INTENT_KEY_SHOWALLRESULT, true);
		i.putExtra(SearchMsgsDetailActivity.INTENT_KEY_AUTOFOCUSSEARCHINPUTVIEW, false);
		i.putExtra("msgSummarySS", model);
		return i;
	}

	public static void toChattingPage(Context context, MsgSummaryContentDTO model, String highlightOnceMsgFingerprint){
		// 单聊：对方不是好友时，尝试取临时聊天用户的昵称
		if(model.getChatType() == 0) {
			// Chat type 0 is handled as a one-to-one chat, where the data id is the other user's
			// uid; every other value goes to the group branch.
			final String targetUserUID = model.getDataId();
			final boolean isFriend = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().isUserInRoster2(targetUserUID);
			// Friends get a null nickname. For non-friends, tryGetGustNickname supplies a name for
			// temporary chatting.
			String targetUserNickNameForTempChatting = isFriend?null:MsgSummaryViewHolder.tryGetGustNickname(targetUserUID);
			
			AlarmsFragment.gotoSingleChattingActivity(context, targetUserUID
					, targetUserNickNameForTempChatting, highlightOnceMsgFingerprint);
		} else {
			// No group entity is passed here, only the data id as the group id and the highlight
			// fingerprint.
			AlarmsFragment.gotoGroupChattingActivity(context, model.getDataId(), null, highlightOnceMsgFingerprint);
		}
	}
}
