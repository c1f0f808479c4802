/*
 * Handles server-pushed instant-messaging events by message type, with one static handler for each
 * type. Each handler parses the raw string payload with a helper parser, then updates the shared
 * caches held by the application's IM client manager: friends list, groups, alarms and
 * friend-request counts. It then stores chat or system rows through the data helpers, and either
 * raises notifications or forwards the event to an Observer that the caller supplies. The group
 * handlers share one pattern: resolve the target group, with world chat mapped to a default
 * entity, and drop the event if no group is found. The call handlers route to the current call
 * activity or to observers, and fall back to logging or a system notification.
 */
package com.braravex.y.network.im;

import android.content.Context;
import android.util.Log;

import com.braravex.y.IMClientManager;
import com.braravex.y.cache.GroupsProvider;
import com.braravex.y.logic.chat_friend.gift.GiftsProvider;
import com.braravex.y.logic.chat_friend.gift.model.Gift;
import com.braravex.y.logic.chat_friend.gift.model.GiftInPackageMeta;
import com.braravex.y.logic.chat_friend.gift.model.GiftsMeta;
import com.braravex.y.logic.chat_friend.utils.ChatDataHelper;
import com.braravex.y.logic.chat_friend.utils.MessageHelper;
import com.braravex.y.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.braravex.y.logic.chat_friend.vv.IVideoActivity;
import com.braravex.y.logic.chat_group.utils.GChatDataHelper;
import com.braravex.y.logic.chat_group.utils.GMessageHelper;
import com.braravex.y.logic.chat_guest.utils.TChatDataHelper;
import com.braravex.y.logic.chat_guest.utils.TMessageHelper;
import com.braravex.y.network.http.async.QueryOfflineChatMsgAsync;
import com.braravex.y.utils.NotificationPromptHelper;
import com.braravex.y.utils.PromtHelper;
import com.eva.epc.common.util.CommonUtils;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.x52im.rainbowchat.im.dto.CMDBody4MyselfBeInvitedGroupResponse;
import com.x52im.rainbowchat.im.dto.MsgBody4Group;
import com.x52im.rainbowchat.im.dto.MsgBodyRoot;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.Observer;

/**
 * Stateless dispatcher. Every method is static, and all shared state lives in the IM client
 * manager, which is reached through the application singleton on each call, so handlers can be
 * invoked from any receiver without an instance.
 */
public class ChatMessageEventProcessor {

    private static final String TAG = "ChatMessageEventProcessor";

    /**
     * Friend came online. The handler marks the cached roster entry online and then fetches that
     * friend's offline messages.
     */
    public static void processMT01(Context context, String dataContent) {
        String userId = MessageHelper.pareseRecieveOnlineNotivication(dataContent);
        RosterElementEntity user = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getFriendInfoByUid2(userId);
        // The uid may not belong to a cached friend. In that case the online flag is skipped, but
        // the offline-message query below still runs.
        if (user != null) {
            user.online();
        }
        // The offline-message query is started asynchronously for every parsed uid, whether or not
        // a roster entry was found.
        new QueryOfflineChatMsgAsync(context).execute(userId);
    }

    /**
     * Mirror of processMT01 for the offline case. It only flips the cached friend's status and
     * triggers no query.
     */
    public static void processMT02(String dataContent) {
        String userId = MessageHelper.pareseRecieveOfflineNotivication(dataContent);
        RosterElementEntity user = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getFriendInfoByUid2(userId);
        if (user != null) {
            user.offline();
        }
    }

    /**
     * Stores an incoming temporary (guest) chat message for the fingerprint given by the protocol
     * layer.
     */
    public static void processMT43(Context context, String fingerPrintOfProtocal, String dataContent) {

        // The log line parses the payload on its own. The stored message comes from a separate
        // parse on the next line.
        Log.d(TAG, TMessageHelper.parseTempChatMsg_SERVER$TO$B_Message(dataContent).toString());
        TChatDataHelper.addChatMessageData_incoming(context, fingerPrintOfProtocal, TMessageHelper.parseTempChatMsg_SERVER$TO$B_Message(dataContent), 0, true, true);
    }

    /**
     * Incoming group chat message. The message is stored only when its target group can be
     * resolved locally.
     */
    public static void processMT45(Context context, String fingerPrintOfProtocal, String dataContent) {
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        Log.d(TAG, GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(dataContent).toString());

        MsgBody4Group mb4g = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(dataContent);

        GroupEntity ge = null;
        // The message's T field carries the target group id, and the group lookup below is keyed
        // on it.
        String gid = mb4g.getT();
        // World chat is not looked up in the groups provider. It always maps to the shared default
        // entity, so world-chat messages are kept even though that group is never in the
        // joined-group list.
        if (GroupEntity.isWorldChat(gid)) {
            ge = GroupsProvider.getDefaultWordChatEntity();
        } else {
            ge = imClientManager.getGroupsProvider().getGroupInfoByGid(gid);
        }
        // The row is filed under the resolved entity's id and name, not the raw gid. For a group
        // that isn't cached, nothing is stored and only a warning is logged.
        if (ge != null) {
            GChatDataHelper.addChatMessageData_incoming(context, fingerPrintOfProtocal, ge.getG_id(), ge.getG_name(), mb4g, 0, true, true);
        } else {
            Log.w(TAG, "来自userid=" + mb4g.getF() + "的群聊消息虽收到，但目标群" + gid + "并不在我的群列表里，本条群消息将被忽略！！");
        }
    }

    /**
     * 收到服务端 MT46 = {用户X邀请Y加入了群聊}的系统通知通知后的处理。
     */
    public static void processMT46(Context context, String dataContent) {
        // The invitation DTO itself is what gets cached as the group on the next steps.
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        //从服务器推过来的消息体中解析出本次服务端指令的发起者
        CMDBody4MyselfBeInvitedGroupResponse ge =
                GMessageHelper.parseResponse4GroupSysCMD4MyselfBeInvited(dataContent);
        Log.d(TAG, ge != null ? ge.toString() : null);
        if (ge != null) {
            // The group is put into the local provider before the notification and the system row
            // are created, so the new group is already listed when the user reacts to them.
            imClientManager.getGroupsProvider().putGroup(ge);
            //发出通知：在任务栏上以通知方式提醒用户
            NotificationPromptHelper.showMyselfBeInvitedGroupNotivication(context, ge.getG_name(), ge.getG_id());
            // Builds the system line from the inviter's nickname in literal double quotes. For
            // example, the nickname X gives "X" followed by the fixed invitation text.
            String row = ("\"" + ge.getInitveBeNickName() + "\"邀请您加入了群聊");
            GChatDataHelper.addSystemInfoData(context, ge.getG_id(), ge.getG_name(), row, 0, true, true);
        } else {
            Log.w(TAG, "收到加群成功后通知，但ge==null，本条通知将被忽略！！");
        }
    }

    /**
     * 收到服务端 MT47 群系统通知后的处理：将通知作为群消息保存。
     */
    public static void processMT47(Context context, String fromUid, String dataContent) {
        // Same group resolution as processMT45. The difference is that the row is saved with a
        // null fingerprint, because the caller does not pass one for system notices.
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        //转成通用的model对像
        MsgBody4Group mb4g = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(dataContent);
        Log.d(TAG, mb4g != null ? mb4g.toString() : null);
        GroupEntity ge = null;
        String gid = mb4g.getT();
        // As in processMT45, the world-chat id maps to the default entity, and any other id must
        // already be in the groups provider.
        if (GroupEntity.isWorldChat(gid)) {
            ge = GroupsProvider.getDefaultWordChatEntity();
        }
        else {
            ge = imClientManager.getGroupsProvider().getGroupInfoByGid(gid);
        }
        // For an unknown group, the notice is logged with the sender uid and discarded.
        if (ge != null) {
            GChatDataHelper.addChatMessageData_incoming(context, null, ge.getG_id(), ge.getG_name(), mb4g, 0, true, true);
        } else {
            Log.w(TAG, "来自userid=" + fromUid + "的群聊系统MT47指令/通知虽收到，但目标群" + gid + "并不在我的群列表里，本条群消息将被忽略！！");
        }
    }

    /**
     * 收到服务端 MT48 = {解散了群}的系统通知通知后的处理。
     * 即：保存通知并从本地群列表中移除该群。
     */
    public static void processMT48_OF_GROUP$SYSCMD_DISMISSED_FROM$SERVER(Context context, String fromUid, String dataContent) {
        // A group-dismissed notice. The notice is saved as a group message, and then the group
        // leaves the local list.
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        //转成通用的model对像
        MsgBody4Group mb4g = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(dataContent);
        Log.d(TAG, mb4g != null ? mb4g.toString() : null);
        GroupEntity ge = null;
        String gid = mb4g.getT();
        if (GroupEntity.isWorldChat(gid)) {
            ge = GroupsProvider.getDefaultWordChatEntity();
        }
        else {
            ge = imClientManager.getGroupsProvider().getGroupInfoByGid(gid);
        }

        // The row is written using the entity's id and name first, and only then is the group
        // removed from the provider. If the gid is the world-chat id, remove is called with the
        // default entity's id.
        if (ge != null) {
            GChatDataHelper.addChatMessageData_incoming(context, null, ge.getG_id(), ge.getG_name(), mb4g, 0, true, true);
            imClientManager.getGroupsProvider().remove(ge.getG_id());
        } else {
            Log.w(TAG, "来自userid=" + fromUid + "的群聊系统MT48指令/通知虽收到，但目标群" + gid + "并不在我的群列表里，本条群消息将被忽略！！");
        }
    }

    /**
     * 收到服务端 MT49 群系统通知后的处理：保存通知并从本地群列表中移除该群。
     */
    public static void processMT49(Context context, String fromUid, String dataContent) {
        // Same flow as the dismissed handler: save the notice, then drop the group from the local
        // list.
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        //转成通用的model对像
        MsgBody4Group mb4g = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(dataContent);
        Log.d(TAG, mb4g != null ? mb4g.toString() : null);
        GroupEntity ge = null;
        String gid = mb4g.getT();
        if (GroupEntity.isWorldChat(gid)) {
            ge = GroupsProvider.getDefaultWordChatEntity();
        }
        else {
            ge = imClientManager.getGroupsProvider().getGroupInfoByGid(gid);
        }

        if (ge != null) {
            GChatDataHelper.addChatMessageData_incoming(context, null, ge.getG_id(), ge.getG_name(), mb4g, 0, true, true);
            // Reaches the groups provider through getInstance(context) rather than the manager
            // fetched at the top. The removal is keyed on the resolved entity's id.
            MyApplication.getInstance(context)
                    .getIMClientManager().getGroupsProvider()
                    .remove(ge.getG_id());
        } else {
            Log.w(TAG, "来自userid=" + fromUid + "的群聊系统MT49指令/通知虽收到，但目标群" + gid + "并不在我的群列表里，本条群消息将被忽略！！");
        }
    }

    /**
     * 收到服务端 MT50 = {用户X修改了群头像}的系统通知通知后的处理。
     * 即：收到某个群的系统信息消息(XXX修改了群头像)等后的处理
     */
    public static void processMT50(Context context, String fromUid, String dataContent) {
        // Group avatar change. The notice is saved, and then the group's image timestamp is
        // refreshed.
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        //转成通用的model对像
        MsgBody4Group mb4g = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(dataContent);
        Log.d(TAG, mb4g != null ? mb4g.toString() : null);
        GroupEntity ge = null;
        String gid = mb4g.getT();
        if (GroupEntity.isWorldChat(gid)) {
            ge = GroupsProvider.getDefaultWordChatEntity();
        }
        else {
            ge = imClientManager.getGroupsProvider().getGroupInfoByGid(gid);
        }

        if (ge != null) {
            GChatDataHelper.addChatMessageData_incoming(context, null, ge.getG_id(), ge.getG_name(), mb4g, 0, true, true);
            // The timestamp refresh runs only after the notice row exists, and only for a resolved
            // group.
            MyApplication.getInstance2().getIMClientManager().getGroupsProvider().refreshGroupImageUpdateTimestamp(ge);
        } else {
            Log.w(TAG, "来自userid=" + fromUid + "的群聊系统MT50指令/通知虽收到，但目标群" + gid + "并不在我的群列表里，本条群消息将被忽略！！");
        }
    }

    /**
     * 收到服务端 MT51 = {用户X修改了群名称}的系统通知通知后的处理。
     * 即：收到某个群的系统信息消息(XXX修改了群名称为...)
     */
    public static void processMT51(Context context, String dataContent) {
        // Group rename. Unlike the other group handlers, there is no world-chat branch here, and
        // the payload is a dedicated command DTO rather than a group message body.
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        CMDBody4GroupNameChangedNotification dto4cmd = GMessageHelper.parseResponse4GroupSysCMD4GroupNameChanged(dataContent);
        Log.d(TAG, dto4cmd != null ? dto4cmd.toString() : null);

        String gid = dto4cmd.getGid();
        // The lookup is only against the groups provider, so a rename for a group that isn't
        // cached is logged and ignored.
        GroupEntity ge = imClientManager.getGroupsProvider().getGroupInfoByGid(gid);

        if (ge != null) {
            // 本地save下新的群名称
            if (!CommonUtils.isStringEmpty(dto4cmd.getNnewGroupName(), true)) {
                ge.setG_name(dto4cmd.getNnewGroupName());
            }
            // The notification text comes ready-made from the server DTO and is stored as is.
            String row = dto4cmd.getNotificationContent();
            GChatDataHelper.addSystemInfoData(context, ge.getG_id(), ge.getG_name(), row, 0, true, true);
        } else {
            Log.w(TAG, "来自gid=" + gid + "的群名被改通知，但ge==null，本条通知将被忽略！！");
        }
    }

    /**
     * Incoming add-friend request. The handler shows a notification, records a merged alarm, and
     * bumps the unread request count.
     */
    public static void processMT07(Context context, String dataContent) {
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        RosterElementEntity friend = MessageHelper.parseAddFriendRequestInfo_server$to$b(dataContent);

        Log.d(TAG, "收到了来自" + friend.getNickname() + "(" + friend.getUser_uid() + ")" + "的加好友请求！！！");

        NotificationPromptHelper.showAddFriendRequestNotivication(context, friend);

        // The request timestamp travels in the roster entity's Ex10 string field and is converted
        // to a long for the alarm.
        long timeStamp = CommonUtils.getLongValue(friend.getEx10());
        // A single request counts as 1 toward the merged alarm for this uid.
        imClientManager.getAlarmsProvider().addAddFriendReqMergeAlarm(friend.getUser_uid(), friend.getNickname(), timeStamp, 1, true, true);

        // The unread badge for friend requests is incremented once per request received.
        imClientManager.getFriendsReqProvider().incrementUnreadCount(true);
    }

    /**
     * 服务端请求客户端：处理下好友信息RosterElementEntity，对方同意好友请求时使用本方法。
     */
    public static void processMT10(Context context, String dataContent) {
        // The other side accepted the request. The new friend is added and the user is prompted.
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();

        // The payload is parsed into a full roster entity. Its uid and nickname feed the
        // notification and the chat alarm.
        RosterElementEntity friend = MessageHelper.parseProcessAdd$Friend$Req_friend$Info$Server$To$ClientMessage(dataContent);
        String fuid = friend.getUser_uid();
        String fnickname = friend.getNickname();

        Log.d(TAG, "新好友" + friend.getNickname() + "(" + friend.getUser_uid() + ")" + "已成功添加在好友列表中，可以聊天了！");
        // add to friendstable...
        imClientManager.getFriendsListProvider().putFriend(friend);
        // 给出提示
        PromtHelper.newFriendAddSucessPromt(context);
        // The friend is already in the list by the time the notification and the chat alarm are
        // created, so opening either can find the roster entry.
        NotificationPromptHelper.showNewFriendAddSucessNotivication(context, fnickname, fuid);
        imClientManager.getAlarmsProvider().addChatMsgAlarmForAddSuccess(context,
                fuid, fnickname);
    }

    /**
     * 服务端通知客户端：对方拒绝了加好友请求。
     */
    public static void processMT12(Context context, String dataContent) {
        // The other side rejected the request. Only prompts and an alarm are produced, and the
        // friends list is not touched.
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();

        RosterElementEntity friend = MessageHelper.parseProcessAdd$Friend$Req_SERVER$TO$A_REJECT_RESULTMessage(dataContent);
        String fuid = friend.getUser_uid();
        String fnickname = friend.getNickname();
        Log.d(TAG, fnickname + "(" + fuid + ")" + "拒绝了你的加好友请求哦！");
        // 给出提示
        PromtHelper.tixintPromt(context);
        NotificationPromptHelper.showAddFriendBeRejectNotivication(context, friend);

        imClientManager.getAlarmsProvider().addAddFriendBeRejectAlarm(fuid, fnickname);
    }

    /**
     * 视频聊天状态来自ta: 结束本次音视频聊天.
     */
    public static void processMT14(Context context, String dataContent) {
        // Peer ended a video or voice call. An open call screen shows a hint and closes; with no
        // screen open, the event is only logged.
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        String userId = MessageHelper.pareseVideoAndVoice$EndChatting_from$a(dataContent);

        IVideoActivity vca = imClientManager.getCurrentVideoChattingActivity();
        if (vca != null) {
            // The hint is shown before finish so that the user sees why the call ended.
            vca.showHint(context.getString(R.string.partnet_exit_talk), true);
            vca.finish();
        } else {
            Log.d(TAG, "收到了来自" + userId + "的视频聊天：结束本次音视频聊天指令.");
        }
    }

    /**
     * 视频聊天状态来自ta: 切换到纯音频聊天模式.
     */
    public static void processMT15(Context context, String dataContent) {
        // Peer switched to audio only. The change is forwarded to the open call screen with the
        // flag true; otherwise it is only logged.
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        String userId = MessageHelper.pareseVideoAndVoice$SwitchToVoiceOnly_from$a(dataContent);

        IVideoActivity vca = imClientManager.getCurrentVideoChattingActivity();
        if (vca != null) {
            vca.switchToVoiceOnly(true);
        } else {
            Log.d(TAG, "收到了来自" + userId + "的视频聊天：切换到纯音频聊天模式.");
        }
    }

    /**
     * 视频聊天状态来自ta: 切换到音视频聊天模式.
     */
    public static void processMT16(Context context, String dataContent) {
        // Peer switched back to audio plus video, handled the same way as processMT15.
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        String userId = MessageHelper.pareseVideoAndVoice$SwitchToVoiceAndVideo_from$a(dataContent);

        IVideoActivity vca = imClientManager.getCurrentVideoChattingActivity();
        if (vca != null) {
            vca.switchToVoiceAndVideo(true);
        } else {
            Log.d(TAG, "收到了来自" + userId + "的视频聊天：切换回音视频聊天模式.");
        }
    }

    /**
     * 视频聊天状态来自ta: 拒绝接受音视频聊天.
     */
    public static void processMT20(Context context, String dataContent, Observer videoCallOutObserver) {
        // Peer rejected an outgoing video call. The caller's outgoing-call observer decides what
        // to do.
        System.out.println("NTMD:收到拒绝了！！！！！！！！！！！！！！");
        String userId = MessageHelper.pareseVideoAndVoiceRequest$Reject_to$a(dataContent);

        if (videoCallOutObserver != null) {
            // The observer receives the Integer 0 as its argument and a null Observable.
            // Outgoing-call listeners must treat that value as the rejection signal.
            videoCallOutObserver.update(null, 0);
        } else {
            Log.d(TAG, "收到了来自" + userId + "的同意视频聊天请求，但videoCallOutObserver==null，无法进入视频聊天!");
        }
    }

    /**
     * 视频聊天状态来自ta: 请求开始音视频聊天.
     */
    public static void processMT17(Context context, String dataContent, Observer viodeoChatRequestObserver) {
        // Incoming video call request. The handler either pops the call UI through an observer or
        // posts a system notification.
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        String from = MessageHelper.pareseVideoAndVoiceRequest$Requestting_from$a(dataContent);
        // A null uid means the payload could not yield a caller, and the request is logged and
        // ignored.
        if (from != null) {
            boolean isAPPInForeground = MyApplication.getInstance2().isAppInForeground();

            // The in-app popup path needs both the app in the foreground and a registered
            // observer. Either one missing falls through to the notification path.
            if (isAPPInForeground && viodeoChatRequestObserver != null) {
                Log.w(TAG, "！！！收到了好友的[实时视频]聊天请求，聊天观察者对象不为null，直接通过弹出ui界面通知用户了。");
                // The observer receives the caller uid as its argument.
                viodeoChatRequestObserver.update(null, from);
            } else {
                Log.w(TAG, "！！！收到了好友的[实时视频]聊天请求，但聊天观察者对象为null，只能用Notification的方式通知用户了（isAppInForeground=" + isAPPInForeground + "）！");
                // The caller's display name is looked up in the friends list. For a non-friend uid
                // such as 1001, the notification shows "null(1001)" instead.
                RosterElementEntity user = imClientManager.getFriendsListProvider().getFriendInfoByUid2(from);
                //系统通知
                NotificationPromptHelper.showVoiceAndVideoRequestNotivication(context, from, user != null ? user.getNickNameWithRemark() : "null(" + from + ")");
            }
        } else {
            Log.w(TAG, "收到了好友的[实时视频]聊天请求，但传过来的UID=" + from + ",这中间肯定出错了！");
        }
    }

    /**
     * 视频聊天状态来自ta: 取消音视频聊天
     */
    public static void processMT18(Context context, String dataContent, Observer videoCallComeObserver) {
        // Peer cancelled an incoming video call. The incoming-call observer is told the caller
        // uid, unlike processMT20, which passes 0.
        String userId = MessageHelper.pareseVideoAndVoiceRequest$Abort_from$a(dataContent);

        if (videoCallComeObserver != null) {
            videoCallComeObserver.update(null, userId);
        } else {
            Log.d(TAG, "收到了来自" + userId + "的取消视频聊天请求，但videoCallOutObserver==null，无法通知上层界面!");
        }
    }

    /**
     * 视频聊天状态来自ta: 结束本次实时语音聊天.
     */
    public static void processMT35(Context context, String dataContent) {
        // Peer ended a real-time voice call. The same current call activity used for video is
        // closed, with the same hint.
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        String userId = RealTimeVoiceMessageHelper.pareseRealTimeVoice$EndChatting_from$a(dataContent);

        IVideoActivity vca = imClientManager.getCurrentVideoChattingActivity();
        if (vca != null) {
            vca.showHint(context.getString(R.string.partnet_exit_talk), true);
            vca.finish();
        } else {
            Log.d(TAG, "收到了来自" + userId + "的实时语音聊天：结束本次实时语音聊天指令.");
        }
    }

    /**
     * 视频聊天状态来自ta: 拒绝接受实时语音聊天.
     */
    public static void processMT34(Context context, String dataContent, Observer realTimeVoiceCallOutObserver) {
        // Peer rejected an outgoing voice call. As in processMT20, the outgoing observer receives
        // 0.
        String userId = RealTimeVoiceMessageHelper.pareseRealTimeVoiceRequest$Reject_to$a(dataContent);
        if (realTimeVoiceCallOutObserver != null) {
            realTimeVoiceCallOutObserver.update(null, 0);
        } else {
            Log.d(TAG, "收到了来自" + userId + "的同意实时语音聊天请求，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
        }
    }

    /**
     * 视频聊天状态来自ta: 请求开始实时语音聊天.
     */
    public static void processMT31(Context context, String dataContent, Observer realTimeVoiceChatRequestObserver, Observer realTimeVoiceChatRequestForNotIntChatUIObserver) {
        // Incoming voice call request. Two observers are tried in order before falling back to a
        // system notification.
        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();
        String from = RealTimeVoiceMessageHelper.pareseRealTimeVoiceRequest$Requestting_from$a(dataContent);
        if (from != null) {
            boolean isAPPInForeground = MyApplication.getInstance2().isAppInForeground();

            // When the app is in the foreground, the first non-null observer is notified and the
            // method returns. The chat-screen observer takes priority over the one for other
            // screens.
            if (isAPPInForeground) {
                if (realTimeVoiceChatRequestObserver != null) {
                    Log.w(TAG, "！！收到了好友的[实时语音]聊天请求，聊天观察者对象不为null，直接通过弹出ui界面通知用户了。");
                    realTimeVoiceChatRequestObserver.update(null, from);
                    return;
                }
                if (realTimeVoiceChatRequestForNotIntChatUIObserver != null) {
                    Log.w(TAG, "！！收到了好友的[实时语音]聊天请求，聊天观察者对象不为null，直接通过弹出ui界面通知用户了。");
                    realTimeVoiceChatRequestForNotIntChatUIObserver.update(null, from);
                    return;
                }
            }
            // Reached when the app is in the background or both observers are null. Either way,
            // the user is alerted by a notification.
            Log.w(TAG, "！！收到了好友的[实时语音]聊天请求，但聊天观察者对象为null，只能用Notification的方式通知用户了（isAppInForeground=" + isAPPInForeground + "）！");
            // As with video, a caller missing from the friends list is shown as "null(uid)".
            RosterElementEntity user = imClientManager.getFriendsListProvider().getFriendInfoByUid2(from);
            //系统通知（因为用户此时可能已退出聊天界面，所以聊天界面引用是空的，只能用系统Notification来提醒用户）
            NotificationPromptHelper.showRealTimeVoiceRequestNotivication(context, from, user != null ? user.getNickNameWithRemark() : "null(" + from + ")");
        } else {
            Log.w(TAG, "收到了好友的[实时语音]聊天请求，但传过来的UID=" + from + ",这中间肯定出错了！");
        }
    }

    /**
     * 视频聊天状态来自ta: 取消实时语音聊天
     */
    public static void processMT32(Context context, String dataContent, Observer realTimeVoiceCallComeObserver) {
        // Peer cancelled an incoming voice call. The incoming-call observer receives the caller
        // uid.
        String userId = RealTimeVoiceMessageHelper.pareseRealTimeVoiceRequest$Abort_from$a(dataContent);
        if (realTimeVoiceCallComeObserver != null) {
            realTimeVoiceCallComeObserver.update(null, userId);
        } else {
            Log.d(TAG, "收到了来自" + userId + "的取消实时语音聊天请求，但realTimeVoiceCallComeObserver==null，无法通知上层界面!");
        }
    }

    /**
     * 一对一聊天消息接收处理
     */
    public static void processMT03(Context context, String userId, String fingerPrintOfProtocal,
                                   String dataContent, Observer receivedGiftObserverForGiftToolsUI, Observer receivedGiftObserverForCommonUI) {

        // 只有该消息来自好友列表中的用户时才处理，否则忽略
        RosterElementEntity friend = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getFriendInfoByUid2(userId);
        // One-to-one messages are stored only for senders in the cached friends list. All others
        // are logged and dropped.
        if (friend != null) {// 收到的消息来自好友

            //解析消息体
            MsgBodyRoot mfd = MsgBodyRoot.parseFromSender(dataContent);
            // A parsed body of type 3 is handled as a gift: its M field is the gift identifier. A
            // body that fails to parse (null) is stored as a plain message.
            if (mfd != null && mfd.getTy() == 3) {
                // The gift identifier is captured here so the asynchronous metadata callbacks can
                // look up the gift later.
                String giftIdent = mfd.getM();

                // 将礼物信息先保存为消息,然后再异步加载礼物元数据并通知观察者
                ChatDataHelper.addChatMessageData_incoming(context, fingerPrintOfProtocal,
                        friend, dataContent, 0, true, true);
                // Storing comes first, so the chat row exists even if gift metadata loading later
                // fails or never calls back.
                processMT03_OF_CHATTING_MESSAGE_ofGiftExtra(context, giftIdent, receivedGiftObserverForGiftToolsUI, receivedGiftObserverForCommonUI);
            } else {
                // Non-gift messages take only the storage step, with the same arguments as the
                // gift branch.
                ChatDataHelper.addChatMessageData_incoming(context, fingerPrintOfProtocal,
                        friend, dataContent, 0, true, true);
            }
        }//非好友
        else {
            Log.w(TAG, "来自userid=" + userId + "的一对一聊天消息虽收到，但此此人不在好友列表中，本条消息处将被忽略！");
        }
    }

    /**
     * Loads gift metadata in the background, then notifies the two UI observers. Each observer
     * receives a two-element array holding the gift identifier and the in-package metadata object.
     */
    private static void processMT03_OF_CHATTING_MESSAGE_ofGiftExtra(Context context, String giftIdent,
                                                                    Observer receivedGiftObserverForGiftToolsUI, Observer receivedGiftObserverForCommonUI) {

        // Gets the user's gift package metadata, passing false, and the package's load state
        // decides which asynchronous task runs.
        final GiftInPackageMeta giftMeta = GiftsProvider.getIntance().getGiftInPackageMeta(false, context);

        // 礼物包元数据尚未加载时先加载，加载完成后通知观察者
        if (!giftMeta.isHasLoaded()) {
            // This branch loads the whole package. The callback only notifies the observers and
            // does not add the new gift itself.
            Observer markGiftLoadSuccess = (o, arg) -> {

                if (receivedGiftObserverForGiftToolsUI != null)
                    receivedGiftObserverForGiftToolsUI.update(o, new Object[]{giftIdent, giftMeta});

                if (receivedGiftObserverForCommonUI != null)
                    receivedGiftObserverForCommonUI.update(o, new Object[]{giftIdent, giftMeta});
            };
            // The package metadata and callback are handed to the load task, with no progress UI
            // because this runs from a message event.
            new GiftsProvider.LoadGiftInPackageMetaAsyncTask(context)
                    .setShowProgress(false).execute(giftMeta, markGiftLoadSuccess);
        } else {
            // 设置礼物数据加载成功后观察者对象
            Observer markGiftLoadSuccess = (o, arg) -> {

                // 得到元数据
                GiftsMeta giftsMeta = (GiftsMeta) arg;
                // The callback's argument is cast to the gift catalogue and searched by the
                // identifier captured from the message.
                Gift newGift = giftsMeta.getGift(giftIdent);
                // 将礼物加入到 礼物包中
                giftMeta.receivedNewGift(newGift);

                if (receivedGiftObserverForGiftToolsUI != null)
                    receivedGiftObserverForGiftToolsUI.update(o,
                            new Object[]{giftIdent, giftMeta});

                if (receivedGiftObserverForCommonUI != null)
                    receivedGiftObserverForCommonUI.update(o,
                            new Object[]{giftIdent, giftMeta});
            };
            // The package is already loaded, so only the gift catalogue is loaded. The callback
            // adds the looked-up gift to the package and then notifies both observers.
            new GiftsProvider.LoadGiftsMetaAsyncTask(context)
                    .setShowProgress(false).execute(GiftsProvider.getIntance().getGiftsMeta(false), markGiftLoadSuccess);
        }
    }
}
