/*
 * Downloads the local user's offline chat messages and stores each one through the chat helper for
 * its kind. doInBackground sends the local user's uid together with an optional second uid taken
 * from the first parameter. If no local user is set, it raises the error alert and returns a
 * default failure. onPostExecute parses the returned JSON into a list and handles the entries in
 * list order. Group messages go to the group helper, messages from users in the friend roster go
 * to the friend helper, and everything else is stored as guest chat.
 */
package com.braravex.y.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.braravex.y.IMClientManager;
import com.braravex.y.logic.chat_friend.utils.ChatDataHelper;
import com.braravex.y.logic.chat_group.utils.GChatDataHelper;
import com.braravex.y.logic.chat_guest.utils.TChatDataHelper;
import com.braravex.y.logic.chat_guest.utils.TMessageHelper;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.utils.ToolKits;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.OfflineMsgDTO;
import com.x52im.rainbowchat.im.dto.MsgBody4Group;
import com.x52im.rainbowchat.im.dto.MsgBody4Guest;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;

/**
 * 客户端读取自己的离线聊天消息数据.
 *
 */
public class QueryOfflineChatMsgAsync extends AsyncTask<String, Integer, DataFromServer> {
    /** 日志TAG. */
    private static final String TAG = "QueryOfflineChatMsgAsync";

    /** 上下文. */
    private Context context = null;

    public QueryOfflineChatMsgAsync(Context context) {
        this.context = context;
    }

    @Override
    protected DataFromServer doInBackground(String... params) {
        String user_uid = null;

        IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();

        // Without parameters the second uid stays null and is passed to the request as such.
        if(params != null && params.length > 0) {
            user_uid = params[0];
        }

        if(imClientManager.getLocalUserInfo() != null) {
            return HttpRestHelper.submitGetOfflineChatMessagesToServer(imClientManager.getLocalUserInfo().getUser_uid(), user_uid);
        } else {
            ToolKits.fetalErrorAlert(context);
            // A default failure makes onPostExecute log the failed fetch and store nothing.
            return DataFromServer.createDefaultFailed();
        }
    }

    @Override
    protected void onPostExecute(DataFromServer result) {
        if(result != null) {
            if (result != null && result.isSuccess()) {
                IMClientManager imClientManager = MyApplication.getInstance2().getIMClientManager();

                // 读取服务器端的离线聊天数据json解析
                ArrayList<OfflineMsgDTO> dtoList = HttpRestHelper.parseGetOfflineChatMessagesFromServer((String)result.getReturnValue());

                if(dtoList != null && dtoList.size() > 0) {
                    Log.d(TAG, "离线消息读取成功，共有消息条数：" + dtoList.size());

                    for (OfflineMsgDTO dto : dtoList) {
                        Log.i(TAG, "正在处理离线消息数据DTO->" + dto);
                        // -1 is the fallback passed for the chat type; it never equals 2, so such
                        // entries go to the friend or guest branches.
                        int chatType = CommonUtils.getIntValue(dto.getChat_type(), -1);

                        // 普通群聊离线消息
                        if (chatType == 2) {
                            MsgBody4Group mb = MsgBody4Group.constructGroupChatMsgBody(dto.getMsg_type()
                                    , dto.getUser_uid(), dto.getNickName()
                                    , dto.getGroup_id(), dto.getMsg_content(), dto.getParent_fp());

                            // All three branches pass msg_content2, history_time2 parsed as a
                            // long, and the same two false flags to their helper.
                            GChatDataHelper.addChatMessageData_incoming(context
                                    , dto.getMsg_content2()
                                    , dto.getGroup_id(), dto.getGroup_name(), mb
                                    , CommonUtils.getLongValue(dto.getHistory_time2()), false, false);
                        }
                        // 单聊（好友消息）离线消息：非群聊且发送方在本地好友列表中
                        else if(imClientManager.getFriendsListProvider()!=null
                                && imClientManager.getFriendsListProvider().isUserInRoster2(dto.getUser_uid())) {

                            // Reached only when the sender is in the roster; a missing roster
                            // cache or an unknown sender sends the message to the guest branch
                            // instead.
                            ChatDataHelper.addChatMessageData_incoming(context
                                    , dto.getMsg_content2()
                                    , imClientManager.getFriendsListProvider().getFriendInfoByUid2(dto.getUser_uid())
                                    , dto.getMsg_content()
                                    , CommonUtils.getLongValue(dto.getHistory_time2()), false, false
                                    , dto.getMsg_type()
                            );
                        }
                        // 游客聊天离线消息
                        else {
                            // The guest body pairs the sender's uid and nickname with
                            // friend_user_uid as the other party of the chat.
                            MsgBody4Guest mb = TMessageHelper.constructTempChatMsgDTO(dto.getMsg_type(), dto.getUser_uid(), dto.getNickName(), dto.getFriend_user_uid(), dto.getMsg_content());
                            TChatDataHelper.addChatMessageData_incoming(context
                                    , dto.getMsg_content2()
                                    , mb, CommonUtils.getLongValue(dto.getHistory_time2()), false, false);
                        }
                    }
                }
            } else {
                Log.e(TAG, "离线消息从服务端获取失败.");
            }
        }

    }
}
