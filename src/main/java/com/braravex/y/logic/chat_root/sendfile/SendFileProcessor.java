package com.braravex.y.logic.chat_root.sendfile;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.ToolKits;
import com.android.widget.DataLoadingAsyncTask;
import com.android.widget.WidgetUtils;
import com.braravex.y.Const;
import com.braravex.y.logic.chat_friend.utils.ChatDataHelper;
import com.braravex.y.logic.chat_friend.utils.MessageHelper;
import com.braravex.y.logic.chat_group.utils.GChatDataHelper;
import com.braravex.y.logic.chat_group.utils.GMessageHelper;
import com.braravex.y.logic.chat_guest.utils.TChatDataHelper;
import com.braravex.y.logic.chat_guest.utils.TMessageHelper;
import com.braravex.y.logic.chat_root.model.FileMeta;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.chat_root.model.MessageExt;
import com.braravex.y.network.http.bigfile.BigFileUploadManager;
import com.eva.epc.common.util.CommonUtils;
import com.valvotra.htjxuser.application.MyApplication;

import java.io.File;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 各场景下的大文件发送统一处理类：检查文件、计算MD5、上传，上传完成后发出文件消息。
 */
public class SendFileProcessor {
	private static final String TAG = SendFileProcessor.class.getSimpleName();

	/** 允许发送的最大文件（100MB） */
	private static final long MAX_FILE_LENGTH = 104857600L;

	private Activity context = null;
	private String usedFor = null;
	private String toId = null;
	private String toName = null;
	private String filePath = null;

	public SendFileProcessor(Activity context, String usedFor, String toId, String toName, String fullPathOnDevice) {
		this.context = context;
		this.usedFor = usedFor;
		this.toId = toId;
		this.toName = toName;
		this.filePath = fullPathOnDevice;
	}

	public void doSend() {
		if (!beforeSend())
			return;

		new DataLoadingAsyncTask<String, Integer, String>(this.context, "文件准备中，请稍候..") {
			@Override
			protected String doInBackground(String... params) {
				try {
					return ToolKits.getFileMD5(filePath);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				return null;
			}

			@Override
			protected void onPostExecuteImpl(Object result) {
				if (result instanceof String) {
					String fileMD5 = (String) result;
					BigFileUploadManager um = MyApplication.getInstance2().getIMClientManager().getBigFileUploadManager();
					if (um != null && um.isUploading(fileMD5)) {
						WidgetUtils.showToast(context, "文件" + new File(filePath).getName() + "已经在发送中，无需重复发送！", WidgetUtils.ToastType.INFO);
						return;
					}
					doSendLogic(context, toId, toName, usedFor, filePath, fileMD5);
				} else {
					WidgetUtils.showToast(context, "文件的MD5码计算失败，发送已被取消！", WidgetUtils.ToastType.WARN);
				}
			}
		}.execute();
	}

	/**
	 * 发送前的检查：文件存在、不是目录、大小合法。
	 */
	private boolean beforeSend() {
		File f = filePath != null ? new File(filePath) : null;
		if (f == null || !f.exists()) {
			WidgetUtils.showToast(context, "文件不存在，发送已被取消！", WidgetUtils.ToastType.WARN);
			return false;
		}
		if (f.isDirectory()) {
			WidgetUtils.showToast(context, "不是文件，发送已被取消！", WidgetUtils.ToastType.WARN);
			return false;
		}
		if (f.length() <= 0 || f.length() > MAX_FILE_LENGTH) {
			WidgetUtils.showWithDialog(context, "文件超限提示", "当前允许发送的文件最大为" + CommonUtils.getConvenientFileSize(MAX_FILE_LENGTH, 0) + "（且不能为空文件），本次发送已取消！");
			return false;
		}
		return true;
	}

	/**
	 * 把文件消息加入对应聊天的记录中并开始上传，上传完成后发出文件消息。
	 *
	 * @param _toName 聊天对象名称（陌生人聊天时用）
	 * @param _usedFor 聊天类型（见Const.CHAT_TYPE_*）
	 */
	public static void doSendLogic(final Context context, final String _toId, final String _toName, final String _usedFor, final String fileWhitFullPath, final String md5) {
		final File f = new File(fileWhitFullPath);
		final String fileName = f.getName();
		final long fileLength = f.length();
		final String fingerPrint = Protocal.genFingerPrint();
		FileMeta fm = new FileMeta(fileName, md5, fileLength, fileWhitFullPath);

		Message m = null;
		if (Const.CHAT_TYPE_FREIDN$CHAT.equals(_usedFor))
			m = ChatDataHelper.addChatMessageData_outgoing(context, _toId, MessageExt.createChatMsgEntity_OUTGO_FILE(fm, fingerPrint));
		else if (Const.CHAT_TYPE_GUEST$CHAT.equals(_usedFor))
			m = TChatDataHelper.addChatMessageData_outgoing(context, _toId, MessageExt.createChatMsgEntity_OUTGO_FILE(fm, fingerPrint));
		else if (Const.CHAT_TYPE_GROUP$CHAT.equals(_usedFor))
			m = GChatDataHelper.addChatMessageData_outgoing(context, _toId, MessageExt.createChatMsgEntity_OUTGO_FILE(fm, fingerPrint));
		if (m == null) {
			Log.w(TAG, "无效的usedFor=" + _usedFor + "，文件没有发送！");
			return;
		}

		SendFileHelper.processBigFileUpload(context, fileName, fileWhitFullPath, md5, m, (o, arg) -> {
			// 发出的消息中不带本地路径
			FileMeta fmm = new FileMeta(fileName, md5, fileLength, null);
			if (Const.CHAT_TYPE_FREIDN$CHAT.equals(_usedFor))
				MessageHelper.sendFileMessageAsync((Activity) context, _toId, fmm, fingerPrint, null);
			else if (Const.CHAT_TYPE_GUEST$CHAT.equals(_usedFor))
				TMessageHelper.sendFileMessageAsync((Activity) context, _toId, _toName, fmm, fingerPrint, null);
			else if (Const.CHAT_TYPE_GROUP$CHAT.equals(_usedFor))
				GMessageHelper.sendFileMessageAsync((Activity) context, _toId, fmm, fingerPrint, null);
		});
	}
}
