/*
 * Looks up a user's profile and opens the profile screen, choosing between the server, a
 * caller-supplied object and the local roster cache. The static gotoWatchUserInfo is the entry
 * point. It opens the own-profile screen for the local user, shows a supplied profile directly,
 * starts a QueryFriendInfo task when connected, or falls back to the roster cache when offline.
 * The task takes three parameters in order: a Boolean that selects search by email, the email, and
 * the uid. Its result handler refreshes the roster cache for friends or the alarm cache for
 * others, then opens the profile. If no profile is found, it shows a dialog that depends on the
 * lookup mode.
 */
package com.braravex.y.network.http.async;

import android.app.Activity;
import android.content.Intent;

import com.android.widget.DataLoadingAsyncTask2;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.cache.AlarmsProvider;
import com.braravex.y.cache.FriendsListProvider;
import com.braravex.y.logic.more.UserActivity;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.utils.IntentFactory;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

public class QueryFriendInfo extends DataLoadingAsyncTask2<Object, Integer, DataFromServer> {
    /**
     * Set in doInBackground and read in onPostExecuteImpl to pick the not-found dialog; the email
     * field is also reused for the invite intent.
     */
    private boolean useMail = false;
    private String mailOfFriend = null;
    private String uidOfFriend = null;

    /**
     * 构造函数.
     *
     * @param context 上下文
     */
    public QueryFriendInfo(Activity context) {
        super(context, context.getString(R.string.general_loading));
    }

    @Override
    protected DataFromServer doInBackground(Object... params) {
        // Arguments must come as Boolean, String, String in this order; a different type throws
        // ClassCastException and fewer than three throw ArrayIndexOutOfBoundsException.
        useMail = (Boolean)params[0];
        mailOfFriend = (String)params[1];
        uidOfFriend = (String)params[2];

        return HttpRestHelper.submitGetFriendInfoToServer(useMail, mailOfFriend, uidOfFriend);
    }

    @Override
    protected void onPostExecuteImpl(Object jsonOfResult) {
        RosterElementEntity reEntity = null;

        // A null payload and a payload that parses to null both fall through to the not-found
        // dialog below.
        if(jsonOfResult != null) {
            reEntity = HttpRestHelper.parseGetFriendInfoFromServer((String)jsonOfResult);

            if(reEntity != null) {
                // 从服务器上获取到了用户数据以后，更新到本地缓存中（则下次无需再次从服务器取）
                FriendsListProvider flp = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider();
                // 如果此人是本地好友
                if(flp != null && flp.isUserInRoster2(reEntity.getUser_uid())) {
                    // 则更新本地好友列表缓存
                    flp.putFriend(reEntity);
                }
                // 不是好友则更新最近陌生人信息列表缓存
                else {
                    // 更新最近陌生人信息列表缓存
                    AlarmsProvider alarmsProvider =  MyApplication.getInstance2().getIMClientManager().getAlarmsProvider();
                    if(alarmsProvider != null)
                        alarmsProvider.updateAlarmTitleAndExtra1(8
                                , reEntity.getUser_uid()
                                , reEntity.getNickname()
                                , reEntity.getUserAvatarFileName()
                                , true);
                }

                if(context != null)
                    context.startActivity(IntentFactory.createFriendInfoIntent(context, reEntity));
                // Returning here keeps the not-found dialog from showing after a successful
                // lookup.
                return;
            }
        }

        if(context != null) {
            // 服务器上没有查到用户（可能该用户没有在imserver上注册或不存在）
            if (useMail) {
                // In email mode the dialog offers to invite the address that was searched for,
                // casting the context back to an Activity to start the invite screen.
                new AlertDialog.Builder(context)
                        .setTitle(R.string.sns_find_firend_form_mail_not_exist)
                        .setMessage(R.string.sns_find_firend_form_mail_not_exist_tip)
                        .setPositiveButton(R.string.sns_find_firend_form_invite_uid
                                , (dialog, which) -> ((Activity) context).startActivity(IntentFactory.createInviteFriendIntent((Activity) context, mailOfFriend)))
                        .setNegativeButton(R.string.general_back, null)
                        .show();
            } else {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.general_tip)
                        .setMessage(R.string.sns_find_firend_form_uid_not_exist_tip)
                        .setNegativeButton(R.string.general_ok, null)
                        .show();
            }
        }
    }


    /**
     * 查看好友信息.
     * <p>
     * 注意：这是个static方法，以方便在其它地方（上下文）中使用。
     *
     * @param context 上下文
     * @param friendUid 要查看的好友的uid
     * @param dtoFromGetFriendInfo 好友的信息（可能为null，则将尝试网络获取，或本地好友列表缓存获取）
     */
    public static void gotoWatchUserInfo(final Activity context, final String friendUid, RosterElementEntity dtoFromGetFriendInfo)
    {
        // 此人是自己时，直接跳转到自己的资料查看界面
        if(MyApplication.getInstance2().getIMClientManager().isLocalUser(friendUid)) {
            // Request code 1 lets the calling activity recognise the return from the own-profile
            // screen.
            context.startActivityForResult(new Intent(context, UserActivity.class), 1);
        }
        else {
            // 传来的好友参数可用时，直接显示明细
            if(dtoFromGetFriendInfo != null) {
                Intent intent = IntentFactory.createFriendInfoIntent(context, dtoFromGetFriendInfo);
                context.startActivity(intent);
            }
            // 传来的好友参数不可用时，尝试从服务器或本地缓存获取
            else {
                // 先尝试从服务器上获取好友资料（需要在线才可请求，否则本地缓存中去读取）
                if(ClientCoreSDK.getInstance().isConnectedToServer()) {
                    // 从服务器查询好友信息
                    new QueryFriendInfo(context).execute(false, null, friendUid);
                }
                else {
                    // 实例化好友列表数据缓存，为了判断给定的好友uid是否确实在列表缓存中（否则，该好友的可能为游客或未添加好友的聊天信息）
                    FriendsListProvider flp = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider();
                    // Offline, only users in the roster can be shown; strangers, guests, or a
                    // roster hit without cached details fall through to the warning toast.
                    if(flp.isUserInRoster2(friendUid)) {
                        RosterElementEntity reDTO = flp.getFriendInfoByUid2(friendUid);
                        if(reDTO != null) {
                            context.startActivity(IntentFactory.createFriendInfoIntent(context, reDTO));
                            return;
                        }
                    }

                    // 【异常逻辑】目前基于此方法的业务逻辑中，一个传来的好友uid，可以是游客聊天（从陌生人聊天中看到），也可以是与好友聊天时看到，但显示好友明细仅适用于好友
                    WidgetUtils.showToastLong(context, context.getResources().getString(R.string.chat_message_send_error), WidgetUtils.ToastType.WARN);
                }
            }
        }
    }
}
