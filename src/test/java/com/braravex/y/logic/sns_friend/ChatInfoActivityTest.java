/*
 * Opens the chat info of the one-to-one chat with 400071 after that peer sends a message. It
 * toggles mute and pin and reads both back from storage, checks which screens search and
 * group-start open, and clears the history. It then reopens the chat from the conversation list:
 * the message must be gone and both switches must show the earlier taps. Tapping them again must
 * restore the original values.
 */
package com.braravex.y.logic.sns_friend;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.press;
import static com.braravex.y.Screens.screen;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static com.braravex.y.logic.chat_root.Chats.tapDescribed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.chat_friend.FriendChattingActivity;
import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.utils.PreferencesToolkits;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Chat info of the friend chat with 400071: tone, pin, search and clear the history, a group from this chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class ChatInfoActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    @Test
    public void toneAndPinAreKeptAndAClearedHistoryIsEmptyOnReopening() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            li.sendText("400070", "记得带伞");
            assertTrue(waitFor(() -> texts(main).contains("记得带伞")));
            // The conversation is opened by tapping the received message's text on the main
            // screen.
            tap(main, "记得带伞");
            FriendChattingActivity chat = open(FriendChattingActivity.class, started(main));
            tap(chat, "聊天信息");
            ChatInfoActivity info = open(ChatInfoActivity.class, started(chat));
            assertTrue(screen(info), texts(info).containsAll(List.of("聊天信息", "李四", "发起群聊", "查找聊天记录", "消息免打扰", "置顶聊天", "清空聊天记录")));

            tap(info, "消息免打扰");
            // One tap on "消息免打扰" must turn the chat tone off for 400071 in preferences, and one
            // tap on "置顶聊天" must pin it in the alarms provider.
            assertFalse(PreferencesToolkits.isChatMsgToneOpen(info, "400071"));
            tap(info, "置顶聊天");
            assertTrue(MyApplication.getInstance2().getIMClientManager().getAlarmsProvider().isAlwaysTop4Single("400071"));

            tap(info, "查找聊天记录");
            assertEquals("SearchMsgsDetailActivity", simpleName(started(info)));
            tapDescribed(info, "发起群聊");
            assertEquals("GroupMemberActivity", simpleName(started(info)));

            tap(info, "清空聊天记录");
            // Clearing needs the confirmation dialog's "清空" button; the tap on the item alone only
            // asks.
            press(ShadowDialog.getLatestDialog(), "清空");
            // Both screens are finished so that the chat and its info are built again from stored
            // state, not left over from the earlier instances.
            info.finish();
            chat.finish();

            // on the next load: the switches show what was set, the chat is empty
            tap(main, "李四");
            FriendChattingActivity again = open(FriendChattingActivity.class, started(main));
            // Polls until the cleared message is absent, since the reopened chat may fill in its
            // history after it opens.
            assertTrue(waitFor(() -> !texts(again).contains("记得带伞")));
            tap(again, "聊天信息");
            ChatInfoActivity info2 = open(ChatInfoActivity.class, started(again));
            assertTrue(((CheckBox) info2.findViewById(R.id.sns_chat_info_activity_msgNoPromt_switch)).isChecked());
            assertTrue(((CheckBox) info2.findViewById(R.id.sns_chat_info_activity_top_switch)).isChecked());
            // Tapping each switch a second time must bring the tone back on and the pin off, so
            // the test leaves 400071's stored state as it found it.
            tap(info2, "消息免打扰");
            assertTrue(PreferencesToolkits.isChatMsgToneOpen(info2, "400071"));
            tap(info2, "置顶聊天");
            assertFalse(MyApplication.getInstance2().getIMClientManager().getAlarmsProvider().isAlwaysTop4Single("400071"));
        }
    }

    /**
     * Keeps only what follows the last dot of the component's class name, e.g.
     * "x.y.GroupMemberActivity" gives "GroupMemberActivity".
     */
    private static String simpleName(Intent i) {
        String c = i.getComponent().getClassName();
        return c.substring(c.lastIndexOf('.') + 1);
    }
}
