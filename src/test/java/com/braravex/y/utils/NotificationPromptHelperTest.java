/*
 * A Robolectric test puts the logged-in app in the background and has two peers send it a chat
 * text, a friend request and typed messages. It then finds each posted notification by its title
 * and checks the notification's text and the activity its content intent opens. titled and tapped
 * read Robolectric's record of posted notifications and the intent saved in each PendingIntent, so
 * nothing is actually tapped. The IM server starts once for the class and the SDK is released
 * after each test.
 */
package com.braravex.y.utils;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.chat_friend.FriendChattingActivity;
import com.braravex.y.logic.chat_friend.vv.VideoCallComeActivity;
import com.braravex.y.logic.more.MeScreens;
import com.braravex.y.logic.sns_friend.FriendsReqListActivity;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** With the app in the background, a message, a friend request, a video and a voice call each post a notification that opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class NotificationPromptHelperTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    /** The notification whose title is this, or null. */
    private static Notification titled(String title) {
        // Scans every notification posted so far and returns the first whose title matches.
        // String.valueOf turns a missing title into the text "null", so such a notification simply
        // does not match.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications())
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))))
                return n;
        return null;
    }

    /** What tapping the notification opens. */
    private static Intent tapped(Notification n) {
        // getSavedIntent reads the intent the PendingIntent was made with, without sending it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void aMessageARequestAndACallInTheBackgroundEachPostANotification() throws Exception {
        // The watcher is made before login and used after it to move the app to the background,
        // which the assertion below checks.
        MeScreens.Tasks tasks = MeScreens.Tasks.watch();
        logIn("400090", "123456");
        tasks.toBackground();
        assertTrue(!MyApplication.getInstance2().isAppInForeground());

        // Both peers are closed at the end of the try, also when an assertion fails.
        try (ImPeer zhou = ImPeer.login("400091", "123456"); ImPeer zhao = ImPeer.login("400073", "123456")) {
            zhou.sendText("400090", "晚上一起吃饭吗？");
            // Notifications arrive asynchronously, so the test polls by title, then looks the
            // notification up again once it exists.
            assertTrue(waitFor(() -> titled("周八") != null));
            Notification msg = titled("周八");
            assertEquals("晚上一起吃饭吗？", String.valueOf(msg.extras.getCharSequence(Notification.EXTRA_TEXT)));
            assertEquals(FriendChattingActivity.class.getName(), tapped(msg).getComponent().getClassName());

            zhao.requestFriend("400090", "你好，我是赵六");
            assertTrue(waitFor(() -> titled("好友请求") != null));
            Notification req = titled("好友请求");
            assertEquals("\"赵六\"(400073)请求加你为好友", String.valueOf(req.extras.getCharSequence(Notification.EXTRA_TEXT)));
            assertEquals(FriendsReqListActivity.class.getName(), tapped(req).getComponent().getClassName());

            // Type 17 sent as 400091 must bring the video request notification. Its intent must
            // carry extras for the incoming-call screen.
            zhou.send("400090", 17, "400091");
            assertTrue(waitFor(() -> titled("视频聊天请求") != null));
            Notification call = titled("视频聊天请求");
            assertEquals("周八请求与你视频聊天", String.valueOf(call.extras.getCharSequence(Notification.EXTRA_TEXT)));
            Intent come = tapped(call);
            assertEquals(VideoCallComeActivity.class.getName(), come.getComponent().getClassName());
            assertNotNull(come.getExtras());
            zhou.send("400090", 18, "400091");

            // Type 31 must bring the voice request notification. Tapping that notification opens
            // the friend chat, not a call screen.
            zhou.send("400090", 31, "400091");
            assertTrue(waitFor(() -> titled("语音聊天请求") != null));
            Notification voice = titled("语音聊天请求");
            assertEquals("周八请求与你语音聊天", String.valueOf(voice.extras.getCharSequence(Notification.EXTRA_TEXT)));
            assertEquals(FriendChattingActivity.class.getName(), tapped(voice).getComponent().getClassName());
            zhou.send("400090", 32, "400091");
        }
    }
}
