package com.braravex.y.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.braravex.y.logic.chat_root.model.FaceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板中的表情数据：每个表情在消息文本中写作“[/名称]”，图片由对应的Unicode表情字符绘制而成。
 */
public class FaceDataProvider
{
	/** 表情图片的边长（像素） */
	private static final int FACE_SIZE_PX = 64;

	/** 表情名称及其对应的Unicode表情字符（顺序即面板中的顺序） */
	private static final String[][] FACES = {
			{"smile", "\uD83D\uDE0A"}, {"laugh", "\uD83D\uDE04"}, {"grin", "\uD83D\uDE01"}, {"joy", "\uD83D\uDE02"},
			{"wink", "\uD83D\uDE09"}, {"love", "\uD83D\uDE0D"}, {"kiss", "\uD83D\uDE18"}, {"tongue", "\uD83D\uDE1B"},
			{"cool", "\uD83D\uDE0E"}, {"smirk", "\uD83D\uDE0F"}, {"think", "\uD83E\uDD14"}, {"shy", "\uD83D\uDE33"},
			{"sweat", "\uD83D\uDE05"}, {"sleepy", "\uD83D\uDE2A"}, {"sleep", "\uD83D\uDE34"}, {"sad", "\uD83D\uDE1E"},
			{"cry", "\uD83D\uDE22"}, {"sob", "\uD83D\uDE2D"}, {"angry", "\uD83D\uDE20"}, {"rage", "\uD83D\uDE21"},
			{"shock", "\uD83D\uDE31"}, {"scared", "\uD83D\uDE28"}, {"sick", "\uD83D\uDE37"}, {"dizzy", "\uD83D\uDE35"},
			{"silent", "\uD83D\uDE36"}, {"speechless", "\uD83D\uDE11"}, {"worried", "\uD83D\uDE1F"}, {"relieved", "\uD83D\uDE0C"},
			{"yum", "\uD83D\uDE0B"}, {"devil", "\uD83D\uDE08"}, {"thumbsup", "\uD83D\uDC4D"}, {"thumbsdown", "\uD83D\uDC4E"},
			{"ok", "\uD83D\uDC4C"}, {"clap", "\uD83D\uDC4F"}, {"pray", "\uD83D\uDE4F"}, {"muscle", "\uD83D\uDCAA"},
			{"handshake", "\uD83E\uDD1D"}, {"wave", "\uD83D\uDC4B"}, {"heart", "\u2764\uFE0F"}, {"brokenheart", "\uD83D\uDC94"},
			{"rose", "\uD83C\uDF39"}, {"gift", "\uD83C\uDF81"}, {"cake", "\uD83C\uDF82"}, {"coffee", "\u2615"},
			{"beer", "\uD83C\uDF7A"}, {"sun", "\u2600\uFE0F"}, {"moon", "\uD83C\uDF19"}, {"star", "\u2B50"},
			{"fire", "\uD83D\uDD25"}, {"bomb", "\uD83D\uDCA3"}, {"poop", "\uD83D\uDCA9"}, {"ghost", "\uD83D\uDC7B"},
			{"pig", "\uD83D\uDC37"}, {"dog", "\uD83D\uDC36"}, {"cat", "\uD83D\uDC31"}, {"party", "\uD83C\uDF89"},
	};

	private final List<FaceEntity> faceDatas = new ArrayList<FaceEntity>();

	public FaceDataProvider(Context context)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FACE_SIZE_PX * 0.8f);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float baseline = FACE_SIZE_PX / 2f - (fm.ascent + fm.descent) / 2f;

		for (String[] face : FACES)
		{
			Bitmap bm = Bitmap.createBitmap(FACE_SIZE_PX, FACE_SIZE_PX, Bitmap.Config.ARGB_8888);
			new Canvas(bm).drawText(face[1], FACE_SIZE_PX / 2f, baseline, paint);
			Drawable d = new BitmapDrawable(context.getResources(), bm);
			d.setBounds(0, 0, FACE_SIZE_PX, FACE_SIZE_PX);
			faceDatas.add(new FaceEntity(face[0], "[/" + face[0] + "]", d));
		}
	}

	/**
	 * 所有表情（面板按此列表显示，调用者可在末尾补充空白项以凑满整页）。
	 */
	public List<FaceEntity> getFaceDatas()
	{
		return faceDatas;
	}
}
