/*
 * Checks the conversations list on the main screen while peers logged into the IM server send to
 * 400070. One entry each is expected for a friend's text, a non-friend's chat, a group message and
 * a friend request, each with its own unread count and a total on the tab badge. The long-press
 * menu's read, pin and delete actions are exercised against those counts. A second test drives the
 * title bar's search and add menus, then watches the connection hint appear when the server drops
 * the link and clear once the client is back. The servers start once per class, and the client is
 * released after every test so each login starts afresh.
 */
package com.braravex.y.logic.alarm;

import static com.braravex.y.Screens.badge;
import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.press;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static com.braravex.y.logic.chat_root.Chats.longPress;
import static com.braravex.y.logic.chat_root.Chats.tapDescribed;
import static com.braravex.y.logic.chat_root.Chats.tapPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.main.MainActivity;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The conversations tab: entries made by messages of a friend, a guest, a group and a friend request; its menus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class AlarmsFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    @Test
    public void eachKindOfMessageMakesItsEntryWithItsUnreadCount() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456"); ImPeer wang = ImPeer.login("400072", "123456");
             ImPeer zhao = ImPeer.login("400073", "123456")) {
            MainActivity main = logIn("400070", "123456");
            li.sendText("400070", "明天开会");
            // Each peer sends one item, so four entries hold one unread each and the tab badge
            // should read 4.
            zhao.sendChat(42, "400070", 0, "你好，我是赵六", "赵六");
            wang.sendChat(44, "1000001", 0, "大家好", "王五");
            zhao.requestFriend("400070", "加个好友吧");
            assertTrue(waitFor(() -> texts(main).containsAll(List.of("李四", "明天开会"))));
            assertTrue(texts(main).toString(), waitFor(() -> texts(main).containsAll(List.of(
                    "李四", "明天开会", "陌生人", "赵六", "你好，我是赵六", "周末聚会群", "王五: 大家好", "好友请求"))));
            assertTrue(badge(main, "消息"), waitFor(() -> badge(main, "消息").equals("4")));

            // A second text from 400071 replaces that entry's preview, so the first text
            // disappears from the list. It also raises the entry's count to 2 and the badge to
            // 4+1=5.
            li.sendText("400070", "带上电脑");
            assertTrue(waitFor(() -> texts(main).contains("带上电脑")));
            assertFalse(texts(main).contains("明天开会"));
            assertEquals("2", texts(main).get(texts(main).indexOf("李四") - 1)); // the entry's count, left of its title
            assertEquals("5", badge(main, "消息"));

            // mark one read, pin it, delete another
            longPress(main, "带上电脑");
            // Marking the two-message entry read takes the badge from 5 to 5-2=3.
            tapPopup("设为已读");
            assertTrue(waitFor(() -> badge(main, "消息").equals("3")));
            longPress(main, "王五: 大家好");
            tapPopup("置顶聊天");
            // Pinning moves the group entry above 400071's entry, even though 400071 wrote last.
            assertTrue(waitFor(() -> texts(main).indexOf("周末聚会群") < texts(main).indexOf("李四")));
            longPress(main, "你好，我是赵六");
            tapPopup("删除");
            // Deleting asks for confirmation, which is answered through the last dialog shown.
            press(ShadowDialog.getLatestDialog(), "确定");
            assertTrue(waitFor(() -> !texts(main).contains("你好，我是赵六")));
            // The deleted entry held one unread, so the badge goes from 3 to 3-1=2.
            assertEquals("2", badge(main, "消息"));

            // all read
            tap(main, "全部已读");
            press(ShadowDialog.getLatestDialog(), "是");
            // With everything read, the badge shows no text at all rather than 0.
            assertTrue(waitFor(() -> badge(main, "消息").isEmpty()));

            // an entry opens its chat
            tap(main, "带上电脑");
            // Only the class name after the last dot of the launched intent's component is
            // compared.
            assertEquals("FriendChattingActivity", started(main).getComponent().getShortClassName().replaceAll(".*\\.", ""));
            tap(main, "王五: 大家好");
            assertEquals("GroupChattingActivity", started(main).getComponent().getShortClassName().replaceAll(".*\\.", ""));
            tap(main, "好友请求");
            // For the friend request, the test only checks that some activity starts, not which
            // one.
            assertTrue(started(main).getComponent().getClassName().endsWith("Activity"));
        }
    }

    @Test
    public void theTitleMenusOpenTheirScreensAndALostLinkShowsItsHint() throws Exception {
        // Granted before login so the scan entry below runs with camera permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = logIn("400070", "123456");
        tapDescribed(main, "搜索");
        assertEquals("SearchMainActivity", simpleName(started(main)));
        tapDescribed(main, "添加");
        tapPopup("添加好友");
        assertEquals("FindFriendFormActivity", simpleName(started(main)));
        tapDescribed(main, "添加");
        tapPopup("发起群聊");
        assertEquals("GroupMemberActivity", simpleName(started(main)));
        tapDescribed(main, "添加");
        tapPopup("扫一扫");
        assertEquals("QRCodeScanActivity", simpleName(started(main)));

        String hint = "当前网络不可用，请检查你的网络设置";
        assertFalse(texts(main).contains(hint));
        // Only 400070's connection is cut on the server side. The hint must appear, then go away
        // again with no further action by the test.
        TestServers.im().dropLink("400070");
        assertTrue(waitFor(() -> texts(main).contains(hint)));
        // the SDK logs in again by itself
        assertTrue(waitFor(() -> !texts(main).contains(hint)));
    }

    /**
     * Takes the class name after the last dot, e.g. a.b.SearchMainActivity gives
     * SearchMainActivity. A name with no dot comes back whole, since lastIndexOf then gives -1.
     */
    private static String simpleName(Intent i) {
        String c = i.getComponent().getClassName();
        return c.substring(c.lastIndexOf('.') + 1);
    }
}
