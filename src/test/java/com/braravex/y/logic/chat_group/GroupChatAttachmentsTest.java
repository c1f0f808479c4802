/*
 * Sends each kind of attachment from 400070's group chat and checks, through two other member
 * clients, that both get the same group message. Uploaded bytes must come back unchanged from the
 * server. It then has 400072 send the same kinds into the group and waits for the app's chat to
 * show them. toBoth reads one message of typeu 45 per member, checks group id, sender and the
 * message type ty, and returns the shared m for the caller to decode. The tests use ty 1 for
 * picture, 2 voice, 5 file, 8 location and 7 contact card.
 */
package com.braravex.y.logic.chat_group;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.screen;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The attachments of the group chat in 周末聚会群: 400070 in the app, 400071 and 400072 the other members. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class GroupChatAttachmentsTest extends ChatTest {

    /** The message of this type that both members get from 400070 in the group (typeu 45): its m. */
    private static String toBoth(ImPeer li, ImPeer wang, int ty) throws InterruptedException {
        // One message per member is read; a missing one fails at assertNotNull.
        JsonObject atLi = Chats.receivedWhileRunning(li, 45), atWang = Chats.received(wang, 45);
        for (JsonObject got : new JsonObject[]{atLi, atWang}) {
            assertNotNull(got);
            // 1000001 is the group's id, the same target the other member sends to below.
            assertEquals("1000001", got.get("t").getAsString());
            assertEquals("400070", got.get("f").getAsString());
            assertEquals(ty, got.get("ty").getAsInt());
        }
        // Both members must get the same m, which the caller then downloads or parses.
        assertEquals(atLi.get("m").getAsString(), atWang.get("m").getAsString());
        return atLi.get("m").getAsString();
    }

    @Test
    public void eachAttachmentReachesEveryMemberAndTheirsShowInTheChat() throws Exception {
        // Both member clients are closed when the try ends.
        try (ImPeer li = ImPeer.login("400071", "123456"); ImPeer wang = ImPeer.login("400072", "123456")) {
            MainActivity main = logIn("400070", "123456");
            tab(main, "群聊");
            tap(main, "周末聚会群");
            GroupChattingActivity chat = open(GroupChattingActivity.class, started(main));

            File png = Attachments.picture("group_car.png", 40, 30);
            Attachments.sendPicture(chat, png);
            // The m of a picture message names the upload; downloading it under image_d must give
            // back the file's exact bytes.
            assertArrayEquals(Files.readAllBytes(png.toPath()), Attachments.download("image_d", toBoth(li, wang, 1)));

            byte[] sound = "#!AMR\n集合时间".getBytes(StandardCharsets.UTF_8);
            Attachments.sendVoice(chat, sound);
            assertArrayEquals(sound, Attachments.download("voice_d", toBoth(li, wang, 2)));

            File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "行程安排.txt");
            // The schedule is repeated 300 times for a multi-line file sent as ty 5; its bytes are
            // fetched back by the md5 in the message.
            Files.write(doc.toPath(), "周六 08:00 集合\n周六 12:00 午餐\n".repeat(300).getBytes(StandardCharsets.UTF_8));
            Attachments.sendFile(chat, doc);
            JsonObject file = JsonParser.parseString(toBoth(li, wang, 5)).getAsJsonObject();
            assertEquals("行程安排.txt", file.get("fileName").getAsString());
            assertArrayEquals(Files.readAllBytes(doc.toPath()), Attachments.downloadBig(file.get("fileMd5").getAsString()));

            Attachments.sendLocation(chat, "奥林匹克公园", "朝阳区北辰东路", "116.3975", "40.0026");
            assertEquals("奥林匹克公园", JsonParser.parseString(toBoth(li, wang, 8)).getAsJsonObject().get("locationTitle").getAsString());

            List<String> confirm = Attachments.sendCard(chat, "李四");
            assertTrue(confirm.toString(), confirm.containsAll(List.of("周末聚会群", "李四")));
            // The card sent for 李四 must carry his uid, 400071.
            assertEquals("400071", JsonParser.parseString(toBoth(li, wang, 7)).getAsJsonObject().get("uid").getAsString());
            // The chat must show the sent voice, file, location and card among its texts.
            assertTrue(screen(chat), waitFor(() -> texts(chat).containsAll(List.of("2''", "行程安排.txt", "奥林匹克公园", "李四"))));

            // 王五's attachments show in the app (and reach 李四)
            Attachments.upload("image_u", "400072", "wang_car.png", Files.readAllBytes(Attachments.picture("wang_car.png", 60, 20).toPath()));
            // The picture is uploaded under image_u first; the message then refers to it by file
            // name, with the sender's nickname.
            wang.sendChat(44, "1000001", 1, "wang_car.png", "王五");
            // The app shows his picture at the uploaded size, 60 by 20.
            assertTrue(screen(chat), waitFor(() -> "60x20".equals(Attachments.lastPictureSize(chat))));
            // The other member gets his picture as a typeu 45 message too.
            assertEquals("wang_car.png", Chats.received(li, 45).get("m").getAsString());
            Attachments.upload("voice_u", "400072", "v1700000000000_3.amr", "#!AMR\n三秒".getBytes(StandardCharsets.UTF_8));
            wang.sendChat(44, "1000001", 2, "v1700000000000_3.amr", "王五");
            // The received file message is reused with a new name, so its md5 still points at the
            // uploaded file.
            file.addProperty("fileName", "行程安排(王五).txt");
            wang.sendChat(44, "1000001", 5, file.toString(), "王五");
            wang.sendChat(44, "1000001", 8, "{\"locationTitle\":\"鸟巢\",\"locationContent\":\"朝阳区国家体育场南路1号\",\"longitude\":116.39,\"latitude\":39.99}", "王五");
            wang.sendChat(44, "1000001", 7, "{\"uid\":\"400073\",\"nickName\":\"赵六\"}", "王五");
            // All four of his attachments must show in the app's chat.
            assertTrue(screen(chat), waitFor(() -> texts(chat).containsAll(List.of("3''", "行程安排(王五).txt", "鸟巢", "赵六"))));
        }
    }
}
