/*
 * Keeps app-wide gift state behind one lazily created instance: the configured gift catalogue, the
 * gifts in the user's package, and a cached score. It also groups the async tasks that talk to the
 * server about gifts. The two getters load their data on the calling thread, only when asked to
 * and only if the data is not yet loaded, while the Load…AsyncTask classes run the same loads in
 * the background and report to an Observer. The other tasks send a gift, exchange gifts for score,
 * or query the score, and pass parsed results to overridable hooks or to an Observer.
 */
package com.braravex.y.logic.chat_friend.gift;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.widget.DataLoadingAsyncTask;
import com.braravex.y.logic.chat_friend.gift.model.GiftInPackageMeta;
import com.braravex.y.logic.chat_friend.gift.model.GiftsMeta;
import com.braravex.y.network.http.HttpRestHelper;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.GiftProcessResult;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.Observer;

/**
 * 礼物数据提供者。
 */
public class GiftsProvider
{
	private static final String TAG = "GiftsProvider";
	private static GiftsProvider instance = null;
	
	private GiftsMeta giftsMeta = null;
	private GiftInPackageMeta giftInPackageMeta = null;
	
	/**
	 * Starts at 0 until setCurrentScore is called. GiftsPagerForSend subtracts a gift's price from
	 * this value after a send.
	 */
	private int currentScore = 0;
	
	/**
	 * The instance is created on the first call and reused. The constructor is public, so new
	 * GiftsProvider() gives a separate instance with its own data.
	 */
	public static GiftsProvider getIntance()
	{
		if(instance == null)
			instance = new GiftsProvider();
		
		return instance;
	}
	
	public GiftsProvider()
	{
		// Both holders are created here and never reassigned, so the getters below never return
		// null.
		giftsMeta = new GiftsMeta();
		giftInPackageMeta = new GiftInPackageMeta();
	}
	
	/**
	 * 获取程序中配置的可用礼物集合数据。
	 * 
	 * @param autoLoadYesOrno 当此参数设为true时，如果发现没有数据时则会自动加载
	 */
	public GiftsMeta getGiftsMeta(boolean autoLoadYesOrno)
	{
		// loadDatas runs on the caller's thread. LoadGiftsMetaAsyncTask performs the same load in
		// the background.
		if(autoLoadYesOrno && giftsMeta != null && !giftsMeta.isHasLoaded())
		{
			this.giftsMeta.loadDatas();
		}
		
		return this.giftsMeta;
	}
	
	/**
	 * 获取当前用户包包里面的礼物集合数据。
	 * 
	 * @param autoLoadYesOrno 当此参数设为true时，如果没有数据则尝试加载后返回
	 * @param context 当autoLoadYesOrno参数为true时此参数不能为null，否则此参数可为null
	 */
	public GiftInPackageMeta getGiftInPackageMeta(boolean autoLoadYesOrno, Context context)
	{
		if(autoLoadYesOrno && giftInPackageMeta != null && !giftInPackageMeta.isHasLoaded())
		{
			// The context is passed straight to loadDatas, which is why it must be non-null when
			// autoLoadYesOrno is true.
			this.giftInPackageMeta.loadDatas(context);
		}
		
		return this.giftInPackageMeta;
	}
	
	public void setCurrentScore(int score)
	{
		this.currentScore = score;
	}
	
	public int getCurrentScore()
	{
		return this.currentScore;
	}
	
	/**
	 * Asks the server to exchange the local user's gifts for score. The progress text comes from a
	 * string resource, and with no local user it returns an unsuccessful DataFromServer without a
	 * request.
	 */
	public static class GiftToJifenAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
	{
		public GiftToJifenAsyncTask(Context parentActivity)
		{
			super(parentActivity, parentActivity.getString(R.string.chatting_gift_score_exchanging));
		}
		
		@Override
		protected DataFromServer doInBackground(Object... args)
		{
			RosterElementEntity localInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
			if(localInfo != null)
				return HttpRestHelper.submitGiftToJifenFromServer(localInfo.getUser_uid());
			
			return (new DataFromServer()).setSuccess(false);
		}
		
		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// A null result is logged and dropped. Any other result is cast to String before
			// parsing, so it must be the server's text.
			if(result == null)
			{
				Log.w(TAG, "result.getReturnValue()是空的，不是合法的返回数据！");
				return ;
			}
			
			GiftProcessResult gpr = HttpRestHelper.parseSendGifToFriendFromServer((String)result);
			try
			{
				// Only code 0 and code 3 reach a hook, each with resultValue parsed as an int
				// score; every other code is only logged.
				if(gpr.getResultCode() == 0)
				{
					onPostExecute_sucess(CommonUtils.getIntValue(gpr.getResultValue()));
				}
				else if(gpr.getResultCode() == 3)
				{
					onPostExecute_error(CommonUtils.getIntValue(gpr.getResultValue()));
				}
				else
				{
					Log.e(TAG, "服务端在礼品转积分时出错了，gpr.getResultCode()="+gpr.getResultCode());
				}
			}
			catch (Exception e)
			{
				// Any exception from parsing the result value or from inside the hooks is logged
				// here instead of propagating.
				Log.e(GiftsProvider.class.getSimpleName(), e.getMessage(), e);
			}
		}
		
		/**
		 * Empty hooks that callers override to react to the exchange.
		 */
		protected void onPostExecute_error(int _currentScore)
		{}
		
		protected void onPostExecute_sucess(int _currentScore)
		{}
	}
	
	/**
	 * Queries the local user's score. The observer is called with a null Observable and the score
	 * as its data.
	 */
	public static class QueryScoreAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
	{
		private Context parentActivity = null;
		
		private Observer obsAfterLoadSucess = null;
		
		public QueryScoreAsyncTask(Context _parentActivity, Observer obsAfterLoadSucess)
		{
			super(_parentActivity, false);
			
			this.parentActivity = _parentActivity;
			this.obsAfterLoadSucess = obsAfterLoadSucess;
		}
		
		@Override
		protected DataFromServer doInBackground(Object... args)
		{
			RosterElementEntity localInfo = MyApplication.getInstance(parentActivity).getIMClientManager().getLocalUserInfo();
			if(localInfo != null)
				return HttpRestHelper.queryUserScoreFromServer(localInfo.getUser_uid());
			
			return (new DataFromServer()).setSuccess(false);
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// The result is cast to String and parsed with getIntValue before the observer is
			// notified.
			int score = CommonUtils.getIntValue((String)result);			
			if(this.obsAfterLoadSucess != null)
				this.obsAfterLoadSucess.update(null, score);
		}
	}
	
	public static class LoadGiftsMetaAsyncTask extends DataLoadingAsyncTask<Object, Integer, GiftsMeta>
	{
		private Context parentActivity = null;
		
		private Observer obsAfterLoadSucess = null;
		
		public LoadGiftsMetaAsyncTask(Context _parentActivity)
		{
			super(_parentActivity, false);
			
			this.parentActivity = _parentActivity;
		}
			
		@Override
		protected GiftsMeta doInBackground(Object... args)
		{
			// args must be exactly a GiftsMeta followed by an Observer. Any other shape returns
			// null and leaves the observer unset, so no one is notified.
			if(args != null && args.length == 2)
			{
				GiftsMeta giftMeta = (GiftsMeta)args[0];
				this.obsAfterLoadSucess = (Observer)args[1];
				
				if(!giftMeta.isHasLoaded())
					giftMeta.loadDatas();
				
				return giftMeta;
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecuteImpl(Object result)
		{
			GiftsMeta giftMeta = (GiftsMeta)result;
			
			if(this.obsAfterLoadSucess != null)
				this.obsAfterLoadSucess.update(null, giftMeta);
		}
	}
	
	/**
	 * Extends plain AsyncTask and reads the raw DataFromServer in its own onPostExecute, instead
	 * of using the onPostExecuteImpl path of the other tasks.
	 */
	public static class SubmitSendGiftAsyncTask extends AsyncTask<Object, Integer, DataFromServer>
	{
		private Context parentActivity = null;
		private String srcUid = null;
		private String destUid = null;
		private String giftIdent = null;
		
		public SubmitSendGiftAsyncTask(Context _parentActivity, String _srcUid, String _destUid, String _giftIdent)
		{
			this.parentActivity = _parentActivity;
			this.srcUid = _srcUid;
			this.destUid = _destUid;
			this.giftIdent = _giftIdent;
		}
		
		@Override
		protected DataFromServer doInBackground(Object... args)
		{
			// The local user check only decides whether to send the request. The uids sent are the
			// ones passed to the constructor.
			RosterElementEntity localInfo = MyApplication.getInstance(parentActivity).getIMClientManager().getLocalUserInfo();
			if(localInfo != null)
				return HttpRestHelper.submitSendGifToFriendFromServer(srcUid, destUid, giftIdent);
			
			return (new DataFromServer()).setSuccess(false);
		}
		
		@Override
		protected void onPostExecute(DataFromServer result)
		{
			// A null or unsuccessful result calls no hook, so callers get no callback in that
			// case.
			if (result != null && result.isSuccess())
			{
				if(result.getReturnValue() == null)
				{
					Log.w(TAG, "result.getReturnValue()是空的，不是合法的返回数据！");
					return ;
				}
				
				// Each hook below receives resultValue parsed as an int, which callers treat as
				// the user's current score.
				GiftProcessResult gpr = HttpRestHelper.parseSendGifToFriendFromServer((String)result.getReturnValue());

				// **** 根据服务端回送给本地的结果进行显示
				if(gpr.getResultCode() == 0)
				{
					onPostExecute_sucess(CommonUtils.getIntValue(gpr.getResultValue()));
				}
				/**
				 * 服务端在更新相关数据表时出错了
				 */
				else if(gpr.getResultCode() == 1)
				{
					Log.e(TAG, "收到用户"+srcUid+"发过来的礼品"+giftIdent+", 但服务端在更新相关数据时出错了，gpr.getResultCode()="+gpr.getResultCode());
				}
				/**
				 * 分数不够时的提示
				 */
				else if(gpr.getResultCode() == 2)
				{
					onPostExecute_scoreNotEnough(CommonUtils.getIntValue(gpr.getResultValue()));
				}
				/**
				 * 其它错误时的提示
				 */
				else if(gpr.getResultCode() == 3)
				{
					onPostExecute_otherError(CommonUtils.getIntValue(gpr.getResultValue()));
				}
				else
				{
					Log.e(TAG, "收到用户"+srcUid+"发过来的礼品"+giftIdent+", 但服务端在更新相关数据时出错了，gpr.getResultCode()="+gpr.getResultCode());
				}
			}
		}
		
		/**
		 * Empty hooks that callers override. Result code 1 and unknown codes reach none of them.
		 */
		protected void onPostExecute_sucess(int _currentScore)
		{}
		
		protected void onPostExecute_scoreNotEnough(int _currentScore)
		{}
		
		protected void onPostExecute_otherError(int _currentScore)
		{}
	}
	
	/**
	 * Same contract as LoadGiftsMetaAsyncTask, with args of a GiftInPackageMeta followed by an
	 * Observer. The difference is that the context given at construction is passed to loadDatas.
	 */
	public static class LoadGiftInPackageMetaAsyncTask extends DataLoadingAsyncTask<Object, Integer, GiftInPackageMeta>
	{
		private Context parentActivity = null;
		
		private Observer obsAfterLoadSucess = null;
		
		public LoadGiftInPackageMetaAsyncTask(Context _parentActivity)
		{
			super(_parentActivity, false);
			
			this.parentActivity = _parentActivity;
		}
			
		@Override
		protected GiftInPackageMeta doInBackground(Object... args)
		{
			if(args != null && args.length == 2)
			{
				GiftInPackageMeta giftInPackageMeta = (GiftInPackageMeta)args[0];
				this.obsAfterLoadSucess = (Observer)args[1];
				
				if(!giftInPackageMeta.isHasLoaded())
					giftInPackageMeta.loadDatas(parentActivity);
				
				return giftInPackageMeta;
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecuteImpl(Object result)
		{
			GiftInPackageMeta giftMeta = (GiftInPackageMeta)result;
			
			if(this.obsAfterLoadSucess != null)
				this.obsAfterLoadSucess.update(null, giftMeta);
		}
	}
}
