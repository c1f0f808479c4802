/*
 * Thin facade over RequestManager. Each method passes its map or body, its callback and its URL
 * segments straight through, so the same segment-count rules and silent no-ops apply.
 */
package com.valvotra.htjxuser.api;

import java.io.File;
import java.util.Map;

import okhttp3.RequestBody;

public class SaintiClient {

	public static void doPost(final Map<String, String> params, final BoraxCallback boraxCallback, String... urls) {
		RequestManager.doPost(params, boraxCallback, urls);
	}

	public static void doPost(final RequestBody body, final BoraxCallback boraxCallback, String... urls) {
		RequestManager.doPost(body, boraxCallback, urls);
	}

	/**
	 * Ends in a form POST through MPInterface.getDataPath.
	 */
	public static void doGetPath(final Map<String, File> params, final BoraxCallback boraxCallback, String... urls) {
		RequestManager.doGetPath(params, boraxCallback, urls);
	}

	public static void doGet(final Map<String, String> params, final BoraxCallback boraxCallback, String... urls) {
		RequestManager.doGet(params, boraxCallback, urls);
	}
}
