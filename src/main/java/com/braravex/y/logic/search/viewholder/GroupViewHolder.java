/*
 * Binds a group search hit: the default group icon then a Glide load by group id, the group name
 * with the keyword coloured, and a second line that getDesc fills and shows only for member-name
 * or both-name matches.
 */
package com.braravex.y.logic.search.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.widget.WidgetUtils;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.search.model.GroupContentDTO;
import com.bumptech.glide.Glide;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.valvotra.htjxuser.R;

public class GroupViewHolder extends AbstractViewHolder<GroupContentDTO> {

	public GroupViewHolder(Fragment fragment, View itemView) {
		super(fragment, itemView);

 	}

	@Override
	public void onBind(String searchKey, GroupContentDTO ui, boolean showCatlog) {
		Context ctx = fragment.getContext();
		GroupEntity g = ui.getGroupInfo();
		// Logs and returns before touching any view when the DTO carries no group.
		if(g == null) {
			Log.w(GroupViewHolder.class.getSimpleName(), "GroupViewHolder中无效的GroupEntity，g=null!");
			return;
		}

		//如果当前item需要显示分类名称，则显示
		itemView.findViewById(R.id.search_result_item_categoryLL).setVisibility(showCatlog?View.VISIBLE:View.GONE);
		tvCatlog.setText(showCatlog?"群组":null);

		// 头像
		Glide.with(ctx).clear(ivAvatar);
		ivAvatar.setImageResource(R.drawable.groupchat_groups_icon_default_r21px);
		String gid = g.getG_id();
		if (gid != null) {
			ImageCacheLoader.loadGroupImgWithGlide(Glide.with(ctx), gid, ivAvatar, 7, false, R.drawable.groupchat_groups_icon_default_r21px);
		}


		// 群名称
		String gname = g.getG_name();
		SpannableStringBuilder match = WidgetUtils.coloredStringForSearch(ctx, gname, searchKey, R.color.common_list_light_red_for_text);
		tvName.setText(match != null ? match:gname);

		// 如果当前搜索结果处于群成员命中的结果，要显性告知用户
		tvMoreDesc.setVisibility(View.GONE);
		String tips = getDesc(ui.getMachedType(), searchKey);
		tvMoreDesc.setText(tips == null ? "":tips);
	}

	/**
	 * Returns the extra-line text and, for MNAME or ALL, also makes tvMoreDesc visible; GNAME and
	 * unknown codes return null, which onBind shows as an empty string. E.g. type 1 with key "li"
	 * gives "包含: li".
	 */
	private String getDesc(int machedType, String searchKey) {
		String desc = null;
		switch (machedType) {
			case GroupContentDTO.MACHED_TYPE_GNAME:
				break;
			case GroupContentDTO.MACHED_TYPE_MNAME:
				tvMoreDesc.setVisibility(View.VISIBLE);
				desc = "包含: " + searchKey;
				break;
			case GroupContentDTO.MACHED_TYPE_ALL:
				tvMoreDesc.setVisibility(View.VISIBLE);
				desc = "群名称和群成员都包含: " + searchKey;
				break;
			default:
				break;
		}
		return desc;
	}
}
