/*
 * Checks local search from the conversations screen. A peer logged in as 400071 sends a text so
 * that chat history exists. Keywords are then typed into the search screen one after another, and
 * each hit must open the matching chat screen. The last keyword matches nothing and must show the
 * empty-result text with the earlier hits gone.
 */
package com.braravex.y.logic.search;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.screen;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.type;
import static com.braravex.y.Screens.waitFor;
import static com.braravex.y.logic.chat_root.Chats.tapDescribed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.annotation.Config;

/** Local search from the conversations' title bar: friends, groups and chat history by a keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SearchMainActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    @Test
    public void aKeywordFindsFriendsGroupsAndChatHistoryAndEachResultOpensIt() throws Exception {
        // The peer is AutoCloseable, so try-with-resources closes it at the end even when an
        // assertion fails.
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            li.sendText("400070", "周六去水库钓鱼");
            // Waiting until the text shows on the main screen makes sure the message has arrived
            // before it is searched for.
            assertTrue(waitFor(() -> texts(main).contains("周六去水库钓鱼")));

            tapDescribed(main, "搜索");
            SearchMainActivity search = open(SearchMainActivity.class, started(main));
            assertTrue(screen(search), waitFor(() -> texts(search).contains("支持搜索好友、群组、聊天记录")));

            type(search, "搜索", "李");
            assertTrue(screen(search), waitFor(() -> texts(search).contains("李四")));
            tap(search, "李四");
            assertEquals("FriendChattingActivity", simpleName(started(search)));

            // The search field is located by the text it currently holds, so each step names the
            // previous keyword, e.g. "李" before typing "聚会".
            type(search, "李", "聚会");
            assertTrue(screen(search), waitFor(() -> texts(search).contains("周末聚会群")));
            tap(search, "周末聚会群");
            assertEquals("GroupChattingActivity", simpleName(started(search)));

            type(search, "聚会", "钓鱼");
            assertTrue(screen(search), waitFor(() -> texts(search).contains("周六去水库钓鱼")));
            tap(search, "周六去水库钓鱼");
            assertEquals("FriendChattingActivity", simpleName(started(search)));

            type(search, "钓鱼", "潜水艇");
            assertTrue(screen(search), waitFor(() -> texts(search).contains("没有找到相关结果")));
            // Besides showing the empty-result text, the previous hit must be gone, so stale
            // results are not left on screen.
            assertFalse(texts(search).contains("李四"));
        }
    }

    /**
     * Keeps only what follows the last dot of the started component, e.g.
     * "a.b.FriendChattingActivity" gives "FriendChattingActivity"; with no dot, lastIndexOf is -1
     * and the whole name is returned.
     */
    private static String simpleName(Intent i) {
        String c = i.getComponent().getClassName();
        return c.substring(c.lastIndexOf('.') + 1);
    }
}
