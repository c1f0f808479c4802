package com.braravex.y.logic.chat_root.sendimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.ToolKits;
import com.android.widget.ActivityRoot;
import com.android.widget.WidgetUtils;
import com.braravex.y.Const;
import com.braravex.y.logic.chat_friend.utils.ChatDataHelper;
import com.braravex.y.logic.chat_group.utils.GChatDataHelper;
import com.braravex.y.logic.chat_guest.utils.TChatDataHelper;
import com.braravex.y.logic.chat_root.model.MessageExt;
import com.eva.epc.common.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 图片发送前的预览界面：显示要发送的图片，确认后把图片以其MD5命名存入聊天图片目录并加入聊天记录
 * （上传及发出消息由聊天列表完成）。
 */
public class PreviewAndSendActivity extends ActivityRoot {
	private static final String TAG = PreviewAndSendActivity.class.getSimpleName();

	/** 要发送的图片的本地路径 */
	private String imagePath = null;
	/** 聊天对象id（uid或gid） */
	private String toId = null;
	/** 聊天类型（见Const.CHAT_TYPE_*） */
	private String usedFor = null;

	@Override
	protected void initDataFromIntent() {
		// 参数顺序与IntentFactory.createPreviewAndSendActivityIntent相同
		ArrayList params = com.android.IntentFactory.parseImageViewActivityIntent(getIntent());
		imagePath = (String) params.get(1);
		toId = (String) params.get(4);
		usedFor = (String) params.get(5);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);

		ImageView preview = new ImageView(this);
		preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Bitmap bm = imagePath != null ? BitmapFactory.decodeFile(imagePath) : null;
		if (bm != null)
			preview.setImageBitmap(bm);
		root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.END);
		Button btnCancel = new Button(this);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(v -> finish());
		Button btnSend = new Button(this);
		btnSend.setText("发送");
		btnSend.setOnClickListener(v -> doSend());
		bar.addView(btnCancel);
		bar.addView(btnSend);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}

	private void doSend() {
		String fileName = copyToSendDir(imagePath);
		if (fileName == null) {
			WidgetUtils.showToast(this, "图片读取失败，发送已取消！", WidgetUtils.ToastType.WARN);
			return;
		}
		doSendLogic(this, toId, usedFor, fileName);
		finish();
	}

	/**
	 * 把图片以"MD5.jpg"的文件名复制到聊天图片目录。
	 *
	 * @return 目标文件名，失败时返回null
	 */
	private static String copyToSendDir(String path) {
		String dir = SendImageHelper.getSendPicSavedDirHasSlash();
		if (path == null || dir == null || !new File(path).exists())
			return null;
		try {
			String md5 = ToolKits.getFileMD5(path);
			String fileName = (CommonUtils.isStringEmpty(md5) ? String.valueOf(System.currentTimeMillis()) : md5) + ".jpg";
			File target = new File(dir + fileName);
			if (!target.exists()) {
				try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0)
						out.write(buf, 0, n);
				}
			}
			return fileName;
		} catch (Exception e) {
			Log.w(TAG, e);
			return null;
		}
	}

	/**
	 * 把一条"图片消息"加入对应聊天的记录中：图片（已在聊天图片目录中）由聊天列表上传，上传完成后发出消息。
	 *
	 * @param toId 聊天对象id（uid或gid）
	 * @param usedFor 聊天类型（见Const.CHAT_TYPE_*）
	 * @param imageFileName 图片文件名
	 */
	public static void doSendLogic(Context context, String toId, String usedFor, String imageFileName) {
		String fingerPrint = Protocal.genFingerPrint();
		if (Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor))
			ChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_IMAGE(imageFileName, fingerPrint));
		else if (Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))
			TChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_IMAGE(imageFileName, fingerPrint));
		else if (Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor))
			GChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_IMAGE(imageFileName, fingerPrint));
		else
			Log.w(TAG, "无效的usedFor=" + usedFor + "，图片没有发送！");
	}
}
