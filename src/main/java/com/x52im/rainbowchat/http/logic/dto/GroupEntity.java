package com.x52im.rainbowchat.http.logic.dto;

import java.io.Serializable;

/**
 * A group chat as the server describes it: id, name, owner, member count, creation time, the local
 * user's nickname inside the group and whether the local user is still a member. The same bean
 * travels as JSON between app and server.
 * <p>
 * The world channel is not a real group: it has the fixed id {@link #DEFAULT_GROUP_ID_FOR_BOARD}.
 */
public class GroupEntity implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Group id of the world channel, the board every user can talk in. */
	public static final String DEFAULT_GROUP_ID_FOR_BOARD = "-1";

	private String g_id;
	private String g_name;
	private String g_owner_user_uid;
	private String g_owner_name;
	/** Member count, as text. */
	private String g_member_count;
	private String create_time;
	/** The local user's nickname inside this group (empty when none was set). */
	private String nickname_ingroup;
	/** "1" when the local user (who asked the server) is a member of this group. */
	private String imIsInGroup;
	/** When the group's avatar last changed on this device (ms), so image caches can be refreshed. */
	private long groupImageUpdateTimestamp;

	/** True when gid is the world channel's id. */
	public static boolean isWorldChat(String gid)
	{
		return DEFAULT_GROUP_ID_FOR_BOARD.equals(gid);
	}

	/** True when the server said the local user is a member ("imIsInGroup" is "1"). */
	public boolean myselfIsInGroup()
	{
		return "1".equals(imIsInGroup);
	}

	/**
	 * Takes over the server's data from a newer copy of this group. The avatar timestamp is a
	 * local value and is only taken over when the newer copy has one.
	 */
	public void update(GroupEntity newer)
	{
		if (newer == null)
			return;
		this.g_id = newer.g_id;
		this.g_name = newer.g_name;
		this.g_owner_user_uid = newer.g_owner_user_uid;
		this.g_owner_name = newer.g_owner_name;
		this.g_member_count = newer.g_member_count;
		this.create_time = newer.create_time;
		this.nickname_ingroup = newer.nickname_ingroup;
		this.imIsInGroup = newer.imIsInGroup;
		if (newer.groupImageUpdateTimestamp > 0)
			this.groupImageUpdateTimestamp = newer.groupImageUpdateTimestamp;
	}

	public String getG_id()
	{
		return g_id;
	}

	public void setG_id(String g_id)
	{
		this.g_id = g_id;
	}

	public String getG_name()
	{
		return g_name;
	}

	public void setG_name(String g_name)
	{
		this.g_name = g_name;
	}

	public String getG_owner_user_uid()
	{
		return g_owner_user_uid;
	}

	public void setG_owner_user_uid(String g_owner_user_uid)
	{
		this.g_owner_user_uid = g_owner_user_uid;
	}

	public String getG_owner_name()
	{
		return g_owner_name;
	}

	public void setG_owner_name(String g_owner_name)
	{
		this.g_owner_name = g_owner_name;
	}

	public String getG_member_count()
	{
		return g_member_count;
	}

	public void setG_member_count(String g_member_count)
	{
		this.g_member_count = g_member_count;
	}

	public String getCreate_time()
	{
		return create_time;
	}

	public void setCreate_time(String create_time)
	{
		this.create_time = create_time;
	}

	public String getNickname_ingroup()
	{
		return nickname_ingroup;
	}

	public void setNickname_ingroup(String nickname_ingroup)
	{
		this.nickname_ingroup = nickname_ingroup;
	}

	public String getImIsInGroup()
	{
		return imIsInGroup;
	}

	public void setImIsInGroup(String imIsInGroup)
	{
		this.imIsInGroup = imIsInGroup;
	}

	public long getGroupImageUpdateTimestamp()
	{
		return groupImageUpdateTimestamp;
	}

	public void setGroupImageUpdateTimestamp(long groupImageUpdateTimestamp)
	{
		this.groupImageUpdateTimestamp = groupImageUpdateTimestamp;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "{g_id=" + g_id + ", g_name=" + g_name
				+ ", g_owner_user_uid=" + g_owner_user_uid + ", g_member_count=" + g_member_count
				+ ", imIsInGroup=" + imIsInGroup + "}";
	}
}
