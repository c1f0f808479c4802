/*
 * Sets up a logged-in Mine tab: it logs in, binds the services, grants permissions and opens
 * `HomeActivity` on `MineBFragment`. The test then waits for the startup to store the mini-program
 * package details under `uni_url`, taps 洗车服务 and accepts the update dialog. It expects a non-empty
 * package file in the app cache and a toast saying the engine is unavailable.
 */
package com.valvotra.htjxuser.w.utils;

import static com.valvotra.htjxuser.activity.LoginActivityTest.logIn;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.borax.lib.utils.Utils;
import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.TestScreens;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.fragment.MineBFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The mini-programs that the Mine tab opens: the engine is a host program that is not here, and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** The Mine tab of a logged-in user, as the login leaves it. */
    private static Activity mine() throws Exception {
        logIn("13600136000");
        TestScreens.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        // Storage, camera and phone-state permissions are granted before the screen opens, so the
        // app runs holding them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        HomeActivity.start(app, MineBFragment.class);
        // `HomeActivity.start` only queues an intent; the activity is built from that next started
        // intent, and `setup()` runs it through to resumed.
        Activity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The 洗车服务 entry appearing shows that the Mine tab has loaded its content.
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("洗车服务")));
        return home;
    }

    @Test
    public void aServerButtonDownloadsThePackageThatTheStartFound() throws Exception {
        Activity home = mine();
        // the start asks the server for the mini-program package's version and address
        assertTrue(Screens.waitFor(() -> !Utils.getSharedPreferences(home, "uni_url").isEmpty()));
        Screens.tap(home, "洗车服务");
        // The tap shows an update dialog; pressing 立即更新 starts the package download into
        // `cache/uni`.
        Screens.press((Dialog) ShadowDialog.getLatestDialog(), "立即更新");
        File wgt = new File(new File(home.getCacheDir(), "uni"), "mini-program.wgt");
        assertTrue(Screens.waitFor(() -> "小程序引擎不可用".equals(ShadowToast.getTextOfLatestToast())));
        // The length is read only after the toast, which comes once the downloaded package has
        // been written.
        assertTrue(wgt.length() > 0);
    }
}
