/*
 * Shows one user's profile, for both a user already in the local friend roster and a stranger, and
 * switches buttons, menus and visible sections on isFriend(). initDataFromIntent stores the passed
 * RosterElementEntity in friendInfoForInit, which initViews, initListeners and the async tasks all
 * read, so it must be set before they run. initViews binds the views, picks friend or stranger
 * labels, draws the entity through refreshToView and starts a photo preview download.
 * refreshToView also starts a photo and voice count query. After remark editing, onActivityResult
 * redraws only the remark section from the friends list. The title bar "more" menu offers friend
 * deletion after a confirm dialog.
 */
package com.braravex.y.logic.sns_friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.widget.ChoiceItemPopWindow;
import com.android.widget.DataLoadableActivity;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.cache.FriendsListProvider;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.chat_friend.FriendChattingActivity;
import com.braravex.y.logic.more.avatar.AvatarHelper;
import com.braravex.y.logic.profile.ProfileHelper;
import com.braravex.y.logic.profile.photo.UploadPhotoHelper;
import com.braravex.y.logic.sns_friend.impl.SendFriendReqUIWrapper;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.network.http.async.DeleteFriendAsync;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.ToolKits;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.http.logic.dto.TimeToolKit;
import com.valvotra.htjxuser.R;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * 好友信息Activity。
 * <p>
 * 此Activity，用户已经加为好友（显示与好友聊天界面）和未加为好友（显示临时聊天界面）时共用。
 */
public class FriendInfoActivity extends DataLoadableActivity
{
	/**
	 * Log tag, also used for the warning logged when refreshToView gets an unusable argument.
	 */
	private static String TAG = FriendInfoActivity.class.getSimpleName();
	
	/**
	 * Request code passed to startActivityForResult for the remark edit screen; onActivityResult
	 * matches on it before reloading remark data.
	 */
	public final int REQUEST_CODE_FOR_GO_TO_REMARK_EDIT = 1;
	
	/*******************************************************************************************************/
	// Header布局上方的控件
	private Button btnMore = null;
	/**
	 * Replaced by a new window on each showMenuWindow call; the item listener dismisses whichever
	 * window this field holds at click time.
	 */
	private MorePopWindow menuWindow = null;
	
	// Header布局中的控件（相册布局、语音贴布局等）
	// 相册布局
	private ViewGroup layoutOfPhotos = null;
	// 语音贴布局
	private ViewGroup layoutOfPVoices = null;
	// 相册里面的数字，只有相册里有东西时才显示
	private TextView viewPhotosCount = null;
	// 语音贴里面的数字，只有语音贴里有东西时才显示
	private TextView viewPVoicesCount = null;
	// 昵称
	private TextView viewNickname = null;
	// 昵称（原始的备注名前面的用户昵称）
	private TextView viewOriginalNickname = null;
	// BD号
	private TextView viewUid = null;
	// 注册时间
	private TextView viewRegisterTime = null;
	// 状态
	private TextView viewStatus = null;
	// 最后登陆时间
	private TextView viewLatestLoginTime = null;
	// 重要：客人（非好友关系）标志
	private TextView viewGuestFlag = null;
	// 座右铭
	private TextView viewWhatsup = null;
	
	// 备注说明
	private TextView viewOtherCaption = null;
	// 头像
	private ImageView viewAvadar = null;
	
	// 底部右边按钮
	private Button btnBottomRight = null;

	// 底部左边按钮
	private Button btnBottomLeft = null;
	
	// ——————————好友备注相关功能模块
	private ViewGroup layoutRemark = null;
	/**
	 * The remark section views from here down are only made visible and given listeners when the
	 * user is a friend.
	 */
	private ViewGroup layoutMobileNum = null;
	private ViewGroup layoutMoreDesc = null;
	private View viewMobileNumHSeperator = null;
	private View viewMoreDescHSeperator = null;
	private Button btnRemark = null;
	private Button btnMobileNum = null;
	private Button btnMoreDesc = null;
	private TextView viewMobileNum = null;
	private TextView viewMoreDesc = null;
	
	/*******************************************************************************************************/
	// UI界面相关数据（内容来自外部传进来的值）
	private RosterElementEntity friendInfoForInit = null;
	
	/*******************************************************************************************************/
	@Override
	protected void initDataFromIntent()
	{
		// The parser returns a list and the entity is taken from element 0; the later code assumes
		// the result is non-null.
		Intent it = getIntent();
	
		// 本方法只能用于检索Activity传进来的数据
		this.friendInfoForInit = (RosterElementEntity) IntentFactory.parseFriendInfoIntent(it).get(0);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{  
		// Assigned at the start of this method, ahead of the getCustomeTitleBar() call in the
		// friend branch below.
		this.customeTitleBarResId = R.id.sns_friend_info_form_titleBar;
		
		// 设置本界面xml布局文件
		setContentView(R.layout.sns_friend_info);

		/* ————显示用户信息所必须的views（开始） */
		// 好友昵称
		viewNickname = (TextView)findViewById(R.id.sns_friend_info_form_nickNameView);
		// 好友昵称（原始，在有备注好友时，此textview有意义）
		viewOriginalNickname = (TextView)findViewById(R.id.sns_friend_list_form_item_originalNickNameView);
		// BD号
		viewUid = (TextView)findViewById(R.id.sns_friend_info_form_uidView);
		// 注册时间
		viewRegisterTime = (TextView)findViewById(R.id.sns_friend_info_form_registerTimeView);
		// 好友最后登陆时间
		viewLatestLoginTime = (TextView)findViewById(R.id.sns_friend_info_form_latestLoginTimeView);
		// 客人标志（非好友关系）
		viewGuestFlag = (TextView)findViewById(R.id.sns_friend_info_form_guestFlagView);
		// 底部右边按钮
		btnBottomRight = (Button)findViewById(R.id.sns_friend_info_form_addFriendBtn);
		// 底部左边按钮
		btnBottomLeft = (Button)findViewById(R.id.sns_friend_info_form_temporay_chat_ex_btn);
		// 好友头像
		viewAvadar = (ImageView)findViewById(R.id.sns_friend_info_form_friendAdavarImageView);
		// 状态
		this.viewStatus = (TextView)findViewById(R.id.sns_friend_list_form_item_status);
		// 座右铭
		this.viewWhatsup = (TextView)findViewById(R.id.sns_friend_list_form_item_whatsupView);
		// 备注说明
		this.viewOtherCaption = (TextView)findViewById(R.id.sns_friend_list_form_item_othercaptionView);
		
		/* ————显示用户多媒体信息所必须的views（开始） */
		// 相册布局
		layoutOfPhotos = (ViewGroup)findViewById(R.id.sns_friend_list_form_item_photos_LL);
		// 语音贴布局
		layoutOfPVoices = (ViewGroup)findViewById(R.id.sns_friend_list_form_item_profilevoices_LL);
		// 照片数量、语音贴数量
		viewPhotosCount = (TextView)findViewById(R.id.sns_friend_list_form_item_photos_count);
		viewPVoicesCount = (TextView)findViewById(R.id.sns_friend_list_form_item_pvoices_count);

		/*-------------------------------------------------------*/
		/* 好友备注相关功能模块（好友备注、手机号、心情说） */
		// 好友备注相关布局模块
		layoutRemark = (ViewGroup)findViewById(R.id.sns_friend_list_form_layout_remark);
		// 手机号布局
		layoutMobileNum = (ViewGroup)findViewById(R.id.sns_friend_list_form_item_mobileNumLayout);
		// 心情说
		layoutMoreDesc = (ViewGroup)findViewById(R.id.sns_friend_list_form_item_moreDescLayout);
		// 手机号、心情说上方的分隔线
		viewMobileNumHSeperator = findViewById(R.id.sns_friend_list_form_item_mobileNumHSeperator);
		viewMoreDescHSeperator = findViewById(R.id.sns_friend_list_form_item_moreDescHSeperator);
		// 备注名 || 手机号 || 心情说
		btnRemark = (Button)findViewById(R.id.sns_friend_list_form_item_setRemarkBtn);
		btnMobileNum = (Button)findViewById(R.id.sns_friend_list_form_item_mobileNumBtn);
		btnMoreDesc = (Button)findViewById(R.id.sns_friend_list_form_item_moreDescBtn);
		// 手机号 || 心情说
		viewMobileNum = (TextView)findViewById(R.id.sns_friend_list_form_item_mobileNum_text);
		viewMoreDesc = (TextView)findViewById(R.id.sns_friend_list_form_item_update_moreDesc_text);
		/*-------------------------------------------------------*/

		if(isFriend())
		{
			//set好友信息界面中按钮1（视频聊天）的显示文字、颜色、图片等
			btnBottomRight.setText($$(R.string.sns_friend_info_form_info_friend_video_chat));
			// Friend case: the right button starts a video call and the left one opens normal
			// chat; the guest flag is hidden and the remark section shown.
			btnBottomRight.setTextColor(this.getResources().getColor(R.color.common_list_light_blue_for_text));
			WidgetUtils.setDrawLeft(this, R.drawable.sns_friend_info_form_video_ico, btnBottomRight);
			//set好友信息界面中按钮2（聊天）的显示文字、颜色、图片等
			btnBottomLeft.setText($$(R.string.sns_friend_info_form_info_friend_chat));
			viewGuestFlag.setVisibility(View.GONE);
			
			// btnMore is only assigned in this branch, so initListeners also guards its listener
			// with isFriend().
			layoutRemark.setVisibility(View.VISIBLE);
			//显示右上角的更多按钮
			btnMore = getCustomeTitleBar().getRightGeneralButton(R.drawable.common_title_btn_more);
		}
		else
		{
			//set非好友（即陌生人）用户中按钮1（添加好友）的显示文字、图片等
			btnBottomRight.setText($$(R.string.sns_friend_info_form_info_add_friend));
			// Stranger case: the right button sends a friend request and the left one opens
			// temporary chat; the remark section is hidden.
			WidgetUtils.setDrawLeft(this, R.drawable.sns_friend_info_form_add_ico, btnBottomRight);
			//set非好友（即陌生人）用户中按钮2（临时聊天）的显示文字、颜色、图片等
			btnBottomLeft.setText($$(R.string.sns_friend_info_form_info_temporay_chat_ex));
			
			layoutRemark.setVisibility(View.GONE);
			// The guest flag reads "管理员" when the uid is a system admin account, otherwise the
			// guest string resource.
			viewGuestFlag.setText(ToolKits.isSystemAdmin(this.friendInfoForInit.getUser_uid()) ? "管理员" : $$(R.string.sns_friend_info_form_info_guest_flag));
		}

		// 设置好友信息标题栏中的文字
		setTitle(R.string.sns_friend_info_form_title);
		
		// 当界面一进来后，不要显示“加载数据中”的提示
		this.setLoadDataOnCreate(false);

		// 刷新到界面
		this.refreshToView(this.friendInfoForInit);
		
		// 异步查询照片预览
		new PreviewPhotosAsyncTask(this).execute();
	}
	
	@Override
	protected void initListeners()
	{
		// Same condition as in initViews, since btnMore stays null for strangers.
		if(isFriend())
		{
			//显示更多菜单按钮的监听处理
			btnMore.setOnClickListener( (v)->{
				showMenuWindow();
			});
		}
		
		//底部右边按钮（好友时为视频聊天，否则为添加好友）的监听处理
		btnBottomRight.setOnClickListener( (v)->{
			// Both bottom buttons only pass the not-myself check; the friend check is off because
			// each button already branches on isFriend() itself.
			if(!this.checkValidForTempChat(true, false))
				return;

			if(isFriend())
			{
				FriendChattingActivity.gotoRealtimeVideoChatCall(this, friendInfoForInit.getUser_uid(), friendInfoForInit.getNickname());
			}
			else
			{
				RosterElementEntity me = this.imc().getLocalUserInfo();
				// When local user info is missing the string "1" is used, so maxFriend becomes 1;
				// otherwise it is parsed from the local user's getMaxFriend() value.
				int maxFriend = CommonUtils.getIntValue((me==null?"1":me.getMaxFriend()));
				
				SendFriendReqUIWrapper.sendAddFriendRequestWidthDialog(this, friendInfoForInit.getUser_uid(), friendInfoForInit.getNickname(), maxFriend);
			}

		});
		//底部左边按钮（好友时为聊天，否则为临时聊天）的监听处理
		btnBottomLeft.setOnClickListener( (v)->{
			if(!this.checkValidForTempChat(true, false))
				return;
			
			if(isFriend())
			{
				// A friend gets a normal chat screen by uid; a stranger gets a temporary chat that
				// also carries the nickname.
				startActivity(IntentFactory.createChatIntent(self(), friendInfoForInit.getUser_uid()));
			}
			else
			{
				startActivity(IntentFactory.createTempChatIntent(self(), friendInfoForInit.getUser_uid(), friendInfoForInit.getNickname()));
			}
			
		});
		// 好友头像点击时处理
		findViewById(R.id.sns_friend_info_form_friendAdavarImageView).setOnClickListener( (v)->{
			
			// 系统管理员没有头像可显示，跳过
			if(ToolKits.isSystemAdmin(this.friendInfoForInit.getUser_uid()))
			{
				// Admin accounts are stopped here before the avatar file name check below.
				WidgetUtils.showToastLong(self(), "系统账号，没有头像可看哦！", WidgetUtils.ToastType.WARN);
				return;
			}
			
			// 好友信息中包含了头像文件名，就认为该好友已设定了头像
			if(!CommonUtils.isStringEmpty(friendInfoForInit.getUserAvatarFileName()))
			{
				// 显示用户头像
				AvatarHelper.showAvatarImage(self(), friendInfoForInit.getUser_uid(), null);
			}
			else
			{
				// An empty avatar file name means no avatar was set, so a warning toast is shown
				// instead of the viewer.
				WidgetUtils.showToastLong(self(), $$(R.string.user_info_avatar_image_not_exists),
						WidgetUtils.ToastType.WARN);
			}
		});
		
		// 打开用户的相册界面
		layoutOfPhotos.setOnClickListener( (v)->{
			// Guards the click in case the entity from the intent is null; the trailing false is
			// passed straight to the intent factory.
			if (friendInfoForInit != null)
			{
				startActivity(IntentFactory.createPhotosViewActivityIntent(self(), friendInfoForInit.getUser_uid(),
						false));
			}
		});
		// 打开用户的语音贴界面
		layoutOfPVoices.setOnClickListener( (v)->{
			if (friendInfoForInit != null)
			{
				startActivity(IntentFactory.createPVoiceViewActivityIntent(self(), friendInfoForInit.getUser_uid(),
						false));
			}
		});
		
		if(isFriend())
		{
			// One listener is shared by the remark, phone and mood buttons, so all three open the
			// same edit screen and come back through onActivityResult.
			View.OnClickListener editListener = (e)->{
				// 打开好友备注编辑界面
				Intent i = IntentFactory.createFriendRemarkEditIntent(self(), friendInfoForInit.getUser_uid());
				startActivityForResult(i, REQUEST_CODE_FOR_GO_TO_REMARK_EDIT);
			};
			// info页面中好友备注按钮的事件监听
			btnRemark.setOnClickListener(editListener);
			// info页面中手机号按钮的事件监听
			btnMobileNum.setOnClickListener(editListener);
			// info页面中心情说按钮的事件监听
			btnMoreDesc.setOnClickListener(editListener);
		}
	}
	
	/**
	 * 校验，是否满足可以发起临时聊天的条件。
	 * 返回true时表示可以发起临时聊天，否则不可以。
	 * 
	 * @param checkIfMeself 是否校验对方不是自己
	 * @param checkIsFriend 是否校验对方还不是好友
	 * @return
	 */
	private boolean checkValidForTempChat(boolean checkIfMeself, boolean checkIsFriend)
	{
		// 如果需要校验对方不是自己，就校验之
		if(checkIfMeself)
		{
			// lu() may be null; the uid then stays null, equals(null) is false, and the check
			// passes.
			String localUidCopyForThread = this.lu() != null ? lu().getUser_uid() : null;
			// 不可能跟自己聊天
			if(friendInfoForInit.getUser_uid().equals(localUidCopyForThread))
			{
				// Example: tapping chat on one's own profile, where both uids match, shows the
				// self tip and returns false, so the listener stops.
				WidgetUtils.showToastLong(self(), $$(R.string.sns_friend_info_form_tempchat_self_tip), WidgetUtils.ToastType.WARN);
				return false;
			}
		}
		
		// 如果需要校验是否为好友，就校验之
		if(checkIsFriend)
		{
			if(isFriend())
			{
				// The nickname is inserted into the "already added" tip text.
				WidgetUtils.showToastLong(self(), com.android.ToolKits.i18n(this, R.string.sns_friend_info_form_tempchat_hasadd_tip, friendInfoForInit.getNickname()), WidgetUtils.ToastType.WARN);
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 判断好友列表中是否有ta。
	 * 
	 * @return true表示ta已是自己的好友，否则表示不在自己的好友列表中
	 */
	private boolean isFriend()
	{
		// Asks the friends list provider on each call, so the answer follows the current roster
		// rather than a cached flag.
		FriendsListProvider friendsListProvider = imc().getFriendsListProvider();
		// False when the entity or the provider is null, so a missing roster makes the screen
		// behave as for a stranger.
		return this.friendInfoForInit != null
				&& friendsListProvider != null
				&& friendsListProvider.isUserInRoster2(this.friendInfoForInit.getUser_uid());
	}

	/**
	 * Fills the header from the given entity; afterwards it either shows an error dialog or starts
	 * the photo and voice count query, whichever branch above ran.
	 */
	@Override
	protected void refreshToView(Object dateToView)
	{
		// 异常处理
		if (dateToView == null || !(dateToView instanceof RosterElementEntity))
		{
			// Bad input is logged and toasted, but the method goes on to the friendInfoForInit
			// check below.
			Log.w(TAG, "dateToView=" + dateToView);
			
			// 正常流程中不应出现的场景，为防止意外所以加此提示
			WidgetUtils.showToast(this, "dateToView="+dateToView, WidgetUtils.ToastType.WARN);
		}
		else
		{
			// ** 更新UI视图中好友的状态信息
			RosterElementEntity friendInfo = (RosterElementEntity) dateToView;
				
			// 显示好友昵称（优先用备注显示，最后用原始昵称显示）
			this.viewNickname.setText(friendInfo.getNickNameWithRemark());
			// 好友昵称（原始的，如果同时有备注名时有意义）
			viewOriginalNickname.setText("昵称："+friendInfo.getNickname());
			// 显示好友uid
			this.viewUid.setText(friendInfo.getUser_uid());
			// 显示好友注册时间
			this.viewRegisterTime.setText(friendInfo.getRegister_time());
			// 如果值为null或""，则显示为“从未登陆”，否则显示最后登陆时间字符串
			this.viewLatestLoginTime.setText(CommonUtils.isStringEmpty(
					friendInfo.getLatest_login_time()) ? "从未登陆" : getLatestLoginTimeStr(friendInfo.getLatest_login_time()));
			
			// 根据friend的在线状态显示其状态信息
			this.viewStatus.setText($$(friendInfo.isOnline() ? R.string.sns_friend_list_form_item_status_online
					: R.string.sns_friend_list_form_item_status_offline));
			// Online and offline states each choose both a text resource and a color resource.
			this.viewStatus.setTextColor(
					friendInfo.isOnline() ? getResources().getColor(R.color.sns_friend_list_form_item_status_txt_color_online)
							: getResources().getColor(R.color.sns_friend_list_form_item_status_txt_color_offline));
			
			// 只有在有“座右铭”时才显示之
			if(!CommonUtils.isStringEmpty(friendInfo.getWhatsUp(), true))
				this.viewWhatsup.setText(friendInfo.getWhatsUp());
			// 备注说明
			if(!CommonUtils.isStringEmpty(friendInfo.getUserDesc(), true))
				this.viewOtherCaption.setText(friendInfo.getUserDesc());
			else
				this.viewOtherCaption.setText("-");
			
			// 显示性别图片
			int resId = friendInfo.isMan()?R.drawable.sns_friend_list_form_item_male_img
					:R.drawable.sns_friend_list_form_item_female_img;
			// setCompoundDrawables draws with the drawable's own bounds, so setBounds below gives
			// the icon its natural size; without it the icon would have zero size.
			Drawable img = getResources().getDrawable(resId);
			// 设置图标：前四个参数的单位是象素（px）。
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			// 在状态的右边绘制男、女性别图标
			this.viewStatus.setCompoundDrawables(null, null, img, null);
			
			// ui上显示头像
			if(!CommonUtils.isStringEmpty(friendInfoForInit.getUserAvatarFileName()))
			{
				// Avatar file name and uid are read from friendInfoForInit, not from the argument;
				// with no file name the ImageView keeps whatever the layout gave it.
				ImageCacheLoader.loadAvatarImgWithGlide(this, friendInfoForInit.getUser_uid()
						, friendInfoForInit.getUserAvatarFileName(), viewAvadar
						, 35
						, R.drawable.default_avatar_yuan_70_3x
						, true
						, true);
			}
			
			// 好友备注相关信息显示到ui
			refreshToViewForRemark(friendInfo);
		}
		
		// A null friendInfoForInit leaves no uid to query with, so only the restart dialog is
		// shown.
		if(this.friendInfoForInit == null)
		{
			// 界面数据没有初始化好，属于异常状态，提示用户重新启动APP
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("APP出现了未知异常，请退出后再重新启动应用！")
					.setPositiveButton($$(R.string.general_ok), null)
					.show();
		}
		else
		{
			// 异步查询照片及语音贴数量
			new ProfileHelper.QueryPhotosAndPVoiceCountAsyncTask(this, friendInfoForInit.getUser_uid())
			{
				// Only a positive count shows the album layout and its number; for zero just the
				// number is hidden and the layout's visibility is left unchanged.
				@Override
				protected void onPostExecute_findPhotoCount(int found)
				{
					// 有照片时显示之
					if (found > 0)
					{
						layoutOfPhotos.setVisibility(View.VISIBLE);
						viewPhotosCount.setVisibility(View.VISIBLE);
						viewPhotosCount.setText(String.valueOf(found));
					}
					else
					{
						viewPhotosCount.setVisibility(View.GONE);
					}
				}

				// Same rule as the photo count, applied to the voice post layout and its number.
				@Override
				protected void onPostExecute_findPVoiceCount(int found)
				{
					// 有语音贴时显示之
					if (found > 0)
					{
						layoutOfPVoices.setVisibility(View.VISIBLE);
						viewPVoicesCount.setVisibility(View.VISIBLE);
						viewPVoicesCount.setText(String.valueOf(found));
					}
					else
					{
						viewPVoicesCount.setVisibility(View.GONE);
					}
				}
			}.execute();
		}
	}
	
	/**
	 * 将好友备注相关信息刷新到ui。
	 * <p>
	 * 注意：只有当用户已是好友时，才将刷新备注相关信息到ui，否则不会做这件事的。
	 * 
	 * @param friendInfo 好友信息对象实体
	 */
	private void refreshToViewForRemark(RosterElementEntity friendInfo)
	{
		// （无论是否是好友关系）始终显示昵称
		this.viewNickname.setText(friendInfo.getNickNameWithRemark());
		
		// 非好友关系时不显示备注
		if(isFriend())
		{
			// 设置了备注名时，就显示其原昵称（否则昵称就是用户原始昵称，此textview不须显示）
			if(!CommonUtils.isStringEmpty(friendInfo.getFriendRemark()))
				this.viewOriginalNickname.setVisibility(View.VISIBLE);
			else
				this.viewOriginalNickname.setVisibility(View.GONE);
		
			// 好友手机号
			this.viewMobileNum.setText(friendInfo.getFriendMobileNum());
			// 好友心情
			this.viewMoreDesc.setText(friendInfo.getFriendMoreDesc());
			
			// 手机号信息布局：不存在手机号就不显示
			if(!CommonUtils.isStringEmpty(friendInfo.getFriendMobileNum(), true))
			{
				// The phone row and its separator line are shown or hidden together; the text was
				// already set above even when empty.
				layoutMobileNum.setVisibility(View.VISIBLE);
				viewMobileNumHSeperator.setVisibility(View.VISIBLE);
			}
			else
			{
				layoutMobileNum.setVisibility(View.GONE);
				viewMobileNumHSeperator.setVisibility(View.GONE);
			}
			
			// 心情说信息布局：不存在心情说就不显示
			if(!CommonUtils.isStringEmpty(friendInfo.getFriendMoreDesc(), true))
			{
				// The mood row and its separator follow the same paired rule as the phone row.
				layoutMoreDesc.setVisibility(View.VISIBLE);
				viewMoreDescHSeperator.setVisibility(View.VISIBLE);
			}
			else
			{
				layoutMoreDesc.setVisibility(View.GONE);
				viewMoreDescHSeperator.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results other than RESULT_OK return here, so super.onActivityResult is only reached for
		// OK results.
		if(resultCode != RESULT_OK)
			return;
		
		// 从好友备注编辑界面返回后，用好友列表中的最新信息刷新备注相关ui
		if(requestCode == REQUEST_CODE_FOR_GO_TO_REMARK_EDIT && friendInfoForInit != null)
		{
			// Reloads the entry from the friends list by uid instead of using friendInfoForInit,
			// so edits saved by the remark screen appear; a null lookup leaves the UI unchanged.
			RosterElementEntity latestFriendInfo = imc().getFriendsListProvider()
					.getFriendInfoByUid2(friendInfoForInit.getUser_uid());
			if(latestFriendInfo != null)
				refreshToViewForRemark(latestFriendInfo);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 生成上次登陆时间的显示字符串。
	 * 
	 * @param timestampWithGMT 从api接口返回的timestamp时间
	 * @return
	 */
	private static String getLatestLoginTimeStr(String timestampWithGMT)
	{
		// Formats with the pattern yyyy-MM-dd HH:mm, so the result is shown to the minute with no
		// seconds.
		return TimeToolKit.convertTimstampToDefaultTimeZone(timestampWithGMT, "yyyy-MM-dd HH:mm");
	}
	
	// 父类中必须覆盖实现的后台数据拉取方法，本界面不需要，直接返回null即可
	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}
	
	/**
	 * Bottom pop-up with a delete button and a cancel button; the delete click is handled by the
	 * listener passed in from showMenuWindow.
	 */
	private class MorePopWindow extends ChoiceItemPopWindow
	{
		private Button btnDelete = null;
		private Button btnCancel = null;
		
		public MorePopWindow(Activity context, View.OnClickListener mItemsOnClick)
		{
			// Passes the menu layout resource and the id of its pop layout to ChoiceItemPopWindow.
			super(context, mItemsOnClick, R.layout.sns_friend_info_popmenu_dialog, R.id.sns_friend_info_popmenu_dialog_pop_layout);
		}

		/**
		 * Binds both buttons from the inflated menu view; cancel gets the base class listener, so
		 * the external listener only ever receives the delete button.
		 */
		@Override
		protected void initContentViewComponents(View mMenuView)
		{
			// “删除该好友”按钮
			btnDelete = (Button)mMenuView.findViewById(R.id.sns_friend_info_popmenu_dialog_btn_delete);
			// 取消按钮
			btnCancel = (Button)mMenuView.findViewById(R.id.sns_friend_info_popmenu_dialog_btn_cancel);
			// 设置取消按钮的行为
			btnCancel.setOnClickListener(createCancelClickListener());
			// 设置删除好友按钮的监听(由外面传进来)
			btnDelete.setOnClickListener(mItemsOnClick);
		}
	}
	
	/**
	 * 显示好友详情界面上更多功能的菜单对话框。
	 */
	public void showMenuWindow()
	{
	    // The window is dismissed for any item click; only a delete click then opens the yes/no
	    // confirm dialog.
	    View.OnClickListener itemsOnClick = (e)->{
			// 隐藏底部窗口
			menuWindow.dismiss();
			
			// 好友删除按钮被点击
			if (e.getId() == R.id.sns_friend_info_popmenu_dialog_btn_delete)
			{
				// The confirm message is built with MessageFormat from the name as displayed,
				// remark first; choosing yes runs DeleteFriendAsync with the whole entity, and no
				// just closes.
				new AlertDialog.Builder(self())
						.setTitle(R.string.roster_list_delete_title)
						.setMessage(
								MessageFormat.format($$(R.string.roster_list_delete_confirm_message),
										friendInfoForInit.getNickNameWithRemark()))
						.setPositiveButton(R.string.general_yes, (dialog, which)->{
							// 发送删除好友的命令
							new DeleteFriendAsync(self()).execute(friendInfoForInit);
						})
						.setNegativeButton(R.string.general_no, null)
						.show();
			}
		};

		// The listener above reads menuWindow, which is assigned here before the window can be
		// clicked.
		menuWindow = new MorePopWindow(this, itemsOnClick);
		// 显示窗口
		menuWindow.showAtLocation((View) this.findViewById(R.id.sns_friend_info_MainLL), 
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}
	
	/**
	 * 异步加载相册预览缩略照片并显示。
	 */
	public class PreviewPhotosAsyncTask extends AsyncTask<Object,Integer,DataFromServer>
	{
		/**
		 * Context used both to build thumbnail download URLs and as the Glide loading context.
		 */
		private Context parentActivity = null;
		
		public PreviewPhotosAsyncTask(Context parentActivity)
		{
			this.parentActivity = parentActivity;
		}
		/**
		 * Runs off the UI thread and only fetches data; all view work waits for onPostExecute.
		 */
		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			// 加载相册预览缩略照片列表
			return HttpRestHelper.queryPhotosPreviewListFromServer(friendInfoForInit.getUser_uid());
		}
		
		/**
		 * Runs on the UI thread; a null or unsuccessful result leaves the preview area as the
		 * layout defines it.
		 */
		@Override
		protected void onPostExecute(DataFromServer dfs)
		{
			if (dfs != null && dfs.isSuccess())
			{
				try
				{
					// 返回的数据为json格式
					Gson gson = new Gson();
			
					// The return value is parsed as a JSON array of arrays into raw Vectors; each
					// inner row describes one photo.
					@SuppressWarnings({ "unchecked", "rawtypes" })
					Vector<Vector> photoList = gson.fromJson((String) dfs.getReturnValue()
							, new TypeToken<Vector<Vector>>(){}.getType());

					// photoList中有值时才显示预览
					if(photoList.size() > 0)
					{
						// 照片预览布局
						ViewGroup previewLayout  = (ViewGroup)findViewById(R.id.sns_friend_list_form_item_photos_previewLL);
						
						// 显示照片预览用的ImageView
						ImageView[] previewViews  = new ImageView[]{(ImageView)findViewById(R.id.sns_friend_list_form_item_photos_preview1View)
								, (ImageView)findViewById(R.id.sns_friend_list_form_item_photos_preview2View)
								, (ImageView)findViewById(R.id.sns_friend_list_form_item_photos_preview3View)
								, (ImageView)findViewById(R.id.sns_friend_list_form_item_photos_preview4View)};

						// 当有照片缩略时才显示预览view
						previewLayout.setVisibility(View.VISIBLE);
						
						// Index into previewViews, advanced once per photo so that list order maps
						// to the preview slots.
						int i = 0;
						for (@SuppressWarnings("rawtypes") Vector photo : photoList)
						{
							// Element 0 of each row is the photo file name; the thumbnail is
							// fetched by adding the "th_" prefix to it.
							String thImgFileName = (String) photo.get(0);// name
							
							ImageView thImgView = previewViews[i];
							// 当有照片缩略时才显示预览view
							thImgView.setVisibility(View.VISIBLE);

							// Loads the thumbnail URL into the current slot, with the default
							// image resource used as its placeholder.
							ImageCacheLoader.loadImgWithGlide(parentActivity
									, UploadPhotoHelper.getPhotoDownloadURL(parentActivity, "th_" + thImgFileName)
									, null
									, thImgView
									, 6
									, R.drawable.common_default_img_no_border_50dp_3x_r18px
									, -1
									, false
									, false);

							i++;
						}
					}
				} catch (Exception e)
				{
					// Parse, cast and loading failures are logged here; slots filled before the
					// failure stay visible.
					Log.w(PreviewPhotosAsyncTask.class.getSimpleName(), e.getMessage(), e);
				}
			}
		}
	}
}
