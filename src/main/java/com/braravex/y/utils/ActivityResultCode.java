package com.braravex.y.utils;

/**
 * 一个全局统一定义的interface，便于项目中各活动间提供统一参考。
 */
public interface ActivityResultCode {

	/** startActivityForResult的Resultcode，该代码标识“解散群聊”的成功 */
	int RESULT_CODE_FOR_DISMISS_GROUP = 2001;

	/** startActivityForResult的Resultcode，该代码标识“退出群聊”的成功 */
	int RESULT_CODE_FOR_QUIT_GROUP = 2002;

	/** startActivityForResult的Resultcode，该代码标识“创建群聊”的成功 */
	int RESULT_CODE_FOR_CREATE_GROUP_SUCESS = 2002;
}
