/*
 * Keeps per-user switches, a friend-request timestamp and the saved login record in one
 * SharedPreferences file. The feature accessors build a key from a constant, plus a chat uid or
 * group id where needed. They then pass it to the generic is/get/set/remove helpers, which put the
 * current local user's uid in front of every key, so each account signed in on the device keeps
 * its own values. The login record is different: it is stored as JSON under a key with no uid
 * prefix, so it is found before any user is known. Every write finishes with a synchronous
 * Editor.commit.
 */
package com.braravex.y.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.braravex.y.logic.main.loginimpl.LoginInfoToSave;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.application.MyApplication;

/**
 * 读写SharedPreferences中记录的信息。
 * <p>
 * 为了保持每个uid的运行说明数据是独立的，key必须以uid开头。
 */
public class PreferencesToolkits {
    private final static String TAG = PreferencesToolkits.class.getSimpleName();

    /**
     * APP配置文件key.
     */
    public final static String SHARED_PREFERENCES_SHAREDPREFERENCES = "__sharedpreferences__";

    /**
     * 获取APP默认sharedpreferences对象.
     */
    public static SharedPreferences getAppDefaultSharedPreferences(Context activity, boolean isPrivate) {
        // Every reader and writer in this class goes through here, so they all hit the same file,
        // opened with MODE_PRIVATE; the isPrivate argument is not consulted.
        return activity.getSharedPreferences(SHARED_PREFERENCES_SHAREDPREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * APP消息音开关设置信息key。
     */
    public final static String SHARED_PREFERENCES_KEY_APP_MSG_TONE = "__app_m_t__";

    /**
     * 查询APP消息音开关状态。
     */
    public static boolean isAPPMsgToneOpen(Context activity){
        // With no stored record the tone counts as on, so a user who never touched the switch
        // hears sounds.
        return is(activity, SHARED_PREFERENCES_KEY_APP_MSG_TONE, true);
    }

    /**
     * 记录APP消息音开关状态。
     *
     * @param activity 当前Activity对象
     * @param isOpen 要设置的状态：true表示打开，否则不打开。
     */
    public static void setAPPMsgToneOpen(Context activity, boolean isOpen){
        set(activity, SHARED_PREFERENCES_KEY_APP_MSG_TONE, isOpen);
    }

    /**
     * 用户聊天提示音开关设置信息key.
     */
    public final static String SHARED_PREFERENCES_KEY_CHAT$MSG_TONE = "__g_m_t__";

    /**
     * 查询某用户聊天提示音开关状态。
     *
     * @param otherSideUid 对方uid
     */
    public static boolean isChatMsgToneOpen(Context activity, String otherSideUid){
        // The chat uid is appended and is() then adds the local uid in front, so local user "400"
        // muting chat "500" reads key "400__g_m_t__500"; each pair of users has its own switch.
        return is(activity, SHARED_PREFERENCES_KEY_CHAT$MSG_TONE+otherSideUid, true);
    }

    /**
     * 记录某用户聊天提示音开关状态。
     *
     * @param isOpen 要设置的状态
     * @param otherSideUid 对方uid
     */
    public static void setChatMsgToneOpen(Context activity, boolean isOpen, String otherSideUid){
        set(activity, SHARED_PREFERENCES_KEY_CHAT$MSG_TONE+otherSideUid, isOpen);
    }

    /**
     * 群聊信息显示用户昵称开关设置key.
     */
    public final static String SHARED_PREFERENCES_KEY_GROUP$IS_SHOW_NICK = "__g_i_s_n__";

    /**
     * 获取用户所在群聊的某个群开关状态。
     */
    public static boolean isGroupShowNick(Context activity , String groupId){
        // Defaults to true, so nicknames show in a group until this user turns them off for that
        // group id.
        return is(activity, SHARED_PREFERENCES_KEY_GROUP$IS_SHOW_NICK+groupId, true);
    }

    /**
     * 设置用户所在群聊的某个群开关状态。
     */
    public static void setGroupShowNick(Context activity , boolean showNick, String groupId){
        set(activity, SHARED_PREFERENCES_KEY_GROUP$IS_SHOW_NICK+groupId, showNick);
        Log.d(TAG, "............. 正在设置 "+SHARED_PREFERENCES_KEY_GROUP$IS_SHOW_NICK+groupId+"的值："+showNick);
    }

    /**
     * app控制本地缓存好友添加请求最大时间戳的key。
     */
    public final static String SHARED_PREFERENCES_KEY_HAS_READ_LATEST_FRIEND_REQ_TIMESTAMP = "__l_f_r_t__";

    /**
     * 获取本地记录的最后一次读取过的好友添加请求时间戳数据。
     */
    public static long getHasReadLatestFriendReqTimestamp(Context activity){
        // Returns 0 when nothing has been recorded yet for the current user.
        return get(activity, SHARED_PREFERENCES_KEY_HAS_READ_LATEST_FRIEND_REQ_TIMESTAMP, 0L);
    }

    /**
     * 记录最后一次读取过的好友添加请求时间戳数据。
     */
    public static void setHasReadLatestFriendReqTimestamp(Context activity, long timestamp){
        set(activity, SHARED_PREFERENCES_KEY_HAS_READ_LATEST_FRIEND_REQ_TIMESTAMP, timestamp);
        Log.d(TAG, "............. 正在设置 "+SHARED_PREFERENCES_KEY_HAS_READ_LATEST_FRIEND_REQ_TIMESTAMP+"的值："+timestamp);
    }

    // **************************************************************************************************************************
    //以下为公共方法
    // **************************************************************************************************************************

    /**
     * 查询一个开关的状态。
     *
     * @param defaultValue 如果无配置记录的开关默认状态
     * @return true表示打开了，否则表示没打开
     */
    public static boolean is(Context activity, String key, boolean defaultValue){
        SharedPreferences sharedPreferences = PreferencesToolkits.getAppDefaultSharedPreferences(activity, false);
        // The uid prefix must match the one used by set(), otherwise a value written under one
        // account would never be found.
        return sharedPreferences.getBoolean(getLocalUserUid()+key, defaultValue);
    }

    /**
     * 获取一个字符串值。
     *
     * @param defaultValue 如果无配置记录时的默认值
     */
    public static String get(Context activity, String key, String defaultValue){
        SharedPreferences sharedPreferences = PreferencesToolkits.getAppDefaultSharedPreferences(activity, false);
        return sharedPreferences.getString(getLocalUserUid()+key, defaultValue);
    }

    /**
     * 获取一个整数值。
     *
     * @param defaultValue 如果无配置记录时的默认值
     */
    public static long get(Context activity, String key, long defaultValue){
        SharedPreferences sharedPreferences = PreferencesToolkits.getAppDefaultSharedPreferences(activity, false);
        // Only values written by the long overload of set() are readable here, since
        // SharedPreferences keeps the stored type.
        return sharedPreferences.getLong(getLocalUserUid()+key, defaultValue);
    }

    /**
     * 记录一个开关的状态。
     */
    public static void set(Context activity, String key, boolean is){
        SharedPreferences sp = PreferencesToolkits.getAppDefaultSharedPreferences(activity, true);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(getLocalUserUid()+key, is);
        // commit blocks until the write is on disk, so an is() call right after sees the new
        // value; its boolean result is ignored.
        editor.commit();
    }

    /**
     * 记录一个字符串值。
     */
    public static void set(Context activity, String key, String v){
        SharedPreferences sp = PreferencesToolkits.getAppDefaultSharedPreferences(activity, true);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(getLocalUserUid()+key, v);
        editor.commit();
    }

    /**
     * 记录一个整数值。
     */
    public static void set(Context activity, String key, long v){
        SharedPreferences sp = PreferencesToolkits.getAppDefaultSharedPreferences(activity, true);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(getLocalUserUid()+key, v);
        editor.commit();
    }

    /**
     * 根据一个key删除已设置的配置数据.
     */
    public static void remove(Context activity ,String key){
        SharedPreferences sp = PreferencesToolkits.getAppDefaultSharedPreferences(activity, true);
        SharedPreferences.Editor editor = sp.edit();
        // Because the key gets the same prefix, only the current user's entry is removed and other
        // accounts keep theirs.
        editor.remove(getLocalUserUid()+key);
        editor.commit();
    }

    /**
     * 获取本地用户uid信息。
     */
    private static String getLocalUserUid(){
        RosterElementEntity localUserInfo = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
        // Without a local user the prefix is left off, so values read or written then are not tied
        // to any account.
        return localUserInfo != null ? localUserInfo.getUser_uid() : "";
    }

    /**
     * Has no uid prefix because it is read before login, when no local user is known.
     */
    public static final String SHARED_PREFERENCES_KEY_LOGIN$NAME = "__app_l_n__";

    /**
     * 读取APP默认的已保存登录名。
     *
     * @return null表示当前APP暂未保存有登录信息
     */
    public static LoginInfoToSave getDefaultLoginName(Context activity) {
        SharedPreferences sp = PreferencesToolkits.getAppDefaultSharedPreferences(activity, true);
        String lookupJSON = sp.getString(SHARED_PREFERENCES_KEY_LOGIN$NAME, null);
        // A missing key yields null, which callers take as no saved login.
        return lookupJSON != null ? LoginInfoToSave.fromJSON(lookupJSON) : null;
    }

    /**
     * 保存APP默认的登录名，以便下次快速登陆。
     *
     * @param li 保存完的登录信息
     */
    public static void saveDefaultLoginName(Context activity, LoginInfoToSave li) {
        SharedPreferences sp = PreferencesToolkits.getAppDefaultSharedPreferences(activity, true);
        SharedPreferences.Editor editor = sp.edit();
        // A null li stores null, which SharedPreferences treats as removing the key.
        editor.putString(SHARED_PREFERENCES_KEY_LOGIN$NAME, li == null ? null: LoginInfoToSave.toJSON(li));
        editor.commit();
    }

    /**
     * 清空APP默认的登录信息，以便下次一定要原始经过用户登录输入流程。
     */
    public static void removeDefaultLoginName(Context activity) {
        SharedPreferences sp = PreferencesToolkits.getAppDefaultSharedPreferences(activity, true);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(SHARED_PREFERENCES_KEY_LOGIN$NAME);
        editor.commit();
    }

    /**
     * 设置是否自动登陆。
     *
     * @param autoLogin true表示自动登陆否则表示登陆前要求输入登陆信息
     */
    public static void setAutoLogin(Context activity, boolean autoLogin) {
        try {
            // Read-modify-write: the flag is changed on the stored record and the whole record is
            // saved back.
            LoginInfoToSave li = PreferencesToolkits.getDefaultLoginName(activity);
            if(li != null) {
                li.setAutoLogin(autoLogin);
            }
            // When nothing was saved, li is null and the save call leaves the key cleared rather
            // than creating a record.
            PreferencesToolkits.saveDefaultLoginName(activity, li);
        } catch (Exception e) {
            // Failures, such as JSON that will not parse, are only logged, so the auto-login flag
            // may stay unchanged.
            Log.w(TAG, e);
        }
    }
}
