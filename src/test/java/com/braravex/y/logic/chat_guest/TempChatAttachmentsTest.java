package com.braravex.y.logic.chat_guest;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.screen;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.braravex.y.Screens.press;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.chat_root.Attachments;
import com.braravex.y.logic.chat_root.ChatTest;
import com.braravex.y.logic.chat_root.Chats;
import com.braravex.y.logic.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The attachments of the guest chat (a recorded short video too): 400070 in the app, 400073 (not a friend) on the other end, through the guest relay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class TempChatAttachmentsTest extends ChatTest {

    /** The next guest chat packet (typeu 43) 赵六 gets, sent by 400070 with this message type. */
    private static JsonObject next(ImPeer zhao, int ty) throws InterruptedException {
        JsonObject got = Chats.receivedWhileRunning(zhao, 43);
        assertNotNull(got);
        assertEquals("400070", got.get("f").getAsString());
        assertEquals(ty, got.get("ty").getAsInt());
        return got;
    }

    @Test
    public void eachAttachmentReachesTheGuestAndTheGuestsShowInTheChat() throws Exception {
        try (ImPeer zhao = ImPeer.login("400073", "123456")) {
            MainActivity main = logIn("400070", "123456");
            zhao.sendChat(42, "400070", 0, "车的资料发我看看", "赵六");
            assertTrue(waitFor(() -> texts(main).contains("车的资料发我看看")));
            tap(main, "车的资料发我看看");
            TempChattingActivity chat = open(TempChattingActivity.class, started(main));

            File png = Attachments.picture("guest_car.png", 40, 30);
            Attachments.sendPicture(chat, png);
            assertArrayEquals(Files.readAllBytes(png.toPath()), Attachments.download("image_d", next(zhao, 1).get("m").getAsString()));

            byte[] sound = "#!AMR\n两秒钟的介绍".getBytes(StandardCharsets.UTF_8);
            Attachments.sendVoice(chat, sound);
            assertArrayEquals(sound, Attachments.download("voice_d", next(zhao, 2).get("m").getAsString()));

            File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "车辆配置.txt");
            Files.write(doc.toPath(), "车型：轿车\n排量：1.5T\n颜色：白色\n".repeat(200).getBytes(StandardCharsets.UTF_8));
            Attachments.sendFile(chat, doc);
            JsonObject file = JsonParser.parseString(next(zhao, 5).get("m").getAsString()).getAsJsonObject();
            assertEquals("车辆配置.txt", file.get("fileName").getAsString());
            assertArrayEquals(Files.readAllBytes(doc.toPath()), Attachments.downloadBig(file.get("fileMd5").getAsString()));

            Attachments.sendLocation(chat, "人民广场", "黄浦区人民大道", "121.4737", "31.2304");
            assertEquals("人民广场", JsonParser.parseString(next(zhao, 8).get("m").getAsString()).getAsJsonObject().get("locationTitle").getAsString());

            // 更多 → 短视频: the recorder (a device) answers with what it recorded, 确定 sends it
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "recorded.mp4");
            byte[] clipBytes = "三秒钟的看车视频".repeat(100).getBytes(StandardCharsets.UTF_8);
            Files.write(video.toPath(), clipBytes);
            tap(chat, "更多");
            assertTrue(waitFor(() -> texts(chat).contains("短视频")));
            Chats.tapItem(chat, "短视频");
            Intent record = started(chat);
            shadowOf(chat).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("path", video.getPath()).putExtra("duration", 3000L));
            press(ShadowDialog.getLatestDialog(), "确定");
            JsonObject clip = JsonParser.parseString(next(zhao, 6).get("m").getAsString()).getAsJsonObject();
            assertEquals(clipBytes.length, clip.get("fileLength").getAsLong());
            assertArrayEquals(clipBytes, Attachments.downloadBig(clip.get("fileMd5").getAsString()));

            List<String> confirm = Attachments.sendCard(chat, "王五");
            assertTrue(confirm.toString(), confirm.containsAll(List.of("赵六", "王五")));
            assertEquals("400072", JsonParser.parseString(next(zhao, 7).get("m").getAsString()).getAsJsonObject().get("uid").getAsString());
            assertTrue(screen(chat), waitFor(() -> texts(chat).containsAll(List.of("人民广场", "00:03", "王五"))));

            // 赵六's attachments show in the app
            Attachments.upload("image_u", "400073", "zhao_car.png", Files.readAllBytes(Attachments.picture("zhao_car.png", 60, 20).toPath()));
            zhao.sendChat(42, "400070", 1, "zhao_car.png", "赵六");
            assertTrue(screen(chat), waitFor(() -> "60x20".equals(Attachments.lastPictureSize(chat))));
            Attachments.upload("voice_u", "400073", "v1700000000000_3.amr", "#!AMR\n三秒".getBytes(StandardCharsets.UTF_8));
            zhao.sendChat(42, "400070", 2, "v1700000000000_3.amr", "赵六");
            file.addProperty("fileName", "车辆配置(赵六).txt");
            zhao.sendChat(42, "400070", 5, file.toString(), "赵六");
            zhao.sendChat(42, "400070", 8, "{\"locationTitle\":\"外滩\",\"locationContent\":\"黄浦区中山东一路\",\"longitude\":121.49,\"latitude\":31.24}", "赵六");
            zhao.sendChat(42, "400070", 7, "{\"uid\":\"400071\",\"nickName\":\"李四\"}", "赵六");
            assertTrue(screen(chat), waitFor(() -> texts(chat).containsAll(List.of("3''", "车辆配置(赵六).txt", "外滩", "李四"))));
        }
    }
}
