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
import android.widget.EditText;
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

    static final String PHONE = "13800138000";
    private static ShopServer shop;

    @BeforeClass
    public static void servers() throws Exception {
        shop = TestServers.shop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(Screens.waitFor(condition));
    }

    static void click(LoginActivity login, int id) {
        login.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** Asks the server for a code for the phone and answers what it sent. */
    static String requestCode(LoginActivity login, String phone) throws Exception {
        ShopServer shop = TestServers.shop();
        String before = shop.getSmsCode(phone);
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_code);
        await(() -> shop.getSmsCode(phone) != null && !shop.getSmsCode(phone).equals(before)
                && !login.findViewById(R.id.tv_code).isEnabled());
        return shop.getSmsCode(phone);
    }

    @Test
    public void mineTabLogsInBySmsCodeAndOpensMine() throws Exception {
        TestScreens.bindServices();
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).create();
        HomeActivity home = homeController.get();
        home.findViewById(R.id.tab5_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        String code = requestCode(login, PHONE);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_code, code);
        click(login, R.id.ly_sel);
        click(login, R.id.btn_login);
        await(login::isFinishing);

        Context app = RuntimeEnvironment.getApplication();
        assertTrue(Utils.getSharedPreferencesBoolean(app, "is_login"));
        assertFalse(Utils.getSharedPreferences(app, "token").isEmpty());
        assertEquals(PHONE, Utils.getSharedPreferences(app, "tel"));
        assertEquals("王小明", Utils.getSharedPreferences(app, "name"));
        assertEquals("1", Utils.getSharedPreferences(app, "userId"));
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(MineBFragment.class, back.getSerializableExtra("fragmentClass"));

        homeController.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.tab5_ll).isSelected());
    }

    /** Logs the user in the way LoginActivity.start() callers do; answers the finished login screen. */
    public static LoginActivity logIn(String phone) throws Exception {
        LoginActivity.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.et_code, requestCode(login, phone));
        click(login, R.id.ly_sel);
        click(login, R.id.btn_login);
        await(login::isFinishing);
        return login;
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "1380013800");
        click(login, R.id.tv_code);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        click(login, R.id.btn_login);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shop.getSmsCode("1380013800"));
        assertTrue(login.findViewById(R.id.tv_code).isEnabled());

        type(login, R.id.et_phone, PHONE);
        click(login, R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theServerRefusesAWrongCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = requestCode(login, PHONE);
        type(login, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.ly_sel);
        click(login, R.id.btn_login);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(Utils.getSharedPreferencesBoolean(RuntimeEnvironment.getApplication(), "is_login"));
    }

    @Test
    public void withoutTheTickThePrivacyPopupAsksFirst() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_code, requestCode(login, PHONE));
        click(login, R.id.btn_login);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(R.id.tv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.findViewById(R.id.ly_sel).isSelected());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());

        click(login, R.id.btn_login);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_right).performClick();
        assertTrue(login.findViewById(R.id.ly_sel).isSelected());
        await(login::isFinishing);
        assertTrue(Utils.getSharedPreferencesBoolean(RuntimeEnvironment.getApplication(), "is_login"));
    }

    @Test
    public void aLoginPageActionOpensLoginFirstAndRunsAfterIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SellCarActivity.start(app);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        logIn(PHONE);
        SellCarActivity.start(app);
        assertEquals(SellCarActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
