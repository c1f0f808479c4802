package com.braravex.y.logic.chat_guest;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.started;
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
import com.braravex.y.logic.chat_root.ChatTest;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Guest chat: 400070 in the app, 400073 (not a friend) on the other end, through the server's guest relay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class TempChattingActivityTest extends ChatTest {

    @Test
    public void aGuestsMessageOpensTheGuestChatAndTheAnswerGoesBackThroughTheRelay() throws Exception {
        try (ImPeer zhao = ImPeer.login("400073", "123456")) {
            MainActivity main = logIn("400070", "123456");
            zhao.sendChat(42, "400070", 0, "请问车还在卖吗", "赵六");
            assertTrue(texts(main).toString(), waitFor(() -> texts(main).contains("请问车还在卖吗")));

            tap(main, "请问车还在卖吗");
            TempChattingActivity chat = open(TempChattingActivity.class, started(main));
            assertTrue(texts(chat).toString(), texts(chat).containsAll(List.of("赵六", "陌生人", "对方不是你的好友", "加为好友", "请问车还在卖吗")));

            type(chat, "输入消息", "还在，欢迎来看");
            tap(chat, "发送");
            JsonObject got = received(zhao, 43);
            assertNotNull(got);
            assertEquals("还在，欢迎来看", got.get("m").getAsString());
            assertEquals("400070", got.get("f").getAsString());
            assertTrue(waitFor(() -> texts(chat).contains("还在，欢迎来看")));

            zhao.sendChat(42, "400070", 0, "好的，明天下午到", "赵六");
            assertTrue(waitFor(() -> texts(chat).contains("好的，明天下午到")));
        }
    }
}
