/*
 * Fetches add-friend requests that arrived while offline and turns them into one merged alarm and
 * an unread count. doInBackground delegates to queryOfflineBeAddFriendsReq, which needs a local
 * user to be set. onPostExecute parses the list, takes its first entry as the newest request, and
 * counts unread entries with calculateUnreadFriendReqCount. That count feeds both the merged alarm
 * and the friend-request provider's unread counter. Both static methods work without a task
 * instance.
 */
package com.braravex.y.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.utils.PreferencesToolkits;
import com.braravex.y.utils.ToolKits;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;

/**
 * 发起客户端读取自己的离线好友请求网络逻辑请求。
 *
 */
public class QueryOfflineFriendsReqAsync extends AsyncTask<String, Integer, DataFromServer> {
    /** 上下文. */
    private Context context = null;

    public QueryOfflineFriendsReqAsync(Context context) {
        this.context = context;
    }

    @Override
    protected DataFromServer doInBackground(String... params)
    {
        return queryOfflineBeAddFriendsReq(context);
    }

    @Override
    protected void onPostExecute(DataFromServer result)
    {
        if (result != null && result.isSuccess()) {
            // 到这里就认为离线查询好友请求已成功啦

            // 读取服务器端的离线好友请求数据json解析
            ArrayList<RosterElementEntity> friendsReqs = HttpRestHelper.parseGetOfflineAddFriendsReqFromServer((String)result.getReturnValue());

            if(friendsReqs != null && friendsReqs.size() > 0) {
                Log.d(QueryOfflineFriendsReqAsync.class.getSimpleName(), "离线好友请求读取成功，共有请求数："+friendsReqs.size());

                // 拿出请求好友列表中最新的一条项目数据
                RosterElementEntity newestFriend = friendsReqs.get(0);
                // 取出该项目请求时间
                long newestFriendReqTimestamp = CommonUtils.getLongValue(newestFriend.getEx10());
                // 计算添加好友请求的条数
                int unreadReqCount = calculateUnreadFriendReqCount(friendsReqs);
                // 正式更新未读添加好友消息提示项目到IM框架数据缓存中
                MyApplication.getInstance(context).getIMClientManager()
                        .getAlarmsProvider().addAddFriendReqMergeAlarm(
                        newestFriend.getUser_uid(),
                        newestFriend.getNickname(),
                        newestFriendReqTimestamp, unreadReqCount, true, false);

                // 更新未读加好友请求数
                MyApplication.getInstance2().getIMClientManager()
                        .getFriendsReqProvider()
                        .setUnreadCount(unreadReqCount, true);
            }
        }
        else {
            Log.e(QueryOfflineFriendsReqAsync.class.getSimpleName(), "离线好友请求从服务端获取失败.");
        }
    }

    /**
     * 计算未读的好友请求总数.
     *
     * @param srcFriendsReqs 未处理的(即，已获取到但未读的）加好友请求列表
     */
    public static int calculateUnreadFriendReqCount(ArrayList<RosterElementEntity> srcFriendsReqs) {
        // startTime only feeds the elapsed time in the log line at the end.
        long startTime = System.currentTimeMillis();

        // 最多读取最前面 srcFriendsReqs.size() 条加好友请求
        int maxReadCount = srcFriendsReqs.size();
        // 从本地最后记录读的加好友请求时间戳
        long hasReadTimestamp = PreferencesToolkits.getHasReadLatestFriendReqTimestamp(MyApplication.getInstance2());
        int unreadReqCount = 0;

        // 找出时间戳比hasReadTimestamp新的好友请求，应算未读好友请求数据
        if(hasReadTimestamp > 0) {
            unreadReqCount = 0;

            // Stops at the first request that is not newer than the stored timestamp. Example:
            // stored 100 and timestamps 300, 0, 200, 100, 400 give 2, since 0 is skipped and 100
            // ends the loop before 400 is reached.
            for (RosterElementEntity item : srcFriendsReqs) {
                // 0 is passed as the fallback, so entries without a usable ex10 value are skipped
                // by case 1.
                long itemTimestamp = CommonUtils.getLongValue(item.getEx10(), 0);

                // case 1: 时间戳小于等于0，不算是一条合理的好友请求数据
                if(itemTimestamp <= 0)
                    continue;
                // case 2: 比录入本地的时间戳新，走未读数递增逻辑
                else if(itemTimestamp > hasReadTimestamp)
                    unreadReqCount++;
                // case 3: 本地录入的时间戳早于当前时间戳（比本地读过的还要老），读取不需要再继续的逻辑
                else {
                    break;
                }
            }
        } else {
            unreadReqCount = maxReadCount;
        }

        Log.i(QueryOfflineFriendsReqAsync.class.getSimpleName(), "计算出的本次\"未读\"加好友请求总数是 " + unreadReqCount + "，总耗时" + (System.currentTimeMillis() - startTime) +"ms !");
        return unreadReqCount;
    }

    /**
     * 查询离线加好友请求.
     */
    public static DataFromServer queryOfflineBeAddFriendsReq(Context context) {

        RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
        if(localUserInfo != null) {
            return HttpRestHelper.submitGetOfflineAddFriendsReqToServer(localUserInfo.getUser_uid());
        } else {
            // Shows the error alert and returns a default failure, which onPostExecute logs as a
            // failed fetch.
            ToolKits.fetalErrorAlert(context);
            return DataFromServer.createDefaultFailed();
        }
    }
}
