/*
 * Dispatches an asynchronous request by counting the path segments passed as varargs and calling
 * the MPInterface overload with that many segments. The given callback receives the outcome. For a
 * segment count with no matching case, nothing is sent and the callback is never called.
 * Exceptions thrown inside the try while building or enqueueing are printed and swallowed, so the
 * caller gets no signal either.
 */
package com.valvotra.htjxuser.api;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.Map;

import okhttp3.RequestBody;

public class RequestManager {
	public static void doPost(Map<String, String> json, BoraxCallback boraxCallback, String... params) {
		String paramsStr = "";
		// json must not be null, because this line runs outside the try. data feeds only the log
		// line below.
		String data = json.toString().replace("\\\"", "\"");
		try {
			data = data.replace("\n", "").replace("\r","");
			// For params ("user", "login"), paramsStr becomes "user/login/", which is used only
			// for logging.
			for (String str : params) {
				paramsStr += str + "/";
			}
			Logger.d(paramsStr + " " + data);
			// The handled counts are 1, 2, 4, 5 and 6. There is no three-segment form-field POST
			// overload, so a three-segment call here sends nothing.
			switch (params.length) {
				case 1:
					new API();
					API.SERVICE.postData(params[0], json).enqueue(boraxCallback);
					break;
				case 2:
					new API();
					API.SERVICE.postData(params[0], params[1], json).enqueue(boraxCallback);
					break;
				case 4:
					new API();
					API.SERVICE.postData(params[0], params[1], params[2], params[3], json).enqueue(boraxCallback);
					break;
				case 5:
					new API();
					API.SERVICE.postData(params[0], params[1], params[2], params[3], params[4], json).enqueue(boraxCallback);
					break;
				case 6:
					new API();
					API.SERVICE.postData(params[0], params[1], params[2], params[3], params[4], params[5], json).enqueue(boraxCallback);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void doPost(RequestBody body, BoraxCallback boraxCallback, String... params) {
		String paramsStr = "";
		// body must not be null, because toString runs before the try.
		String data = body.toString().replace("\\\"", "\"");
		try {
			data = data.replace("\n", "").replace("\r", "");
			for (String str : params) {
				paramsStr += str + "/";
			}
			// Only three segments are handled, matching the single JSON-body overload.
			switch (params.length) {
				case 3:
					new API();
					API.SERVICE.postData(params[0], params[1], params[2], body).enqueue(boraxCallback);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void doGetPath(Map<String, File> files, BoraxCallback boraxCallback, String... params) {
		String paramsStr = "";
		try {
			for (String str : params) {
				paramsStr += str + "/";
			}
			// A null files map throws here, inside the try, so the exception is printed and
			// nothing is sent.
			Logger.d(paramsStr + " " + files.toString());
			switch (params.length) {
				case 3:
					new API();
					API.SERVICE.getDataPath(params[0], params[1], params[2], files).enqueue(boraxCallback);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void doGet(Map<String, String> map, BoraxCallback boraxCallback, String... params) {
		try {
			String paramsStr = "";
			for (String str : params) {
				paramsStr += str + "/";
			}
			Logger.d(paramsStr + " " + map.toString());
			switch (params.length) {
				case 1:
					new API();
					API.SERVICE.getData(params[0], map).enqueue(boraxCallback);
					break;
				case 2:
					new API();
					API.SERVICE.getData(params[0], params[1], map).enqueue(boraxCallback);
					break;
				case 3:
					new API();
					API.SERVICE.getData(params[0], params[1], params[2], map).enqueue(boraxCallback);
					break;
				case 4:
					new API();
					API.SERVICE.getData(params[0], params[1], params[2], params[3],map).enqueue(boraxCallback);
					break;
				case 5:
					new API();
					API.SERVICE.getData(params[0], params[1], params[2], params[3],params[4],map).enqueue(boraxCallback);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
