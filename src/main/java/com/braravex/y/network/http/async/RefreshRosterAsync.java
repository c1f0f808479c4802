/*
 * Fetches the friend roster on a background thread through FriendsListProvider, then on the UI
 * thread parses the JSON reply into RosterElementEntity objects and passes them to the subclass's
 * postData. Callers subclass it, implement postData and start it with execute; the execute
 * arguments are ignored. Unlike the group variant, a null parse result is tolerated: postData
 * receives it as is, and the success log reports zero entries. A null or failed response only logs
 * an error.
 */
package com.braravex.y.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.braravex.y.cache.FriendsListProvider;
import com.braravex.y.network.http.HttpRestHelper;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.ArrayList;

/**
 * 从服务端刷新好友列表。
 * 
 */
public abstract class RefreshRosterAsync extends AsyncTask<String, Integer, DataFromServer> 
{
	private static final String TAG = "RefreshRosterAsync";
	private Context context = null;

	/**
	 * 构造方法。
	 * 
	 * @param context 上下文对象
	 */
	public RefreshRosterAsync(Context context)
	{
		this.context = context;
	}

	/**
	 * The varargs are unused; only the constructor's Context drives the request.
	 */
	@Override
	protected DataFromServer doInBackground(String... parems)
	{
		// 获得好友列表数据
		DataFromServer dfs = FriendsListProvider.getRosterDatasFromServer(this.context);
				
		// 返回查询结果
		return dfs;
	}

	@Override
	protected void onPostExecute(DataFromServer dfs)
	{
		// A null response and an unsuccessful one are handled alike, so postData is skipped in
		// both cases.
		if (dfs != null && dfs.isSuccess())
		{
			String json = (String) dfs.getReturnValue();
			ArrayList<RosterElementEntity> dataList = HttpRestHelper.parseGetRosterFromServer(json);
			
			// 重新设置每个好友的在线状态
			if(dataList != null && dataList.size() > 0) {
				for(RosterElementEntity re : dataList) {
					re.setLiveStatus(re.getLiveStatus());
				}
			}
			
			// 回调方法执行
			postData(dataList);

			// The size is guarded here because the parsed list may be null, in which case 0 is
			// logged.
			Log.d(TAG, "\u597d\u53cb\u5217\u8868\u8bfb\u53d6\u6210\u529f\uff0c\u5171\u6709\u597d\u53cb\u6570\uff1a" + (dataList!=null?dataList.size():0));
		}
		else
			Log.e(TAG, "\u597d\u53cb\u5217\u8868\u4ece\u670d\u52a1\u7aef\u83b7\u53d6\u5931\u8d25.");
	}

	/**
	 * 本抽象方法实现本类调用者的后续行为回调.
	 * 子类需要实现此方法，该方法会在好友列表从服务端获取成功后被调用。
	 * <b>即本方法是在UI线程中立即执行的</b> <br>
	 * 
	 * @param dataList 获取到的好友列表，解析失败时可能为null
	 */
	protected abstract void postData(ArrayList<RosterElementEntity> dataList);
}
