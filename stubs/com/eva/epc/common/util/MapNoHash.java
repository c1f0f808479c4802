/**
 * Stand-in for the maker's EVA framework class com.eva.epc.common.util.MapNoHash (not served on any
 * public registry): a map that keeps its keys in the order they were put, so lists built from it
 * (the gift pager) come out in the server's order.
 */
package com.eva.epc.common.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MapNoHash<K, V> extends LinkedHashMap<K, V>
{
	private static final long serialVersionUID = 1L;

	/** The keys in insertion order, as a copy the caller may iterate while the map changes. */
	public ArrayList<K> keys()
	{
		return new ArrayList<K>(keySet());
	}
}
