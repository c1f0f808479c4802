package com.braravex.y.logic.chat_group;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.type;
import static com.braravex.y.Screens.waitFor;
import static com.braravex.y.logic.chat_root.Chats.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.main.MainActivity;
import com.google.gson.JsonObject;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Group chat in 周末聚会群 (400070 in the app, 400071 and 400072 on the other end). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class GroupChattingActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    @Test
    public void aMessageReachesEveryMemberAndTheirAnswersShowWithTheirNames() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456"); ImPeer wang = ImPeer.login("400072", "123456")) {
            MainActivity main = logIn("400070", "123456");
            tab(main, "群聊");
            tap(main, "周末聚会群");
            GroupChattingActivity chat = open(GroupChattingActivity.class, started(main));
            assertTrue(texts(chat).toString(), texts(chat).contains("周末聚会群"));

            type(chat, "输入消息", "今晚七点聚餐");
            tap(chat, "发送");
            for (ImPeer member : List.of(li, wang)) {
                JsonObject got = received(member, 45);
                assertNotNull(got);
                assertEquals("今晚七点聚餐", got.get("m").getAsString());
                assertEquals("1000001", got.get("t").getAsString());
                assertEquals("400070", got.get("f").getAsString());
            }
            assertTrue(waitFor(() -> texts(chat).contains("今晚七点聚餐")));

            wang.sendChat(44, "1000001", 0, "收到，准时到", "王五");
            assertTrue(texts(chat).toString(), waitFor(() -> texts(chat).containsAll(List.of("王五", "收到，准时到"))));
            // the other member gets it too
            JsonObject atLi = received(li, 45);
            assertNotNull(atLi);
            assertEquals("收到，准时到", atLi.get("m").getAsString());
        }
    }
}
