/*
 * A Robolectric test logs user 400073 in and feeds a join-group code back to MainActivity as the
 * scan screen's result. It follows the started activities to JoinGroupActivity and joins the
 * group. It then checks the chat intent, the notice another member receives, the server's member
 * list, the joined chat's first line and the groups tab. The IM server is started once for the
 * class and the SDK is released after each test. The finally block takes 400073 out of group
 * 1000001 again.
 */
package com.braravex.y.logic.sns_group;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.People;
import com.braravex.y.logic.chat_group.GroupChattingActivity;
import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.logic.qrcode.utils.QRCodeScheme;
import com.braravex.y.utils.IntentFactory;
import com.google.gson.JsonParser;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;
import com.king.zxing.CameraScan;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

/** Joining a group by its QR code: the group, then joining; the joiner is in the group on both sides. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class JoinGroupActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    @Test
    public void aScannedGroupCodeShowsTheGroupAndJoinsIt() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400073", "123456");
            // the code that 张三 shares for 周末聚会群 (its picture is checked in QRCodeScanActivityTest), handed back by the scan screen
            Intent scanIntent = IntentFactory.createQRCodeScanIntent(main);
            // receiveResult matches the result to this started intent, so MainActivity handles the
            // code as the answer to its own scan request.
            main.startActivityForResult(scanIntent, 1016);
            shadowOf(main).receiveResult(scanIntent, Activity.RESULT_OK,
                    new Intent().putExtra(CameraScan.SCAN_RESULT, QRCodeScheme.constructJoinGroupCodeStr("1000001", "400070")));
            // MainActivity may start more than one activity from the result. The loop skips
            // started intents until the join screen's intent, and stops at null if none comes.
            Intent next;
            do {
                next = started(main);
            } while (next != null && !JoinGroupActivity.class.getName().equals(next.getComponent().getClassName()));
            JoinGroupActivity join = open(JoinGroupActivity.class, next);
            try {
                // The join screen must show the group as fetched from the server: its name and its
                // three members.
                assertTrue(waitFor(() -> texts(join).containsAll(List.of("加入群聊", "周末聚会群", "共3人", "加入该群"))));
                People.screenshot(join.getWindow().getDecorView(), "join_group");
                tap(join, "加入该群");
                Intent chat;
                // Skips the same way as above, keeping only the group chat intent.
                do {
                    chat = started(join);
                } while (chat != null && !GroupChattingActivity.class.getName().equals(chat.getComponent().getClassName()));
                assertEquals(GroupChattingActivity.class.getName(), chat.getComponent().getClassName());
                assertEquals("1000001", chat.getStringExtra("__gid__"));

                // the other members (李四) are told, and the server has 赵六 in the group
                assertEquals("\"赵六\"通过扫描\"张三\"分享的二维码加入了群聊", JsonParser.parseString(
                        People.next(li, 47).get("data").getAsString()).getAsJsonObject().get("m").getAsString());
                // The server must now list 400073 in the group, and the local groups provider must
                // also know the group.
                assertTrue(People.members("1000001").contains("\"400073\""));
                assertTrue(MyApplication.getInstance2().getIMClientManager().getGroupsProvider().getGroupInfoByGid("1000001") != null);

                // the joined chat tells how he joined (nobody invited him), and his 群聊 tab lists the group once
                GroupChattingActivity joined = open(GroupChattingActivity.class, chat);
                // The chat's line must give the way he joined and a count of four, the three
                // seeded members plus the joiner.
                assertTrue(waitFor(() -> texts(joined).contains("你通过扫描\"张三\"分享的二维码加入群聊，当前群聊参与者共4人。")));
                // The whole text list is the failure message, so a failure shows what the chat
                // held.
                assertFalse(texts(joined).toString(), texts(joined).toString().contains("邀请您加入了群聊"));
                tab(main, "群聊");
                assertTrue(waitFor(() -> texts(main).contains("(4人)")));
                // Collections.frequency counts exact matches of the name among the tab's texts, so
                // the group must appear exactly once.
                assertEquals(texts(main).toString(), 1, Collections.frequency(texts(main), "周末聚会群"));
            } finally {
                // Takes 400073 out of the group again, so the seeded group is back to three
                // members for other tests.
                People.removeFromGroup("1000001", "400073", "400073");
            }
        }
    }
}
