/*
 * Resends a stored outgoing temporary-chat message by dispatching on its type code to the matching
 * send path. Text, contact and location go back through TMessageHelper, which generates a fresh
 * fingerprint. Image, voice, file and short video go to their send processors with the guest chat
 * type, using the stored file name or the path and MD5 from the FileMeta. Any other type, and any
 * message that is null or incoming, only shows a prompt dialog.
 */
package com.braravex.y.logic.chat_guest.utils;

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

public class TReSendHelper {
    public static void reSend(Activity context, Message cme, String toUid, String toNickname) {
        // Incoming messages are refused along with null ones; only outgoing entries can be resent.
        if (cme != null && cme.isOutgoing()) {
            switch (cme.getMsgType()) {
                case 0:
                    // Text resend runs the full send path again, so on success a new entity with a
                    // new fingerprint is put into the list.
                    reSendTextMessage(context, toUid, toNickname,cme.getText());
                    break;
                case 1:
                    // For image and voice the message text holds the file name handed to the
                    // processor; the nickname is not passed.
                    reSendImageMessage(context, toUid, cme.getText());
                    break;
                case 2:
                    reSendVoiceMessage(context, toUid, cme.getText());
                    break;
                case 5:
                    // These cases require getTextObject to hold a FileMeta; any other object type
                    // makes the cast throw ClassCastException.
                    FileMeta fm = (FileMeta) cme.getTextObject();
                    reSendFileMessage(context, toUid, toNickname, fm.getFilePath(), fm.getFileMd5());
                    break;
                case 6:
                    FileMeta fmShortvideo = (FileMeta) cme.getTextObject();
                    reSendShortVideoMessage(context, toUid, toNickname, fmShortvideo.getFilePath(), fmShortvideo.getFileMd5());
                    break;
                case 7:
                    // Contact and location likewise depend on getTextObject holding the matching
                    // meta type.
                    ContactMeta conMeta = (ContactMeta) cme.getTextObject();
                    reSendContactMessage(context,toUid, toNickname, conMeta);
                    break;
                case 8:
                    LocationMeta locMeta = (LocationMeta) cme.getTextObject();
                    reSendLocationMessage(context, toUid, toNickname, locMeta);
                    break;
                default:
                    // Type 91 and any unknown code land here; the dialog text includes the type
                    // number.
                    WidgetUtils.showWithDialog(context, context.getResources().getString(R.string.general_prompt), "暂时不支持重发类型为"+cme.getMsgType()+"的消息！");
                    break;
            }
        } else {
            WidgetUtils.showWithDialog(context, context.getResources().getString(R.string.general_prompt), "数据不完整，无法进行消息重发！");
        }
    }

    /**
     * 重发文字消息。
     *
     * @param context
     * @param toUid
     * @param message
     */
    private static void reSendTextMessage(Activity context, String toUid, String toNickname, String message) {
        TMessageHelper.sendPlainTextMessageAsync(context, toUid, toNickname, message, null);
    }

    /**
     * 重发图片消息。
     *
     * @param context
     * @param to
     * @param imageFileName
     */
    private static void reSendImageMessage(Context context, String to, String imageFileName) {
        // The shared image sender gets the guest chat type constant with the peer uid and file
        // name.
        PreviewAndSendActivity.doSendLogic(context, to, Const.CHAT_TYPE_GUEST$CHAT, imageFileName);
    }

    /**
     * 重发语音消息。
     *
     * @param context
     * @param to
     * @param voiceFileName
     */
    private static void reSendVoiceMessage(Context context, String to, String voiceFileName) {
        SendVoiceProcessor.doSendLogic(context, to, Const.CHAT_TYPE_GUEST$CHAT, voiceFileName);
    }

    /**
     * 重发文件消息。
     *
     * @param context
     * @param toUid
     * @param filePath
     * @param fileMD5
     */
    private static void reSendFileMessage(Context context, String toUid, String toName, String filePath, String fileMD5) {
        // File and short video resends forward the stored path and MD5 together with the peer's
        // name.
        SendFileProcessor.doSendLogic(context, toUid, toName, Const.CHAT_TYPE_GUEST$CHAT, filePath, fileMD5);
    }

    /**
     * 重发短视频息。
     *
     * @param context
     * @param toUid
     * @param filePath
     * @param fileMD5
     */
    private static void reSendShortVideoMessage(Context context, String toUid, String toName, String filePath, String fileMD5) {
        SendShortVideoProcessor.doSendLogic(context, toUid, toName, Const.CHAT_TYPE_GUEST$CHAT, filePath, fileMD5);
    }

    /**
     * 重发名片息。
     *
     * @param context
     * @param toUid
     * @param toName
     * @param conMeta
     */
    private static void reSendContactMessage(Activity context, String toUid, String toName, ContactMeta conMeta) {
        // A null observer means the resend's success shows only through the list update and the
        // alarm.
        TMessageHelper.sendContactMessageAsync(context, toUid, toName, conMeta, null);
    }

    /**
     * 重发位置息。
     *
     * @param context
     * @param toUid
     * @param toName
     * @param locMeta
     */
    private static void reSendLocationMessage(Activity context, String toUid, String toName, LocationMeta locMeta) {
        TMessageHelper.sendLocationMessageAsync(context, toUid, toName, locMeta, null);
    }
}
