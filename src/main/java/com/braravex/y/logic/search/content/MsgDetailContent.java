/*
 * Searches stored chat history for messages containing the keyword within one conversation. The
 * conversation is identified by the chat type and data id of the summary given at construction.
 * Tapping a row reuses MsgSummaryContent.toChattingPage, passing the row's fingerprint so that
 * message is highlighted. "More" does nothing for this category.
 */
package com.braravex.y.logic.search.content;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.braravex.y.logic.search.model.MsgDetailContentDTO;
import com.braravex.y.logic.search.model.MsgSummaryContentDTO;
import com.braravex.y.logic.search.viewholder.MsgDetailViewHolder;
import com.braravex.y.sqlite.ChatHistoryTable;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class MsgDetailContent extends SearchableContent<MsgDetailContentDTO, MsgDetailViewHolder> {
	private static final String TAG = "MsgDetailContent";

	public static final String CATLOG = "聊天记录";
	
	/**
	 * Read by doSearchImpl for the conversation filter and by doClickImpl for the chat target.
	 */
	private MsgSummaryContentDTO msgSummaryContentDTO = null;
	
	public MsgDetailContent(MsgSummaryContentDTO msgSummaryContentDTO) {
		this.msgSummaryContentDTO = msgSummaryContentDTO;
	}
	
	@Override
	public MsgDetailViewHolder onCreateViewHolder(Fragment fg, ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(fg.getActivity()).inflate(getViewType(), viewGroup, false);
		return new MsgDetailViewHolder(fg, v);
	}

	@Override
	public void onBind(Fragment fg, MsgDetailViewHolder viewHolder, MsgDetailContentDTO model, boolean isForSearchAll) {
		((MsgDetailViewHolder)viewHolder).onBind(this.currentKeyword, model, isForSearchAll);
	}
	
	@Override
	public void doClickImpl(Fragment fg, MsgDetailViewHolder viewHolder, View v, MsgDetailContentDTO model) {
		MsgSummaryContent.toChattingPage(fg.getActivity(), msgSummaryContentDTO, model.getFp());
	}

	@Override
	public List<MsgDetailContentDTO> doSearchImpl(String keyword, boolean isForSearchAll) {
		List<MsgDetailContentDTO> result = new ArrayList<>();
		
		ChatHistoryTable table = null;
		
		// The table is opened before querying and closed in finally even when the query fails;
		// errors from close are swallowed.
		try{
			table = ChatHistoryTable.getInstance(MyApplication.getInstance2());
			table.open();
			
			// If anything in the try block throws, including a null summary, the exception is
			// logged and the empty list created above is returned.
			result = table.searchMessagesDetail(msgSummaryContentDTO.getChatType(), msgSummaryContentDTO.getDataId(), keyword);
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
		return R.layout.search_result_item_message_detail;
	}

	@Override
	public void doClickMoreImpl(Fragment fg, View v) {
		// 该类型搜索结果不提供此操作
	}
}
