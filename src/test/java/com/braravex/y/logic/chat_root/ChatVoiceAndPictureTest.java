/*
 * Drives the friend chat of account 400070 while a second client, logged in as 400071, sends and
 * receives voice and picture messages. Each test opens the peer with try-with-resources so it is
 * closed at the end. chatOpenedBy then reaches the chat the way a user does, and media files
 * travel through Attachments uploads and downloads on the servers ChatTest starts. Chat packets go
 * out through the peer's sendChat and come back through Chats.receivedWhileRunning.
 */
package com.braravex.y.logic.chat_root;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.press;
import static com.braravex.y.Screens.screen;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.chat_friend.FriendChattingActivity;
import com.braravex.y.logic.chat_root.sendvoice.SendVoiceHelper;
import com.braravex.y.logic.main.MainActivity;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Voice and pictures in the friend chat of 400070 with 400071: recorded and sent, received and played or shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class ChatVoiceAndPictureTest extends ChatTest {

    /**
     * The conversation row only exists once the peer's text has reached the main screen, so the
     * wait is asserted first and a text that never arrives fails there, not at the tap. open then
     * turns the intent the tap started into a running FriendChattingActivity.
     */
    private static FriendChattingActivity chatOpenedBy(ImPeer li, String text) throws Exception {
        MainActivity main = logIn("400070", "123456");
        li.sendText("400070", text);
        assertTrue(waitFor(() -> texts(main).contains(text)));
        tap(main, text);
        return open(FriendChattingActivity.class, started(main));
    }

    @Test
    public void aVoiceRecordedForTwoSecondsReachesThePeerAndAReceivedOnePlaysFromTheServer() throws Exception {
        // Granting the microphone permission on the shadow application lets the voice dialog start
        // its recorder instead of asking for access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            FriendChattingActivity chat = chatOpenedBy(li, "说句话听听");

            tap(chat, "语音");
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(texts(d).toString(), texts(d).contains("点击\"开始\"录音"));
            press(d, "开始");
            // the microphone (a device: Robolectric's recorder writes nothing) fills the file the recorder was given
            MediaRecorder recorder = ReflectionHelpers.getField(d, "recorder");
            String out = shadowOf(recorder).getOutputPath();
            byte[] sound = "#!AMR\n两秒钟的声音".getBytes(StandardCharsets.UTF_8);
            // These bytes are what the app uploads when the recording ends, so the download
            // checked below must return exactly them.
            Files.write(Paths.get(out), sound);
            // The dialog counts recording seconds. Waiting until it shows 2 gives a two-second
            // voice, which then appears as the "_2.amr" file name and the "2''" row.
            assertTrue(texts(d).toString(), waitFor(() -> texts(d).contains("录音中 2″，点击\"结束\"发送")));
            press(d, "结束");

            // The send completes on the main thread after its upload, so the main looper has to
            // keep running while the peer's packets are polled. In the payload, ty 2 marks a voice
            // and m carries its file name.
            JsonObject got = Chats.receivedWhileRunning(li, 3);
            assertNotNull(got);
            assertEquals(2, got.get("ty").getAsInt());
            String name = got.get("m").getAsString();
            assertTrue(name, name.endsWith("_2.amr"));
            assertArrayEquals(sound, Attachments.download("voice_d", name));
            assertTrue(screen(chat), texts(chat).contains("2''"));

            // 李四 answers with a voice of 3 seconds: tapping it plays it from the server
            byte[] answer = "#!AMR\n三秒钟的回答".getBytes(StandardCharsets.UTF_8);
            // The answer is stored on the server under the peer's id before the chat message names
            // it, so the URL the app builds from that name resolves.
            Attachments.upload("voice_u", "400071", "v1700000000000_3.amr", answer);
            // The 2 here is the same value the sent voice carried as ty, so the app shows the
            // message as a voice row.
            li.sendChat(3, "400070", 2, "v1700000000000_3.amr", null);
            assertTrue(screen(chat), waitFor(() -> texts(chat).contains("3''")));
            String url = SendVoiceHelper.getVoiceDownloadURL(chat, "v1700000000000_3.amr");
            // Robolectric's media player only knows sources registered with media info: here a
            // 3000 ms duration and no preparation delay, so the player the tap creates can start
            // at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
            List<ShadowMediaPlayer> players = new ArrayList<>();
            // Collecting every player created lets the test check that the tap makes exactly one,
            // and that it is started on the server URL.
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
            tap(chat, "3''");
            assertEquals(1, players.size());
            assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
            assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
            // Reading that URL directly shows the server serves the uploaded answer at the address
            // the player was given.
            assertArrayEquals(answer, new URL(url).openStream().readAllBytes());
        }
    }

    @Test
    public void aPictureFromThePeerIsDownloadedAndShownInItsRow() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            FriendChattingActivity chat = chatOpenedBy(li, "给你看看车");

            // A 40 by 30 PNG is uploaded under the peer's id, and type 1 in the chat message below
            // marks it as a picture named by its file name.
            Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            red.compress(Bitmap.CompressFormat.PNG, 100, png);
            Attachments.upload("image_u", "400071", "red_car.png", png.toByteArray());
            li.sendChat(3, "400070", 1, "red_car.png", null);

            // the row shows the downloaded picture (40 by 30), no longer the placeholder
            assertTrue(screen(chat), waitFor(() -> "40x30".equals(Attachments.lastPictureSize(chat))));
        }
    }
}
