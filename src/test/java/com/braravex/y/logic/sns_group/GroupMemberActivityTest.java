/*
 * Tests group management against the test server, using ImPeer clients for the other members so
 * the pushes each change sends can be read with People.next. groupInfo waits until the app's
 * groups provider knows the gid, then opens the info screen with the intent IntentFactory builds
 * for it. Members screens are opened from intents the info screen started, and their results are
 * handed back with backTo. note extracts the text m from a push whose data is JSON inside a
 * string. Each test creates its own group through People, and tests that do not dismiss it remove
 * what is left in finally.
 */
package com.braravex.y.logic.sns_group;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.press;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.People;
import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.utils.IntentFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A group's info and members: remove, invite, transfer the ownership, quit, dismiss; each change reaches the members
 * through the server. Each test makes its own group (the seeded one stays as it is).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class GroupMemberActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Starts the shared test server once for all tests in the class.
        TestServers.im();
    }

    @After
    public void releaseIm() {
        // Releases the app's IM SDK after every test; each ImPeer is closed by its try block.
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    /** The group's info screen, as the group chat's info button opens it (QueryGroupInfo). */
    private static GroupInfoActivity groupInfo(MainActivity main, String gid) throws InterruptedException {
        // The group is created on the server outside the app, so the provider may learn of it only
        // after login. Until then getGroupInfoByGid would return null.
        assertTrue(waitFor(() -> MyApplication.getInstance2().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid) != null));
        GroupEntity g = MyApplication.getInstance2().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid);
        return open(GroupInfoActivity.class, IntentFactory.createGroupInfoIntent(main, g));
    }

    /** The group info screen gets back what the members screen that it opened finished with. */
    private static void backTo(GroupInfoActivity info, Intent opened, GroupMemberActivity done) {
        // receiveResult delivers done's result code and intent to info for the intent that opened
        // done, as if done had returned to it.
        shadowOf(info).receiveResult(opened, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private static String note(JsonObject push) {
        // The push's data field is a string holding JSON, so it is parsed again before reading m.
        return JsonParser.parseString(push.get("data").getAsString()).getAsJsonObject().get("m").getAsString();
    }

    @Test
    public void theOwnerRemovesInvitesAndHandsOverTheGroup() throws Exception {
        // Three members, with 400070 as owner, as the info screen's owner line and the owner-only
        // entries confirm.
        String gid = People.createGroup("400070", "400071", "400072");
        try (ImPeer li = ImPeer.login("400071", "123456"); ImPeer wang = ImPeer.login("400072", "123456")) {
            MainActivity main = logIn("400070", "123456");
            GroupInfoActivity info = groupInfo(main, gid);
            People.screenshot(info.getWindow().getDecorView(), "group_info");
            assertTrue(texts(info).toString(), texts(info).containsAll(List.of("群资料", "群主：张三", "群人数：3", "群成员", "邀请好友入群", "转让群主", "解散该群")));

            tap(info, "群成员");
            Intent toMembers = started(info);
            GroupMemberActivity manage = open(GroupMemberActivity.class, toMembers);
            assertTrue(waitFor(() -> texts(manage).containsAll(List.of("管理群员", "张三", "群主", "李四", "王五"))));
            People.screenshot(manage.getWindow().getDecorView(), "group_members");
            // Selecting one member makes the delete button read 删除(1), the count of the selection.
            tap(manage, "王五");
            tap(manage, "删除(1)");
            assertTrue(waitFor(manage::isFinishing));
            // The removed member's peer must get a push. The remaining member's peer gets the
            // removal notice, and the server's member list must no longer hold 400072.
            assertNotNull("王五 was not told", People.next(wang, 49));
            assertEquals("\"王五\"已被群主移出群聊", note(People.next(li, 47)));
            assertFalse(People.members(gid).contains("\"400072\""));
            backTo(info, toMembers, manage);
            // Once the result is handed back, the member count drops from 3 to 2.
            assertTrue(texts(info).toString(), texts(info).contains("群人数：2"));

            tap(info, "邀请好友入群");
            Intent toInvite = started(info);
            GroupMemberActivity invite = open(GroupMemberActivity.class, toInvite);
            // The invite list offers 400072 again but not 400071, who is already a member.
            assertTrue(waitFor(() -> texts(invite).containsAll(List.of("邀请入群", "王五"))));
            assertFalse(texts(invite).contains("李四"));
            tap(invite, "王五");
            tap(invite, "确定(1)");
            assertTrue(waitFor(invite::isFinishing));
            JsonObject invited = People.next(wang, 46);
            assertNotNull("王五 was not invited", invited);
            // The remaining member is told of the invitation, and 400072 is back on the server, so
            // the count returns to 3.
            assertEquals("\"张三\"邀请\"王五\"加入了群聊", note(People.next(li, 47)));
            assertTrue(People.members(gid).contains("\"400072\""));
            backTo(info, toInvite, invite);
            assertTrue(texts(info).toString(), texts(info).contains("群人数：3"));

            tap(info, "转让群主");
            Intent toTransfer = started(info);
            GroupMemberActivity transfer = open(GroupMemberActivity.class, toTransfer);
            assertTrue(waitFor(() -> texts(transfer).containsAll(List.of("选择新群主", "李四", "王五"))));
            tap(transfer, "李四");
            tap(transfer, "确定");
            assertTrue(waitFor(transfer::isFinishing));
            assertEquals("\"李四\"已成为新群主", note(People.next(li, 47)));
            // People.group returns the group as JSON, whose g_owner_user_uid must now be 400071.
            assertEquals("400071", JsonParser.parseString(People.group(gid)).getAsJsonObject().get("g_owner_user_uid").getAsString());
            backTo(info, toTransfer, transfer);
            // Without ownership, the info screen offers quitting instead of transferring or
            // dismissing.
            assertTrue(texts(info).toString(), texts(info).containsAll(List.of("群主：李四", "退出该群")));
            assertFalse(texts(info).contains("转让群主") || texts(info).contains("解散该群"));
        } finally {
            // Clean-up passes 400071, the owner by now, as both uids.
            People.removeFromGroup(gid, "400071", "400071");
        }
    }

    @Test
    public void aMemberQuitsAndTheOwnerIsTold() throws Exception {
        String gid = People.createGroup("400070", "400071");
        try (ImPeer zhang = ImPeer.login("400070", "123456")) {
            // Logs in as the member 400071 while the owner 400070 listens as a peer, so the
            // member's screen shows quitting and no dismissal.
            MainActivity main = logIn("400071", "123456");
            GroupInfoActivity info = groupInfo(main, gid);
            assertFalse(texts(info).contains("解散该群"));
            tap(info, "退出该群");
            press(ShadowDialog.getLatestDialog(), "是");
            assertTrue(waitFor(info::isFinishing));
            assertEquals("\"李四\"已退出群聊", note(People.next(zhang, 47)));
            assertFalse(People.members(gid).contains("\"400071\""));
            // The groups tab must still list 周末聚会群 but no entry with the 2- or 1-member count of
            // the group just left.
            tab(main, "群聊");
            assertTrue(texts(main).contains("周末聚会群"));
            assertFalse(texts(main).toString(), texts(main).contains("(2人)") || texts(main).contains("(1人)"));
        } finally {
            People.removeFromGroup(gid, "400070", "400070");
        }
    }

    @Test
    public void theOwnerDismissesTheGroup() throws Exception {
        String gid = People.createGroup("400070", "400071");
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            GroupInfoActivity info = groupInfo(main, gid);
            tap(info, "解散该群");
            assertTrue(texts(ShadowDialog.getLatestDialog()).contains("解散后所有成员都将被移出此群，确定要解散该群吗？"));
            press(ShadowDialog.getLatestDialog(), "是");
            assertTrue(waitFor(info::isFinishing));
            assertEquals("群主\"张三\"已解散了本群", note(People.next(li, 48)));
            // After dismissal the server no longer has the group, so People.group returns null.
            assertNull(People.group(gid));
        }
    }

    @Test
    public void beingInvitedAndRemovedShowsInTheMembersGroupList() throws Exception {
        // Logs in and loads the groups tab before the group exists, so the new entry and its
        // removal must reach the list while the tab is showing.
        MainActivity main = logIn("400072", "123456");
        tab(main, "群聊");
        assertTrue(waitFor(() -> texts(main).contains("周末聚会群")));
        String gid = People.createGroup("400070", "400072");
        try {
            assertTrue(waitFor(() -> texts(main).containsAll(List.of("王五", "(2人)"))));
            People.removeFromGroup(gid, "400070", "400072");
            // After the owner removes 400072, the two-member entry must disappear from the list.
            assertTrue(waitFor(() -> !texts(main).contains("(2人)")));
        } finally {
            // Clears the rest of the group the same way as in the quit test.
            People.removeFromGroup(gid, "400070", "400070");
        }
    }
}
