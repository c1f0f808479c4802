/*
 * Resends an outgoing group message given as a stored Message, dispatching on its type code. Text,
 * contact and location go back through GMessageHelper, which makes a new fingerprint and, on
 * success, adds another outgoing record instead of reusing the original. Image, voice, file and
 * short video go to the per-type processors' doSendLogic with the group chat type. Any other type,
 * including revoke (91), and any incoming or null message only show a prompt dialog.
 */
package com.braravex.y.logic.chat_group.utils;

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
 * 聊天消息重发助手工具类.
 */
public class GReSendHelper {


    /**
     * The to argument is the group id; only messages whose isOutgoing is true can be resent.
     */
    public static void reSend(final Activity context, Message cme, String to) {
        if (cme != null && cme.isOutgoing()) {//如果是自己发送的消息
            switch (cme.getMsgType()) {
                case 0:
                    // For text, image and voice the needed value is the plain text field, passed
                    // on as the body or as the file name.
                    reSendTextMessage(context, to, cme.getText());
                    break;

                case 1:
                    reSendImageMessage(context, to, cme.getText());
                    break;

                case 2:
                    reSendVoiceMessage(context, to, cme.getText());
                    break;

                case 5: {
                    // For types 5 to 8 the content comes from getTextObject, cast to the meta
                    // class that matches the type code.
                    FileMeta fm = (FileMeta) cme.getTextObject();
                    // Only the path and MD5 are reused; the processor receives null for its third
                    // argument.
                    reSendFileMessage(context, to, fm.getFilePath(), fm.getFileMd5());

                    break;
                }

                case 6: {
                    FileMeta fm = (FileMeta) cme.getTextObject();
                    reSendShortVideoMessage(context, to, fm.getFilePath(), fm.getFileMd5());
                    break;
                }

                case 7: {
                    reSendContactMessage(context, to, (ContactMeta) cme.getTextObject());
                    break;
                }

                case 8: {
                    reSendLocationMessage(context, to, (LocationMeta) cme.getTextObject());
                    break;
                }

                // Type codes without a case, such as revoke, end here with an explanatory dialog
                // naming the code.
                default: {
                    WidgetUtils.showWithDialog(context
                            , context.getResources().getString(R.string.general_prompt)
                            , "暂时不支持重发类型为" + cme.getMsgType() + "的消息！");
                    break;
                }
            }
        } else {
            // Reached for a null message or one received from others.
            WidgetUtils.showWithDialog(context
                    , context.getResources().getString(R.string.general_prompt)
                    , "数据不完整，无法进行消息重发！");
        }
    }

    /**
     * 文本消息重发
     */
    private static void reSendTextMessage(Activity context, String toGid, String text) {
        // A fresh fingerprint is generated inside, so the resend is stored as a new outgoing
        // message after success.
        GMessageHelper.sendPlainTextMessageAsync(context, toGid, text
                , null     // 发送成功后无需附加处理
        );
    }

    /**
     * 图片消息重发
     */
    private static void reSendImageMessage(Context context, String toGid, String imageFileName) {
        //** 发送新的图片消息
        PreviewAndSendActivity.doSendLogic(context, toGid, Const.CHAT_TYPE_GROUP$CHAT, imageFileName);
    }

    /**
     * 语音消息重发
     */
    private static void reSendVoiceMessage(Context context, String toGid, String voiceFileName) {
        // Voice resend hands the stored file name to the voice processor with the group chat type.
        SendVoiceProcessor.doSendLogic(context, toGid, Const.CHAT_TYPE_GROUP$CHAT, voiceFileName);
    }


    /**
     * 文件消息重发
     */
    private static void reSendFileMessage(Context context, String toGid, String filePath, String fileMD5) {
        // The stored file path and MD5 go to the file processor in group mode.
        SendFileProcessor.doSendLogic(context, toGid, null, Const.CHAT_TYPE_GROUP$CHAT, filePath, fileMD5);
    }

    /**
     * 小视频消息重发
     */
    private static void reSendShortVideoMessage(Context context, String toGid, String filePath, String fileMD5) {
        // Same arguments as the file resend, routed to the short video processor.
        SendShortVideoProcessor.doSendLogic(context, toGid, null, Const.CHAT_TYPE_GROUP$CHAT, filePath, fileMD5);
    }

    /**
     * 发送名片
     *
     * @param context
     * @param toGid
     * @param content
     */
    private static void reSendContactMessage(Activity context, String toGid, ContactMeta content) {
        // No extra success handling; a new fingerprint is generated and the card stored again on
        // success.
        GMessageHelper.sendContactMessageAsync(context, toGid, content, null);
    }

    /**
     * 发送地址位置信息.
     *
     * @param context
     * @param toGid
     * @param content
     */
    private static void reSendLocationMessage(Activity context, String toGid, LocationMeta content) {
        // No extra success handling; the location is sent as new JSON with a fresh fingerprint.
        GMessageHelper.sendLocationMessageAsync(context, toGid, content, null);
    }
}
