/*
 * Pairs one GroupEntity found by a search with a code saying whether the group name, a member name
 * or both matched, and GroupViewHolder reads that code to choose the extra line under the group
 * name.
 */
package com.braravex.y.logic.search.model;

import com.x52im.rainbowchat.http.logic.dto.GroupEntity;

/**
 * 用于搜索结果中存放匹配到的GroupEntity与匹配类型。
 */
public class GroupContentDTO {
	/** 匹配类型：名称-命中 */
	public static final int MACHED_TYPE_GNAME = 0;
	/** 匹配类型：成员名称-命中 */
	public static final int MACHED_TYPE_MNAME = 1;
	/** 匹配类型：名称和成员名称均命中 */
	public static final int MACHED_TYPE_ALL = 2;

	/** 某个群组对象 */
	private GroupEntity groupInfo = null;
	/** 匹配类型，存放值见本类的常量定义 */
	private int machedType = MACHED_TYPE_GNAME;
	
	/**
	 * machedType is not checked against the three constants, and GroupViewHolder treats any other
	 * value like a name-only hit.
	 */
	public GroupContentDTO(GroupEntity g, int machedType) {
		this.groupInfo = g;
		this.machedType = machedType;
	}
	
	public GroupEntity getGroupInfo() {
		return groupInfo;
	}
	public void setGroupInfo(GroupEntity g) {
		this.groupInfo = g;
	}
	public int getMachedType() {
		return machedType;
	}
	public void setMachedType(int machedType) {
		this.machedType = machedType;
	}
}
