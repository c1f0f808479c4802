/*
 * Stores temporary-chat messages in the in-memory message list held by the IM client manager, and
 * raises the prompts that go with an incoming one. The incoming path turns a received
 * MsgBody4Guest into a Message and files it under the sender's uid. It then plays a tone, shows a
 * notification and records a home-list alarm, in that order. A type 91 body goes to the revoke
 * logic instead and only refreshes the alarm. The outgoing path files an already built entity
 * under the peer's uid and returns it.
 */
package com.braravex.y.logic.chat_guest.utils;

import android.content.Context;
import android.util.Log;

import com.braravex.y.logic.chat_friend.utils.ChatDataHelper;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.chat_root.model.MessageExt;
import com.braravex.y.utils.NotificationPromptHelper;
import com.braravex.y.utils.PreferencesToolkits;
import com.braravex.y.utils.PromtHelper;
import com.braravex.y.utils.ToolKits;
import com.x52im.rainbowchat.im.dto.MsgBody4Guest;
import com.valvotra.htjxuser.application.MyApplication;

/**
 * 为陌生人聊天提供本地数据操作的实用方法。
 */
public class TChatDataHelper {
    private final static String TAG = TChatDataHelper.class.getSimpleName();

    /**
     * 加入一条用户收入的消息到本地聊天列表的内存集合中去，并处理相关的提示和首页消息提醒。
     *
     * @param context
     * @param fingerPrint  消息指纹码
     * @param tcmd
     * @param timeInterval  本消息的时间戳（单位：毫秒），小于等于0时以本地时间为准，否则以此参数所指定的时间值为准。
     * @param needShowNotification  是否需要在Android通知栏上显示别人发过来的消息，否则不显示。
     * @param needPlayPromtAudio    是否需要播放消息到来的本地声音提醒，否则不播放。
     */
    public static void addChatMessageData_incoming(Context context
            , String fingerPrint, MsgBody4Guest tcmd, long timeInterval, boolean needShowNotification, boolean needPlayPromtAudio) {
        int msgType = tcmd.getTy();
        // 消息撤回指令：处理撤回逻辑并更新首页提醒后直接返回
        if (msgType == 91) {
            Log.i(TAG, "【这是消息撤回指令，马上处理撤回逻辑】 ==> msgType=" + msgType + "，fingerPrint = " + fingerPrint + "，messageContent=" + tcmd.getM());
            // Revocation is handed to the friend-chat revoke handler, with the sender uid and the
            // body text that identifies what to revoke.
            ChatDataHelper.processRevokeMessage_incoming(1, fingerPrint, tcmd.getF(), tcmd.getM());
            // The home-list alarm is still refreshed after a revoke, passing 0 as the unread
            // increment, so a revoke never raises the unread count.
            MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider()
                    .addATempChatMsgAlarm(context, tcmd.getTy(), tcmd.getF(), tcmd.getNickName(), tcmd.getM(), timeInterval, 0);
            return;
        }

        //******************************************* 以下是所有聊天类型的公共聊天消息本地数据存储代码
        Message cme = null;
        // Only the entity gets the local clock when timeInterval is 0 or negative. For example,
        // 5000 is kept as is, while 0 becomes ToolKits.getTimeStamp(). The alarm calls in this
        // method receive the raw timeInterval.
        cme = MessageExt.prepareChatMessageData_incoming(
                tcmd.getF(), tcmd.getNickName(), tcmd.getM()
                , context
                , (timeInterval <= 0) ? ToolKits.getTimeStamp() : timeInterval // 优先使用方法参数的时间
                , tcmd.getTy());
        // Preparation may yield null; then nothing is stored, but the tone, notification and alarm
        // steps below still run.
        if(cme != null)
        {
            // 作为消息的标识
            cme.setFingerPrintOfProtocal(fingerPrint);

            // 加入到聊天消息内存列表中去
            MyApplication.getInstance(context).getIMClientManager().getMessagesProvider()
                    .putMessage(context, tcmd.getF(), cme);
        }

        // 播放消息到来时的本地提示音
        if (needPlayPromtAudio && PreferencesToolkits.isChatMsgToneOpen(context, tcmd.getF()))
            PromtHelper.messagePromt(context);

        //******************************************* 以下是“消息通知和提示”相关代码
        boolean viewing = false;
        // 当前正在前台显示此发送聊天信息人的聊天界面，则不需要给出新消息提示哦
        if(MyApplication.getInstance(context).getIMClientManager().getCurrentFrontTempChattingUserUID() != null
                && MyApplication.getInstance(context).getIMClientManager().getCurrentFrontTempChattingUserUID().equals(tcmd.getF()))
            viewing = true;

        // The viewing flag also feeds the alarm at the end: 1 unread is added only when this
        // sender's chat screen is not in front, otherwise 0.
        if(!viewing)
        {
            // The notification uses the same per-sender tone preference as the sound, so turning
            // that preference off silences both.
            if (needShowNotification && PreferencesToolkits.isChatMsgToneOpen(context, tcmd.getF()))
                NotificationPromptHelper.showATempChatMsgNotivication(context, tcmd.getTy(), tcmd.getM(), tcmd.getF(), tcmd.getNickName());
        }

        //******************************************** 以下是首页聊天列表的提醒记录及未读数递增相关代码
        MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider()
                .addATempChatMsgAlarm(context, tcmd.getTy(), tcmd.getF(), tcmd.getNickName(), tcmd.getM(), timeInterval, viewing? 0 : 1);
    }

    /**
     * 向聊天消息列表实体中加入一则聊天内容（一般是本地聊天界面发一条消息使用）.
     *
     * @param context
     * @param friendUserId
     * @param entity 已组织完成的聊天消息实体对象
     * @return 传入的聊天消息实体对象
     */
    public static Message addChatMessageData_outgoing(Context context, String friendUserId , Message entity) {
        // Only stores the entity, with no tone, notification or alarm. For sends, TMessageHelper
        // records the local alarm itself after the network call returns 0.
        MyApplication.getInstance(context).getIMClientManager().getMessagesProvider()
                .putMessage(context, friendUserId, entity);

        return entity;
    }
}
