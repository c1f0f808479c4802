package com.braravex.y.logic.chat_friend;

import static com.braravex.y.Screens.badge;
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
import com.braravex.y.logic.chat_root.Chats;
import com.braravex.y.logic.main.MainActivity;
import com.google.gson.JsonObject;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Friend chat: 400070 in the app, 400071 on the other end through the IM server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class FriendChattingActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    @Test
    public void textAndEmojiGoBothWaysAndTheHistoryStaysOnReopening() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            li.sendText("400070", "周末去爬山吗");
            assertTrue(texts(main).toString(), waitFor(() -> texts(main).contains("周末去爬山吗")));
            assertEquals("1", badge(main, "消息"));

            tap(main, "周末去爬山吗");
            FriendChattingActivity chat = open(FriendChattingActivity.class, started(main));
            assertTrue(texts(chat).toString(), texts(chat).containsAll(java.util.List.of("李四", "周末去爬山吗")));

            type(chat, "输入消息", "好呀");
            Chats.cursorToEnd(chat, "好呀");
            tap(chat, "表情");
            waitFor(() -> chat.findViewById(R.id.toolbox_layout_face).isShown());
            Chats.tapCell(chat, R.id.i_faceboard, 0);
            assertEquals("好呀[/smile]", Screens_text(chat));
            tap(chat, "发送");
            JsonObject got = received(li, 3);
            assertNotNull(got);
            assertEquals("好呀[/smile]", got.get("m").getAsString());
            assertEquals(0, got.get("ty").getAsInt());
            assertTrue(waitFor(() -> texts(chat).contains("好呀[/smile]")));

            li.sendText("400070", "那就八点山脚见");
            assertTrue(waitFor(() -> texts(chat).contains("那就八点山脚见")));

            // back to the conversations: the entry shows the last message, nothing unread
            chat.finish();
            tab(main, "消息");
            assertTrue(texts(main).toString(), waitFor(() -> texts(main).contains("那就八点山脚见")));
            assertEquals("", badge(main, "消息"));

            // reopened, the chat shows its history from the phone's database
            tap(main, "那就八点山脚见");
            FriendChattingActivity again = open(FriendChattingActivity.class, started(main));
            assertTrue(texts(again).toString(), texts(again).containsAll(java.util.List.of("周末去爬山吗", "好呀[/smile]", "那就八点山脚见")));
        }
    }

    private static String Screens_text(FriendChattingActivity chat) {
        return ((android.widget.TextView) chat.findViewById(R.id.chatting_list_view_msgEdit)).getText().toString();
    }
}
