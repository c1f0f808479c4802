package com.braravex.y.logic.chat_friend.utils;

import android.content.Context;
import android.util.Log;

import com.braravex.y.IMClientManager;
import com.braravex.y.logic.chat_root.impl.MessageRevokingManager;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.chat_root.model.MessageExt;
import com.braravex.y.utils.NotificationPromptHelper;
import com.braravex.y.utils.PreferencesToolkits;
import com.braravex.y.utils.PromtHelper;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.MsgBodyRoot;
import com.x52im.rainbowchat.im.dto.RevokedMeta;
import com.valvotra.htjxuser.application.MyApplication;

/**
 * 聊天消息数据工具类。
 */
public class ChatDataHelper {
    private static final String TAG = ChatDataHelper.class.getSimpleName();

    /**
     * 接收到的消息将被加入到消息缓存列表中，同时更新消息提醒列表。
     *
     * @param c                    Context
     * @param fingerPrint          本消息的指纹
     * @param ree                  聊天目标用户的RosterElementEntity对象
     * @param jsonStrOfTextMessage 消息Json包的完整内容
     * @param originalMessageDate  消息时间
     * @param playPromtAudio       是否需要为消息播放提示音
     * @param showNotification     是不是需要显示系统通知（当前不在与该好友聊天时才会显示）
     */
    public static void addChatMessageData_incoming(Context c, String fingerPrint, RosterElementEntity ree, String jsonStrOfTextMessage, long originalMessageDate, boolean playPromtAudio, boolean showNotification) {
        // Unwraps the sender's JSON envelope. Its M field becomes the message content and its Ty
        // field the message type passed to the overload below.
        MsgBodyRoot cmRootObj = MsgBodyRoot.parseFromSender(jsonStrOfTextMessage);
        addChatMessageData_incoming(c, fingerPrint, ree, cmRootObj.getM(), originalMessageDate, playPromtAudio, showNotification, cmRootObj.getTy());
    }

    /**
     * 接收到的消息将被加入到消息缓存列表中，同时更新消息提醒列表。
     *
     * @param c                   Context
     * @param fingerPrint         本消息的指纹
     * @param ree                 聊天目标用户的RosterElementEntity对象
     * @param messageContent      消息内容
     * @param originalMessageDate 消息时间
     * @param playPromtAudio      是否需要为消息播放提示音
     * @param showNotification    是不是需要显示系统通知（当前不在与该好友聊天时才会显示）
     * @param msgType             收到的消息类型
     */
    public static void addChatMessageData_incoming(Context c, String fingerPrint, RosterElementEntity ree, String messageContent, long originalMessageDate, boolean playPromtAudio, boolean showNotification, int msgType) {
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();

        // 91：消息撤回指令
        if (msgType == 91) {
            Log.i(TAG, "【这是消息撤回指令，马上处理撤回逻辑】 ==> msgType=" + msgType + "，fingerPrint = " + fingerPrint + "，messageContent=" + messageContent);
            // Chat type 0 sends the revoke lookup to the one-to-one message cache, keyed by the
            // sender's uid.
            int chatType = 0;
            processRevokeMessage_incoming(chatType, fingerPrint, ree.getUser_uid(), messageContent);

            // 通知消息列表UI更新自已在消息列表中的最新消息提示内容
            // > 更新内容首先要从messageContent中取出一个UI层可以通用的提示文字
            String _messageContentPreview = MessageExt.parseMessageContentPreview(c, messageContent, msgType);
            // An unread count of 0 means a revoke refreshes the preview text without adding to the
            // unread badge.
            imClientManager.getAlarmsProvider().addChatMessageAlarm(c, ree.getUser_uid(), ree.getNickNameWithRemark(), _messageContentPreview, 0);
            return;
        }

        // 本地先存一份消息
        if (ree != null) {
            Message message =
                    MessageExt.prepareChatMessageData_incoming(ree.getUser_uid(),
                            ree.getNickNameWithRemark(), messageContent, c, originalMessageDate, msgType);
            // The protocol fingerprint is copied onto the cached message so that a later revoke
            // command can find it through findMessageByFingerPrint.
            message.setFingerPrintOfProtocal(fingerPrint);
            imClientManager.getMessagesProvider().putMessage(c, ree.getUser_uid(), message);
        }

        // 消息声音提示
        if (playPromtAudio && PreferencesToolkits.isChatMsgToneOpen(c, ree.getUser_uid())) {
            PromtHelper.messagePromt(c);
        }

        // 通知消息列表UI更新自已在消息列表中的最新消息提示内容
        // > 更新内容首先要从messageContent中取出一个UI层可以通用的提示文字
        String _messageContentPreview = MessageExt.parseMessageContentPreview(c, messageContent, msgType);
        // > 未读数的计算
        int unReadMsgCount = 0;
        // 当前不在聊天的，未读数自增+1
        if (imClientManager.getCurrentFrontChattingUserUID() == null ||
                !imClientManager.getCurrentFrontChattingUserUID().equals(ree.getUser_uid())) {
            // One unread message is counted only when no chat is in front or the front chat is
            // with someone else. While this friend's chat is open the count stays 0 and no system
            // notification is shown.
            unReadMsgCount = 1;

            // 当前不在与该好友聊天时，就在系统通知栏提示消息
            if (showNotification && PreferencesToolkits.isChatMsgToneOpen(c, ree.getUser_uid())) {
                NotificationPromptHelper.showRecievedFriendMessageNotivication(c, ree.getUser_uid(),
                        ree.getNickNameWithRemark(), _messageContentPreview);
            }
        }
        imClientManager.getAlarmsProvider().addChatMessageAlarm(c, ree.getUser_uid(), ree.getNickNameWithRemark(),
                _messageContentPreview, unReadMsgCount);
    }

    /**
     * 发出的消息将被加入到消息缓存列表中。
     *
     * @param c         Context
     * @param friendUID 聊天目标用户的uid
     * @param message   要加入的消息{@link Message}对象
     */
    public static Message addChatMessageData_outgoing(Context c, String friendUID, Message message) {
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        imClientManager.getMessagesProvider().putMessage(c, friendUID, message);
        return message;
    }

    /**
     * 处理消息撤回的逻辑（来自其它人）。
     */
    public static void processRevokeMessage_incoming(int chatType, String fpForRevokeCMD, String fromId, String messageContent) {
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        RevokedMeta messageContentObj = RevokedMeta.fromJSON(messageContent);
        // Nothing is changed when the command content cannot be parsed or lacks the revoked
        // message's fingerprint; only a warning is logged.
        if (messageContentObj != null && messageContentObj.getFpForMessage() != null) {
            // 更新本地数据库
            long row = MessageRevokingManager.updateSQLiteForMessage(chatType, messageContentObj.getFpForMessage(), messageContentObj);
            Log.i(TAG, "【消息撤回】被撤回消息时，updateSQLiteForMessage完成，影响row=" + row + "。(messageContentObj=" + messageContentObj + "，fpForRevokeCmd=" + fpForRevokeCMD + ")");

            // 更新内界面中的消息
            Message me = null;
            switch (chatType) {
                // Chat types 0 and 1 share the friend message cache and match on the revoked
                // message's own fingerprint. Type 2 uses the group cache and matches on the parent
                // fingerprint.
                case 0:
                case 1: {
                    me = imClientManager.getMessagesProvider().findMessageByFingerPrint(fromId, messageContentObj.getFpForMessage());
                    break;
                }
                case 2: {
                    me = imClientManager.getGroupsMessagesProvider().findMessageByParentFingerPrint(fromId, messageContentObj.getFpForMessage());
                    break;
                }
                default:
                    Log.w(TAG, "【消息撤回】未知的chatType=" + chatType + ", processRevokeMessage_incoming无法继续！");
                    return;
            }

            // A null result means the message is not in the in-memory cache, so only the database
            // copy was changed.
            if (me != null) {
                boolean ret = MessageRevokingManager.updateModelForMessage(messageContentObj, me, fpForRevokeCMD, messageContentObj.getFpForMessage());
                if (ret) {
                    // 让正在显示该聊天的界面刷新
                    (chatType == 2 ? imClientManager.getGroupsMessagesProvider() : imClientManager.getMessagesProvider()).notifyAllObserver();
                    Log.i(TAG, "【消息撤回】被撤回消息时，updateModelForMessage成功了。(messageContentObj=" + messageContentObj + "，fpForRevokeCmd=" + fpForRevokeCMD + ")");
                } else {
                    Log.w(TAG, "【消息撤回】被撤回消息时，updateModelForMessage失败了！(messageContentObj=" + messageContentObj + "，originalMessage=" + me + "，fpForRevokeCmd=" + fpForRevokeCMD + ")");
                }
            } else {
                Log.w(TAG, "【消息撤回】被撤回消息时，正准备updateModelForMessage，但数据为空，originalMessage=null");
            }
        } else {
            Log.w(TAG, "【消息撤回】被撤回消息时，正准备updateSQLiteForMessage等，但数据为空，messageContentObj=" + messageContentObj);
        }
    }
}
