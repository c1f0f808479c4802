/*
 * Checks with Robolectric that the login screen refuses bad input. A wrong password sent to the
 * test IM servers ends in an error dialog, with no next screen and no local user. Empty fields
 * stop at field errors. The servers start once for the class, each test opens a fresh
 * LoginActivity, and the IM SDK is released after every test.
 */
package com.braravex.y.logic.main;

import static com.braravex.y.Screens.launch;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.returningUser;
import static com.braravex.y.Screens.settle;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.type;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules of the login screen: what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @Before
    public void openLogin() throws Exception {
        returningUser();
        // The screen is built from the intent that launch() returns, after returningUser() has
        // run, so each test starts on a new LoginActivity.
        login = open(LoginActivity.class, launch());
    }

    @After
    public void releaseIm() {
        // Releasing the SDK after each test stops a login from carrying over into the next test,
        // and the null local-user checks below rely on that.
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        type(login, "UID或邮箱", "400070");
        type(login, "密码", "000000");
        tap(login, "登录");
        // The refusal comes back asynchronously from the server, so the test polls until the
        // latest dialog carries the password-error tip.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog()).contains(login.getString(R.string.login_form_error_psw_tip)));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(texts(refused).toString(), texts(refused).contains(login.getString(R.string.login_form_error_psw_message)));
        // If no activity was started, the portal was never opened.
        assertNull(shadowOf(login).getNextStartedActivity());
        // If the IM client holds no local user info, it kept no logged-in user after the refusal.
        assertNull(MyApplication.getInstance2().getIMClientManager().getLocalUserInfo());
    }

    @Test
    public void emptyFieldsAreNotSent() throws Exception {
        TextView name = Screens.find(login, "UID或邮箱");
        TextView psw = Screens.find(login, "密码");
        // With both fields empty, only the UID field's error is checked. Once a UID is typed, the
        // next tap reports the password field, so the fields are validated in order.
        tap(login, "登录");
        assertEquals("请输入UID或邮箱", String.valueOf(name.getError()));
        type(login, "UID或邮箱", "400070");
        tap(login, "登录");
        assertEquals("请输入密码", String.valueOf(psw.getError()));
        // Queued work is let run first, so that any login outcome would have appeared before the
        // loop checks the shown dialogs.
        settle();
        // No login outcome on this screen (a late answer to an earlier test's screen may still show up)
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // A dialog's context wraps the activity that showed it, so the base context tells
            // which screen the dialog belongs to.
            assertNotSame(login, ((ContextWrapper) shown.getContext()).getBaseContext());
        }
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
