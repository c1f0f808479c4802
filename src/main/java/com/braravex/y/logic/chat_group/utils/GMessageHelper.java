/*
 * Turns group-chat content into outgoing messages and decodes incoming group JSON payloads. Each
 * public send method picks a fixed message type code (text 0, image 1, voice 2, file 5, short
 * video 6, contact 7, location 8, revoke 91), serializes structured content with Gson, and passes
 * it to sendMessageAsync with a fingerprint. sendMessageAsync checks group membership on the
 * calling thread and sends on an AsyncTask background thread. Back on the UI thread it runs the
 * success observer and adds a local alarm entry. The send chain wraps the text in a MsgBody4Group
 * carrying the local user id and group nickname, then hands its JSON to SendDataHelper with type
 * 44 and QoS on.
 */
package com.braravex.y.logic.chat_group.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.widget.WidgetUtils;
import com.braravex.y.cache.AlarmsProvider;
import com.braravex.y.cache.GroupsProvider;
import com.braravex.y.logic.chat_root.model.ContactMeta;
import com.braravex.y.logic.chat_root.model.FileMeta;
import com.braravex.y.logic.chat_root.model.LocationMeta;
import com.braravex.y.logic.chat_root.model.MessageExt;
import com.braravex.y.network.im.SendDataHelper;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.x52im.rainbowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.x52im.rainbowchat.im.dto.CMDBody4MyselfBeInvitedGroupResponse;
import com.x52im.rainbowchat.im.dto.MsgBody4Group;
import com.x52im.rainbowchat.im.dto.RevokedMeta;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 发送消息时调用的辅助小帮助类。
 */
public class GMessageHelper {
    private static final String TAG = "GMessageHelper";


    // ** 从服务端收到的系统指令 - 来自于群聊服务器
    public static MsgBody4Group parseGroupChatMsg_SERVER$TO$B_Message(String msgTypeContent) {
        System.out.println("!!!!!!收到服务端发过来的群聊聊天信息：" + msgTypeContent);
        Gson gson = new Gson();
        // A new Gson is built per call; a null string yields null and malformed JSON throws
        // JsonSyntaxException straight to the caller, since nothing here catches it.
        return gson.fromJson(msgTypeContent, MsgBody4Group.class);
    }

    // ** 从服务端收到的系统指令 - 来自于群聊服务器
    public static CMDBody4MyselfBeInvitedGroupResponse parseResponse4GroupSysCMD4MyselfBeInvited(String msgTypeContent) {
        System.out.println("!!!!!!收到服务端发过来的群聊指令be_invited：" + msgTypeContent);
        Gson gson = new Gson();
        // Same decoding pattern as the chat-message parser, targeting the invitation response
        // body.
        return gson.fromJson(msgTypeContent, CMDBody4MyselfBeInvitedGroupResponse.class);
    }

    // ** 从服务端收到的系统指令 - 来自于群聊服务器
    public static CMDBody4GroupNameChangedNotification parseResponse4GroupSysCMD4GroupNameChanged(String msgTypeContent) {
        System.out.println("!!!!!!收到服务端发过来的群聊指令gname_changed：" + msgTypeContent);
        Gson gson = new Gson();
        // Same decoding pattern again, targeting the group-name-changed notification body.
        return gson.fromJson(msgTypeContent, CMDBody4GroupNameChangedNotification.class);
    }


    /**
     * 向服务器发出文本消息，同时保存到本地SQLite中。
     *
     * @param context        上下文对象
     * @param toGid          发送给哪个群
     * @param text           发送的消息文本
     * @param sucessObsExtra 成功之后的UI相关附加处理
     */
    public static void sendPlainTextMessageAsync(final Activity context, final String toGid, final String text, final Observer sucessObsExtra) {
        // The fingerprint is created here so that the same value tags the network packet and the
        // outgoing entity stored on success, tying the two to one message.
        final String fingerPring = Protocal.genFingerPrint();
        sendMessageAsync(context, toGid, 0, text, fingerPring, new Observer() {
            // Called from onPostExecute on the UI thread only when the send returned code 0, so
            // the text reaches SQLite only after a successful send; a failed send leaves no local
            // row.
            @Override
            public void update(Observable o, Object arg) {
                // 将此条消息记入SQLite
                GChatDataHelper.addChatMessageData_outgoing(context, toGid, MessageExt.createChatMsgEntity_OUTGO_TEXT(text, fingerPring));

                // The caller's observer is optional and always receives null arguments.
                if (sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        });
    }


    /**
     * Unlike text, the fingerprint comes from the caller and nothing is written to SQLite here;
     * the wrapper only forwards success. The image path is the message text, so a null or empty
     * path makes sendMessageAsync skip the send without any callback.
     */
    public static void sendImageMessageAsync(final Activity context, String toGid,
                                             String imageFilePath, String fingerPring,
                                             final Observer sucessObsExtra) {
        sendMessageAsync(context, toGid, 1, imageFilePath, fingerPring, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        });
    }


    /**
     * Type 2, otherwise identical to the image send: caller-supplied fingerprint, no local storage
     * here, and an empty path skips the send.
     */
    public static void sendVoiceMessageAsync(final Activity context, String toGid,
                                             String imageFilePath, String fingerPring,
                                             final Observer sucessObsExtra) {
        sendMessageAsync(context, toGid, 2, imageFilePath, fingerPring, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        });
    }


    /**
     * The FileMeta becomes JSON as the message text with type 5. Gson output is never an empty
     * string (even a null object gives "null"), so the empty-message guard never skips this send.
     */
    public static void sendFileMessageAsync(final Activity context, final String toGid,
                                            final FileMeta content,
                                            final String fingerPring,
                                            final Observer sucessObsExtra) {
        Observer o2 = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        };
        sendMessageAsync(context, toGid, 5, new Gson().toJson(content), fingerPring, o2);
    }


    /**
     * Identical to the file send except for type 6.
     */
    public static void sendShortVideoMessageAsync(final Activity context, final String toGid,
                                                  final FileMeta content,
                                                  final String fingerPring,
                                                  final Observer sucessObsExtra) {
        Observer o2 = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        };
        sendMessageAsync(context, toGid, 6, new Gson().toJson(content), fingerPring, o2);
    }


    public static void sendContactMessageAsync(final Activity context, final String toGid,
                                               final ContactMeta content,
                                               final Observer sucessObsExtra) {
        // Example: a contact card is turned into JSON, sent as type 7 with fingerprint fp; on code
        // 0 the wrapper stores a contact entity carrying the same fp and then calls the caller's
        // observer.
        final String fingerPring = Protocal.genFingerPrint();
        Observer o2 = (o, arg) -> {
            // 将此条消息记入SQLite
            GChatDataHelper.addChatMessageData_outgoing(context, toGid, MessageExt.createChatMsgEntity_OUTGO_CONTACT(content, fingerPring));

            if (sucessObsExtra != null)
                sucessObsExtra.update(null, null);
        };
        sendMessageAsync(context, toGid, 7, new Gson().toJson(content), fingerPring, o2);
    }


    /**
     * Same flow as the contact send with type 8: fingerprint generated here, location entity
     * stored only after success.
     */
    public static void sendLocationMessageAsync(final Activity context, final String toGid,
                                                final LocationMeta content,
                                                final Observer sucessObsExtra) {
        final String fingerPring = Protocal.genFingerPrint();

        Observer o2 = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 将此条消息记入SQLite
                GChatDataHelper.addChatMessageData_outgoing(context, toGid, MessageExt.createChatMsgEntity_OUTGO_LOCATION(content, fingerPring));

                if (sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        };
        sendMessageAsync(context, toGid, 8, new Gson().toJson(content), fingerPring, o2);
    }


    /**
     * Revoke uses type 91 with the caller's fingerprint; the RevokedMeta travels as JSON and
     * nothing is stored locally here.
     */
    public static void sendRevokeMessageAsync(final Activity context,
                                              String fingerPrint,
                                              final String toGid,
                                              final RevokedMeta content,
                                              final Observer sucessObsExtra) {
        Observer o2 = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        };
        sendMessageAsync(context, toGid, 91, new Gson().toJson(content), fingerPrint, o2);
    }


    /**
     * 向服务器发出消息。（ByAsyncTask）
     *
     * @param context   上下文对象
     * @param toGid     发送给哪个群
     * @param message   消息内容
     */
    private static void sendMessageAsync(final Activity context, final String toGid, final int messageType,
                                         final String message,
                                         final String fingerPring,
                                         Observer sucessObs) {
        // A null or empty message returns silently: no toast, no send, and the success observer is
        // never called.
        if (message != null && message.length() > 0) {
            // The lookup runs on the calling thread before the task starts; ge is null when the
            // groups provider has no entry for toGid.
            GroupEntity ge = MyApplication.getInstance(context)
                    .getIMClientManager().getGroupsProvider().getGroupInfoByGid(toGid);

            Log.i(TAG, "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$toGid="
                    + toGid + ", GroupEntity.isWorldChat(toGid)=" + GroupEntity.isWorldChat(toGid));

            // 非世界频道时，自己必须仍在该群中才能发送
            if (!GroupEntity.isWorldChat(toGid) && ge == null) {
                // Leaving the group blocks the send before any network work; world chat skips this
                // check, so ge may still be null there.
                WidgetUtils.showToastLong(context, "您已不在该群组中，无法发送消息哦！",
                        WidgetUtils.ToastType.WARN);
                return;
            }

            // Final copy so the anonymous task can read it; it is dereferenced only in the
            // non-world-chat branch, where the check above has already proved it non-null.
            final GroupEntity currentChattingGe = ge;

            (new AsyncTask<Object, Integer, Integer>() {
                // Shadows the method parameter; it is filled from execute's argument in
                // doInBackground so onPostExecute can reach it.
                private Observer sucessObs = null;

                @Override
                protected Integer doInBackground(Object... params) {
                    if (params != null) {
                        // params[0] is the observer handed to execute below and may be null, which
                        // onPostExecute tolerates.
                        this.sucessObs = (Observer) params[0];
                    }

                    // 发送消息
                    return sendChatMessage(context, messageType, toGid, message, fingerPring);
                }

                @Override
                protected void onPostExecute(Integer code) {
                    // Zero means the send succeeded; any other code is logged and shown as an
                    // error toast without calling the observer, so the wrappers' local storage
                    // never runs on failure.
                    if (code == 0) {
                        if (sucessObs != null) {
                            // The wrapper runs before the alarm is added, so for example a text
                            // message is already in SQLite when the alarm entry appears.
                            sucessObs.update(null, null);
                        }

                        // 将此条消息添加到本地本户的消息提醒中
                        if (!GroupEntity.isWorldChat(toGid)) {
                            // The alarm gets the type code and the raw message string, which for
                            // file, video, contact, location and revoke is the JSON form rather
                            // than readable text.
                            AlarmsProvider.addAGroupChatMsgAlarmForLocal(context, messageType, toGid,
                                    currentChattingGe.getG_name(), message);
                        }

                    } else {
                        Log.e(TAG, "网络发送数据失败，错误码：code=" + code);
                        WidgetUtils.showToast(context, context.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                    }
                }

            }).execute(sucessObs);
        }
    }

    /**
     * 发送群聊消息a->server->群成员。
     *
     * @param msgType
     * @param toGid
     * @param msg
     * @return
     */
    private static int sendChatMessage(Context context, int msgType,
                                       String toGid, String msg, String fingerPrint) {
        // Group chat messages are always sent with QoS enabled.
        return sendBBSChatMsg_A$TO$SERVER_Message(context, msgType, toGid, msg, true, fingerPrint);
    }

    /**
     * @param context
     * @param msgType     聊天信息类型
     * @param toGid
     * @param msg
     * @param QoS
     * @param fingerPrint
     * @return
     */
    private static int sendBBSChatMsg_A$TO$SERVER_Message(Context context, int msgType,
                                                          String toGid, String msg,
                                                          boolean QoS, String fingerPrint) {
        // The fingerprint is used twice: as parentFp inside the body and as the packet
        // fingerprint.
        return sendBBSChatMsg_A$TO$SERVER_Message(context,
                constructGroupChatMsgBodyForSend(context, fingerPrint, msgType, toGid, msg), QoS, fingerPrint);
    }

    private static int sendBBSChatMsg_A$TO$SERVER_Message(Context context, MsgBody4Group tcmd, boolean QoS, String fingerPrint) {
        // The whole body is serialized to JSON and sent with message type 44.
        return sendMessage(context, new Gson().toJson(tcmd), QoS, fingerPrint, 44);
    }

    private static int sendMessage(Context context, String message, boolean QoS, String fingerPrint, int typeu) {
        // The recipient id is the fixed string "0"; the group id travels only inside the JSON
        // body.
        return SendDataHelper.sendMessageImpl(context, "0", message, QoS, fingerPrint, typeu);
    }


    private static MsgBody4Group constructGroupChatMsgBodyForSend(Context context,
                                                                  String parentFp,
                                                                  int msgType, String toGid, String msg) {
        // The sender uid comes from the logged-in user info and the nickname is looked up for this
        // specific group.
        return MsgBody4Group.constructGroupChatMsgBody(msgType
                , MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid()
                , GroupsProvider.getMyNickNameInGroupEx(context, toGid), toGid, msg, parentFp);
    }

}
