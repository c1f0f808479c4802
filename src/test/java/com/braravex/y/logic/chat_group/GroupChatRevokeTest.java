/*
 * Checks revoking messages in group 1000001 from the owner's app, while two second clients act as
 * members. The owner revokes a member's message through the chat's long-press popup. Each member
 * must then receive a revoke packet naming that message's fingerprint, and the chat must swap the
 * text for a note. A member's own hand-built revoke packet must produce the same kind of note.
 */
package com.braravex.y.logic.chat_group;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.screen;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static com.braravex.y.logic.chat_root.Chats.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.chat_root.ChatTest;
import com.braravex.y.logic.chat_root.Chats;
import com.braravex.y.logic.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Revoke in 周末聚会群, whose owner 400070 drives the app (400071 and 400072 on the other end). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class GroupChatRevokeTest extends ChatTest {

    @Test
    public void theOwnerRevokesAMembersMessageForEveryoneAndAMembersOwnRevokeShows() throws Exception {
        // Both clients log in before the app, and the try block closes them at the end even if an
        // assertion fails.
        try (ImPeer li = ImPeer.login("400071", "123456"); ImPeer wang = ImPeer.login("400072", "123456")) {
            MainActivity main = logIn("400070", "123456");
            tab(main, "群聊");
            tap(main, "周末聚会群");
            GroupChattingActivity chat = open(GroupChattingActivity.class, started(main));

            // This sends a group message (typeu 44) of type 0 to group 1000001. The returned
            // fingerprint is what the revoke packets must carry later.
            String fp = wang.sendChat(44, "1000001", 0, "这条广告发错群了", "王五");
            assertTrue(screen(chat), waitFor(() -> texts(chat).contains("这条广告发错群了")));
            // the group's owner may revoke any member's message
            Chats.longPressItem(chat, "这条广告发错群了");
            assertTrue(Chats.popupTexts().toString(), Chats.popupTexts().contains("撤回消息"));
            Chats.tapPopup("撤回消息");
            // A member may get other typeu 45 packets first, such as the original message itself.
            // The loop skips them until one has ty 91, or stops at null when nothing more comes.
            for (ImPeer member : List.of(li, wang)) {
                JsonObject got;
                do
                    got = received(member, 45);
                while (got != null && got.get("ty").getAsInt() != 91);
                assertNotNull(got);
                // The m field holds JSON as text, so it is parsed a second time to reach
                // fpForMessage.
                assertEquals(fp, JsonParser.parseString(got.get("m").getAsString()).getAsJsonObject().get("fpForMessage").getAsString());
            }
            assertTrue(screen(chat), waitFor(() -> texts(chat).contains("\"王五\"撤回了一条消息") && !texts(chat).contains("这条广告发错群了")));

            // 李四 takes back his own message
            String mine = li.sendChat(44, "1000001", 0, "周六改周日", "李四");
            assertTrue(screen(chat), waitFor(() -> texts(chat).contains("周六改周日")));
            // The member's revoke is built by hand as a type 91 message whose text is JSON with
            // the revoked message's fingerprint, sender uid and nickname.
            JsonObject meta = new JsonObject();
            meta.addProperty("fpForMessage", mine);
            meta.addProperty("userUidForMessage", "400071");
            meta.addProperty("nickNameForMessage", "李四");
            li.sendChat(44, "1000001", 91, meta.toString(), "李四");
            assertTrue(screen(chat), waitFor(() -> texts(chat).contains("\"李四\"撤回了一条消息") && !texts(chat).contains("周六改周日")));
        }
    }
}
