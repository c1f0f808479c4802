package com.valvotra.htjxuser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.activity.LoginActivityTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The Mine tab's user and screens, for the tests of the Mine tab and what it opens. */
public final class MineScreens {

    /** The seeded user of the Mine tab's records (stubs/server/shop/seed-mine.json): 李明, 300 points. */
    public static final String PHONE = "13614000001";

    private MineScreens() {
    }

    /** (The test class starts the servers in its @BeforeClass, before the application reads the settings.) Logs the phone in, starts the tab host and taps the 我的 tab; answers the host once the user's name shows. */
    public static HomeActivity openMine(String phone, String shows) throws Exception {
        TestServers.shop();
        LoginActivityTest.logIn(phone);
        TestScreens.bindServices();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab5_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.screen(home), Screens.waitFor(() -> Screens.texts(home).contains(shows)));
        return home;
    }

    /** Waits until the screen shows the text; fails with what it shows otherwise. */
    public static void waitForText(Activity a, String text) throws InterruptedException {
        assertTrue("no \"" + text + "\" on " + Screens.screen(a), Screens.waitFor(() -> Screens.texts(a).contains(text)));
    }

    /** Taps the text once it shows (the Mine tab's own grid shows after two requests) and starts the screen it opens, as the system would. */
    public static <T extends Activity> T tapAndOpen(Activity from, String text, Class<T> type) throws InterruptedException {
        waitForText(from, text);
        Screens.tap(from, text);
        return Screens.open(type, Screens.started(from));
    }

    /** Taps the view showing this text in the latest popup window (or its nearest clickable parent). */
    public static void tapInPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup", popup != null && popup.isShowing());
        Screens.tap(popup.getContentView(), text);
    }

    /** Writes a picture of the screen to target/screens/<name>.png. */
    public static void picture(Activity a, String name) {
        View root = a.getWindow().getDecorView();
        StartClient.screenshot(root, new File("target/screens/" + name + ".png"));
    }
}
