/*
 * Groups-only search screen that registers a single GroupsContent; GroupsContent opens it from its
 * "more" action with the current keyword.
 */
package com.braravex.y.logic.search;

import com.braravex.y.logic.search.content.GroupsContent;
import com.braravex.y.logic.search.content.SearchableContent;

import java.util.Arrays;
import java.util.List;

public class SearchGroupsActivity extends AbstractSearchActivity {
	
	@Override
	protected void setupSearchableContentsImpl(final List<SearchableContent> contends) {
		SearchableContent groupsContent = new GroupsContent();
		contends.addAll(Arrays.asList(groupsContent));
	}
}
