package com.braravex.y.logic.chat_friend.vv;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.logic.more.MeScreens.dialog;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static com.braravex.y.logic.more.MeScreens.tapIn;
import static com.braravex.y.logic.more.MeScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.chat_friend.FriendChattingActivity;
import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.logic.more.MeScreens;
import com.google.gson.JsonObject;
import com.valvotra.htjxuser.R;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import net.x52im.rainbowav.sdk.P2PController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Real-time voice calls between 400090 on the app and 周八 (400091) on a second client: the signals (31-35, and the AV engine's "answered") go through the IM server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class VoiceCallTest {
    private ImPeer zhou;
    private MainActivity portal;

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @Before
    public void logInBoth() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        zhou = ImPeer.login("400091", "123456");
        portal = logIn("400090", "123456");
        assertTrue(waitFor(() -> {
            RosterElementEntity f = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getFriendInfoByUid2("400091");
            return f != null && f.isOnline();
        }));
    }

    @After
    public void release() throws Exception {
        zhou.close();
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    /** The next call signal of this kind that the second client gets: its data, or null. */
    private String signal(int typeu) throws InterruptedException {
        for (JsonObject p = zhou.next(5); p != null; p = zhou.next(5))
            if (p.get("type").getAsInt() == 5 && p.get("typeu").getAsInt() == typeu)
                return p.get("data").getAsString();
        return null;
    }

    /** Calls 周八 as the chat's "语音通话" does; the calling dialog. */
    private VoiceCallOutDialog callOut() throws InterruptedException {
        VoiceCallOutDialog out = new VoiceCallOutDialog(portal, "400091");
        out.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(out).toString(), texts(out).containsAll(List.of("周八", "正在呼叫，等待对方接听…", "挂断")));
        assertEquals("400090", signal(31));
        return out;
    }

    @Test
    public void aCallOutIsRejectedHungUpOrLeftUnanswered() throws Exception {
        VoiceCallOutDialog out = callOut();
        zhou.send("400090", 34, "400091");
        assertTrue(waitFor(() -> !out.isShowing()));
        assertEquals("对方拒绝了语音通话", toast());

        VoiceCallOutDialog hungUp = callOut();
        tapIn(hungUp, "挂断");
        assertFalse(hungUp.isShowing());
        assertEquals("400090", signal(32));

        VoiceCallOutDialog unanswered = callOut();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(unanswered.isShowing());
        assertEquals("400090", signal(32));
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("对方无应答，已取消通话"));
    }

    @Test
    public void anIncomingCallOpensTheChatRingsAndIsRejectedOrWithdrawn() throws Exception {
        // on the portal, a call opens the chat with the caller, where it rings
        zhou.send("400090", 31, "400091");
        Intent chat = started(portal);
        assertEquals(FriendChattingActivity.class.getName(), chat.getComponent().getClassName());

        // the ringing dialog, as the chat shows it, with the default settings: it rings with the call tone, over and over
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        VoiceCallComeDialog come = new VoiceCallComeDialog(portal, "400091");
        come.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(come).toString(), texts(come).containsAll(List.of("周八", "邀请你语音通话", "拒绝", "接听")));
        assertTrue(VoiceCallComeDialog.isBeCalling());
        MediaPlayer ring = players.stream().filter(p -> shadowOf(p).getSourceResId() == R.raw.audio_calling2).findFirst().orElseThrow();
        assertTrue(ring.isPlaying() && ring.isLooping());
        tapIn(come, "拒绝");
        assertFalse(ring.isPlaying());
        assertEquals("400090", signal(34));
        assertFalse(come.isShowing());

        VoiceCallComeDialog withdrawn = new VoiceCallComeDialog(portal, "400091");
        withdrawn.show();
        shadowOf(Looper.getMainLooper()).idle();
        zhou.send("400090", 32, "400091");
        assertTrue(waitFor(() -> !withdrawn.isShowing()));
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("对方已取消语音通话"));
    }

    /** The chat shows the running call's bar ("语音通话中 mm:ss" and 挂断). */
    private static boolean talking(FriendChattingActivity chat) {
        return texts(chat).stream().anyMatch(t -> t.startsWith("语音通话中"));
    }

    @Test
    public void aCallIsAnsweredOnEitherSideAndEitherHangUpEndsIt() throws Exception {
        // 周八 calls: the chat with him opens and rings; we answer
        zhou.send("400090", 31, "400091");
        FriendChattingActivity chat = open(FriendChattingActivity.class, started(portal));
        Dialog come = dialog();
        assertTrue(texts(come).toString(), texts(come).containsAll(List.of("周八", "接听")));
        tapIn(come, "接听");
        assertTrue(waitFor(() -> !come.isShowing()));
        // his client learns it from the engine (event 2, "voice call answered"); our chat shows the call running
        assertEquals("2", signal(P2PController.ENGINE_TYPEU));
        assertTrue(waitFor(() -> talking(chat)));
        // he hangs up: the call ends here too
        zhou.send("400090", 35, "400091");
        assertTrue(waitFor(() -> !talking(chat)));
        assertEquals("对方已挂断", toast());

        // we call him from the chat's "更多" panel; his engine answers: the calling dialog closes, the call runs
        tap(chat, "更多");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        com.braravex.y.logic.chat_root.Chats.tapItem(chat, "语音聊天");
        Dialog out = dialog();
        assertTrue(texts(out).toString(), texts(out).contains("正在呼叫，等待对方接听…"));
        assertEquals("400090", signal(31));
        zhou.send("400090", P2PController.ENGINE_TYPEU, "2");
        assertTrue(waitFor(() -> !out.isShowing()));
        assertTrue(waitFor(() -> talking(chat)));
        // we hang up: he is told, and the bar goes
        tap(chat, "挂断");
        assertEquals("400090", signal(35));
        assertFalse(talking(chat));
    }
}
