/*
 * Tests the general web screen through the About page opened from settings. Each bridge handler
 * the page calls either starts a screen, shows a dialog or toast, reloads or goes back in the
 * WebView, or finishes the screen. openAbout builds the settings screen, taps 关于我们 and waits until
 * the WebView has loaded a URL, so handlers are only called on a loaded page. The last tests cover
 * loginJump clearing the saved login, and HtUtils.jumpWebType, which starts nothing without a
 * login and otherwise opens an H5 URL built from the given type and id.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.activity.LoginActivityTest.PHONE;
import static com.valvotra.htjxuser.activity.LoginActivityTest.await;
import static com.valvotra.htjxuser.activity.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.borax.lib.utils.Utils;
import com.braravex.y.Screens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.dialog.ShareDialog;
import com.valvotra.htjxuser.photoview.PhotoViewActivity;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JSWebViewActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** The About page as the settings open it, once loaded. */
    private static JSWebViewActivity openAbout() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        Screens.tap(set, "关于我们");
        // The web screen is built from the intent the settings screen started.
        JSWebViewActivity page = Screens.open(JSWebViewActivity.class, shadowOf(set).getNextStartedActivity());
        // Loading finishes after setup, so the test waits for a URL before any handler runs.
        await(() -> shadowOf(web(page)).getLastLoadedUrl() != null);
        return page;
    }

    private static WebView web(JSWebViewActivity page) {
        return page.findViewById(R.id.webview);
    }

    private static Intent next(JSWebViewActivity page) {
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void thePageOpensScreensThroughItsBridge() throws Exception {
        logIn(PHONE);
        JSWebViewActivity page = openAbout();
        assertEquals("关于我们", Screens.texts(page).get(0));

        // openImageSee turns each imgUrls entry into a picture address ending in the given
        // relative path, passed to the photo viewer in the piclist extra.
        Screens.pageCalls(web(page), "openImageSee", "{\"datas\":{\"imgUrls\":[{\"url\":\"car/1.png\"},{\"url\":\"car/2.png\"}]}}");
        Intent photos = next(page);
        assertEquals(PhotoViewActivity.class.getName(), photos.getComponent().getClassName());
        ArrayList<String> pictures = photos.getStringArrayListExtra("piclist");
        assertEquals(2, pictures.size());
        assertTrue(pictures.get(1).endsWith("/car/2.png"));

        Screens.pageCalls(web(page), "openShareView", "{}");
        // openShareView shows a ShareDialog as the latest dialog, with exactly these four texts in
        // this order.
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("分享到", "微信好友", "朋友圈", "取消"), Screens.texts(share));
        Screens.press(share, "取消");
        assertFalse(share.isShowing());

        Screens.pageCalls(web(page), "openGoodsDetails", "{\"datas\":{\"id\":\"4\"}}");
        // The goods screen loads its name from the server, so the name is awaited.
        CommodityDetailActivity goods = Screens.open(CommodityDetailActivity.class, next(page));
        android.widget.TextView name = goods.findViewById(R.id.tv_commodity_name);
        await(() -> "70迈 行车记录仪 A500S".equals(name.getText().toString()));

        Screens.pageCalls(web(page), "openGoodsShopHome", "{\"datas\":{\"id\":\"3\"}}");
        assertEquals(StoreHomeActivity.class.getName(), next(page).getComponent().getClassName());

        // openWebview opens another instance of this screen with the given url unchanged.
        Screens.pageCalls(web(page), "openWebview", "{\"datas\":{\"url\":\"" + TestServers.shop().getBaseUrl() + "/h5/about/about\"}}");
        Intent web = next(page);
        assertEquals(JSWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestServers.shop().getBaseUrl() + "/h5/about/about", web.getStringExtra("url"));

        Screens.pageCalls(web(page), "openCarQuickTest", "{}");
        assertEquals(CarFastActivity.class.getName(), next(page).getComponent().getClassName());
        Screens.pageCalls(web(page), "openCarGoodBad", "{}");
        assertEquals(CarTestingActivity.class.getName(), next(page).getComponent().getClassName());

        // These two handlers only show a toast with fixed text.
        Screens.pageCalls(web(page), "openRepairShopHome", "{}");
        assertEquals("打开维修店铺主页", ShadowToast.getTextOfLatestToast());
        Screens.pageCalls(web(page), "openUserIM", "{}");
        assertEquals("打开指定Im对话", ShadowToast.getTextOfLatestToast());

        // refreshSelf and openWebviewTarget each reload the WebView once, so two reloads are
        // counted.
        Screens.pageCalls(web(page), "refreshSelf", "{}");
        Screens.pageCalls(web(page), "openWebviewTarget", "{}");
        assertEquals(2, shadowOf(web(page)).getReloadInvocations());
        // Two history entries let going back succeed; h5ReturnH5AndRefresh goes back once and
        // reloads, bringing reloads to three, and the screen stays open.
        shadowOf(web(page)).pushEntryToHistory(TestServers.shop().getBaseUrl() + "/h5/about/about");
        shadowOf(web(page)).pushEntryToHistory(TestServers.shop().getBaseUrl() + "/h5/about/more");
        Screens.pageCalls(web(page), "h5ReturnH5AndRefresh", "{}");
        assertEquals(1, shadowOf(web(page)).getGoBackInvocations());
        assertEquals(3, shadowOf(web(page)).getReloadInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void thePageClosesItselfAndBackToTheApp() throws Exception {
        // Each handler gets a fresh About page, since the previous one has finished; every one of
        // them must finish the screen.
        for (String handler : new String[]{"closeSelf", "backPrevious", "h5ReturnNaviteAndRefresh"}) {
            JSWebViewActivity page = openAbout();
            Screens.pageCalls(web(page), handler, "{}");
            assertTrue(handler, page.isFinishing());
        }
    }

    @Test
    public void loginJumpLogsOutAndOpensTheLogin() throws Exception {
        logIn(PHONE);
        Application app = RuntimeEnvironment.getApplication();
        JSWebViewActivity page = openAbout();
        // loginJump clears the login flag and token, starts the login screen and finishes itself.
        Screens.pageCalls(web(page), "loginJump", "{}");
        assertFalse(Utils.getSharedPreferencesBoolean(app, "is_login"));
        assertEquals("", Utils.getSharedPreferences(app, "token"));
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aTypeIsResolvedThroughTheServerAndType8AsksForALogin() throws Exception {
        SetActivity from = Robolectric.buildActivity(SetActivity.class).setup().get();
        // With no user logged in, type 8 starts nothing.
        HtUtils.jumpWebType(from, "8", "7");
        assertNull(shadowOf(from).getNextStartedActivity());

        logIn(PHONE);
        // After login the same call starts the web screen, whose URL carries id 7 and the user id.
        HtUtils.jumpWebType(from, "8", "7");
        JSWebViewActivity page = Screens.open(JSWebViewActivity.class, shadowOf(from).getNextStartedActivity());
        await(() -> shadowOf(web(page)).getLastLoadedUrl() != null);
        assertEquals(TestServers.shop().getBaseUrl() + "/h5/account/accountClosure?id=7&userId=1",
                shadowOf(web(page)).getLastLoadedUrl());
    }
}
