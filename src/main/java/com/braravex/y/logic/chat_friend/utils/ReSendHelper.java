/*
 * reSend is the single entry point: it switches on the message's type code and passes the stored
 * payload to a friend-chat send call. Types 0, 1 and 2 keep their payload in getText (text, image
 * file name, voice file name). Types 5 to 8 keep a typed object in getTextObject, which is cast to
 * FileMeta, ContactMeta or LocationMeta. Sends go either through MessageHelper with a null
 * callback or through each processor's doSendLogic with the friend chat type constant.
 */
package com.braravex.y.logic.chat_friend.utils;

import android.app.Activity;
import android.content.Context;

import com.android.widget.WidgetUtils;
import com.braravex.y.Const;
import com.braravex.y.logic.chat_root.model.ContactMeta;
import com.braravex.y.logic.chat_root.model.FileMeta;
import com.braravex.y.logic.chat_root.model.LocationMeta;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.chat_root.sendfile.SendFileProcessor;
import com.braravex.y.logic.chat_root.sendimg.PreviewAndSendActivity;
import com.braravex.y.logic.chat_root.sendshortvideo.SendShortVideoProcessor;
import com.braravex.y.logic.chat_root.sendvoice.SendVoiceProcessor;
import com.valvotra.htjxuser.R;

/**
 * Re-sends an outgoing friend-chat message, dispatching on its message type.
 */
public class ReSendHelper {
    public static void reSend(Activity context, Message cme, String friendUid) {
        // A null or incoming message is refused with a dialog, and nothing is sent.
        if (cme != null && cme.isOutgoing()) {
            // Types 3 and 4, and any code above 8 or below 0, fall to the default branch and only
            // show a dialog naming the unsupported type.
            switch (cme.getMsgType()) {
                case 0:
                    reSendTextMessage(context, friendUid, cme.getText());
                    break;
                // For an image message, the text field holds the image file name, which is what
                // doSendLogic takes.
                case 1:
                    reSendImageMessage(context, friendUid, cme.getText());
                    break;
                case 2:
                    reSendVoiceMessage(context, friendUid, cme.getText());
                    break;
                case 5:
                    // The cast assumes getTextObject holds a FileMeta for type 5. A different
                    // object throws ClassCastException, and a null one makes getFilePath throw
                    // NullPointerException.
                    FileMeta fm = (FileMeta) cme.getTextObject();
                    reSendFileMessage(context, friendUid, fm.getFilePath(), fm.getFileMd5());
                    break;
                case 6:
                    // Short video uses the same FileMeta shape as files: a path plus its MD5.
                    FileMeta fmShortvideo = (FileMeta) cme.getTextObject();
                    reSendShortVideoMessage(context, friendUid, fmShortvideo.getFilePath(), fmShortvideo.getFileMd5());
                    break;
                case 7:
                    ContactMeta conMeta = (ContactMeta) cme.getTextObject();
                    // Contact and location messages go straight to MessageHelper with the stored
                    // meta and a null callback, without a private wrapper.
                    MessageHelper.sendContactMessageAsync(context, friendUid, conMeta, null);
                    break;
                case 8:
                    LocationMeta locMeta = (LocationMeta) cme.getTextObject();
                    MessageHelper.sendLocationMessageAsync(context, friendUid, locMeta, null);
                    break;
                default:
                    WidgetUtils.showWithDialog(context, context.getResources().getString(R.string.general_prompt), "暂时不支持重发类型为"+cme.getMsgType()+"的消息！");
                    break;
            }
        } else {
            WidgetUtils.showWithDialog(context, context.getResources().getString(R.string.general_prompt), "数据不完整，无法进行消息重发！");
        }
    }

    /**
     * 重发文字消息。
     */
    private static void reSendTextMessage(Activity context, String friendUid, String message) {
        // The null callback means no completion result is reported back to reSend's caller.
        MessageHelper.sendPlainTextMessageAsync(context, friendUid, message, null);
    }

    /**
     * 重发图片消息。
     */
    private static void reSendImageMessage(Context context, String friendUid, String imageFileName) {
        PreviewAndSendActivity.doSendLogic(context, friendUid, Const.CHAT_TYPE_FREIDN$CHAT, imageFileName);
    }

    /**
     * 重发语音消息。
     */
    private static void reSendVoiceMessage(Context context, String friendUid, String voiceFileName) {
        SendVoiceProcessor.doSendLogic(context, friendUid, Const.CHAT_TYPE_FREIDN$CHAT, voiceFileName);
    }

    /**
     * 重发文件消息。
     */
    private static void reSendFileMessage(Context context, String friendUid, String filePath, String fileMD5) {
        // The third argument is null here, as in the short video path, and the file MD5 travels
        // along with the path.
        SendFileProcessor.doSendLogic(context, friendUid, null, Const.CHAT_TYPE_FREIDN$CHAT, filePath, fileMD5);
    }

    /**
     * 重发短视频消息。
     */
    private static void reSendShortVideoMessage(Context context, String friendUid, String filePath, String fileMD5) {
        SendShortVideoProcessor.doSendLogic(context, friendUid, null, Const.CHAT_TYPE_FREIDN$CHAT, filePath, fileMD5);
    }
}
