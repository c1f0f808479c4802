/*
 * Shows a QR code for a person or a group, built from the scheme and id passed in the intent.
 * initViews treats the code as a group code when the scheme contains join_group, builds the code
 * text through QRCodeScheme, and createQRCode draws it into a bitmap with ZXing. For a group, the
 * local user's uid is added to the text when a user is logged in.
 */
package com.braravex.y.logic.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.android.widget.CustomeTitleBar;
import com.android.widget.WidgetUtils;
import com.braravex.y.logic.qrcode.utils.QRCodeScheme;
import com.braravex.y.utils.IntentFactory;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 显示二维码（个人名片或群的入群码），内容按{@link QRCodeScheme}编码：个人为 scheme + uid，
 * 群为 scheme + gid_分享者uid，扫码界面据此识别。
 */
public class QRCodeGenerateActivity extends ActivityRoot {
	private static final String TAG = QRCodeGenerateActivity.class.getSimpleName();

	private String scheme = null;
	private String id = null;

	@Override
	protected void initDataFromIntent() {
		// Index 0 of the intent list is the scheme and index 1 is the user or group id.
		ArrayList<String> params = IntentFactory.parseQRCodeGenerateIntent(getIntent());
		scheme = params.get(0);
		id = params.get(1);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = WidgetUtils.dip2px(this, 24);
		root.setPadding(pad, pad, pad, pad);

		// A null scheme counts as a personal code.
		boolean isGroup = scheme != null && scheme.contains("join_group");
		TextView title = new TextView(this);
		title.setText(isGroup ? "群二维码（群号：" + id + "）" : "我的二维码（UID：" + id + "）");
		title.setTextSize(18);
		root.addView(title);

		int size = WidgetUtils.dip2px(this, 240);
		ImageView iv = new ImageView(this);
		// 群的入群码带上分享者（本地用户）的uid，加群界面据此显示分享者、提交邀请人
		String content = isGroup && lu() != null ? QRCodeScheme.constructJoinGroupCodeStr(id, lu().getUser_uid())
				: QRCodeScheme.constructCodeStr(scheme == null ? "" : scheme, id);
		// With no logged-in user, a group code falls back to constructCodeStr with the group
		// scheme and id, so the text carries no sharer uid. A null scheme becomes an empty string.
		Bitmap qr = createQRCode(content, size);
		// If generation fails, the image view stays empty but the rest of the page still shows.
		if (qr != null)
			iv.setImageBitmap(qr);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.topMargin = pad;
		root.addView(iv, lp);

		TextView hint = new TextView(this);
		hint.setText(isGroup ? "扫一扫上面的二维码，加入该群" : "扫一扫上面的二维码，加我为好友");
		hint.setPadding(0, pad, 0, 0);
		root.addView(hint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// 标题栏在最上方，内容在其下
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		CustomeTitleBar titleBar = new CustomeTitleBar(this);
		titleBar.setId(View.generateViewId());
		// The generated id is stored in customeTitleBarResId before setContentView and setTitle
		// run.
		customeTitleBarResId = titleBar.getId();
		page.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the content all the height left under the title bar.
		page.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(page);
		setTitle(isGroup ? "群二维码" : "我的二维码");
	}

	/**
	 * 生成二维码图片。
	 *
	 * @return 失败时返回null
	 */
	private static Bitmap createQRCode(String content, int sizePx) {
		try {
			// UTF-8 lets non-ASCII text be encoded. A margin of 1 keeps a one-module quiet zone
			// instead of ZXing's default of 4.
			Map<EncodeHintType, Object> hints = new HashMap<>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints);
			// Width and height are read back from the matrix rather than assumed to equal sizePx.
			int w = m.getWidth(), h = m.getHeight();
			// Pixels are stored row by row: pixel (x, y) sits at y * w + x, so in a 480-wide
			// matrix the pixel (3, 2) is at index 963.
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
					pixels[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
			return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			Log.w(TAG, "二维码生成失败：" + e.getMessage(), e);
			return null;
		}
	}
}
