/*
 * Binds one message in the per-conversation result list: the date, the message text with the
 * keyword coloured, and the sender's name and avatar. The sender is resolved as the local user,
 * else a friend, else a visitor found through an alarm lookup keyed by the sender id. When
 * senderId is null, the name carried in the DTO and the default avatar are kept.
 */
package com.braravex.y.logic.search.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.widget.WidgetUtils;
import com.braravex.y.IMClientManager;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.alarm.model.AlarmDto;
import com.braravex.y.logic.search.model.MsgDetailContentDTO;
import com.bumptech.glide.Glide;
import com.eva.epc.common.util.CommonUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.http.logic.dto.TimeToolKit;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

/**
 * 用于显示消息搜索结果中的某一条（具体的）消息记录的ViewHolder对象。
 * <p>
 * 一般情况下此ViewHolder的item用于显示消息记录搜索结果二级列表（即某人点击搜索结果中的某一条打开查看相关消息记录的列表就属于二级列表）。
 *
 * @see MsgDetailContentDTO
 * @see AbstractViewHolder
 */
public class MsgDetailViewHolder extends AbstractViewHolder<MsgDetailContentDTO> {
	/**
	 * Extra view for the message time, looked up on top of the shared base views.
	 */
	protected TextView tvDateDesc;

	public MsgDetailViewHolder(Fragment fragment, View itemView) {
		super(fragment, itemView);

		tvDateDesc = itemView.findViewById(R.id.search_result_item_dateView);
	}
	
	@Override
	public void onBind(String keyword, MsgDetailContentDTO m, boolean showCatlog) {
        itemView.findViewById(R.id.search_result_item_categoryLL).setVisibility(showCatlog?View.VISIBLE:View.GONE);
        tvCatlog.setText(showCatlog?"聊天记录":null);

		tvDateDesc.setText(TimeToolKit.getTimeStringAutoShort2(TimeToolKit.getDateTime(m.getDate()), false, false));
		
		CharSequence match = WidgetUtils.coloredStringForSearch(fragment.getContext(), m.getText(), keyword, R.color.common_list_light_red_for_text);
		tvMoreDesc.setText(match != null ? match:m.getText());

        Glide.with(fragment).clear(ivAvatar);
		// This default stays when senderId is null, since no load is started then.
		ivAvatar.setImageResource(R.drawable.default_avatar_for_contact_40dp_21pxround);

		String avatarFileName = null;
		String senderId = m.getSenderId();
		String displayName = m.getSenderDisplayName();
		IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
		RosterElementEntity localUserInfo = imClientManager.getLocalUserInfo();
		boolean isLocalUserInfo = imClientManager.isLocalUser(senderId);
		if(senderId != null) {
			// Passed to the avatar loader: true for visitors and for friends without an avatar
			// file, false for the local user.
			boolean isLoadDefaultAvatar;
			if(!isLocalUserInfo) {
				RosterElementEntity friendInfo = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getFriendInfoByUid2(senderId);
				if (friendInfo != null) {
					avatarFileName = friendInfo.getUserAvatarFileName();
					// The friend's nickname with remark replaces the sender name carried in the
					// DTO.
					displayName = friendInfo.getNickNameWithRemark();
					isLoadDefaultAvatar = CommonUtils.isStringEmpty(avatarFileName, true);
				} else {
					// 非好友可能是群聊、可能是访客（现在没有好友关系的
					// 人也能聊天了，即：单向即可），那么只会可能是访客
					AlarmDto alarm = MyApplication.getInstance2().getIMClientManager().getAlarmsProvider().getAlarmDto(8, senderId);
					if(alarm != null) {
						avatarFileName = alarm.getExtraString1();
					}
					// For visitors the alarm title is shown, or a placeholder containing the uid
					// when there is no alarm.
					displayName = MsgSummaryViewHolder.tryGetGustNickname(senderId);
					isLoadDefaultAvatar = true;
				}
			}
			else {
				// If the local user info is missing, the null avatar name and the DTO's sender
				// name are kept.
				if(localUserInfo != null) {
					avatarFileName = localUserInfo.getUserAvatarFileName();
					displayName = localUserInfo.getNickname();
				}
				isLoadDefaultAvatar = false;
			}

			ImageCacheLoader.loadAvatarImgWithGlide(fragment, senderId, avatarFileName,
					ivAvatar,
					7,
					R.drawable.default_avatar_for_contact_40dp_21pxround
					, isLoadDefaultAvatar, false);

		}

		// displayName is the DTO's sender name unless one of the branches above replaced it.
		tvName.setText(displayName);

 	}
}
