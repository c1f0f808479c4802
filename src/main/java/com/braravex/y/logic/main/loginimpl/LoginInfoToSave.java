package com.braravex.y.logic.main.loginimpl;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Holds a saved login name, password and auto-login flag, and converts them to and from JSON with
 * Gson. autoLogin starts as true. Gson builds this class without running its constructor, so JSON
 * that lacks autoLogin reads back as false.
 */
public class LoginInfoToSave implements Serializable {
	public final static String TAG = "LoginInfoToSave";

	private String loginName = null;
	private String loginPsw = null;
	private boolean autoLogin = true;
	
	public LoginInfoToSave(String pLoginName, String pLoginPsw){
		loginName = pLoginName;
		loginPsw = pLoginPsw;
	}
	
	public void setLoginName(String pLoginName){
		this.loginName = pLoginName;
	}
	
	public void setLoginPsw(String pLoginPsw) {
		this.loginPsw = pLoginPsw;
	}
	
	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
	
	public String getLoginName() {
		return loginName;
	}
	
	public String getLoginPsw() {
		return loginPsw;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}
	
	public static String toJSON(LoginInfoToSave li) {
		return new Gson().toJson(li);
	}
	
	/**
	 * Malformed JSON is logged and gives null, and null input also gives null. Callers such as the
	 * splash check for null.
	 */
	public static LoginInfoToSave fromJSON(String liJSON)  {
		try {
			return new Gson().fromJson(liJSON, LoginInfoToSave.class);
		} catch (Exception e) {
			Log.w(TAG, e);
			return null;
		}
	}
}
