package com.android.widget;

import android.os.Bundle;
import android.util.Log;

import com.android.HttpServiceFactory4A;
import com.eva.framework.dto.DataFromServer;
import com.valvotra.htjxuser.R;

/**
 * 数据装载Activity的模板类
 */
 @SuppressWarnings("deprecation")
public abstract class DataLoadableActivity2 extends ActivityRoot {
	private final static String TAG = DataLoadableActivity2.class.getSimpleName();

 
	// 进度条
	protected AProgressDialog pd = null;
	// 是否在页面生成的时候装载数据
	private boolean loadDataOnCreate = true;

	/**
	 * Loading starts inside onCreate. A subclass must call setLoadDataOnCreate(false) before
	 * super.onCreate to prevent it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadData
		if (isLoadDataOnCreate())
			loadData();
	}

	/**
	 * 将数据刷新到界面
	 * 
	 * @param result	服务器返回的Data字段的字符串
	 */
	protected abstract void refreshToView(String result);

	/**
	 * 显示进度条(第1次显示的话,根据后面的值生成此dialog,
	 * ,如果msg为null会用默认的加载)
	 * 
	 * @param msg
	 */
	public void showProgress(String msg) {
		// The first call creates and shows the dialog. Later calls replace the message and show
		// it again, and null means the default loading text.
		if (pd == null) {
			pd = createProgressDialog(msg);
		} else {
			// 如果不为空,那么设置此progressdialog的提示文字
			pd.setMessage(msg == null ? $$(R.string.general_data_loading) : msg);
			pd.show();
		}

	}

	/**
	 * 隐藏进度条
	 */
	public void hideProgress() {

		if (pd != null) {
			pd.dismiss();
		}
	}

	/**
	 * akit自定义进度样式（代替旧式progressDialog)
	 * 
	 * @param msg
	 * @return
	 */
	protected AProgressDialog createProgressDialog(String msg) {
		// If construction or show throws, null is returned, so pd stays null and the next
		// showProgress tries to create it again.
		AProgressDialog pd = null;
		try {
			pd = new AProgressDialog(this, msg == null ? $$(R.string.general_data_loading) : msg);
			// 显示进度条
			pd.show();
		} catch (Exception e) {
			Log.w(TAG, e.getMessage(),e);
			pd = null;
		}

		return pd;
	}

 

	/**
	 * 根据默认参数去获取数据(显示文字为默认)
	 * 如果不需要loading,那么在queryData中设置为false
	 * 即可.这样方便特殊页面进行判断
	 */
	public void loadData() {
		// 加载进度条
		this.loadData(true, null);
	}

	/**
	 * 
	 * 根据自定义参数去查询数据,因此可以通过手动调用此方法刷新数据
	 * 
	 * @param ifShowProgress
	 *            是否显示进度条
	 * @param progressMsg
	 *            显示的进度条文字
	 */
	public void loadData(boolean ifShowProgress, String progressMsg) {
		// 加载进度条
		queryData(ifShowProgress, progressMsg);
	}

	/**
	 * 提供具体的查询方法的地方,在查询前调用showProgress会显示progressDialog对话框.
	 * 
	 * @param ifShowProgress
	 * @param progressMsg
	 */
	protected void queryData(boolean ifShowProgress, String progressMsg) {
		// 加载进度条
		if (ifShowProgress)
			showProgress(progressMsg);
	}

	/**
	 * queryData中做的事后续处理的地方
	 * 
	 * @param result
	 */
	protected void queryDataAfter(DataFromServer result) {
			// 恢复,这会隐藏progressBar
		if (checkResultValid(result)) {
			// Both branches hide the progress before calling the subclass hook. On a null result
			// the failure hook receives null.
			System.out.println("--成功");
			hideProgress();
			onPostExecuteImpl(result.getReturnValue());
		} else {
			System.out.println("--失败");
			hideProgress();
			onPostExecuteFailImpl(result == null ? null : result.getReturnValue());
		}

	}

	protected void onPostExecuteImpl(Object result) {
		// The return value is cast to String, so any other type throws ClassCastException unless
		// this is overridden.
		refreshToView((String) result);
	}

	public boolean isLoadDataOnCreate() {
		return loadDataOnCreate;
	}

	/**
	 * 页面创建的时候是否要自动装载数据
	 * 
	 * @param loadDataOnCreate
	 *            the loadDataOnCreate to set
	 */
	public void setLoadDataOnCreate(boolean loadDataOnCreate) {
		this.loadDataOnCreate = loadDataOnCreate;
	}

 

	/**
	 * 检查结果是否有效
	 * 
	 * @param result
	 * @return
	 */
	protected boolean checkResultValid(DataFromServer result) {
 
		// A null result counts as invalid without calling isSuccess.
		return result != null
				&& HttpServiceFactory4A.isSuccess(
						result,this);
	}

	protected void onPostExecuteFailImpl(Object result) {
		// 空实现
	}
 
}
