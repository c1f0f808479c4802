/*
 * Base class for the gift panel. It keeps the parent activity and builds radio-button listeners
 * that show or hide a bound view and then call the afterOnCheckedChange hook. It also provides
 * async loaders that run GiftsProvider tasks and pass their results to abstract callbacks.
 * loadAllDataAsync starts the gifts, package and score loads one after another without waiting for
 * any of them. Subclasses supply the view lookup, the close action and the handling of each loaded
 * result.
 */
package com.braravex.y.logic.chat_friend.gift;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.braravex.y.logic.chat_friend.gift.model.GiftInPackageMeta;
import com.braravex.y.logic.chat_friend.gift.model.GiftsMeta;

import java.util.Observable;
import java.util.Observer;

/**
 * 礼物赠送UI.
 */
public abstract class GiftsToolsUIWraperRoot
{ 
	// 父activity
	private Activity parentActivity = null;
	
	public GiftsToolsUIWraperRoot(Activity parentActivity)
	{
		this.parentActivity = parentActivity;
	}

	/**
	 * RadioButton的选择监听器（点击一旋钮时，显示该旋钮内容，隐藏其它旋钮内容）.
	 * 
	 * @param bindedView 旋钮所绑定的UI控件
	 */
	protected CompoundButton.OnCheckedChangeListener createOnCheckedChangeListener(
			final View bindedView)
	{
		return new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					// Visibility is switched before the hook runs, so subclasses always see the
					// new state.
					bindedView.setVisibility(View.VISIBLE);
				}
				else
				{
					bindedView.setVisibility(View.GONE);
				}
				afterOnCheckedChange(bindedView, isChecked);
			}
		};
	}

	/**
	 * 子类可进一步扩展的事件处理（调用本方法时，绑定控件的显示状态已切换）.
	 * 
	 * @param bindedView 旋钮所绑定的UI控件
	 * @param ratioButton_checked true选中，否则未选中
	 */
	protected void afterOnCheckedChange(View bindedView, boolean ratioButton_checked)
	{
	};

	/**
	 * 开始异步加载数据动作.
	 */
	public void loadAllDataAsync(GiftsMeta giftsMeta, GiftInPackageMeta giftInPackageMeta)
	{
		loadGiftsMetaDataAsync(giftsMeta);
		loadGiftInPackageMetaDataAsync(giftInPackageMeta);
		loadScoreDataAsync();
	};
	
	/**
	 * 异步加载礼品Galley数据.
	 */
	public void loadGiftsMetaDataAsync(GiftsMeta giftsMeta)
	{
		// A null meta starts no task, so onGiftsMetaLoaded is not called for it.
		if (giftsMeta != null)
		{
			// 载入礼品数据
			GiftsProvider.LoadGiftsMetaAsyncTask senceListLoader = new GiftsProvider.LoadGiftsMetaAsyncTask(
					parentActivity);
			senceListLoader.execute(giftsMeta, new Observer()
			{
				@Override
				public void update(Observable observable, Object data)
				{
					// 载入成功
					onGiftsMetaLoaded((GiftsMeta) data);
				}
			});
		}
	}
	
	/**
	 * 异步加载我的礼品包数据.
	 */
	public void loadGiftInPackageMetaDataAsync(GiftInPackageMeta giftInPackageMeta)
	{
		// As with the gifts loader, a null package meta skips the load and its callback.
		if (giftInPackageMeta != null)
		{
			// 载入礼品包数据
			GiftsProvider.LoadGiftInPackageMetaAsyncTask senceListLoader = new GiftsProvider.LoadGiftInPackageMetaAsyncTask(
					parentActivity);
			senceListLoader.execute(giftInPackageMeta, new Observer()
			{
				@Override
				public void update(Observable observable, Object data)
				{
					// 载入成功
					onGiftInPackageMetaLoaded((GiftInPackageMeta) data);
				}
			});
		}
	}
	
	/**
	 * 异步加载用户积分数据.
	 */
	public void loadScoreDataAsync()
	{
		GiftsProvider.QueryScoreAsyncTask task = new GiftsProvider.QueryScoreAsyncTask(parentActivity, new Observer()
		{
			@Override
			public void update(Observable observable, Object data)
			{
				// 载入成功
				int score = (Integer) data;
				onScoreLoaded(score);
			}
		});
		task.execute();
	}
	
	protected abstract void closeUI();

	/**
	 * Subclasses call this from their constructors, so it must work before subclass construction
	 * finishes.
	 */
	protected abstract View findViewById(int resId);

	// 第1步：载入数据的回调
	protected abstract void onGiftsMetaLoaded(GiftsMeta giftsMeta);
	// 第1步：载入数据的回调
	protected abstract void onGiftInPackageMetaLoaded(GiftInPackageMeta giftInPackageMeta);
	
	// 第2步：积分载入完成的回调
	protected abstract void onScoreLoaded(int score);
	
	/**
	 * 父activity的onResume中调用.
	 */
	public abstract void onParentResume();
	
	/**
	 * 父activity的onPause中调用.
	 */
	public abstract void onParentPause();
	
}
