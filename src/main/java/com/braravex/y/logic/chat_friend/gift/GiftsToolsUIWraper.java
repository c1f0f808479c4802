/*
 * Builds and drives the gift panel's content. It creates up to three pagers (send, get and
 * package) stacked in one FrameLayout. Each pager is bound to a radio button, so checking a button
 * shows its pager and hides the others. In package-only mode the send and get pagers are never
 * created and stay null, and their radio buttons are hidden. The class also wires the recharge and
 * exchange buttons. It answers the root class's async load callbacks by refreshing the pagers and
 * the score view, and caches the score in GiftsProvider.
 */
package com.braravex.y.logic.chat_friend.gift;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.widget.WidgetUtils;
import com.android.widget.WidgetUtils.ToastType;
import com.android.widget.alert.AlertDialog;
import com.braravex.mall.logic.score.RechargeActivity;
import com.braravex.y.logic.chat_friend.gift.model.GiftInPackageMeta;
import com.braravex.y.logic.chat_friend.gift.model.GiftsMeta;
import com.braravex.y.utils.PromtHelper;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

/**
 * 礼物赠送UI.
 */
public abstract class GiftsToolsUIWraper extends GiftsToolsUIWraperRoot
{
	private static final String TAG = "GiftsToolsUIWraper";

	// 父activity
	private Activity parentActivity = null;
	// 当前好友的uid
	private String parentFriendUID = null;
	// 是否只用于显示礼品包数据
	private boolean userForPackageOnly = false;

	// 能包刮所有UI控件的最上层的RelativeLayout
	private RelativeLayout mainRL = null;
	// 内容显示区域的帧布局
	private FrameLayout contentFL = null;

	// 礼品宫格发送页
	private GiftsPagerForSend pagerSend = null;
	// 礼品宫格获取页
	private GiftsPagerForGet pagerGet = null;
	// 我的礼品包页
	private GiftsPagerForPackage pagerPackage = null;

	// 发送礼品单选按钮
	private RadioButton rdSend = null;
	// 获取礼品单选按钮
	private RadioButton rdGet = null;
	// 礼品包单选按钮
	private RadioButton rdPackage = null;

	/** 当前积分显示控件 */
	private TextView viewScore = null;
	/** 最近获得的礼物数显示控件 */
	private TextView viewMyGiftsCount = null;
	// 充值按钮
	private Button btnChongZhi = null;
	// 兑换按扭
	private Button btnDuihuan = null;
	
	public GiftsToolsUIWraper(boolean userForPackageOnly, Activity parentActivity, String friendUID)
	{
		super(parentActivity);

		this.userForPackageOnly = userForPackageOnly;
		this.parentActivity = parentActivity;
		this.parentFriendUID = friendUID;

		// init runs inside the constructor and calls the abstract findViewById, so a subclass
		// override must not depend on the subclass's own fields, which are not yet assigned at
		// this point.
		init();
	}

	private void init()
	{
		mainRL = (RelativeLayout) findViewById(R.id.chatting_gift_main_popup_bottomMainRL);
		contentFL = (FrameLayout) findViewById(R.id.chatting_gift_main_popup_bottomContentFL);

		if (!userForPackageOnly)
		{
			pagerSend = new GiftsPagerForSend(parentActivity, parentFriendUID, this)
			{
				@Override
				protected void closeUIAfterSendIt()
				{
					// After a gift is sent, the send pager closes the whole host UI through the
					// subclass's closeUI.
					GiftsToolsUIWraper.this.closeUI();
				}
			};
			pagerGet = new GiftsPagerForGet(parentActivity, parentFriendUID);
		}

		pagerPackage = new GiftsPagerForPackage(parentActivity)
		{
			@Override
			protected void nofityForPackageGiftsNumChanged(int number)
			{
				// The count badge is visible only for a positive number. For 3 it shows "3"; for 0
				// it is hidden, although its text is still set to "0".
				if (number > 0)
				{
					GiftsToolsUIWraper.this.viewMyGiftsCount.setVisibility(View.VISIBLE);
				}
				else
				{
					GiftsToolsUIWraper.this.viewMyGiftsCount.setVisibility(View.GONE);
				}
				GiftsToolsUIWraper.this.viewMyGiftsCount.setText(String.valueOf(number));
			};
		};

		rdSend = (RadioButton) findViewById(R.id.radio0);
		rdGet = (RadioButton) findViewById(R.id.radio1);
		rdPackage = (RadioButton) findViewById(R.id.radio2);

		// 只用于显示礼品包时，隐藏发送和获取选项
		if (userForPackageOnly)
		{
			rdSend.setVisibility(View.GONE);
			rdGet.setVisibility(View.GONE);
		}

		viewScore = (TextView) findViewById(R.id.chatting_gift_main_popup_scoreView);
		btnChongZhi = (Button) findViewById(R.id.chatting_gift_main_popup_chongzhiBtn);
		btnDuihuan = (Button) findViewById(R.id.chatting_gift_main_popup_duihuanBtn);

		viewMyGiftsCount = (TextView) findViewById(R.id.chatting_gift_main_popup_countView);

		// In full mode only the send pager is left visible at first. In package-only mode the
		// package pager's visibility is set later, when rdPackage is checked.
		if (!userForPackageOnly)
		{
			pagerGet.setVisibility(View.GONE);
			pagerPackage.setVisibility(View.GONE);
		}

		if (!userForPackageOnly)
		{
			contentFL.addView(pagerSend, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			contentFL.addView(pagerGet, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		contentFL.addView(pagerPackage, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		 
		rdPackage.setOnCheckedChangeListener(this.createOnCheckedChangeListener(pagerPackage));
		// In package-only mode rdPackage is checked in code after its listener is attached. That
		// check fires the listener, which makes the package pager visible and, through
		// afterOnCheckedChange, shows the exchange button.
		if (!userForPackageOnly)
		{
			rdSend.setOnCheckedChangeListener(this.createOnCheckedChangeListener(pagerSend));
			rdGet.setOnCheckedChangeListener(this.createOnCheckedChangeListener(pagerGet));
		}
		else
		{
			// 在加监听器后才能调用本setChecked
			this.rdPackage.setChecked(true);
		}

		initListeners();
	}

	@Override
	protected void afterOnCheckedChange(View bindedView, boolean ratioButton_checked)
	{
		if (bindedView != null)
		{
			// The exchange button follows the package tab's checked state, and switches between
			// the send and get tabs leave it unchanged.
			if (bindedView == this.pagerPackage)
			{
				if (ratioButton_checked)
				{
					this.btnDuihuan.setVisibility(View.VISIBLE);
				}
				else
				{
					this.btnDuihuan.setVisibility(View.GONE);
				}
			}
		}
	};

	private void initListeners()
	{
		btnChongZhi.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(parentActivity, RechargeActivity.class);
				// The result goes to the parent activity's onActivityResult, which is where the
				// popup's forParentAvtivityResult refreshes the score.
				parentActivity.startActivityForResult(intent, 1003);
			}
		});
		btnDuihuan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 礼品包有数据时弹出确认
				GiftInPackageMeta giftInPackageMeta = GiftsProvider.getIntance()
						.getGiftInPackageMeta(false, GiftsToolsUIWraper.this.parentActivity);

				// The check reads the cached package meta. An empty package only shows an info
				// toast, and no dialog or exchange task runs.
				if (giftInPackageMeta.getGiftsInPackageData().size() > 0)
				{
					new AlertDialog.Builder(parentActivity).setTitle(R.string.general_prompt)
							.setMessage(parentActivity.getString(
									R.string.chatting_gift_score_exchang_hint))
							.setPositiveButton(R.string.general_yes,
									new DialogInterface.OnClickListener()
									{
										// 兑换时的异步任务
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											// On success the task shows the exchange prompt,
											// displays and caches the new score, and empties the
											// cached package data. It then reloads the package
											// pager from that emptied meta, so the badge callback
											// receives the new count.
											GiftsProvider.GiftToJifenAsyncTask toJifenTask = new GiftsProvider.GiftToJifenAsyncTask(
													parentActivity)
											{
												@Override
												protected void onPostExecute_sucess(
														int _currentScore)
												{
													// 给出兑换提示
													PromtHelper.toJifenPromt(parentActivity);

													refreshScore(_currentScore);

													// 清空礼品包数据后重新加载给UI控件
													loadGiftInPackageMetaDataAsync(GiftsProvider
															.getIntance().getGiftInPackageMeta(false,
																	parentActivity)
															.clearAll());

													WidgetUtils.showToast(parentActivity,
															parentActivity.getString(R.string.chatting_gift_score_exchang_sucess),
															ToastType.OK);
												}

												@Override
												protected void onPostExecute_error(int code)
												{
													// 取得最新积分
													int _currentScore = (int) code;
													refreshScore(_currentScore);

													WidgetUtils.showToast(parentActivity,
															parentActivity.getString(R.string.chatting_gift_score_exchang_faild),
															ToastType.WARN);
												}

												private void refreshScore(int _currentScore)
												{
													// 显示新的积分值
													onScoreLoaded(_currentScore);
												}
											};
											toJifenTask.execute();
										}
									})
							.setNegativeButton(parentActivity.getString(R.string.general_no), null)
							.show();
				}
				else
				{
					WidgetUtils.showToast(parentActivity,
							parentActivity.getString(
									R.string.chatting_gift_score_exchang_packageisempty_hint),
							ToastType.INFO);
				}
			}
		});
	}

	// 第1步：载入数据的回调
	@Override
	protected void onGiftsMetaLoaded(GiftsMeta senceMeta)
	{
		// A null meta is ignored. In package-only mode the send and get pagers are null, so only
		// the log line runs.
		if (senceMeta != null)
		{
			if (!userForPackageOnly)
			{
				pagerSend.refreshUI(parentActivity, senceMeta);
				pagerGet.refreshUI(parentActivity, senceMeta);
			}
			Log.i(TAG, "礼品载入成功.");
		}
	}

	@Override
	protected void onGiftInPackageMetaLoaded(GiftInPackageMeta senceMeta)
	{
		if (senceMeta != null)
		{
			pagerPackage.refreshUI(parentActivity, senceMeta);
			Log.i(TAG, "礼品包数据载入成功.");
		}
	}

	// 第2步：载入积分
	@Override
	protected void onScoreLoaded(int score)
	{
		// 显示积分
		viewScore.setText(String.valueOf(score));

		// 缓存积分（不大于0时按0缓存）
		GiftsProvider.getIntance().setCurrentScore(score<=0?0:score);
	}

	/**
	 * 父activity的onResume中调用.
	 */
	@Override
	public void onParentResume()
	{
		// The package pager's observer is registered on the IM transport listener while the parent
		// is resumed, so gifts received then can update the package pager.
		MyApplication.getInstance(parentActivity).getIMClientManager().getTransDataListener()
				.setReceivedGiftObserverForGiftToolsUI(
						pagerPackage.getReceivedGiftObserverForGiftToolsUI());
	}

	/**
	 * 父activity的onPause中调用.
	 */
	@Override
	public void onParentPause()
	{
		// Clearing the observer on pause stops received-gift notifications from reaching this
		// panel until the next resume.
		MyApplication.getInstance(parentActivity).getIMClientManager().getTransDataListener()
				.setReceivedGiftObserverForGiftToolsUI(null);
	}
}
