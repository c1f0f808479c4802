/*
 * Each server call is a static method that builds a small JSON string with fastjson and hands it
 * to send. send wraps the processor, job and action ids and that JSON into a DataFromClient and
 * posts it synchronously through one shared HttpService4A. The parse methods read the returned
 * JSON text with Gson, through fromJson for single objects and listFromJson for arrays. Because
 * calls block, they belong on background threads, as the activities here run them inside
 * AsyncTask. getService holds the only shared state and rebuilds the service when the root URL
 * changes.
 */
package com.braravex.y.network.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.HttpService4A;
import com.braravex.y.IMClientManager;
import com.braravex.y.http.bean.LoginUser;
import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.x52im.rainbowchat.common.dto.AutoUpdateInfoFromServer;
import com.x52im.rainbowchat.http.logic.dto.GiftProcessResult;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.x52im.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.x52im.rainbowchat.http.logic.dto.OfflineMsgDTO;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.http.logic.dto.UserRegisterDTO;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * IM的HTTP REST接口（地址为{@link IMClientManager#getHttpServerRootURL()}+{@link #REST_SERVICE_PATH}）：每个submit*、query*方法构造一个{@link DataFromClient}（处理器id/作业id/动作id，
 * 以及json文本形式的请求数据newData）同步提交给HTTP服务端（须在后台线程调用），返回服务端的
 * {@link DataFromServer}；成功时其返回值为json文本（或简单的结果码文本），由对应的parse*方法解析。
 * 服务端须把返回值作为字符串放入应答（而非嵌套的json对象或数组），请求数据newData同样是json文本。
 * <p>
 * 接口一览（处理器-作业-动作：newData → 成功时的返回值）：
 * <pre>
 * 1008-1-0 登录            LoginUser                                  → {"update_info":AutoUpdateInfoFromServer, "authed_info":RosterElementEntity|null}
 * 1008-1-7 注册            UserRegisterDTO                            → UserRegisterDTO（user_uid为新uid，"0"表示邮箱已被注册）
 * 1008-1-8 忘记密码        {user_mail}                                → 任意
 * 1008-1-9 检查版本更新    {version_code}                             → AutoUpdateInfoFromServer
 * 1016-1-1 查询用户信息    {use_mail,user_mail,user_uid}              → RosterElementEntity，查无此人时为空
 * 1016-1-2 随机查找用户    {local_uid,user_sex,online_status}         → [RosterElementEntity]
 * 1016-1-3 修改密码        {old_psw,new_psw,user_uid}                 → "1" 成功、"2" 原密码错误
 * 1016-1-4 修改基本资料    {nickname,user_sex,user_uid}               → "1" 成功
 * 1016-1-5 修改个性签名    {what_s_up,user_uid}                       → "1" 成功
 * 1016-1-6 修改其它说明    {user_desc,user_uid}                       → "1" 成功
 * 1016-1-7 相册预览列表    {user_uid}                                 → [[照片文件名,...],...]
 * 1016-1-8 心情声音列表    {user_uid}                                 → [[声音文件名,...],...]（新的在前）
 * 1016-2-1 好友列表        {user_uid}                                 → [RosterElementEntity]
 * 1016-2-2 删除好友        {local_uid,friend_uid}                     → 任意
 * 1016-2-3 修改好友备注    {friend_remark,friend_mobile_num,friend_more_desc,local_uid,friend_uid} → "1" 成功
 * 1016-2-4 邮件邀请好友    {send_to_mail,local_nickname,local_mail,local_uid} → 任意
 * 1016-2-5 离线加好友请求  {user_uid}                                 → [RosterElementEntity]（新的在前，ex1为附言、ex10为请求时间）
 * 1016-3-1 离线聊天消息    {user_uid,from_user_uid|null}              → [OfflineMsgDTO]（服务端返回后即删除）
 * 1017-1-1 我的群列表      {user_uid}                                 → [GroupEntity]
 * 1017-1-2 群信息          {g_id,user_uid|null}                       → GroupEntity（imIsInGroup为user_uid是否在群内），群不存在时为空
 * 1017-1-3 群成员列表      {g_id}                                     → [GroupMemberEntity]
 * 1017-1-4 建群            {owner_uid,owner_nickname,members:[GroupMemberEntity]} → GroupEntity
 * 1017-1-5 邀请入群        {invite_type("0"群内邀请/"1"扫码入群),inviter_uid,inviter_nickname,g_id,members:[[g_id,uid,nickname]]} → "1" 成功
 * 1017-1-6 删除群员或退群  {operator_uid,operator_nickname,g_id,members:[[g_id,uid,nickname]]} → "1" 成功
 * 1017-1-7 转让群主        {owner_uid,new_owner_uid,new_owner_nickname,g_id} → "1" 成功、"2" 本人已不是群主、"3" 对方不在群内
 * 1018-1-1 礼物目录        {}                                         → [[礼物标识,名称,价格,图片资源名,对白]]
 * 1018-1-2 我的礼物包      {user_uid}                                 → [[礼物标识,名称,价格,图片资源名,数量]]
 * 1018-1-3 我的积分        {user_uid}                                 → 积分数
 * 1018-1-4 赠送礼物        {src_uid,dest_uid,gift_ident}              → GiftProcessResult（0 成功、1 出错、2 积分不足；resultValue为剩余积分）
 * 1018-1-5 礼物兑换积分    {user_uid}                                 → GiftProcessResult
 * 1019-1-1 大文件续传信息  {file_md5,user_uid,type}                   → {"retCode":"1"已存在|"2"可续传|其它 从头上传, "chunkCount":下一个要传的块序号}
 * </pre>
 */
public class HttpRestHelper
{
	/**
	 * Log tag for JSON parse failures.
	 */
	private final static String TAG = HttpRestHelper.class.getSimpleName();

	/** REST服务在HTTP服务器上的路径 */
	public static final String REST_SERVICE_PATH = "rest_post";

	/**
	 * Cached REST client; only getService reads or replaces it, and it does so under the class
	 * lock.
	 */
	private static HttpService4A service = null;

	/** 处理器：登录、注册、版本 */
	private static final int PROCESSOR_LOGIN = 1008;
	/** 处理器：用户、好友、离线消息 */
	private static final int PROCESSOR_SNS = 1016;
	/** 处理器：群组 */
	private static final int PROCESSOR_GROUP = 1017;
	/** 处理器：礼物和积分 */
	private static final int PROCESSOR_GIFT = 1018;
	/** 处理器：文件 */
	private static final int PROCESSOR_FILE = 1019;

	//------------------------------------------------------------------------------------ 登录、注册、版本

	/**
	 * 登录（同时检查版本更新）。
	 */
	public static DataFromServer submitLoginToServer(LoginUser loginInfo)
	{
		// fastjson serializes the bean through its getters. The reply holds update_info and
		// authed_info, and only the authed_info part is meant for parseLoginFromServer.
		return send(PROCESSOR_LOGIN, 1, 0, JSON.toJSONString(loginInfo));
	}

	/**
	 * 解析登录返回的认证信息（即“authed_info”）。
	 */
	public static RosterElementEntity parseLoginFromServer(String authedInfoJson)
	{
		// Returns null for empty text, a JSON null, or unreadable text.
		return fromJson(authedInfoJson, RosterElementEntity.class);
	}

	/**
	 * 注册新用户。
	 */
	public static DataFromServer submitRegisterToServer(UserRegisterDTO registerData)
	{
		return send(PROCESSOR_LOGIN, 1, 7, JSON.toJSONString(registerData));
	}

	/**
	 * 解析注册结果。
	 *
	 * @return 新用户的uid，"0"表示邮箱已被注册，解析失败时为null
	 */
	public static String parseRegisterFromServer(String json)
	{
		UserRegisterDTO u = fromJson(json, UserRegisterDTO.class);
		// Example: a reply whose user_uid is "0" returns "0", meaning the mail is already
		// registered; null means the reply could not be read.
		return u != null ? u.getUser_uid() : null;
	}

	/**
	 * 忘记密码（服务端将密码重置邮件发到该邮箱）。
	 */
	public static DataFromServer submitForgotPasswordToServer(String mail)
	{
		JSONObject o = new JSONObject();
		o.put("user_mail", mail);
		return send(PROCESSOR_LOGIN, 1, 8, o.toJSONString());
	}

	/**
	 * 检查是否有新版本。
	 *
	 * @param versionCode 当前的app版本号
	 */
	public static DataFromServer submitCheckUpdateToServer(String versionCode)
	{
		JSONObject o = new JSONObject();
		o.put("version_code", versionCode);
		return send(PROCESSOR_LOGIN, 1, 9, o.toJSONString());
	}

	public static AutoUpdateInfoFromServer parseCheckUpdateFromServer(String json)
	{
		return fromJson(json, AutoUpdateInfoFromServer.class);
	}

	//------------------------------------------------------------------------------------ 用户信息

	/**
	 * 查询用户信息。
	 *
	 * @param useMail true表示按邮箱查询，否则按uid查询
	 */
	public static DataFromServer submitGetFriendInfoToServer(boolean useMail, String mail, String uid)
	{
		JSONObject o = new JSONObject();
		// Mail and uid are both always put in the body; use_mail tells the server which one to
		// search by.
		o.put("use_mail", useMail);
		o.put("user_mail", mail);
		o.put("user_uid", uid);
		return send(PROCESSOR_SNS, 1, 1, o.toJSONString());
	}

	/**
	 * @return 查无此人时为null
	 */
	public static RosterElementEntity parseGetFriendInfoFromServer(String json)
	{
		return fromJson(json, RosterElementEntity.class);
	}

	/**
	 * 随机查找用户。
	 *
	 * @param sex 性别条件："1"男、"0"女、"-1"不限
	 * @param onlineStatus 在线条件："1"在线、"0"离线、"-1"不限
	 */
	public static DataFromServer submitGetRandomFindFriendsToServer(String localUid, String sex, String onlineStatus)
	{
		JSONObject o = new JSONObject();
		o.put("local_uid", localUid);
		o.put("user_sex", sex);
		o.put("online_status", onlineStatus);
		// Sex and online status are sent as strings, with "-1" meaning no filter.
		return send(PROCESSOR_SNS, 1, 2, o.toJSONString());
	}

	public static ArrayList<RosterElementEntity> parseGetRandomFindFriendsFromServer(String json)
	{
		// The anonymous TypeToken subclass keeps the element type, so Gson builds
		// RosterElementEntity objects rather than maps.
		return listFromJson(json, new TypeToken<ArrayList<RosterElementEntity>>(){}.getType());
	}

	public static DataFromServer submitUserPasswordModifiyToServer(String oldPsw, String newPsw, String uid)
	{
		JSONObject o = new JSONObject();
		o.put("old_psw", oldPsw);
		o.put("new_psw", newPsw);
		o.put("user_uid", uid);
		return send(PROCESSOR_SNS, 1, 3, o.toJSONString());
	}

	public static DataFromServer submitUserBaseInfoModifiyToServer(String nickName, String sex, String uid)
	{
		JSONObject o = new JSONObject();
		o.put("nickname", nickName);
		o.put("user_sex", sex);
		o.put("user_uid", uid);
		// The profile edit calls all follow one pattern: each field, including user_uid, goes into
		// a flat JSON object under the key the server expects, and the reply text is a result
		// code.
		return send(PROCESSOR_SNS, 1, 4, o.toJSONString());
	}

	public static DataFromServer submitUserWhatsUpModifiyToServer(String whatsUp, String uid)
	{
		JSONObject o = new JSONObject();
		o.put("what_s_up", whatsUp);
		o.put("user_uid", uid);
		return send(PROCESSOR_SNS, 1, 5, o.toJSONString());
	}

	public static DataFromServer submitUserOtherCaptionModifiyToServer(String userDesc, String uid)
	{
		JSONObject o = new JSONObject();
		o.put("user_desc", userDesc);
		o.put("user_uid", uid);
		return send(PROCESSOR_SNS, 1, 6, o.toJSONString());
	}

	/**
	 * 查询用户相册的预览照片列表。
	 */
	public static DataFromServer queryPhotosPreviewListFromServer(String uid)
	{
		// Example: uid u1 sends processor 1016, job 1, action 7 with the body {"user_uid":"u1"}.
		return send(PROCESSOR_SNS, 1, 7, uidJson("user_uid", uid));
	}

	/**
	 * 查询用户的心情声音（语音介绍）列表。
	 */
	public static DataFromServer queryPVoicesListFromServer(String uid)
	{
		// The body is the same as for the album query; only the action id, 8, differs.
		return send(PROCESSOR_SNS, 1, 8, uidJson("user_uid", uid));
	}

	//------------------------------------------------------------------------------------ 好友

	/**
	 * 查询本人的好友列表。
	 */
	public static DataFromServer submitGetRosterToServer(String uid)
	{
		return send(PROCESSOR_SNS, 2, 1, uidJson("user_uid", uid));
	}

	public static ArrayList<RosterElementEntity> parseGetRosterFromServer(String json)
	{
		return listFromJson(json, new TypeToken<ArrayList<RosterElementEntity>>(){}.getType());
	}

	public static DataFromServer submitDeleteFriendToServer(String localUid, String friendUid)
	{
		JSONObject o = new JSONObject();
		o.put("local_uid", localUid);
		o.put("friend_uid", friendUid);
		return send(PROCESSOR_SNS, 2, 2, o.toJSONString());
	}

	/**
	 * 修改好友的备注名、电话和描述。
	 */
	public static DataFromServer submitRosterRemarkModifiyToServer(String remark, String mobileNum, String moreDesc, String localUid, String friendUid)
	{
		JSONObject o = new JSONObject();
		o.put("friend_remark", remark);
		o.put("friend_mobile_num", mobileNum);
		o.put("friend_more_desc", moreDesc);
		o.put("local_uid", localUid);
		o.put("friend_uid", friendUid);
		return send(PROCESSOR_SNS, 2, 3, o.toJSONString());
	}

	/**
	 * 通过邮件邀请朋友使用本应用。
	 */
	public static DataFromServer submitInviteFriendToServer(String sendToMail, String localNickName, String localMail, String localUid)
	{
		JSONObject o = new JSONObject();
		o.put("send_to_mail", sendToMail);
		o.put("local_nickname", localNickName);
		o.put("local_mail", localMail);
		o.put("local_uid", localUid);
		return send(PROCESSOR_SNS, 2, 4, o.toJSONString());
	}

	/**
	 * 查询离线时收到的（尚未处理的）加好友请求。
	 */
	public static DataFromServer submitGetOfflineAddFriendsReqToServer(String uid)
	{
		return send(PROCESSOR_SNS, 2, 5, uidJson("user_uid", uid));
	}

	public static ArrayList<RosterElementEntity> parseGetOfflineAddFriendsReqFromServer(String json)
	{
		return listFromJson(json, new TypeToken<ArrayList<RosterElementEntity>>(){}.getType());
	}

	/**
	 * 查询离线聊天消息。
	 *
	 * @param fromUid 只查询来自此人的消息，为null时查询全部
	 */
	public static DataFromServer submitGetOfflineChatMessagesToServer(String localUid, String fromUid)
	{
		JSONObject o = new JSONObject();
		o.put("user_uid", localUid);
		// fastjson leaves null values out by default, so a null fromUid sends no from_user_uid key
		// and messages from all senders are queried.
		o.put("from_user_uid", fromUid);
		return send(PROCESSOR_SNS, 3, 1, o.toJSONString());
	}

	public static ArrayList<OfflineMsgDTO> parseGetOfflineChatMessagesFromServer(String json)
	{
		// An empty or unreadable reply gives an empty list, never null.
		return listFromJson(json, new TypeToken<ArrayList<OfflineMsgDTO>>(){}.getType());
	}

	//------------------------------------------------------------------------------------ 群组

	/**
	 * 查询本人所在的群列表。
	 */
	public static DataFromServer submitGetGroupsListFromServer(String uid)
	{
		return send(PROCESSOR_GROUP, 1, 1, uidJson("user_uid", uid));
	}

	public static ArrayList<GroupEntity> parseGetGroupsListFromServer(String json)
	{
		return listFromJson(json, new TypeToken<ArrayList<GroupEntity>>(){}.getType());
	}

	/**
	 * 查询群信息。
	 *
	 * @param uid 不为null时，结果中会说明此人是否在群内
	 */
	public static DataFromServer submitGetGroupInfoToServer(String gid, String uid)
	{
		JSONObject o = new JSONObject();
		o.put("g_id", gid);
		// A null uid is likewise left out of the JSON, so the reply says nothing about membership.
		o.put("user_uid", uid);
		return send(PROCESSOR_GROUP, 1, 2, o.toJSONString());
	}

	/**
	 * @return 群不存在时为null
	 */
	public static GroupEntity parseGetGroupInfoFromServer(String json)
	{
		return fromJson(json, GroupEntity.class);
	}

	public static DataFromServer submitGetGroupMembersListFromServer(String gid)
	{
		// uidJson also serves for keys that are not uids; here it builds {"g_id": gid}.
		return send(PROCESSOR_GROUP, 1, 3, uidJson("g_id", gid));
	}

	public static ArrayList<GroupMemberEntity> parseGetGroupMembersListFromServer(String json)
	{
		return listFromJson(json, new TypeToken<ArrayList<GroupMemberEntity>>(){}.getType());
	}

	/**
	 * 建群。
	 *
	 * @param members 群成员（含群主本人）
	 */
	public static DataFromServer submitCreateGroupToServer(String ownerUid, String ownerNickName, ArrayList<GroupMemberEntity> members)
	{
		JSONObject o = new JSONObject();
		o.put("owner_uid", ownerUid);
		o.put("owner_nickname", ownerNickName);
		// fastjson serializes the member entities as an array of objects inside the body.
		o.put("members", members);
		return send(PROCESSOR_GROUP, 1, 4, o.toJSONString());
	}

	/**
	 * @return 新建的群，解析失败时为null
	 */
	public static GroupEntity parseCreateGroupFromServer(String json)
	{
		return fromJson(json, GroupEntity.class);
	}

	/**
	 * 邀请成员入群。
	 *
	 * @param inviteType "0"表示群内成员邀请、"1"表示扫描二维码入群（邀请人即二维码的分享者）
	 * @param members 被邀请的成员，每项为[g_id, uid, nickname]
	 */
	public static DataFromServer submitInviteToGroupToServer(String inviteType, String inviterUid, String inviterNickName
			, String gid, ArrayList<ArrayList> members)
	{
		JSONObject o = new JSONObject();
		o.put("invite_type", inviteType);
		o.put("inviter_uid", inviterUid);
		o.put("inviter_nickname", inviterNickName);
		o.put("g_id", gid);
		// Each inner list becomes a JSON array, giving members as [[g_id, uid, nickname], ...].
		o.put("members", members);
		return send(PROCESSOR_GROUP, 1, 5, o.toJSONString());
	}

	/**
	 * 群主删除群成员，或成员自己退群（成员列表中只有本人时）。
	 *
	 * @param members 要删除的成员，每项为[g_id, uid, nickname]
	 */
	public static DataFromServer submitDeleteOrQuitGroupToServer(String operatorUid, String operatorNickName
			, String gid, ArrayList<ArrayList> members)
	{
		JSONObject o = new JSONObject();
		o.put("operator_uid", operatorUid);
		o.put("operator_nickname", operatorNickName);
		o.put("g_id", gid);
		o.put("members", members);
		return send(PROCESSOR_GROUP, 1, 6, o.toJSONString());
	}

	/**
	 * 转让群主。
	 */
	public static DataFromServer submitTransferGroupToServer(String ownerUid, String newOwnerUid, String newOwnerNickName, String gid)
	{
		JSONObject o = new JSONObject();
		o.put("owner_uid", ownerUid);
		o.put("new_owner_uid", newOwnerUid);
		o.put("new_owner_nickname", newOwnerNickName);
		o.put("g_id", gid);
		return send(PROCESSOR_GROUP, 1, 7, o.toJSONString());
	}

	//------------------------------------------------------------------------------------ 礼物和积分

	/**
	 * 查询礼物目录。
	 */
	public static DataFromServer queryGifsFromServer()
	{
		// The gift catalog query takes no parameters, so an empty JSON object is sent.
		return send(PROCESSOR_GIFT, 1, 1, "{}");
	}

	/**
	 * 查询用户的礼物包。
	 */
	public static DataFromServer queryUserGifsFromServer(String uid)
	{
		return send(PROCESSOR_GIFT, 1, 2, uidJson("user_uid", uid));
	}

	/**
	 * 查询用户的积分。
	 */
	public static DataFromServer queryUserScoreFromServer(String uid)
	{
		return send(PROCESSOR_GIFT, 1, 3, uidJson("user_uid", uid));
	}

	/**
	 * 赠送礼物给好友（扣除赠送者的积分）。
	 */
	public static DataFromServer submitSendGifToFriendFromServer(String srcUid, String destUid, String giftIdent)
	{
		JSONObject o = new JSONObject();
		o.put("src_uid", srcUid);
		o.put("dest_uid", destUid);
		o.put("gift_ident", giftIdent);
		return send(PROCESSOR_GIFT, 1, 4, o.toJSONString());
	}

	/**
	 * 把礼物包中的礼物全部兑换成积分。
	 */
	public static DataFromServer submitGiftToJifenFromServer(String uid)
	{
		return send(PROCESSOR_GIFT, 1, 5, uidJson("user_uid", uid));
	}

	/**
	 * 解析礼物赠送（或兑换积分）的结果。
	 */
	public static GiftProcessResult parseSendGifToFriendFromServer(String json)
	{
		// Also reads the reply of the points exchange, which has the same shape.
		return fromJson(json, GiftProcessResult.class);
	}

	//------------------------------------------------------------------------------------ 文件

	/**
	 * 查询大文件在服务端的上传情况（决定是否需要上传、从哪一块续传）。
	 *
	 * @param type 文件类型：0 聊天中发送的大文件
	 */
	public static DataFromServer queryBigFileInfoFromServer(String fileMd5, String uid, int type)
	{
		JSONObject o = new JSONObject();
		o.put("file_md5", fileMd5);
		o.put("user_uid", uid);
		o.put("type", type);
		return send(PROCESSOR_FILE, 1, 1, o.toJSONString());
	}

	public static JSONObject parseBigFileInfoFromServer(String json)
	{
		// The result is returned as a raw fastjson object, so callers read retCode and chunkCount
		// by key.
		return JSONObject.parseObject(json);
	}

	//------------------------------------------------------------------------------------ 内部实现

	/**
	 * REST服务（HTTP服务器根地址下的{@link #REST_SERVICE_PATH}）。
	 */
	private static synchronized HttpService4A getService()
	{
		// The root URL is read on every call and joined with no separator, so it must end with a
		// slash for rest_post to sit under it.
		String url = IMClientManager.getHttpServerRootURL() + REST_SERVICE_PATH;
		// The service is rebuilt only when none exists yet or the server address has changed;
		// otherwise the same instance is reused. synchronized stops two threads from creating it
		// at the same time.
		if (service == null || !url.equals(service.getServiceURL()))
			service = new HttpService4A(url);
		return service;
	}

	private static DataFromServer send(int processorId, int jobDispatchId, int actionId, String newData)
	{
		// DataFromClient.n() starts a request whose fields the chained setters fill in; the result
		// is whatever DataFromServer the service returns.
		return getService().sendObjToServer(DataFromClient.n()
				.setProcessorId(processorId)
				.setJobDispatchId(jobDispatchId)
				.setActionId(actionId)
				.setNewData(newData));
	}

	private static String uidJson(String key, String value)
	{
		// Builds a JSON object string with a single key, used wherever a call needs only one id.
		JSONObject o = new JSONObject();
		o.put(key, value);
		return o.toJSONString();
	}

	/**
	 * @return json为空或不能解析时返回null
	 */
	private static <T> T fromJson(String json, Class<T> clazz)
	{
		// Null or blank text returns null without calling Gson.
		if (json == null || json.trim().length() == 0)
			return null;
		try
		{
			return new Gson().fromJson(json, clazz);
		}
		catch (Exception e)
		{
			// A parse failure is logged with the raw text and turned into null, so callers see the
			// same result as for an empty reply.
			Log.w(TAG, "json解析失败：" + json, e);
			return null;
		}
	}

	/**
	 * @return json为空或不能解析时返回空列表
	 */
	private static <T> ArrayList<T> listFromJson(String json, Type type)
	{
		ArrayList<T> list = null;
		if (json != null && json.trim().length() > 0)
		{
			try
			{
				list = new Gson().fromJson(json, type);
			}
			catch (Exception e)
			{
				Log.w(TAG, "json解析失败：" + json, e);
			}
		}
		// Never returns null: null, blank, unreadable text or a JSON null all give a new empty
		// list, so callers can iterate the result at once.
		return list != null ? list : new ArrayList<T>();
	}
}
