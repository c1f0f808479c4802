/*
 * Shows and edits the local user's own profile: nickname, sex, signature, other description and
 * password, plus counts and new-item markers for the photo wall and mood voices. Values come from
 * the local user record held by the IM client manager and are drawn by refreshDatas. Each edit
 * dialog's save button starts a DataAsyncTask whose parameters are an action constant followed by
 * that action's strings. The task picks the HTTP call from the constant and, on a "1" reply,
 * writes the submitted values back into the same record and redraws. The photo and voice pages are
 * opened for a result that carries the new count, and every other activity result is handed to the
 * avatar change wrapper.
 */
package com.braravex.y.logic.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.widget.DataLoadableActivity;
import com.android.widget.DataLoadingAsyncTask2;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.more.avatar.AvatarHelper;
import com.braravex.y.logic.more.avatar.ProfileAvatarChangeWrapper;
import com.braravex.y.logic.profile.ProfileHelper;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PreferencesToolkits;
import com.braravex.y.utils.ToolKits;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.lang.reflect.Field;

public class UserActivity extends DataLoadableActivity
{
	/**
	 * Request codes for the photo wall and mood voice pages. onActivityResult handles only these
	 * two itself and passes every other request code to profilePhotoWrapper.
	 */
	public final static int RESULT_CODE_FOR_UPLOAD_PHOTOS = 1;
	public final static int RESULT_CODE_FOR_UPLOAD_PVOICES = 2;

	/** 本地存储中，用户专属的关于“新增照片”的标识键常量名 */
	public final static String SHARED_PREFERENCES_KEY_MY$PROFILE_PHOTO_NEW = "__my_profile_photo_new__";
	/** 本地存储中，用户专属的关于“新增心情声音”的标识键常量名 */
	public final static String SHARED_PREFERENCES_KEY_MY$PROFILE_VOICE_NEW = "__my_profile_voice_new__";

	private final static String TAG = "UserActivity";
	/**
	 * Action codes placed first in a DataAsyncTask parameter list. doInBackground picks the server
	 * call from them and onPostExecuteImpl picks the follow-up. Base info carries nickname and sex
	 * together, so a nickname edit resends the current sex and a sex edit resends the current
	 * nickname.
	 */
	private final static int IS_CHANGE_BASE_INFO = 0;
	private final static int IS_CHANGE_PASSWORD = 1;
	private final static int IS_CHANGE_WHATSUP = 2;
	private final static int IS_CHANGE_OTHERCAPTION = 3;

	/**
	 * Set in initViews before any view is filled. Successful edits are written into this same
	 * object by the task's completion step.
	 */
	private RosterElementEntity u = null;

	private Button btnNickName = null;// 昵称
	private Button btnQrcode = null;// 二维码
	private Button btnSex = null;// 性别
	private Button btnWhatsup = null;// 个性签名
	private Button btnOthercaption = null;// 其他描述

	private Button btnProfilePhoto = null;// 照片墙
	private Button btnProfileVoice = null;// 心情声音

	private TextView uidTextView;
	private TextView sexTextView;//性别
	private TextView emailTextView;//邮箱
	private TextView nameTextView;//昵称
	private Button changePswBtn=null;//修改密码
	private ImageView viewAvatar = null;//头像

	private TextView whatsupTextView = null;// 个性签名
	private TextView othercaptionTextView = null;// 其他描述

	private TextView viewPhotosCount=null;//照片数
	private TextView viewPVoiceCount=null;//声音数

	/**
	 * Created after refreshDatas in initViews. It receives every activity result that is not a
	 * photo or voice result.
	 */
	private ProfileAvatarChangeWrapper profilePhotoWrapper = null;

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		this.customeTitleBarResId = R.id.user_info_title_bar;

		setContentView(R.layout.user_info);

		nameTextView = (TextView) this.findViewById(R.id.user_info_name_text);
		uidTextView = (TextView) this.findViewById(R.id.user_info_uid_text);
		emailTextView = (TextView) this.findViewById(R.id.user_info_email_text);
		sexTextView = (TextView) this.findViewById(R.id.user_info_sex_text);
		changePswBtn=(Button)this.findViewById(R.id.user_info_update_psw_btn);
		whatsupTextView = (TextView)this.findViewById(R.id.user_info_update_whatsup_text);
		othercaptionTextView = (TextView) this.findViewById(R.id.user_info_update_othercaption_text);

		viewPhotosCount = (TextView) this.findViewById(R.id.user_info_photos_count);
		viewPVoiceCount = (TextView) this.findViewById(R.id.user_info_voices_count);

		viewAvatar = (ImageView) this.findViewById(R.id.main_more_settings_avatarView);

		btnNickName = (Button) this.findViewById(R.id.user_info_nick_nameBtn);
		btnQrcode = (Button) this.findViewById(R.id.user_info_other_qrcodeBtn);
		btnSex = (Button) this.findViewById(R.id.user_info_sexBtn);
		btnWhatsup = (Button) this.findViewById(R.id.user_info_what_s_up_btn);
		btnOthercaption = (Button) this.findViewById(R.id.user_info_other_captionBtn);
		btnProfilePhoto = (Button) this.findViewById(R.id.user_info_photosBtn);
		btnProfileVoice = (Button) this.findViewById(R.id.user_info_profilevoicesBtn);



		this.setTitle(R.string.user_info_title);

		// * 此页面创建时不自动加载数据
		this.setLoadDataOnCreate(false);

		// * 取本地用户个人信息
		u = MyApplication.getInstance(this).getIMClientManager()
				.getLocalUserInfo();

		// * 是否有“新增为照片”和“新增为心情声音”更新标识并更新界面显示
		refreshNewFlags();

		// Relies on u being assigned just above. With no local user the texts stay as the layout
		// defines them and no count query starts.
		refreshDatas();

		profilePhotoWrapper = new ProfileAvatarChangeWrapper(this,
				this.findViewById(R.id.user_info_MainLL));

		loadAvatar();
	}

	@Override
	protected void initListeners()
	{
		viewAvatar.setOnClickListener(v -> {
			RosterElementEntity u = lu();
			if(u != null) {
				AvatarHelper.showAvatarImage(self(), u.getUser_uid(), null);
			}
		});

		// *** 查看二维码
		btnQrcode.setOnClickListener(v -> {
			Intent intent = IntentFactory.createQRCodeGenerateMyIntent(self());
			if(intent != null)
				startActivity(intent);
		});


		/* *****    设置用户昵称开始     ***** */
		btnNickName.setOnClickListener(v -> {
			View view = getLayoutInflater().inflate(R.layout.user_info_update_user_nickname,(ViewGroup) findViewById(R.id.user_info_update_user_nickname_LL));

			final EditText nickNameEdit =(EditText) view.findViewById(R.id.user_info_update_user_nicknameView);

			nickNameEdit.setText((u==null)?"":u.getNickname());

			new AlertDialog.Builder(UserActivity.this)
					.setTitle($$(R.string.user_info_update_nick_name_title))
					.setIcon(R.drawable.user_info_edit_icon_nick)
					.setView(view)
					.setPositiveButton($$(R.string.general_save),(dialog, which) -> {
								// Input that the check counts as empty only shows the validation
								// toast. Otherwise a request goes out when the trimmed text
								// differs from the current nickname, but the untrimmed text is
								// what gets submitted and later stored. Example: current "Ann" and
								// input "Ann " compare equal after the trim, so nothing is sent.
								if (!CommonUtils.isStringEmpty(nickNameEdit.getText().toString()))
								{
									if (!u.getNickname().equals(nickNameEdit.getText().toString().trim()))
									{
										// Passes the current sex so that only the nickname changes
										// in the base-info call.
										new DataAsyncTask().execute(
												IS_CHANGE_BASE_INFO,
												nickNameEdit.getText().toString(),
												u.getUser_sex(),
												u.getUser_uid());
									}
								}
								else
								{
									Toast.makeText(UserActivity.this,
											R.string.user_info_update_nick_name_validate,
											Toast.LENGTH_LONG).show();
								}
							}
					)
					.setNegativeButton($$(R.string.general_cancel), null).show();
		});
		/* *****    设置用户昵称结束     ***** */


		/* *****    设置 个性签名开始     ***** */
		btnWhatsup.setOnClickListener(v -> {
			View view = getLayoutInflater().inflate(R.layout.user_info_update_whatsup,(ViewGroup) findViewById(R.id.user_info_update_what_s_up_LL));

			final EditText whatsupEdit = (EditText) view.findViewById(R.id.user_info_update_whatsupView);

			whatsupEdit.setText((u==null)?"":u.getWhatsUp());

			new AlertDialog.Builder(UserActivity.this)
					.setTitle($$(R.string.user_info_what_s_up))
					.setView(view)
					.setIcon(R.drawable.user_info_edit_icon_whatsup)
					.setPositiveButton($$(R.string.general_save), (dialog, which) -> {
						// Nothing is sent while the trimmed text equals the current signature,
						// where a missing signature counts as empty.
						if (!whatsupEdit.getText().toString().trim().equals(u.getWhatsUp() == null ? "" : u.getWhatsUp()))
						{
							// The untrimmed text is submitted, so leading or trailing spaces reach
							// the server and, on success, the local record.
							new DataAsyncTask().execute(
									IS_CHANGE_WHATSUP,
									whatsupEdit.getText().toString(),
									u.getUser_uid());
						}
					}
							).setNegativeButton($$(R.string.general_cancel),null).show();
		});
		/** *****    设置 个性签名结束     ***** */


		/** *****    设置 其它标题开始     ***** */
		btnOthercaption.setOnClickListener(v -> {
			View view = getLayoutInflater().inflate(R.layout.user_info_update_othercaption,(ViewGroup) findViewById(R.id.user_info_update_othercaption_LL));
			final EditText othercaptionEdit = (EditText) view.findViewById(R.id.user_info_update_othercaptionView);
			othercaptionEdit.setText((u==null)?"":u.getUserDesc());

			new AlertDialog.Builder(UserActivity.this)
					.setTitle($$(R.string.user_info_other_caption))
					.setIcon(R.drawable.user_info_edit_icon_othercaption)
					.setView(view)
					.setPositiveButton($$(R.string.general_save), (dialog, which) -> {

						// Nothing is sent while the trimmed text equals the current description,
						// where a missing description counts as empty.
						if (!othercaptionEdit.getText().toString().trim().equals(u.getUserDesc() == null ? "" : u.getUserDesc())) {
							new DataAsyncTask().execute(IS_CHANGE_OTHERCAPTION,
									othercaptionEdit.getText().toString(),
									u.getUser_uid());
						}
					}
			).setNegativeButton($$(R.string.general_cancel), null)
					.show();
		});
		/** *****    设置 其它标题结束     ***** */


		/** *****    设置 性别开始     ***** */
		btnSex.setOnClickListener(v -> {

			View view = getLayoutInflater().inflate(R.layout.user_info_update_gender,(RadioGroup) findViewById(R.id.user_info_update_gender_radio_group));

			final RadioButton maleButton = view.findViewById(R.id.user_info_update_gender_male);
			final RadioButton femaleButton = view.findViewById(R.id.user_info_update_gender_female);
			// With no local user, or one who is not a man, the female button starts checked.
			if(u != null && u.isMan())
				maleButton.setChecked(true);
			else
				femaleButton.setChecked(true);

			new AlertDialog.Builder(UserActivity.this)
					.setTitle($$(R.string.user_info_update_gender_title))
					.setIcon(R.drawable.user_info_edit_icon_sex).setView(view)
					.setPositiveButton($$(R.string.general_save), (dialog, which) -> {

						// The request is skipped only when the user is already male and male stays
						// checked. Every other case is sent, including an unchanged female choice,
						// with sex coded as "1" for male and "0" for female.
						if (!u.isMan() || !maleButton.isChecked())
						{
							new DataAsyncTask().execute(IS_CHANGE_BASE_INFO, u.getNickname(),
									maleButton.isChecked() ? "1" : "0", u.getUser_uid());
						}
					}).setNegativeButton($$(R.string.general_cancel), null).show();
		});
		/** *****    设置 性别结束   ***** */


		/** *****    设置 修改密码 开始   ***** */
		changePswBtn.setOnClickListener(v -> {

			View view = getLayoutInflater().inflate(R.layout.user_info_update_user_psw,(ViewGroup) findViewById(R.id.user_info_update_user_psw_LL));

			final EditText oldPswEdit = (EditText) view.findViewById(R.id.user_info_update_user_psw_old_psw);
			final EditText newPswEdit = (EditText) view.findViewById(R.id.user_info_update_user_psw_new_psw);
			final EditText reNewPswEdit = (EditText) view.findViewById(R.id.user_info_update_user_psw_repeat_new_psw);

			oldPswEdit.setText("");
			newPswEdit.setText("");
			reNewPswEdit.setText("");

			new AlertDialog.Builder(UserActivity.this).setTitle($$(R.string.user_info_update_psw_title))
					.setIcon(R.drawable.user_info_edit_icon_changepsw).setView(view)
					.setPositiveButton($$(R.string.general_save), (dialog, which) -> {

						// checkPasswordValide marks the first failing field with an error. Its
						// result is also passed to allowCloseDialog, so a failed check asks the
						// dialog to stay open while a passing one lets it close. Cancel always
						// passes true, so the dialog can be dismissed even after a failed save.
						boolean isReturn = checkPasswordValide(oldPswEdit,newPswEdit,reNewPswEdit);
						if(isReturn)
						{
							String newPsw = String.valueOf(newPswEdit.getText());
							String oldPsw = String.valueOf(oldPswEdit.getText());
							// The argument order old, new, uid matches the casts of params[1] to
							// params[3] in doInBackground.
							new DataAsyncTask().execute(IS_CHANGE_PASSWORD,
									oldPsw, newPsw, u.getUser_uid());
						}
						allowCloseDialog(dialog, isReturn);
					})
					.setNegativeButton($$(R.string.general_cancel),(dialog, which) -> allowCloseDialog(dialog, true)).show();
		});
		/** *****    设置 修改密码结束   ***** */


		/* **** 展示照片墙开始 **** */
		// 照片墙
		btnProfilePhoto.setOnClickListener(v -> {
            // The new-photo flag is cleared and the marker redrawn even when there is no local
            // user to open the page for.
            if(u != null)
                startActivityForResult(IntentFactory.createPhotosViewActivityIntent(UserActivity.this, u.getUser_uid(), true),RESULT_CODE_FOR_UPLOAD_PHOTOS);
            PreferencesToolkits.set(UserActivity.this, SHARED_PREFERENCES_KEY_MY$PROFILE_PHOTO_NEW, false);
            refreshNewFlags();
        });
		/* **** 展示照片墙结束 **** */

		/* **** 展示心情声音开始 **** */
		// 心情声音
		btnProfileVoice.setOnClickListener(v -> {
            // Same order as the photo wall: open the page if possible, then clear the voice flag
            // and redraw the markers.
            if(u != null)
                startActivityForResult(IntentFactory.createPVoiceViewActivityIntent(UserActivity.this, u.getUser_uid(), true),RESULT_CODE_FOR_UPLOAD_PVOICES);
            PreferencesToolkits.set(UserActivity.this, SHARED_PREFERENCES_KEY_MY$PROFILE_VOICE_NEW, false);
            refreshNewFlags();
        });
		/* **** 展示心情声音结束 **** */

		super.initListeners();
	}

	/**
	 * 刷新有无新照片与新声音数据显示.
	 * 
	 */
	private void refreshNewFlags()
	{
		View photosNewFlagView = this.findViewById(R.id.user_info_photos_viewNewFlag);
		View voicesNewFlagView = this.findViewById(R.id.user_info_voices_viewNewFlag);

		// A missing key defaults to true, so each marker shows until its page has been opened
		// once. Each flag controls only its own view.
		if(PreferencesToolkits.is(this,SHARED_PREFERENCES_KEY_MY$PROFILE_PHOTO_NEW,true))
		{
			photosNewFlagView.setVisibility(View.VISIBLE);
		}
		else
		{
			photosNewFlagView.setVisibility(View.GONE);
		}

		if(PreferencesToolkits.is(this,SHARED_PREFERENCES_KEY_MY$PROFILE_VOICE_NEW,true))
		{
			voicesNewFlagView.setVisibility(View.VISIBLE);
		}
		else
		{
			voicesNewFlagView.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the fields of u into the text views and shows hint strings in place of an empty
	 * signature or description. It then starts a new count query, so counts are fetched again on
	 * every call, including after each successful DataAsyncTask.
	 */
	private void refreshDatas()
	{
		Log.e(TAG,"----> u="+u);

		if (u!=null)
		{
			Log.e(TAG,"----> u is not null");
			nameTextView.setText(u.getNickname());
			uidTextView.setText(u.getUser_uid());
			emailTextView.setText(u.getUser_mail());
			// Any user for whom isMan is false is shown as female.
			sexTextView.setText($$(u.isMan() ? R.string.user_info_sex_male
					: R.string.user_info_sex_female));

			if(!CommonUtils.isStringEmpty(u.getWhatsUp(), true))
				whatsupTextView.setText(u.getWhatsUp());
			else
				whatsupTextView.setText($$(R.string.user_info_what_s_up_enter_hint));

			if(!CommonUtils.isStringEmpty(u.getUserDesc(), true))
				othercaptionTextView.setText(u.getUserDesc());
			else
				othercaptionTextView.setText($$(R.string.user_info_other_caption_hint));

			Log.e(TAG,"----> u.getUserAvatarFileName="+u.getUserAvatarFileName()+", isNull?"+(u.getUserAvatarFileName()==null));
			if(CommonUtils.isStringEmpty(u.getUserAvatarFileName()))
			{
				Log.e(TAG,"----> u.isMan?"+u.isMan());
			}

			loadPhotosAndVoicesCount();
		}
	}

	/**
	 * 照片墙数量显示.
	 * 
	 */
	private void refreshPhotoCountShow(int count)
	{
		// A count of zero or below hides the badge instead of showing 0.
		if(count > 0)
		{
			viewPhotosCount.setVisibility(View.VISIBLE);
			viewPhotosCount.setText(String.valueOf(count));
		}
		else
		{
			viewPhotosCount.setVisibility(View.GONE);
		}
	}

	/**
	 * 心情声音.
	 * 
	 */
	private void refreshPVoiceCount(int count)
	{
		// Same rule as the photo badge: a count of zero or below hides the voice badge.
		if(count > 0)
		{
			viewPVoiceCount.setVisibility(View.VISIBLE);
			viewPVoiceCount.setText(String.valueOf(count));
		}
		else
		{
			viewPVoiceCount.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Loads the avatar for u's uid and avatar file name into the avatar view through the image
	 * cache helper, passing the default round avatar drawable. Nothing happens when u is null.
	 */
	public void loadAvatar() {
        if (u != null) {
            ImageCacheLoader.loadAvatarImgWithGlide(
                    this,
                    u.getUser_uid(),
                    u.getUserAvatarFileName(),
                    (ImageView) findViewById(R.id.main_more_settings_avatarView),
                    30,
                    R.drawable.default_avatar_yuan_60_3x,
                    false, false);
        }
    }

	/**
	 * 加载照片和声音的数量.
	 */
	private void loadPhotosAndVoicesCount()
	{
		// An anonymous subclass of the helper task that routes each count callback to its matching
		// badge refresh. It reads u's uid without a check, so callers must have checked u first,
		// as refreshDatas does.
		new ProfileHelper.QueryPhotosAndPVoiceCountAsyncTask(this, u.getUser_uid())
		{
			@Override
			protected void onPostExecute_findPhotoCount(int count)
			{
				UserActivity.this.refreshPhotoCountShow(count);
			}

			@Override
			protected void onPostExecute_findPVoiceCount(int count)
			{
				UserActivity.this.refreshPVoiceCount(count);
			}
		}.execute();
	}

	/**
	 * Returns null, and refreshToView does nothing. Load-on-create is switched off in initViews,
	 * and the screen fills from the local record and its own tasks instead of the base loader.
	 */
	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object result)
	{
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// * 当从照片或心情声音页面返回时
		if(requestCode == RESULT_CODE_FOR_UPLOAD_PHOTOS
				|| requestCode == RESULT_CODE_FOR_UPLOAD_PVOICES)
		{
			// Results other than RESULT_OK leave the counts unchanged. The count comes from the
			// "__current_count_" extra, and Bundle.getInt gives 0 when it is missing, which hides
			// the badge. Example: if the photo page returns 4, the photo badge shows and reads 4.
			if(resultCode == RESULT_OK)
			{
				// * 刷新照片和心情声音的数量显示
				Bundle datas = data.getExtras();
				if(datas != null)
				{
					int currentCount = datas.getInt("__current_count_");
					if(requestCode == RESULT_CODE_FOR_UPLOAD_PHOTOS)
					{
						viewPhotosCount.setText(String.valueOf(currentCount));
						refreshPhotoCountShow(currentCount);
					}
					else if(requestCode == RESULT_CODE_FOR_UPLOAD_PVOICES)
					{
						viewPVoiceCount.setText(String.valueOf(currentCount));
						refreshPVoiceCount(currentCount);
					}
				}
			}
		}
		else
		{
			// Every result that is not a photo or voice result goes to the avatar wrapper.
			profilePhotoWrapper.onParantActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void finish()
	{
		// Always reports RESULT_OK to the calling activity, whether or not anything was changed.
		setResult(RESULT_OK);
		super.finish();
	}


	/**
	 * Runs one profile update off the main thread with a "submitting" progress message. The
	 * parameter array is kept so the completion step can copy the submitted values into u. Its
	 * layout is the action code followed by that action's strings, for example {IS_CHANGE_WHATSUP,
	 * text, uid}.
	 */
	protected class DataAsyncTask extends DataLoadingAsyncTask2<Object, Integer, DataFromServer>
	{
		private int sysActionConst = 0;
		private Object[] params = null;

		public DataAsyncTask()
		{
			super(UserActivity.this, UserActivity.this.$$(R.string.general_submitting));
		}

		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			this.params = params;
			// The action code is unboxed from the first element, so that element must be an
			// Integer.
			sysActionConst = (int) params[0];
			if (sysActionConst == IS_CHANGE_PASSWORD) {
				return HttpRestHelper.submitUserPasswordModifiyToServer(
						(String) params[1],
						(String) params[2],
						(String) params[3]);
			}
			else if (sysActionConst == IS_CHANGE_BASE_INFO) {
				return HttpRestHelper.submitUserBaseInfoModifiyToServer(
						(String) params[1],
						(String) params[2],
						(String) params[3]);
			}
			else if (sysActionConst == IS_CHANGE_WHATSUP) {
				return HttpRestHelper.submitUserWhatsUpModifiyToServer(
						(String) params[1],
						(String) params[2]);
			}
			else if (sysActionConst == IS_CHANGE_OTHERCAPTION) {
				return HttpRestHelper.submitUserOtherCaptionModifiyToServer(
						(String) params[1],
						(String) params[2]);
			}
			else if(sysActionConst == IS_CHANGE_BASE_INFO)
			{
				DataFromServer ret = new DataFromServer();
				ret.setSuccess(false);
				return ret;
			}

			// Returns null for any action code not matched above.
			return null;
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// The result is read as a status string, and only "1" counts as success. Example: a
			// password change answered with "2" shows the wrong-old-password message, and any
			// other answer that is not "1" shows the general error.
			String resultForResetPsw = (String) result;
			boolean success = "1".equals(resultForResetPsw);
			int msgResId = success ? R.string.user_info_update_success
					: R.string.general_error;

			if (sysActionConst == IS_CHANGE_PASSWORD)
			{
				if ("2".equals(resultForResetPsw))
				{
					msgResId = R.string.user_info_update_user_psw_old_psw_false;
				}
			}
			else if (sysActionConst == IS_CHANGE_BASE_INFO)
			{
				// Base-info changes use their own failure message instead of the general error.
				msgResId = (success ? R.string.user_info_update_success
						: R.string.user_info_update_failure);
				if (success)
				{
					// Stores the nickname and the sex string exactly as they were submitted, then
					// redraws all fields and counts.
					u.setNickname((String) params[1]);
					u.setUser_sex((String) params[2]);
					refreshDatas();
				}
				else
					msgResId = R.string.user_info_update_failure;
			}
			else if (sysActionConst == IS_CHANGE_WHATSUP)
			{
				if (success)
				{
					// Stores the submitted signature, including any spaces that were not trimmed.
					u.setWhatsUp((String) params[1]);
					refreshDatas();
				}
			}
			else if (sysActionConst == IS_CHANGE_OTHERCAPTION)
			{
				if (success)
				{
					u.setUserDesc((String) params[1]);
					refreshDatas();
				}
			}

			// The toast's style follows the success flag, and its text follows the message chosen
			// above.
			ToolKits.showCommonTosat(UserActivity.this, success, msgResId, Toast.LENGTH_SHORT);
		}
	}

	private void allowCloseDialog(DialogInterface dialog, boolean close)
	{
		try
		{
			// Writes close into the private field "mShowing", declared in the dialog class's
			// superclass. The password dialog passes false after a failed check and true
			// otherwise. Any reflection failure, such as the field not existing, is only logged as
			// a warning.
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, close);
		}
		catch (Exception e)
		{
			Log.w(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 验证用户输入的新旧密码是否合法.
	 * 
	 * @return true表示合法，否则false
	 */
	private boolean checkPasswordValide(TextView viewOldPsw, TextView viewNewPsw, TextView viewReNewPsw)
	{
		// Checks run in a fixed order and stop at the first failure. The old, new and repeated
		// fields must be non-empty, the two new values must match, the new one must be at least 6
		// characters, and it must differ from the old one. Example: old "abc123" with new and
		// repeat "abc12" fails the length check at 5 characters.
		String oldPsw = String.valueOf(viewOldPsw.getText());
		String newPsw = String.valueOf(viewNewPsw.getText());
		String reNewPsw = String.valueOf(viewReNewPsw.getText());

		if (CommonUtils.isStringEmpty(oldPsw))
		{
			viewOldPsw.setError($$(R.string.user_info_update_user_psw_invalid_hint1));
			return false;
		}

		if (CommonUtils.isStringEmpty(newPsw))
		{
			viewNewPsw.setError($$(R.string.user_info_update_user_psw_invalid_hint2));
			return false;
		}

		if (CommonUtils.isStringEmpty(reNewPsw))
		{
			viewReNewPsw.setError($$(R.string.user_info_update_user_psw_invalid_hint3));
			return false;
		}

		// A mismatch marks both new-password fields, because either one may hold the typo.
		if (!newPsw.equals(reNewPsw))
		{
			viewNewPsw.setError($$(R.string.user_info_update_user_psw_new_psw_not_equal));
			viewReNewPsw.setError($$(R.string.user_info_update_user_psw_new_psw_not_equal));
			return false;
		}

		if (newPsw.length() < 6)
		{
			viewNewPsw.setError($$(R.string.user_info_update_user_psw_length));
			return false;
		}

		if (oldPsw.equals(newPsw))
		{
			viewNewPsw.setError($$(R.string.user_info_update_user_psw_old_equal_new));
			return false;
		}

		return true;
	}
}
