/*
 * Tests the car detail web screen opened from the home car list: the URL it loads, each bridge
 * handler the page can call and the intent each one starts, and the share flow. pageCalls reaches
 * the native side through the WebView's registered JavaScript interface by reflection, then idles
 * the main looper so the handler's posted work runs. Sharing is refused until the page has sent
 * its shareName data. After that the share dialog opens, its poster option shows a poster dialog,
 * and saving writes an image/jpeg entry into the media store, captured through the shadow content
 * resolver.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.fragment.CarScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.dialog.PosterDialog;
import com.valvotra.htjxuser.fragment.CarScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class JSCarTopDetailWebViewActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** What the page's script does: WebViewJavascriptBridge.callHandler(name, data) reaches the native side. */
    private static void pageCalls(Activity screen, String handler, String data) throws Exception {
        // The bridge object is the interface registered under WebViewJavascriptBridgeNative; its
        // send method takes handler name, data and a third string, left empty here.
        WebView web = screen.findViewById(R.id.webview);
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        // setAccessible lets invoke run even when the object's class is not public.
        send.setAccessible(true);
        send.invoke(bridge, handler, data, "");
        // Handlers post their work to the main looper, so it is idled before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The detail of the home list's third car, as a logged-in user opens it. */
    private static JSCarTopDetailWebViewActivity detail() throws Exception {
        // Logging in with this phone gives user id 1, which appears as userId=1 in every expected
        // URL below.
        LoginActivityTest.logIn(LoginActivityTest.PHONE);
        HomeActivity home = CarScreens.home();
        RecyclerView cars = home.findViewById(R.id.rv_home_car);
        // More than three cars must be loaded before position 3 can be used.
        assertTrue(Screens.waitFor(() -> cars.getAdapter().getItemCount() > 3));
        // Scrolling and idling first lets the RecyclerView bind a holder for position 3;
        // findViewHolderForAdapterPosition answers null for positions not laid out.
        cars.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        cars.findViewHolderForAdapterPosition(3).itemView.performClick();
        return Screens.open(JSCarTopDetailWebViewActivity.class, Screens.started(home));
    }

    @Test
    public void theDetailPageAndEveryHandlerItRegisters() throws Exception {
        JSCarTopDetailWebViewActivity detail = detail();
        // The H5 base comes from a system property, so the expected URLs follow whatever host the
        // build sets.
        String base = System.getProperty("htjx.h5");
        WebView web = detail.findViewById(R.id.webview);
        // id=3 matches the clicked car and userId=1 the logged-in user.
        assertEquals(base + "/h5/newVehicleDetails/newVehicleDetails?id=3&userId=1", shadowOf(web).getLastLoadedUrl());

        // Each handler gets a JSON body whose datas object carries the fields it reads; the url
        // extra of the started intent is then checked.
        pageCalls(detail, "moreperformance", "{\"datas\":{\"id\":\"3\",\"name\":\"雅阁\"}}");
        Intent more = Screens.started(detail);
        assertEquals(base + "/h5/detailParameter/detailParameter?id=3&name=雅阁&userId=1", more.getStringExtra("url"));
        JSCarDetailWebViewActivity second = Screens.open(JSCarDetailWebViewActivity.class, more);
        // The second screen loads exactly the url it was given.
        assertEquals(more.getStringExtra("url"), shadowOf((WebView) second.findViewById(R.id.webview)).getLastLoadedUrl());

        pageCalls(detail, "watchphoto", "{\"datas\":{\"id\":\"3\",\"name\":\"雅阁\",\"index\":\"2\"}}");
        assertEquals(base + "/h5/newVehicleDetails/newVehicleDetailsCarMore?id=3&name=雅阁&index=2&userId=1",
                Screens.started(detail).getStringExtra("url"));

        // contactService needs no data and opens the general web screen; only the url path is
        // checked, not the type value.
        pageCalls(detail, "contactService", "{}");
        Intent service = Screens.started(detail);
        assertEquals(JSWebViewActivity.class.getName(), target(service));
        assertTrue(service.getStringExtra("url"), service.getStringExtra("url").contains("h5/contactCustomerService/contactCustomerService?type="));

        // callphone builds a tel: URI from contactsPhone and starts a dial intent.
        pageCalls(detail, "callphone", "{\"datas\":{\"contactsPhone\":\"010-88886666\"}}");
        Intent dial = Screens.started(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-88886666", dial.getDataString());

        // dealershop opens this same screen class with type 1, and that screen shows the title
        // 车商详情; gocarmore below uses type 2.
        pageCalls(detail, "dealershop", "{\"datas\":{\"dealerId\":\"8\"}}");
        Intent dealer = Screens.started(detail);
        assertEquals(base + "/h5/allCar/allCar?dealerId=8", dealer.getStringExtra("url"));
        assertEquals("1", dealer.getStringExtra("type"));
        JSCarTopDetailWebViewActivity dealerPage = Screens.open(JSCarTopDetailWebViewActivity.class, dealer);
        assertTrue(Screens.texts(dealerPage).contains("车商详情"));

        pageCalls(detail, "gocarmore", "{\"datas\":{\"id\":\"5\"}}");
        Intent other = Screens.started(detail);
        assertEquals(base + "/h5/newVehicleDetails/newVehicleDetails?id=5&userId=1", other.getStringExtra("url"));
        assertEquals("2", other.getStringExtra("type"));
    }

    @Test
    public void sharingWaitsForThePageThenOffersThePosterToSave() throws Exception {
        JSCarTopDetailWebViewActivity detail = detail();
        // Before the page has sent its share data, tapping share only shows a toast.
        detail.findViewById(R.id.iv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("数据未加载，请重试", ShadowToast.getTextOfLatestToast());

        // shareName supplies the name and image used by the share.
        pageCalls(detail, "shareName", "{\"datas\":{\"name\":\"本田 雅阁 2019款\",\"image\":\"seed/car3.jpg\"}}");
        detail.findViewById(R.id.iv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        // WeChat: the share stand-in answers that the client is not installed; the screen stays as it is
        CarScreens.tap(share.getWindow().getDecorView(), "微信好友");
        Screens.settle();
        // Choosing the target dismisses the share dialog and leaves the detail screen open.
        assertTrue(!share.isShowing() && !detail.isFinishing());

        // Tapping share again builds a new dialog rather than reusing the dismissed one.
        detail.findViewById(R.id.iv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != share && again.isShowing());
        CarScreens.tap(again.getWindow().getDecorView(), "生成海报");
        // The poster dialog appears after a delay, so the test waits until it is the latest
        // dialog.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PosterDialog));
        Dialog poster = ShadowDialog.getLatestDialog();
        Screens.settle();
        // the device's picture store: the new picture's entry takes the bytes written to it
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        // Output streams are registered for media-store ids 0 to 2, all sharing one buffer, so
        // whichever of these ids the insert returns, the written bytes land in saved.
        for (int id = 0; id < 3; id++)
            resolver.registerOutputStream(android.content.ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), saved);
        Screens.press(poster, "保存图片到相册");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The first two written bytes are compared with fixed values, and the first insert must
        // target external images with image/jpeg as its type.
        assertTrue(saved.size() > 0 && (saved.toByteArray()[0] & 0xff) == 0xFF && (saved.toByteArray()[1] & 0xff) == 0xD8);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("image/jpeg", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
    }
}
