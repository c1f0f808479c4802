/*
 * Checks the personal info screen against the test servers. Four profile fields are edited through
 * dialogs and survive a logout and a new login. A password change succeeds only with the right old
 * password, and the new password then logs in. The tone switch flips its preference and shows a
 * toast, and the QR entry starts QRCodeGenerateActivity. Each test logs in a different account, so
 * one test's edits do not change another test's user.
 */
package com.braravex.y.logic.more;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.press;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static com.braravex.y.logic.more.MeScreens.dialog;
import static com.braravex.y.logic.more.MeScreens.exit;
import static com.braravex.y.logic.more.MeScreens.logInOn;
import static com.braravex.y.logic.more.MeScreens.openUserInfo;
import static com.braravex.y.logic.more.MeScreens.typeIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.logic.qrcode.QRCodeGenerateActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My page: the personal info kept by the server, the password, my QR code and the tone switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class UserActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    @Test
    public void nicknameSexStatusAndDescriptionAreKeptByTheServer() throws Exception {
        MainActivity portal = logIn("400090", "123456");
        UserActivity info = openUserInfo(portal, "孙七");
        // These are the values the server holds for 400090 before any edit.
        assertTrue(texts(info).toString(), texts(info).containsAll(List.of("个人信息", "400090", "sunqi@im.example", "孙七", "男", "在路上", "爱好音乐")));

        tap(info, "昵称");
        // The dialog's input field is found by its hint text.
        typeIn(dialog(), "新昵称", "孙小七");
        press(dialog(), "保存");
        // The save goes to the server first and the page updates on its answer, so the test polls
        // for the new nickname.
        assertTrue(waitFor(() -> texts(info).contains("孙小七")));
        assertEquals("修改成功", MeScreens.toast());

        tap(info, "性别");
        // The choice is picked in the dialog before saving.
        press(dialog(), "女");
        press(dialog(), "保存");
        assertTrue(waitFor(() -> texts(info).contains("女")));

        tap(info, "个性签名");
        typeIn(dialog(), "写一句个性签名", "周末去爬山");
        press(dialog(), "保存");
        assertTrue(waitFor(() -> texts(info).contains("周末去爬山")));

        tap(info, "个人介绍");
        typeIn(dialog(), "介绍一下自己", "喜欢吉他和民谣");
        press(dialog(), "保存");
        assertTrue(waitFor(() -> texts(info).contains("喜欢吉他和民谣")));

        // kept by the server: after a new login the pages show what was saved
        info.finish();
        // Logging out and back in makes the screens load their values from the server again, not
        // from what the old screens held.
        MainActivity again = logInOn(exit(portal), "400090", "123456");
        tab(again, "我");
        assertTrue(texts(again).toString(), texts(again).contains("孙小七"));
        UserActivity info2 = openUserInfo(again, "孙小七");
        assertTrue(texts(info2).toString(), texts(info2).containsAll(List.of("孙小七", "女", "周末去爬山", "喜欢吉他和民谣")));
    }

    @Test
    public void thePasswordChangesOnlyWithTheRightOldOne() throws Exception {
        MainActivity portal = logIn("400092", "123456");
        UserActivity info = openUserInfo(portal, "吴九");

        tap(info, "修改密码");
        // 111111 is not the account's password, so the server refuses the change with the
        // old-password error toast.
        typeIn(dialog(), "原密码", "111111");
        typeIn(dialog(), "新密码（至少6位）", "654321");
        typeIn(dialog(), "再次输入新密码", "654321");
        press(dialog(), "保存");
        assertTrue(waitFor(() -> "原密码错误".equals(MeScreens.toast())));

        tap(info, "修改密码");
        typeIn(dialog(), "原密码", "123456");
        typeIn(dialog(), "新密码（至少6位）", "654321");
        typeIn(dialog(), "再次输入新密码", "654321");
        press(dialog(), "保存");
        // The second attempt, using the right old password 123456, succeeds.
        assertTrue(waitFor(() -> "修改成功".equals(MeScreens.toast())));

        info.finish();
        // A successful login with 654321 shows that the server stored the new password.
        MainActivity again = logInOn(exit(portal), "400092", "654321");
        tab(again, "我");
        // The Chat ID line on the 我 tab confirms that the new login reached the portal.
        assertTrue(texts(again).toString(), texts(again).contains("Chat ID: 400092"));
    }

    @Test
    public void myQrCodeAndTheToneSwitch() throws Exception {
        MainActivity portal = logIn("400091", "123456");
        tab(portal, "我");
        CheckBox tone = (CheckBox) portal.findViewById(R.id.sms_block_info_switch);
        // The stored tone setting may start either way, so the results are checked against its
        // state before the tap. For example, if it was unchecked, the switch becomes checked, the
        // preference becomes true and the toast says the tone is on.
        boolean before = tone.isChecked();
        tap(portal, "消息提示音");
        assertEquals(!before, tone.isChecked());
        assertEquals(!before, PreferencesToolkits.isAPPMsgToneOpen(portal));
        assertEquals(before ? "消息提示音已关闭" : "消息提示音已打开", MeScreens.toast());

        UserActivity info = openUserInfo(portal, "周八");
        tap(info, "我的二维码");
        // Tapping the QR entry starts QRCodeGenerateActivity.
        assertEquals(QRCodeGenerateActivity.class.getName(), started(info).getComponent().getClassName());
    }
}
