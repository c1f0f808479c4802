/*
 * Runs group chat scenarios with the app logged in as 400070 and second clients standing in for
 * other users. A message sent from the app is checked on each client as a typeu 45 packet, whose m
 * is the text, t the target and f the sender uid. Client messages go out through sendChat with
 * typeu 44. One test creates a group, invites to it and dismisses it through REST calls 1017/1/4,
 * 5 and 6. Another checks the send-rate limit against the main looper's clock, and the last uses
 * the world channel, whose target is -1.
 */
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
import static org.junit.Assert.assertFalse;
import static com.braravex.y.Screens.screen;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.chat_root.ChatTest;
import com.braravex.y.logic.chat_root.Chats;
import com.braravex.y.logic.main.MainActivity;
import com.google.gson.JsonObject;
import com.valvotra.htjxuser.application.MyApplication;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.List;

/** Group chat in 周末聚会群 (400070 in the app, 400071 and 400072 on the other end). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class GroupChattingActivityTest extends ChatTest {

    @Test
    public void aMessageReachesEveryMemberAndTheirAnswersShowWithTheirNames() throws Exception {
        // The members log in before the app, so both are online when the app's message goes out.
        try (ImPeer li = ImPeer.login("400071", "123456"); ImPeer wang = ImPeer.login("400072", "123456")) {
            MainActivity main = logIn("400070", "123456");
            tab(main, "群聊");
            tap(main, "周末聚会群");
            GroupChattingActivity chat = open(GroupChattingActivity.class, started(main));
            assertTrue(texts(chat).toString(), texts(chat).contains("周末聚会群"));

            type(chat, "输入消息", "今晚七点聚餐");
            tap(chat, "发送");
            // Every member must get the same packet, with the text, the group id 1000001 as target
            // and 400070 as sender.
            for (ImPeer member : List.of(li, wang)) {
                JsonObject got = received(member, 45);
                assertNotNull(got);
                assertEquals("今晚七点聚餐", got.get("m").getAsString());
                assertEquals("1000001", got.get("t").getAsString());
                assertEquals("400070", got.get("f").getAsString());
            }
            assertTrue(waitFor(() -> texts(chat).contains("今晚七点聚餐")));

            // The arguments are typeu 44, group 1000001, message type 0, the text, then the
            // sender's nickname, which the chat must show beside the text.
            wang.sendChat(44, "1000001", 0, "收到，准时到", "王五");
            assertTrue(texts(chat).toString(), waitFor(() -> texts(chat).containsAll(List.of("王五", "收到，准时到"))));
            // the other member gets it too
            JsonObject atLi = received(li, 45);
            assertNotNull(atLi);
            assertEquals("收到，准时到", atLi.get("m").getAsString());
        }
    }

    @Test
    public void aGroupsSystemNotesShowAndItsDismissalRemovesIt() throws Exception {
        MainActivity main = logIn("400070", "123456");
        // 李四 makes a group with 张三 in it: it comes to the app
        JsonObject create = new JsonObject();
        create.addProperty("owner_uid", "400071");
        create.addProperty("owner_nickname", "李四");
        com.google.gson.JsonArray members = new com.google.gson.JsonArray();
        for (String uid : List.of("400071", "400070")) {
            JsonObject m = new JsonObject();
            m.addProperty("user_uid", uid);
            members.add(m);
        }
        create.add("members", members);
        // REST call 1017/1/4 creates the group from the owner and the member objects. It returns
        // JSON text whose g_id is the new group's id.
        String gid = com.google.gson.JsonParser.parseString(Chats.rest(1017, 1, 4, create)).getAsJsonObject().get("g_id").getAsString();
        // This waits until the app's group list holds the new gid before the invite, so the
        // following note belongs to a group the app knows.
        assertTrue(waitFor(() -> MyApplication.getInstance2().getIMClientManager().getGroupsProvider().isInGroupList(gid)));

        // 李四 invites 王五: the note shows in the chat
        JsonObject invite = new JsonObject();
        invite.addProperty("g_id", gid);
        invite.addProperty("inviter_uid", "400071");
        invite.addProperty("inviter_nickname", "李四");
        invite.addProperty("invite_type", "0");
        // Unlike the creation's member objects, invite rows are arrays of gid, uid and nickname.
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        com.google.gson.JsonArray row = new com.google.gson.JsonArray();
        row.add(gid);
        row.add("400072");
        row.add("王五");
        rows.add(row);
        invite.add("members", rows);
        // Call 1017/1/5 is expected to return "1" for the accepted invite.
        assertEquals("1", Chats.rest(1017, 1, 5, invite));
        String note = "\"李四\"邀请\"王五\"加入了群聊";
        // The group was created without a name, and the list must show it as 李四、张三 together with
        // the invite note.
        assertTrue(texts(main).toString(), waitFor(() -> texts(main).containsAll(List.of("李四、张三", note))));
        tap(main, note);
        GroupChattingActivity chat = open(GroupChattingActivity.class, started(main));
        assertTrue(screen(chat), waitFor(() -> texts(chat).containsAll(List.of("李四、张三", note))));

        // the owner dismisses it: the note shows and the group leaves the list
        JsonObject quit = new JsonObject();
        quit.addProperty("g_id", gid);
        quit.addProperty("operator_uid", "400071");
        quit.addProperty("operator_nickname", "李四");
        com.google.gson.JsonArray self = new com.google.gson.JsonArray();
        com.google.gson.JsonArray me = new com.google.gson.JsonArray();
        me.add(gid);
        me.add("400071");
        me.add("李四");
        self.add(me);
        quit.add("members", self);
        // The operator is the owner and removes only himself, which the test expects to dismiss
        // the group.
        assertEquals("1", Chats.rest(1017, 1, 6, quit));
        assertTrue(waitFor(() -> !MyApplication.getInstance2().getIMClientManager().getGroupsProvider().isInGroupList(gid)));
        assertTrue(screen(chat), waitFor(() -> texts(chat).contains("群主\"李四\"已解散了本群")));
    }

    @Test
    public void thirdMessageWithinSixSecondsStopsSpeechForThirtySeconds() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            tab(main, "群聊");
            tap(main, "周末聚会群");
            GroupChattingActivity chat = open(GroupChattingActivity.class, started(main));
            // The three sends follow each other at once, and each is confirmed at 李四 before the
            // next is typed.
            for (String m : List.of("一", "二", "三")) {
                type(chat, "输入消息", m);
                tap(chat, "发送");
                assertEquals(m, received(li, 45).get("m").getAsString());
            }
            // A 30 on screen is taken as the start of the 30-second ban.
            assertTrue(screen(chat), waitFor(() -> texts(chat).contains("30")));
            type(chat, "输入消息", "四");
            tap(chat, "发送");
            assertEquals("发言太频繁，请稍后再发", ShadowToast.getTextOfLatestToast());
            // No fourth packet may reach 李四 while the ban holds.
            assertEquals(null, received(li, 45, 2));

            // Advancing the main looper by 32 seconds moves past the 30-second ban with two
            // seconds to spare.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
            assertFalse(texts(chat).contains("30"));
            // The refused text 四 stays in the input, so tapping send alone sends it.
            tap(chat, "发送");
            assertEquals("四", received(li, 45).get("m").getAsString());
        }
    }

    @Test
    public void theWorldChannelReachesEveryoneOnline() throws Exception {
        // 400073 (赵六) is not in group 1000001, so only the world channel reaches him.
        try (ImPeer li = ImPeer.login("400071", "123456"); ImPeer zhao = ImPeer.login("400073", "123456")) {
            MainActivity main = logIn("400070", "123456");
            // Target -1 is the world channel, which the app lists as 世界频道 with a preview of sender
            // and text.
            zhao.sendChat(44, "-1", 0, "有人一起拼车吗", "赵六");
            assertTrue(texts(main).toString(), waitFor(() -> texts(main).containsAll(List.of("世界频道", "赵六: 有人一起拼车吗"))));
            tap(main, "世界频道");
            GroupChattingActivity world = open(GroupChattingActivity.class, started(main));
            assertTrue(screen(world), waitFor(() -> texts(world).containsAll(List.of("赵六", "有人一起拼车吗"))));
            type(world, "输入消息", "我去，周六早上");
            tap(world, "发送");
            // Every online client, including 赵六 who started the thread, must get the app's reply
            // with target -1.
            for (ImPeer p : List.of(li, zhao)) {
                JsonObject got = received(p, 45);
                if (got != null && got.get("m").getAsString().equals("有人一起拼车吗"))
                    got = received(p, 45); // 李四 got 赵六's message first
                assertNotNull(got);
                assertEquals("-1", got.get("t").getAsString());
                assertEquals("我去，周六早上", got.get("m").getAsString());
            }
        }
    }
}
