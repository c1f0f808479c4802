/*
 * Friends-only search screen that registers a single FriendsContent; FriendsContent opens it from
 * its "more" action with the current keyword.
 */
package com.braravex.y.logic.search;

import com.braravex.y.logic.search.content.FriendsContent;
import com.braravex.y.logic.search.content.SearchableContent;

import java.util.Arrays;
import java.util.List;

public class SearchFriendsActivity extends AbstractSearchActivity {
	
	@Override
	protected void setupSearchableContentsImpl(final List<SearchableContent> contends) {
		SearchableContent friendsContent = new FriendsContent();
		contends.addAll(Arrays.asList(friendsContent));
	}
}
