/*
 * Offers two ways to look for users, chosen by a pair of radio buttons that switch between two
 * panels. Random search turns the online-status and gender choices into code strings and opens a
 * result list screen. Strict search checks the typed text first. If it matches the signed-in user
 * it opens that user's own page, and otherwise it runs a QueryFriendInfo lookup by uid or by
 * email. The form loads nothing itself, so queryData and refreshToView do no work.
 */
package com.braravex.y.logic.sns_friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.ToolKits;
import com.android.widget.DataLoadableActivity;
import com.braravex.y.logic.more.UserActivity;
import com.braravex.y.network.http.async.QueryFriendInfo;
import com.braravex.y.utils.IntentFactory;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.text.MessageFormat;

/**
 * 查找好友搜索表单.
 */
public class FindFriendFormActivity extends DataLoadableActivity
{
	private ViewGroup randomSearchLL = null;
	private ViewGroup strictSearchLL = null;
	
	private RadioButton randomSearchRadio = null;
	private RadioButton strictSearchRadio = null;
	
	private RadioButton randomStatusALLRadio = null;
	private RadioButton randomOnlineRadio = null;
	private RadioButton randomOfflineRadio = null;
	
	private RadioButton randomSexALLRadio = null;
	private RadioButton randomMaleRadio = null;
	private RadioButton randomFemaleRadio = null;
	
	private EditText uidEditText = null;
	
	private Button searchBtn = null;

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		customeTitleBarResId = R.id.sns_add_friend_form_random_titleBar;
		setContentView(R.layout.sns_find_friend_form_all);
		randomSearchLL = (ViewGroup)findViewById(R.id.sns_add_friend_form_random_search_LL);
		strictSearchLL = (ViewGroup)findViewById(R.id.sns_add_friend_form_strict_search_LL);
		randomSearchRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_random_search_radio);
		strictSearchRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_strict_search_radio);
		randomStatusALLRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_random_search_isonline_all_radio);
		randomOnlineRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_random_search_online_radio);
		randomOfflineRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_random_search_offline_radio);
		randomSexALLRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_random_search_gender_all_radio);
		randomMaleRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_random_search_male_radio);
		randomFemaleRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_random_search_female_radio);
		uidEditText = (EditText)findViewById(R.id.sns_add_friend_form_strict_uidEdit);
		searchBtn = (Button)findViewById(R.id.sns_add_friend_form_search_btn);
		
		setTitle(R.string.sns_find_firend_form_title);
		// Data loading at creation is off because nothing here queries through the inherited
		// loader.
		setLoadDataOnCreate(false);
		
		// With no local user info, the hint uses "1" as the friend limit placed into the format
		// string.
		RosterElementEntity cu = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		
		((TextView)findViewById(R.id.sns_add_friend_form_random_hintView)).setText(
				MessageFormat.format($$(R.string.sns_find_firend_form_random_search_hint), (cu == null ? "1" : cu.getMaxFriend())));
	}

	@Override
	protected void initListeners()
	{
		// Each listener acts only on becoming checked, so the other button's uncheck event changes
		// nothing.
		randomSearchRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if(isChecked) {
				randomSearchLL.setVisibility(View.VISIBLE);
				strictSearchLL.setVisibility(View.GONE);
			}
		});
		
		strictSearchRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if(isChecked) {
				randomSearchLL.setVisibility(View.GONE);
				strictSearchLL.setVisibility(View.VISIBLE);
			}
		});
		
		searchBtn.setOnClickListener((view)->{
			if(randomSearchRadio.isChecked()) {
				// Each choice maps to -1 for all, 1 for online or male, and 0 otherwise. For
				// example, Online with Female gives isonline "1" and sex "0".
				String isonlineStr = randomStatusALLRadio.isChecked() ? "-1" : (randomOnlineRadio.isChecked() ? "1" : "0");
				String sexStr = randomSexALLRadio.isChecked()? "-1" :(randomMaleRadio.isChecked() ? "1" : "0");
				Intent intent = IntentFactory.createFriendInfoListIntent(this, isonlineStr, sexStr);
				startActivity(intent);
			} else if(strictSearchRadio.isChecked()) {
				// Because of String.valueOf and then trim, text made only of spaces counts as
				// empty and gets the empty-field error.
				String search = String.valueOf(uidEditText.getText()).trim();
				if(CommonUtils.isStringEmpty(search)) {
					uidEditText.setError($$(R.string.sns_find_firend_form_check_text_empty));
					return;
				}
				// Input must be digits and underscores only, such as 12_3, or an email. Text like
				// "abc" fails both tests and shows the format error.
				if(!search.matches("^[0-9_]+$") && !ToolKits.isEmail(search)) {
					uidEditText.setError($$(R.string.sns_find_firend_form_check_mail_format));
					return;
				}

				boolean isMail = ToolKits.isEmail(search);
				// Searching for one's own id or email opens the own profile screen instead of
				// sending a query.
				if (MyApplication.getInstance2().getIMClientManager().isLocalUser(search))
				{
					Intent intent = new Intent(self(),UserActivity.class);
					self().startActivityForResult(intent,1);
				} else {
					// Only one of the last two arguments is filled. For an email the second holds
					// it and the third is empty, and for 12_3 the call is (false, "", "12_3").
					new QueryFriendInfo(this).execute(isMail, isMail? search:"", isMail?"":search);
				}
			}
		});
	}

	@Override
	protected DataFromServer queryData(String... obj)
	{
		// Returns null because no query runs through this method; searches go to the list screen
		// or to QueryFriendInfo.
		return null;
	}

	@Override
	protected void refreshToView(Object dateToView)
	{
	}
}
