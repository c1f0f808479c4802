/*
 * Builds the data for the group chat "more functions" grid. It returns six entries in a fixed
 * order. Each entry pairs the action that createChatFunctionsAction makes for one of the
 * MORE_ACTION_ID_* values with a Chinese label and a selector drawable from the parent activity's
 * resources. The order of the adds in createChatFunctionsData is the order the entries appear in.
 */
package com.braravex.y.logic.chat_group.impl;

import android.app.Activity;
import android.widget.FrameLayout;

import com.android.widget.SimpleGridView;
import com.android.widget.SimpleGridView.DefaultElementDTO;
import com.braravex.y.logic.chat_root.impl.AbstractMoreUIWrapper;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;

public abstract class GroupChattingMoreUIWrapperX extends AbstractMoreUIWrapper
{
	/**
	 * Each id from 1 to 6 is passed to createChatFunctionsAction to tell the entries apart, so the
	 * six values must stay distinct.
	 */
	public static final int MORE_ACTION_ID_IMAGE = 1;
	public static final int MORE_ACTION_ID_PHOTO = 2;
	public static final int MORE_ACTION_ID_FILE = 3;
	public static final int MORE_ACTION_ID_SHORTVIDEO = 4;
	public static final int MORE_ACTION_ID_CONTACT = 5;
	public static final int MORE_ACTION_ID_LOCATION = 6;
	
	public GroupChattingMoreUIWrapperX(Activity parentActivity, FrameLayout layoutFriendlyContent)
	{
		super(parentActivity, layoutFriendlyContent);
	}

	@Override
	protected ArrayList<DefaultElementDTO> createChatFunctionsData()
	{
		// Each add keeps one id, its label and its drawable together; changing only one of the
		// three would mismatch the action with what the user sees.
		ArrayList<DefaultElementDTO> data = new ArrayList<SimpleGridView.DefaultElementDTO>();

		data.add(new DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_IMAGE), "照片"
				, parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_image_selector)));
		data.add(new DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_PHOTO), "拍照"
				, parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_photo_selector)));
		data.add(new DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_FILE), "大文件"
				, parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_file_selector)));

		data.add(new DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_SHORTVIDEO), "短视频"
				, parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_shortvideo_selector)));
		data.add(new DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_CONTACT), "名片"
				, parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_contact_selector)));
		data.add(new DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_LOCATION), "位置"
				, parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_location_selector)));

		return data;
	}

	/**
	 * Always returns false here; a subclass can override it to report the BBS case.
	 */
	protected boolean isForBBS()
	{
		return false;
	}

}
