/*
 * Builds the six-entry icon grid of the temp-chat "more" panel (photo, camera, large file, short
 * video, contact card, location) on top of the panel base class. Each entry pairs a label and a
 * selector drawable with an action made by createChatFunctionsAction from one of the ids below.
 * The temp-chat activity subclasses this class anonymously and switches on the same ids in
 * fireChatFunctionsAction.
 */
package com.braravex.y.logic.chat_guest;

import android.app.Activity;
import android.widget.FrameLayout;

import com.android.widget.SimpleGridView;
import com.braravex.y.logic.chat_root.impl.AbstractMoreUIWrapper;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;

/**
 * 陌生人会话里的"更多"功能显示和交互的管理类（你可以把这理解成为一个另类的Activity）。
 * <p>
 * “更多”功能界面是类似微信那样的图标样式而不是常规的Listview样式，
 * {@link TMoreUIWrapperX}添加了一个特定功能（拍照、发照片、名片等），
 * 在于父类{@link AbstractMoreUIWrapper}所提供的基础功能之上。
 * <p>
 * 注意：本类中的本人使用的"图片"功能本质上是“发照片”， 本类中的本人使用的"照相"功能本质上是“开启照相机界面”。
 *
 * @see {@link AbstractMoreUIWrapper}
 */
public abstract class TMoreUIWrapperX extends AbstractMoreUIWrapper {

	/**
	 * Action ids carried by the grid entries. The ids are unique and run 1 to 6. The activity's
	 * switch matches on these constants, so changing a value here changes which branch a tap
	 * reaches.
	 */
	public static final int MORE_ACTION_ID_IMAGE = 1;

	public static final int MORE_ACTION_ID_PHOTO = 2;

	public static final int MORE_ACTION_ID_FILE = 3;

	public static final int MORE_ACTION_ID_SHORTVIDEO = 4;

	public static final int MORE_ACTION_ID_CONTACT = 5;

	public static final int MORE_ACTION_ID_LOCATION = 6;

	public TMoreUIWrapperX(final Activity context, final FrameLayout layoutbottomContent) {
		super(context, layoutbottomContent);
	}

	@Override
	protected ArrayList<SimpleGridView.DefaultElementDTO> createChatFunctionsData() {
		// The order of the add calls is the order of the icons in the grid. Each entry reads
		// parentActivity, so the base class must have set it from the constructor argument before
		// this method is called.
		ArrayList<SimpleGridView.DefaultElementDTO> dataList = new ArrayList<>();

		dataList.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_IMAGE), "照片", parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_image_selector)));
		dataList.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_PHOTO), "拍照", parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_photo_selector)));
		dataList.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_FILE), "大文件", parentActivity.getResources().getDrawable(R.drawable
				.chat_plus_func_file_selector)));
		dataList.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_SHORTVIDEO), "短视频", parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_shortvideo_selector)));
		dataList.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_CONTACT), "名片", parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_contact_selector)));
		dataList.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_LOCATION), "位置", parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_location_selector)));

		return dataList;
	}

}
