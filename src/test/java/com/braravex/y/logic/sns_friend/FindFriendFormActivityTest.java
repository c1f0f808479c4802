/*
 * Exercises the add-friend screen reached from the contacts tab. It finds a user by uid and sends
 * a request that a live peer receives, and finds one by mail. It checks the errors for an unknown
 * uid, an unknown mail and bad input. It filters a random search by online state and sex, and has
 * a request refused because the sender's roster is full. findFriend is the shared way in; refusal
 * reads the failure notification, and requestsOf builds the query for People.rest.
 */
package com.braravex.y.logic.sns_friend;

import static com.braravex.y.Screens.find;
import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.press;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.type;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.People;
import com.braravex.y.logic.chat_guest.TempChattingActivity;
import com.braravex.y.logic.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Finding users by uid, by mail and at random, and sending one a friend request. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class FindFriendFormActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    /**
     * Switches to "通讯录", waits until "添加朋友" is actually shown, taps it and opens the form from the
     * intent that tap started.
     */
    private static FindFriendFormActivity findFriend(MainActivity main) throws InterruptedException {
        tab(main, "通讯录");
        assertTrue(waitFor(() -> texts(main).contains("添加朋友")));
        tap(main, "添加朋友");
        return open(FindFriendFormActivity.class, started(main));
    }

    @Test
    public void aUserFoundByUidGetsAFriendRequest() throws Exception {
        try (ImPeer zhao = ImPeer.login("400073", "123456")) {
            MainActivity main = logIn("400070", "123456");
            FindFriendFormActivity form = findFriend(main);
            People.screenshot(form.getWindow().getDecorView(), "find_friend");
            type(form, "UID或邮箱", "400073");
            tap(form, "查找");
            FriendInfoActivity info = open(FriendInfoActivity.class, started(form));
            // The profile must show the user as "陌生人" with an add button, since 400070 and 400073
            // are not friends at this point.
            assertTrue(texts(info).toString(), texts(info).containsAll(List.of("赵六", "400073", "陌生人", "加为好友", "新来的，请多关照")));

            tap(info, "加为好友");
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(texts(ask).toString(), texts(ask).contains("添加好友"));
            EditText say = ask.findViewById(R.id.sns_friend_request_send_form_editSaySomthing);
            // The greeting's hint carries the target's nickname, taken from the profile that was
            // looked up.
            assertEquals("向赵六说点什么（可不填）", say.getHint().toString());
            say.setText("我是张三");
            press(ask, "发送");

            // 赵六 gets the request with the greeting (typeu 7)
            JsonObject p;
            // Messages reaching the peer are read one at a time and skipped until one has type 5
            // and typeu 7; a null from next(5) also ends the loop, and the assertNotNull below
            // reports it.
            do {
                p = zhao.next(5);
            } while (p != null && !(p.get("type").getAsInt() == 5 && p.get("typeu").getAsInt() == 7));
            assertNotNull("no request reached 赵六", p);
            // The request's payload is a JSON string inside "data", so it is parsed a second time;
            // user_uid must be the sender and ex1 the greeting typed into the dialog.
            JsonObject req = JsonParser.parseString(p.get("data").getAsString()).getAsJsonObject();
            assertEquals("400070", req.get("user_uid").getAsString());
            assertEquals("我是张三", req.get("ex1").getAsString());
            zhao.answerFriend("400070", false); // back to the seed
            // The peer waits for awaitAck before the try block closes it.
            zhao.awaitAck();
        }
    }

    @Test
    public void aUserIsFoundByMailAndAnUnknownOneSaysSo() throws Exception {
        MainActivity main = logIn("400070", "123456");
        FindFriendFormActivity form = findFriend(main);
        type(form, "UID或邮箱", "wangwu@im.example");
        tap(form, "查找");
        FriendInfoActivity info = open(FriendInfoActivity.class, started(form));
        assertTrue(texts(info).toString(), texts(info).containsAll(List.of("王五", "400072", "发消息")));

        // The same form is reused after the profile opened; each failed lookup raises a dialog
        // that must be dismissed before the next query.
        type(form, "UID或邮箱", "499999");
        tap(form, "查找");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog()).contains("没有找到该用户，请检查UID是否正确。")));
        press(ShadowDialog.getLatestDialog(), "确定");

        type(form, "UID或邮箱", "nobody@im.example");
        tap(form, "查找");
        assertTrue(waitFor(() -> texts(ShadowDialog.getLatestDialog()).contains("该邮箱未注册")));
        press(ShadowDialog.getLatestDialog(), "返回");

        type(form, "UID或邮箱", "zhang san");
        tap(form, "查找");
        // A value with a space is neither a numeric uid nor a mail, so the form rejects it with a
        // field error and no dialog.
        assertEquals("请输入数字UID或正确的邮箱地址", ((EditText) form.findViewById(R.id.sns_add_friend_form_strict_uidEdit)).getError().toString());
    }

    @Test
    public void aRandomSearchListsTheUsersOfTheChosenSexAndState() throws Exception {
        // 400071 stays logged in so that the "在线" and "女" filters have a match; the result must
        // contain that user and none of the others, and no "离线" state.
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            FindFriendFormActivity form = findFriend(main);
            tap(form, "随机查找");
            assertTrue(texts(form).contains("随机找到一些用户，你最多可以添加500位好友。"));
            tap(form, "在线");
            tap(form, "女");
            tap(form, "查找");
            FindFriendResultActivity2 result = open(FindFriendResultActivity2.class, started(form));
            assertTrue(waitFor(() -> texts(result).contains("李四")));
            People.screenshot(result.getWindow().getDecorView(), "find_friend_result");
            List<String> t = texts(result);
            assertTrue(t.toString(), t.containsAll(List.of("找到的用户", "忙碌中", "女", "在线")));
            assertFalse(t.toString(), t.contains("赵六") || t.contains("王五") || t.contains("离线"));

            tap(result, "李四");
            FriendInfoActivity info = open(FriendInfoActivity.class, started(result));
            assertTrue(texts(info).toString(), texts(info).contains("400071"));
        }
    }

    @Test
    public void aRequestThatTheServerRefusesShowsItsReason() throws Exception {
        MainActivity main = logIn("400090", "123456"); // 孙七: one friend, at most one
        FindFriendFormActivity form = findFriend(main);
        type(form, "UID或邮箱", "400073");
        tap(form, "查找");
        FriendInfoActivity info = open(FriendInfoActivity.class, started(form));
        assertTrue(texts(info).toString(), texts(info).containsAll(List.of("赵六", "400073", "加为好友", "打个招呼")));

        // the profile's own check stops the request: my roster is full
        tap(info, "加为好友");
        press(ShadowDialog.getLatestDialog(), "发送");
        // The profile checks the limit itself before sending: the dialog reports the one-friend
        // limit and nothing goes out.
        assertTrue(waitFor(() -> texts(ShadowDialog.getLatestDialog()).contains("好友已满1人")));
        press(ShadowDialog.getLatestDialog(), "确定");

        // the temporary chat's "加为好友" checks no limit: the request goes out, the server refuses it and the app says why
        tap(info, "打个招呼");
        TempChattingActivity chat = open(TempChattingActivity.class, started(info));
        tap(chat, "加为好友");
        press(ShadowDialog.getLatestDialog(), "发送");
        // From the temporary chat the request is sent, shown by a toast; the server's refusal then
        // arrives as a notification, polled through refusal().
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null
                && find(ShadowToast.getLatestToast().getView(), "好友请求已发送") != null));
        assertTrue(waitFor(() -> refusal() != null));
        assertEquals("您的好友已满1人，无法再添加新的好友！", refusal());
        // Asks the server for 400073's pending requests; the sender's quoted uid must not appear
        // in the raw reply, so the refused request was not stored.
        String pending = People.rest(1016, 2, 5, requestsOf("400073"));
        assertFalse(pending, pending.contains("\"400090\""));
    }

    /** The text of the app's "加好友请求失败" notification, or null. */
    private static String refusal() {
        // Scans every posted notification and returns the text of the first whose title is
        // "加好友请求失败"; String.valueOf makes a missing title "null", which never matches.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications())
            if ("加好友请求失败".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))))
                return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
        return null;
    }

    private static JsonObject requestsOf(String uid) {
        // Builds the query body with the single user_uid property that People.rest sends.
        JsonObject d = new JsonObject();
        d.addProperty("user_uid", uid);
        return d;
    }
}
