/*
 * Default search screen that registers friends, groups and message summaries. The list order is
 * also the order the fragment receives them in and the order of the hint text, "好友、群组、聊天记录".
 */
package com.braravex.y.logic.search;

import com.braravex.y.logic.search.content.FriendsContent;
import com.braravex.y.logic.search.content.GroupsContent;
import com.braravex.y.logic.search.content.MsgSummaryContent;
import com.braravex.y.logic.search.content.SearchableContent;

import java.util.Arrays;
import java.util.List;

/**
 * 所有的（默认）搜索tab页签都在这里指定.
 *
 */
public class SearchMainActivity extends AbstractSearchActivity {
	
	@Override
	protected void setupSearchableContentsImpl(final List<SearchableContent> contends) {
		SearchableContent friendsContent = new FriendsContent();
		SearchableContent groupsContent = new GroupsContent();
		SearchableContent msgSummaryContent = new MsgSummaryContent();
		
		contends.addAll(Arrays.asList(friendsContent, groupsContent, msgSummaryContent));
	}
}
