/*
 * Checks that the conversations list and its unread counts survive logging out and in again. It
 * inherits from ChatTest. Three peers send four messages, the user logs out through the Me screens
 * and logs in again, and the test compares the entries, per-entry counts and tab badge with what
 * was shown before. A last message then checks that the restored list still takes in new arrivals.
 */
package com.braravex.y.logic.alarm;

import static com.braravex.y.Screens.badge;
import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.chat_root.ChatTest;
import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.logic.more.MeScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The conversations are kept on the device (AlarmsHistoryTable): the next login shows them with their unread counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class AlarmsHistoryTest extends ChatTest {

    @Test
    public void theEntriesAndTheirUnreadCountsAreKeptForTheNextLogin() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456"); ImPeer wang = ImPeer.login("400072", "123456");
             ImPeer zhao = ImPeer.login("400073", "123456")) {
            MainActivity main = logIn("400070", "123456");
            li.sendText("400070", "周五交车");
            li.sendText("400070", "记得带身份证");
            zhao.sendChat(42, "400070", 0, "您的车还在吗", "赵六");
            wang.sendChat(44, "1000001", 0, "周日爬山", "王五");
            // Two texts from 400071 plus one each from 400073 and the group give a badge of
            // 2+1+1=4.
            assertTrue(texts(main).toString(), waitFor(() -> texts(main).containsAll(List.of(
                    "记得带身份证", "您的车还在吗", "王五: 周日爬山")) && badge(main, "消息").equals("4")));

            // 退出登录, then in again: the list comes from the device's records
            MainActivity again = MeScreens.logInOn(MeScreens.exit(main), "400070", "123456");
            tab(again, "消息");
            assertTrue(texts(again).toString(), waitFor(() -> texts(again).containsAll(List.of(
                    "李四", "记得带身份证", "陌生人", "赵六", "您的车还在吗", "周末聚会群", "王五: 周日爬山"))));
            // Each count sits just before its entry's title in the text list: 2 for 400071's two
            // texts and 1 for the group.
            assertEquals("2", texts(again).get(texts(again).indexOf("李四") - 1));
            assertEquals("1", texts(again).get(texts(again).indexOf("周末聚会群") - 1));
            assertEquals("4", badge(again, "消息"));
            // and goes on taking what arrives
            li.sendText("400070", "再确认一下");
            assertTrue(texts(again).toString(), waitFor(() -> texts(again).contains("再确认一下")));
        }
    }
}
