/*
 * Searches the messages of one conversation, whose summary arrives as a serializable Intent extra
 * and is passed to a MsgDetailContent.
 */
package com.braravex.y.logic.search;

import android.content.Intent;

import com.braravex.y.logic.search.content.MsgDetailContent;
import com.braravex.y.logic.search.content.SearchableContent;
import com.braravex.y.logic.search.model.MsgSummaryContentDTO;

import java.util.Arrays;
import java.util.List;

public class SearchMsgsDetailActivity extends AbstractSearchActivity {
	private MsgSummaryContentDTO msgSummaryContentDTO = null;
	
	@Override
	protected void initDataFromIntent() {
		// Calling super first keeps the keyword and flag extras read as in every other search
		// screen.
		super.initDataFromIntent();

		Intent intent = getIntent();
		// The key matches the one createSearhMsgDetailIntent writes. A missing extra leaves the
		// field null, and setupSearchableContentsImpl then builds the content with null.
		msgSummaryContentDTO = (MsgSummaryContentDTO)intent.getSerializableExtra("msgSummarySS");
	}

	@Override
	protected void setupSearchableContentsImpl(final List<SearchableContent> contends) {
		SearchableContent c = new MsgDetailContent(msgSummaryContentDTO);
		contends.addAll(Arrays.asList(c));
	}
}
