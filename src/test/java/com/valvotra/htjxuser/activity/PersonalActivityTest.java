/*
 * Robolectric tests of the profile screen reached from the settings screen. In the first test a
 * logged-in user picks a new avatar and nickname, saves, and a second opening shows both. In the
 * second, a picked file that does not exist and an empty nickname are both refused. openProfile
 * starts the settings screen, taps its profile row, builds PersonalActivity from the intent that
 * tap started, and waits until tv_id shows PHONE, so each test calls logIn(PHONE) first.
 * pickAvatar clicks iv_head and answers the selector's intent with a one-path result.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.activity.LoginActivityTest.await;
import static com.valvotra.htjxuser.activity.LoginActivityTest.logIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.other.AppConfig;
import com.valvotra.htjxuser.TestServers;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    /** A user of its own, so that renaming it touches no other test's user. */
    private static final String PHONE = "13900139000";

    /**
     * JUnit runs this once, before any test of the class.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** Opens the profile the way the settings' ly_personal does, once the user is shown. */
    private static PersonalActivity openProfile() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        Screens.tap(set, "个人资料");
        // Robolectric only records the start, so the started intent is replayed here to build and
        // set up the real activity.
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        // Waiting for the phone number means the user has loaded, so later reads of et_name and
        // headUrl see that user's values.
        await(() -> PHONE.equals(((TextView) personal.findViewById(R.id.tv_id)).getText().toString()));
        return personal;
    }

    /** Picks the file as the image selector answers request 800. */
    private static void pickAvatar(PersonalActivity personal, File picture) {
        personal.findViewById(R.id.iv_head).performClick();
        // Idling runs the tasks the click posted, so the selector's start is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(personal).getNextStartedActivity();
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        // The result reaches the activity with RESULT_OK and one path under
        // ImgSelActivity.INTENT_RESULT, the shape the selector's answer takes.
        shadowOf(personal).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImgSelActivity.INTENT_RESULT, chosen));
    }

    @Test
    public void changesNicknameAndAvatar() throws Exception {
        logIn(PHONE);
        PersonalActivity personal = openProfile();
        // Screens.texts lists the visible texts in order; "用户9000" is the nickname the user has
        // before the change.
        assertEquals(Arrays.asList("个人资料", "头像", "昵称", "用户9000", "手机号", PHONE, "保存"), Screens.texts(personal));
        assertEquals("用户9000", ((EditText) personal.findViewById(R.id.et_name)).getText().toString());

        // Known bytes go into a temp file so that what the server stores can be compared with them
        // afterwards.
        File picture = File.createTempFile("avatar", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        Files.write(picture.toPath(), bytes);
        pickAvatar(personal, picture);
        // headUrl changes once the upload answers, and the stored path keeps the .png suffix.
        await(() -> personal.headUrl.endsWith(".png"));
        Screens.type(personal, "请输入昵称", "小王");
        Screens.tap(personal, "保存");
        // The screen finishing after "保存" is the sign that the save succeeded.
        await(personal::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // A fresh screen reads the user back, so the name and avatar checked here were stored, not
        // only shown.
        PersonalActivity again = openProfile();
        assertEquals("小王", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
        assertEquals(personal.headUrl, again.headUrl);
        // The file host is joined in front of headUrl and the stored file is fetched over HTTP;
        // its body must equal the bytes written above.
        try (Response stored = new OkHttpClient().newCall(new Request.Builder().url(AppConfig.fileHost("https://files.example/") + again.headUrl).build()).execute()) {
            assertArrayEquals(bytes, stored.body().bytes());
        }
    }

    @Test
    public void anEmptyNicknameOrAMissingPictureIsRefused() throws Exception {
        logIn(PHONE);
        PersonalActivity personal = openProfile();
        String avatar = personal.headUrl;
        // gone.png is never created in the cache directory, so the picked path names no file.
        pickAvatar(personal, new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请重新上传", ShadowToast.getTextOfLatestToast());
        // The refused pick leaves headUrl at the avatar loaded when the screen opened.
        assertEquals(avatar, personal.headUrl);

        Screens.type(personal, "请输入昵称", "");
        Screens.tap(personal, "保存");
        // An empty nickname is refused with a toast and the screen stays open.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(personal.isFinishing());
    }
}
