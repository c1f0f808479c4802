package com.x52im.rainbowchat.http.logic.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A user as the server describes one: the logged-in user's own profile (with login token and
 * version rules) and each entry of the friends list (with the remark, phone and notes the local
 * user keeps about that friend). The same bean travels as JSON between app and server.
 * <p>
 * Online status lives in {@link #liveStatus}. Whenever it is set, the observers added with
 * {@link #addLiveStatusChangeObs(Observer)} are told, with this entity as the update argument.
 * The derived getters (isOnline, isMan, getNickNameWithRemark) are left out of fastjson output,
 * so the JSON has the field names only.
 */
public class RosterElementEntity implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** liveStatus value: offline. */
	public static final int LIVE_STATUS_OFFLINE = 0;
	/** liveStatus value: online. */
	public static final int LIVE_STATUS_ONLINE = 1;

	/** Observers of any friend's online status (shared by all entities). */
	private static final CopyOnWriteArrayList<Observer> liveStatusChangeObs = new CopyOnWriteArrayList<Observer>();

	private String user_uid;
	private String user_mail;
	private String nickname;
	/** "1" man, "0" woman. */
	private String user_sex;
	private String register_time;
	private String latest_login_time;
	/** Login token handed out by the server at login. */
	private String token;
	private String whatsUp;
	private String userDesc;
	private String userAvatarFileName;
	/** How many friends this user may have, as text. */
	private String maxFriend;
	/** Lowest Android versionCode the server still accepts, as text. */
	private String mustVersion4A;
	private String mustVersionDesc4A;
	/** The local user's remark name for this friend. */
	private String friendRemark;
	private String friendMobileNum;
	private String friendMoreDesc;
	/** Extra text; for a friend request, the requester's greeting. */
	private String ex1;
	/** Extra text; for a friend request, its timestamp in ms. */
	private String ex10;
	private int liveStatus = LIVE_STATUS_OFFLINE;

	/** Adds an observer told of every live-status change (update(null, entity)). */
	public static void addLiveStatusChangeObs(Observer obs)
	{
		if (obs != null && !liveStatusChangeObs.contains(obs))
			liveStatusChangeObs.add(obs);
	}

	public static void removeLiveStatusChangeObs(Observer obs)
	{
		liveStatusChangeObs.remove(obs);
	}

	/** Marks this user online and tells the observers. */
	public void online()
	{
		setLiveStatus(LIVE_STATUS_ONLINE);
	}

	/** Marks this user offline and tells the observers. */
	public void offline()
	{
		setLiveStatus(LIVE_STATUS_OFFLINE);
	}

	@JSONField(serialize = false)
	public boolean isOnline()
	{
		return liveStatus == LIVE_STATUS_ONLINE;
	}

	public int getLiveStatus()
	{
		return liveStatus;
	}

	/**
	 * Sets the online status and tells every live-status observer, even when the value is the same
	 * (the roster refresh re-sets each friend's status to announce it).
	 */
	public void setLiveStatus(int liveStatus)
	{
		this.liveStatus = liveStatus;
		for (Observer obs : liveStatusChangeObs)
			obs.update(null, this);
	}

	/** True when user_sex is "1". */
	@JSONField(serialize = false)
	public boolean isMan()
	{
		return "1".equals(user_sex);
	}

	/** The remark name when the local user gave one, otherwise the nickname. */
	@JSONField(serialize = false)
	public String getNickNameWithRemark()
	{
		return (friendRemark != null && friendRemark.trim().length() > 0) ? friendRemark : nickname;
	}

	public String getUser_uid()
	{
		return user_uid;
	}

	public void setUser_uid(String user_uid)
	{
		this.user_uid = user_uid;
	}

	public String getUser_mail()
	{
		return user_mail;
	}

	public void setUser_mail(String user_mail)
	{
		this.user_mail = user_mail;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getUser_sex()
	{
		return user_sex;
	}

	public void setUser_sex(String user_sex)
	{
		this.user_sex = user_sex;
	}

	public String getRegister_time()
	{
		return register_time;
	}

	public void setRegister_time(String register_time)
	{
		this.register_time = register_time;
	}

	public String getLatest_login_time()
	{
		return latest_login_time;
	}

	public void setLatest_login_time(String latest_login_time)
	{
		this.latest_login_time = latest_login_time;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getWhatsUp()
	{
		return whatsUp;
	}

	public void setWhatsUp(String whatsUp)
	{
		this.whatsUp = whatsUp;
	}

	public String getUserDesc()
	{
		return userDesc;
	}

	public void setUserDesc(String userDesc)
	{
		this.userDesc = userDesc;
	}

	public String getUserAvatarFileName()
	{
		return userAvatarFileName;
	}

	public void setUserAvatarFileName(String userAvatarFileName)
	{
		this.userAvatarFileName = userAvatarFileName;
	}

	public String getMaxFriend()
	{
		return maxFriend;
	}

	public void setMaxFriend(String maxFriend)
	{
		this.maxFriend = maxFriend;
	}

	public String getMustVersion4A()
	{
		return mustVersion4A;
	}

	public void setMustVersion4A(String mustVersion4A)
	{
		this.mustVersion4A = mustVersion4A;
	}

	public String getMustVersionDesc4A()
	{
		return mustVersionDesc4A;
	}

	public void setMustVersionDesc4A(String mustVersionDesc4A)
	{
		this.mustVersionDesc4A = mustVersionDesc4A;
	}

	public String getFriendRemark()
	{
		return friendRemark;
	}

	public void setFriendRemark(String friendRemark)
	{
		this.friendRemark = friendRemark;
	}

	public String getFriendMobileNum()
	{
		return friendMobileNum;
	}

	public void setFriendMobileNum(String friendMobileNum)
	{
		this.friendMobileNum = friendMobileNum;
	}

	public String getFriendMoreDesc()
	{
		return friendMoreDesc;
	}

	public void setFriendMoreDesc(String friendMoreDesc)
	{
		this.friendMoreDesc = friendMoreDesc;
	}

	public String getEx1()
	{
		return ex1;
	}

	public void setEx1(String ex1)
	{
		this.ex1 = ex1;
	}

	public String getEx10()
	{
		return ex10;
	}

	public void setEx10(String ex10)
	{
		this.ex10 = ex10;
	}

	@Override
	public String toString()
	{
		return "RosterElementEntity{user_uid=" + user_uid + ", nickname=" + nickname
				+ ", liveStatus=" + liveStatus + "}";
	}
}
