package com.braravex.y.logic.sns_group;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.People;
import com.braravex.y.logic.chat_group.GroupChattingActivity;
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

import java.util.List;

/** The groups tab: my groups, a group's chat, creating a group with chosen friends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class GroupsFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    @Test
    public void myGroupsOpenTheirChatAndAGroupIsCreatedWithChosenFriends() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            tab(main, "群聊");
            assertTrue(waitFor(() -> texts(main).containsAll(List.of("周末聚会群", "(3人)", "创建于：2023-03-10 20:15"))));
            People.screenshot(main.getWindow().getDecorView(), "groups");
            tap(main, "周末聚会群");
            Intent chat = started(main);
            assertEquals(GroupChattingActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("1000001", chat.getStringExtra("__gid__"));

            // the title bar's "create" icon: choose 李四, confirm
            People.tapTitleIcon(main);
            GroupMemberActivity create = open(GroupMemberActivity.class, started(main));
            assertTrue(waitFor(() -> texts(create).containsAll(List.of("创建群聊", "李四", "王五"))));
            People.screenshot(create.getWindow().getDecorView(), "group_create");
            tap(create, "李四");
            tap(create, "确定(1)");
            Intent newChat = started(create);
            assertEquals(GroupChattingActivity.class.getName(), newChat.getComponent().getClassName());
            String gid = newChat.getStringExtra("__gid__");
            try {
                // 李四 is told that he is in the new group, which the server keeps with both
                JsonObject invited = People.next(li, 46);
                assertNotNull("李四 was not told", invited);
                assertEquals(gid, JsonParser.parseString(invited.get("data").getAsString()).getAsJsonObject().get("g_id").getAsString());
                String members = People.members(gid);
                assertTrue(members, members.contains("\"400070\"") && members.contains("\"400071\"") && !members.contains("\"400072\""));
                tab(main, "消息");
                tab(main, "群聊");
                String name = newChat.getStringExtra("__gname__");
                assertTrue(waitFor(() -> texts(main).containsAll(List.of(name, "(2人)"))));
            } finally {
                People.removeFromGroup(gid, "400070", "400070");
            }
        }
    }
}
