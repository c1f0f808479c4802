/*
 * Turns Retrofit responses into one of two string callbacks, so subclasses never handle Response
 * objects. success receives JSON text and fail receives a message. Any non-null body is cast to
 * BaseBean.
 */
package com.valvotra.htjxuser.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.Utils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BoraxCallback implements Callback {

	private Context context;

	public Context getContext() {
		return context;
	}

	public BoraxCallback(Context context) {
		this.context = context;
	}

	private void showTokenErrorDialog() {
	}

	@Override
	public void onResponse(Call call, Response response) {
		if (response.body() == null) {
			if (!TextUtils.isEmpty(response.message())) {
				fail(response.message());
			} else {
				String responseStr = null;
				Map<String, String> map = null;
				try {
					responseStr = new String(response.errorBody().bytes());
					map = JSON.parseObject(responseStr, Map.class);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				// If the error body could not be read or was not JSON, map stays null and fail
				// receives the text "null".
				fail("" + (map == null ? null : map.get("message")));
			}
		} else {
			BaseBean bean = (BaseBean) response.body();
			Logger.d(JSON.toJSON(bean));
			if (bean.getCode().equals("00000")) {
				String dataStr = "" + JSON.toJSON(bean.getData());
				String first = dataStr.isEmpty() ? "" : dataStr.substring(0, 1);
				// A list payload such as [{...}] makes success receive the whole wrapper JSON,
				// including code and message. An object payload is passed on alone.
				if (first.equals("["))
					success("" + JSON.toJSON(bean));
				else
					success(dataStr);
			} else {
				fail(bean.getMessage());
				Utils.showToast(context, bean.getMessage());
			}
		}

	}

	@Override
	public void onFailure(Call call, Throwable t) {
		Logger.d(t.getMessage());
		// The throwable's message is only logged; subclasses always get this fixed text.
		fail("NetWork Error");
	}

	public abstract void success(String result);

	public abstract void fail(String errorMessage);
}
