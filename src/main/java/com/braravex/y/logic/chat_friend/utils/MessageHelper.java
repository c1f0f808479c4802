/*
 * Friend-chat helpers for the IM client, covering incoming server payloads and outgoing messages.
 * Incoming payloads are either parsed with Gson into RosterElementEntity or logged and returned
 * unchanged. Chat-content senders each choose an integer message type and pass through the private
 * sendMessageAsync, which checks the body and the friend roster and then sends on an AsyncTask.
 * When the send returns code 0, the success Observer runs on the UI thread and a local alarm entry
 * is recorded. Friend-request and call-control commands call SendDataHelper.sendMessageImpl
 * directly and return its result code to the caller.
 */
package com.braravex.y.logic.chat_friend.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.widget.WidgetUtils;
import com.braravex.y.cache.AlarmsProvider;
import com.braravex.y.logic.chat_root.model.ContactMeta;
import com.braravex.y.logic.chat_root.model.FileMeta;
import com.braravex.y.logic.chat_root.model.LocationMeta;
import com.braravex.y.logic.chat_root.model.MessageExt;
import com.braravex.y.network.im.SendDataHelper;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.CMDBody4AddFriendRequest;
import com.x52im.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.x52im.rainbowchat.im.dto.MsgBody4Friend;
import com.x52im.rainbowchat.im.dto.RevokedMeta;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

public class MessageHelper {
    /**
     * Log tag, used only when a chat send returns a nonzero code.
     */
    private static final String TAG = MessageHelper.class.getSimpleName();

    /**
     * Deserializes the server's rejection payload into a RosterElementEntity; Gson returns null
     * for a null string and throws JsonSyntaxException on malformed JSON, and neither case is
     * caught here.
     */
    public static RosterElementEntity parseProcessAdd$Friend$Req_SERVER$TO$A_REJECT_RESULTMessage(String processProtocalJSONResult) {
        System.out.println("!!!!!!收到服务端发过来的好加友被拒信息：" + processProtocalJSONResult);

        Gson gson = new Gson();
        RosterElementEntity needDo = gson.fromJson(processProtocalJSONResult, RosterElementEntity.class);
        return needDo;
    }

    /**
     * Same Gson parsing as the rejection handler, applied to the new-friend info pushed by the
     * server.
     */
    public static RosterElementEntity parseProcessAdd$Friend$Req_friend$Info$Server$To$ClientMessage(String processProtocalJSONResult) {
        System.out.println("!!!!!!收到服务端发过来的新好友信息：" + processProtocalJSONResult);

        Gson gson = new Gson();
        RosterElementEntity needDo = gson.fromJson(processProtocalJSONResult, RosterElementEntity.class);
        return needDo;
    }

    /**
     * Parses a friend request forwarded by the server into a RosterElementEntity, with the same
     * null and malformed-input behaviour as the other parsers.
     */
    public static RosterElementEntity parseAddFriendRequestInfo_server$to$b(String originalMsg) {
        System.out.println("!!!!!!收到服务端转发的加好友请求：" + originalMsg);

        Gson gson = new Gson();
        RosterElementEntity needDo = gson.fromJson(originalMsg, RosterElementEntity.class);
        return needDo;
    }

    /**
     * Only logs the notification and returns the input unchanged, so the caller receives the raw
     * payload as the user id.
     */
    public static String pareseRecieveOnlineNotivication(String originalMsg) {
        System.out.println("!!!!!!!!!!!!》》收到用户" + originalMsg + "的上线通知！");
        return originalMsg;
    }

    /**
     * Offline counterpart of the online parser; logs and returns the input as is.
     */
    public static String pareseRecieveOfflineNotivication(String originalMsg) {
        System.out.println("!!!!!!!!!!!!《《收到用户" + originalMsg + "的下线通知！");
        return originalMsg;
    }

    //------------------------------------------------------------------------------------------------------------------ send

    /**
     * 发送纯文字消息的快捷方法。
     *
     * @param activity       Activity
     * @param friendUID      好友的uid
     * @param message        消息内容
     * @param sucessObsExtra 发送成功后的回调，可为null
     */
    public static void sendPlainTextMessageAsync(final Activity activity,
                                                 final String friendUID, final String message,
                                                 final Observer sucessObsExtra) {
        // The fingerprint is generated once so that the same value goes on the wire and into the
        // outgoing chat-list entity built in the success callback.
        final String fingerPring = Protocal.genFingerPrint();
        // Plain text uses message type 0; an empty message is dropped silently by
        // sendMessageAsync, so neither callback runs.
        sendMessageAsync(
                activity,
                0,
                friendUID,
                message,
                fingerPring,
                new Observer() {
                    // Runs only after sendMessageAsync sees code 0. It appends the outgoing text
                    // entity to the chat list first and then notifies the caller's optional
                    // observer.
                    @Override
                    public void update(Observable o, Object arg) {
                        // 消息发送成功后，更新一下聊天界面的列表
                        ChatDataHelper.addChatMessageData_outgoing(activity, friendUID,
                                // 构造一个用于在聊天界面上展示的消息内容
                                MessageExt.createChatMsgEntity_OUTGO_TEXT(message, fingerPring));
                        if (sucessObsExtra != null)
                            sucessObsExtra.update(null, null);
                    }
                });
    }

    /**
     * Image messages use type 1 with a caller-supplied fingerprint. The success observer only
     * forwards to the caller and adds nothing to the chat list here.
     */
    public static void sendImageMessageAsync(final Activity activity,
                                             final String friendUID, final String imageFileName, final String fingerPring,
                                             final Observer sucessObsExtra) {
        sendMessageAsync(
                activity,
                1,
                friendUID,
                imageFileName,
                fingerPring,
                new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        if (sucessObsExtra != null)
                            sucessObsExtra.update(null, null);
                    }
                });
    }

    /**
     * Voice messages use type 2 and, like images, take the fingerprint from the caller and only
     * forward success.
     */
    public static void sendVoiceMessageAsync(final Activity activity,
                                             final String friendUID, final String voiceFileName, final String fingerPring,
                                             final Observer sucessObsExtra) {
        sendMessageAsync(
                activity,
                2,
                friendUID,
                voiceFileName,
                fingerPring,
                new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        if (sucessObsExtra != null)
                            sucessObsExtra.update(null, null);
                    }
                });
    }

    /**
     * Gift-for-send uses type 3. On success the chat list gets a gift entity carrying the same
     * fingerprint that was sent.
     */
    public static void sendGift$For$SendMessageAsync(final Activity activity,
                                                     final String friendUID, final String giftIdent, final Observer sucessObsExtra) {
        final String fingerPring = Protocal.genFingerPrint();
        sendMessageAsync(
                activity,
                3,
                friendUID,
                giftIdent,
                fingerPring,
                new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        // 消息发送成功后，更新一下聊天界面的列表
                        ChatDataHelper.addChatMessageData_outgoing(activity, friendUID,
                                // 构造一个用于在聊天界面上展示的消息内容
                                MessageExt.createChatMsgEntity_OUTGO_GIFT$FOR$SEND(giftIdent, fingerPring));

                        if (sucessObsExtra != null)
                            sucessObsExtra.update(null, null);
                    }
                });
    }

    /**
     * Same flow as the gift-for-send method but with type 4 and the GIFT$FOR$GET display entity.
     */
    public static void sendGift$For$GetMessageAsync(final Activity activity,
                                                    final String friendUID, final String giftIdent, final Observer sucessObsExtra) {
        final String fingerPring = Protocal.genFingerPrint();
        sendMessageAsync(
                activity,
                4,
                friendUID,
                giftIdent,
                fingerPring,
                new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        // 消息发送成功后，更新一下聊天界面的列表
                        ChatDataHelper.addChatMessageData_outgoing(activity, friendUID,
                                // 构造一个用于在聊天界面上展示的消息内容
                                MessageExt.createChatMsgEntity_OUTGO_GIFT$FOR$GET(giftIdent, fingerPring));

                        if (sucessObsExtra != null)
                            sucessObsExtra.update(null, null);
                    }
                });
    }

    /**
     * File messages use type 5. The FileMeta is serialized to JSON as the message body, and the
     * success observer only forwards to the caller.
     */
    public static void sendFileMessageAsync(final Activity activity,
                                            final String friendUID, final FileMeta content, final String fingerPring,
                                            final Observer sucessObsExtra) {
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        };

        // 发送
        sendMessageAsync(
                activity,
                5,
                // 消息发送目标
                friendUID,
                new Gson().toJson(content),
                fingerPring,
                o);
    }

    /**
     * Short videos use type 6 and follow the same JSON-body and forward-only pattern as files.
     */
    public static void sendShortVideoMessageAsync(final Activity activity,
                                                  final String friendUID, final FileMeta content, final String fingerPring,
                                                  final Observer sucessObsExtra) {
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        };

        // 发送
        sendMessageAsync(
                activity,
                6,
                // 消息发送目标
                friendUID,
                new Gson().toJson(content),
                fingerPring,
                o);
    }

    /**
     * Contact cards use type 7 with a locally generated fingerprint. On success the ContactMeta
     * object itself, not its JSON, is used to build the displayed entity.
     */
    public static void sendContactMessageAsync(final Activity activity,
                                               final String friendUID, final ContactMeta content,
                                               final Observer sucessObsExtra) {
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID,
                        MessageExt.createChatMsgEntity_OUTGO_CONTACT(content,
                                fingerPring));

                if (sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        };

        // 发送
        sendMessageAsync(activity,
                7,
                friendUID,
                new Gson().toJson(content),
                fingerPring, o);
    }

    /**
     * Location messages use type 8 and mirror the contact flow: the JSON goes on the wire and the
     * LocationMeta builds the chat-list entity.
     */
    public static void sendLocationMessageAsync(final Activity activity,
                                                final String friendUID,
                                                final LocationMeta content,
                                                final Observer sucessObsExtra) {
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID,
                        MessageExt.createChatMsgEntity_OUTGO_LOCATION(content,
                                fingerPring));

                if (sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        };

        // 发送
        sendMessageAsync(activity,
                8,
                friendUID,
                new Gson().toJson(content),
                fingerPring, o);
    }

    /**
     * Revocation reuses the fingerprint passed in by the caller rather than generating one, and
     * sends the RevokedMeta as JSON under type 91.
     */
    public static void sendRevokeMessageAsync(final Activity activity, String fingerPrint,
                                              final String friendUID,
                                              final RevokedMeta content,
                                              final Observer sucessObsExtra) {
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        };

        // 发送（91：消息撤回指令）
        sendMessageAsync(activity,
                91,
                friendUID,
                new Gson().toJson(content),
                fingerPrint, o);
    }

    /**
     * 发送消息的实现方法。
     * <p>
     * 消息内容为空时不发送；对方不在好友列表中时给出提示且不发送。
     *
     * @param activity    Activity
     * @param messageType 消息类型
     * @param friendUID   好友的uid
     * @param message     消息内容字串
     * @param fingerPring 消息指纹
     * @param sucessObs   网络发送成功后的Observer回调
     */
    private static void sendMessageAsync(final Activity activity,
                                         final int messageType, final String friendUID, final String message,
                                         final String fingerPring,
                                         // 消息发送成功的回调
                                         Observer sucessObs) {
        // A null or empty body returns without a toast or a callback. The messageBody variable is
        // only used for this check; the original message is what gets sent.
        String messageBody = message;
        if (messageBody != null && messageBody.length() > 0)
        {
            // 确认聊天对象在好友列表中
            RosterElementEntity currentChattingUser = MyApplication
                    .getInstance(activity).getIMClientManager()
                    .getFriendsListProvider().getFriendInfoByUid(friendUID);
            // The friend is not in the roster: a warning toast is shown and nothing is sent or
            // recorded.
            if (currentChattingUser == null) {
                WidgetUtils.showToastLong(activity, "ID:" + friendUID + " is not your lover, please check it!", WidgetUtils.ToastType.WARN);
                return;
            }
            // doInBackground performs the blocking send off the UI thread, and onPostExecute
            // receives its code back on the UI thread, where observers and toasts run.
            new AsyncTask<Object, Integer, Integer>() {
                // This field shadows the method parameter. It is filled from params[0], which is
                // the same observer handed to execute() below.
                private Observer sucessObs = null;

                @Override
                protected Integer doInBackground(Object... params) {
                    // execute always passes one argument, so params is non-null here, but
                    // params[0] can still be null when the caller gave no observer.
                    if (params != null) {
                        this.sucessObs = (Observer) params[0];
                    }
                    // The body records the local user's uid as sender, the friend's uid as
                    // receiver, the raw message string and the type code chosen by the public
                    // sender.
                    MsgBody4Friend body = MsgBody4Friend.constructFriendChatMsgBody(
                            MyApplication
                                    .getInstance(activity)
                                    .getIMClientManager().getLocalUserInfo()
                                    .getUser_uid(), friendUID, message,
                            messageType);
                    // The receiver uid is taken from the roster entity found earlier rather than
                    // from friendUID directly.
                    int code = MessageHelper.sendChatMessage(
                            activity,
                            currentChattingUser.getUser_uid(),
                            body, fingerPring);

                    return code;
                }

                @Override
                protected void onPostExecute(Integer code) {
                    // code==0 表示发送成功
                    if (code == 0) {
                        if (sucessObs != null)
                            sucessObs.update(null, null);

                        // The alarm entry stores the friend's uid, nickname-with-remark and the
                        // raw message string, which is JSON text for file, video, contact and
                        // location types.
                        AlarmsProvider
                                .addChatMsgAlarmForLocal(
                                        activity,
                                        messageType,
                                        currentChattingUser.getUser_uid(),
                                        currentChattingUser.getNickNameWithRemark(),
                                        message);
                    } else {
                        // 弹出消息发送失败的提示信息
                        Log.e(TAG, "网络发送数据失败，错误码：code=" + code);
                        // On failure only a log line and an error toast are produced; no observer
                        // is notified.
                        WidgetUtils.showToast(activity, activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                    }
                }
            }.execute(sucessObs);
        }
    }

    /**
     * 发送聊天消息。
     *
     * @param context     Context
     * @param user_id     接收方用户id
     * @param message     消息对象
     * @param fingerPrint 消息指纹
     * @return 0表示消息发送成功！
     */
    public static int sendChatMessage(Context context, String user_id, MsgBody4Friend message, String fingerPrint) {
        // Serializes the MsgBody4Friend with Gson and sends it to user_id under type 3 with the
        // given fingerprint, returning sendMessageImpl's code unchanged.
        return SendDataHelper.sendMessageImpl(context, user_id, new Gson().toJson(message)
                , true, fingerPrint, 3);
    }

    /**
     * 发送添加好友请求通用方法，该请求先发给服务端。
     * <p>
     * 用于：A请求加好友--->B（先要发给服务端）
     *
     * @param context
     * @param arm     加好友请求内容model
     * @return 发送结果码，0表示成功
     */
    public static int sendAddFriendRequestToServerMessage(Context context,
                                                          CMDBody4AddFriendRequest arm) {
        // Uses "0" as the receiver, consistent with the Javadoc's note that the request goes to
        // the server first, with type 5 and no fingerprint argument.
        return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(arm), true, 5);
    }

    /**
     * 发送A加好友请求通用方法，该请求先发给服务端。
     * <p>
     * 用于：A请求加好友--->B（先要发给服务端）
     *
     * @param context
     * @param friendUid 将要被A加好友的uid
     * @return 发送结果码，0表示成功
     */
    public static int sendAddFriendRequestToServerMessage(Context context, String friendUid,
                                                          String saySomethingToHim) {
        // The request's sender is the local user from the application instance; the target uid and
        // greeting come from the caller.
        CMDBody4AddFriendRequest armObj = new
                CMDBody4AddFriendRequest();
        armObj.setLocalUserUid(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid());
        armObj.setFriendUserUid(friendUid);
        armObj.setDesc(saySomethingToHim);

        return sendAddFriendRequestToServerMessage(context, armObj);
    }

    /**
     * 发送B同意A加好友的处理结果，该请求先发给服务端。
     * <p>
     * 用于：B同意加A为好友--->A（先要发给服务端）
     *
     * @param context
     * @param pfrm    存放同意A加好友的请求内容
     * @return 发送结果码，0表示成功
     */
    public static int sendProcessAdd$Friend$Req_B$To$Server_AGREEMessage(Context context,
                                                                         CMDBody4ProcessFriendRequest pfrm) {
        // The agree result goes to receiver "0" under type 8, serialized with Gson.
        return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(pfrm), true, 8);
    }

    /**
     * 发送B拒绝A加好友的处理结果，该请求先发给服务端。
     * <p>
     * 用于：B拒绝加A为好友--->A（先要发给服务端）
     *
     * @param context
     * @param pfrm    存放拒绝A加好友的请求内容
     * @return 发送结果码，0表示成功
     */
    public static int sendProcessAdd$Friend$Req_B$To$Server_REJECTMessage(Context context,
                                                                          CMDBody4ProcessFriendRequest pfrm) {
        // The reject result follows the same path as agree but uses type 9.
        return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(pfrm), true, 9);
    }

    /**
     * Returns the server's error payload as is, with no parsing.
     */
    public static String parseAddFriendRequestResponse_for$error_server$to$a(
            String msg) {
        return msg;
    }

    /**
     * The payload is just the local uid passed in by the caller, sent to the peer under type 14.
     */
    public static int sendVideoAndVoice$EndChatting_from$a(Context context, String to_user_id, String localUserUid) {
        return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true, 14);
    }

    /**
     * Pass-through: the caller gets the raw payload, which for the matching sender is the other
     * side's uid.
     */
    public static String pareseVideoAndVoice$EndChatting_from$a(
            String msg) {
        return msg;
    }

    /**
     * Unlike the end-chat sender, this one looks up the local uid itself and sends it under type
     * 15.
     */
    public static int sendVideoAndVoice$SwitchToVoiceOnly_from$a(Context context, String to_user_id) {
        return SendDataHelper.sendMessageImpl(context, to_user_id, MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), true, 15);
    }

    /**
     * Returns the payload unchanged.
     */
    public static String pareseVideoAndVoice$SwitchToVoiceOnly_from$a(
            String msg) {
        return msg;
    }

    /**
     * Same as the voice-only switch but uses type 16.
     */
    public static int sendVideoAndVoice$SwitchToVoiceAndVideo_from$a(Context context, String to_user_id) {
        return SendDataHelper.sendMessageImpl(context, to_user_id, MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), true, 16);
    }

    /**
     * Returns the payload unchanged.
     */
    public static String pareseVideoAndVoice$SwitchToVoiceAndVideo_from$a(
            String msg) {
        return msg;
    }

    /**
     * Sends the caller-supplied local uid to the peer under type 17.
     */
    public static int sendVideoAndVoiceRequest$Requestting_from$a(Context context, String to_user_id, String localUserUid) {
        return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true, 17);
    }

    /**
     * Returns the payload unchanged.
     */
    public static String pareseVideoAndVoiceRequest$Requestting_from$a(
            String msg) {
        return msg;
    }

    /**
     * Sends the caller-supplied local uid under type 18.
     */
    public static int sendVideoAndVoiceRequest$Abort_from$a(Context context, String to_user_id, String localUserUid) {
        return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true, 18);
    }

    /**
     * Returns the payload unchanged.
     */
    public static String pareseVideoAndVoiceRequest$Abort_from$a(
            String msg) {
        return msg;
    }

    /**
     * Sends the caller-supplied local uid under type 19.
     */
    public static int sendVideoAndVoiceRequest$Accept_to$a(Context context, String to_user_id, String localUserUid) {
        return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true, 19);
    }

    /**
     * Returns the payload unchanged.
     */
    public static String pareseVideoAndVoiceRequest$Accept_to$a(
            String msg) {
        return msg;
    }

    /**
     * Sends the caller-supplied local uid under type 20, the last of the call-control codes here.
     */
    public static int sendVideoAndVoiceRequest$Reject_to$a(Context context, String to_user_id, String localUserUid) {
        return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true, 20);
    }

    /**
     * Returns the payload unchanged, like every pareseVideoAndVoice method.
     */
    public static String pareseVideoAndVoiceRequest$Reject_to$a(
            String msg) {
        return msg;
    }
}
