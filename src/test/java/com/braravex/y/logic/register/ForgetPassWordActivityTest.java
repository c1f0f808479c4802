/*
 * Drives the forgotten-password form, opened from the login screen, against the test IM servers. A
 * well-formed mail leads to a confirmation dialog, and its OK button closes the form. An empty or
 * malformed mail only sets an error on the mail field. The servers start once per class, and
 * @Before opens a fresh form for each test.
 */
package com.braravex.y.logic.register;

import static com.braravex.y.Screens.launch;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.returningUser;
import static com.braravex.y.Screens.press;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.type;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.braravex.y.Screens;
import com.braravex.y.logic.main.LoginActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A forgotten password, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassWordActivityTest {
    private ForgetPassWordActivity forget;

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @Before
    public void openForm() throws Exception {
        // The login screen is launched after returningUser, and the form is opened from the intent
        // that tapping "忘记密码" started, so each test reaches it the way a user would.
        returningUser();
        LoginActivity login = open(LoginActivity.class, launch());
        tap(login, "忘记密码");
        forget = open(ForgetPassWordActivity.class, started(login));
    }

    @Test
    public void theResetMailIsRequested() throws Exception {
        type(forget, "邮箱", "zhangsan@im.example");
        tap(forget, "下一步");
        String sent = forget.getString(R.string.forget_password_send_request_message);
        // The expected text comes from the app's own string resource rather than a literal, and
        // waitFor is needed because the dialog only shows once the request has been answered.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog()).contains(sent)));
        press(ShadowDialog.getLatestDialog(), forget.getString(R.string.general_ok));
        assertTrue(forget.isFinishing());
    }

    @Test
    public void anEmptyOrMalformedMailIsNotSent() {
        TextView mail = Screens.find(forget, "邮箱");
        // With the mail field left empty, "下一步" must set the empty-mail error; the same field view
        // is then checked again for the invalid-format error after typing a value with no domain.
        tap(forget, "下一步");
        // String.valueOf turns a missing error into "null", so a field without an error fails the
        // comparison instead of throwing.
        assertEquals(forget.getString(R.string.forget_password_mail_address), String.valueOf(mail.getError()));
        type(forget, "邮箱", "zhangsan");
        tap(forget, "下一步");
        assertEquals(forget.getString(R.string.forget_password_mail_address_invalid), String.valueOf(mail.getError()));
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // only the form's own loading
    }
}
