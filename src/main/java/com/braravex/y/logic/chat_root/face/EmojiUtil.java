/*
 * Turns emoji descriptions such as [/happy] into images. A description is matched exactly against
 * the face list from the face data provider, and the matching image is copied and sized.
 * replaceEmoticons scans a message with a regex and lays an ImageSpan over each recognised token;
 * unknown tokens stay as plain text.
 */
package com.braravex.y.logic.chat_root.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.braravex.y.logic.chat_root.model.FaceEntity;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {

	// 匹配形如 [/happy] 的表情描述
	private static Pattern eMojiPattern = Pattern.compile("\\[/\\w+\\]");

	public static Drawable getEmojiDrawableByDesc(Context context, String desc, int wDP, int hDP) {
		Drawable drawable = null;
		Drawable emoji = getIEmojiDrawableByDesc(desc); // 自有表情
		if (emoji != null) {
			Drawable.ConstantState constantState = emoji.getConstantState();
			if (constantState != null) {
				// Making a new drawable from the constant state lets setBounds size this copy
				// without changing the bounds of the shared image held by the FaceEntity. If the
				// image has no constant state, the result is null.
				drawable = constantState.newDrawable();
			}
			if (drawable != null) {
				// wDP and hDP are passed to setBounds unchanged.
				drawable.setBounds(0, 0, wDP, hDP);
			}
		}
		return drawable;
	}

	/**
	 * 功能:根据表情描述获取自有表情资源<br/>
	 */
	private static Drawable getIEmojiDrawableByDesc(String desc) {
		if (TextUtils.isEmpty(desc))
			return null;
		Drawable result = null;
		FaceEntity emoji = getIEmojiByDesc(desc);
		if (emoji != null) {
			result = emoji.getImage();
		}
		return result;
	}

	/**
	 * 功能:根据描述获取表情对象<br/>
	 *
	 * @return 表情对象
	 */
	public static FaceEntity getIEmojiByDesc(String desc) {
		if (TextUtils.isEmpty(desc))
			return null;
		List<FaceEntity> allIEmojis = MyApplication.getInstance2().getIMClientManager().getFaceDataProvider().getFaceDatas();
		for (FaceEntity emoji : allIEmojis) { // 普通表情
			// Linear scan in list order, so if several entries share a description the first one
			// wins.
			if (desc.equals(emoji.getDesc())) {
				return emoji;
			}
		}
		return null;
	}

	public static SpannableString replaceEmoticons(Context context,String message, int wDP, int hDP, int verticalAlignment) {
		SpannableString spannableString;
		if (TextUtils.isEmpty(message)) {
			// Null or empty input yields an empty SpannableString.
			message = "";
		}
		spannableString = new SpannableString(message);
		Matcher matcher = eMojiPattern.matcher(message);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			// The whole bracketed token is the lookup key, and the span covers exactly its
			// characters. For example, in hi[/smile] the key is [/smile] and the span runs from 2
			// to 10.
			String resId = message.substring(start, end);
			Drawable drawable = getEmojiDrawableByDesc(context, resId, wDP, hDP);
			if (drawable != null) {
				ImageSpan span = new ImageSpan(drawable, verticalAlignment);
				spannableString.setSpan(span, start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}
}
