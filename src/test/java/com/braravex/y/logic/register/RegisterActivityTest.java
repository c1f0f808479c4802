/*
 * Walks sign-up from the login screen. A filled form with sex and agreement ticked leads to a
 * success screen showing a new uid. Its "立即登录" result is relayed back through the register screen
 * to the login screen, which then logs in, and the new user sets a first signature. The other
 * tests check that validation errors block submission and that an already-registered mail is
 * refused in a dialog.
 */
package com.braravex.y.logic.register;

import static com.braravex.y.Screens.launch;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.returningUser;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.type;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.braravex.y.Screens;
import com.braravex.y.logic.main.LoginActivity;
import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.logic.more.MeScreens;
import com.braravex.y.logic.more.UserActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestScreens;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up from the login screen: the form, the new uid, and logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private LoginActivity login;
    /**
     * Kept because the register screen's result has to be delivered to the login screen against
     * the very intent that started it.
     */
    private Intent toRegister;
    private RegisterActivity register;

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @Before
    public void openForm() throws Exception {
        returningUser();
        login = open(LoginActivity.class, launch());
        tap(login, "注册新账号");
        toRegister = started(login);
        register = open(RegisterActivity.class, toRegister);
    }

    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    /**
     * Types the four fields in a fixed order; the validation test calls it repeatedly, changing
     * one value each time, to trigger one rule per attempt.
     */
    private void fill(String nickname, String mail, String psw, String confirm) {
        type(register, "昵称", nickname);
        type(register, "邮箱", mail);
        type(register, "密码", psw);
        type(register, "确认密码", confirm);
    }

    @Test
    public void aNewUserGetsAUidAndLogsInWithIt() throws Exception {
        fill("小明", "xiaoming@im.example", "abc123", "abc123");
        tap(register, "男");
        tap(register, "我已阅读并同意");
        tap(register, "注册");
        Intent toSuccess = started(register);
        RegisterSuccessActivity success = open(RegisterSuccessActivity.class, toSuccess);
        // The uid is the text that directly follows its label in the success screen's text list;
        // the pattern requires six digits beginning with 4, e.g. 400123.
        String uid = texts(success).get(texts(success).indexOf("您的UID（登录账号）：") + 1);
        assertTrue(uid, uid.matches("4\\d{5}"));

        tap(success, "立即登录");
        ShadowActivity s = shadowOf(success);
        // Results are chained by hand: the success screen's code and intent go to the register
        // screen, then the register screen's own result goes to the login screen, whose account
        // field must then hold the uid.
        shadowOf(register).receiveResult(toSuccess, s.getResultCode(), s.getResultIntent());
        ShadowActivity r = shadowOf(register);
        shadowOf(login).receiveResult(toRegister, r.getResultCode(), r.getResultIntent());
        assertEquals(uid, Screens.find(login, "UID或邮箱").getText().toString());

        tap(login, "登录");
        Intent toPortal = started(login);
        assertEquals(MainActivity.class.getName(), toPortal.getComponent().getClassName());
        assertEquals("小明", MyApplication.getInstance2().getIMClientManager().getLocalUserInfo().getNickname());

        // the new user has no signature yet: the first one is sent and shown
        TestScreens.bindServices();
        // The portal is opened from the very intent the login screen started, so the user info
        // screen is reached as after a real login under the new nickname.
        UserActivity info = MeScreens.openUserInfo(open(MainActivity.class, toPortal), "小明");
        tap(info, "个性签名");
        MeScreens.typeIn(MeScreens.dialog(), "写一句个性签名", "周末去爬山");
        Screens.press(MeScreens.dialog(), "保存");
        assertTrue(waitFor(() -> texts(info).contains("周末去爬山")));
    }

    @Test
    public void theFormRefusesAnEmptyOrMismatchedPasswordAndNoAgreement() throws Exception {
        TextView psw = Screens.find(register, "密码");
        TextView confirm = Screens.find(register, "确认密码");
        TextView agree = Screens.find(register, "我已阅读并同意");

        // A password of a single space must count as invalid, so the first error lands on the
        // password field rather than on the confirmation.
        fill("小红", "xiaohong@im.example", " ", " ");
        tap(register, "注册");
        assertEquals(register.getString(R.string.register_form_valid_psw), String.valueOf(psw.getError()));

        fill("小红", "xiaohong@im.example", "abc123", "abc124");
        tap(register, "注册");
        assertEquals(register.getString(R.string.register_form_valid_psw_not_same), String.valueOf(confirm.getError()));

        fill("小红", "xiaohong@im.example", "abc123", "abc123");
        tap(register, "注册");
        // With matching passwords but the agreement unticked, the error moves to the agreement
        // view; assertNull then shows that none of the three attempts opened any dialog.
        assertEquals(register.getString(R.string.register_form_valid_agree_role), String.valueOf(agree.getError()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aMailAlreadyRegisteredIsRefused() throws Exception {
        fill("张三二号", "zhangsan@im.example", "abc123", "abc123");
        tap(register, "我已阅读并同意");
        tap(register, "注册");
        String exists = register.getString(R.string.register_form_error_mail_exist);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog()).contains(exists)));
        // No started activity means the refused registration never moved on to the success screen.
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
