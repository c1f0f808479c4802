/*
 * Checks video calls between the app, logged in as 400090, and a second IM client logged in as
 * 400091, by sending and reading typed signals through the test IM server. Before each test both
 * accounts log in, and the test waits until the app's friend list shows 400091 online. After each
 * test, any call screen opened by openRoom is torn down, the second client is closed and the SDK
 * released. The tests use kind 17 for calling, 19 for accepting, 20 for refusing, 14 for hanging
 * up and 15 for switching to voice; each signal carries the sender's uid.
 */
package com.braravex.y.logic.chat_friend.vv;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.press;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static com.braravex.y.logic.more.MeScreens.dialog;
import static com.braravex.y.logic.more.MeScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.chat_friend.FriendChattingActivity;
import com.braravex.y.logic.main.MainActivity;
import com.google.gson.JsonObject;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** Video calls between 400090 on the app and 周八 (400091) on a second client: the signals go through the IM server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class VideoCallTest {
    /**
     * The second client, logged in fresh for each test and closed after it.
     */
    private ImPeer zhou;
    private MainActivity portal;

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @Before
    public void logInBoth() throws Exception {
        // Camera and microphone are granted up front, so the call screens' permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        zhou = ImPeer.login("400091", "123456");
        portal = logIn("400090", "123456");
        // Calls are only tried once the app's roster sees 400091 online.
        assertTrue(waitFor(() -> {
            RosterElementEntity f = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getFriendInfoByUid2("400091");
            return f != null && f.isOnline();
        }));
    }

    @After
    public void release() throws Exception {
        // room stays null when a test never opened a call screen; otherwise it is taken down in
        // lifecycle order.
        if (room != null)
            room.pause().stop().destroy();
        zhou.close();
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    /** The next call signal of this kind that the second client gets: its data, or null. */
    private String signal(int typeu) throws InterruptedException {
        // Skips messages of other kinds until next(5) returns null; the data is the uid the app
        // put in the signal.
        for (JsonObject p = zhou.next(5); p != null; p = zhou.next(5))
            if (p.get("type").getAsInt() == 5 && p.get("typeu").getAsInt() == typeu)
                return p.get("data").getAsString();
        return null;
    }

    /** Opens the call screen that the intent names, as the system does; a finished one is destroyed in the end. */
    private VideoActivityNew openRoom(android.content.Intent intent) {
        assertEquals(VideoActivityNew.class.getName(), intent.getComponent().getClassName());
        // Built through a controller, instead of open, and kept in the field so @After can destroy
        // it.
        room = org.robolectric.Robolectric.buildActivity(VideoActivityNew.class, intent).setup();
        return room.get();
    }

    private org.robolectric.android.controller.ActivityController<VideoActivityNew> room;

    /** Calls 周八 as the chat's "视频通话" does; the calling screen. */
    private VideoCallOutActivity callOut() throws InterruptedException {
        FriendChattingActivity.gotoRealtimeVideoChatCall(portal, "400091", "周八");
        VideoCallOutActivity out = open(VideoCallOutActivity.class, started(portal));
        assertTrue(texts(out).toString(), texts(out).containsAll(List.of("周八", "挂断")));
        // Calling sends kind 17 carrying our uid, 400090.
        assertEquals("400090", signal(17));
        assertTrue(waitFor(() -> texts(out).contains("正在等待对方接听…")));
        return out;
    }

    @Test
    public void theFriendAcceptsWeSwitchToVoiceAndHisHangUpEndsTheCall() throws Exception {
        VideoCallOutActivity out = callOut();
        // Accepting (19) makes the calling screen start the call screen and finish itself.
        zhou.send("400090", 19, "400091");
        VideoActivityNew room = openRoom(started(out));
        assertTrue(out.isFinishing());
        assertTrue(VideoActivityNew.isChatting());

        tap(room, "仅语音");
        // Tapping 仅语音 sends kind 15 and changes the screen to its voice state.
        assertEquals("400090", signal(15));
        assertTrue(waitFor(() -> texts(room).contains("语音通话中")));

        zhou.send("400090", 14, "400091");
        assertTrue(waitFor(room::isFinishing));
    }

    @Test
    public void aCallComesWeAcceptAndOurHangUpEndsItForHim() throws Exception {
        zhou.send("400090", 17, "400091");
        // His call (17) makes the app start the incoming-call screen.
        VideoCallComeActivity come = open(VideoCallComeActivity.class, started(portal));
        assertTrue(texts(come).toString(), texts(come).containsAll(List.of("周八", "邀请你视频通话", "拒绝", "接听")));

        tap(come, "接听");
        VideoActivityNew room = openRoom(started(come));
        // Answering sends 19 to him and closes the incoming screen.
        assertEquals("400090", signal(19));
        assertTrue(waitFor(come::isFinishing));

        tap(room, "挂断");
        assertTrue(com.braravex.y.Screens.texts(dialog()).contains("确定要结束通话吗？"));
        // Hanging up asks first; only after 确定 is kind 14 sent and the screen finished.
        press(dialog(), "确定");
        assertEquals("400090", signal(14));
        assertTrue(room.isFinishing());
    }

    @Test
    public void aRejectedCallAndAnUnansweredOneEnd() throws Exception {
        VideoCallOutActivity out = callOut();
        zhou.send("400090", 20, "400091");
        // A refusal (20) closes the calling screen with a toast.
        assertTrue(waitFor(out::isFinishing));
        assertEquals("对方拒绝了视频通话", toast());

        VideoCallOutActivity again = callOut();
        // Advancing the main looper's clock by 31 seconds lets the unanswered call time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(again.isFinishing());
        assertEquals("对方无应答，已取消通话", toast());

        // a call that comes and is refused here: the caller is told
        zhou.send("400090", 17, "400091");
        VideoCallComeActivity come = open(VideoCallComeActivity.class, started(portal));
        // Refusing here sends 20 back to the caller and closes the screen.
        tap(come, "拒绝");
        assertEquals("400090", signal(20));
        assertTrue(come.isFinishing());
    }
}
