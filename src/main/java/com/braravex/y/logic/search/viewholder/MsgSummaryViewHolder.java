/*
 * Binds one conversation in the first-level message results: with exactly one hit it shows that
 * message's date and text with the keyword coloured, otherwise a count of hits. Chat type 0 is
 * drawn as a person resolved as friend or visitor, and any other type as a group.
 * tryGetGustNickname is shared with MsgDetailViewHolder for visitor names.
 */
package com.braravex.y.logic.search.viewholder;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.widget.WidgetUtils;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.alarm.model.AlarmDto;
import com.braravex.y.logic.search.model.MsgSummaryContentDTO;
import com.bumptech.glide.Glide;
import com.eva.epc.common.util.CommonUtils;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.http.logic.dto.TimeToolKit;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

/**
 * 用于显示单条聊天摘要（或者消息搜索结果的第一级列表）的ViewHolder对象。
 *
 * @see MsgSummaryContentDTO
 * @see AbstractViewHolder
 */
public class MsgSummaryViewHolder extends AbstractViewHolder<MsgSummaryContentDTO> {
	protected TextView tvDateDesc;

	public MsgSummaryViewHolder(Fragment fragment, View itemView) {
		super(fragment, itemView);

		tvDateDesc = itemView.findViewById(R.id.search_result_item_dateView);
	}

	@Override
	public void onBind(String keyword, MsgSummaryContentDTO m, boolean showCatlog) {
        itemView.findViewById(R.id.search_result_item_categoryLL).setVisibility(showCatlog?View.VISIBLE:View.GONE);
        tvCatlog.setText(showCatlog?"聊天记录":null);

		// E.g. resultCount 1 shows the date and highlighted text; 3 hides the date and shows
		// "3条相关的聊天记录".
		if(m.getResultCount() == 1) {
            tvDateDesc.setVisibility(View.VISIBLE);
			tvDateDesc.setText(TimeToolKit.getTimeStringAutoShort2(TimeToolKit.getDateTime(m.getDate()), false, false));

			String t = m.getText();

			SpannableStringBuilder match = WidgetUtils.coloredStringForSearch(fragment.getContext(), t, keyword, R.color.common_list_light_red_for_text);
			tvMoreDesc.setText(match != null ? match:t);
		} else {
			tvDateDesc.setVisibility(View.GONE);
			// Text is cleared as well as hidden so a recycled holder carries no stale date.
			tvDateDesc.setText(null);
			tvMoreDesc.setText(m.getResultCount() + "条相关的聊天记录");
		}

        Glide.with(fragment).clear(ivAvatar);
		// Any chatType other than 0 falls through to the group branch.
		if (m.getChatType() == 0)//好友
		{
			ivAvatar.setImageResource(R.drawable.default_avatar_for_contact_40dp_21pxround);

            String displayName;
			String avatarFileName = null;
			// Friends without an avatar file and all visitors pass true to the loader.
			boolean isLoadDefaultAvatar = false;
			String dataId = m.getDataId();
			if(dataId != null) {
				RosterElementEntity friendInfo = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getFriendInfoByUid2(dataId);

				if (friendInfo != null) {
					avatarFileName = friendInfo.getUserAvatarFileName();
					displayName = friendInfo.getNickNameWithRemark();
					isLoadDefaultAvatar = CommonUtils.isStringEmpty(avatarFileName, true);
				} else {
					// 非好友可能是群聊、可能是访客（现在没有好友关系的
					// 人也能聊天了，即：单向即可），那么只会可能是访客
					AlarmDto alarm = MyApplication.getInstance2().getIMClientManager().getAlarmsProvider().getAlarmDto(8, dataId);
					if(alarm != null) {
						avatarFileName = alarm.getExtraString1();
					}
					displayName = tryGetGustNickname(dataId);
					isLoadDefaultAvatar = true;
				}

				ImageCacheLoader.loadAvatarImgWithGlide(fragment, dataId, avatarFileName,
						ivAvatar,
						7,
						R.drawable.default_avatar_for_contact_40dp_21pxround
						, isLoadDefaultAvatar, false);
			}
            else {
                // With no dataId the name is blank and the default avatar set above remains.
                displayName = null;
            }

			tvName.setText(displayName);
		} else  {
			ivAvatar.setImageResource(R.drawable.groupchat_groups_icon_default_r21px);

            String gname = null;
            String gid = m.getDataId();
			if(gid != null) {
                GroupEntity g = MyApplication.getInstance2().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid);
                // Falls back to showing the group id when the group is not found in the groups
                // provider.
                gname = g!=null?g.getG_name():gid;

				ImageCacheLoader.loadGroupImgWithGlide(Glide.with(fragment), gid, ivAvatar, 7, false, R.drawable.groupchat_groups_icon_default_r21px);
			}
            tvName.setText(gname);
		}
	}

    /**
     * 尝试获取陌生人（既非好友也非群聊——比如是访客）的昵称。
     *
     * @param fingerPrintOfFrom 对方的uid
     * @return 访客提醒中的昵称，没有时返回包含uid的默认名称
     */
	public static String tryGetGustNickname(String fingerPrintOfFrom) {
		// Same alarm lookup as for the visitor avatar, but here its title is used as the nickname.
		AlarmDto alarm = MyApplication.getInstance2().getIMClientManager().getAlarmsProvider().getAlarmDto(8, fingerPrintOfFrom);
		// E.g. uid "1001" with no alarm gives "陌生人（UID: 1001）"; a null uid is concatenated as
		// "null".
		return alarm != null?alarm.getTitle():"陌生人（UID: "+fingerPrintOfFrom+"）";
	}
}
