/*
 * Tests SMS-code login against the shop server and holds helpers the other screen tests use. await
 * runs the main looper until a condition holds; requestCode types a phone, taps the code button
 * and reads the code the server recorded; logIn goes through the whole login screen as
 * LoginActivity.start opens it. The tests cover the mine tab sending a logged-out user to login
 * and back to the mine fragment, local checks made before any request, a wrong code refused by the
 * server, the privacy popup shown when the agreement is not ticked, and a screen that opens login
 * first when no one is logged in.
 */
package com.valvotra.htjxuser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import com.borax.lib.utils.Utils;
import com.braravex.y.service.GeniusService;
import com.valvotra.htjxuser.HomeActivity;
import com.braravex.y.Screens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestScreens;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.fragment.MineBFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Phone used by most screen tests; once logged in, the server's account for it has the name
     * 王小明 and user id 1.
     */
    static final String PHONE = "13800138000";
    /**
     * Set once per class; used to check that no code was stored for a rejected phone.
     */
    private static ShopServer shop;

    @BeforeClass
    public static void servers() throws Exception {
        shop = TestServers.shop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Asserts the boolean that waitFor answers, so a condition that never holds fails the test
        // instead of passing silently.
        assertTrue(Screens.waitFor(condition));
    }

    /**
     * Texts of the login screen's fields and buttons, matched by Screens.type and Screens.tap.
     */
    static final String PHONE_FIELD = "请输入手机号";
    static final String CODE_FIELD = "请输入验证码";
    static final String GET_CODE = "获取验证码";
    static final String LOG_IN = "登录";
    static final String AGREE = "我已阅读并同意";

    /** Asks the server for a code for the phone and answers what it sent. */
    static String requestCode(LoginActivity login, String phone) throws Exception {
        ShopServer shop = TestServers.shop();
        // The code held before the request is kept so the wait can tell a freshly sent code from
        // one left by an earlier login with the same phone.
        String before = shop.getSmsCode(phone);
        Screens.type(login, PHONE_FIELD, phone);
        Screens.tap(login, GET_CODE);
        // Besides a new code on the server, the code button must have turned disabled before the
        // code is returned.
        await(() -> shop.getSmsCode(phone) != null && !shop.getSmsCode(phone).equals(before)
                && !login.findViewById(R.id.tv_code).isEnabled());
        return shop.getSmsCode(phone);
    }

    @Test
    public void mineTabLogsInBySmsCodeAndOpensMine() throws Exception {
        TestScreens.bindServices();
        // Only create is run, not setup; newIntent later delivers the return intent to this same
        // controller.
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).create();
        HomeActivity home = homeController.get();
        Screens.tap(home, "我的");
        // Tapping the mine tab while logged out starts the login screen instead.
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // The login screen is built from that intent so it can send the user back to the mine tab
        // afterwards.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        String code = requestCode(login, PHONE);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        Screens.type(login, CODE_FIELD, code);
        Screens.tap(login, AGREE);
        Screens.tap(login, LOG_IN);
        await(login::isFinishing);

        // A successful login stores these values in shared preferences; name and user id come from
        // the server's account for the phone.
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(Utils.getSharedPreferencesBoolean(app, "is_login"));
        assertFalse(Utils.getSharedPreferences(app, "token").isEmpty());
        assertEquals(PHONE, Utils.getSharedPreferences(app, "tel"));
        assertEquals("王小明", Utils.getSharedPreferences(app, "name"));
        assertEquals("1", Utils.getSharedPreferences(app, "userId"));
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // The return intent names the fragment class to show, as a serializable extra.
        assertEquals(MineBFragment.class, back.getSerializableExtra("fragmentClass"));

        // Delivering the intent to the created home screen and running the looper selects the
        // fifth tab.
        homeController.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.tab5_ll).isSelected());
    }

    /** Logs the user in the way LoginActivity.start() callers do; answers the finished login screen. */
    public static LoginActivity logIn(String phone) throws Exception {
        // start is called with the application context, so the started intent is read from the
        // application's shadow, not from an activity's.
        LoginActivity.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // requestCode runs first as the argument, so the code is sent and received before it is
        // typed.
        Screens.type(login, CODE_FIELD, requestCode(login, phone));
        // The agreement tick must be set, or the login tap shows the privacy popup instead.
        Screens.tap(login, AGREE);
        Screens.tap(login, LOG_IN);
        await(login::isFinishing);
        return login;
    }

    /** Presses the popup's button showing this text. */
    private static void press(PopupWindow popup, String text) {
        // The button is searched within the popup's content view, which is not part of any
        // activity's layout.
        View button = Screens.find(popup.getContentView(), text);
        assertNotNull("no \"" + text + "\" on the popup", button);
        button.performClick();
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With an empty phone the code button only shows a toast.
        Screens.tap(login, GET_CODE);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits fail the length check for both buttons; the server records no code for that
        // number and the code button stays enabled.
        Screens.type(login, PHONE_FIELD, "1380013800");
        Screens.tap(login, GET_CODE);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        Screens.tap(login, LOG_IN);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shop.getSmsCode("1380013800"));
        assertTrue(login.findViewById(R.id.tv_code).isEnabled());

        // A valid phone with an empty code is stopped at the code check.
        Screens.type(login, PHONE_FIELD, PHONE);
        Screens.tap(login, LOG_IN);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theServerRefusesAWrongCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = requestCode(login, PHONE);
        // Any code other than the sent one is wrong; choosing between two fixed values keeps the
        // typed code from matching by chance.
        Screens.type(login, CODE_FIELD, code.equals("000000") ? "111111" : "000000");
        Screens.tap(login, AGREE);
        Screens.tap(login, LOG_IN);
        // The refusal arrives as a toast only after the server answers, so the toast text is
        // awaited.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(Utils.getSharedPreferencesBoolean(RuntimeEnvironment.getApplication(), "is_login"));
    }

    @Test
    public void withoutTheTickThePrivacyPopupAsksFirst() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, CODE_FIELD, requestCode(login, PHONE));
        // Without the tick, the login tap opens the privacy popup instead of logging in.
        Screens.tap(login, LOG_IN);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // Declining leaves the tick unset; the sleep and second idle give delayed work a chance to
        // run before checking that the screen did not finish.
        press(popup, "不同意");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.findViewById(R.id.ly_sel).isSelected());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());

        // Agreeing ticks the box and the login then goes ahead.
        Screens.tap(login, LOG_IN);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        press(popup, "同意");
        assertTrue(login.findViewById(R.id.ly_sel).isSelected());
        await(login::isFinishing);
        assertTrue(Utils.getSharedPreferencesBoolean(RuntimeEnvironment.getApplication(), "is_login"));
    }

    @Test
    public void aLoginPageActionOpensLoginFirstAndRunsAfterIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Logged out, starting the sell-car screen starts only the login screen, with nothing else
        // queued after it.
        SellCarActivity.start(app);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        logIn(PHONE);
        // Once logged in, the same call starts the sell-car screen directly.
        SellCarActivity.start(app);
        assertEquals(SellCarActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
