/*
 * Collects a consignee's shipping address and returns it to the calling screen. An existing
 * SOConsigneeInfo parsed from the intent, if there is one, pre-fills the form. That only happens
 * after the country spinner's list has loaded asynchronously, since selecting the country needs
 * the adapter. The confirm button runs chkViewTextValidate; on success it builds a fresh
 * SOConsigneeInfo from the fields, hands it back as a RESULT_OK extra and finishes.
 */
package com.braravex.mall.logic.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.widget.DataLoadableActivity;
import com.android.widget.DataRender;
import com.android.widget.RenderedSpinnerAdapter;
import com.android.widget.WidgetUtils;
import com.braravex.mall.IntentFactory;
import com.braravex.mall.MallGlobal;
import com.braravex.mall.ObjectFactory;
import com.braravex.mall.Utility;
import com.eva.framework.dto.DataFromServer;
import com.x52im.mall.shop.dto.SOConsigneeInfo;
import com.valvotra.htjxuser.R;

public class OrderConfirmShippingAddressActivity extends DataLoadableActivity
{
	private EditText appenderTextView;

	private EditText sunameTextView;

	private EditText nameTextView;

	private Spinner countrySpinner;

	private EditText cityTextView;

	private EditText addressTextView;

	private EditText codeTextView;

	private EditText mailTextView;

	private EditText phoneTextView;

	private Button sureBtn;
	
	/**
	 * Address to edit, from the intent; null means the form starts empty apart from the login
	 * email.
	 */
	private SOConsigneeInfo consigneeInfoForInit = null;

	/**
	 * Holds the object that getConsigneeInfo built most recently.
	 */
	private SOConsigneeInfo ci = null;

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		// 标题栏资源ID
		customeTitleBarResId = R.id.common_mall_shop_layout_shipping_address_titleBar;

		setContentView(R.layout.common_mall_shop_layout_shipping_address);
		
		setTitle(R.string.common_mall_consignee_info_title);
		
		sunameTextView = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_suname);
		nameTextView = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_name);
		cityTextView = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_city);
		addressTextView = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_address);
		codeTextView = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_code);
		mailTextView = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_email);
		phoneTextView = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_phone);
		appenderTextView = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_appender);
		// The spinner's item list is filled later by the async creator below, so its adapter is
		// not usable for selection until then.
		countrySpinner = ObjectFactory.createCountrySpinner(this, R.id.common_mall_shop_layout_shipping_address_country);
		sureBtn = (Button) findViewById(R.id.common_mall_shop_layout_shipping_address_sureBtn);
		
		// 初始化Email(取用户登录Email)
		mailTextView.setText(MallGlobal.getMallProviderInstance(this).getRobotimeMall().getLoginedUserMail());

		// 异步加载显示项列表
		new WidgetUtils.RenderedSpinnerCreatorAsync(this, countrySpinner)
		{
			@Override
			protected DataRender fetchDataRender()
			{ return ObjectFactory.createCountryRenderer(OrderConfirmShippingAddressActivity.this); }

			@Override
			protected void onPostExecute(DataRender dr)
			{
				super.onPostExecute(dr);
				// 为Spinner中的显示项列表加载绑定后，再对数据进行初始化
				initForModify();
			}
		}.execute();
	}

	@Override
	protected void initListeners()
	{
		sureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				if(chkViewTextValidate())
				{
					Intent intent = new Intent();
					// The address goes back under this extra key; anything reading the result has
					// to use the same key.
					intent.putExtra("__consignee$info$dto__", getConsigneeInfo());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * 如果是从修改进入,则需要初始化页面数据
	 */
	private void initForModify()
	{
		// When editing, these values overwrite the login email set in initViews, because this runs
		// after that prefill.
		if(consigneeInfoForInit != null)
		{
			sunameTextView.setText(consigneeInfoForInit.getConsignee_surname());
			nameTextView.setText(consigneeInfoForInit.getConsignee_name());
			// 初始化国家项
			((RenderedSpinnerAdapter)countrySpinner.getAdapter()).setSelectedItem(consigneeInfoForInit.getCountry_of_consignee());
			cityTextView.setText(consigneeInfoForInit.getCity_of_consignee());
			addressTextView.setText(consigneeInfoForInit.getAddr_of_consignee());
			mailTextView.setText(consigneeInfoForInit.getMail_of_consignee());
			codeTextView.setText(consigneeInfoForInit.getCode_of_consignee());
			phoneTextView.setText(consigneeInfoForInit.getPhone_of_consignee());
			appenderTextView.setText(consigneeInfoForInit.getAppender());
		}
	}
	
	
	/***************************************************************************/
	@Override
	protected void initDataFromIntent()
	{
		// Yields null when no address to edit was passed; initForModify then leaves the fields as
		// they are.
		consigneeInfoForInit = IntentFactory.parseOrderConfirmShippingAddressActivityIntent(getIntent());
	}

	
	private SOConsigneeInfo getConsigneeInfo()
	{
		ci = new SOConsigneeInfo();
		ci.setConsignee_surname(sunameTextView.getText().toString());
		ci.setConsignee_name(nameTextView.getText().toString());
		// The country is stored as the spinner's selected key, not its displayed name. It is not
		// validated, so whatever is selected gets returned.
		ci.setCountry_of_consignee(((RenderedSpinnerAdapter)countrySpinner.getAdapter()).getSelectedKey().toString());
		ci.setCity_of_consignee(cityTextView.getText().toString());
		ci.setAddr_of_consignee(addressTextView.getText().toString());
		ci.setMail_of_consignee(mailTextView.getText().toString());
		ci.setCode_of_consignee(codeTextView.getText().toString());
		ci.setPhone_of_consignee(phoneTextView.getText().toString());
		ci.setAppender(appenderTextView.getText().toString());
		return ci;
	}
	
	
	private boolean ViewTextIsNull(EditText ev)
	{
		// Null or whitespace-only text counts as empty, e.g. "  " trims to "" and counts as
		// missing.
		return ev.getText() == null
				|| "".equals(ev.getText().toString().trim());
	}
	
	
	/***************************************************************************/
	private boolean chkViewTextValidate()
	{
		// Fields are checked in a fixed order and only the first failure is reported. The email
		// format is tested last, so an empty phone is reported before a malformed email. Country
		// and the appender field are not checked.
		if (ViewTextIsNull(sunameTextView))
		{
			Toast.makeText(this,
					R.string.common_mall_consignee_info_address_suname_validate,
					Toast.LENGTH_LONG).show();
			return false;
		}
		else if (ViewTextIsNull(nameTextView))
		{
			Toast.makeText(this,
					R.string.common_mall_consignee_info_address_name_validate,
					Toast.LENGTH_LONG).show();
			return false;
		}
		else if (ViewTextIsNull(cityTextView))
		{
			Toast.makeText(this,
					R.string.common_mall_consignee_info_address_city_validate,
					Toast.LENGTH_LONG).show();
			return false;
		}
		else if (ViewTextIsNull(addressTextView))
		{
			Toast.makeText(this,
					R.string.common_mall_consignee_info_address_addr_validate,
					Toast.LENGTH_LONG).show();
			return false;
		}
		else if (ViewTextIsNull(codeTextView))
		{
			Toast.makeText(this,
					R.string.common_mall_consignee_info_address_code_validate,
					Toast.LENGTH_LONG).show();
			return false;
		}
		else if (ViewTextIsNull(mailTextView))
		{
			Toast.makeText(this,
					R.string.common_mall_consignee_info_address_mail_validate_isnull,
					Toast.LENGTH_LONG).show();
			return false;
		}
		else if (ViewTextIsNull(phoneTextView))
		{
			Toast.makeText(this,
					R.string.common_mall_consignee_info_address_phone_validate,
					Toast.LENGTH_LONG).show();
			return false;
		}
		else if (!Utility.isEmail(mailTextView.getText().toString()))
		{
			Toast.makeText(this,
					R.string.common_mall_consignee_info_address_mail_validate_isok,
					Toast.LENGTH_LONG).show();
			return false;
		}
		else
		{
			return true;
		}
	}

	/***************************************************************************/

	@Override
	protected DataFromServer queryData(String... obParas)
	{
		// This screen has no server load; the form works from the intent and user input only.
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView)
	{
	}

}
