/*
 * Binds a friend search hit: the title shows the remark when there is one, else the nickname, with
 * the keyword coloured, and a nickname line appears only when the remark exists but lacks the
 * keyword. The avatar is reset to the default before an optional load, since RecyclerView reuses
 * holders.
 */
package com.braravex.y.logic.search.viewholder;

import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.widget.WidgetUtils;
import com.braravex.y.cache.ImageCacheLoader;
import com.bumptech.glide.Glide;
import com.eva.epc.common.util.CommonUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;

public class FriendViewHolder extends AbstractViewHolder<RosterElementEntity> {

	public FriendViewHolder(Fragment fragment, View itemView) {
		super(fragment, itemView);
 	}

	@Override
	public void onBind(String searchKey, RosterElementEntity ui, boolean showCatlog) {
        //如果当前item需要显示分类名称，则显示
        itemView.findViewById(R.id.search_result_item_categoryLL).setVisibility(showCatlog?View.VISIBLE:View.GONE);
        // Null when hidden clears a label left from the previously bound row.
        tvCatlog.setText(showCatlog?"好友":null);
        // Hidden by default; only the remark-without-match branch shows it again.
        tvMoreDesc.setVisibility(View.GONE);

		String displayName = ui.getNickname(); // 昵称
		String remark = ui.getFriendRemark();//备注
		boolean hasRemark = !CommonUtils.isStringEmpty(remark, true);
		// Case-insensitive substring test, e.g. remark "Work Bob" with key "bob" gives true; a
		// null key gives false.
		boolean remarkMatch = hasRemark && searchKey != null?remark.toLowerCase().contains(searchKey.toLowerCase()):false;
		if(hasRemark){
			// 检查备注中是否"命中"了关键词（显性告知用户）
			if(remarkMatch) {
				// 备注中有命中关键词，就只显示命中关键词的标题
				SpannableStringBuilder match = WidgetUtils.coloredStringForSearch(fragment.getContext(), remark, searchKey, R.color.common_list_light_red_for_text);
				tvName.setText(match != null ? match:remark);
			}
			else {
				// 备注中木有"命中"关键词，就显示两行(备注将其置于显眼位置，另外也好友昵称，也别漏了)
				tvName.setText(remark);

				tvMoreDesc.setVisibility(View.VISIBLE);
				// 检查昵称中是否"命中"了关键词（显性告知用户）
				SpannableStringBuilder matchNickname = WidgetUtils.coloredStringForSearch(fragment.getContext(), displayName, searchKey, R.color.common_list_light_red_for_text);
				// The "昵称: " prefix is added only when colouring returned a result; otherwise the
				// bare nickname is shown.
				tvMoreDesc.setText(matchNickname != null ? new SpannableStringBuilder("昵称: ").append(matchNickname) : displayName);
			}
		}
		else {
			// 检查昵称中是否"命中"了关键词（显性告知用户）
			SpannableStringBuilder matchNickname = WidgetUtils.coloredStringForSearch(fragment.getContext(), displayName, searchKey, R.color.common_list_light_red_for_text);
			tvName.setText(matchNickname != null ? matchNickname:displayName);
		}

		// 加载user头像
        {
            // Clearing cancels a pending load for the previous row so its image cannot land here
            // late.
            Glide.with(fragment).clear(ivAvatar);
            ivAvatar.setImageResource(R.drawable.default_avatar_for_contact_40dp_21pxround);
            String userAvatarFileName = ui.getUserAvatarFileName();
            // Without a file name the default avatar set above stays.
            if (!CommonUtils.isStringEmpty(userAvatarFileName, true))
                ImageCacheLoader.loadAvatarImgWithGlide(fragment, ui.getUser_uid(), userAvatarFileName, ivAvatar, 7, R.drawable.default_avatar_for_contact_40dp_21pxround, false, false);
        }
    }
}
