/*
 * Shows the local user's nickname, chat ID, avatar and the app version, and hosts the settings
 * buttons for the user page, message tone, help, about, logout and version check. refreshDatas
 * fills these fields on every onResume and again when the user page returns RESULT_OK. The
 * message-tone checkbox listener is the single place that saves the tone preference; the tone
 * button only flips the checkbox. The version check runs VersionCheckAsyncTask, which asks the
 * server in the background and then shows either an update dialog or an up-to-date notice.
 */
package com.braravex.y.logic.more;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.AutoUpdateDaemon;
import com.android.widget.BaseFragment;
import com.android.widget.DataLoadingAsyncTask2;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.main.loginimpl.LoginHelper;
import com.braravex.y.logic.more.avatar.AvatarHelper;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PreferencesToolkits;
import com.braravex.y.utils.ToolKits;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.common.dto.AutoUpdateInfoFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;

/**
 * 个人首页Fragment.
 */
public class MyFragment extends BaseFragment
{
	private final static String TAG = "MyFragment";

	/**
	 * onActivityResult matches this request code to refresh after UserActivity closes, so it must
	 * stay distinct from any other request code this fragment uses.
	 */
	public static final int REQUEST_CODE_FOR_GO_TO_USER$ACTIVITY = 1;
	
	private Button aboutUsBtn = null;
	private Button exitBtn = null;
	private Button helpBtn = null;
	private Button versionBtn = null;
	private ViewGroup currentUserBtn;
	private Button msgToneBtn;
	private CheckBox msgToneChkBox;
	private ImageView viewlocalUserAvatar = null;
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// 刷新数据
		this.refreshDatas();
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container)
	{
		View contentView = inflater.inflate(R.layout.main_my_fragment, container, false);
		
		currentUserBtn = (ViewGroup)contentView.findViewById(R.id.main_more_settings_currentUserBtn);
		msgToneChkBox = (CheckBox)contentView.findViewById(R.id.sms_block_info_switch);

		msgToneBtn = (Button)contentView.findViewById(R.id.main_more_settings_recordLoginNameBtn);
		exitBtn = (Button)contentView.findViewById(R.id.main_more_settings_exitSystemBtn);
		aboutUsBtn = (Button)contentView.findViewById(R.id.main_more_settings_aboutBtn);
		helpBtn = (Button)contentView.findViewById(R.id.main_more_settings_helpBtn);
		viewlocalUserAvatar = (ImageView)contentView.findViewById(R.id.main_more_settings_avatarView);
		
		versionBtn = (Button)contentView.findViewById(R.id.main_more_settings_currentVersionBtn);
		
		// The checkbox starts from the stored preference, so the switch shows the saved tone
		// state.
		msgToneChkBox.setChecked(PreferencesToolkits.isAPPMsgToneOpen(this.getContext()));
		
		return contentView;
	}
	
	@Override
	protected void initListeners()
	{
		// 头像显示的点击事件处理
		viewlocalUserAvatar.setOnClickListener((v) ->{
			// Nothing happens when lu() returns null; otherwise the avatar is shown for that
			// user's uid.
			RosterElementEntity localUserInfo = this.lu();
			if(localUserInfo != null) {
				AvatarHelper.showAvatarImage(getActivity(), localUserInfo.getUser_uid(), null);
			}
		});
		
		currentUserBtn.setOnClickListener((v) -> {
			startActivityForResult(new Intent(getContext(), UserActivity.class)
					, REQUEST_CODE_FOR_GO_TO_USER$ACTIVITY);
		});

		exitBtn.setOnClickListener((v) ->{
				// Logout asks for confirmation first. Only the positive button calls
				// ToolKits.exitAndGotoLogin, and cancel just closes the dialog.
				new AlertDialog.Builder(getContext())
	        	.setTitle(this.$$(R.string.general_are_u_sure))
	        	.setMessage(this.$$(R.string.main_more_msg_tone_exit_to_login))
	        	.setPositiveButton(this.$$(R.string.general_ok), 
	        			(dialog, which)->{
	        				// 退出到登录界面
	        				ToolKits.exitAndGotoLogin(getActivity());
	        			}
	        	)
	        	.setNegativeButton(this.$$(R.string.general_cancel), null)
	        	.show();
		});
		
		aboutUsBtn.setOnClickListener((v)-> {
			Intent intent = new Intent(getContext(), AboutActivity.class);
			startActivity(intent);
		});
		
		msgToneBtn.setOnClickListener((v) -> {
			// Flipping the checkbox fires its change listener below, so tapping the row and
			// tapping the switch both go through the same save-and-toast path.
			msgToneChkBox.setChecked(!msgToneChkBox.isChecked());
		});
		
		msgToneChkBox.setOnCheckedChangeListener((compoundButton, checked)-> {
			PreferencesToolkits.setAPPMsgToneOpen(getActivity(), checked);
			WidgetUtils.showToast(getActivity(), $$(checked?
					R.string.main_more_msg_tone_opend_hint:R.string.main_more_msg_tone_closed_hint), WidgetUtils.ToastType.OK);
		});

		
		helpBtn.setOnClickListener((v)-> {
			startActivity(IntentFactory.createHelpActivityIntent(MyFragment.this.getActivity(), 0, true));
		});
		
		versionBtn.setOnClickListener((v)-> {
			new MyFragment.VersionCheckAsyncTask().execute();
		});
		
	}

	private void refreshDatas()
	{
		// Any failure here, such as getView() returning null before the layout exists or after it
		// is destroyed, is logged as a warning and skips the rest of the refresh.
		try
		{
			RosterElementEntity myInfo = this.lu();
			
			// Nickname and chat ID are filled only when lu() returns non-null, but the version
			// line below is written in either case.
			if(myInfo != null)
			{
				((TextView) this.getView().findViewById(R.id.main_more_settings_currentUserInfoView)).setText(myInfo.getNickname());
				((TextView) this.getView().findViewById(R.id.main_more_settings_kchatIdView)).setText("Chat ID: "+myInfo.getUser_uid());
			}

			((TextView) this.getView().findViewById(R.id.main_more_settings_currentVersionInfoView)).setText(LoginHelper.getAPKVersionName() + "("+ LoginHelper.getAPKVersionCode() + ")");

			if(myInfo != null)
				ImageCacheLoader.loadAvatarImgWithGlide(this, myInfo.getUser_uid(), myInfo.getUserAvatarFileName(), viewlocalUserAvatar
						, 30, R.drawable.default_avatar_yuan_60_3x, false, false);

		}
		catch (Exception e1)
		{
			Log.w(TAG, e1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed results return here, before the switch and before
		// super.onActivityResult is reached.
		if (resultCode != Activity.RESULT_OK)
		{
			return;
		}

		switch(requestCode)
		{
			case REQUEST_CODE_FOR_GO_TO_USER$ACTIVITY:
				// 从个人信息页返回：昵称、头像可能已修改，按本地用户的最新资料刷新
				this.refreshDatas();
			break;
		}
		
		
		// This is reached only for RESULT_OK, after any refresh, so the superclass sees OK results
		// for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}	
	
	// ##版本检查
	//////////////////////////////////////////////////////////////////////////////////////////////
	protected class VersionCheckAsyncTask extends DataLoadingAsyncTask2<Object, Integer, DataFromServer>
	{
		/**
		 * The version check works in three steps. doInBackground posts the current version code to
		 * the server, onPostExecuteImpl turns the reply into a dialog, and this constructor hands
		 * the host activity and loading text to DataLoadingAsyncTask2.
		 */
		public VersionCheckAsyncTask()
		{
			super(MyFragment.this.getActivity(), MyFragment.this.$$(R.string.main_more_version_check_loading));
		}

		@Override
		protected DataFromServer doInBackground(Object... parems) {
			// The version code goes to the server as text; for example, 21 is sent as "21".
			return HttpRestHelper.submitCheckUpdateToServer(""+LoginHelper.getAPKVersionCode());
		}

		@Override
		protected void onPostExecuteImpl(Object jsonOfResult) {
			// The fragment may have been detached while the request ran. Without an activity no
			// dialog can be built, so the result is dropped with a warning.
			if (MyFragment.this.getActivity() == null)
			{
				Log.w(TAG, "getActivity() == null，VersionCheckAsyncTask.onPostExecuteImpl(..)无法继续!");
				return;
			}

			// Only a String reply is parsed. Anything else, including null, is logged as an error
			// and no dialog appears.
			if (!(jsonOfResult instanceof String))
			{
				Log.e(TAG, "服务端返回了无效的登陆反馈信息，result=" + jsonOfResult);
				return;
			}

			final AutoUpdateInfoFromServer aui = HttpRestHelper.parseCheckUpdateFromServer((String) jsonOfResult);

			// 说明有新版本
			if (aui.isNeedUpdate())
			{
				Log.d("MoreActivity", "isNeedUpdate?"+ aui.isNeedUpdate()
						+",getLatestClientAPKVercionCode="+aui.getLatestClientAPKVercionCode()
						+",getLatestClientAPKFileSize="+ aui.getLatestClientAPKFileSize()
						+",getLatestClientAPKURL" + aui.getLatestClientAPKURL());
			
				new AlertDialog.Builder(MyFragment.this.getActivity())
						.setTitle(MyFragment.this.$$(R.string.login_form_have_latest_version))
						.setMessage(MyFragment.this.$$(R.string.login_form_have_latest_version_descrption))
						.setPositiveButton(MyFragment.this.$$(R.string.login_form_have_latest_version_update_now), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{
								//去更新 
								AutoUpdateDaemon ad = new AutoUpdateDaemon(MyFragment.this.getActivity(),
										aui.getLatestClientAPKVercionCode(),
										aui.getLatestClientAPKFileSize(),
										aui.getLatestClientAPKURL());
								// The daemon is built from the reply's latest version code, APK
								// size and APK URL. Any exception from doUpdate becomes an error
								// toast and a debug log instead of leaving the click handler.
								try{
									ad.doUpdate();
								}
								catch(Exception e)
								{
									WidgetUtils.showToast(MyFragment.this.getActivity(),
											MyFragment.this.$$(R.string.login_form_version_error), WidgetUtils.ToastType.ERROR);
									Log.d("MoreActivity", "新版检查和下载时遇到错误，"+e.getMessage(), e);
								}
							}
						})
						.setNegativeButton(MyFragment.this.$$(R.string.login_form_have_latest_version_ignore), null)
						.show();
			}
			// 说明没有新版本
			else
			{
				// No newer version: a single-button notice says the installed build is current.
				new AlertDialog.Builder(MyFragment.this.getActivity())
				.setTitle(R.string.general_prompt)
				.setMessage(R.string.main_more_version_check_is_latest)
				.setPositiveButton(R.string.general_ok, null)
				.show();
			}
		}
	}
}
