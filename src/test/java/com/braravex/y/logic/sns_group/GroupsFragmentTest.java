/*
 * Robolectric tests drive the real groups screens against the IM server, which is started once for
 * the class, and log in as user 400070. They check the 群聊 tab's list, the chat intent a row
 * starts, creating a group with a chosen friend, and the group picture. Each test that creates or
 * changes a group on the server takes its user out of that group in a finally block, and the IM
 * SDK is released after each test. Picture checks fetch the server's bitmap through served, then
 * compare four sampled points with the bitmap in the row's image view, allowing a tolerance per
 * colour channel in near.
 */
package com.braravex.y.logic.sns_group;

import static com.braravex.y.Screens.find;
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.People;
import com.braravex.y.logic.chat_group.GroupChattingActivity;
import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.utils.IntentFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** The groups tab: my groups, a group's chat, creating a group with chosen friends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class GroupsFragmentTest {

    /**
     * Calls TestServers.im once for the class, before any test logs in.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    /**
     * Releases the IM SDK after each test, so each test's login begins on a client that the test
     * before it has released.
     */
    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    @Test
    public void myGroupsOpenTheirChatAndAGroupIsCreatedWithChosenFriends() throws Exception {
        // A second user, 400071, is logged in as a peer so it can receive the notice about the new
        // group. Try-with-resources closes it when the test ends, even if an assertion fails.
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            tab(main, "群聊");
            // waitFor polls until the list holds the seeded group's name, its member count and its
            // creation line. Asserting on its result turns a time-out into a test failure.
            assertTrue(waitFor(() -> texts(main).containsAll(List.of("周末聚会群", "(3人)", "创建于：2023-03-10 20:15"))));
            People.screenshot(main.getWindow().getDecorView(), "groups");
            tap(main, "周末聚会群");
            // The tap on the row must start the group chat with the group id in the __gid__ extra.
            // started returns the intent that the activity started.
            Intent chat = started(main);
            assertEquals(GroupChattingActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("1000001", chat.getStringExtra("__gid__"));

            // the title bar's "create" icon: choose 李四, confirm
            People.tapTitleIcon(main);
            // The create icon starts GroupMemberActivity, and open builds that activity from the
            // started intent, as the system would.
            GroupMemberActivity create = open(GroupMemberActivity.class, started(main));
            assertTrue(waitFor(() -> texts(create).containsAll(List.of("创建群聊", "李四", "王五"))));
            People.screenshot(create.getWindow().getDecorView(), "group_create");
            tap(create, "李四");
            // The confirm button's label counts the chosen friends, so after one choice it reads
            // 确定(1).
            tap(create, "确定(1)");
            Intent newChat = started(create);
            assertEquals(GroupChattingActivity.class.getName(), newChat.getComponent().getClassName());
            // The new group's id is only known from the chat intent, and the finally below needs
            // it to clean up.
            String gid = newChat.getStringExtra("__gid__");
            try {
                // 李四 is told that he is in the new group, which the server keeps with both
                JsonObject invited = People.next(li, 46);
                assertNotNull("李四 was not told", invited);
                assertEquals(gid, JsonParser.parseString(invited.get("data").getAsString()).getAsJsonObject().get("g_id").getAsString());
                String members = People.members(gid);
                // The member list must hold the creator and the chosen friend but not the unchosen
                // 400072. The quotes keep one id from matching inside a longer one.
                assertTrue(members, members.contains("\"400070\"") && members.contains("\"400071\"") && !members.contains("\"400072\""));
                // Switching to another tab and back shows the groups list anew, so the new group
                // with its two members must appear in it.
                tab(main, "消息");
                tab(main, "群聊");
                String name = newChat.getStringExtra("__gname__");
                assertTrue(waitFor(() -> texts(main).containsAll(List.of(name, "(2人)"))));
            } finally {
                // Runs whatever happened above, so the new group does not stay in 400070's list
                // for later tests.
                People.removeFromGroup(gid, "400070", "400070");
            }
        }
    }

    @Test
    public void myGroupsShowTheirPictureFromTheServer() throws Exception {
        MainActivity main = logIn("400070", "123456");
        tab(main, "群聊");
        assertTrue(waitFor(() -> texts(main).contains("周末聚会群")));
        // the server draws the group's picture from its three members (a tile each, the fourth place empty)
        Bitmap served = served("1000001");
        // The seeded picture's top-left tile must differ from the tiles to its right and below it.
        // Otherwise comparing sampled points could not tell one picture from another.
        assertTrue(!near(served.getPixel(30, 30), served.getPixel(90, 30)) && !near(served.getPixel(30, 30), served.getPixel(90, 90)));
        assertTrue(waitFor(() -> showsPicture(main, "周末聚会群", served)));
        People.screenshot(main.getWindow().getDecorView(), "groups_avatar");
    }

    @Test
    public void aGroupsPictureFollowsItsMembers() throws Exception {
        // A new two-member group is created on the server, so a third member can be added without
        // changing the seeded group.
        String gid = People.createGroup("400070", "400071");
        try {
            // The row is found by the group's name, which the server chose, so the name is read
            // back from the server's record.
            String name = JsonParser.parseString(People.group(gid)).getAsJsonObject().get("g_name").getAsString();
            MainActivity main = logIn("400070", "123456");
            tab(main, "群聊");
            Bitmap two = served(gid);
            assertTrue(waitFor(() -> showsPicture(main, name, two)));

            // the owner invites 王五 from the group's info: the server draws the picture anew, the list shows it
            GroupInfoActivity info = open(GroupInfoActivity.class, IntentFactory.createGroupInfoIntent(main,
                    MyApplication.getInstance2().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid)));
            // The info screen was built from the group record held by the groups provider. Tapping
            // invite there starts the member chooser.
            tap(info, "邀请好友入群");
            GroupMemberActivity invite = open(GroupMemberActivity.class, started(info));
            assertTrue(waitFor(() -> texts(invite).contains("王五")));
            tap(invite, "王五");
            tap(invite, "确定(1)");
            // The chooser finishing marks the invitation as done. The info screen is then finished
            // by hand.
            assertTrue(waitFor(invite::isFinishing));
            info.finish();
            Bitmap three = served(gid);
            // The bottom-left sample at (30, 90) must differ between the two-member and
            // three-member pictures, which shows the server drew the picture anew.
            assertTrue(!near(two.getPixel(30, 90), three.getPixel(30, 90)));
            tab(main, "消息");
            tab(main, "群聊");
            assertTrue(waitFor(() -> showsPicture(main, name, three)));
        } finally {
            People.removeFromGroup(gid, "400070", "400070");
        }
    }

    /** The group's picture as the server serves it at the address the app builds. */
    private static Bitmap served(String gid) throws Exception {
        // assertNotNull fails the test if the stream does not decode to a bitmap. The try closes
        // the stream either way.
        try (InputStream in = new URL(GroupsFragment.getGroupAvatarDownloadURL(gid)).openStream()) {
            Bitmap b = BitmapFactory.decodeStream(in);
            assertNotNull(b);
            return b;
        }
    }

    /** Whether the row of the group named so shows this picture (its four quarters of the same colours). */
    private static boolean showsPicture(MainActivity main, String name, Bitmap served) {
        // Returns false rather than failing while the row is not yet shown, so waitFor keeps
        // polling.
        View row = find(main, name);
        if (row == null)
            return false;
        // Climbs the parents of the matched text up to the row's content layout, where the row's
        // image view is looked up.
        while (row.getId() != R.id.groupchat_groups_list_item_contentLL)
            row = (View) row.getParent();
        Bitmap shown = shown(row.findViewById(R.id.groupchat_groups_list_item_imageView));
        if (shown == null)
            return false;
        // The points at 27% and 73% of each side fall inside each quarter, away from the tile
        // edges. Because they scale with each bitmap's size, pictures of different sizes still
        // compare: on a 120-pixel square they are (32, 32), (87, 32), (32, 87) and (87, 87).
        float[][] places = {{0.27f, 0.27f}, {0.73f, 0.27f}, {0.27f, 0.73f}, {0.73f, 0.73f}};
        for (float[] p : places)
            if (!near(served.getPixel((int) (p[0] * served.getWidth()), (int) (p[1] * served.getHeight())),
                    shown.getPixel((int) (p[0] * shown.getWidth()), (int) (p[1] * shown.getHeight()))))
                return false;
        return true;
    }

    /** The picture that Glide put into the view (the end of its cross-fade), or null while it shows none. */
    private static Bitmap shown(ImageView v) {
        Drawable d = v.getDrawable();
        // While a cross-fade runs, the view holds a TransitionDrawable, and its last layer is the
        // picture fading in.
        if (d instanceof TransitionDrawable)
            d = ((TransitionDrawable) d).getDrawable(((TransitionDrawable) d).getNumberOfLayers() - 1);
        // Any drawable other than a bitmap counts as no picture yet.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /**
     * Compares blue, green and red (shifts 0, 8 and 16) and ignores alpha; each channel must be
     * within 40. For example, 0xFF5080C0 and 0xFF6070A0 differ by 32, 16 and 16, so they are near.
     */
    private static boolean near(int a, int b) {
        for (int shift = 0; shift <= 16; shift += 8)
            if (Math.abs(((a >> shift) & 0xFF) - ((b >> shift) & 0xFF)) > 40)
                return false;
        return true;
    }
}
