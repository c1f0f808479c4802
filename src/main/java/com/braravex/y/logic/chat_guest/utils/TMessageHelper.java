/*
 * Sends temporary chat messages of each content kind and decodes incoming ones. Every public send
 * method funnels into sendMessageAsync with a type code and a fingerprint. That method refuses to
 * send when the peer is already in the friend roster. Otherwise it builds a MsgBody4Guest from the
 * local user's uid and nickname, serializes it to JSON and sends it through SendDataHelper on an
 * AsyncTask. Only a result of 0 runs the success observer, which adds the local outgoing entity
 * for text, contact and location, and then records the home-list alarm. Any other code shows an
 * error toast.
 */
package com.braravex.y.logic.chat_guest.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.widget.WidgetUtils;
import com.braravex.y.cache.AlarmsProvider;
import com.braravex.y.logic.chat_root.model.ContactMeta;
import com.braravex.y.logic.chat_root.model.FileMeta;
import com.braravex.y.logic.chat_root.model.LocationMeta;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.chat_root.model.MessageExt;
import com.braravex.y.network.im.SendDataHelper;
import com.google.gson.Gson;
import com.x52im.rainbowchat.im.dto.MsgBody4Guest;
import com.x52im.rainbowchat.im.dto.RevokedMeta;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 为陌生人聊天提供的实用方法。本类中主要是发送消息方面的实现。
 */
public class TMessageHelper {
    private final static String TAG = TMessageHelper.class.getSimpleName();

    /**
     * Decodes the raw JSON payload into MsgBody4Guest with Gson, and echoes the payload to
     * standard output first.
     */
    public static MsgBody4Guest parseTempChatMsg_SERVER$TO$B_Message(String messageContent) {
        System.out.println("!!!!!!收到服务端发过来的临时聊天信息：" + messageContent);
        return new Gson().fromJson(messageContent, MsgBody4Guest.class);
    }

    /**
     * 通过异步任务方式给某人发送一条临时聊天消息。
     * @param context 用于显示某视图哦
     * @param tempChatUIDForInit
     * @param tempChatFriendName
     * @param message               要发的消息内容
     * @param sucessObsExtra
     */

    public static void sendPlainTextMessageAsync(final Activity context, final String tempChatUIDForInit, final String tempChatFriendName, final String message, final Observer sucessObsExtra) {
        // The fingerprint is generated once, so the network packet and the local entity built in
        // the success callback carry the same identifier.
        final String newFingerPrint_forSendPlainTextMessage = Protocal.genFingerPrint();
        sendMessageAsync(context, 0, tempChatUIDForInit, tempChatFriendName, message, newFingerPrint_forSendPlainTextMessage, (o, data)->{
                // The local entity is added only after a send returns 0, so a failed text message
                // never enters the list.
                TChatDataHelper.addChatMessageData_outgoing(context, tempChatUIDForInit, MessageExt.createChatMsgEntity_OUTGO_TEXT(message, newFingerPrint_forSendPlainTextMessage));
                if(sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
        });
    }

    public static void sendImageMessageAsync(final Activity context, final String tempChatUIDForInit, final String tempChatFriendName, final String imageMessage, final String fingerPring, final Observer sucessObsExtra)
    {
        // Type 1: the callback only forwards success; no local entity is added here, and the
        // fingerprint comes from the caller.
        sendMessageAsync(context, 1, tempChatUIDForInit, tempChatFriendName, imageMessage, fingerPring, new Observer()
        {
            @Override
            public void update(Observable o, Object data)
            {
                if(sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        });
    }

    public static void sendVoiceMessageAsync(final Activity context, final String tempChatUIDForInit, final String tempChatFriendName, final String voiceMessage, final String fingerPring, final Observer sucessObsExtra)
    {
        // Type 2: same shape as the image send; the callback only forwards success and uses the
        // caller's fingerprint.
        sendMessageAsync(context, 2, tempChatUIDForInit, tempChatFriendName, voiceMessage, fingerPring, new Observer()
        {
            @Override
            public void update(Observable o, Object data)
            {
                if(sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        });
    }

    public static void sendFileMessageAsync(final Activity context, final String tempChatUIDForInit, final String tempChatFriendName, final FileMeta fileMeta, final String fingerPring, final Observer sucessObsExtra)
    {
        // Type 5: the FileMeta is sent as its JSON text, and the callback only forwards success.
        sendMessageAsync(context, 5, tempChatUIDForInit, tempChatFriendName, new Gson().toJson(fileMeta), fingerPring, new Observer()
        {
            @Override
            public void update(Observable o, Object data)
            {
                if(sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        });
    }

    public static void sendShortVideoMessageAsync(final Activity context, final String tempChatUIDForInit, final String tempChatFriendName, final FileMeta fileMeta, final String fingerPring, final Observer sucessObsExtra)
    {
        // Type 6: the FileMeta goes out as JSON exactly as for files, only with a different type
        // code.
        sendMessageAsync(context, 6, tempChatUIDForInit, tempChatFriendName, new Gson().toJson(fileMeta), fingerPring, new Observer()
        {
            @Override
            public void update(Observable o, Object data)
            {

                if(sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        });
    }

    /**
     * @param context
     * @param tempChatUIDForInit
     * @param tempChatFriendName
     * @param content
     * @param sucessObsExtra
     */
    public static void sendContactMessageAsync(final Activity context, final String tempChatUIDForInit, final String tempChatFriendName, final ContactMeta content, final Observer sucessObsExtra)
    {
        // Type 7: the ContactMeta is sent as JSON, and on success it is rebuilt into a local
        // entity with the same fingerprint.
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = new Observer()
        {
            @Override
            public void update(Observable o, Object data)
            {
                // 构建本地聊天数据实体对象
                Message entity = MessageExt.createChatMsgEntity_OUTGO_CONTACT(content, fingerPring);
                // 添加本地显示消息
                TChatDataHelper.addChatMessageData_outgoing(context, tempChatUIDForInit, entity);

                if(sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        };
        sendMessageAsync(context, 7, tempChatUIDForInit, tempChatFriendName, new Gson().toJson(content), fingerPring, o);
    }


    /**
     * @param context
     * @param tempChatUIDForInit
     * @param tempChatFriendName
     * @param content
     * @param sucessObsExtra
     */
    public static void sendLocationMessageAsync(final Activity context, final String tempChatUIDForInit, final String tempChatFriendName, final LocationMeta content, final Observer sucessObsExtra)
    {
        // Type 8: handled like the contact card, with LocationMeta serialized for the wire and
        // rebuilt locally on success.
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = new Observer()
        {
            @Override
            public void update(Observable o, Object data)
            {
                // 构建本地聊天数据实体对象
                Message entity = MessageExt.createChatMsgEntity_OUTGO_LOCATION(content, fingerPring);
                // 添加本地显示消息
                TChatDataHelper.addChatMessageData_outgoing(context, tempChatUIDForInit, entity);

                if(sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        };
        sendMessageAsync(context, 8, tempChatUIDForInit, tempChatFriendName, new Gson().toJson(content), fingerPring, o);
    }


    /**
     * @param context
     * @param tempChatUIDForInit
     * @param tempChatFriendName
     * @param content
     * @param sucessObsExtra
     */
    public static void sendRevokeMessageAsync(final Activity context, String originalFingerPrint, final String tempChatUIDForInit, final String tempChatFriendName, final RevokedMeta content, final Observer sucessObsExtra)
    {
        Observer o = new Observer()
        {
            @Override
            public void update(Observable o, Object data)
            {
                if(sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        };
        // Type 91 reuses the fingerprint of the message being revoked instead of generating a new
        // one, and no local entity is added.
        sendMessageAsync(context, 91, tempChatUIDForInit, tempChatFriendName, new Gson().toJson(content), originalFingerPrint, o);
    }



    private static void sendMessageAsync(final Activity context, final int msgType, final String tempChatFriendUID, final String tempChatFriendName, final String message, final String fingerPring, Observer sucessObs)
    {
        // A null or empty payload returns silently, with no toast, and the success observer never
        // runs.
        if(message != null && message.length() > 0)
        {
            // >>>>>>>>>>>>>>>>>>>>>>>>> 检查是否对方已经是好友关系了：不允许发消息
            boolean isAlreadyFriend = MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider().isUserInRoster(tempChatFriendUID);
            // A peer already in the roster gets a warning toast and nothing is sent; a null name
            // is shown as He/She.
            if(isAlreadyFriend)
            {
                WidgetUtils.showToastLong(context, MessageFormat.format(context.getString(R.string.temp_chat_has_already_be_friend), tempChatFriendName==null?"He/She":tempChatFriendName), WidgetUtils.ToastType.WARN);
                return;
            }

            // doInBackground runs the blocking send off the UI thread, and onPostExecute runs on
            // the UI thread, where the toasts and observer calls happen.
            new AsyncTask<Object, Integer, Integer>()
            {
                private Observer sucessObs = null;

                protected Integer doInBackground(Object... params)
                {
                    // The observer reaches the task through execute's argument, and is kept in a
                    // field so onPostExecute can read it.
                    if(params != null)
                        this.sucessObs = (Observer)params[0];
                    return sendChatMessage(context, msgType, tempChatFriendUID, message, fingerPring);
                }

                @Override
                protected void onPostExecute(Integer code) {
                    // 0 means the network layer accepted the send. The observer runs first, then
                    // the alarm is recorded.
                    if(code == 0)
                    {
                        if(this.sucessObs != null) {
                            this.sucessObs.update(null, null);
                        }
                        // The alarm is built from the raw message string, which for files,
                        // contacts and locations is the JSON text.
                        AlarmsProvider.addATempChatMsgAlarmForLocal(context, msgType, tempChatFriendUID, tempChatFriendName, message);
                    }
                    else
                    {
                        // Failure only logs and toasts; a resend has to go through TReSendHelper.
                        Log.e(TAG, "网络发送数据失败，错误码：code="+code);
                        WidgetUtils.showToast(context, context.getString(R.string.chat_message_send_error),  WidgetUtils.ToastType.ERROR);
                    }
                }
            }.execute(sucessObs);
        }
    }


    /**
     * 给指定的某个人发送聊天消息。
     *
     * @param context
     * @param tempChatFriendUID 临时聊天对方（消息接收者）的uid
     * @param message 消息内容
     * @return 网络发送命令发送成功返回0，否则返回错误码
     */
    public static int sendChatMessage(Context context, int msgType, String tempChatFriendUID, String message, String fingerPring)
    {
        // 发送真正的即时聊天信息
        return sendTempChatMsg_A$TO$SERVER_Message(context, msgType, tempChatFriendUID, message, true, fingerPring);
    }

    /**
     * 给指定的某个用户发送临时聊天消息的数据包。
     * <p>
     * 方法内部会自动组织符合临时聊天需要的{@link MsgBody4Guest}对象并以
     * JSON格式转为字符串后再调用底层网络API发送出去。
     *
     * @param context
     * @param msgType 消息类型
     * @param message 要发送的原始文本字符串
     * @param QoS 是否需要实现“至少发送1次”的QoS机制
     * @param fingerPrint 消息指纹码
     * @return
     */
    private static int sendTempChatMsg_A$TO$SERVER_Message(Context context, int msgType, String tempChatFriendUID, String message, boolean QoS, String fingerPrint) {
        // The body is built with the local user as sender, then the overload below serializes and
        // sends it.
        MsgBody4Guest dto = constructTempChatMsgDTOForSend(context, msgType, tempChatFriendUID, message);
        return sendTempChatMsg_A$TO$SERVER_Message(context, dto, QoS, fingerPrint);
    }

    /**
     * 给指定的某个用户发送临时聊天消息的数据包。
     * <p>
     * 该方法直接使用指定的tcmd参数对象，调用者需提前组织好，
     * 再将此对象转为JSON字符串后发送之。
     *
     * @param context
     * @param tcmd 临时聊天的{@link MsgBody4Guest}对象。
     * @param QoS 是否需要实现“至少发送1次”的QoS机制
     * @param fingerPrint 消息指纹码
     * @return
     */
    private static int sendTempChatMsg_A$TO$SERVER_Message(Context context, MsgBody4Guest tcmd, boolean QoS, String fingerPrint) {
        // The body travels as Gson JSON; the remaining arguments to SendDataHelper are the same
        // for every temporary chat send.
        return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(tcmd), QoS, fingerPrint, 42);
    }



    /**
     * 构建用于发起一条临时聊天消息的聊天内容对象。
     *
     * @param context
     * @param msgType
     * @param friendUid
     * @param msg
     * @return
     */
    private static MsgBody4Guest constructTempChatMsgDTOForSend(Context context, int msgType, String friendUid, String msg)
    {
        // Sender uid and nickname are read from the local user info at the moment of sending.
        String srcUserUid = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid();
        String srcUserNickName = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getNickname();

        return constructTempChatMsgDTO(msgType, srcUserUid, srcUserNickName, friendUid, msg);
    }

    /**
     * 构建用于发起一条临时聊天消息的聊天内容对象。
     *
     * @param msgType
     * @param srcUserUid
     * @param srcUserNickName
     * @param friendUid
     * @param msg
     * @return
     */
    public static MsgBody4Guest constructTempChatMsgDTO(int msgType, String srcUserUid, String srcUserNickName, String friendUid, String msg)
    {
        // Takes the sender identity as arguments, so it does not depend on the logged-in user; the
        // sending path reaches it through constructTempChatMsgDTOForSend.
        return MsgBody4Guest.constructGuestChatMsgBody(msgType, srcUserUid, srcUserNickName, friendUid, msg);
    }
}
