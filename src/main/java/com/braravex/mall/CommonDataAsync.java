/*
 * Sends one pending record in the background. The task takes the record's id, JSON and class name,
 * lets the subclass build a request from the JSON and class name, and sends it with the authed
 * service. The reply and the record id then go back to the subclass on the UI thread. A null
 * request or a thrown exception both give a null result.
 */
package com.braravex.mall;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;

/**
 * 把一条本地保存的待上传记录提交到服务端：execute(记录id, 记录JSON, 记录类名)。
 * 子类按类名构造请求，并处理服务端的应答。
 */
public abstract class CommonDataAsync extends AsyncTask<String, Integer, DataFromServer> {
	private static final String TAG = CommonDataAsync.class.getSimpleName();

	protected Activity context = null;
	/** 本次提交的记录id */
	private String keyId = null;

	public CommonDataAsync(Activity context) {
		this.context = context;
	}

	@Override
	protected DataFromServer doInBackground(String... params) {
		// params must hold three strings in the order id, JSON, class name. The id is kept in a
		// field because onPostExecute only receives the result.
		keyId = params[0];
		DataFromClient dfc = forDoInBackground(params[1], params[2]);
		if (dfc == null)
			return null;
		try {
			return MallGlobal.getMallProviderInstance(context).getRobotimeMall().getAuthedService().sendObjToServer(dfc);
		} catch (Exception e) {
			// The exception is only logged and becomes a null result, so forOnPostExecute treats a
			// failed send like "nothing sent".
			Log.w(TAG, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(DataFromServer result) {
		forOnPostExecute(result, keyId);
	}

	/**
	 * 按记录内容构造请求。
	 *
	 * @param param 记录的JSON内容
	 * @param clsName 记录对应的类名
	 * @return 不需要提交时返回null
	 */
	protected abstract DataFromClient forDoInBackground(String param, String clsName);

	/**
	 * 处理服务端应答（未提交或出错时为null）。
	 */
	protected abstract void forOnPostExecute(DataFromServer result, String keyId);
}
