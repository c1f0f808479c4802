/*
 * Message-summary-only search screen with a single MsgSummaryContent; MsgSummaryContent opens it
 * from its "more" action.
 */
package com.braravex.y.logic.search;

import com.braravex.y.logic.search.content.MsgSummaryContent;
import com.braravex.y.logic.search.content.SearchableContent;

import java.util.Arrays;
import java.util.List;

public class SearchMsgSummaryActivity extends AbstractSearchActivity {
	
	@Override
	protected void setupSearchableContentsImpl(final List<SearchableContent> contends) {
		SearchableContent msgSummaryContent = new MsgSummaryContent();
		contends.addAll(Arrays.asList(msgSummaryContent));
	}
	
}
