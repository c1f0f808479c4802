/*
 * Fetches a group's details and opens the group-info screen, keeping the local group cache in step
 * with the server. gotoWatchGroupInfo shows a supplied group at once. It starts a QueryGroupInfo
 * task when connected and the local user is known, and otherwise reads the group from the cache.
 * The task takes the group id and the local user's uid in that order and keeps both in fields for
 * logging. If the user still belongs to the parsed group, its cache entry is replaced and the info
 * screen opens. If the user has left it, the group is dropped from the cache; that case, a null
 * payload and a failed parse all end in a notice dialog.
 */
package com.braravex.y.network.http.async;

import android.app.Activity;
import android.util.Log;

import com.android.widget.DataLoadingAsyncTask2;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.cache.GroupsProvider;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.utils.IntentFactory;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

public class QueryGroupInfo extends DataLoadingAsyncTask2<Object, Integer, DataFromServer> {
    /** TAG. */
    private static final String TAG = "QueryGroupInfo";

    private String gid = null;
    private String myUserId = null;

    public QueryGroupInfo(Activity context) {
        super(context, context.getString(R.string.general_loading));
    }

    @Override
    protected DataFromServer doInBackground(Object... params) {
        gid = (String)params[0];
        myUserId = (String)params[1];

        return HttpRestHelper.submitGetGroupInfoToServer(gid, myUserId);
    }

    @Override
    protected void onPostExecuteImpl(Object jsonOfResult) {
        GroupEntity ge = null;
        // Starts true so that every path except "parsed and still a member" ends in the notice
        // dialog.
        boolean doDefault = true;

        if(jsonOfResult != null) {
            ge = HttpRestHelper.parseGetGroupInfoFromServer((String)jsonOfResult);

            if(ge != null) {
                // 我在此群内
                if(ge.myselfIsInGroup()) {
                    doDefault = false;
                    Log.i(TAG, "【查询群信息】gid=" + gid + ", myUserId=" + myUserId + " 【结果：YES-我在此群内】(尝试更新群列表缓存中的信息为最新）");

                    // 尝试更新群缓存
                    GroupsProvider gp = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider();
                    // Refreshes the cached copy so later offline lookups in gotoWatchGroupInfo see
                    // the latest group data.
                    gp.updateGroup(ge);

                    // 跳转到群详情Activity
                    ((Activity)context).startActivityForResult(IntentFactory.createGroupInfoIntent(context, ge), 1007);
                }
                // 我已不在此群内
                else {
                    doDefault = true;
                    Log.i(TAG, "【查询群信息】gid=" + gid + ", myUserId=" + myUserId + " 【结果：NO-我已不在此群内！】(尝试清除群列表缓存中的记录）");

                    // 尝试清除群缓存中的记录
                    GroupsProvider gp = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider();
                    // Removes by the id carried in the returned entity, not by the requested gid
                    // field.
                    gp.remove(ge.getG_id());
                }
            }
        }

        // 群查看错误，应该是以下原因之一
        // 1）查到的群是不存在的
        // 2）群是存在的，而我不在其中
        if(doDefault) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.general_tip)
                    .setMessage("没有查到该群信息，该群已解散或您已不在群内！")
                    .setNegativeButton(R.string.general_ok, null)
                    .show();
        }
    }


    /**
     * 查看群资料.
     * <p>
     * 注意：这是个static方法，以方便在其它地方（上下文）中使用。
     *
     * @param context 上下文
     * @param groupId 要查看资料的群id
     * @param dtoFromGetGroupInfo 群的信息（可能为null，则将尝试网络获取，或本地群列表缓存获取）
     */
    public static void gotoWatchGroupInfo(final Activity context, final String groupId, GroupEntity dtoFromGetGroupInfo)
    {
        // 群参数可用时，直接显示群信息明细
        if(dtoFromGetGroupInfo != null) {
            context.startActivityForResult(IntentFactory.createGroupInfoIntent(context, dtoFromGetGroupInfo), 1007);
        }
        // 传来的群参数不可用时，尝试从服务器或本地缓存获取
        else {
            // 先尝试从服务器上获取群资料（需要在线才可请求，否则本地缓存中取）
            boolean isOnline = ClientCoreSDK.getInstance().isConnectedToServer();
            RosterElementEntity localUserInfo = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
            // Both a live connection and a known local user are required, since the request sends
            // the user's uid along with the group id.
            if(isOnline && localUserInfo != null) {
                // 获取群信息
                new QueryGroupInfo(context).execute(groupId, localUserInfo.getUser_uid());
            }
            // 无法在线获取时直接从本地缓存中读取群数据（即使不是最新的）
            else {
                // 实例化群列表数据缓存，为了判断给定的群id是否确实在列表缓存中
                GroupsProvider gp = MyApplication.getInstance2().getIMClientManager().getGroupsProvider();
                if(gp != null) {
                    GroupEntity reDTO = gp.getGroupInfoByGid(groupId);
                    // A missing cache or a group absent from it leads to the warning toast
                    // instead.
                    if(reDTO != null) {
                        context.startActivityForResult(IntentFactory.createGroupInfoIntent(context, reDTO), 1007);
                        return;
                    }
                }
                // 显示”发送失败”标签作为提示
                WidgetUtils.showToastLong(context, context.getResources().getString(R.string.chat_message_send_error), WidgetUtils.ToastType.WARN);
            }
        }
    }
}
