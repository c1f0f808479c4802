/*
 * Fetches the group list on a background thread through GroupsProvider, then on the UI thread
 * parses the returned JSON string into GroupEntity objects and hands them to the subclass's
 * postData. Callers subclass it, implement postData and start it with execute; any arguments
 * passed to execute are ignored. On a null or unsuccessful response only an error is logged and
 * postData is not called.
 */
package com.braravex.y.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.braravex.y.cache.GroupsProvider;
import com.braravex.y.network.http.HttpRestHelper;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;

import java.util.ArrayList;

/**
 * 从服务端刷新群列表。
 *
 */
public abstract class RefreshGroupsAsync extends AsyncTask<String, Integer, DataFromServer>
{
	private static final String TAG = RefreshRosterAsync.class.getSimpleName();
	private Context context = null;
	
	/**
	 * 构造方法。
	 * 
	 * @param context 上下文对象
	 */
	public RefreshGroupsAsync(Context context)
	{
		this.context = context;
	}
	
	/**
	 * The varargs are unused; the Context captured by the constructor is the only input to the
	 * fetch.
	 */
	@Override
	protected DataFromServer doInBackground(String... parems)
	{
		// 获得群组列表数据
		DataFromServer dfs =  GroupsProvider.getGroupsListFromServer(this.context);
		// 返回查询结果
		return dfs;
	}
	
	@Override
	protected void onPostExecute(DataFromServer dfs)
	{
		// A null response and an unsuccessful one take the same path, so postData runs only for a
		// successful fetch.
		if(dfs != null && dfs.isSuccess())
		{
			// The return value is cast to String, so the successful payload must be JSON text for
			// the parser.
			String json = (String)dfs.getReturnValue();
			ArrayList<GroupEntity> groupList = HttpRestHelper.parseGetGroupsListFromServer(json);
			// 回调方法执行
			postData(groupList);

			Log.d(TAG, "\u7fa4\u7ec4\u5217\u8868\u8bfb\u53d6\u6210\u529f\uff0c\u5171\u6709\u7fa4\u7ec4\u6570\uff1a"+groupList.size());
		}
		else
		{
			Log.e(TAG, "\u7fa4\u7ec4\u5217\u8868\u4ece\u670d\u52a1\u7aef\u83b7\u53d6\u5931\u8d25."); 
		}
	}
	
	/**
	 * 本抽象方法实现本类调用者的后续行为回调. 
	 * 子类需要实现此方法，该方法会在群组列表从服务端获取成功后被调用。
	 * <b>即本方法是在UI线程中立即执行的</b> <br>
	 * 
	 * @param groupList 获取到的群组列表
	 */
	protected abstract void postData(ArrayList<GroupEntity> groupList);
}
