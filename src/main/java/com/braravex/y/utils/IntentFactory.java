/*
 * Builds explicit Intents that open each screen of the app, and reads their extras back on the
 * receiving side. Most screens have a create method that stores arguments under fixed string keys
 * and a matching parse method that reads the same keys. The parse methods usually return an
 * untyped ArrayList whose entries follow the order they were added, so callers cast each entry by
 * index. The key strings are the only link between a create method and its parse method: if one
 * side is renamed, the other silently gets defaults or null. Some create methods also set
 * FLAG_ACTIVITY_CLEAR_TOP, and three hand their arguments to the image-viewer builder in the
 * com.android package instead of filling extras themselves.
 */
package com.braravex.y.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.shortvideo.ShortVideoRecordActivity;
import com.android.widget.CommonWebActivity2;
import com.braravex.y.logic.chat_friend.FriendChattingActivity;
import com.braravex.y.logic.chat_friend.gift.GiftsHistoryActivity;
import com.braravex.y.logic.chat_friend.vv.VideoCallComeActivity;
import com.braravex.y.logic.chat_friend.vv.VideoCallOutActivity;
import com.braravex.y.logic.chat_group.GroupChattingActivity;
import com.braravex.y.logic.chat_guest.TempChattingActivity;
import com.braravex.y.logic.chat_root.UserChooseActivity;
import com.braravex.y.logic.chat_root.model.LocationMeta;
import com.braravex.y.logic.chat_root.sendfile.BigFileViewerActivity;
import com.braravex.y.logic.chat_root.sendimg.PreviewAndSendActivity;
import com.braravex.y.logic.chat_root.sendlocation.GetLocationActivity;
import com.braravex.y.logic.chat_root.sendlocation.ViewLocationActivity;
import com.braravex.y.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.braravex.y.logic.main.LoginActivity;
import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.logic.more.HelpActivity;
import com.braravex.y.logic.profile.photo.PhotosViewActivity;
import com.braravex.y.logic.profile.photo.PreviewAndUploadActivity;
import com.braravex.y.logic.profile.photo.ViewPhotoActivity;
import com.braravex.y.logic.profile.voice.PVoiceViewActivity;
import com.braravex.y.logic.qrcode.QRCodeGenerateActivity;
import com.braravex.y.logic.qrcode.QRCodeScanActivity;
import com.braravex.y.logic.register.ForgetPassWordActivity;
import com.braravex.y.logic.register.RegisterActivity;
import com.braravex.y.logic.register.RegisterSuccessActivity;
import com.braravex.y.logic.sns_friend.ChatInfoActivity;
import com.braravex.y.logic.sns_friend.FindFriendFormActivity;
import com.braravex.y.logic.sns_friend.FindFriendResultActivity2;
import com.braravex.y.logic.sns_friend.FriendInfoActivity;
import com.braravex.y.logic.sns_friend.FriendRemarkEditActivity;
import com.braravex.y.logic.sns_friend.FriendReqProcessActivity;
import com.braravex.y.logic.sns_friend.FriendsReqListActivity;
import com.braravex.y.logic.sns_friend.InviteFriendActivity;
import com.braravex.y.logic.sns_group.GroupInfoActivity;
import com.braravex.y.logic.sns_group.GroupMemberActivity;
import com.braravex.y.logic.sns_group.GroupsActivity;
import com.braravex.y.logic.sns_group.JoinGroupActivity;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.http.logic.dto.UserRegisterDTO;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;

/**
 * 界面跳转时的intent实例创建工具类。
 *
 *  功能一：方便开发者使用的intent实例创建工具；
 *  功能二：告诉你APP中界面跳转具体用了哪些参数，方便对APP流程的分析和研究。
 */
public class IntentFactory
{
    /*******************************************
     * 个人语音查看界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createPVoiceViewActivityIntent(Context thisActivity, String photoOfUid, boolean canMgr)
    {
        // Stores the owner uid and the manage flag under the same two keys that
        // createPhotosViewActivityIntent uses, so both screens share one argument layout.
        Intent intent = new Intent(thisActivity, PVoiceViewActivity.class);
        intent.putExtra("__photoOfUid__", photoOfUid);
        intent.putExtra("__canMgr__", canMgr);
        return intent;
    }

    /**
     * Returns [photoOfUid as String or null, canMgr as Boolean]. The flag falls back to false when
     * the extra is absent, so an intent built without it is read as not manageable.
     */
    public static ArrayList parsePVoiceViewActivityIntent(Intent i)
    {
        ArrayList params = new ArrayList();

        params.add(i.getStringExtra("__photoOfUid__"));
        params.add(i.getBooleanExtra("__canMgr__", false));

        return params;
    }
    /*******************************************
     * 个人语音查看界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 个人照片相关界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createViewPhotoActivityIntent(Context thisActivity
            , int imageDataType
            , String imageDataSrc
            , String saveToDir
            , boolean canMgr
            , String photoId
            , String fileName)
    {
        //  是否可管理以"1"/"0"字符串形式传递
        String canMgrStr = canMgr ? "1" : "0";
        // Hands off to the shared image-viewer builder. The two -1 arguments and the trailing
        // nulls are passed through unchanged, while saveToDir, the "1"/"0" string, photoId and
        // fileName fill positional slots. For example, canMgr true puts "1" in the fourth slot
        // after the target class.
        return com.android.IntentFactory.createImageViewActivityIntent(thisActivity, imageDataType, imageDataSrc
                , ViewPhotoActivity.class, -1, -1, saveToDir, canMgrStr, photoId, fileName, null, null);
    }

    public static Intent createPreviewAndUploadActivityIntent(Context thisActivity
            , int imageDataType
            , String imageDataSrc
            , String friendUID)
    {
        // Uses the same image-viewer builder with PreviewAndUploadActivity as the target.
        // friendUID goes into the slot that createViewPhotoActivityIntent fills with saveToDir,
        // and every later slot is null, so the receiving screen must read that position as a uid.
        return com.android.IntentFactory.createImageViewActivityIntent(thisActivity, imageDataType, imageDataSrc
                , PreviewAndUploadActivity.class, -1, -1, friendUID, null, null, null, null, null);
    }

    public static Intent createPhotosViewActivityIntent(Context thisActivity, String photoOfUid, boolean canMgr)
    {
        // Writes exactly the extras of the voice view intent, so a caller can switch between the
        // two screens without changing how it passes arguments.
        Intent intent = new Intent(thisActivity, PhotosViewActivity.class);
        intent.putExtra("__photoOfUid__", photoOfUid);
        intent.putExtra("__canMgr__", canMgr);
        return intent;
    }

    /**
     * Has the same layout as parsePVoiceViewActivityIntent: index 0 is the uid String and index 1
     * is a Boolean that defaults to false.
     */
    public static ArrayList parsePhotosViewActivityIntent(Intent i)
    {
        ArrayList params = new ArrayList();

        params.add(i.getStringExtra("__photoOfUid__"));
        params.add(i.getBooleanExtra("__canMgr__", false));

        return params;
    }
    /*******************************************
     * 个人照片相关界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 好友请求列表界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createVerificationRemindersActivityIntent(Context thisActivity)
    {
        // Sets no extras, so the request list screen receives nothing from its caller.
        return new Intent(thisActivity, FriendsReqListActivity.class);
    }
    /*******************************************
     * 好友请求列表界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 图片预览并发送界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createPreviewAndSendActivityIntent(Context thisActivity
            , int imageDataType
            , String imageDataSrc
            , String friendUID
            , String usedFor)
    {
        // Also goes through the image-viewer builder. friendUID takes the slot that the photo
        // viewer uses for saveToDir, and usedFor takes the slot that the photo viewer uses for its
        // "1"/"0" manage string, so each target screen reads those positions by its own rules.
        return com.android.IntentFactory.createImageViewActivityIntent(thisActivity, imageDataType, imageDataSrc
                , PreviewAndSendActivity.class, -1, -1, friendUID, usedFor, null, null, null, null);
    }
    /*******************************************
     * 图片预览并发送界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 帮助界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createHelpActivityIntent(Context thisActivity, int finishAction, boolean isJiaocheng)
    {
        // Unlike most screens here, these keys have no double-underscore wrapping, so
        // parseHelpActivityIntent must use exactly "finish_action" and "isJiaocheng".
        Intent intent = new Intent(thisActivity, HelpActivity.class);
        intent.putExtra("finish_action", finishAction);
        intent.putExtra("isJiaocheng", isJiaocheng);
        return intent;
    }

    /**
     * Returns [Integer finish action, Boolean isJiaocheng]. An intent with neither extra parses to
     * [-1, false], so -1 marks that no finish action was given.
     */
    public static ArrayList parseHelpActivityIntent(Intent i)
    {
        ArrayList params = new ArrayList();

        params.add(i.getIntExtra("finish_action", -1));
        params.add(i.getBooleanExtra("isJiaocheng", false));

        return params;
    }
    /*******************************************
     * 帮助界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 忘记密码界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createForgetPassWordIntent(Context thisActivity)
    {
        return new Intent(thisActivity, ForgetPassWordActivity.class);
    }
    /*******************************************
     * 忘记密码界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 视频通话界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createVideoCallComeIntent(Context thisActivity, String friendUIDForInit)
    {
        // Keeps the uid extra optional: a caller may pass null to open the incoming-call screen
        // without naming a friend.
        Intent intent = new Intent(thisActivity, VideoCallComeActivity.class);
        // Writes the key only when a uid is given. As a result, parseVideoCallComeIntent returns
        // null both for a null argument and for any intent built without this key.
        if (friendUIDForInit != null)
            intent.putExtra("__friendUIDForInit__", friendUIDForInit);
        return intent;
    }

    public static String parseVideoCallComeIntent(Intent i)
    {
        // Returns the uid String or null, with no default put in its place.
        return i.getStringExtra("__friendUIDForInit__");
    }

    public static Intent createVideoCallOutIntent(Context thisActivity, String friendUIDForInit)
    {
        // Uses the same conditional write and the same key as the incoming-call intent, so both
        // parse methods read identical data and differ only in the screen they serve.
        Intent intent = new Intent(thisActivity, VideoCallOutActivity.class);
        if (friendUIDForInit != null)
            intent.putExtra("__friendUIDForInit__", friendUIDForInit);
        return intent;
    }

    public static String parseVideoCallOutIntent(Intent i)
    {
        // Gives null when the outgoing-call intent was built with a null uid.
        return i.getStringExtra("__friendUIDForInit__");
    }
    /*******************************************
     * 视频通话界面的Intent代码块 - 结束
     *******************************************/

    public static String parseSceneMgrIntent(Intent i)
    {
        // Returns the String stored under the key spelled "__myCurrentSenceName__", or null when
        // that key is absent. Whoever writes the extra must use the same spelling.
        return i.getStringExtra("__myCurrentSenceName__");
    }

    /*******************************************
     * 进入聊天界面的Intent代码块 - 开始
     *******************************************/
    /**
     * 初始化聊天界面时不启动语音聊天呼叫的便捷调用方法重载。
     *
     * @param thisActivity
     * @param friendUID
     * @see #createChatIntent(Context, String, boolean, long)
     */
    public static Intent createChatIntent(Context thisActivity, String friendUID)
    {
        // Passes false and 0, which are also the defaults in parseChatIntent. The chat screen
        // therefore cannot tell this overload from an intent that lacks those extras; both mean no
        // incoming voice call to handle at start.
        return createChatIntent(thisActivity, friendUID, false, 0);
    }

    /**
     * 创建进入聊天界面的intent实例。
     *
     * @param thisActivity
     * @param friendUID
     * @param startupRealTimeVoiceBeCallingForInit true表示初始化聊天界面的时候就立即处理一对一语音聊天的被呼叫
     * @param startupRealTimeVoiceBeCallingTimeForInit 被呼叫的时间戳
     * @return
     */
    public static Intent createChatIntent(Context thisActivity
            , String friendUID
            , boolean startupRealTimeVoiceBeCallingForInit
            , long startupRealTimeVoiceBeCallingTimeForInit)
    {
        Intent intent = new Intent(thisActivity, FriendChattingActivity.class);
        // The key contains a literal '$'. parseChatIntent reads the same string, so both must
        // change together.
        intent.putExtra("__selected$friend__", friendUID);
        intent.putExtra("__startupRealTimeVoiceBeCallingForInit__", startupRealTimeVoiceBeCallingForInit);
        // Stores the timestamp as a long, so it must be read back with getLongExtra; getIntExtra
        // would not find it and would return its default.
        intent.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", startupRealTimeVoiceBeCallingTimeForInit);
        // setFlags replaces any flags already on the intent instead of adding to them. With
        // CLEAR_TOP, if a FriendChattingActivity is already in the task, the activities above it
        // are closed before it is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Returns [friend uid, Boolean call flag, Long timestamp]. Index 0 comes from
     * getSerializableExtra, which works because the uid was stored as a String. Index 2 is a Long,
     * so casting it to Integer throws ClassCastException. Example: createChatIntent(ctx, "u1")
     * parses to ["u1", false, 0L].
     */
    public static ArrayList parseChatIntent(Intent i)
    {
        ArrayList params = new ArrayList();

        params.add(i.getSerializableExtra("__selected$friend__"));
        params.add(i.getBooleanExtra("__startupRealTimeVoiceBeCallingForInit__", false));
        params.add(i.getLongExtra("__startupRealTimeVoiceBeCallingTimeForInit__", 0));

        return params;
    }
    /*******************************************
     * 进入聊天界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 进入主界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createPortalIntent(Context thisActivity)
    {
        Intent intent = new Intent(thisActivity, MainActivity.class);
        // If MainActivity is already in the task, every screen stacked above it is closed, so
        // going to the portal drops screens that were opened on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }
    /*******************************************
     * 进入主界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 进入添加好友的好友验证申请界面的Intent代码块 - 开始
     *******************************************/
    /**
     * 创建进入添加好友的好友验证申请界面
     *
     * @param thisActivity
     * @param waitingForAddingFriend
     * @return
     */
    public static Intent createFriendReqProcessIntent(Context thisActivity, RosterElementEntity waitingForAddingFriend)
    {
        Intent intent = new Intent(thisActivity, FriendReqProcessActivity.class);
        // Uses the same "__friendInfo__" key as createFriendInfoIntent, so the request screen and
        // the info screen receive the roster entry in the same form.
        intent.putExtra("__friendInfo__", waitingForAddingFriend);
        // Like the chat intent, this replaces existing flags with CLEAR_TOP alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Returns a one-element list holding the roster entry, or null when the key is absent. The
     * caller casts index 0 back to RosterElementEntity.
     */
    public static ArrayList parseFriendReqProcessIntent(Intent i)
    {
        ArrayList params = new ArrayList();

        params.add(i.getSerializableExtra("__friendInfo__"));

        return params;
    }
    /*******************************************
     * 进入添加好友的好友验证申请界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 进入群聊界面的Intent代码块 - 开始
     *******************************************/
    /**
     * 创建进入加入的群聊界面
     *
     * @param thisActivity
     * @param gid
     * @param gname
     * @return
     */
    public static Intent createGroupChatIntent(Context thisActivity, String gid, String gname)
    {
        // Stores the group id and name as plain Strings. The parse method for this screen is
        // parseBBSChatIntent, whose name does not match this create method.
        Intent intent = new Intent(thisActivity, GroupChattingActivity.class);
        intent.putExtra("__gid__", gid);
        intent.putExtra("__gname__", gname);
        // With CLEAR_TOP, going back to a group chat that is already open closes whatever was
        // stacked above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Returns [gid, gname], both read through getSerializableExtra. They come back as the Strings
     * that were stored, or as null when a key is missing.
     */
    public static ArrayList parseBBSChatIntent(Intent i)
    {
        ArrayList params = new ArrayList();

        params.add(i.getSerializableExtra("__gid__"));
        params.add(i.getSerializableExtra("__gname__"));

        return params;
    }
    /*******************************************
     * 进入群聊界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 进入临时聊天界面的Intent代码块 - 开始
     *******************************************/
    /**
     * 创建进入临时聊天界面。
     *
     * @param thisActivity
     * @param fromUserUid
     * @param fromUserNickName
     * @return
     * @see #createTempChatIntent(Context, String, String, int)
     */
    public static Intent createTempChatIntent(Context thisActivity, String fromUserUid, String fromUserNickName)
    {
        // Passes 0 for maxFriend, which is also the default in parseTempChatIntent, so a missing
        // extra and this overload are read the same way.
        return createTempChatIntent(thisActivity, fromUserUid, fromUserNickName, 0);
    }

    /**
     * 创建进入临时聊天界面。
     *
     * @param thisActivity
     * @param fromUserUid
     * @param fromUserNickName
     * @param maxFriend
     * @return
     */
    public static Intent createTempChatIntent(Context thisActivity, String fromUserUid, String fromUserNickName, int maxFriend)
    {
        Intent intent = new Intent(thisActivity, TempChattingActivity.class);
        intent.putExtra("__fromUserUid__", fromUserUid);
        intent.putExtra("__fromUserNickName__", fromUserNickName);
        // Stores maxFriend as an int, and the parse side reads it back with getIntExtra and a
        // default of 0.
        intent.putExtra("__maxFriend__", maxFriend);
        // Uses the same CLEAR_TOP rule as the other chat screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Returns [uid, nickname, Integer maxFriend]. The first two come from getSerializableExtra and
     * are Strings, or null when absent.
     */
    public static ArrayList parseTempChatIntent(Intent i)
    {
        ArrayList params = new ArrayList();

        params.add(i.getSerializableExtra("__fromUserUid__"));
        params.add(i.getSerializableExtra("__fromUserNickName__"));
        params.add(i.getIntExtra("__maxFriend__", 0));

        return params;
    }
    /*******************************************
     * 进入临时聊天界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 进入好友详情界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createFriendInfoIntent(Context thisActivity, RosterElementEntity ree)
    {
        Intent intent = new Intent(thisActivity, FriendInfoActivity.class);
        // The roster entry is the only argument; this key is shared with the friend request
        // screen.
        intent.putExtra("__friendInfo__", ree);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Returns a one-element list; index 0 must be cast to RosterElementEntity and is null if the
     * key was never written.
     */
    public static ArrayList parseFriendInfoIntent(Intent i)
    {
        ArrayList params = new ArrayList();

        params.add(i.getSerializableExtra("__friendInfo__"));

        return params;
    }
    /*******************************************
     * 进入好友详情界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 查看好友详情列表界面的Intent代码块 - 开始
     *******************************************/
    /**
     * 创建进入查找好友结果列表界面的Intent。
     *
     * @param thisActivity
     * @param onlineStatus 在线状态
     * @param male 性别
     * @return
     */
    public static Intent createFriendInfoListIntent(Activity thisActivity, String onlineStatus, String male)
    {
        // Takes an Activity rather than a Context. Both filters travel as Strings, so the values
        // the caller chooses for online status and gender must match what
        // FindFriendResultActivity2 compares against.
        Intent intent = new Intent(thisActivity, FindFriendResultActivity2.class);
        intent.putExtra("__onlineStatus__", onlineStatus);
        intent.putExtra("__male__", male);
        return intent;
    }

    /**
     * Returns [onlineStatus, male]; an entry is null when the caller passed null or the key is
     * absent.
     */
    public static ArrayList parseFriendInfoListIntent(Intent i)
    {
        ArrayList params = new ArrayList();

        params.add(i.getSerializableExtra("__onlineStatus__"));
        params.add(i.getSerializableExtra("__male__"));

        return params;
    }
    /*******************************************
     * 查看好友详情列表界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 查找更多新好友界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createFindFriendIntent(Activity thisActivity)
    {
        return new Intent(thisActivity, FindFriendFormActivity.class);
    }

    /*******************************************
     * 邀请手机通讯录好友加入的邀请界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createInviteFriendIntent(Activity thisActivity)
    {
        // Writes no "__sendToMail__" extra, so parseInviteFriendIntent returns null for intents
        // built by this overload.
        return new Intent(thisActivity, InviteFriendActivity.class);
    }

    /**
     * 创建带收件邮箱参数的邀请好友界面Intent。
     *
     * @param thisActivity
     * @param sendToMail
     * @return
     */
    public static Intent createInviteFriendIntent(Activity thisActivity, String sendToMail){
        // Opens the same target as the no-argument overload, with the mail address added as an
        // extra.
        Intent intent = new Intent(thisActivity, InviteFriendActivity.class);
        intent.putExtra("__sendToMail__", sendToMail);
        return intent;
    }

    public static String parseInviteFriendIntent(Intent i){
        // Returns the address, or null for intents from the no-argument overload.
        return i.getStringExtra("__sendToMail__");
    }
    /*******************************************
     * 邀请手机通讯录好友加入的邀请界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 注册界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createRegisterIntent(Activity thisActivity)
    {
        return new Intent(thisActivity, RegisterActivity.class);
    }

    public static Intent createRegisterSuccessIntent(Activity thisActivity, UserRegisterDTO u)
    {
        Intent intent = new Intent(thisActivity, RegisterSuccessActivity.class);

        // The registration DTO is the only extra. parseRegisterSuccessIntent reads it back with
        // getSerializableExtra under this key.
        intent.putExtra("__UserRegisterDTO__", u);

        return intent;
    }

    public static UserRegisterDTO parseRegisterSuccessIntent(Intent i)
    {
        // Casts the extra straight to UserRegisterDTO. An absent key gives null; a different
        // object stored under this key would throw ClassCastException.
        return  (UserRegisterDTO)i.getSerializableExtra("__UserRegisterDTO__");
    }

    /*******************************************
     * 注册界面的Intent代码块 - 结束
     *******************************************/


    /*******************************************
     * 登录界面的Intent代码块 - 开始
     *******************************************/

    public static Intent createLoginIntent(Context thisActivity)
    {
        //  确保IM SDK已完成初始化
        MyApplication.getInstance(thisActivity).getIMClientManager().initMobileIMSDK();

        // The SDK initialisation above runs on every call to this overload, before the intent
        // exists, even if the caller never starts the activity.
        return new Intent(thisActivity, LoginActivity.class);
    }

    public static Intent createLoginIntent(Activity thisActivity
            , String loginUidOrEmail
            , String loginPassword)
    {
        // Unlike the one-argument overload, this one does not start the IM SDK initialisation; it
        // only pre-fills the login form.
        Intent intent = new Intent(thisActivity, LoginActivity.class);

        intent.putExtra("__loginUidOrEmail__", loginUidOrEmail);
        // The password is stored as a plain String extra, next to the uid or email.
        intent.putExtra("__loginPassword__", loginPassword);

        return intent;
    }

    /**
     * Returns [uid or email, password]. For an intent from the one-argument overload both entries
     * are null, because that overload writes no extras.
     */
    public static ArrayList parseLoginFormIntent(Intent i)
    {

        ArrayList params = new ArrayList();

        params.add(i.getSerializableExtra("__loginUidOrEmail__"));
        params.add(i.getSerializableExtra("__loginPassword__"));

        return params;
    }
    /*******************************************
     * 登录界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 通用网页界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createCommonWebActivity2Intent(Activity thisActivity
            , String url
            , String title
            , boolean forSafe)
    {
        Intent intent = new Intent(thisActivity, CommonWebActivity2.class);

        intent.putExtra("__url__", url);
        intent.putExtra("__title__", title);
        // Stores forSafe as a boolean extra.
        intent.putExtra("__for_safe__", forSafe);

        return intent;
    }

    /**
     * Returns [url, title, forSafe]. Index 2 comes from getSerializableExtra, so it is a Boolean
     * when present but null, not false, when missing; unboxing it without a null check would throw
     * NullPointerException.
     */
    public static ArrayList parseCommonWeb2Intent(Intent i)
    {
        ArrayList params = new ArrayList();

        params.add(i.getSerializableExtra("__url__"));
        params.add(i.getSerializableExtra("__title__"));
        params.add(i.getSerializableExtra("__for_safe__"));

        return params;
    }
    /*******************************************
     * 通用网页界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 打赏记录查看界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createGiftHistoryIntent(Activity thisActivity
            , String localUid
            , String gifIdent)
    {
        Intent intent = new Intent(thisActivity, GiftsHistoryActivity.class);
        intent.putExtra("__local_uid__", localUid);
        // The parameter gifIdent is stored under "__gift_ident__", which is the key
        // parseGiftHistoryIntent reads.
        intent.putExtra("__gift_ident__", gifIdent);
        return intent;
    }

    /**
     * Returns [local uid, gift ident], each a String or null.
     */
    public static ArrayList parseGiftHistoryIntent(Intent i)
    {
        ArrayList params = new ArrayList();

        params.add(i.getStringExtra("__local_uid__"));
        params.add(i.getStringExtra("__gift_ident__"));

        return params;
    }
    /*******************************************
     * 打赏记录查看界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 大文件查看界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createBigFileViewerIntent(Context thisActivity
            , String fileName
            , String fileDir
            , String fileMd5
            , long fileLength
            , boolean canDownload)
    {
        // Carries everything the file viewer needs in extras: name, directory, MD5, length and
        // whether download is allowed.
        Intent intent = new Intent(thisActivity, BigFileViewerActivity.class);

        intent.putExtra("__fileName__", fileName);
        intent.putExtra("__fileDir__", fileDir);
        intent.putExtra("__fileMd5__", fileMd5);
        // Stores the length as a long; the parse side reads it with getLongExtra.
        intent.putExtra("__fileLength__", fileLength);
        intent.putExtra("__canDownload__", canDownload);

        return intent;
    }

    /**
     * Returns [fileName, fileDir, fileMd5, Long length, Boolean canDownload]. The length defaults
     * to 0 and canDownload to false, so a real length of 0 cannot be told apart from a missing
     * extra.
     */
    public static ArrayList parseBigFileViewerIntent(Intent i)
    {
        ArrayList params = new ArrayList();

        params.add(i.getSerializableExtra("__fileName__"));
        params.add(i.getSerializableExtra("__fileDir__"));
        params.add(i.getSerializableExtra("__fileMd5__"));
        params.add(i.getLongExtra("__fileLength__", 0));
        params.add(i.getBooleanExtra("__canDownload__", false));

        return params;
    }
    /*******************************************
     * 大文件查看界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 群成员选择界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createGroupMemberActivityIntent(Context thisActivity
            , int usedFor
            , String gid
            , boolean isGroupOwner
            , String defaultSelectedUid)
    {
        Intent intent = new Intent(thisActivity, GroupMemberActivity.class);

        // Stores usedFor as an int, which parseGroupMemberActivityIntent reads back with a default
        // of -1.
        intent.putExtra("__usedFor__", usedFor);
        intent.putExtra("__gid__", gid);
        intent.putExtra("__isGroupOwner__", isGroupOwner);
        intent.putExtra("__defaultSelectedUid__", defaultSelectedUid);

        return intent;
    }

    /**
     * Unlike most parse methods here, this one is typed as ArrayList<Object>. It returns [Integer
     * usedFor, gid, Boolean isGroupOwner, defaultSelectedUid]. Example:
     * createGroupMemberActivityIntent(ctx, 2, "g1", true, null) parses to [2, "g1", true, null].
     */
    public static ArrayList<Object> parseGroupMemberActivityIntent(Intent i)
    {
        ArrayList<Object> params = new ArrayList<Object>();

        params.add(i.getIntExtra("__usedFor__", -1));
        params.add(i.getStringExtra("__gid__"));
        params.add(i.getBooleanExtra("__isGroupOwner__", false));
        params.add(i.getStringExtra("__defaultSelectedUid__"));

        return params;
    }
    /*******************************************
     * 群成员选择界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 浏览群资料界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createGroupInfoIntent(Context thisActivity
            , GroupEntity groupInfo)
    {
        Intent intent = new Intent(thisActivity, GroupInfoActivity.class);

        // The whole GroupEntity travels as one extra, so the info screen gets the group data
        // without a separate lookup key.
        intent.putExtra("__groupInfo__", groupInfo);

        return intent;
    }

    /**
     * Returns a one-element list; the caller casts index 0 to GroupEntity, and it is null when the
     * key is absent.
     */
    public static ArrayList parseGroupInfoIntent(Intent i)
    {
        ArrayList params = new ArrayList();

        params.add(i.getSerializableExtra("__groupInfo__"));

        return params;
    }
    /*******************************************
     * 浏览群资料界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 群列表界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createGroupsIntent(Context thisActivity
            , boolean goHomeOnBackPressed)
    {
        Intent intent = new Intent(thisActivity, GroupsActivity.class);

        // The flag controls what the groups screen does on back; it is the only extra this intent
        // carries.
        intent.putExtra("__goHomeOnBackPressed__", goHomeOnBackPressed);

        return intent;
    }

    /**
     * Defaults to true, unlike the other boolean extras in this class. An intent built without the
     * extra is therefore read as asking for go-home-on-back.
     */
    public static ArrayList parseGroupsIntent(Intent i)
    {
        ArrayList params = new ArrayList();

        params.add(i.getBooleanExtra("__goHomeOnBackPressed__", true));

        return params;
    }
    /*******************************************
     * 群列表界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 短视频录制界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createShortVideoRecordActivityIntent(Context thisActivity)
    {
        // Sets one extra only, the save directory shown below, so the record screen takes no
        // arguments from the caller.
        Intent intent = new Intent(thisActivity, ShortVideoRecordActivity.class);

        //  保存目录与接收短视频时的保存目录相同
        intent.putExtra("__saveDir__",
                ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash());

        return intent;
    }
    /*******************************************
     * 短视频录制界面的Intent代码块 - 结束
     *******************************************/

    /*******************************************
     * 选择用户界面的Intent代码块 - 开始
     *******************************************/
    public static Intent createUserChooseActivityIntent(Context thisActivity, int usedFor, String chatType, String toId) {
        // Carries the purpose code plus the chat type and target id, so one chooser screen can
        // serve different callers.
        Intent intent = new Intent(thisActivity, UserChooseActivity.class);
        intent.putExtra("__usedFor__", usedFor);
        intent.putExtra("__chatType__", chatType);
        intent.putExtra("__toId__", toId);
        return intent;
    }

    /**
     * Returns [Integer usedFor, chatType, toId]. usedFor defaults to -1 and the Strings to null.
     */
    public static ArrayList parseUserChooseActivityIntent(Intent i) {
        ArrayList params = new ArrayList();
        params.add(i.getIntExtra("__usedFor__", -1));
        params.add(i.getStringExtra("__chatType__"));
        params.add(i.getStringExtra("__toId__"));

        return params;
    }
    /*******************************************
     * 选择用户界面的Intent代码块 - 结束
     *******************************************/


    /*******************************************
     * 获取位置界面的Intent代码块  - 开始
     *******************************************/
    public static Intent createGetLocationActivityIntent(Activity thisActivity) {
        // Takes an Activity and sets no extras.
        Intent intent = new Intent(thisActivity, GetLocationActivity.class);
        return intent;
    }
    /*******************************************
     * 获取位置界面的Intent代码块 - 结束
     *******************************************/


    /*******************************************
     * 查看位置界面的Intent代码块  - 开始
     *******************************************/
    public static Intent createViewLocationActivityIntent(Context thisActivity, LocationMeta lm) {
        Intent intent = new Intent(thisActivity, ViewLocationActivity.class);
        // The LocationMeta is the only extra; parseViewLocationActivityIntent reads the same
        // "__locationMeta__" key.
        intent.putExtra("__locationMeta__", lm);
        return intent;
    }

    /**
     * Returns a one-element list; the caller casts index 0 to LocationMeta.
     */
    public static ArrayList parseViewLocationActivityIntent(Intent i) {
        ArrayList params = new ArrayList();
        params.add(i.getSerializableExtra("__locationMeta__"));
        return params;
    }
    /*******************************************
     * 查看位置界面的Intent代码块 - 结束
     *******************************************/



    /*******************************************
     * 编辑好友备注的界面Intent代码块  - 开始
     *******************************************/
    public static Intent createFriendRemarkEditIntent(Context thisActivity, String friendUid) {
        Intent intent = new Intent(thisActivity, FriendRemarkEditActivity.class);
        // Passes only the friend uid, so the remark editor works from that id alone.
        intent.putExtra("__friend_uid__", friendUid);
        return intent;
    }

    /**
     * Reads the uid through getSerializableExtra; it comes back as the String that was stored, or
     * null.
     */
    public static ArrayList parseFriendRemarkEditIntent(Intent i) {
        ArrayList params = new ArrayList();
        params.add(i.getSerializableExtra("__friend_uid__"));
        return params;
    }
    /*******************************************
     * 编辑好友备注的界面Intent代码块 - 结束
     *******************************************/


    /*******************************************
     * 查看聊天信息的界面Intent代码块  - 开始
     *******************************************/
    public static Intent createChatInfoIntent(Context thisActivity, String uid, String nickname) {
        // Stores uid and nickname as two String extras.
        Intent intent = new Intent(thisActivity, ChatInfoActivity.class);
        intent.putExtra("__uid__", uid);
        intent.putExtra("__nickname__", nickname);
        return intent;
    }

    /**
     * Typed as ArrayList<String> because both entries come from getStringExtra: [uid, nickname],
     * each possibly null.
     */
    public static ArrayList<String> parseChatInfoIntent(Intent i) {
        ArrayList<String> params = new ArrayList<String>();
        params.add(i.getStringExtra("__uid__"));
        params.add(i.getStringExtra("__nickname__"));
        return params;
    }
    /*******************************************
     * 查看聊天信息的界面Intent代码块 - 结束
     *******************************************/



    /*******************************************
     * 创建扫描二维码的界面Intent代码块 - 开始
     *******************************************/
    public static Intent createQRCodeScanIntent(Context thisActivity){
        Intent intent = new Intent(thisActivity, QRCodeScanActivity.class);
        // Re-entering the scan screen closes any screens that were opened above an existing
        // scanner in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * 查看我的二维码的界面Intent。
     *
     * @param thisActivity
     * @return 本地用户信息不存在时返回null
     */
    public static Intent createQRCodeGenerateMyIntent(Context thisActivity) {
        // Reads the local user's roster entry through getInstance2, which, unlike
        // createLoginIntent, takes no Context.
        RosterElementEntity re = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
        // Builds the intent only when local user info exists; otherwise control falls through to
        // the null return.
        if (re != null) {
            // Passes the add-user prefix and the local uid as separate values;
            // createQRCodeGenerateIntent keeps them apart instead of joining them.
            return IntentFactory.createQRCodeGenerateIntent(
                    thisActivity,
                    "52im_rainbowchat://add_user/",
                    re.getUser_uid());
        }
        // Callers must check for null before starting an activity with this result.
        return null;
    }

    /**
     * 查看本群二维码的界面Intent。
     *
     * @param thisActivity
     * @param gid 群id
     * @return
     */
    public static Intent createQRCodeGenerateGroupIntent(Context thisActivity, String gid) {
        // Uses the join-group prefix with the group id. Unlike the user variant there is no null
        // check, so a null gid is stored as is.
        return IntentFactory.createQRCodeGenerateIntent(
                thisActivity,
                "52im_rainbowchat://join_group/",
                gid);
    }

    public static Intent createQRCodeGenerateIntent(Context thisActivity, String scheme, String id){
        // The prefix and the id go into separate extras, so the QR screen decides how to combine
        // them.
        Intent intent = new Intent(thisActivity, QRCodeGenerateActivity.class);
        intent.putExtra("__scheme__", scheme);
        intent.putExtra("__id__", id);
        // Uses CLEAR_TOP, as the scan screen does.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Returns [scheme, id], matching the order in which createQRCodeGenerateIntent wrote them.
     */
    public static ArrayList<String> parseQRCodeGenerateIntent(Intent i) {
        ArrayList<String> params = new ArrayList<String>();
        params.add(i.getStringExtra("__scheme__"));
        params.add(i.getStringExtra("__id__"));
        return params;
    }
    /*******************************************
     * 创建扫描二维码的界面Intent代码块 - 结束
     *******************************************/


    /*******************************************
     * 创建扫描到的入群二维码的界面Intent代码块 - 开始
     *******************************************/
    /**
     * 创建扫描到的入群二维码的查看界面Intent。
     *
     * @param thisActivity
     * @param qrcodeValue 扫描到的二维码内容
     */
    public static Intent createJoinGroupIntent(Context thisActivity, String qrcodeValue){
        // Passes the scanned QR content unparsed; JoinGroupActivity receives the raw String.
        Intent intent = new Intent(thisActivity, JoinGroupActivity.class);
        intent.putExtra("__qrv__", qrcodeValue);
        return intent;
    }

    /**
     * Returns a one-element String list holding the scanned value, or null when the key is absent.
     */
    public static ArrayList<String> parseJoinGroupIntent(Intent i) {
        ArrayList<String> params = new ArrayList<String>();
        params.add(i.getStringExtra("__qrv__"));
        return params;
    }
    /*******************************************
     * 创建扫描到的入群二维码的界面Intent代码块 - 结束
     *******************************************/
}
