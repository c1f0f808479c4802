/*
 * Keeps the goods list in memory. DataRefreshAsyncTask fetches it through the no-auth service with
 * processor 8002, dispatch 1, action 0. Only a successful reply holding an ArrayList replaces the
 * list and marks the provider as loaded. Subclasses can override the three empty hooks, which run
 * on the UI thread before the load, after it, and after a successful load.
 */
package com.braravex.mall.logic.shop;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.braravex.mall.MallGlobal;
import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;
import com.x52im.mall.shop.dto.Device;

import java.util.ArrayList;

/**
 * 商品（Device）列表数据：从服务端加载（8002-1-0）并缓存在内存中。
 */
public class GoodsProvider {
	private static final String TAG = GoodsProvider.class.getSimpleName();

	private final ArrayList<Device> rosterData = new ArrayList<>();
	/** 是否已成功加载过 */
	private boolean hasInit = false;

	public ArrayList<Device> getRosterData() {
		// Returns the live list, not a copy. Each successful refresh clears and refills it in
		// place.
		return rosterData;
	}

	public boolean isHasInit() {
		return hasInit;
	}

	/**
	 * 按商品id查找商品。
	 *
	 * @return 没有时返回null
	 */
	public Device getDeviceById(String deviceId) {
		if (deviceId == null)
			return null;
		// A linear scan, so with duplicate ids the first match wins.
		for (Device d : rosterData) {
			if (deviceId.equals(d.getDevice_id()))
				return d;
		}
		return null;
	}

	private void putDatas(ArrayList<Device> newDatas) {
		rosterData.clear();
		if (newDatas != null)
			rosterData.addAll(newDatas);
		// This is set even when the new list is empty, so hasInit means a load succeeded, not that
		// any goods exist.
		hasInit = true;
	}

	/**
	 * 从服务端刷新商品列表。子类可在加载前后显示、隐藏进度，并在成功后刷新界面。
	 */
	public static class DataRefreshAsyncTask extends AsyncTask<Object, Integer, DataFromServer> {
		private Activity context = null;
		private GoodsProvider provider = null;

		public DataRefreshAsyncTask(Activity context, GoodsProvider provider) {
			this.context = context;
			this.provider = provider;
		}

		@Override
		protected void onPreExecute() {
			_showProgessBar();
		}

		@Override
		protected DataFromServer doInBackground(Object... params) {
			return MallGlobal.getMallProviderInstance(context).getRobotimeMall().getNoNeedAuthedService()
					.sendObjToServer(DataFromClient.n().setProcessorId(8002).setJobDispatchId(1).setActionId(0));
		}

		@Override
		protected void onPostExecute(DataFromServer dfs) {
			_hideProgessBar();
			if (dfs != null && dfs.isSuccess() && dfs.getReturnValue() instanceof ArrayList) {
				ArrayList<Device> list = new ArrayList<>();
				for (Object o : (ArrayList) dfs.getReturnValue())
					list.add(o instanceof Device ? (Device) o : JSON.parseObject(JSON.toJSONString(o), Device.class));
				provider.putDatas(list);
				_dataLoadSucess();
			} else {
				Log.w(TAG, "商品列表加载失败：" + (dfs != null ? dfs.getReturnValue() : null));
			}
		}

		protected void _showProgessBar() {
		}

		protected void _hideProgessBar() {
		}

		protected void _dataLoadSucess() {
		}
	}
}
