/*
 * Deletes a friend on the server in the background and, on success, clears local traces of that
 * friend and reopens the main screen. doInBackground stores the friend passed as the first
 * parameter in selectedFriend and submits the delete request. onPostExecute then reads that same
 * field, so execute must be called with the friend as its first argument. On success the friend's
 * alarm entry and chat data are removed and the roster cache entry is dropped. Otherwise a warning
 * toast shows the friend's name and the server's return value.
 */
package com.braravex.y.network.http.async;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.NewAsyncTask;
import com.android.widget.WidgetUtils;
import com.braravex.y.cache.FriendsListProvider;
import com.braravex.y.network.http.HttpRestHelper;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.text.MessageFormat;

/**
 * 发起服务端的删除好友网络逻辑请求。
 *
 */
public class DeleteFriendAsync extends NewAsyncTask<RosterElementEntity, Integer, DataFromServer> {
    /** 日志TAG. */
    private static final String TAG = "DeleteFriendAsync";

    /** 要删除的选中好友. */
    private RosterElementEntity selectedFriend = null;

    /** 上下文. */
    private final Context context;

    public DeleteFriendAsync(Context context) {
        this.context = context;
    }

    @Override
    protected DataFromServer doInBackground(RosterElementEntity... params) {
        // With no parameters nothing is sent and null is returned, which onPostExecute treats as a
        // failure and shows a warning with an empty name.
        if(params != null && params.length > 0) {
            RosterElementEntity selectedFriend = params[0];
            // Kept in a field because onPostExecute receives only the server result but needs the
            // friend for the alarm lookup, the cache removal and the toast text.
            this.selectedFriend = selectedFriend;
            return deleteSelectedFriend(selectedFriend);
        }
        return null;
    }

    @Override
    protected void onPostExecute(DataFromServer result) {
        try {
            if (result != null && result.isSuccess()) {

                // 从服务器上删除好友成功：
                int alerId = MyApplication.getInstance(context).getIMClientManager()
                        .getAlarmsProvider().getAlarmIndex(4, this.selectedFriend.getUser_uid());
                // 直接移除之前的聊天好友提示项目及和好友的聊天信息记录等
                MyApplication.getInstance(context).getIMClientManager()
                        .getAlarmsProvider().removeAlarm(context, alerId, true, true, true);

                // 本地的好友列表缓存中也需要删除好友记录
                FriendsListProvider friendsListProvider = MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider();
                // The success toast appears only when the cache actually removed an entry; the
                // main screen is started either way.
                if(friendsListProvider != null && friendsListProvider.remove(this.selectedFriend.getUser_uid())) {
                    WidgetUtils.showToast(context, MessageFormat.format(context.getString(R.string.roster_list_delete_return_success)
                            , this.selectedFriend.getNickNameWithRemark())
                            , WidgetUtils.ToastType.OK);
                }

                // 重新进入主界面
                Intent intent = new Intent(this.context.getPackageName() + ".main");
                this.context.startActivity(intent);
            } else {
                WidgetUtils.showToast(context, MessageFormat.format(context.getString(R.string.roster_list_delete_return_failure)
                                , this.selectedFriend != null ? this.selectedFriend.getNickNameWithRemark() : ""
                                , result != null ? result.getReturnValue() : "")
                        , WidgetUtils.ToastType.WARN);
            }
        } catch (Exception e) {
            // Any exception thrown in either branch is logged as a warning rather than propagated
            // out of the UI callback.
            Log.w(TAG, e);
        }
    }

    /**
     * 在服务器上删除选定的好友.
     */
    private DataFromServer deleteSelectedFriend(
            RosterElementEntity selectedFriend) {
        if (selectedFriend != null) {
            // The request carries both the local user's uid and the friend's uid.
            String user_uid = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid();
            return HttpRestHelper.submitDeleteFriendToServer(user_uid, selectedFriend.getUser_uid());
        }
        return null;
    }
}
