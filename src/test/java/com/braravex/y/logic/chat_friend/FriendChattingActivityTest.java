/*
 * Drives a one-to-one chat between 400070 in the app and peers logged into the IM server. It
 * covers text with an emoji both ways, history on reopening, revoking only within two minutes,
 * dropping a non-friend's message, resending after a lost acknowledgement, and the new-messages
 * balloon. Each test opens its peers with try-with-resources so they close at the end, logs 400070
 * in and opens the chat by tapping a conversation entry. It then checks the screen's texts, the
 * packets the peer receives and the client's stored message list. The private helpers read the
 * balloon's number, count the visible failure icons and read the input field.
 */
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
import static com.braravex.y.Screens.press;
import static com.braravex.y.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.chat_root.ChatTest;
import com.braravex.y.logic.chat_root.Chats;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.main.MainActivity;
import com.google.gson.JsonObject;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** Friend chat: 400070 in the app, 400071 on the other end through the IM server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class FriendChattingActivityTest extends ChatTest {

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
            // The cursor goes after the typed text, so the emoji picked next is appended and the
            // field holds 好呀[/smile].
            Chats.cursorToEnd(chat, "好呀");
            tap(chat, "表情");
            waitFor(() -> chat.findViewById(R.id.toolbox_layout_face).isShown());
            // The first cell of the face board inserts its code, [/smile], at the cursor.
            Chats.tapCell(chat, R.id.i_faceboard, 0);
            assertEquals("好呀[/smile]", Screens_text(chat));
            tap(chat, "发送");
            // The packet reaching the peer carries the field's text in "m" and "ty" 0.
            JsonObject got = received(li, 3);
            assertNotNull(got);
            assertEquals("好呀[/smile]", got.get("m").getAsString());
            assertEquals(0, got.get("ty").getAsInt());
            // the send is done (the conversation shows it too) before the friend answers
            assertTrue(waitFor(() -> texts(chat).contains("好呀[/smile]") && texts(main).contains("好呀[/smile]")));

            li.sendText("400070", "那就八点山脚见");
            assertTrue(waitFor(() -> texts(chat).contains("那就八点山脚见")));

            // back to the conversations: the entry shows the last message, nothing unread
            chat.finish();
            tab(main, "消息");
            assertTrue(texts(main).toString(), waitFor(() -> texts(main).contains("那就八点山脚见")));
            // The chat has been read, so the tab badge is empty rather than 0.
            assertEquals("", badge(main, "消息"));

            // reopened, the chat shows its history from the phone's database
            tap(main, "那就八点山脚见");
            // This is a new activity instance, so all three texts can only come from stored
            // history.
            FriendChattingActivity again = open(FriendChattingActivity.class, started(main));
            assertTrue(texts(again).toString(), texts(again).containsAll(java.util.List.of("周末去爬山吗", "好呀[/smile]", "那就八点山脚见")));
        }
    }

    @Test
    public void ownMessagesAreRevokedWithinTwoMinutesOnlyAndAStrangersFriendMessageIsDropped() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456"); ImPeer zhao = ImPeer.login("400073", "123456")) {
            MainActivity main = logIn("400070", "123456");
            // The non-friend's text is sent before 400071's. Once 400071's text shows, the earlier
            // one would already be listed if it had been kept.
            zhao.sendText("400070", "我不是你的好友");
            li.sendText("400070", "在吗");
            assertTrue(waitFor(() -> texts(main).contains("在吗")));
            tap(main, "在吗");
            FriendChattingActivity chat = open(FriendChattingActivity.class, started(main));
            // the stranger's friend-chat message was dropped: no entry, not in any chat
            assertFalse(texts(main).contains("我不是你的好友"));

            type(chat, "输入消息", "这条发错了");
            tap(chat, "发送");
            assertEquals("这条发错了", received(li, 3).get("m").getAsString());
            // the row, once the field is empty again (shows its hint)
            assertTrue(waitFor(() -> texts(chat).contains("这条发错了") && texts(chat).contains("输入消息")));
            // Within two minutes of sending, the long-press menu offers revoke.
            Chats.longPressItem(chat, "这条发错了");
            assertTrue(Chats.popupTexts().toString(), Chats.popupTexts().contains("撤回消息"));
            Chats.tapPopup("撤回消息");
            JsonObject revoke = received(li, 3);
            assertNotNull(revoke);
            // The revoke reaches the peer as a packet with ty 91, and the row is replaced by a
            // notice.
            assertEquals(91, revoke.get("ty").getAsInt());
            assertTrue(screen(chat), waitFor(() -> texts(chat).contains("你撤回了一条消息") && !texts(chat).contains("这条发错了")));

            type(chat, "输入消息", "两分钟前的话");
            tap(chat, "发送");
            // the row, once the field is empty again (shows its hint)
            assertTrue(waitFor(() -> texts(chat).contains("两分钟前的话") && texts(chat).contains("输入消息")));
            // two minutes pass
            for (Message m : MyApplication.getInstance2().getIMClientManager().getMessagesProvider().getMessages(chat, "400071").getDataList())
                if ("两分钟前的话".equals(m.getText()))
                    m.setDate(m.getDate() - 120_000L);
            // The loop above moves the message's time back 120_000 ms, i.e. two minutes, in the
            // client's own list. The menu then offers delete but no longer revoke.
            Chats.longPressItem(chat, "两分钟前的话");
            assertTrue(Chats.popupTexts().toString(), Chats.popupTexts().contains("删除消息"));
            assertFalse(Chats.popupTexts().contains("撤回消息"));
        }
    }

    @Test
    public void aMessageWithoutAcknowledgementShowsFailedAndIsSentAgainOnRequest() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            li.sendText("400070", "网络怎么样");
            assertTrue(waitFor(() -> texts(main).contains("网络怎么样")));
            tap(main, "网络怎么样");
            FriendChattingActivity chat = open(FriendChattingActivity.class, started(main));

            // With acks lost for 400070, the peer still gets the text but the sender hears nothing
            // back, so the row gets its failure icon. The finally block restores acks even if an
            // assertion fails, so the resend below goes through normally.
            TestServers.im().loseAcks("400070", true);
            try {
                type(chat, "输入消息", "信号不好");
                tap(chat, "发送");
                assertEquals("信号不好", received(li, 3).get("m").getAsString());
                assertTrue(waitFor(() -> failedIcons(chat) == 1));
            } finally {
                TestServers.im().loseAcks("400070", false);
            }
            // The failure icon is found by its content description, and the dialog's "是" confirms
            // the resend.
            Chats.tapDescribed(chat, "发送失败，点击重发");
            press(ShadowDialog.getLatestDialog(), "是");
            JsonObject again = received(li, 3);
            assertNotNull(again);
            assertEquals("信号不好", again.get("m").getAsString());
            // sent again as a new message; the failed one stays marked
            assertTrue(waitFor(() -> texts(chat).stream().filter("信号不好"::equals).count() == 2));
            assertEquals(1, failedIcons(chat));
        }
    }

    @Test
    public void newMessagesBelowTheScreenShowTheBalloonWhichLeadsToThem() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            li.sendText("400070", "先看这条");
            assertTrue(waitFor(() -> texts(main).contains("先看这条")));
            tap(main, "先看这条");
            FriendChattingActivity chat = open(FriendChattingActivity.class, started(main));
            // Fifteen messages push the list past one screen. The wait below is on the client's
            // message list, not on the screen.
            for (int i = 1; i <= 15; i++)
                li.sendText("400070", "第" + i + "条");
            assertTrue(waitFor(() -> MyApplication.getInstance2().getIMClientManager().getMessagesProvider()
                    .getMessages(chat, "400071").getDataList().stream().anyMatch(m -> "第15条".equals(m.getText()))));
            android.widget.ListView list = chat.findViewById(R.id.chatting_list_view_listView);
            list.setSelection(0); // the user scrolls back to the top
            assertTrue(waitFor(() -> list.getFirstVisiblePosition() == 0));
            // The balloon may already show a count from the fifteen, so the expected label adds 2
            // to it: with before 0 it reads 2条新消息.
            int before = balloonCount(chat);

            li.sendText("400070", "最新的一条");
            li.sendText("400070", "又一条");
            String balloon = (before + 2) + "条新消息";
            assertTrue(screen(chat), waitFor(() -> texts(chat).contains(balloon)));
            tap(chat, balloon);
            // Tapping the balloon brings the newest message into view and hides the balloon, so
            // its count drops to 0.
            assertTrue(screen(chat), waitFor(() -> texts(chat).contains("又一条") && balloonCount(chat) == 0));
        }
    }

    /** The number the new-messages balloon shows (0 when hidden). */
    private static int balloonCount(FriendChattingActivity chat) {
        android.widget.TextView b = chat.findViewById(R.id.chatting_list_view_unreadBallonBtn);
        // A hidden balloon gives 0 without parsing. Shown text such as 3条新消息 gives 3 once the
        // suffix is removed.
        return b.isShown() ? Integer.parseInt(b.getText().toString().replace("条新消息", "")) : 0;
    }

    private static int failedIcons(FriendChattingActivity chat) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // Icons are matched by content description, and only views currently shown are counted.
        chat.getWindow().getDecorView().findViewsWithText(found, "发送失败，点击重发", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        int n = 0;
        for (android.view.View v : found)
            if (v.isShown())
                n++;
        return n;
    }

    private static String Screens_text(FriendChattingActivity chat) {
        // Reads the input field's current text, before it is sent.
        return ((android.widget.TextView) chat.findViewById(R.id.chatting_list_view_msgEdit)).getText().toString();
    }
}
