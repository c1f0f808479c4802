/*
 * Tests friend requests using a second client, an ImPeer logged in as 400073, which sends a
 * request through the IM server while the app under test receives it. openRequest walks from the
 * contacts tab through the 新的朋友 entry and its list to the processing screen. Each test then agrees
 * or rejects and checks two things: the push the requester gets, read with People.next, and the
 * rosters on the server. In the first test the request is sent before the receiver logs in, so it
 * must be delivered from what the server kept while that user was offline.
 */
package com.braravex.y.logic.sns_friend;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.press;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.People;
import com.braravex.y.logic.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Friend requests: the pending list (also what came while offline), agreeing, rejecting, the friend limit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class FriendsReqListActivityTest {

    /**
     * Starts the shared test server once for all tests in the class.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        // Releases the app's IM SDK after every test; each ImPeer is closed by its own try block
        // instead.
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    /** Contacts tab, "新的朋友" (with its count), the list, the request of nickname. */
    private static FriendReqProcessActivity openRequest(MainActivity main, String nickname, String greeting) throws Exception {
        tab(main, "通讯录");
        assertTrue(waitFor(() -> texts(main).contains("新的朋友")));
        // The message argument is evaluated before waiting, so it shows the texts as they were
        // before the wait. The condition then waits until the text right after 新的朋友 is all digits,
        // the pending count.
        assertTrue(texts(main).toString(), waitFor(() -> {
            List<String> t = texts(main);
            return t.indexOf("新的朋友") >= 0 && t.get(t.indexOf("新的朋友") + 1).matches("[0-9]+");
        }));
        tap(main, "新的朋友");
        FriendsReqListActivity list = open(FriendsReqListActivity.class, started(main));
        assertTrue(waitFor(() -> texts(list).containsAll(List.of(nickname, greeting))));
        People.screenshot(list.getWindow().getDecorView(), "friend_requests");
        // tapRow taps the row holding the nickname. The processing screen must then show the
        // verification title, the requester, the greeting and both buttons.
        People.tapRow(list, nickname);
        FriendReqProcessActivity process = open(FriendReqProcessActivity.class, started(list));
        assertTrue(texts(process).toString(), texts(process).containsAll(List.of("好友验证", nickname, greeting, "同意", "拒绝")));
        return process;
    }

    @Test
    public void aRequestSentWhileOfflineIsAgreedAndBothRostersGainTheFriend() throws Exception {
        // try-with-resources closes the peer at the end, even when an assertion fails.
        try (ImPeer zhao = ImPeer.login("400073", "123456")) {
            zhao.requestFriend("400070", "你好，我是赵六");
            // The peer waits with awaitAck before 400070 logs in, which makes this the offline
            // case.
            zhao.awaitAck();
            try {
                MainActivity main = logIn("400070", "123456");
                FriendReqProcessActivity process = openRequest(main, "赵六", "你好，我是赵六");
                People.screenshot(process.getWindow().getDecorView(), "friend_request");
                tap(process, "同意");
                assertTrue(waitFor(process::isFinishing));
                // Agreeing finishes the processing screen with RESULT_OK.
                assertEquals(Activity.RESULT_OK, shadowOf(process).getResultCode());

                // 赵六 is told with 张三's info, and 张三's roster shows 赵六
                JsonObject added = People.next(zhao, 10);
                assertNotNull("赵六 was not told", added);
                assertEquals("400070", JsonParser.parseString(added.get("data").getAsString()).getAsJsonObject().get("user_uid").getAsString());
                assertTrue(waitFor(() -> texts(main).contains("赵六")));
                assertTrue(People.roster("400073").contains("\"400070\""));
                assertTrue(People.roster("400070").contains("\"400073\""));
            } finally {
                // Removes the new friendship, so 400073 is a stranger to 400070 again for the
                // other tests and later runs.
                People.unfriend("400070", "400073");
            }
        }
    }

    @Test
    public void aRejectedRequestTellsTheRequesterAndLeavesTheList() throws Exception {
        try (ImPeer zhao = ImPeer.login("400073", "123456")) {
            // Unlike the first test, 400070 is already logged in when the request is sent.
            MainActivity main = logIn("400070", "123456");
            zhao.requestFriend("400070", "加个好友吧");
            zhao.awaitAck();
            FriendReqProcessActivity process = openRequest(main, "赵六", "加个好友吧");
            tap(process, "拒绝");
            assertTrue(waitFor(process::isFinishing));

            // The requester must get a push naming 400070 as the one who rejected, and its roster
            // must stay without 400070.
            JsonObject rejected = People.next(zhao, 12);
            assertNotNull("赵六 was not told", rejected);
            assertEquals("400070", JsonParser.parseString(rejected.get("data").getAsString()).getAsJsonObject().get("user_uid").getAsString());
            assertFalse(People.roster("400073").contains("\"400070\""));
            JsonObject d = new JsonObject();
            d.addProperty("user_uid", "400070");
            // The server must answer this REST query for 400070 with an empty JSON array, meaning
            // the rejected request no longer remains.
            assertEquals("[]", People.rest(1016, 2, 5, d));
        }
    }

    @Test
    public void aUserAtTheFriendLimitCannotAgree() throws Exception {
        try (ImPeer zhao = ImPeer.login("400073", "123456")) {
            zhao.requestFriend("400090", "你好");
            zhao.awaitAck();
            // 400090 already has one friend and a limit of one. Agreeing must show a dialog
            // stating the limit, and dismissing it leaves the screen open and the roster
            // unchanged, so no clean-up is needed.
            MainActivity main = logIn("400090", "123456"); // 孙七: one friend, at most one
            FriendReqProcessActivity process = openRequest(main, "赵六", "你好");
            tap(process, "同意");
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && texts(ShadowDialog.getLatestDialog()).contains("好友已满1人")));
            press(ShadowDialog.getLatestDialog(), "确定");
            assertFalse(process.isFinishing());
            assertFalse(People.roster("400090").contains("\"400073\""));
        }
    }
}
