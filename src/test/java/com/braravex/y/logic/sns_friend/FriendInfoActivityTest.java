/*
 * Robolectric tests that drive a contact's profile screen against the IM test server, which
 * TestServers.im() starts once for the class. Each test logs in as uid 400070 with the Screens
 * helpers and reaches FriendInfoActivity either from the contacts tab or from the find-friend
 * form. It then taps labelled views and checks three things: the intents those taps start, the
 * texts on screen, and the rosters kept on the server. The first two tests change server state, a
 * remark and a friendship, and restore it in finally so later runs see the same data.
 */
package com.braravex.y.logic.sns_friend;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.press;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.type;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.PopupWindow;

import com.braravex.y.logic.People;
import com.braravex.y.logic.chat_root.Attachments;
import com.braravex.y.logic.chat_friend.FriendChattingActivity;
import com.braravex.y.logic.chat_guest.TempChattingActivity;
import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.logic.profile.photo.PhotosViewActivity;
import com.braravex.y.logic.profile.photo.ViewPhotoActivity;
import com.braravex.y.logic.profile.voice.PVoiceViewActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A friend's or a stranger's profile: chat, photos, the voice introduction, the remark, phone and description, deleting the friend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class FriendInfoActivityTest {
    /**
     * Opaque ARGB colour painted into the uploaded picture. The large photo is later verified by
     * reading this exact value back, which works because PNG is lossless.
     */
    private static final int GREEN = 0xFF2E7D32;

    /**
     * Runs once before any test, so every test in the class talks to the same server.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    /**
     * Releases the IM SDK after every test, so each logIn starts from a released client.
     */
    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    /**
     * Switches to the contacts tab and waits until the nickname is listed, because the list may
     * fill after the tab shows. It then taps the nickname and builds the profile activity from the
     * intent that tap started.
     */
    private static FriendInfoActivity profileFromContacts(MainActivity main, String nickname) throws InterruptedException {
        tab(main, "通讯录");
        assertTrue(waitFor(() -> texts(main).contains(nickname)));
        tap(main, nickname);
        return open(FriendInfoActivity.class, started(main));
    }

    @Test
    public void aFriendsPhotosVoiceRemarkPhoneAndDescription() throws Exception {
        // 李四's client has put a green picture into his album and a voice introduction on the server
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Every pixel is GREEN, so any point read back later, such as (20, 15) of this 40×30
        // picture, proves the downloaded image is this upload.
        Bitmap green = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        green.eraseColor(GREEN);
        green.compress(Bitmap.CompressFormat.PNG, 100, png);
        Attachments.upload("photo_u", "400071", "li_beach.png", png.toByteArray());
        // These bytes are not real audio. The test only compares them byte for byte with the
        // downloaded file and hands the path to a shadow player.
        byte[] voice = "#!AMR\n李四的语音介绍".getBytes(StandardCharsets.UTF_8);
        Attachments.upload("pvoice_u", "400071", "pv_400071_1.amr", voice);
        MainActivity main = logIn("400070", "123456");
        try {
            FriendInfoActivity info = profileFromContacts(main, "李四");
            // Waits for the album and voice entries, which appear after the profile data loads,
            // before checking the fixed texts. The failure message lists what was on screen.
            assertTrue(waitFor(() -> texts(info).containsAll(List.of("相册", "语音介绍"))));
            People.screenshot(info.getWindow().getDecorView(), "friend_info");
            assertTrue(texts(info).toString(), texts(info).containsAll(List.of("详细资料", "李四", "400071", "忙碌中", "发消息", "视频聊天")));

            // Only the target class of the started intent is checked; the chat screen itself is
            // never opened.
            tap(info, "发消息");
            Intent chat = started(info);
            assertEquals(FriendChattingActivity.class.getName(), chat.getComponent().getClassName());

            tap(info, "相册");
            PhotosViewActivity photos = open(PhotosViewActivity.class, started(info));
            assertTrue(waitFor(() -> texts(photos).contains("共1张照片")));
            // the photo opens large, downloaded from the server
            thumbnail(photos.getWindow().getDecorView()).performClick();
            ViewPhotoActivity large = open(ViewPhotoActivity.class, started(photos));
            // The large photo's ImageView is expected as the first child of the content view. Its
            // bitmap arrives later, so the wait repeats until the drawable is a BitmapDrawable
            // whose pixel at (20, 15) equals GREEN.
            ImageView shown = (ImageView) ((ViewGroup) large.findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(20, 15) == GREEN));
            People.screenshot(large.getWindow().getDecorView(), "friend_photo");

            // the voice introduction: listed, tapped, downloaded and played
            tap(info, "语音介绍");
            PVoiceViewActivity voices = open(PVoiceViewActivity.class, started(info));
            assertTrue(waitFor(() -> texts(voices).containsAll(List.of("心情声音", "共1段声音，点击播放", "▶ 第1段声音"))));
            People.screenshot(voices.getWindow().getDecorView(), "friend_pvoices");
            // The downloaded voice is expected in the save directory under the same file name it
            // was uploaded with.
            File local = new File(PVoiceViewActivity.getPVoiceSavedDirHasSlash() + "pv_400071_1.amr");
            // Robolectric's shadow player needs media info registered for a data source before it
            // can prepare it. This gives that path a duration of 3000 ms and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
            List<ShadowMediaPlayer> players = new ArrayList<>();
            // Collects the shadow of each player created from here on, so the test can inspect the
            // one the tap creates.
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
            tap(voices, "▶ 第1段声音");
            // The first player created must reach STARTED with the local file as its source, and
            // that file must equal the uploaded bytes. Together these show the voice was
            // downloaded and then played.
            assertTrue(waitFor(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED));
            assertEquals(DataSource.toDataSource(local.getPath()), players.get(0).getDataSource());
            assertArrayEquals(voice, Files.readAllBytes(local.toPath()));

            tap(info, "设置备注和描述");
            // The remark form's intent is kept because the result must be matched to it when it is
            // handed back.
            Intent edit = started(info);
            FriendRemarkEditActivity form = open(FriendRemarkEditActivity.class, edit);
            People.screenshot(form.getWindow().getDecorView(), "friend_remark");
            type(form, "添加备注名", "小李");
            type(form, "添加电话号码", "13900001111");
            type(form, "添加更多描述", "大学同学");
            tap(form, "保存");
            // Saving finishes the form, but the result is not delivered to the profile on its own.
            // The next step passes the form's result code and intent to info by hand.
            assertTrue(waitFor(form::isFinishing));
            shadowOf(info).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            // After the result, the profile shows the remark, the nickname behind the 昵称 label,
            // the phone and the description.
            assertTrue(texts(info).toString(), texts(info).containsAll(List.of("小李", "昵称：李四", "13900001111", "大学同学")));

            // kept by the server, and the roster shows the remark
            assertTrue(People.roster("400070").contains("\"小李\""));
            // Leaves the contacts tab and enters it again, then waits for the remark to replace
            // the nickname in the list.
            tab(main, "消息"); // back on the portal, to the contacts again
            tab(main, "通讯录");
            assertTrue(waitFor(() -> texts(main).contains("小李")));
        } finally {
            // Clears the remark, phone and description on the server, so later runs see the plain
            // nickname again.
            People.remark("400070", "400071", null, null, null);
        }
    }

    /** The album's first picture (the only ImageView in its scrolled list). */
    private static ImageView thumbnail(View v) {
        // Depth-first search in child order. An ImageView counts only when its grandparent is a
        // ScrollView, so image views elsewhere on the screen are skipped. Returns null when no
        // view matches.
        if (v instanceof ImageView && v.getParent() instanceof ViewGroup && v.getParent().getParent() instanceof ScrollView)
            return (ImageView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = thumbnail(((ViewGroup) v).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void aDeletedFriendIsGoneFromBothRosters() throws Exception {
        MainActivity main = logIn("400070", "123456");
        try {
            FriendInfoActivity info = profileFromContacts(main, "王五");
            // the title bar's "more" icon, then "删除好友" in its menu
            ((ViewGroup) info.findViewById(R.id.widget_title_rightBtnLayout)).getChildAt(0).performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View delete = menu.getContentView().findViewById(R.id.sns_friend_info_popmenu_dialog_btn_delete);
            assertEquals("删除好友", ((android.widget.TextView) delete).getText().toString());
            delete.performClick();
            // The confirmation names the friend and says the removal is mutual. Pressing 是 then
            // starts an intent with the main screen's action.
            assertTrue(texts(ShadowDialog.getLatestDialog()).contains("确定要删除好友“王五”吗？删除后对方也将从你的好友列表中移除。"));
            press(ShadowDialog.getLatestDialog(), "是");
            Intent back = started(info);
            assertEquals("com.valvotra.htjxuser.main", back.getAction());

            // Both directions are checked because deletion must remove each user from the other's
            // roster.
            assertFalse(People.roster("400070").contains("\"400072\""));
            assertFalse(People.roster("400072").contains("\"400070\""));
            assertTrue(waitFor(() -> !texts(main).contains("王五")));
            // Only one contact is left after the deletion, hence 1位联系人.
            assertTrue(texts(main).contains("1位联系人"));
        } finally {
            // Released here, ahead of releaseIm, before the friendship between 400070 and 400072
            // is restored for other runs.
            MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
            People.befriend("400070", "400072");
        }
    }

    @Test
    public void aStrangersProfileOffersAddingAndAGreeting() throws Exception {
        // A search by mail that finds a non-friend leads to a profile offering 加为好友 and 打个招呼 but
        // no remark entry. Greeting opens TempChattingActivity rather than the friend chat.
        MainActivity main = logIn("400070", "123456");
        tab(main, "通讯录");
        assertTrue(waitFor(() -> texts(main).contains("添加朋友")));
        tap(main, "添加朋友");
        FindFriendFormActivity form = open(FindFriendFormActivity.class, started(main));
        type(form, "UID或邮箱", "zhaoliu@im.example");
        tap(form, "查找");
        FriendInfoActivity info = open(FriendInfoActivity.class, started(form));
        assertTrue(texts(info).toString(), texts(info).containsAll(List.of("赵六", "陌生人", "加为好友", "打个招呼")));
        assertFalse(texts(info).contains("设置备注和描述"));
        tap(info, "打个招呼");
        Intent chat = started(info);
        assertEquals(TempChattingActivity.class.getName(), chat.getComponent().getClassName());
    }
}
