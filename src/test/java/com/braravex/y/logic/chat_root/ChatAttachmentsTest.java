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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.android.shortvideo.ShortVideoRecordActivity;
import com.braravex.y.ImPeer;
import com.braravex.y.logic.chat_friend.FriendChattingActivity;
import com.braravex.y.logic.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The "more" panel of the friend chat with 400071: a contact card, a short video (the recorder records nothing). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class ChatAttachmentsTest extends ChatTest {

    @Test
    public void aContactCardChosenFromTheFriendsReachesThePeerAndOpensTheProfile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            li.sendText("400070", "把王五的名片发我");
            assertTrue(waitFor(() -> texts(main).contains("把王五的名片发我")));
            tap(main, "把王五的名片发我");
            FriendChattingActivity chat = open(FriendChattingActivity.class, started(main));

            tap(chat, "更多");
            assertTrue(waitFor(() -> texts(chat).containsAll(List.of("照片", "拍照", "大文件", "短视频", "名片", "位置"))));
            Chats.tapItem(chat, "名片");
            Intent choose = started(chat);
            UserChooseActivity chooser = open(UserChooseActivity.class, choose);
            assertTrue(screen(chooser), waitFor(() -> texts(chooser).containsAll(List.of("选择好友", "王五", "ID：400072"))));
            tap(chooser, "王五");
            tap(chooser, "确定");
            assertTrue(chooser.isFinishing());
            shadowOf(chat).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

            assertTrue(texts(ShadowDialog.getLatestDialog()).toString(), texts(ShadowDialog.getLatestDialog()).containsAll(List.of("李四", "ID: 400071", "王五")));
            press(ShadowDialog.getLatestDialog(), "发送");
            JsonObject card = Chats.receivedWhileRunning(li, 3);
            assertNotNull(card);
            assertEquals(7, card.get("ty").getAsInt());
            assertEquals("400072", JsonParser.parseString(card.get("m").getAsString()).getAsJsonObject().get("uid").getAsString());
            assertTrue(screen(chat), waitFor(() -> texts(chat).contains("王五")));

            // tapping the card opens the profile
            tap(chat, "王五");
            Intent profile = started(chat);
            assertNotNull(profile);
            assertTrue(profile.getComponent().getClassName(), profile.getComponent().getClassName().endsWith("FriendInfoActivity"));

            // the short-video recorder is a device here: it records nothing and nothing is sent
            tap(chat, "更多");
            assertTrue(waitFor(() -> texts(chat).contains("短视频")));
            Chats.tapItem(chat, "短视频");
            Intent record = started(chat);
            ShortVideoRecordActivity recorder = Robolectric.buildActivity(ShortVideoRecordActivity.class, record).setup().get();
            tap(recorder, "Back");
            shadowOf(chat).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
            assertFalse(texts(chat).contains("00:00"));
        }
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedAndReachesThePeer() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            li.sendText("400070", "拍张车的照片看看");
            assertTrue(waitFor(() -> texts(main).contains("拍张车的照片看看")));
            tap(main, "拍张车的照片看看");
            FriendChattingActivity chat = open(FriendChattingActivity.class, started(main));

            // a picture in the gallery (the gallery is another app: its answer is the chosen picture)
            java.io.File png = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "car.png");
            try (java.io.OutputStream out = new java.io.FileOutputStream(png)) {
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            tap(chat, "更多");
            assertTrue(waitFor(() -> texts(chat).contains("照片")));
            Chats.tapItem(chat, "照片");
            Intent pick = started(chat);
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));

            com.braravex.y.logic.chat_root.sendimg.PreviewAndSendActivity preview =
                    open(com.braravex.y.logic.chat_root.sendimg.PreviewAndSendActivity.class, started(chat));
            tap(preview, "发送");
            JsonObject got = Chats.receivedWhileRunning(li, 3);
            assertNotNull(got);
            assertEquals(1, got.get("ty").getAsInt());
            // the picture is kept by the server under the name the message carries
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("im.http.root")
                    + "BinaryDownloader?action=image_d&file_name=" + got.get("m").getAsString()).openConnection();
            assertEquals(200, c.getResponseCode());
            try (java.io.InputStream in = c.getInputStream()) {
                assertEquals(png.length(), in.readAllBytes().length);
            }
        }
    }

    @Test
    public void aFileIsUploadedInChunksAndTheReceiverDownloadsItInTheFileViewer() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            li.sendText("400070", "把报价单发我");
            assertTrue(waitFor(() -> texts(main).contains("把报价单发我")));
            tap(main, "把报价单发我");
            FriendChattingActivity chat = open(FriendChattingActivity.class, started(main));

            java.io.File doc = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "报价单.txt");
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 5000; i++)
                text.append("第").append(i).append("行：车型、价格、配置\n");
            java.nio.file.Files.write(doc.toPath(), text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));

            tap(chat, "更多");
            assertTrue(waitFor(() -> texts(chat).contains("大文件")));
            Chats.tapItem(chat, "大文件");
            Intent picker = started(chat);
            assertNotNull(picker);
            // the file picker's answer: the chosen path
            shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("paths", new java.util.ArrayList<>(List.of(doc.getPath()))));
            JsonObject got = Chats.receivedWhileRunning(li, 3);
            assertNotNull(got);
            assertEquals(5, got.get("ty").getAsInt());
            JsonObject meta = JsonParser.parseString(got.get("m").getAsString()).getAsJsonObject();
            assertEquals("报价单.txt", meta.get("fileName").getAsString());
            assertEquals(doc.length(), meta.get("fileLength").getAsLong());
            // the server has it whole
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("im.http.root")
                    + "BigFileDownloader?file_md5=" + meta.get("fileMd5").getAsString() + "&skip_length=0").openConnection();
            try (java.io.InputStream in = c.getInputStream()) {
                assertEquals(doc.length(), in.readAllBytes().length);
            }

            // 李四 sends it back: tapping it opens the file viewer, which downloads it
            JsonObject back = new JsonObject();
            back.addProperty("fileName", "报价单.txt");
            back.addProperty("fileMd5", meta.get("fileMd5").getAsString());
            back.addProperty("fileLength", doc.length());
            li.sendChat(3, "400070", 5, back.toString(), null);
            assertTrue(waitFor(() -> texts(chat).stream().filter("报价单.txt"::equals).count() == 2));
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            chat.getWindow().getDecorView().findViewsWithText(found, "报价单.txt", android.view.View.FIND_VIEWS_WITH_TEXT);
            // an earlier download broke off after 100 bytes: it goes on from there
            java.io.File downloaded = new java.io.File(com.braravex.y.logic.chat_root.sendfile.ReceivedFileHelper.getReceivedFileSavedDir(), "报价单.txt");
            downloaded.getParentFile().mkdirs();
            byte[] whole = java.nio.file.Files.readAllBytes(doc.toPath());
            java.nio.file.Files.write(downloaded.toPath(), java.util.Arrays.copyOf(whole, 100));
            found.get(found.size() - 1).performClick(); // the received one, the last row
            Intent view = started(chat);
            com.braravex.y.logic.chat_root.sendfile.BigFileViewerActivity viewer =
                    open(com.braravex.y.logic.chat_root.sendfile.BigFileViewerActivity.class, view);
            assertTrue(screen(viewer), texts(viewer).containsAll(List.of("文件信息", "报价单.txt", "下载文件")));
            tap(viewer, "下载文件");
            assertTrue(screen(viewer), waitFor(() -> texts(viewer).contains("打开文件")));
            assertArrayEquals(whole, java.nio.file.Files.readAllBytes(downloaded.toPath()));
            // it asked the server for what follows the 100 bytes it had
            assertTrue(org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("BigFileDownloader?user_uid=400070&file_md5="
                    + meta.get("fileMd5").getAsString() + "&skip_length=100")));

            // 打开文件 hands it to a viewer app for its type
            tap(viewer, "打开文件");
            Intent open = started(viewer);
            assertNotNull(open);
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("text/plain", open.getType());
            // the app's own file provider serves the downloaded file under that address
            assertEquals(androidx.core.content.FileProvider.getUriForFile(viewer, viewer.getPackageName(), downloaded), open.getData());
        }
    }

    /** A chunk of a big file posted to the file server as BigFileUploadTask posts it. */
    private static void postChunk(String uid, java.io.File f, String md5, int chunk, int chunks, byte[] data) throws Exception {
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("user_uid", uid).addFormDataPart("file_md5", md5).addFormDataPart("file_name", f.getName())
                .addFormDataPart("file_size", String.valueOf(f.length())).addFormDataPart("chunk", String.valueOf(chunk))
                .addFormDataPart("chunks", String.valueOf(chunks))
                .addFormDataPart("file", f.getName(), okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), data))
                .build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(System.getProperty("im.http.root") + "BigFileUploader").post(body).build()).execute()) {
            assertEquals(200, r.code());
        }
    }

    @Test
    public void anInterruptedUploadGoesOnFromTheChunksTheServerHasAndThePeerGetsTheWholeFile() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            li.sendText("400070", "视频素材传完了吗");
            assertTrue(waitFor(() -> texts(main).contains("视频素材传完了吗")));
            tap(main, "视频素材传完了吗");
            FriendChattingActivity chat = open(FriendChattingActivity.class, started(main));

            // a file of three chunks (2 MB each); an earlier run of the app was ended after its first chunk
            java.io.File doc = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "素材.dat");
            byte[] whole = new byte[5 * 1024 * 1024];
            new java.util.Random(7).nextBytes(whole);
            java.nio.file.Files.write(doc.toPath(), whole);
            String md5 = com.android.ToolKits.getFileMD5(doc.getPath());
            int chunk = com.braravex.y.network.http.bigfile.BigFileUploadTask.CHUNK_SIZE;
            postChunk("400070", doc, md5, 1, 3, java.util.Arrays.copyOf(whole, chunk));

            org.robolectric.shadows.ShadowLog.clear();
            tap(chat, "更多");
            assertTrue(waitFor(() -> texts(chat).contains("大文件")));
            Chats.tapItem(chat, "大文件");
            shadowOf(chat).receiveResult(started(chat), Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("paths", new java.util.ArrayList<>(List.of(doc.getPath()))));
            JsonObject got = Chats.receivedWhileRunning(li, 3);
            assertNotNull(got);
            assertEquals(5, got.get("ty").getAsInt());
            JsonObject meta = JsonParser.parseString(got.get("m").getAsString()).getAsJsonObject();
            assertEquals(md5, meta.get("fileMd5").getAsString());

            // the app sent the second and third chunks only
            List<String> sent = new java.util.ArrayList<>();
            for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs())
                if (item.msg.startsWith("【大文件上传-onUploading-["))
                    sent.add(item.msg.substring(item.msg.indexOf('[') + 1, item.msg.indexOf(']')));
            assertEquals(List.of("2/3", "3/3"), sent);

            // 李四's client downloads it whole
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("im.http.root")
                    + "BigFileDownloader?file_md5=" + md5 + "&skip_length=0").openConnection();
            try (java.io.InputStream in = c.getInputStream()) {
                assertArrayEquals(whole, in.readAllBytes());
            }
        }
    }

    @Test
    public void aLocationFilledInReachesThePeerAndOpensItsView() throws Exception {
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            li.sendText("400070", "你在哪儿");
            assertTrue(waitFor(() -> texts(main).contains("你在哪儿")));
            tap(main, "你在哪儿");
            FriendChattingActivity chat = open(FriendChattingActivity.class, started(main));
            tap(chat, "更多");
            assertTrue(waitFor(() -> texts(chat).contains("位置")));
            Chats.tapItem(chat, "位置");
            Intent pick = started(chat);
            com.braravex.y.logic.chat_root.sendlocation.GetLocationActivity where =
                    open(com.braravex.y.logic.chat_root.sendlocation.GetLocationActivity.class, pick);
            com.braravex.y.Screens.type(where, "位置名称", "人民广场");
            com.braravex.y.Screens.type(where, "详细地址", "黄浦区人民大道");
            com.braravex.y.Screens.type(where, "经度", "121.4737");
            com.braravex.y.Screens.type(where, "纬度", "31.2304");
            tap(where, "发送");
            shadowOf(chat).receiveResult(pick, shadowOf(where).getResultCode(), shadowOf(where).getResultIntent());
            JsonObject got = Chats.receivedWhileRunning(li, 3);
            assertNotNull(got);
            assertEquals(8, got.get("ty").getAsInt());
            JsonObject meta = JsonParser.parseString(got.get("m").getAsString()).getAsJsonObject();
            assertEquals("人民广场", meta.get("locationTitle").getAsString());
            assertTrue(screen(chat), waitFor(() -> texts(chat).contains("人民广场")));
            tap(chat, "人民广场");
            assertTrue(started(chat).getComponent().getClassName().endsWith("ViewLocationActivity"));
        }
    }
}
